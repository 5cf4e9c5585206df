/*
 * Wraps a native texture object behind a long handle. Each constructor creates the native side,
 * and the setters and getGlHandle forward calls to it. When the object is collected, finalize
 * releases the handle if it is non-zero.
 */
package com.im360.texture;

import com.im360.IObject;

public class GLTexture implements IObject {

	public GLTexture(ITexture.TextureFormat fmt) {
		_handle = jniCreate(fmt.ordinal());
	}

	/**
	 * Builds the native object around an existing OpenGL texture name, using a separate native
	 * factory from the format-based constructor.
	 */
	public GLTexture(int glTextureHandle, boolean takeOwnership) {
		_handle = jniCreateWithGl(glTextureHandle, 0x08);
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

	public int getGlHandle() {
		return jniGetGlHandle(_handle);
	}

	public void setWidth(int width) {
		jniSetWidth(_handle, width);
	}

	public void setHeight(int height) {
		jniSetHeight(_handle, height);
	}

	private long _handle;

	private native long jniCreate(int fmt);

	private native long jniCreateWithGl(int glTextureHandle, int glFormat);

	private native int jniDestroy(long handle);

	private native int jniGetGlHandle(long handle);

	private native void jniSetHeight(long handle, int height);

	private native void jniSetWidth(long handle, int width);

}
