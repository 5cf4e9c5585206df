/*
 * Event wrapper for time sequence manager notifications; beyond inherited Event behaviour it only
 * defines EventId constants.
 */
package com.im360.event;

public class TimeSequenceManagerEvent extends Event 
{
    protected TimeSequenceManagerEvent(long handle)
    {
        super(handle);
    }
    
    public TimeSequenceManagerEvent(long handle, boolean takeOwnership)
    {
        super(handle, takeOwnership);
    }
    
    public enum EventId    
    {
        SEQUENCE_ADDED,
        SEQUENCE_REMOVED
    }	
}
