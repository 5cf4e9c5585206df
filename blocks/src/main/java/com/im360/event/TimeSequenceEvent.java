/*
 * Event wrapper for time sequence notifications, adding only EventId constants to Event.
 */
package com.im360.event;

public class TimeSequenceEvent extends Event 
{
    protected TimeSequenceEvent(long handle)
    {
        super(handle);
    }
    
    public TimeSequenceEvent(long handle, boolean takeOwnership)
    {
        super(handle, takeOwnership);
    }
	
    public enum EventId	
    {
        FRAME_ADDED,
        FRAME_REMOVED
    }
}
