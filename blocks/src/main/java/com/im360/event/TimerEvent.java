/*
 * Passes a native handle to Event and names its one event id, INTERVAL_REACHED.
 */
package com.im360.event;

public class TimerEvent
	extends Event
{
	protected TimerEvent(long handle) {
		super(handle);
	}

	public TimerEvent(long handle, boolean myHandle) {
		super(handle, myHandle);
	}
	public enum EventId {
		INTERVAL_REACHED
	}
}
