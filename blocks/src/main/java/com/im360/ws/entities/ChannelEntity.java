/*
 * Holds a native channel record by handle and mirrors its children in Java lists. Adopting a
 * handle eagerly fetches four handle arrays: child channels, sources, packages and videos. It
 * wraps each handle in an owning entity, and child channels repeat the process, so the whole
 * nested tree is built at construction. Scalar fields are read and written through the handle on
 * every call. The child lists exist only in Java. buildSources regroups the video list into
 * sources and then empties it. The wrapper destroys the native object when it is finalized, but
 * only when it owns the handle.
 */
package com.im360.ws.entities;

import java.util.Vector;

public class ChannelEntity implements IEntity {
	/**
	 * Creates a fresh native object without calling jniInit and leaves all four child lists null.
	 */
	public ChannelEntity() {
		_handle = jniCreate();
		_myHandle = true;
	}
	
	public ChannelEntity(long nativeHandle, boolean takeOwnership) {
		_handle = nativeHandle;
		_myHandle = takeOwnership;
		// A zero handle is stored but nothing is fetched, so every child list stays null.
		if (_handle != 0) {
			jniInit(_handle);
            long[] nativeList = jniGetChannels(_handle);
            // A list is left null when its native array is empty, so each list getter may return
            // null.
            if (nativeList.length > 0) {
            	_channels = new Vector<ChannelEntity>();
                for (int i = 0; i < nativeList.length; ++i) {
	            	ChannelEntity h = new ChannelEntity(nativeList[i], true);
	            	h.takeOwnership();
	                _channels.add(h);
                }
            }
            nativeList = jniGetSources(_handle);
            if (nativeList.length > 0) {
            	_sources = new Vector<SourceEntity>();
                for (int i = 0; i < nativeList.length; ++i) {
	            	SourceEntity h = new SourceEntity(nativeList[i], true);
	            	h.takeOwnership();
	                _sources.add(h);
                }
            }
            nativeList = jniGetPackages(_handle);
            if (nativeList.length > 0) {
            	_packages = new Vector<PackageEntity>();
                for (int i = 0; i < nativeList.length; ++i) {
	            	PackageEntity h = new PackageEntity(nativeList[i], true);
	            	h.takeOwnership();
	                _packages.add(h);
                }
            }
            nativeList = jniGetVideos(_handle);
            if (nativeList.length > 0) {
            	_videos = new Vector<VideoEntity>();
                for (int i = 0; i < nativeList.length; ++i) {
	            	VideoEntity h = new VideoEntity(nativeList[i], true);
	            	h.takeOwnership();
	                _videos.add(h);
                }
            }		
		}
	}
	
	
	/**
	 * A linear scan returns the first source whose id matches, or null. It reads _sources
	 * directly, so that list must be non-null.
	 */
	public SourceEntity findSourceById(long sourceId) 
	{
		SourceEntity src = null;
		for (int i = 0; i < _sources.size(); ++i)  {
			SourceEntity s = _sources.get(i);
			if (s.getSourceId() == sourceId) {
				src = s;
				break;
			}
		}
		return src;
	}
	//Building sources from videos. 
	public void buildSources() 
	{
		// Missing lists are replaced by empty ones first, so the loop and findSourceById also work
		// on a channel loaded without videos or sources.
		if (_videos == null) {
			_videos = new Vector<VideoEntity>();
		}
		if (_sources == null) {
			_sources = new Vector<SourceEntity>();
		}
		for (int i = 0; i < _videos.size(); ++i) {
			VideoEntity v = _videos.get(i);
			// Videos are grouped by source id, and an existing source is reused, whether it came
			// from native code or was created earlier in this loop. For source ids 5, 5, 7 the
			// loop makes two sources, and the first one holds two videos.
			SourceEntity s = findSourceById(v.getSourceId());
			if (s == null) {
				// A new source takes its id, name, description, keywords and location from the
				// first video seen with that id. Its thumbnail, video and package lists start
				// empty.
				s = new SourceEntity();
				s.setThumbnails(new Vector<ThumbnailEntity>());
				s.setVideos(new Vector<VideoEntity>());
				s.setPackages(new Vector<PackageEntity>());
				s.setSourceId(v.getSourceId());
				s.setSourceName(v.getVideoName());
                s.setSourceDescription(v.getVideoDescription());
                s.setSourceKeywords(v.getVideoKeywords());
                s.setSourceCity(v.getVideoCity());
                s.setSourceState(v.getVideoState());
                s.setSourceZip(v.getVideoZip());
                s.setSourceCountry(v.getVideoCountry());
                s.setSourceLatitude(v.getVideoLatitude());
                s.setSourceLongitude(v.getVideoLongitude());
				// Two thumbnails are added in order: the video's normal thumb URL, then its 2x
				// URL.
				ThumbnailEntity t = new ThumbnailEntity();
				t.setThumbnailUrl(v.getVideoThumbUrl());
		        s.getThumbnails().add(t);
		        t = new ThumbnailEntity();
		        t.setThumbnailUrl(v.getVideoThumb2xUrl());
		        s.getThumbnails().add(t);
		        _sources.add(s);
			}
			s.getVideos().add(v);
		}
		// Afterwards each video can be reached only through its source. A second call finds no
		// videos and changes nothing.
		_videos.clear();
	}
	
