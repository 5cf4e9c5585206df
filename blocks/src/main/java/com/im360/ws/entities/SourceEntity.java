/*
 * Wraps a native source record reached through an opaque long handle, whose fields are read and
 * written by JNI calls on each access; apart from the handle, the Java side keeps only three lists
 * of child wrappers. The handle constructor asks the native side once for package, video and
 * thumbnail handles and wraps each in an owning child entity; later changes through parseJson or
 * clear do not rebuild those lists. Ownership decides whether finalize frees the native object: a
 * freshly created instance owns its handle, while a wrapped one owns it only if asked to or after
 * takeOwnership.
 */
package com.im360.ws.entities;

import java.util.Vector;

public class SourceEntity implements IEntity {

    /**
     * Address of the native object passed to every jni call; 0 means no native object, and then
     * init and destroy are skipped.
     */
    private long _handle;
    /**
     * True when this wrapper must free the native object in finalize; false for a handle that
     * belongs to someone else.
     */
    private boolean _myHandle;

    /**
     * Child wrappers built from native handles in the constructor; each list stays null when the
     * native side reported no children, so callers get null rather than an empty list.
     */
    private Vector<PackageEntity> _packages;
    private Vector<VideoEntity> _videos;
    private Vector<ThumbnailEntity> _thumbnails;

    /**
     * Creates a new native object and owns it; jniInit must follow jniCreate because it works on
     * the returned handle.
     */
    public SourceEntity() {
        _handle = jniCreate();
        _myHandle = true;
        jniInit(_handle);
    }

    /**
     * Wraps an existing native object; with takeOwnership false the caller stays responsible for
     * freeing it and this wrapper's finalize leaves it alone.
     */
    public SourceEntity(long handle, boolean takeOwnership) {
        _handle = handle;
        _myHandle = takeOwnership;
        if (_handle != 0) {
            jniInit(_handle);
        }
        // Wrap the native child entities; the wrappers own their handles.
        long[] handles = jniGetPackages(_handle);
        if (handles.length > 0) {
            _packages = new Vector<PackageEntity>();
            for (int i = 0; i < handles.length; i++) {
                PackageEntity pack = new PackageEntity(handles[i], true);
                pack.takeOwnership();
                _packages.add(pack);
            }
        }
        // Same pass for videos: a native array of two handles yields a two-element list of
        // VideoEntity wrappers, each destroying its own native object when finalized.
        handles = jniGetVideos(_handle);
        if (handles.length > 0) {
            _videos = new Vector<VideoEntity>();
            for (int i = 0; i < handles.length; i++) {
                VideoEntity video = new VideoEntity(handles[i], true);
                video.takeOwnership();
                _videos.add(video);
            }
        }
        handles = jniGetThumbnails(_handle);
        if (handles.length > 0) {
            _thumbnails = new Vector<ThumbnailEntity>();
            for (int i = 0; i < handles.length; i++) {
                ThumbnailEntity thumbnail = new ThumbnailEntity(handles[i], true);
                thumbnail.takeOwnership();
                _thumbnails.add(thumbnail);
            }
        }
    }

    /**
     * One-way switch: nothing sets it back to false, and afterwards finalize frees the native
     * object.
     */
    public void takeOwnership() {
        _myHandle = true;
    }

    /**
     * Frees the native object only when a handle exists and this wrapper owns it, so a borrowed
     * handle is left to its owner; super.finalize runs afterwards so the base cleanup still
     * happens.
     */
    protected void finalize() throws Throwable {
        if (_handle != 0 && _myHandle) {
            jniDestroy(_handle);
        }
        super.finalize();
    }

    /**
     * Resets the native object's fields; the child lists held here are not touched.
     */
    public void clear() {
        jniClear(_handle);
    }

    public long getNativeHandle() { return _handle; }
    /**
     * The key is the native source id read fresh on each call, so it follows setSourceId and
     * parseJson.
     */
    public long getKey() {
        return getSourceId();
    }



    public long getSourceId() {
        return jniGetSourceId(_handle);
    }
    public void setSourceId(long id) {
        jniSetSourceId(_handle, id);
    }

    public String getSourceName() { return jniGetSourceName(_handle); }
    public void setSourceName(String value) {
        jniSetSourceName(_handle, value);
    }

    public String getSourceDescription() { return jniGetSourceDescription(_handle); }
    public void setSourceDescription(String value) {
        jniSetSourceDescription(_handle, value);
    }

    public String getSourceKeywords() { return jniGetSourceKeywords(_handle); }
    public void setSourceKeywords(String value) {
        jniSetSourceKeywords(_handle, value);
    }

    public String getSourceAddress() { return jniGetSourceAddress(_handle); }
    public void setSourceAddress(String value) {
        jniSetSourceAddress(_handle, value);
    }

    public String getSourceCity() { return jniGetSourceCity(_handle); }
    public void setSourceCity(String value) {
        jniSetSourceCity(_handle, value);
    }

