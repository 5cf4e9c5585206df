/*
 * Event wrapper for player notifications, offering only inherited Event behaviour plus EventId
 * constants.
 */
package com.im360.event;

public class PlayerEvent extends Event 
{
    protected PlayerEvent(long handle)
    {
        super(handle);
    }
    
    public PlayerEvent(long handle, boolean takeOwnership)
    {
        super(handle, takeOwnership);
    }
    
    public enum EventId
    {
        SCENE_MANAGER_SET,
        SNAPSHOT_SAVED
    }	
}
