/*
 * A rectangular model node created from a texture URL with placement and projection settings, from
 * explicit width and height, or by wrapping an existing handle. The texture and dimension
 * constructors first pass a zero handle without ownership to the superclass. They then call init
 * with the handle that native code creates. Texture-created planes are never owned by this
 * wrapper, while dimension-created ones take ownership from the caller's flag. Size and
 * texture-aspect settings are read and written through native calls.
 */
package com.im360.scene;

public class PlaneNode extends SimpleModelNode {
	
	// creation flags
	public static final int CF_DISABLE_DEPTH_TEST = 1;
	
	// -----------------------------------------------
	// Construction / Destruction
	// -----------------------------------------------
	public PlaneNode() {
		super();
	}
	
	// creates a root node represent a plane node
	public PlaneNode(String objectUrl, float[] translation, float scale, ProjectionMode projectionMode, int creationFlags) {
		// The zero handle is a placeholder; the next line supplies the real handle through init.
		super(0, false);
		// Ownership is always false here. The projection mode is sent as its ordinal, so
		// PROJECTION_SCREEN becomes 2, and creationFlags can include CF_DISABLE_DEPTH_TEST (1).
		init(jniCreateWithTexture(objectUrl, translation, scale, projectionMode.ordinal(), creationFlags), false);
	}
	
	public PlaneNode(float width, float height, boolean ownsHandle) {
		super(0, false);
		// Unlike the texture constructor, ownership follows the caller's flag.
		init(jniCreateWithDimensions(width, height), ownsHandle);
	}
	
	public PlaneNode(long nativeHandle) {
		super(nativeHandle);
	}
	
	public PlaneNode(long nativeHandle, boolean ownsHandle) {
		super(nativeHandle, ownsHandle);
	}
	
	protected void finalize() throws Throwable {
	    super.finalize();
	}
	
	public boolean getTextureAspectEnabled() {
		return jniGetTextureAspectEnabled(getNativeHandle());
	}
	
	public void setTextureAspectEnabled(boolean value) {
		jniSetTextureAspectEnabled(getNativeHandle(), value);
	}
	
	public float getWidth() {
		return jniGetWidth(getNativeHandle());
	}
	
	public float getHeight() {
		return jniGetHeight(getNativeHandle());
	}
	
	public void setSize(float width, float height) {
		jniSetSize(getNativeHandle(), width, height);
	}
	
	// -----------------------------------------------
	// Internal variables and methods
	// -----------------------------------------------
	
	private native long jniCreate();

	private native long jniCreateWithTexture(String url, float[] translation, float scale, int projectionMode, int creationFlags);
	
	private native long jniCreateWithDimensions(float width, float height);
	
	private native void jniInit(long nodeHandle);
	
	private native void jniDestroy(long nodeHandle);
	
	private native boolean jniGetTextureAspectEnabled(long nodeHandle);
	
	private native void jniSetTextureAspectEnabled(long nodeHandle, boolean value);
	
	private native float jniGetWidth(long nodeHandle);
	
	private native float jniGetHeight(long nodeHandle);
	
	private native void jniSetSize(long nodeHandle, float width, float height);
}
