/*
 * Wraps a native catalog install event. It turns the integer status and install type into Java
 * enums, and reads the source file path and entity id through native getters on the inherited
 * handle.
 */
package com.im360.event;

public class CatalogEvent extends Event 
{
    public CatalogEvent(long handle)
    {
        super(handle);
    }
    
    public CatalogEvent(long handle, boolean takeOwnership)
    {
        super(handle, takeOwnership);
    }

    /**
     * Static, so a raw handle can be checked before a CatalogEvent is built around it.
     */
    public static boolean isHandleValid(long testEventHandle)
    {
        return jniIsHandleValid(testEventHandle);
    }	
    
    /**
     * Native status 0 gives SUCCESS and 1 gives REJECTED. Any other value, for example 2 or -1,
     * gives STARTED, which the default case sets again over the initial value.
     */
    public StatusCode getStatusCode()
    {
        StatusCode code = StatusCode.STARTED;
        int status = jniGetStatusCode(_handle);
        
        switch(status)
        {
        	case 0:
        		code = StatusCode.SUCCESS;
        		break;
        	case 1:
        		code = StatusCode.REJECTED;
        		break;
            default:
                code = StatusCode.STARTED;
                break;        	
        }
        
        return code;
    }
    
    public String getSourceFile()
    {
        return jniGetSourceFile(_handle);
    }   
    
    public long getEntityId()
    {
        return jniGetEntityId(_handle);
    }
    
    /**
     * Only native type 0 maps to PACKAGE; every other value, including unrecognised ones, is
     * reported as VIDEO.
     */
    public InstallType getInstallType()
    {
        InstallType result = InstallType.VIDEO;
        int type = jniGetInstallType(_handle);
        
        switch (type)
        {
            case 0:
                result = InstallType.PACKAGE;
                break;
            default:
                result = InstallType.VIDEO;
                break;           
        }
        
        return result;
    }
    
    private native long jniCreate(int id);
    private native void jniInit(long handle);
    private native void jniDestroy(long handle);
    private static native boolean jniIsHandleValid(long handle);
    private native int jniGetStatusCode(long handle);
    private native String jniGetSourceFile(long handle);
    private native long jniGetEntityId(long handle);
    private native int jniGetInstallType(long handle);
    
    /**
     * Holds a single constant for install status notifications.
     */
    public enum EventId
    {
        INSTALL_STATUS,
    }
    
    public enum InstallType
    {
    	PACKAGE,
    	VIDEO,
    }
    
    public enum StatusCode
    {
    	SUCCESS,
    	REJECTED,
    	STARTED,
    }
}
