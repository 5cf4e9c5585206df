/*
 * Event wrapper for screen notifications; it adds only EventId constants to Event.
 */
package com.im360.event;

public class ScreenEvent extends Event 
{
    protected ScreenEvent(long handle)
    {
        super(handle);
    }
    
    public ScreenEvent(long handle, boolean takeOwnership)
    {
        super(handle, takeOwnership);
    }
    public enum EventId    
    {
        SCREEN_SET
    }	
}
