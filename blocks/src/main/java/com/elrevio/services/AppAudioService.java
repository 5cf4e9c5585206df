/*
 * Plays one audio source at a time in an Android service that a client binds to and drives with
 * Messenger messages, and that notification buttons reach through start intents. The client passes
 * its own Messenger in the "MESSENGER" bind extra. IncomingHandler turns requests into calls to
 * playAudio/scooterPlayAudio, setPlaySpeed, setPlayPosition and releaseAudio, and state goes back
 * through sendMessage. A static MediaPlayer is built per track, prepared asynchronously, started
 * in onPrepared, and torn down by releaseAudio on completion, error, focus loss or stop. While
 * playing, the handler reposts a position tick to itself every second, and a media-style
 * notification is shown only when the App's background-audio setting is on.
 */
package com.elrevio.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.elrevio.AppResource;
import com.elrevio.R;
import com.elrevio.SplashScreenActivity;
import com.elrevio.managers.AudioMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Implements the MediaPlayer and audio-focus callbacks itself, so every player created here
 * registers this instance as its listener.
 */
public class AppAudioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, AudioManager.OnAudioFocusChangeListener {
	public static final String TAG = AppAudioService.class.getSimpleName();

	/**
	 * Keys of the Bundle carried by incoming messages; IncomingHandler reads the URL, speed, album
	 * and song keys.
	 */
	public static final String MSG_BUNDLE_KEY_PLAY_URL = "playUrl";
	public static final String MSG_BUNDLE_KEY_PLAY_SPEED = "playSpeed";
	public static final String MSG_BUNDLE_KEY_RW_FF = "rwFF";
	public static final String MSG_BUNDLE_KEY_PLAY_ALBUM="albumName";
	public static final String MSG_BUNDLE_KEY_PLAY_SONG="songName";
	/**
	 * Set from each play request and shown in the notification; an empty album name makes the
	 * title fall back to the app label.
	 */
	protected String mActiveAlbumNameForStatusBar="";
	protected String mActiveSongNameForStatusBar="";

	/**
	 * Request codes a client sends; MSG_STOP, MSG_STOP_FOREGROUND_SERVICE and MSG_PLAY_ALL_SCOOTER
	 * below are requests too.
	 */
	public static final int MSG_PLAY_URL = 0;
	public static final int MSG_PLAY_SPEED = 1;
	public static final int MSG_PLAY_POSITION = 2;
	public static final int MSG_RW_FF = 3;

	/**
	 * Reply codes sent to the client's messenger, with the value in arg1 where noted;
	 * MSG_SEND_PLAYBACK_POSITION is also the self-posted one-second tick.
	 */
	public static final int MSG_SEND_PLAYBACK_POSITION = 4;		//how far in playback we are
	public static final int MSG_SEND_READY_TO_PLAY = 5;			//0=not ready, 1=ready
	public static final int MSG_SEND_PLAYBACK_DURATION = 6;   	//how long is playback
	public static final int MSG_SEND_PLAYBACK_STARTED = 7;		//player in state of playing
	public static final int MSG_SEND_PLAYBACK_COMPLETED = 8;	//playback completed
	public static final int MSG_SEND_PLAYBACK_SPEED = 9;		//0=paused, 1=playing
	public static final int MSG_SEND_PLAYBACK_URL = 10;			//which URL
	public static final int MSG_SEND_PLAYBACK_ERROR = 11;		//some error with player
	public static final int MSG_STOP = 12;
	
	public static final int MSG_STOP_FOREGROUND_SERVICE = 13;
	public static final int MSG_PLAY_ALL_SCOOTER=14;

	/**
	 * Rewind/fast-forward step in milliseconds per unit of speed and the delay between repeated
	 * steps, e.g. speed -3 seeks back 300 ms every 100 ms.
	 */
	public static final int DEFAULT_SYNC_TIME = 100;

