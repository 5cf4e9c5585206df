/*
 * Owns a native object through a handle that is created at construction and destroyed in finalize;
 * init sizes it.
 */
package com.im360.texture;

public class VideoHistoryTexture {

	public VideoHistoryTexture() {
		_handle = jniCreate();
	}

	@Override
	protected void finalize() throws Throwable {
		if (_handle != 0) {
			jniDestroy(_handle);
		}

		super.finalize();
	}

	public long getNativeHandle() {
		return _handle;
	}

	/**
	 * Always asks the native side for a history size of one at the given width and height, and
	 * returns its success flag.
	 */
	public boolean init(int width, int height) {
		return jniInit(_handle, 1, width, height);
	}

	private long _handle;

	private native long jniCreate();

	private native void jniDestroy(long handle);

	private native boolean jniInit(long handle, int historySize, int width, int height);

	private static native boolean jniIsHandleValid(long handle);

}
