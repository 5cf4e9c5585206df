/*
 * Wraps a native video record behind a long handle and exposes its file, encoding, audio,
 * thumbnail, location and date fields as getter and setter pairs that each make one JNI call, so
 * every read reflects the current native state. The record carries its own id, used as its key,
 * and the id of the source it belongs to. Instances are either created fresh and owned, or wrap an
 * existing handle, as the source wrapper does for each of its videos; finalize frees the native
 * object only when owned.
 */
package com.im360.ws.entities;

public class VideoEntity implements IEntity {

    /**
     * Native object address handed to every jni method; 0 means no native object.
     */
    private long _handle;
    /**
     * Whether finalize must destroy the native object; set by the constructors and by
     * takeOwnership.
     */
    private boolean _myHandle;

    /**
     * jniCreate must come before jniInit since init works on the handle that create returns.
     */
    public VideoEntity() {
        _handle = jniCreate();
        _myHandle = true;
        jniInit(_handle);
    }

    /**
     * With takeOwnership false the caller keeps responsibility for freeing the handle and this
     * wrapper does not destroy it unless takeOwnership is called later.
     */
    public VideoEntity(long handle, boolean takeOwnership) {
        _handle = handle;
        _myHandle = takeOwnership;
        if (_handle != 0) {
            jniInit(_handle);
        }
    }

    /**
     * One-way: nothing sets it back to false, and every owning wrapper of a handle calls
     * jniDestroy on it when finalized.
     */
    public void takeOwnership() {
        _myHandle = true;
    }

    /**
     * Skips destruction for a 0 or borrowed handle; the long result of jniDestroy is not used.
     */
    protected void finalize() throws Throwable {
        if (_handle != 0 && _myHandle) {
            jniDestroy(_handle);
        }
        super.finalize();
    }

    /**
     * Resets the native fields in place; the handle and ownership flag stay the same.
     */
    public void clear() {
        jniClear(_handle);
    }

    public long getNativeHandle() { return _handle; }
    /**
     * Key is the video id read from native on each call, so it follows setVideoId and parseJson.
     */
    public long getKey() { return getVideoId(); }

    /**
     * Id of the owning source, read from the native record, not from any SourceEntity wrapper.
     */
    public long getSourceId() {
        return jniGetSourceId(_handle);
    }
    public void setSourceId(long id) {
        jniSetSourceId(_handle, id);
    }

    public long getVideoId() {
        return jniGetVideoId(_handle);
    }
    public void setVideoId(long id) { jniSetVideoId(_handle, id); }

    public String getVideoName() { return jniGetVideoName(_handle); }
    public void setVideoName(String value) { jniSetVideoName(_handle, value); }

    public String getVideoPath() { return jniGetVideoPath(_handle); }
    public void setVideoPath(String value) { jniSetVideoPath(_handle, value); }

    public String getVideoFile() { return jniGetVideoFile(_handle); }
    public void setVideoFile(String value) { jniSetVideoFile(_handle, value); }

    /**
     * File size is a long, so values beyond the int range fit, e.g. 3,000,000,000 bytes.
     */
    public long getVideoFilesize() {
        return jniGetVideoFilesize(_handle);
    }
    public void setVideoFilesize(long id) {
        jniSetVideoFilesize(_handle, id);
    }

    public String getVideoFormat() { return jniGetVideoFormat(_handle); }
    public void setVideoFormat(String value) {
        jniSetVideoFormat(_handle, value);
    }

    /**
     * Width and height are passed as int, while the bitrates below are long.
     */
    public int getVideoWidth() {
        return jniGetVideoWidth(_handle);
    }
    public void setVideoWidth(int value) {
        jniSetVideoWidth(_handle, value);
    }

    public int getVideoHeight() {
        return jniGetVideoHeight(_handle);
    }
    public void setVideoHeight(int value) {
        jniSetVideoHeight(_handle, value);
    }

    /**
     * Video and audio bitrates and the audio frequency all use long.
     */
    public long getVideoBitrate() {
        return jniGetVideoBitrate(_handle);
    }
    public void setVideoBitrate(long value) {
        jniSetVideoBitrate(_handle, value);
    }

    public String getVideoCodec() { return jniGetVideoCodec(_handle); }
    public void setVideoCodec(String value) {
        jniSetVideoCodec(_handle, value);
    }

    /**
     * Frame rate and duration are float; a double argument needs an explicit cast.
     */
    public float getVideoFps() {
        return jniGetVideoFps(_handle);
    }
    public void setVideoFps(float value) {
        jniSetVideoFps(_handle, value);
    }

    public float getVideoDuration() {
        return jniGetVideoDuration(_handle);
    }
    public void setVideoDuration(float value) {
        jniSetVideoDuration(_handle, value);
    }

