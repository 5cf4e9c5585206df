/*
 * Event wrapper for node notifications, limited to the inherited Event behaviour plus the EventId
 * constants below.
 */
package com.im360.event;

public class NodeEvent extends Event 
{
    protected NodeEvent(long handle)
    {
        super(handle);
    }
    
    public NodeEvent(long handle, boolean takeOwnership)
    {
        super(handle, takeOwnership);
    }
    
    public enum EventId
    {
        ADDED_TO_PARENT,
        REMOVED_FROM_PARENT,
		COMPONENT_ADDED,
		COMPONENT_REMOVED
    }
}
