/*
 * Passes a native handle to Event and lists the ids for position, rotation and scale changes.
 */
package com.im360.event;

public class TransformEvent
	extends Event
{
	protected TransformEvent(long handle) {
		super(handle);
	}

	public TransformEvent(long handle, boolean myHandle) {
		super(handle, myHandle);
	}
	public enum EventId {
		POSITION_CHANGED,
		ROTATION_CHANGED,
		SCALE_CHANGED,
	};
}