    /**
     * Audio channel count is an int.
     */
    public int getVideoAudioChannels() {
        return jniGetVideoAudioChannels(_handle);
    }
    public void setVideoAudioChannels(int value) {
        jniSetVideoAudioChannels(_handle, value);
    }

    public long getVideoAudioBitrate() {
        return jniGetVideoAudioBitrate(_handle);
    }
    public void setVideoAudioBitrate(long value) {
        jniSetVideoAudioBitrate(_handle, value);
    }

    public long getVideoAudioFrequency() {
        return jniGetVideoAudioFrequency(_handle);
    }
    public void setVideoAudioFrequency(long value) {
        jniSetVideoAudioFrequency(_handle, value);
    }

    public String getVideoAudioCodec() {
        return jniGetVideoAudioCodec(_handle);
    }
    public void setVideoAudioCodec(String value) {
        jniSetVideoAudioCodec(_handle, value);
    }

    /**
     * Thumb and Thumb2x are separate string fields from ThumbUrl and Thumb2xUrl further down; each
     * is stored and returned independently.
     */
    public String getVideoThumb() {
        return jniGetVideoThumb(_handle);
    }
    public void setVideoThumb(String value) {
        jniSetVideoThumb(_handle, value);
    }

    public String getVideoThumb2x() {
        return jniGetVideoThumb2x(_handle);
    }
    public void setVideoThumb2x(String value) {
        jniSetVideoThumb2x(_handle, value);
    }

    public String getVideoKeywords() {
        return jniGetVideoKeywords(_handle);
    }
    public void setVideoKeywords(String value) {
        jniSetVideoKeywords(_handle, value);
    }

    public String getVideoDescription() {
        return jniGetVideoDescription(_handle);
    }
    public void setVideoDescription(String value) {
        jniSetVideoDescription(_handle, value);
    }

    /**
     * The video URL and the external URL are two independent strings; setting one leaves the other
     * as it was.
     */
    public String getVideoUrl() { return jniGetVideoUrl(_handle); }
    public void setVideoUrl(String value) { jniSetVideoUrl(_handle, value); }

    public String getVideoExternalUrl() {
        return jniGetVideoExternalUrl(_handle);
    }
    public void setVideoExternalUrl(String value) {
        jniSetVideoExternalUrl(_handle, value);
    }

    public String getVideoMetaComment() {
        return jniGetVideoMetaComment(_handle);
    }
    public void setVideoMetaComment(String value) {
        jniSetVideoMetaComment(_handle, value);
    }

    /**
     * These setters hand the given string straight to native; the Java side neither checks nor
     * builds URLs.
     */
    public String getVideoThumbUrl() {
        return jniGetVideoThumbUrl(_handle);
    }
    public void setVideoThumbUrl(String value) {
        jniSetVideoThumbUrl(_handle, value);
    }

    public String getVideoThumb2xUrl() {
        return jniGetVideoThumb2xUrl(_handle);
    }
    public void setVideoThumb2xUrl(String value) {
        jniSetVideoThumb2xUrl(_handle, value);
    }

    /**
     * Location fields belong to the video record and are set separately from those of its source.
     */
    public String getVideoCity() { return jniGetVideoCity(_handle); }
    public void setVideoCity(String value) { jniSetVideoCity(_handle, value); }

    public String getVideoState() { return jniGetVideoState(_handle); }
    public void setVideoState(String value) { jniSetVideoState(_handle, value); }

    public String getVideoZip() { return jniGetVideoZip(_handle); }
    public void setVideoZip(String value) { jniSetVideoZip(_handle, value); }

    public String getVideoCountry() { return jniGetVideoCountry(_handle); }
    public void setVideoCountry(String value) {
        jniSetVideoCountry(_handle, value);
    }

    /**
     * Latitude and longitude are doubles, unlike the float fps and duration.
     */
    public double getVideoLatitude() {
        return jniGetVideoLatitude(_handle);
    }
    public void setVideoLatitude(double value) {
        jniSetVideoLatitude(_handle, value);
    }

    public double getVideoLongitude() {
        return jniGetVideoLongitude(_handle);
    }
    public void setVideoLongitude(double value) {
        jniSetVideoLongitude(_handle, value);
    }

    /**
     * Dates are plain strings passed through unchanged.
     */
    public String getVideoDateAdded() {
        return jniGetVideoDateAdded(_handle);
    }
    public void setVideoDateAdded(String value) {
        jniSetVideoDateAdded(_handle, value);
    }

