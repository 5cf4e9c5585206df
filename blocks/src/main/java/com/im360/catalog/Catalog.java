/*
 * Gives Java callers one process-wide catalog through which channels, packages and videos are
 * installed, deleted, checked and fetched, with every call forwarded to a native catalog by the
 * handle obtained when the singleton is built. Install and delete calls turn the native integer
 * status into a ResultCode, and return ERROR_INVALID_ENTITY without any native call when the
 * entity argument is null. Single lookups wrap a nonzero native handle in a new entity object.
 * List lookups return null instead of an empty Vector when the native side reports no handles. As
 * an EventDispatcher, the catalog shares the inherited _handle and _myHandle fields.
 */
package com.im360.catalog;

import com.im360.event.EventDispatcher;
import com.im360.ws.entities.ChannelEntity;
import com.im360.ws.entities.PackageEntity;
import com.im360.ws.entities.VideoEntity;

import java.util.Vector;

public class Catalog extends EventDispatcher 
{
    /**
     * Set only by instance(), so after the first call one native catalog serves the whole process.
     */
    static private Catalog _instance = null;

	/**
	 * Private, so instance() is the only way to build a catalog.
	 */
	private Catalog()
	{
	    // Passing handle 0 makes the EventDispatcher constructor skip its own jniInit, so the
	    // handle is fetched and initialised below, after super returns.
	    super(0, true);
	                
	    _handle = jniGetHandle();
	    // Marks the native catalog as owned, which is what lets finalize destroy it.
	    _myHandle = true;
	    
	    // Must run after jniGetHandle, because it needs the handle just stored.
	    jniInit(_handle);
	}	
	
	public long getNativeHandle()
	{
	    return _handle;
	}
    
    /**
     * Synchronized, so two threads making the first call cannot both build a catalog and each run
     * native init.
     */
    static synchronized public Catalog instance()
    {
        if (_instance == null)
        {
            _instance = new Catalog();
        }

        return _instance;
    }	

	@Override
	protected void finalize() throws Throwable 
	{
	    // Destroys only an owned, nonzero handle; a catalog whose handle came back as 0 skips the
	    // native call.
	    if ((_handle != 0) && _myHandle)
	    {
	        jniDestroy(_handle);
	    }
	    
		super.finalize();
	}	
	
	/**
	 * Returns the raw native integer instead of converting it with toResultCode.
	 */
	public int cancelInstall(String absFilePath)
	{
	    return jniCancelInstall(_handle, absFilePath);
	}
	
	/**
	 * Maps native status codes 0 to 8 onto ResultCode by explicit cases, not by ordinal. Any other
	 * value, such as 9 or -1, keeps the initial CODE_UNKNOWN.
	 */
	private ResultCode toResultCode(int code)
	{
		ResultCode result = ResultCode.CODE_UNKNOWN;
		
		switch (code)
		{
			case 0:		result = ResultCode.SUCCESS; 				break;
			case 1:		result = ResultCode.ERROR_ALREADY_INSTALLED;	break;
			case 2:		result = ResultCode.ERROR_INVALID_LICENSE;		break;
			case 3:		result = ResultCode.ERROR_INVALID_PACKAGE;		break;
			case 4:		result = ResultCode.ERROR_PACKAGE_NOT_FOUND; 	break;
			case 5:		result = ResultCode.ERROR_SOURCE_NOT_FOUND;		break;
			case 6:		result = ResultCode.ERROR_ENTITY_NOT_FOUND;		break;
			case 7:		result = ResultCode.ERROR_INVALID_ENTITY;		break;
			case 8:		result = ResultCode.ERROR_FAILED;				break;
		}
		
		return result;
	}
	
	/**
	 * A null channel short-circuits to ERROR_INVALID_ENTITY. Otherwise the channel's native handle
	 * is passed, and the native status is converted, so a native 1 comes back as
	 * ERROR_ALREADY_INSTALLED.
	 */
	public ResultCode installChannel(ChannelEntity channel)
	{
		ResultCode result = ResultCode.ERROR_INVALID_ENTITY;
		
		if (channel != null)
		{
			result = toResultCode(jniInstallChannel(_handle, channel.getNativeHandle()));
		}
		
		return result;
	}
	
	/**
	 * Returns null when the native lookup yields handle 0, otherwise a ChannelEntity built on that
	 * handle. searchDepth, packageLimit and videoLimit go to the native side unchanged.
	 */
	public ChannelEntity getChannel(long id, int searchDepth, int packageLimit, int videoLimit)
	{
		ChannelEntity entity = null;
		long handle = jniGetChannel(_handle, id, searchDepth, packageLimit, videoLimit);
		
		if (handle != 0)
		{
			entity = new ChannelEntity(handle, true);
		}
		
		return entity;
	}
	
