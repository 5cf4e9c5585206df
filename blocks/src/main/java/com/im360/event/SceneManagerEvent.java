/*
 * Event wrapper for scene manager notifications, adding only the EventId constants below to the
 * inherited behaviour.
 */
package com.im360.event;

public class SceneManagerEvent extends Event 
{
    protected SceneManagerEvent(long handle)
    {
        super(handle);
    }
    
    public SceneManagerEvent(long handle, boolean takeOwnership)
    {
        super(handle, takeOwnership);
    }
    public enum EventId	
    {
        SCENE_ACTIVATED,
        SCENE_DEACTIVATED
    }
}
