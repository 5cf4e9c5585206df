/*
 * Holds the one process-wide native event manager handle, built lazily by instance(), and lets
 * callers run native dispatch for it through dispatchEvents.
 */
package com.im360.event;

import com.im360.IObject;

public class EventManager implements IObject 
{
    private long _handle;
    
    static private EventManager _instance = null;
    
    private EventManager()
    {
        _handle = jniGetHandle();
        
        jniInit(_handle);
    }
    
    /**
     * Synchronized, so only one manager, and one jniInit, is ever created.
     */
    static synchronized public EventManager instance()
    {
        if (_instance == null)
        {
            _instance = new EventManager();
        }

        return _instance;
    }
    
    @Override
    protected void finalize() throws Throwable 
    {
        // Destroys the native manager whenever the handle is nonzero; no ownership flag is kept
        // here.
        if (_handle != 0)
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
     * A single native call on the manager handle; nothing is queued or filtered on the Java side.
     */
    public void dispatchEvents()
    {
        jniDispatchEvents(_handle);
    }
    
    private native long jniGetHandle();
    private native void jniInit(long handle);
    private native void jniDestroy(long handle);
    private native void jniDispatchEvents(long eventManagerHandle);
}
