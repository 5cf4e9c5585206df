/*
 * Exposes one process-wide DeviceInfo, backed by a native object created on the first instance()
 * call, from which the 2D screen rotation can be read. The native object is initialised only when
 * creation returns a nonzero handle, and is destroyed in finalize.
 */
package com.im360.device;

import android.util.Log;

import com.im360.IObject;

/**
 * Class to obtain Device information.
 */

public class DeviceInfo implements IObject {
    /**
     * Stays 0 when jniCreate returns 0, and is then passed as-is to jniGet2DScreenRotation.
     */
    protected long _handle = 0;
    private static DeviceInfo _instance = null;

        private  DeviceInfo() 
        {
            _handle = jniCreate();
            // A zero handle skips both the log line and jniInit.
            if(_handle != 0)
            {
                Log.i("im360", "DeviceInfo() HANDLE: " + _handle);
                this.jniInit(_handle);
            }
        }
        
        public long getNativeHandle()
        {
            return _handle;
        }	

        /**
         * Synchronized, so concurrent first calls cannot create two native objects.
         */
        static synchronized public DeviceInfo instance()
        {	
            
            if (_instance == null)
            {
                Log.i("im360", "DeviceInfo() new instance ");
                _instance = new DeviceInfo();
            }

            return _instance;
        }
        
        @Override
        protected void finalize() throws Throwable {
            if(_handle != 0)
            {
                jniDestroy(_handle);
            }
            super.finalize();
        }
        /**
         *
         * Tells whether or not the given handle is still valid.
         */
        public static boolean isHandleValid(long handle)
        {
            // Static, so any handle can be checked without going through the singleton.
            return jniIsHandleValid(handle);
        }

        

        

        /**
         * Logs on every call, then returns the native value unchanged.
         */
        public float get2DScreenRotation()
        {
            Log.i("im360", "DeviceInfo() get screen rotation ");
            return  jniGet2DScreenRotation(_handle);
        }
       private static native boolean jniIsHandleValid(long handle);

       private native long jniGetHandle();

       private native void jniInit(long handle);

       private native long jniCreate();

       private native void jniDestroy(long handle);
       
       private native float jniGet2DScreenRotation(long handle); 

    
}
