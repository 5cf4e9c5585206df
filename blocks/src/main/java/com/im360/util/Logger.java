/*
 * A process-wide logger backed by a native object. instance lazily builds the single Logger, and
 * its constructor fetches and initialises the native handle. open then points output at a file,
 * and the level methods forward feature-tagged messages to the native side.
 */
package com.im360.util;

import com.im360.IObject;

import java.io.File;

public class Logger implements IObject {

	/**
	 * Synchronized so that concurrent first calls create only one Logger.
	 */
	public static synchronized Logger instance() {
		if (_instance == null) {
			_instance = new Logger();
		}

		return _instance;
	}

	@Override
	protected void finalize() throws Throwable {
		if (_handle != 0) {
			jniDestroy(_handle);
		}

		super.finalize();
	}

	@Override
	public long getNativeHandle() {
		return _handle;
	}

	/**
	 * Shorthand that overwrites an existing file instead of appending to it.
	 */
	public boolean open(File file) {
		return open(file, true);
	}

	public boolean open(File file, boolean overwrite) {
		return jniOpen(_handle, file.getAbsolutePath(), overwrite);
	}

	public void debug(String feature, String msg) {
		jniDebug(_handle, feature, msg);
	}

	public void info(String feature, String msg) {
		jniInfo(_handle, feature, msg);
	}

	public void warn(String feature, String msg) {
		jniWarn(_handle, feature, msg);
	}

	public void error(String feature, String msg) {
		jniError(_handle, feature, msg);
	}

	private long _handle;
	private static Logger _instance;

	/**
	 * Private, so instance is the only way to obtain a Logger. jniInit runs on the fetched handle
	 * before any other method uses it.
	 */
	private Logger() {
		_handle = jniGetHandle();

		jniInit(_handle);
	}

	private native long jniGetHandle();

	private native void jniInit(long handle);

	private native void jniDestroy(long handle);

	private native boolean jniOpen(long handle, String fileName, boolean overwrite);

	private native void jniDebug(long handle, String feature, String msg);

	private native void jniInfo(long handle, String feature, String msg);

	private native void jniWarn(long handle, String feature, String msg);

	private native void jniError(long handle, String feature, String msg);

}
