/*
 * Bridges native event delivery to Java. Native code calls javaOnEvent, which passes the event to
 * the optional IEventResponder and then destroys it, so events live only for the duration of one
 * callback.
 */
package com.im360.event;

import com.im360.IObject;

public class EventListener implements IObject 
{
    private long _handle;
    private boolean _myHandle;
    /**
     * While null, onEvent drops every event.
     */
    private IEventResponder _eventResponder;
    
    public EventListener()
    {
        _handle = jniCreate();
        _myHandle = true;
        
        jniInit(_handle);
    }
    
    public EventListener(long handle, boolean takeOwnership)
    {
        _handle = handle;
        _myHandle = takeOwnership;
        
        if (_handle != 0)
        {
            jniInit(_handle);
        }        
    }
    
    public void setEventResponder(IEventResponder eventResponder)
    {
        _eventResponder = eventResponder;
    }
    
    public IEventResponder getEventResponder()
    {
        return _eventResponder;
    }
    
    @Override
    protected void finalize() throws Throwable 
    {
        // Frees only an owned, nonzero native listener.
        if ((_handle != 0) && _myHandle)
        {
            jniDestroy(_handle);
        }
        
        super.finalize();
    }	
    
    public long getNativeHandle() 
    {
        return _handle;
    }
    
    /**
     * Protected, so subclasses can override handling instead of setting a responder.
     */
    protected void onEvent(Event event)
    {
        if (_eventResponder != null)
        {
            _eventResponder.onEvent(event);
        }
    }
    
    // Called from native code when an event is delivered
    private void javaOnEvent(Event event)
    {
        onEvent(event);
        // Runs after the responder returns, so an Event kept beyond onEvent has handle 0 and, if
        // it was owned, a freed native object.
        event.destroy();
    }
    
    private native long jniCreate();
    private native void jniInit(long handle);
    private native void jniDestroy(long handle);
}
