/*
 * Base wrapper for a native event. It holds the handle and an ownership flag, initialises the
 * native side when the handle is nonzero, and releases it through destroy, which finalize also
 * calls.
 */
package com.im360.event;

import com.im360.IObject;

public class Event implements IObject 
{
    protected long _handle;
   
    /**
     * When false, destroy only forgets the handle and leaves the native event alive.
     */
    protected boolean _myHandle;
    
    /**
     * Protected single-argument form always takes ownership.
     */
    protected Event(long handle)
    {
        init(handle, true);
    }   
    
    public Event(long handle, boolean takeOwnership)
    {
        init(handle, takeOwnership);
    }
    
    protected void init(long handle, boolean takeOwnership)
    {
        _handle = handle;
        _myHandle = takeOwnership;

        // A zero handle skips native init, leaving an empty event.
        if(_handle != 0)
        {
            jniInit(_handle);
        }      
    }
    
    @Override
    protected void finalize() throws Throwable
    {
        destroy();
        
        super.finalize();
    } 
    
    /**
     * Zeroes _handle even when the event is not owned, so a later destroy or finalize does
     * nothing, and any later getter passes 0 to native code.
     */
    public void destroy()
    {
        if ((_handle != 0) && _myHandle)
        {
            jniDestroy(_handle);
        }
        
        _handle = 0;
    }
    
    public long getNativeHandle() 
    {
        return _handle;
    }	
    
    public void stopPropagation()
    {
        jniStopPropagation(_handle);
    }
    
    public int getEventId()
    {
        return jniGetEventId(_handle);
    }
    
    public String getMessage()
    {
        return jniGetMessage(_handle);
    }
    
    private native long jniCreate(int id);
    private native void jniInit(long handle);
    private native void jniDestroy(long handle);
    private native long jniGetSender(long handle);
    private native void jniStopPropagation(long handle);
    private native int jniGetEventId(long handle);
    private native String jniGetMessage(long handle);
}
