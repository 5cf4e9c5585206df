/*
 * Wraps a native event dispatcher and registers EventListener objects with it by their native
 * handles. It either creates and owns a new native dispatcher, or wraps an existing handle with
 * ownership chosen by the caller.
 */
package com.im360.event;

import com.im360.IObject;

public class EventDispatcher implements IObject, IEventDispatcher 
{
    protected long _handle;
    protected boolean _myHandle;
    
    public EventDispatcher()
    {
        _handle = jniCreate();
        _myHandle = true;
        
        jniInit(_handle);
    }
    
    public EventDispatcher(long handle, boolean takeOwnership)
    {
        _handle = handle;
        _myHandle = takeOwnership;
        
        // A zero handle skips jniInit, which lets a subclass such as Catalog obtain and initialise
        // its handle itself.
        if (_handle != 0)
        {
            jniInit(_handle);
        }
    }
    
    @Override
    protected void finalize() throws Throwable 
    {
        release();
        
        super.finalize();
    }	
    
    /**
     * Destroys and clears the handle only when it is owned and nonzero; an unowned handle keeps
     * its value.
     */
    public void release()
    {
        if ((_handle != 0) && _myHandle)
        {
            jniDestroy(_handle);
            _handle = 0;
        }
    }
    
    public long getNativeHandle() 
    {
        return _handle;
    }
    
    /**
     * Null listeners are ignored. The listener's native handle, not the Java object, is what gets
     * passed to the dispatcher.
     */
    public void addEventListener(EventListener listener)
    {
        if (listener != null)
        {
            jniAddEventListener(_handle, listener.getNativeHandle());
        }
    }
    
    /**
     * Removal is matched by the listener's native handle; a null listener is ignored.
     */
    public void removeEventListener(EventListener listener)
    {
        if (listener != null)
        {
            jniRemoveEventListener(_handle, listener.getNativeHandle());
        }
    }
    
    private native long jniCreate();
    private native void jniInit(long handle);
    private native void jniDestroy(long handle);
    private native void jniAddEventListener(long eventDispatcherHandle, long eventListenerHandle);
    private native void jniRemoveEventListener(long eventDispatcherHandle, long eventListenerHandle);
}
