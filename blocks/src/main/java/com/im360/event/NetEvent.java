/*
 * Network request event wrapper that reads the URL, response body and response code from the
 * native event and can overwrite its URL.
 */
package com.im360.event;

public class NetEvent extends Event 
{
	protected NetEvent(long handle)
    {
        super(handle);
    }
    
    public NetEvent(long handle, boolean takeOwnership)
    {
        super(handle, takeOwnership);
    }
    
    public String getUrl()
    {
    	return jniGetUrl(_handle);
    }
    
    public void setUrl(String url)
    {
    	jniSetUrl(_handle, url);
    }
    
    /**
     * Body and code are separate native reads made on each call, with no caching in Java.
     */
    public String getResponse()
    {
    	return jniGetResponse(_handle);
    }
    
    public int getResponseCode()
    {
    	return jniGetResponseCode(_handle);
    }
	
	private native String jniGetUrl(long handle);
	private native void jniSetUrl(long handle, String url);
	private native String jniGetResponse(long handle);
	private native int jniGetResponseCode(long handle);
         
    /**
     * Reordering these constants changes their ordinals.
     */
    public enum EventId
    {
        REQUEST_COMPLETED,
        REQUEST_FAILED
    }     
}
