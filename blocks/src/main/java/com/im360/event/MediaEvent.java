/*
 * Media event wrapper whose URL getter and setter go straight to the native event; EventId lists
 * media playback and loading notifications.
 */
package com.im360.event;

public class MediaEvent extends Event 
{
    protected MediaEvent(long handle)
    {
        super(handle);
    }
    
    public MediaEvent(long handle, boolean takeOwnership)
    {
        super(handle, takeOwnership);
    }
    
    public String getUrl()
    {
    	return jniGetUrl(_handle);
    }
    
    /**
     * Writes to the native event, so every holder of this handle sees the new URL.
     */
    public void setUrl(String url)
    {
    	jniSetUrl(_handle, url);
    }
	
	private native String jniGetUrl(long handle);
	private native void jniSetUrl(long handle, String url);
    
    /**
     * Reordering these constants changes their ordinal values.
     */
    public enum EventId
    {
        MEDIA_LOADED,
        MEDIA_UNLOADED,
        MEDIA_PAUSED,
        MEDIA_PLAYING,
        MEDIA_ENDED,
        MEDIA_ERROR,
        MEDIA_STALLED,
        MEDIA_STALL_RECOVERED,
        MEDIA_LOAD_INITIATED,
        MEDIA_LOADED_TIMES_CHANGED,
        MEDIA_PLAYBACK_BUFFER_EMPTY_CHANGED,
        MEDIA_READY_TO_PLAY
    }
}
