/*
 * Wraps a native channel service held by a handle. The constructor either creates its own native
 * object or adopts a given handle, then calls jniInit on it. Queries pass the handle to native
 * code. Each channel handle returned is wrapped in a ChannelEntity that owns it. finalize destroys
 * the native object only when the handle is non-zero and this wrapper owns it.
 */
package com.im360.ws;

import com.im360.IObject;
import com.im360.ws.entities.ChannelEntity;

import java.util.Vector;

public class Channels implements IObject {
	public Channels() {
		// The no-argument constructor creates its own native object, so this wrapper owns it and
		// frees it when finalized.
		_handle = jniCreate();
		_myHandle = true;
		jniInit(_handle);
	}
	
	/**
	 * Adopts an existing handle; with takeOwnership false the native object is left alive at
	 * finalization, and a zero handle skips jniInit.
	 */
	public Channels(long nativeHandle, boolean takeOwnership) {
		_handle = nativeHandle;
		_myHandle = takeOwnership;
		if (_handle != 0) {
			jniInit(_handle);
		}
	}

	@Override
    protected void finalize() throws Throwable
    {
		// Only a non-zero handle this wrapper owns is destroyed, so a borrowed handle stays with
		// its owner.
		if ((_handle != 0) && _myHandle) {
			jniDestroy(_handle);
		}
        super.finalize();		
    }
	
	@Override
	public long getNativeHandle() {
		return _handle;
	}

    private long _handle;
    private boolean _myHandle;
	
	private native long jniCreate();
	private native void jniInit(long handle);
    private native long jniDestroy(long handle);
    
    /**
     * Reads the response code kept on the native side; this class never resets it.
     */
    private native int  jniGetLastResponseCode(long handle);
    private native long[] jniGetChannelList(long handle, boolean asTreeRoot, int flags);
    private native long jniLoadChannel(long handle, long channelId, int packageLevel, int videoLevel, int flags);
		
	public int getLastResponseCode() {
		return jniGetLastResponseCode(_handle);
	}
	
	public Vector<ChannelEntity> getChannelList(boolean asTreeRoot) {
		return getChannelList(asTreeRoot, 0);
	}
	
	public Vector<ChannelEntity> getChannelList(boolean asTreeRoot, int flags) {
        long[] nativeList = jniGetChannelList(_handle, asTreeRoot, flags);
        Vector<ChannelEntity> list;
        // An empty native result yields null, not an empty Vector, so callers must check for null.
        if (nativeList.length == 0) {
            list = null;
        } else {
            list = new Vector<ChannelEntity>();
            for (int i = 0; i < nativeList.length; ++i) {
            	// Each returned handle becomes an owning ChannelEntity, whose constructor also
            	// wraps that channel's child lists.
            	ChannelEntity h = new ChannelEntity(nativeList[i], true);
            	h.takeOwnership();
                list.add(h);
            }
        }
        return list;	
	}
	
	public ChannelEntity loadChannel(long channelId, int packageLevel, int videoLevel) {
		return loadChannel(channelId, packageLevel, videoLevel, 0);
	}
	
	public ChannelEntity loadChannel(long channelId, int packageLevel, int videoLevel, int flags) {
		ChannelEntity chan;
		long nativeHandle = jniLoadChannel(_handle, channelId, packageLevel, videoLevel, flags);
		// A zero handle from the native load maps to null.
		if (nativeHandle == 0) {
			chan = null;
		} else {
			chan = new ChannelEntity(nativeHandle, true);
			chan.takeOwnership();
		}
		return chan;
	}
}
