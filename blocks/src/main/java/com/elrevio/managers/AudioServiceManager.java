package com.elrevio.managers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.elrevio.AppResource;
import com.elrevio.services.AudioPlayService;

import java.util.Stack;

/**
 * Manages the bound AudioPlayService for looping sounds, plus outside MediaPlayers that stop-all
 * must also stop.
 */
public class AudioServiceManager {

	/** The shared instance. */
	private static AudioServiceManager mInstance;
	
	/** The Audio Play Service. */
	private AudioPlayService mService = null; 
	
	/** The Audio Service Binder. */
	private AudioPlayService.AudioServiceBinder mBinder = null; 

	/** The connection. */
	private ServiceConnection	mConnection = null;
	
	/** The context. */
	private Context mContext = null;
	
	/** The is audio service connected. */
	private boolean mIsAudioServiceConnected = false;
	
	/** The media player stack. Holds media players not backed by the audio play service, so that
	 * the 'stop' ALL event can stop them as well. */
	private Stack<MediaPlayer> mMediaPlayerStack = null;

	/**
	 * Gets the single instance of AudioServiceManager.
	 *
	 * @return single instance of AudioServiceManager
	 */
	public static AudioServiceManager getInstance() {
		if (mInstance == null) {
			mInstance = new AudioServiceManager();
		}
		return mInstance;
	}

	/**
	 * Start audio service.
	 *
	 * @param source the source
	 */
	public void startAudioService(final String source){
		
		// mContext is first set here; pause or stop called before any start do nothing.
		mContext = AppResource.getInstance().getApplicationContext();
		
		if(PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("play_sounds", true)) {
			// Start service in Play Audio only if service connection is not established for Audio Play Service. 
			if(mService == null && mConnection == null){
				// Create an Intent to launch manually an Audio Play Service.
				Intent intent = new Intent("com.elrevio.services.AUDIO_PLAY_SERVICE");
				// Since Android 5 a service intent must name its package.
				intent.setPackage(mContext.getPackageName());
				
				// Bind Audio Play Service only if service connection is not established.
				if (!mIsAudioServiceConnected) {
					// Set before the bind completes, so repeated starts during binding do not bind
					// twice; sources requested in that window are not played.
					mIsAudioServiceConnected = true;
					mConnection = new ServiceConnection() {

						@Override
						public void onServiceDisconnected(ComponentName name) {
							LogMgr.info(AppResource.class.getSimpleName(), "Service Unbound ");
						}

						@Override
						public void onServiceConnected(ComponentName name, IBinder service) {
							
							// Save binder in AudioPlayServiceBinder instance so that the main thread can talk to service thread.
							mBinder = (AudioPlayService.AudioServiceBinder)service;

							// Save Audio Play Service instance to communicate.
							mService = mBinder.getService();
							
							// Play audio
							mService.playAudioStream(source);
							
						}
					};
					
					// Bind Audio Play Service.
					mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
					
					// Start up Audio Play Service.
					mContext.startService(intent);
				}
			}else if(mService != null){
				// When Audio Service is already running, talk to it through `mService` to start the audio play stream.
				mService.playAudioStream(source);
			}
		}
		
	}
	
	/**
	 * Pause audio service.
	 *
	 * @param source the source
	 */
	public void pauseAudioService(final String source){
		
		// Check if background music is enabled.
	    if(mContext != null && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("play_sounds", true)){
	    	// Pause and stop do nothing until onServiceConnected has set mService.
	    	if(mService != null &&  mConnection != null && mIsAudioServiceConnected){
	    		mService.pauseAudioStream(source);
	    	}
		}else{
			LogMgr.info("AudioPlayServiceManager", "AudioPlayService could not be found");
		}
		
	}
	
	/**
	 * Stop audio service.
	 *
	 * @param source the source
	 */
	public void stopAudioService(final String source){
		
		// Check if background music is enabled.
		if(mContext != null && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("play_sounds", true)){
			// Stop is sent only for a source the service reports as playing.
			if(mService != null &&  mConnection != null && mIsAudioServiceConnected && mService.isPlaying(source)){
				mService.stopAudioStream(source);
			}
		}
		
	}

	/** Adds an existing media player. Used in case this manager needs to handle another media player 
	 * instance irrespective of the audio play service instance.
	 * @param inMediaPlayer The media player we wish to hold on to.
	 */
	public void addExistingMediaPlayer(MediaPlayer inMediaPlayer) {

		LogMgr.info("AudioServiceManager","addExistingMediaPlayer() called.  Adding an existing MediaPlayer to our stack so we can use the STOP ALL event later");
		
		// Players are only added; stopAllAudioService is what removes them.
		if (mMediaPlayerStack == null) {
			
			mMediaPlayerStack = new Stack<MediaPlayer>();
			
		}
		mMediaPlayerStack.push(inMediaPlayer);
	}
	
	/** Pause all streams */
	public void pauseAllAudioService() {
		
		if (mService != null) {	
			mService.pauseAllStreams();
		}
	}
	
	/** Stop all streams */
	public void stopAllAudioService() {
		
		if (mService != null) {	
			mService.stopAllStreams();
		}
		
		// Stop all of the media players of which the AudioPlayService has no knowledge
		if (mMediaPlayerStack != null) {
			// Each registered player is popped and stopped once, so a later stop-all does not stop
			// it again.
			while (!mMediaPlayerStack.isEmpty()) {
				LogMgr.info("AudioServiceManager", "stopAllAudioService() called and we're stopping an additional media player which was registered with us");
				MediaPlayer tmpMediaPlayer = mMediaPlayerStack.pop();
				tmpMediaPlayer.stop();
			}
		}

	}
		
}