    public String getSourceState() { return jniGetSourceState(_handle); }
    public void setSourceState(String value) {
        jniSetSourceState(_handle, value);
    }

    public String getSourceZip() { return jniGetSourceZip(_handle); }
    public void setSourceZip(String value) {
        jniSetSourceZip(_handle, value);
    }

    public String getSourceCountry() { return jniGetSourceCountry(_handle); }
    public void setSourceCountry(String value) {
        jniSetSourceCountry(_handle, value);
    }

    /**
     * Coordinates are kept as double, while the frame rate and heading below are float.
     */
    public double getSourceLatitude() {
        return jniGetSourceLatitude(_handle);
    }
    public void setSourceLatitude(double value) {
        jniSetSourceLatitude(_handle, value);
    }

    public double getSourceLongitude() {
        return jniGetSourceLongitude(_handle);
    }
    public void setSourceLongitude(double value) {
        jniSetSourceLongitude(_handle, value);
    }

    public float getSourceFramesFps() {
        return jniGetSourceFramesFps(_handle);
    }
    public void setSourceFramesFps(float value) {
        jniSetSourceFramesFps(_handle, value);
    }

    public float getSourceCameraOffsetHeading() {
        return jniGetSourceCameraOffsetHeading(_handle);
    }
    public void setSourceCameraOffsetHeading(float value) {
        jniSetSourceCameraOffsetHeading(_handle, value);
    }

    /**
     * Dates travel as strings in whatever form the native side stores; nothing here parses them.
     */
    public String getSourceDateAdded() { return jniGetSourceDateAdded(_handle); }
    public void setSourceDateAdded(String value) {
        jniSetSourceDateAdded(_handle, value);
    }

    public String getSourceDateUpdated() { return jniGetSourceDateUpdated(_handle); }
    public void setSourceDateUpdated(String value) {
        jniSetSourceDateUpdated(_handle, value);
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in later calls.
     */
    public Vector<PackageEntity> getPackages() { return _packages; }
    /**
     * Only replaces the Java-side list; no native call is made, so getJson and the native children
     * are unchanged by it.
     */
    public void setPackages(Vector<PackageEntity> packages) {
        _packages = packages;
    }

    public Vector<VideoEntity> getVideos() { return _videos; }
    public void setVideos(Vector<VideoEntity> videos) {
        _videos = videos;
    }

    public Vector<ThumbnailEntity> getThumbnails() { return _thumbnails; }
    public void setThumbnails(Vector<ThumbnailEntity> thums) {
        _thumbnails = thums;
    }

    /**
     * Serializes the native object; parseJson fills the same object from a JSON string, after
     * which the field getters return the parsed values.
     */
    public String getJson() { return jniGetJson(_handle); }
    public void parseJson(String json) { jniParseJson(_handle, json); }

    /**
     * Each native method takes the handle as its first argument; jniCreate is the only one that
     * makes a handle rather than using one.
     */
    private native void jniClear(long handle);
    private native long jniCreate();
    private native long jniDestroy(long handle);

    private native String jniGetJson(long handle);
    private native long[] jniGetPackages(long handle);
    private native String jniGetSourceAddress(long handle);
    private native float jniGetSourceCameraOffsetHeading(long handle);
    private native String jniGetSourceCity(long handle);
    private native String jniGetSourceCountry(long handle);
    private native String jniGetSourceDateAdded(long handle);
    private native String jniGetSourceDateUpdated(long handle);
    private native String jniGetSourceDescription(long handle);
    private native float jniGetSourceFramesFps(long handle);
    private native long jniGetSourceId(long handle);
    private native String jniGetSourceKeywords(long handle);
    private native double jniGetSourceLatitude(long handle);
    private native double jniGetSourceLongitude(long handle);
    private native String jniGetSourceName(long handle);
    private native String jniGetSourceState(long handle);
    private native String jniGetSourceZip(long handle);
    private native long[] jniGetThumbnails(long handle);
    private native long[] jniGetVideos(long handle);
    private native void jniInit(long handle);
    private native void jniParseJson(long handle, String json);
    private native void jniSetSourceAddress(long handle, String address);
    private native void jniSetSourceCameraOffsetHeading(long handle, float heading);
    private native void jniSetSourceCity(long handle, String city);
    private native void jniSetSourceCountry(long handle, String country);
    private native void jniSetSourceDateAdded(long handle, String date);
    private native void jniSetSourceDateUpdated(long handle, String date);
    private native void jniSetSourceDescription(long handle, String desc);
    private native void jniSetSourceFramesFps(long handle, float fps);
    private native void jniSetSourceId(long handle, long id);
    private native void jniSetSourceKeywords(long handle, String keywords);
    private native void jniSetSourceLatitude(long handle, double lat);
    private native void jniSetSourceLongitude(long handle, double lng);
    private native void jniSetSourceName(long handle, String name);
    private native void jniSetSourceState(long handle, String state);
    private native void jniSetSourceZip(long handle, String zip);
}