	/**
	 * Same null guard as installChannel. absFilePath is passed through unchecked.
	 */
	public ResultCode installPackage(String absFilePath, PackageEntity packageEntity)
	{
		ResultCode result = ResultCode.ERROR_INVALID_ENTITY;
		
		if (packageEntity != null)
		{
			result = toResultCode(jniInstallPackage(_handle, absFilePath, packageEntity.getNativeHandle()));
		}
		
		return result;
		
	}
	
	/**
	 * Applies no Java-side check to id, so the converted native status alone decides the result.
	 */
	public ResultCode deletePackage(long id)
	{
		return toResultCode(jniDeletePackage(_handle, id));		
	}
	
	public ResultCode deletePackagesInChannel(ChannelEntity channel)
	{
		ResultCode result = ResultCode.ERROR_INVALID_ENTITY;
		
		if (channel != null)
		{
			result = toResultCode(jniDeletePackagesInChannel(_handle, channel.getNativeHandle()));
		}
		
		return result;
	}
	
	/**
	 * Returns the native answer directly, with no ResultCode involved.
	 */
	public boolean isPackageInstalled(long id)
	{
	    return jniIsPackageInstalled(_handle, id);
	}
	
	public PackageEntity getPackage(long id)
	{
		PackageEntity packageEntity = null;
		
		long handle = jniGetPackage(_handle, id);
		
		if (handle != 0)
		{
			packageEntity = new PackageEntity(handle, true);
		}
		
		return packageEntity;
	}
	
	/**
	 * Returns null, not an empty Vector, when the native array is empty, so callers must
	 * null-check. Otherwise it holds one ChannelEntity per handle, in native order.
	 */
	public Vector<ChannelEntity> getPackageChannels(long id, boolean includeChildren)
	{
		Vector<ChannelEntity> results= null;
		long[] handles = jniGetPackageChannels(_handle, id, includeChildren);
		
		if (handles.length == 0)
		{
			results = null;
		}
		else
		{
			results = new Vector<ChannelEntity>();
			ChannelEntity entity;
			
			for (int i = 0; i < handles.length; ++i)
			{
				entity = new ChannelEntity(handles[i], true);
				results.add(entity);
			}
		}
		
		return results;			
	}
	
	/**
	 * Each PackageEntity is built with true, and takeOwnership() is then called on it before it is
	 * added. An empty native array yields null.
	 */
	public Vector<PackageEntity> getPackages()
	{
		Vector<PackageEntity> results= null;
		long[] handles = jniGetPackages(_handle);
		
		if (handles.length == 0)
		{
			results = null;
		}
		else
		{
			results = new Vector<PackageEntity>();
			PackageEntity entity;
			
			for (int i = 0; i < handles.length; ++i)
			{
				entity = new PackageEntity(handles[i], true);
				entity.takeOwnership();
				results.add(entity);
			}
		}
		
		return results;					
	}
	
	/**
	 * Same shape as getPackages, limited to the channel with this id.
	 */
	public Vector<PackageEntity> getChannelPackages(long id)
	{
		Vector<PackageEntity> results= null;
		long[] handles = jniGetChannelPackages(_handle, id);
		
		if (handles.length == 0)
		{
			results = null;
		}
		else
		{
			results = new Vector<PackageEntity>();
			PackageEntity entity;
			
			for (int i = 0; i < handles.length; ++i)
			{
				entity = new PackageEntity(handles[i], true);
				entity.takeOwnership();
				results.add(entity);
			}
		}
		
		return results;					
	}
	
	/**
	 * Count comes straight from native code and is not derived from getPackages.
	 */
	public long getInstalledPackageCount()
	{
		return jniGetInstalledPackageCount(_handle);
	}
	
	/**
	 * Mirrors installPackage for videos: a null entity gives ERROR_INVALID_ENTITY, and the native
	 * status is converted otherwise.
	 */
	public ResultCode installVideo(String absFilePath, VideoEntity videoEntity)
	{
		ResultCode result = ResultCode.ERROR_INVALID_ENTITY;
		
		if (videoEntity != null)
		{
			result = toResultCode(jniInstallVideo(_handle, absFilePath, videoEntity.getNativeHandle()));
		}
		
		return result;
		
	}
	
	public ResultCode deleteVideo(long id)
	{
		return toResultCode(jniDeleteVideo(_handle, id));		
	}
	
	/**
	 * A null channel gives ERROR_INVALID_ENTITY without touching native code.
	 */
	public ResultCode deleteVideosInChannel(ChannelEntity channel)
	{
		ResultCode result = ResultCode.ERROR_INVALID_ENTITY;
		
		if (channel != null)
		{
			result = toResultCode(jniDeleteVideosInChannel(_handle, channel.getNativeHandle()));
		}
		
		return result;
	}
	
	public boolean isVideoInstalled(long id)
	{
	    return jniIsVideoInstalled(_handle, id);
	}
	
