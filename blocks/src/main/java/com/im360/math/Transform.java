/*
 * Wraps a native transform object by a long handle and forwards position, rotation and scale reads
 * and writes to per-axis native calls. The _myHandle flag decides whether release or finalization
 * destroys the native object, so a wrapper built with myHandle false leaves it alive. No accessor
 * checks the handle, so calls after release pass zero to native code.
 */
package com.im360.math;

public class Transform
{
	private long _handle;
	private boolean _myHandle;
	
	/**
	 * Creates a new native object that this wrapper owns; unlike the handle constructors, this
	 * path does not call jniInit.
	 */
	public Transform() {
		_handle = jniCreate(); 
		_myHandle = true;
	}
	
	/**
	 * A handle passed alone counts as owned, so release or finalize will destroy it.
	 */
	public Transform(long handle) {
		init(handle, true);
	}
	
	public Transform(long handle, boolean myHandle) {
		init(handle, myHandle);
	}
	
	protected void init(long handle, boolean myHandle) {
		_handle = handle;
		_myHandle = myHandle;
		// A zero handle skips jniInit and leaves an empty wrapper.
		if (_handle != 0) {
			jniInit(_handle);
		}
	}
	
	public long getNativeHandle() {
		return _handle;
	}

	/**
	 * For a handle first wrapped as not owned, this makes release and finalize destroy the native
	 * object.
	 */
	public void takeOwnership() {
		_myHandle = true;
	}
	
	public void release() {
		if (_handle != 0 && _myHandle) {
			jniDestroy(_handle);
		}
		// Zeroing happens even when the handle is not owned, which detaches this wrapper and keeps
		// finalize from destroying the object a second time.
		_handle = 0;
	}
	
	/**
	 * Runs on the garbage collector's thread and destroys only owned handles that were not already
	 * released.
	 */
	@Override protected void finalize() throws Throwable {
		if (_handle != 0 && _myHandle) {
			jniDestroy(_handle);
		}
		super.finalize();
	}
	
	public float getX() {
		return jniGetX(_handle);
	}
	public void setX(float x) {
		jniSetX(_handle, x);
	}
	
	public float getY() {
		return jniGetY(_handle);
	}
	public void setY(float y) {
		jniSetY(_handle, y);
	}
	
	public float getZ() {
		return jniGetZ(_handle);
	}
	public void setZ(float z) {
		jniSetZ(_handle, z);
	}
	
	/**
	 * Sets all three coordinates in one native call instead of three.
	 */
	public void setPosition(float x, float y, float z) {
		jniSetPosition(_handle, x, y, z);
	}

	public float getRotationX() {
		return jniGetRotationX(_handle);
	}
	public void setRotationX(float rx) {
		jniSetRotationX(_handle, rx);
	}
	
	public float getRotationY() {
		return jniGetRotationY(_handle);
	}
	public void setRotationY(float ry) {
		jniSetRotationY(_handle, ry);
	}
	
	public float getRotationZ() {
		return jniGetRotationZ(_handle);
	}
	public void setRotationZ(float rz) {
		jniSetRotationZ(_handle, rz);
	}
	
	public void setRotation(float rx, float ry, float rz) {
		jniSetRotation(_handle, rx, ry, rz);
	}

	public float getScaleX() {
		return jniGetScaleX(_handle);
	}
	public void setScaleX(float sx) {
		jniSetScaleX(_handle, sx);
	}
	
	public float getScaleY() {
		return jniGetScaleY(_handle);
	}
	public void setScaleY(float sy) {
		jniSetScaleY(_handle, sy);
	}
	
	public float getScaleZ() {
		return jniGetScaleZ(_handle);
	}
	public void setScaleZ(float sz) {
		jniSetScaleZ(_handle, sz);
	}
	
	public void setScale(float sx, float sy, float sz) {
		jniSetScale(_handle, sx, sy, sz);
	}
	
	/**
	 * Sets all three scale axes to s in one native call.
	 */
	public void setUniformScale(float s) {
		jniSetUniformScale(_handle, s);
	}
	
	private native long jniCreate();
	private native long jniDestroy(long handle);
	private native void jniInit(long handle);
	
	private native float jniGetX(long handle);
	private native void jniSetX(long handle, float x);
	private native float jniGetY(long handle);
	private native void jniSetY(long handle, float y);
	private native float jniGetZ(long handle);
	private native void jniSetZ(long handle, float z);
	private native void jniSetPosition(long handle, float x, float y, float z);

	private native float jniGetRotationX(long handle);
	private native void jniSetRotationX(long handle, float rx);
	private native float jniGetRotationY(long handle);
	private native void jniSetRotationY(long handle, float ry);
	private native float jniGetRotationZ(long handle);
	private native void jniSetRotationZ(long handle, float rz);
	private native void jniSetRotation(long handle, float rx, float ry, float rz);
	
	private native float jniGetScaleX(long handle);
	private native void jniSetScaleX(long handle, float sx);
	private native float jniGetScaleY(long handle);
	private native void jniSetScaleY(long handle, float sy);
	private native float jniGetScaleZ(long handle);
	private native void jniSetScaleZ(long handle, float sz);
	private native void jniSetScale(long handle, float sx, float sy, float sz);
	private native void jniSetUniformScale(long handle, float s);
}
