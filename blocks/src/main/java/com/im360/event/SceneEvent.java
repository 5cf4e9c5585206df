/*
 * Event wrapper for scene notifications; it adds only the EventId constants to Event.
 */
package com.im360.event;

public class SceneEvent extends Event 
{
    protected SceneEvent(long handle)
    {
        super(handle);
    }
    
    public SceneEvent(long handle, boolean takeOwnership)
    {
        super(handle, takeOwnership);
    }
    
    public enum EventId
    {
        SCENE_RESET
    }	
}
