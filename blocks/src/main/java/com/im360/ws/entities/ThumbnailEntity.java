/*
 * Wraps a native thumbnail record holding width, height and URL behind a long handle, with every
 * getter and setter making one JNI call. Instances made with the no-argument constructor, passed
 * takeOwnership true, or marked by takeOwnership free the native object in finalize.
 */
package com.im360.ws.entities;

public class ThumbnailEntity implements IEntity {

    private long _handle;
    private boolean _myHandle;

    public ThumbnailEntity() {
        _handle = jniCreate();
        _myHandle = true;
        jniInit(_handle);
    }

    /**
     * Used by the source wrapper for each child handle; jniInit is skipped for a 0 handle.
     */
    public ThumbnailEntity(long handle, boolean takeOwnership) {
        _handle = handle;
        _myHandle = takeOwnership;
        if (_handle != 0) {
            jniInit(_handle);
        }
    }

    public void takeOwnership() {
        _myHandle = true;
    }

    /**
     * Destroys only an owned, non-zero handle, so a borrowed one is left to its owner.
     */
    protected void finalize() throws Throwable {
        if (_handle != 0 && _myHandle) {
            jniDestroy(_handle);
        }
        super.finalize();
    }

    public void clear() {
        jniClear(_handle);
    }

    public long getNativeHandle() { return _handle; }
    /**
     * Always 0, so every thumbnail reports the same key.
     */
    public long getKey() { return 0; }

    public int getThumbnailWidth() {
        return jniGetThumbnailWidth(_handle);
    }
    public void setThumbnailWidth(int value) {
        jniSetThumbnailWidth(_handle, value);
    }

    public int getThumbnailHeight() {
        return jniGetThumbnailHeight(_handle);
    }
    public void setThumbnailHeight(int value) {
        jniSetThumbnailHeight(_handle, value);
    }

    public String getThumbnailUrl() { return jniGetThumbnailUrl(_handle); }
    public void setThumbnailUrl(String value) { jniSetThumbnailUrl(_handle, value); }

    public String getJson() { return jniGetJson(_handle); }
    public void parseJson(String json) { jniParseJson(_handle, json); }

    private native void jniClear(long handle);
    private native long jniCreate();
    private native long jniDestroy(long handle);

    private native String jniGetJson(long handle);
    private native int jniGetThumbnailHeight(long handle);
    private native String jniGetThumbnailUrl(long handle);
    private native int jniGetThumbnailWidth(long handle);
    private native void jniInit(long handle);
    private native void jniParseJson(long handle, String json);
    private native void jniSetThumbnailHeight(long handle, int value);
    private native void jniSetThumbnailUrl(long handle, String value);
    private native void jniSetThumbnailWidth(long handle, int value);
}
