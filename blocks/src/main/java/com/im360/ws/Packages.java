/*
 * Wraps a native package loader by handle, with the same create-or-adopt constructors and
 * owner-only destruction as the channel wrapper. loadPackage turns a returned handle into an
 * owning PackageEntity. The static remember, recall and forget calls need no instance; they pass a
 * string key and a package's native handle to native code.
 */
package com.im360.ws;

import com.im360.ws.entities.PackageEntity;

public class Packages {

	public Packages() {
		_handle = jniCreate();
		_myHandle = true;
		jniInit(_handle);
	}
	
	public Packages(long nativeHandle, boolean takeOwnership) {
		_handle = nativeHandle;
		_myHandle = takeOwnership;
		if (_handle != 0) {
			jniInit(_handle);
		}
	}

	@Override
    protected void finalize() throws Throwable
    {
		if ((_handle != 0) && _myHandle) {
			jniDestroy(_handle);
		}
        super.finalize();		
    }
	
	public long getNativeHandle() {
		return _handle;
	}
	
	public PackageEntity loadPackage(long packageId, int flags) {
		long nativeHandle = jniLoadPackage(_handle, packageId, flags);
		PackageEntity pkg;
		if (nativeHandle == 0) {
			pkg = null;
		} else {
			// The entity is created owning the handle, so finalizing it destroys the loaded
			// package; a zero handle returns null instead.
			pkg = new PackageEntity(nativeHandle, true);
		}
		return pkg;
	}
	
	/**
	 * Only the package's native handle travels with the key, so pkg must be non-null; the boolean
	 * comes straight from native code.
	 */
	public static boolean rememberPackage(String key, PackageEntity pkg) {
		return jniRememberPackage(key, pkg.getNativeHandle());
	}
	
	public static boolean recallPackage(String key, PackageEntity pkg) {
		return jniRecallPackage(key, pkg.getNativeHandle());
	}

	/**
	 * Static, so it can be called without a Packages instance.
	 */
	public static void forgetPackage(String key) {
		jniForgetPackage(key);
	}
	
    private long _handle;
    private boolean _myHandle;
	
	private native long jniCreate();
	private native void jniInit(long handle);
    private native long jniDestroy(long handle);
    
   	/**@nativeRet long*/
    private native long jniLoadPackage(long handle, long packageId, int flags);
	/**@nativeRet boolean*/
	private static native boolean jniRecallPackage(String key, long pkgHandle);
	/**@nativeRet boolean*/
	private static native boolean jniRememberPackage(String key, long pkgHandle);
	private static native void jniForgetPackage(String key);

}