	public static final int NOTIFICATION_ID = 123890209;
	public static final String NOTIFICATION_BUNDLE_FROM_KEY="notificationFromKey";
	/**
	 * Static so isPlayingAudio can answer without a service instance; null whenever no track is
	 * loaded.
	 */
	protected static MediaPlayer mMediaPlayer;
	protected String mActiveAudioUrl;

	/**
	 * Last duration sent to the client, in ms; reset to 0 by releaseAudio so the next track's
	 * duration is always sent.
	 */
	protected int mDuration;
	/**
	 * Set only when a transient focus loss paused or ducked playback, so regaining focus resumes
	 * only in that case.
	 */
	protected boolean mIsPausedByAudioListener;
	/**
	 * Set after onPrepared starts playback; the first position tick past one second clears it and
	 * reports ready and started.
	 */
	protected boolean mIsPrepared;
	protected WifiManager.WifiLock mWifiLock;
	/**
	 * Null until onBind reads the App setting; only TRUE lets startNotification post anything.
	 */
	private Boolean isForegroundService;
	protected String mAudioUrl;
	protected String mAppName;
	/**
	 * Created once in onBind; besides client requests it carries the delayed position ticks and
	 * rewind/fast-forward repeats.
	 */
	Handler inHandler;
	Messenger inMessenger;
	/**
	 * The bound client's messenger; while null every reply is dropped.
	 */
	private Messenger outMessenger;
	public static NotificationCompat.MediaStyle mNotificationStyle;
	public static boolean isPlayingAudio(){
		return (mMediaPlayer!=null) ? mMediaPlayer.isPlaying() : false; 
	}