	@Override
	public long getNativeHandle() {
		return _handle;
	}
	
	/**
	 * Marks the native object as owned, so finalize destroys it.
	 */
	public void takeOwnership() {
		_myHandle = true;
	}
	
	@Override
    protected void finalize() throws Throwable
    {
		// Destroys only a non-zero, owned handle; child entities free their own handles when they
		// are finalized.
		if ((_handle != 0) && _myHandle) {
			jniDestroy(_handle);
		}
        super.finalize();		
    }
	
	
    private long _handle;
    private boolean _myHandle;
    
	private native long jniCreate();
	private native void jniInit(long handle);
    private native long jniDestroy(long handle);
	
	@Override
	public void clear() {
		// Only the native object is cleared; the Java child lists keep their contents.
		jniClear(_handle);
	}

	@Override
	public long getKey() {
		// The channel id serves as the entity key.
		return getChannelId();
	}
	
	private native void jniClear(long handle);
	private native long[] jniGetChannels(long handle);
	private native long[] jniGetSources(long handle);
	private native long[] jniGetPackages(long handle);
	private native long[] jniGetVideos(long handle);
	
	
    /**@nativeRet long*/
    private native long jniGetChannelId(long handle);
    private native void jniSetChannelId(long handle, long value);
    /**@nativeRet String*/
    private native String jniGetChannelName(long handle);
    private native void jniSetChannelName(long handle, String value);
    /**@nativeRet boolean*/
    private native boolean jniGetChannelActive(long handle);
    private native void jniSetChannelActive(long handle, boolean value);
    /**@nativeRet boolean*/
    private native boolean jniGetChannelPublic(long handle);
    private native void jniSetChannelPublic(long handle, boolean value);
    /**@nativeRet String*/
    private native String jniGetChannelDateAdded(long handle);
    private native void jniSetChannelDateAdded(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetChannelDateUpdated(long handle);
    private native void jniSetChannelDateUpdated(long handle, String value);
    /**@nativeRet long*/
    private native long jniGetChannelParentId(long handle);
    private native void jniSetChannelParentId(long handle, long value);
    /**@nativeRet String*/
    private native String jniGetChannelThumbUrl(long handle);
    private native void jniSetChannelThumbUrl(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetJson(long handle);
    private native void jniParseJson(long handle, String json);
    
	
	/**
	 * Each scalar accessor calls native code through the handle on every use; no value is cached
	 * in Java.
	 */
	public long getChannelId() {
		return jniGetChannelId(_handle);
	}

	public void setChannelId(long value) {
		jniSetChannelId(_handle, value);
	}
	
	public String getChannelName() {
		return jniGetChannelName(_handle);
	}

	public void setChannelName(String value) {
		jniSetChannelName(_handle, value);
	}
	
	public boolean getChannelActive() {
		return jniGetChannelActive(_handle);
	}

	public void setChannelActive(boolean value) {
		jniSetChannelActive(_handle, value);
	}
	
	public boolean getChannelPublic() {
		return jniGetChannelPublic(_handle);
	}

	public void setChannelPublic(boolean value) {
		jniSetChannelPublic(_handle, value);
	}
	
	public String getChannelDateAdded() {
		return jniGetChannelDateAdded(_handle);
	}

	public void setChannelDateAdded(String value) {
		jniSetChannelDateAdded(_handle, value);
	}
			
	public String getChannelDateUpdated() {
		return jniGetChannelDateUpdated(_handle);
	}

	public void setChannelDateUpdated(String value) {
		jniSetChannelDateUpdated(_handle, value);
	}
	
	public long getChannelParentId() {
		return jniGetChannelParentId(_handle);
	}

	public void setChannelParentId(long value) {
		jniSetChannelParentId(_handle, value);
	}
	
	public String getChannelThumbUrl() {
		return jniGetChannelThumbUrl(_handle);
	}

	public void setChannelThumbUrl(String value) {
		jniSetChannelThumbUrl(_handle, value);
	}
	
	/**
	 * The child lists live only in Java. The setters replace the reference and leave the native
	 * object untouched.
	 */
	private Vector<ChannelEntity> _channels;
	public Vector<ChannelEntity> getChannels() {
		return _channels; 
	}
	public void setChannels(Vector<ChannelEntity> value) { 
		_channels = value;
	}
	
	private Vector<SourceEntity> _sources;
	public Vector<SourceEntity> getSources() {
		return _sources; 
	}
	public void setSources(Vector<SourceEntity> value) { 
		_sources = value;
	}
	
	private Vector<PackageEntity> _packages;
	public Vector<PackageEntity> getPackages() {
		return _packages; 
	}
	public void setPackages(Vector<PackageEntity> value) { 
		_packages = value;
	}
	
	private Vector<VideoEntity> _videos;
	public Vector<VideoEntity> getVideos() {
		return _videos; 
	}
	public void setVideos(Vector<VideoEntity> value) {
		_videos = value; 
	}
	
	
	@Override
	public String getJson() {
        return jniGetJson(_handle);
	}

	@Override
	public void parseJson(String json) {
		// Parsing updates the native object but does not rebuild the Java child lists built in the
		// constructor.
		jniParseJson(_handle, json);
	}

	
}
