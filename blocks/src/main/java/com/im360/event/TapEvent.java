/*
 * Tap event wrapper that reads the tap's screen coordinates from the native event.
 */
package com.im360.event;

public class TapEvent extends Event  
{
    protected TapEvent(long handle)
    {
        super(handle);
    }
    
    public TapEvent(long handle, boolean takeOwnership)
    {
        super(handle, takeOwnership);
    }
    
    /**
     * Returns -1.0f when the handle is 0, for example after destroy, instead of calling native
     * code.
     */
    public float getScreenX()
    {
        float x = -1.0f;
        if (this.getNativeHandle() != 0)
        {
            x = jniGetScreenX(this.getNativeHandle());
        }
        
        return x;
    }
    
    /**
     * Same guard as getScreenX: a zero handle gives -1.0f.
     */
    public float getScreenY()
    {
        float y = -1.0f;
        if (this.getNativeHandle() != 0)
        {
            y = jniGetScreenY(this.getNativeHandle());
        }
        
        return y;
    }
    
	private native float jniGetScreenX(long handle);
	private native float jniGetScreenY(long handle);
    
    public enum EventId
    {
        Tapped,
    }
}