	@Override
	public void onDestroy() {
		releaseAudio();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Notification buttons start the service with an action string; a start without one counts
		// as a plain start and clears any leftover notification.
		boolean startedFromLockScreen=intent!=null && intent.getAction()!=null;
		if (!startedFromLockScreen){
			stopNotification();
		}
		// Created once and held only while playing: resumeAudio acquires it, pauseAudio and
		// releaseAudio release it.
		if (mWifiLock == null) {
			mWifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "esLock");
		}
		if (mAppName == null) {
			PackageManager packMan = getPackageManager();
			ApplicationInfo applicationInfo = null;
			try {
				// The label falls back to an empty string when the package is not found.
				applicationInfo = getPackageManager().getApplicationInfo(AppResource.getInstance().getPackageName(), 0);
			} catch (final PackageManager.NameNotFoundException e) {
			}
			mAppName = (String) (applicationInfo != null ? packMan.getApplicationLabel(applicationInfo) : "");
		}
		// Button actions need a loaded player; the notification is reposted afterwards because
		// pauseAudio cancels it, e.g. tapping Pause cancels it and this repost shows a Play
		// button.
		if (startedFromLockScreen && mMediaPlayer != null){
			handleLockScreenControls(intent);
			startNotification();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void setActiveAlbumNameForStatusBar(String inName){
		mActiveAlbumNameForStatusBar=inName;
	}
	public void setActiveSongNameForStatusBar(String inName){
		mActiveSongNameForStatusBar=inName;
	}

	public IBinder onBind(Intent intent) {
		// isForegroundService stays null if the App is not loaded yet. startNotification shows
		// nothing while it is null, so the notification depends on it being set here first.
		if (isForegroundService == null){
			App app = AppResource.getInstance().getApp();
			if (app!=null) isForegroundService = app.isAudioPlaysInBackground();
		}

		// Built only once, so rebinding returns the same messenger, while each bind carrying a
		// MESSENGER extra replaces outMessenger.
		if (inHandler == null){
			inHandler = new IncomingHandler();
			inMessenger = new Messenger(inHandler);
		}
		Bundle bundle=intent.getExtras();
		if (bundle!=null) outMessenger = (Messenger)bundle.get("MESSENGER"); //get Messenger from client
		return inMessenger.getBinder();
	}

	/**
	 * A blank URL tells the client it is not ready and tears everything down; otherwise the URL is
	 * kept so resumeAudio can reopen it after a release.
	 */
	public void playAudio(String url) {
		if(TextUtils.isEmpty(url)) {
			sendReadyToPlay(false);
			releaseAudio();
			LogMgr.warn(TAG,"Play Audio url blank");
		} else {
			mActiveAudioUrl = url;
			initMediaPlayer(url);
		}
	}

	/**
	 * Same as playAudio, but the source may also be a raw resource or asset name, resolved in
	 * scooterNewInitMediaPlayer.
	 */
	public void scooterPlayAudio(String url)
	{
		if(TextUtils.isEmpty(url))
		{
			sendReadyToPlay(false);
			releaseAudio();
			LogMgr.warn(TAG,"Play Audio url blank");
		}
		else 
		{
			mActiveAudioUrl = url;
			scooterNewInitMediaPlayer(url);
		} 
	} 

    /**
     * The speed is truncated to int first: 0.5 becomes 0 and pauses, 1.7 becomes 1 and resumes, -2
     * seeks back 200 ms steps repeatedly.
     */
    protected void setPlaySpeed(float newSpeed){
    	switch ((int)newSpeed){
    	case 0:
        	pauseAudio();
    		break;
    	case 1:
    		resumeAudio(); //opposite of pause
			sendReadyToPlay(true);
    		break;
    	default:
    		rewFFAudio((int)(DEFAULT_SYNC_TIME * newSpeed));
    		break;
    	}
    }

	/**
	 * Reports the duration if changed, then the position in whole seconds; with recursive set and
	 * the player playing it queues one tick a second later, which handleMessage routes back here,
	 * so the loop ends once playback stops or releaseAudio removes the pending tick.
	 */
	protected void sendPlayPosition(boolean recursive){
		if (mMediaPlayer!=null && outMessenger!=null){
			sendPlayBackDuration();
			Message msg = getDefaultMsg(false);
			msg.what=MSG_SEND_PLAYBACK_POSITION;
			msg.arg1=mMediaPlayer.getCurrentPosition()/1000;
			sendMessage(msg);
			// Waits for a position of at least one second, e.g. 800 ms gives arg1 0 and nothing is
			// sent, 1500 ms gives 1 and ready/started go out once.
			if (mIsPrepared && msg.arg1 >0){
				mIsPrepared=false;
				sendReadyToPlay(true);
				sendPlayBackStarted();
			}
			if (recursive && mMediaPlayer.isPlaying()){
				// Removing first keeps at most one tick queued even when several paths restart the
				// loop.
				inHandler.removeMessages(MSG_SEND_PLAYBACK_POSITION);
				msg = getDefaultMsg(false);
				msg.what=MSG_SEND_PLAYBACK_POSITION;
				inHandler.sendMessageDelayed(msg, 1000);
			}
		}
	}

	protected void sendError() {
		sendMessage(MSG_SEND_PLAYBACK_ERROR);
	}

    protected void sendReadyToPlay(boolean inValue){
		sendMessage(MSG_SEND_READY_TO_PLAY, (inValue) ? 1 :0);
    }

	protected void sendPlayBackDuration(){
		if (mMediaPlayer != null){
			int tempDuration=mMediaPlayer.getDuration();
			// A zero duration is resent on every call; any other value only when it changes, sent
			// in seconds, e.g. 215400 ms as 215.
			if (tempDuration==0 || tempDuration!=mDuration){ //duration changed, notify Client
				mDuration=tempDuration;
				sendMessage(MSG_SEND_PLAYBACK_DURATION, mDuration/1000);
			}
		}
	}

	protected void sendPlayBackStarted(){
		sendMessage(MSG_SEND_PLAYBACK_STARTED);
	}

	protected void sendPlayBackResumed(){
		sendMessage(MSG_SEND_PLAYBACK_SPEED, 1);
	}

	protected void sendPlayBackPaused(){
		sendMessage(MSG_SEND_PLAYBACK_SPEED, 0);
	}

	protected void sendPlayBackCompleted(){
		sendMessage(MSG_SEND_PLAYBACK_COMPLETED);
	}

	protected void sendMessage(int msgNum, int arg1){
		Message msg = getDefaultMsg(false);
		msg.what=msgNum;
		msg.arg1=arg1;
		sendMessage(msg);					
	}

	protected void sendMessage(int msgNum){
		Message msg = getDefaultMsg(false);
		msg.what=msgNum;
		sendMessage(msg);					
	}

	/**
	 * All replies pass through here; on RemoteException the client is dropped if the app is
	 * paused, otherwise the messenger from AudioMgr replaces it and the same message is sent again
	 * through this method.
	 */
	protected void sendMessage(Message msg){ //single send method
		if (outMessenger!=null) {
			try {
				outMessenger.send(msg);
			} catch (RemoteException e) {
				LogMgr.debug(TAG, "OutMessenger empty. Most likely because app was shut down while service still running");
				if (AppResource.getInstance().isAppPaused()){
					outMessenger = null; //app is quitting. It's ok for outMessenger to be null now
				} else {
					outMessenger=AudioMgr.getMessenger(); //app is in memory, we should continue to send messages
					sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Seeks only while strictly inside the track, clamping to 0..duration, e.g. position 5000 with
	 * step -200 seeks to 4800; it then queues the same step after 100 ms, so seeking repeats until
	 * an edge is reached or another request removes MSG_RW_FF.
	 */
	protected void rewFFAudio(int addByposition){
		if (mMediaPlayer != null){ //get current
			int currentPos=mMediaPlayer.getCurrentPosition();
			int duration=mMediaPlayer.getDuration();
			if (currentPos<duration && currentPos>0){
				currentPos+=addByposition;
				if (currentPos>duration){
					currentPos=duration;
				} else if (currentPos<0){
					currentPos=0;
				}
				setPlayPosition(currentPos, true);
				inHandler.removeMessages(MSG_RW_FF);
				Message msg= Message.obtain();
				msg.what=MSG_RW_FF;
				msg.arg1 = addByposition;
				inHandler.sendMessageDelayed(msg, DEFAULT_SYNC_TIME);
			}
		}
	}

	/**
	 * Positions from MSG_PLAY_POSITION arrive in seconds, e.g. 90 becomes seekTo(90000);
	 * rewFFAudio passes milliseconds.
	 */
	protected void setPlayPosition(int sec, boolean isMilliseconds){
		if (mMediaPlayer != null){
			int position=(isMilliseconds) ? sec : sec * 1000;
			mMediaPlayer.seekTo(position);
		}
	}
	
    /**
     * Acts only while playing; the position loop then ends at its next tick because isPlaying is
     * false.
     */
    public void pauseAudio() {
		if ((mMediaPlayer != null) && mMediaPlayer.isPlaying()) {
			if (mWifiLock != null && mWifiLock.isHeld()) {
				mWifiLock.release();
			}
			mMediaPlayer.pause();
			sendPlayBackPaused();
			stopNotification();
		}
    }

    /**
     * Also starts playback after onPrepared; focus is requested before start, the notification is
     * reposted to show the Pause button, and the position loop restarts.
     */
    public void resumeAudio() {
		if (mMediaPlayer != null) {
			if (!mMediaPlayer.isPlaying()) {
                getAudioFocus();
                mMediaPlayer.start();
				startNotification();
				sendPlayBackResumed();
				sendPlayPosition(true);
                if (mWifiLock != null && !mWifiLock.isHeld()) {
                    mWifiLock.acquire();
                }
			}
		} else if (mActiveAudioUrl!=null){
            // No player means the last track was released, so it is reopened through playAudio and
            // begins again once prepared.
            playAudio(mActiveAudioUrl);
        }
    }

	/**
	 * The pending tick is removed before the final position is sent, and the player is stopped and
	 * released last, after the lock and focus; a second call with no player still reports not
	 * ready and abandons focus.
	 */
	protected void releaseAudio() {
		stopNotification(); 
		mDuration = 0;
		if (inHandler!=null){
			inHandler.removeMessages(MSG_SEND_PLAYBACK_POSITION);
		}
		sendPlayPosition(false);
		sendReadyToPlay(false);
		if (mWifiLock != null && mWifiLock.isHeld()) {
			mWifiLock.release();
		}
		releaseAudioFocus();
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			sendPlayBackPaused();
		}
	}

	private void startNotification() {
		// Posts the notification with a fixed id, so each call replaces the previous one instead
		// of adding another.
		if (Boolean.TRUE.equals(isForegroundService)){
			Intent resultIntent = new Intent(this, SplashScreenActivity.class);

            Bundle bundle=new Bundle();
            bundle.putString(NOTIFICATION_BUNDLE_FROM_KEY,TAG);
            resultIntent.putExtras(bundle);

		    // Tapping the notification opens SplashScreenActivity with an extra whose value is
		    // this service's TAG.
		    PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext());
			notification.setTicker("").setSmallIcon(R.drawable.icon).setOngoing(true).setDefaults(Notification.FLAG_NO_CLEAR); // build ongoing notification
			
			mNotificationStyle = new NotificationCompat.MediaStyle();

			notification.setStyle(mNotificationStyle);
            
			notification.setVisibility(Notification.VISIBILITY_PUBLIC); // show on device lock screen	

			String statusBarLineOne=mAppName;
			if (!mActiveAlbumNameForStatusBar.isEmpty()){
				statusBarLineOne=mActiveAlbumNameForStatusBar;
			}
			String statusBarLineTwo="";
			if (!mActiveSongNameForStatusBar.isEmpty()){
				statusBarLineTwo=mActiveSongNameForStatusBar;
			}
			
			notification.setContentTitle(statusBarLineOne).setContentText(statusBarLineTwo).setContentIntent(pi); // action on click
			notification.addAction(generateAction(android.R.drawable.ic_media_rew, "Rewind", ACTION_REWIND)); //rewind button

			// pause/play button
			if (mMediaPlayer.isPlaying()) {
				notification.addAction(generateAction(android.R.drawable.ic_media_pause, "Pause", ACTION_PAUSE));
			} else {
				notification.addAction(generateAction(android.R.drawable.ic_media_play, "Play", ACTION_PLAY));
			}
			notification.addAction(generateAction(android.R.drawable.ic_media_ff, "Forward", ACTION_FAST_FORWARD));

			// three buttons shown
            mNotificationStyle.setShowActionsInCompactView(0, 1, 2);

			NotificationManager nm = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

			nm.notify(NOTIFICATION_ID, notification.build());
		}
	}
	public static final String ACTION_REWIND = "action_rewind";
	public static final String ACTION_PLAY = "action_play";
	public static final String ACTION_PAUSE = "action_pause";
	public static final String ACTION_FAST_FORWARD = "action_fast_foward";
	/**
	 * Each button starts this service with its action string; the intents share request code 1 but
	 * differ in action, so Android keeps a separate PendingIntent per button.
	 */
	private NotificationCompat.Action generateAction(int icon, String title, String intentAction) {
		Intent intent = new Intent(getApplicationContext(), AppAudioService.class);
		intent.setAction(intentAction);
		PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, 0);
		return new NotificationCompat.Action.Builder(icon, title, pendingIntent).build();
	}

	/**
	 * Static and using AppResource's context, so it can be called with no service instance.
	 */
	public static void stopNotification() {
		NotificationManager nm = (NotificationManager)AppResource.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTIFICATION_ID);
	}

	/**
	 * Buttons move 30 seconds; rewind happens only past 30 s, e.g. 45000 ms goes to 15000 while
	 * 20000 ms stays put. Actions match case-insensitively.
	 */
	private void handleLockScreenControls(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

		String action = intent.getAction();
		LogMgr.debug(TAG, "Action: " + action);

		final int seekOffset = 30000;
		int currentPostition = mMediaPlayer.getCurrentPosition();

		if (action.equalsIgnoreCase(ACTION_PLAY)) {
			resumeAudio();
		} else if (action.equalsIgnoreCase(ACTION_PAUSE)) {
			pauseAudio();
		} else if (action.equalsIgnoreCase(ACTION_FAST_FORWARD)) {
			// Fast forwards 30 seconds
			mMediaPlayer.seekTo(currentPostition + seekOffset);
		} else if ((currentPostition > seekOffset) && action.equalsIgnoreCase(ACTION_REWIND)) {
			// Rewinds 30 seconds
			mMediaPlayer.seekTo(currentPostition - seekOffset);
		}
	}

	/**
	 * Source order: on pre-4.1 devices a /data/data path is opened as a file descriptor; a valid
	 * URL is used as a URI; otherwise the text after the last slash is looked up as a raw
	 * resource, then as an assets file.
	 */
	private void scooterNewInitMediaPlayer(String inUrl){
		if (mMediaPlayer != null){
			releaseAudio();
		} 
		mMediaPlayer = getNewMediaPlayer();
		try {
			//Scooter loads media from a url in URL String format,
			//from the raw folder in URI format,
			//or from the assets folder in FileDescriptor format.
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && inUrl.startsWith("/data/data")) {
				//for devices before 4.1
				File file = new File(inUrl);
			    // setDataSource(FileDescriptor) lets the caller close the descriptor once it
			    // returns, so the stream is closed right away.
			    FileInputStream inputStream = new FileInputStream(file);
			    mMediaPlayer.setDataSource(inputStream.getFD());
			    inputStream.close();	
			} else {
				boolean urlValid=URLUtil.isValidUrl(inUrl);
				String tmpFName = null;
				Uri tmpUri;
				
				if(urlValid){	
					tmpUri=Uri.parse(inUrl);
				} else {
		   	 		tmpFName = getFilenameOnlyNoExtFromUrl(inUrl);
		   	 		tmpUri=getUriForAssetInRawFolder(tmpFName);
				}
	   
	   	 		if (tmpUri!=null){
		   	 		//url or resource file in raw folder
		   	 		mMediaPlayer.setDataSource(getApplicationContext(), tmpUri);
		   	 	} else {
		   	 		//setup a connection with Media file in assets folder
		   	 		AssetFileDescriptor afd = getAfdForMediaFileInAssetsFolder(tmpFName);
		   	 		openMediaPlayerWithAfd(afd);
		   	 	}
			}
			
			// prepareAsync returns at once and onPrepared starts playback; any exception above
			// releases the new player and is only logged.
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			releaseAudio();
			LogMgr.error(TAG, e);
		}
	}
	
