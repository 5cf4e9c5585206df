/*
 * Lazily creates one process-wide wrapper around a native shader program pool and forwards each
 * call to a native method keyed by a long handle. The handle comes from jniGetHandle in the field
 * initializer, which runs before the constructor body, so jniInit receives the already-fetched
 * handle. Finalization destroys the native pool only when that handle is nonzero.
 */
package com.im360.render;

import com.im360.IObject;

public class ShaderProgramPool implements IObject {
	
	// singleton
	private static ShaderProgramPool _instance;

	// construction
	private ShaderProgramPool() {
		// create internal instance
		jniInit(_handle);
	}
	
	/**
	 * Synchronized so that concurrent first calls still construct only one instance.
	 */
	public static synchronized ShaderProgramPool instance() {
		if (_instance == null) {
			_instance = new ShaderProgramPool();
		}
		return _instance;
	}
	
	// finalization
	protected void finalize() throws Throwable {
		if (_handle != 0) {
			jniDestroy(_handle);
		}
	    super.finalize();
	}
	
	// --------------------------------------------------
	// IObject interface
	// --------------------------------------------------

	@Override
	public long getNativeHandle() {
		return _handle;
	}

	public void setRootPath(String path) {
		jniSetRootPath(_handle, path);
	}
	
	public void clear() {
		jniClear(_handle);
	}
	
	/**
	 * The context value is passed through to native code unchanged; getGlContext returns a value
	 * of the same long type.
	 */
	public void clearForContext(long context) {
		jniClearForContext(_handle, context);
	}
	
	public void clearAll() {
		jniClearAll(_handle);
	}
	
	public long getGlContext() {
		return jniGetGlContext(_handle);
	}

	// --------------------------------------------------
	// internals
	// --------------------------------------------------
	private long _handle = jniGetHandle();
	
	/**
	 * Called from the initializer of _handle, so it runs before the constructor's jniInit call.
	 */
	private native long jniGetHandle();
	
	private native void jniDestroy(long handle);
	
	private native void jniInit(long handle);
	
	private native void jniSetRootPath(long handle, String path);
	
	private native void jniClear(long handle);
	
	private native void jniClearForContext(long handle, long context);
	
	private native void jniClearAll(long handle);
	
	private native long jniGetGlContext(long handle);
}
