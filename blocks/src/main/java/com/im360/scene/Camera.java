/*
 * Wraps a native camera node and exposes field of view, its allowed range and the mixing offsets
 * through native getters and setters on the camera's handle. The package-private constructors let
 * Scene wrap the handle that the native scene returns for its camera. The mixing offset flags are
 * distinct bits that can be combined with OR.
 */
package com.im360.scene;

public class Camera extends Node {
	
	// -----------------------------------------------
	// Construction / Destructions
	// -----------------------------------------------
	public Camera() {
		super();
	}
	
	/**
	 * Package-private; Scene.init uses the two-argument form with ownership set to true.
	 */
	Camera(long nativeHandle) {
		super(nativeHandle);
	}
	
	Camera(long nativeHandle, boolean ownsHandle) {
		super(nativeHandle, ownsHandle);
	}
	
	// -----------------------------------------------
	// Properties
	// -----------------------------------------------
	
	public float getFov() {
		return jniGetFov(getNativeHandle());
	}
	
	public void setFov(float value) {
		jniSetFov(getNativeHandle(), value);
	}
	
	public float getFovRangeMin() {
		return jniGetFovRangeMin(getNativeHandle());
	}
	
	public void setFovRangeMin(float min) {
		jniSetFovRangeMin(getNativeHandle(), min);
	}
	
	public float getFovRangeMax() {
		return jniGetFovRangeMax(getNativeHandle());
	}
	
	public void setFovRangeMax(float max) {
		jniSetFovRangeMax(getNativeHandle(), max);
	}
	
	public void setMixingOffsets(float x, float y, float z) {
		jniSetMixingOffsets(getNativeHandle(), x, y, z);
	}
	
	/**
	 * Returned as one array from native code; setMixingOffsets writes the same values as separate
	 * x, y and z arguments.
	 */
	public float[] getMixingOffsets() {
		return jniGetMixingOffsets(getNativeHandle());
	}
	
	/**
	 * Takes a combination of the MIX_OFFSET_ANGLE_* bits below, for example MIX_OFFSET_ANGLE_X |
	 * MIX_OFFSET_ANGLE_Z gives 5.
	 */
	public void setMixingOffsetFlags(int flags) {
		jniSetMixingOffsetFlags(getNativeHandle(), flags);
	}
	
	public int getMixingOffsetFlags() {
		return jniGetMixingOffsetFlags(getNativeHandle());
	}
	
	// -----------------------------------------------
	// Variables and Keys
	// -----------------------------------------------
	
	// mixing flags
	public static final int MIX_OFFSET_ANGLE_X = 1;
	/**
	 * Each constant is a separate power of two, so any combination of them is a unique value from
	 * 0 to 7.
	 */
	public static final int MIX_OFFSET_ANGLE_Y = 2;
	public static final int MIX_OFFSET_ANGLE_Z = 4;
	
	// -----------------------------------------------
	// Internal variables and methods
	// -----------------------------------------------
	private native long jniCreate();
	
	private native float jniGetFov(long cameraHandle);
	
	private native void jniSetFov(long sceneHandle, float fov);
	
	private native float jniGetFovRangeMin(long cameraHandle);
	
	private native void jniSetFovRangeMin(long sceneHandle, float min);
	
	private native float jniGetFovRangeMax(long cameraHandle);
	
	private native void jniSetFovRangeMax(long sceneHandle, float max);
	
	private native void jniSetMixingOffsets(long cameraHandle, float x, float y, float z);
	
	private native float[] jniGetMixingOffsets(long cameraHandle);
	
	private native void jniSetMixingOffsetFlags(long cameraHandle, int flags);
	
	private native int jniGetMixingOffsetFlags(long cameraHandle);
}