	/**
	 * Failures here are only logged; the descriptor is closed in finally whether or not
	 * setDataSource succeeded.
	 */
	private void openMediaPlayerWithAfd(AssetFileDescriptor inAFD) {
	    try {
	        mMediaPlayer.setDataSource(inAFD.getFileDescriptor(),
	        						inAFD.getStartOffset(),
	        						inAFD.getLength());          

	    } catch (IllegalArgumentException e) {
	        LogMgr.error("IllegalArgumentException: ", e.toString());
	    } catch (IllegalStateException e) {
	        LogMgr.error("IllegalStateException: ", e.toString());
	    } catch (IOException e) {
	        LogMgr.error("IOException: ", e.toString());
	    } catch (Exception e){
	    	e.printStackTrace();
	        
	    }finally { 
            try {
            	if (inAFD != null){
            		inAFD.close();
            	}
            }
            catch (Exception e)
            {
            	
            	LogMgr.error("openMediaPlayerWithAfd threw exception closing the inAFD", "");         
            	
            }
        }
    }

	/**
	 * Lists only top-level assets and takes the first name that contains the given text, ignoring
	 * case, e.g. "intro" matches "Intro_Theme.mp3"; returns null when nothing matches or listing
	 * fails.
	 */
	private AssetFileDescriptor getAfdForMediaFileInAssetsFolder(String inFilename){

		AssetFileDescriptor tmpAssetFileDescriptor = null;

		try {
			//passing in nothing returns array of file names in assets folder
			AssetManager assetMgr = getAssets();
			String[] arStringOutput = assetMgr.list("");
			for (String myString : arStringOutput){
				if(myString.toLowerCase().contains(inFilename.toLowerCase())) {
					tmpAssetFileDescriptor = assetMgr.openFd(myString);
					break;
				}
			}

		} catch (Exception e) {
			LogMgr.error("Exception in getAfdForMediaFileInAssetsFolder()", e.toString());
		}//try catch

		return tmpAssetFileDescriptor;

	}//getAfdForMediaFileInAssetsFolder()
	