    public String getVideoDateUpdated() {
        return jniGetVideoDateUpdated(_handle);
    }
    public void setVideoDateUpdated(String value) {
        jniSetVideoDateUpdated(_handle, value);
    }

    /**
     * Returns the native record as JSON; parseJson loads fields from JSON into the same native
     * object, and later getters return the parsed values.
     */
    public String getJson() { return jniGetJson(_handle); }
    public void parseJson(String json) { jniParseJson(_handle, json); }

    /**
     * All native methods take the handle first except jniCreate, which produces it.
     */
    private native void jniClear(long handle);
    private native long jniCreate();
    private native long jniDestroy(long handle);

    private native String jniGetJson(long handle);
    private native long jniGetSourceId(long handle);
    private native long jniGetVideoAudioBitrate(long handle);
    private native int jniGetVideoAudioChannels(long handle);
    private native String jniGetVideoAudioCodec(long handle);
    private native long jniGetVideoAudioFrequency(long handle);
    private native long jniGetVideoBitrate(long handle);
    private native String jniGetVideoCity(long handle);
    private native String jniGetVideoCodec(long handle);
    private native String jniGetVideoCountry(long handle);
    private native String jniGetVideoDateAdded(long handle);
    private native String jniGetVideoDateUpdated(long handle);
    private native String jniGetVideoDescription(long handle);
    private native float jniGetVideoDuration(long handle);
    private native String jniGetVideoExternalUrl(long handle);
    private native String jniGetVideoFile(long handle);
    private native long jniGetVideoFilesize(long handle);
    private native String jniGetVideoFormat(long handle);
    private native float jniGetVideoFps(long handle);
    private native int jniGetVideoHeight(long handle);
    private native long jniGetVideoId(long handle);
    private native String jniGetVideoKeywords(long handle);
    private native double jniGetVideoLatitude(long handle);
    private native double jniGetVideoLongitude(long handle);
    private native String jniGetVideoMetaComment(long handle);
    private native String jniGetVideoName(long handle);
    private native String jniGetVideoPath(long handle);
    private native String jniGetVideoState(long handle);
    private native String jniGetVideoThumb(long handle);
    private native String jniGetVideoThumb2x(long handle);
    private native String jniGetVideoThumb2xUrl(long handle);
    private native String jniGetVideoThumbUrl(long handle);
    private native String jniGetVideoUrl(long handle);
    private native int jniGetVideoWidth(long handle);
    private native String jniGetVideoZip(long handle);
    /**
     * Called by both constructors as soon as the handle is known, and by the wrapping one only for
     * a non-zero handle.
     */
    private native void jniInit(long handle);
    private native void jniParseJson(long handle, String json);
    private native void jniSetSourceId(long handle, long id);
    private native void jniSetVideoAudioBitrate(long handle, long bitrate);
    private native void jniSetVideoAudioChannels(long handle, int channels);
    private native void jniSetVideoAudioCodec(long handle, String codec);
    private native void jniSetVideoAudioFrequency(long handle, long freq);
    private native void jniSetVideoBitrate(long handle, long bitrate);
    private native void jniSetVideoCity(long handle, String city);
    private native void jniSetVideoCodec(long handle, String codec);
    private native void jniSetVideoCountry(long handle, String country);
    private native void jniSetVideoDateAdded(long handle, String date);
    private native void jniSetVideoDateUpdated(long handle, String date);
    private native void jniSetVideoDescription(long handle, String desc);
    private native void jniSetVideoDuration(long handle, float duration);
    private native void jniSetVideoExternalUrl(long handle, String url);
    private native void jniSetVideoFile(long handle, String file);
    private native void jniSetVideoFilesize(long handle, long size);
    private native void jniSetVideoFormat(long handle, String format);
    private native void jniSetVideoFps(long handle, float fps);
    private native void jniSetVideoHeight(long handle, int height);
    private native void jniSetVideoId(long handle, long id);
    private native void jniSetVideoKeywords(long handle, String keywords);
    private native void jniSetVideoLatitude(long handle, double lat);
    private native void jniSetVideoLongitude(long handle, double lng);
    private native void jniSetVideoMetaComment(long handle, String comment);
    private native void jniSetVideoName(long handle, String name);
    private native void jniSetVideoPath(long handle, String path);
    private native void jniSetVideoState(long handle, String state);
    private native void jniSetVideoThumb(long handle, String thumb);
    private native void jniSetVideoThumb2x(long handle, String thumb);
    private native void jniSetVideoThumb2xUrl(long handle, String url);
    private native void jniSetVideoThumbUrl(long handle, String url);
    private native void jniSetVideoUrl(long handle, String url);
    private native void jniSetVideoWidth(long handle, int width);
    private native void jniSetVideoZip(long handle, String zip);
}
