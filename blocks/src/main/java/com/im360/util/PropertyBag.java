/*
 * A typed key/value store held in native memory. Each getter and setter forwards the key to the
 * handle, and the getters pass the caller's default to native code. The _myHandle flag decides
 * whether finalize destroys the native store, so only owned stores are freed here.
 */
package com.im360.util;

import com.im360.IObject;

import java.io.File;

public class PropertyBag implements IObject {

	/**
	 * Creates its own native store and marks it as owned, so finalize destroys it.
	 */
	public PropertyBag() {
		_handle = jniCreate();
		_myHandle = true;

		jniInit(_handle);
	}

	/**
	 * Wraps a handle created elsewhere. With myHandle false, finalize leaves the handle alone and
	 * the creator stays responsible for it. A zero handle skips jniInit.
	 */
	public PropertyBag(long handle, boolean myHandle) {
		_handle = handle;
		_myHandle = myHandle;

		if (_handle != 0) {
			jniInit(_handle);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (_handle != 0 && _myHandle) {
			jniDestroy(_handle);
		}

		super.finalize();
	}

	@Override
	public long getNativeHandle() {
		return _handle;
	}

	/**
	 * Passes "" as the default, unlike the other getters, which take their default from the
	 * caller.
	 */
	public String getString(String name) {
		return jniGetString(_handle, name, "");
	}

	public void setString(String name, String value) {
		jniSetString(_handle, name, value);
	}

	public boolean getBool(String name, boolean defaultValue) {
		return jniGetBool(_handle, name, defaultValue);
	}

	public void setBool(String name, boolean value) {
		jniSetBool(_handle, name, value);
	}

	public int getInt(String name, int defaultValue) {
		return jniGetInt(_handle, name, defaultValue);
	}

	public void setInt(String name, int value) {
		jniSetInt(_handle, name, value);
	}

	public float getFloat(String name, float defaultValue) {
		return jniGetFloat(_handle, name, defaultValue);
	}

	public void setFloat(String name, float value) {
		jniSetFloat(_handle, name, value);
	}

	public double getDouble(String name, double defaultValue) {
		return jniGetDouble(_handle, name, defaultValue);
	}

	public void setDouble(String name, double value) {
		jniSetDouble(_handle, name, value);
	}

	/**
	 * Returns false without any native call when the file does not exist; otherwise it returns the
	 * native load result.
	 */
	public boolean fromFile(File file) {
		return file.exists() && jniFromFile(_handle, file.getAbsolutePath());
	}

	/**
	 * Protected so that subclasses can reach the handle and the ownership flag.
	 */
	protected long _handle;
	protected boolean _myHandle;

	private native long jniCreate();

	private native void jniInit(long handle);

	private native void jniDestroy(long handle);

	private native String jniGetString(long handle, String name, String defaultValue);

	private native void jniSetString(long handle, String name, String value);

	private native boolean jniGetBool(long handle, String name, boolean defaultValue);

	private native void jniSetBool(long handle, String name, boolean value);

	private native int jniGetInt(long handle, String name, int defaultValue);

	private native void jniSetInt(long handle, String name, int value);

	private native float jniGetFloat(long handle, String name, float defaultValue);

	private native void jniSetFloat(long handle, String name, float value);

	private native float jniGetDouble(long handle, String name, double defaultValue);

	private native void jniSetDouble(long handle, String name, double value);

	private native boolean jniFromFile(long handle, String fileName);

}