	/**
	 * The partial wake lock keeps the CPU running during playback with the screen off;
	 * initMediaPlayer does the same setup inline.
	 */
	protected MediaPlayer getNewMediaPlayer(){
		MediaPlayer tmpMediaPlayer=new MediaPlayer();
		tmpMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK); 
		tmpMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);	
		tmpMediaPlayer.setOnPreparedListener(this);
		tmpMediaPlayer.setOnBufferingUpdateListener(this);
		tmpMediaPlayer.setOnCompletionListener(this);
		tmpMediaPlayer.setOnErrorListener(this);
		return tmpMediaPlayer;
	}
	
	/**
	 * Keeps the extension and everything after the last slash, e.g. "a/b/song.mp3" gives
	 * "song.mp3"; with no slash, lastIndexOf gives -1 and the whole string is returned.
	 */
	private String getFilenameOnlyNoExtFromUrl(String inUrl){
		return inUrl.substring(inUrl.lastIndexOf("/")+1, inUrl.length());
	}
	
	private Uri getUriForAssetInRawFolder(String inMusicFileNoExtension){
		
		Uri newUri=null;
		int myResourceInt = getResources().getIdentifier(inMusicFileNoExtension, "raw", getPackageName());
		// An identifier of 0 means no raw resource has that name, and null is returned.
		if (myResourceInt!=0){
			newUri=Uri.parse(AppResource.getAndroidResourcePath() + "/" + Integer.toString(myResourceInt));
		}
		
		return newUri;
	}
	
	/**
	 * Any previous player is released first, so only one player exists; setDataSource(String)
	 * takes both file paths and network URLs.
	 */
	private void initMediaPlayer(String url) {
		if (mMediaPlayer != null){
			releaseAudio();
		}
		mMediaPlayer = new MediaPlayer();

		mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK); 
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);

		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && url.startsWith("/data/data")){
				//for devices before 4.1
				File file = new File(url);
			    FileInputStream inputStream = new FileInputStream(file);
			    mMediaPlayer.setDataSource(inputStream.getFD());
			    inputStream.close();
			} else {
				mMediaPlayer.setDataSource(url);
			}//if

			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			releaseAudio();
			LogMgr.error(TAG, e);
		}//try-catch
	}//initMediaPlayer

	private Message getDefaultMsg(boolean hasBundle){
		// Pooled Message objects are reused by the system after delivery, so each send takes a
		// fresh one.
		Message msg = Message.obtain();	//get new Message object. Needed each time sending new msg
		if (hasBundle){
			Bundle bundle = new Bundle();	//set new bundle to Message object
			msg.setData(bundle);
		}
		return msg;
	}

	/**
	 * Clears the transient-loss flag for the new session; resumeAudio starts the player whatever
	 * the request returns.
	 */
	protected void getAudioFocus() {
		mIsPausedByAudioListener = false;
		AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
		am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	protected void releaseAudioFocus() {
		AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
		am.abandonAudioFocus(this);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// resumeAudio already sends one tick, but mIsPrepared is set afterwards, so started is
		// reported by a later tick once the position passes one second.
		if (mMediaPlayer!=null){
			resumeAudio();
			mIsPrepared=true;
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Regaining focus restores full volume and resumes only a transient pause; ducking drops
		// to 10% volume; a permanent loss releases everything.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			// resume playback
			if (mMediaPlayer != null) {
				if (!mMediaPlayer.isPlaying() && mIsPausedByAudioListener) {
					mIsPausedByAudioListener = false;
					resumeAudio();
				}
				mMediaPlayer.setVolume(1.0f, 1.0f);
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			// Lost focus for an unbounded amount of time: stop playback and release media player
			releaseAudio();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// Lost focus for a short time, but we have to stop playback. We don't release the media player because playback is
			// likely to resume
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mIsPausedByAudioListener = true;
				pauseAudio();
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Lost focus for a short time, but it's ok to keep playing at an attenuated level
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mIsPausedByAudioListener = true;
				mMediaPlayer.setVolume(0.1f, 0.1f);
			}
			break;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		if (mMediaPlayer != null) {
			releaseAudio();
		}

		sendError();

		LogMgr.error(TAG, String.format("[Media What: %d] [Media Extra: %d", what, extra));

		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Completion is sent before releaseAudio, so the client sees completed, then the last
		// position, not ready and paused.
		sendPlayBackCompleted();
		releaseAudio();

		if (AppResource.getInstance().isAppPaused()) {
			AppResource.getInstance().startAppCloseTimerTask(); //restart app exit timer
		}
	}
	
	@SuppressLint("HandlerLeak")
	class IncomingHandler extends Handler {
		public void handleMessage(Message msg){
			Bundle bundle = msg.getData(); //grab msg's bundle
			if (bundle==null && msg.what!=MSG_PLAY_POSITION && msg.what!=MSG_SEND_PLAYBACK_POSITION){ //some msgs don't use the bundle
	            super.handleMessage(msg);
			} else {
				if (msg.what!=MSG_SEND_PLAYBACK_POSITION){
					inHandler.removeMessages(MSG_RW_FF);
				}
				switch (msg.what){
					case MSG_PLAY_SPEED:
						setPlaySpeed(bundle.getFloat(MSG_BUNDLE_KEY_PLAY_SPEED,1f));
					break;
					case MSG_PLAY_POSITION:
						setPlayPosition(msg.arg1, false);
					break;
					case MSG_RW_FF:
						rewFFAudio(msg.arg1);
					break;
					case MSG_PLAY_URL:
						setActiveAlbumNameForStatusBar(bundle.getString(MSG_BUNDLE_KEY_PLAY_ALBUM));
						setActiveSongNameForStatusBar(bundle.getString(MSG_BUNDLE_KEY_PLAY_SONG));
						playAudio(bundle.getString(MSG_BUNDLE_KEY_PLAY_URL));
					break;
					case MSG_SEND_PLAYBACK_POSITION:
						sendPlayPosition(true);
					break;
					case MSG_PLAY_ALL_SCOOTER:
						setActiveAlbumNameForStatusBar(bundle.getString(MSG_BUNDLE_KEY_PLAY_ALBUM));
						setActiveSongNameForStatusBar(bundle.getString(MSG_BUNDLE_KEY_PLAY_SONG));
						scooterPlayAudio(bundle.getString(MSG_BUNDLE_KEY_PLAY_URL));
					break;
					case MSG_STOP:
						releaseAudio();
					break;
					case MSG_STOP_FOREGROUND_SERVICE:
						stopNotification();
					break;
					default:
						super.handleMessage(msg);
						break;
				}//switch msg.what
			}// else
		} //handleMessage(...)
	}//class IncomingHandler extends Handler


	/**
	 * Gives in-process callers the service instance; onBind returns the messenger's binder, not
	 * this one.
	 */
	public class LocalBinder extends Binder {
		AppAudioService getService() {
			return AppAudioService.this;
		}
	}
}
