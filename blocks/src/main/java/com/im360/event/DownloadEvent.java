/*
 * Wraps a native download event with getters for URL, destination, bytes received, content length
 * and HTTP status. Its setters write the URL and destination through to the native object and keep
 * nothing in Java fields.
 */
package com.im360.event;

public class DownloadEvent extends Event 
{	
    /**
     * Goes through Event(long), which always takes ownership, so destroy will free the native
     * event.
     */
    protected DownloadEvent(long nativeHandle)
    {
        super(nativeHandle);
    }

    public DownloadEvent(long nativeHandle, boolean takeOwnership)
    {
        super(nativeHandle, takeOwnership);
    }
           
    public String getUrl()
    {
        return jniGetUrl(_handle);
    }
    
    public void setUrl(String url)
    {
        jniSetUrl(_handle, url);
    }
    
    public String getDestination()
    {
        return jniGetDestination(_handle);
    }
    
    public void setDestination(String destination)
    {
        jniSetDestination(_handle, destination);
    }
    
    /**
     * Read separately from getContentLength, so a progress ratio such as 512 of 2048 bytes, one
     * quarter, takes two native calls that may not see the same moment.
     */
    public long getBytesReceived()
    {
        return jniGetBytesReceived(_handle);
    }
    
    public long getContentLength()
    {
        return jniGetContentLength(_handle);
    }
    
    public int getHttpStatus()
    {
        return jniGetHttpStatus(_handle);
    }
        
    private native String jniGetUrl(long handle);
    private native void jniSetUrl(long handle, String url);
    private native String jniGetDestination(long handle);
    private native void jniSetDestination(long handle, String destination);
    private native long jniGetBytesReceived(long handle);
    private native long jniGetContentLength(long handle);
    private native int jniGetHttpStatus(long handle);
    
    /**
     * Reordering these constants changes their ordinal values.
     */
    public enum EventId
    {
        DOWNLOAD_STARTED,
        DOWNLOAD_COMPLETE,
        DOWNLOAD_FAILED,
        DOWNLOAD_PROGRESS,
        DOWNLOAD_CANCELED,
        DOWNLOAD_PAUSED,
        DOWNLOAD_RESUMED
    }    
}
