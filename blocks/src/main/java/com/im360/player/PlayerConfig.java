/*
 * Wraps a native player configuration by handle and reads or sets its render config type. When
 * _myHandle is true, release or finalization destroys the native object; release always zeroes the
 * handle, so a second release or a later finalize does nothing.
 */
package com.im360.player;

import com.im360.IObject;

public class PlayerConfig implements IObject
{
	private long _handle = 0;
	private boolean _myHandle;

	public enum RenderConfigType {
		RC_DEFAULT,
		RC_OCULUS,
		RC_CARDBOARD,
	}

	/**
	 * Leaves the handle zero until init, so the getter returns RC_DEFAULT and the setter does
	 * nothing.
	 */
	@SuppressWarnings("unused")
	protected PlayerConfig() {
		
	}
	
	public PlayerConfig(long handle, boolean myHandle) {
		init(handle, myHandle);
	}

	protected void init(long handle, boolean myHandle) {
		_handle = handle;
		_myHandle = myHandle;
	}
	public long getNativeHandle() {
		return _handle;
	}
	public void takeOwnership() {
		_myHandle = true;
	}

	@Override protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
	
	public void release() {
		if (_handle != 0 && _myHandle) {
			jniDestroy(_handle);
		}
		_handle = 0;
	}
	
	public RenderConfigType getRenderConfigType() {
		if (_handle != 0) {
			int type = jniGetRenderConfigType(_handle);
			// The loop only checks that type lies in 0..2: 1 gives RC_OCULUS, and 7 falls through
			// to RC_DEFAULT.
			for (int i = 0; i < RenderConfigType.values().length; i++) {
				if (type == i) {
					return RenderConfigType.values()[type];
				}
			}
			return RenderConfigType.RC_DEFAULT;
		}
		return RenderConfigType.RC_DEFAULT;
	}
	public void setRenderConfigType(RenderConfigType configType) {
		if (_handle != 0) {
			jniSetRenderConfigType(_handle, configType.ordinal());
		}
	}
	
	
	private native void jniDestroy(long handle);
	private native int jniGetRenderConfigType(long handle);
	private native void jniSetRenderConfigType(long handle, int type);

}
