/*
 * Wraps a native time change event and reads its time value as a float.
 */
package com.im360.event;

public class TimeChangeEvent extends Event 
{
    protected TimeChangeEvent(long handle)
    {
        super(handle);
    }
    
    public TimeChangeEvent(long handle, boolean takeOwnership)
    {
        super(handle, takeOwnership);
    }
    
    /**
     * The initial 0 is always overwritten; the value comes from native code unchanged, with no
     * handle check.
     */
    public float getTime()
    {
    	float result = 0;
    	result = jniGetTime(_handle);
    		
    	return result;
    }
    
	private native float jniGetTime(long handle);
    
    public enum EventId
    {
        TIME_CHANGED,
        DURATION_CHANGED,
        BUFFERED_START_TIME_CHANGED,
        BUFFERED_END_TIME_CHANGED
    }
}