	public VideoEntity getVideo(long id)
	{
		VideoEntity videoEntity = null;
		
		long handle = jniGetVideo(_handle, id);
		
		if (handle != 0)
		{
			videoEntity = new VideoEntity(handle, true);
		}
		
		return videoEntity;
	}
	
	/**
	 * Like getPackageChannels, except that each ChannelEntity also has takeOwnership() called on
	 * it. Returns null when no handles come back.
	 */
	public Vector<ChannelEntity> getVideoChannels(long id, boolean includeChildren)
	{
		Vector<ChannelEntity> results= null;
		long[] handles = jniGetVideoChannels(_handle, id, includeChildren);
		
		if (handles.length == 0)
		{
			results = null;
		}
		else
		{
			results = new Vector<ChannelEntity>();
			ChannelEntity entity;
			
			for (int i = 0; i < handles.length; ++i)
			{
				entity = new ChannelEntity(handles[i], true);
				entity.takeOwnership();
				results.add(entity);
			}
		}
		
		return results;					
	}
	
	/**
	 * Wraps every native video handle in an owned VideoEntity, or returns null for an empty array.
	 */
	public Vector<VideoEntity> getVideos()
	{
		Vector<VideoEntity> results= null;
		long[] handles = jniGetVideos(_handle);
		
		if (handles.length == 0)
		{
			results = null;
		}
		else
		{
			results = new Vector<VideoEntity>();
			VideoEntity entity;
			
			for (int i = 0; i < handles.length; ++i)
			{
				entity = new VideoEntity(handles[i], true);
				entity.takeOwnership();
				results.add(entity);
			}
		}
		
		return results;		
	}
	
	/**
	 * Same as getVideos, limited to the channel with this id.
	 */
	public Vector<VideoEntity> getChannelVideos(long id)
	{
		Vector<VideoEntity> results= null;
		long[] handles = jniGetChannelVideos(_handle, id);
		
		if (handles.length == 0)
		{
			results = null;
		}
		else
		{
			results = new Vector<VideoEntity>();
			VideoEntity entity;
			
			for (int i = 0; i < handles.length; ++i)
			{
				entity = new VideoEntity(handles[i], true);
				entity.takeOwnership();
				results.add(entity);
			}
		}
		
		return results;					
	}
	
	public long getInstalledVideoCount()
	{
		return jniGetInstalledVideoCount(_handle);
	}	
	
	/**
	 * Every native call except jniGetHandle takes the catalog handle first; these signatures must
	 * stay in step with the native library.
	 */
	private native int jniCancelInstall(long handle, String absFilePath);
	private native long jniGetHandle();
	private native void jniInit(long handle);
	private native void jniDestroy(long handle);
	private native int jniInstallChannel(long catalogHandle, long channelHandle);
	private native long jniGetChannel(long catalogHandle, long channelId, int searchDepth, int packageLimit, int videoLimit);
	private native int jniInstallPackage(long catalogHandle, String absFilePath, long packageHandle);
	private native int jniDeletePackage(long catalogHandle, long id);
	private native int jniDeletePackagesInChannel(long catalogHandle, long channelHandle);	
	private native boolean jniIsPackageInstalled(long catalogHandle, long id);	
	private native long jniGetPackage(long catalogHandle, long id);	
	private native long[] jniGetPackageChannels(long handle, long id, boolean includeChildren);
	private native long[] jniGetPackages(long handle);
	private native long[] jniGetChannelPackages(long catalogHandle, long channelId);
	private native long jniGetInstalledPackageCount(long catalogHandle);	
	private native int jniInstallVideo(long catalogHandle, String absFilePath, long videoHandle);
	private native int jniDeleteVideo(long catalogHandle, long id);
	private native int jniDeleteVideosInChannel(long catalogHandle, long channelHandle);	
	private native boolean jniIsVideoInstalled(long catalogHandle, long id);	
	private native long jniGetVideo(long catalogHandle, long id);	
	private native long[] jniGetVideoChannels(long handle, long id, boolean includeChildren);
	private native long[] jniGetVideos(long handle);
	private native long[] jniGetChannelVideos(long catalogHandle, long channelId);
	private native long jniGetInstalledVideoCount(long catalogHandle);	
	
	
	
	/**
	 * Constant order happens to follow native codes 0 to 8, but toResultCode maps them explicitly.
	 * CODE_UNKNOWN comes only from unmatched codes, and ERROR_INVALID_ENTITY also comes from null
	 * arguments.
	 */
	public enum ResultCode 
	{
		SUCCESS,
		ERROR_ALREADY_INSTALLED,
		ERROR_INVALID_LICENSE,
		ERROR_INVALID_PACKAGE,
		ERROR_PACKAGE_NOT_FOUND,
		ERROR_SOURCE_NOT_FOUND,
		ERROR_ENTITY_NOT_FOUND,
		ERROR_INVALID_ENTITY,
		ERROR_FAILED,
		CODE_UNKNOWN,
	};	
	

}
