/*
 * Plays a block's audio through Android's MediaPlayer and drives an optional control bar, timed
 * dictionary updates and shared time keys. getViewLayout inflates the controls, loads timed items
 * from a local table and creates the player. refreshView then calls playAudio, which resolves a
 * packaged or remote source, and either prepareAsync directly or a background redirect lookup
 * feeds onPrepared, which starts playback and seeks to the saved position. From then on mHandler
 * ticks setProgress to update the bar, the time labels, the timed variables and the published time
 * keys. The lifecycle callbacks, the control listeners and the player callbacks all share the
 * mStarted, mPaused, mStopped and mCurrentPos flags, so their order of updates matters.
 */
package com.elrevio.controllers.blocks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.local.LocalDataSource;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.HttpManager;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.ObbMgr;
import com.elrevio.managers.PowerMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.models.blocks.AudioBlock;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.settings.MediaFilterSetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.other.TimedMediaItem;
import com.elrevio.other.TimedMediaItemList;
import com.elrevio.other.VideoTimeTracker;
import com.elrevio.other.listener.OnKeyValueChangeListener;
import com.elrevio.services.ZipFileContentProvider;
import com.elrevio.thirdparty.ai.AIManager;
import com.elrevio.util.Util;
import com.elrevio.util.VideoPojo;
import com.es.core.expansionpacks.ExpansionPackWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class AudioPlayerController extends BlockViewController {

	/**
	 * Used twice: as the interval in ms between repeated rewind or fast-forward steps, and as the
	 * multiplier that turns a play-speed value into ms moved per step.
	 */
	protected static final int DEFAULT_SYNC_TIME = 100;
	
	/**
	 * Handler message codes. SHOW_PROGRESS reschedules itself each second, and REWIND_SYNC and
	 * FF_SYNC repeat every DEFAULT_SYNC_TIME ms until removeAllMessage clears them.
	 */
	private static final int SHOW_PROGRESS = 2;
	private static final int REWIND_SYNC = 3;
	private static final int FF_SYNC = 4;

	public static final int KEY_NEXTSONG = 163;
	public static final int KEY_PAUSE = 119;
	public static final int KEY_PLAY = 207;
	public static final int KEY_PREVIOUSSONG = 165;
    
    protected static String CLASS_TAG = AudioPlayerController.class.getSimpleName();

    /**
     * Base for res/raw lookups. getLocalPath appends the file name without its extension.
     */
    private static final String LOCAL_AUDIO_PATH = AppResource.getAndroidResourcePath() + "/raw/";
	
	private boolean mAutoPlay;
	private boolean mPaused;
	private boolean mStopped;
	/**
	 * mStarted is set only once the player reports that it is playing after prepare. Completion,
	 * error and stopLayer clear it, and refreshView then rebuilds playback.
	 */
	private boolean mStarted;
	private boolean mDragging;
	private boolean mIsShowingControl;
	/**
	 * When set, onPause and onStop leave playback running, the same as for a block that plays in
	 * the background.
	 */
	private boolean mIsLayer;
	/**
	 * Set by logError so that the next doPauseResume goes through onResume to retry, instead of
	 * toggling a player that failed.
	 */
	private boolean mHadAudioError;
	
	protected boolean mIsMediaDone;
	/**
	 * Set only when onPause paused the audio. onResume requires it, so audio the user paused is
	 * not resumed automatically.
	 */
	protected boolean mIsPausedFromOnPause;
	/**
	 * True from layout creation and from each remote URL request until onPrepared runs. While it
	 * is set, the buttons, pauseMedia and the handler do nothing.
	 */
	protected boolean mIsPreparingAudio;

	/**
	 * Set just before setProgress publishes app/audioCurrentTime, so that a notification coming
	 * back to this controller's own listener is skipped once instead of causing a seek.
	 */
	protected boolean mIgnoreTimeUpdate;
	protected boolean mIsFfRwSync;
	protected boolean mIsGlobalTimeSync;

	/**
	 * Last known playback position in ms. stopAudio and pauseMedia save it, and onPrepared seeks
	 * to it after a rebuild.
	 */
	protected int mCurrentPos;
	
	private String mUrl;
	
	private ProgressBar mProgress;
	
	private TextView mEndTime;
    private TextView mCurrentTime;
    
	private StringBuilder mFormatBuilder;

	private Formatter mFormatter;
    
    private MediaPlayer mMediaPlayer;

    protected ViewGroup mControlLayout;
	
	private VideoTimeTracker mTimeTracker;
    
    /**
     * Timed items ordered by trigger-in second, or null when the block has no timed data source.
     */
    protected TimedMediaItemList list;
	
	/**
	 * Stores the id for the loading layer.  This value can be null.
	 */
	private String mLoadingLayerId;
	
	/**
	 * Convenience property to hold onto the current retrieve url task.
	 */
	protected RetrieveUrlTask mCurrentRetrieveUrlTask;
	
	public AudioPlayerController(Block block) {
		super(block);
		mTimeTracker = new VideoTimeTracker();
	}

	@Override
	public AudioBlock getBlock() {
		return (AudioBlock) block;
	}
	
	@Override
	public View getViewLayout(AppViewControllerActivity context) {

		mIsPreparingAudio = true;
		
		// Registration has to happen before the global-sync listeners and the player are set up,
		// so the activity can route lifecycle and audio calls here.
		context.addCallbackController(this);
	
		context.setAudioController(this);
		
		mIsGlobalTimeSync = getBlock().isGlobalTimeSync();
		
		if(mIsGlobalTimeSync) {				

			// The incoming value is in seconds. For example, 12.5 becomes 12500 ms, which is
			// clamped to 0 to duration before seeking.
			context.addKeyChangedListener("app/audioCurrentTime", new OnKeyValueChangeListener() {					
				
				@Override
				public void valueChanged(int newValue, int range) {
					valueChanged((float) newValue, range);
					
				}

				@Override
				public void valueChanged(float newValue, int range) {
					
					if(mMediaPlayer != null) {
						if(mIgnoreTimeUpdate) {
							mIgnoreTimeUpdate = false;
						} else {
							float seconds = newValue * 1000;
							
							if(seconds < 0) {
								seconds = 0;
							} else if(seconds > mMediaPlayer.getDuration()) {
								seconds = mMediaPlayer.getDuration();
							}

							mMediaPlayer.seekTo((int) seconds);
														
							setProgress();	
							
						}
					}
				}
			});
			
			
			// A speed of 0 pauses and 1 resumes. Any other value is cast to int, so 0.5 pauses.
			// The magnitude times 100 gives the ms moved per step, so -2 rewinds 200 ms every 100
			// ms.
			context.addKeyChangedListener("app/audioPlaySpeed", new OnKeyValueChangeListener() {					
				
				@Override
				public void valueChanged(int newValue, int range) {
					valueChanged((float) newValue, range);
					
				}

				@Override
				public void valueChanged(float newValue, int range) {

					// Any pending progress or seek loop is cancelled first, so a new speed
					// replaces the old one rather than running beside it.
					removeAllMessage();
					
					switch ((int)newValue) {
						case 0:
							pauseMedia();
							break;
						case 1:	
							resumeMedia();
							break;
						default:
							mIsFfRwSync = true;
							boolean rewind = false;
							if(newValue < 0 ) {
								rewind = true;
								newValue = Math.abs(newValue);
							}
							
							newValue *= DEFAULT_SYNC_TIME;
							
							if(rewind) {
								dispatchMsg(REWIND_SYNC, (int) newValue);
							}
							else {
								dispatchMsg(FF_SYNC, (int) newValue);
							}
							
							break;
					}
				}
				
				private void dispatchMsg(int what, int millisecond) {
					Message msg = new Message();
					msg.what = what;
					msg.arg1 = millisecond;
					// dispatchMessage runs handleMessage right away on the calling thread. The
					// first step happens at once, and the handler queues the repeats.
					mHandler.dispatchMessage(msg);
				}
				
			});
		}
		
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The layout has to exist before initControllerView and setLayoutBackground, which look up
		// and style its children.
		mControlLayout = (ViewGroup) inflator.inflate(R.layout.media_controller, null);
    	
		
		initTimedItems();
		initControllerView();
		
    	createAudioView();

    	mStarted = false;
		
    	if (getBlock().showControlsNone()) {
    		// With no controls shown the user cannot start playback, so the block plays by itself.
    		mAutoPlay = true;
    	}
		
        setLayoutBackground(context, mControlLayout, block);
        
        return mControlLayout;
    }
	
	protected void removeAllMessage() {
		mHandler.removeMessages(REWIND_SYNC);
		mHandler.removeMessages(FF_SYNC);
		mHandler.removeMessages(SHOW_PROGRESS);
	}
	
	@Override
	public void refreshViewHard() {
		
		stopAudio();
		
		// Clearing the saved position makes the next prepare start from the beginning, because
		// onPrepared seeks only when mCurrentPos is above 0.
		mCurrentPos = 0;
		
		refreshView();
	}
	
	@Override
	public void refreshView() {
		refreshView(false);
	}
	
	/**
	 * isResume suppresses the start-tracking event when playback is rebuilt after a pause, a stop
	 * or an error, rather than opened fresh.
	 */
	private void refreshView(boolean isResume) {
		
		mIsMediaDone = false;

		AudioBlock block = (AudioBlock) this.block;
		mUrl = block.getSource();
		
		// If we're not started, or if the media player is null, start it!
		if(!mStarted || mMediaPlayer == null) {
			playAudio(mUrl);

			if(!isResume) {
				TrackingMgr.getInstance().logAudioStart(mUrl, getBlock().getReportingValue());
			}

   			if (mMediaPlayer.isPlaying()) {
				mStopped = false;
				mPaused = false;
   			}
		}
		
		// A paused but not stopped player is toggled back to playing here.
		if (mPaused && !mStopped) {
			doPauseResume();
		}
		
		if (mMediaPlayer.isPlaying()) {
			mCurrentPos = mMediaPlayer.getCurrentPosition();
		}
	}

    /**
     * Pauses, not releases, so onResume can continue from the same player position.
     */
    @Override
    public void onPause() {
    	
    	super.onPause();

    	// Release the wake lock.
    	if (AIManager.isAiDevice()) {
    		PowerMgr.releaseWakeLock();
    	}
    	
    	// Check whether to continue playing in background
    	if (!getBlock().playInBackground() && !mIsLayer) {
	    	if (mStarted && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
	    		doPauseResume();
	    		mIsPausedFromOnPause = true;
	    	}
    	}		
    }

	@Override
	public void onStop() {
		
		super.onStop();	
		
		// Releases the player. onResume then sees a null player and rebuilds it through
		// createAudioView and refreshView.
		if (!getBlock().playInBackground() && !mIsLayer) {
			mStopped = true;
			stopAudio();
		}
		
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
		
		// Unlike onPause and onStop, this does not check mIsLayer. Only background playback keeps
		// the player alive here.
		if (!getBlock().playInBackground()) {
			mPaused = false;
			mStarted = false;
			stopAudio();
		}
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Acquire the wake lock
    	if (AIManager.isAiDevice()) {
    		PowerMgr.acquireWakeLockScreenDim();
    	}
    	
    	if (!getBlock().playInBackground() && mControlLayout != null && mIsPausedFromOnPause) {
    		if (mPaused) {
    			mIsPausedFromOnPause = false;

    			// If the media player is null, re-init.
    			if (mMediaPlayer == null) {
    				createAudioView();
    				mStarted = false;
    				mPaused = false;
    			}
    			
    			refreshView(true);
    		}
    	}
    }
    
    /**
     * Public method for external classes to see if media is playing.
     * 
     * @return A boolean indicating whether media is playing.
     */
    public boolean isPlaying() {
    	return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }
    
    /**
     * Stops the audio, unless it is set to play in background.
     */
    public void stopAudio() {
    	// Background audio is never stopped here, even from onStop or onDestroy.
    	if (!getBlock().playInBackground() && mMediaPlayer != null) {
    		if (mMediaPlayer.isPlaying()) {
    			// The position is saved before release so a later prepare can seek back to it.
    			mCurrentPos = mMediaPlayer.getCurrentPosition();
    			mTimeTracker.pause();
    		}
    		
    		removeAllMessage();

    		
    		// The order stop, reset, release, null matters: a released player cannot be reused,
    		// and the null makes createAudioView build a fresh one.
    		mStopped = true;
			mMediaPlayer.stop();
    		mMediaPlayer.reset();
    		mMediaPlayer.release();
    		mMediaPlayer = null;
    	}
    }
    
    /**
     * Clearing mStarted as well as stopping forces refreshView to call playAudio again next time.
     */
    public void stopLayer() {
    	mStopped = true;
    	mStarted = false;
    	stopAudio();
    }
    

    /**
     * Returns true, which onError passes back to MediaPlayer to mark the error as handled, so the
     * completion listener is not called for it.
     */
    protected boolean logError(MediaPlayer mediaPlayer) {
		mHadAudioError = true;
    	
		// Lets stop the audio.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.reset();
		}
		
		mTimeTracker.pause();  
		
		AlertDialog dialog = new AlertDialog.Builder(mContext)
		.setTitle(R.string.media_error_title)
		.setMessage("There was an issue playing back the audio.")
		.setNegativeButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				// The playbackFailure event is fired before done, so handlers of both see the
				// failure first.
				mIsMediaDone = true;
				
				TrackingMgr.getInstance().logAudioError(mUrl, getBlock().getReportingValue(), mTimeTracker.getSecondsViewed());
				
				// Report that the audio was played back unsuccessfully.
				boolean handled = block.handleEvent(mContext, "playbackFailure", null);
				
				if (block != null) {
					handled = block.handleEvent(mContext, "done", null);
				}
				
				// Debug logging...
	            if (!handled && AppResource.getInstance().isAdHocBuild())
	            	LogMgr.info(CLASS_TAG, "Audio ended but no Event occured.");
			}
		}).setCancelable(false).create();
		
		mContext.showDialog(1234567, dialog);
		
		return true;
	}

	/**
	 * Reuses an existing player and only attaches listeners, so calling this again on a live
	 * player just replaces its callbacks.
	 */
	protected void createAudioView() {

   		if(mMediaPlayer == null) {
   			mMediaPlayer = new MediaPlayer();
   			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
   		} 
   		
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				mStarted = false;
				mStopped = true;
				
				// The player is reset before the dialog is shown, leaving it idle for a new data
				// source on retry.
				mMediaPlayer.reset();
				
				return logError(mediaPlayer);
			}
		});

		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				
				// Marking the media done lets handleBackHit skip the cancel tracking and finish
				// directly.
				mIsMediaDone = true;
				mStarted = false;
				mStopped = true;
				
				TrackingMgr.getInstance().logAudioEnd(mUrl, getBlock().getReportingValue(), mTimeTracker.getSecondsViewed());
				
				// mPaused is false while playing, so doPauseResume pauses here. The play button
				// shows and mPaused becomes true before reset.
				doPauseResume();
				
				mMediaPlayer.reset();
				
				block.handleEvent(mContext, "playbackSuccess", null);
				
				if (block != null) {
					block.handleEvent(mContext, "done", null);
				}
				
				
				// The position is cleared after the events, so the next prepare starts at the
				// beginning.
				mCurrentPos = 0;
			}
		});
				
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mediaPlayer) {
				// Only start playback if the user has not paused, or if the media had been stopped.
				if (!mPaused || mStopped) {
					int duration = mediaPlayer.getDuration();
					
					if (getBlock().isGlobalTimeSync()) {
						// Duration is published in whole seconds. For example, 185400 ms becomes
						// 185.
						mContext.notifyKeyChanged("app/audioDuration", duration / 1000);
					}
					
					if (mCurrentPos > mediaPlayer.getDuration()) {
						mCurrentPos = mediaPlayer.getDuration();
					}
					
					if (mCurrentPos > duration) {
						mCurrentPos = duration;
					}
					
					// Remove the loading layer if we're playing this during a transition.
					if (mLoadingLayerId != null) {
						mContext.removeLayer(mLoadingLayerId);
					}
					
					mediaPlayer.start();
					mTimeTracker.start();

					// Seeking only for a positive saved position is what restores the place after
					// a rebuild. A fresh start stays at 0.
					if(mCurrentPos > 0) {
						mediaPlayer.seekTo(mCurrentPos);
					}
					
					mIsPreparingAudio = false;

					// This also starts the SHOW_PROGRESS loop, which needs mIsPreparingAudio
					// cleared just above or the handler would return early.
					showControls();

		   			if (mMediaPlayer.isPlaying()) {

						mPaused = false;
						mStarted = true;
						mStopped = false;
		   			}
		   			
					block.handleEvent(mContext, "play", null);
				}
			}
		});

		// Check that there are controls.
		if (!getBlock().showControlsNone() && !getBlock().showControlsPlayOnly()) {
			// Buffering percent 0 to 100 is scaled by 10 to match the bar's 0 to 1000 range.
			// Players without a bar get no listener.
			mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					if (mProgress != null) {
						mProgress.setSecondaryProgress(percent * 10);
					}
				}
			});
		}
   	} // End CreateAudioView
	

    /**
     * Returns true when the media had finished or an event handler took the back press. The
     * activity is finished whenever the media is done or no handler claimed it.
     */
    public boolean handleBackHit() {

		boolean handled = false;
    	
    	// First check the stop value and dispatch the log
    	if (!mIsMediaDone) {
			TrackingMgr.getInstance().logAudioCancelled(((AudioBlock) block).getSource(), ((AudioBlock) block).getReportingValue(), mTimeTracker.getSecondsViewed());
			handled = block.handleEvent(mContext, "playbackCancel", null);
			
			if (mContext != null && !mContext.isFinishing() && block.handleEvent(mContext, "done", null)) {
				handled = true;
			}
		}

		// After a finished playback, back always closes the activity even if events were handled.
		if (mIsMediaDone || !handled) {
			AppResource.getInstance().setCurrentActivity(null);
			mContext.finish();
		}
		
		return ((mIsMediaDone || handled) ? true : false);
	}
    
	/**
	 * For example, local_data_x/song.mp3 becomes LOCAL_AUDIO_PATH plus local_data_x_song. The path
	 * must contain a dot, because lastIndexOf returns -1 without one and substring then throws.
	 */
	private String getLocalPath(String path) {
		if (path.startsWith("local_data_")) {
			path = path.replaceFirst("/", "_");
		}
		
	    return  LOCAL_AUDIO_PATH + path.substring(0, path.lastIndexOf("."));
	}
	
	private void playAudio(String path) {

		String localpath = path;

		if(mMediaPlayer == null) {
			createAudioView();
		}
		
		// The local copy shadows the field for the rest of the method and points at the same
		// player.
		MediaPlayer mMediaPlayer = this.mMediaPlayer;
		
		try {
			if (mMediaPlayer != null) {
				// Local sources are resolved in order: the OBB expansion file, then the expansion
				// pack, then res/raw through getLocalPath, which receives the unmodified original
				// path.
				if (!TextUtils.isEmpty(path) && Util.isLocalFileURL(path)) {  
					// Look in the OBB expansion file first, then the expansion pack, then fall back to res/raw.
					if (AppResource.getInstance().getApp().usesExpansionFile() && ObbMgr.getInstance().contains(path)) {
						path = String.format(ZipFileContentProvider.ZIP_FILE_CONTENT_PROVIDER, path);
					} else if (ExpansionPackWrapper.getInstance().containsFile(path)) {
						// look in the expansion pack
						path = ExpansionPackWrapper.getInstance().getExpansionPackContentPath(path);
	                } else {
						path = getLocalPath(localpath);
					}

					try {
						mMediaPlayer.setDataSource(mContext, Uri.parse(path));
						mMediaPlayer.prepareAsync();
					} catch (IllegalStateException ex) {
						LogMgr.warn(CLASS_TAG, "Mediaplayer in an illegal state.");
					}
					
					LogMgr.info(CLASS_TAG, String.format("Audio Local Url requested %s", path));
				} else {
					
					// When the block's flag asks for it, the remote path is first rewritten
					// through the Util token-URL helper.
					if (((AudioBlock) block).usesAkamai()) {
						path = Util.getAkamaiTokenUrl(mContext, path);
					}

					LogMgr.info(CLASS_TAG, "Audio Url Original: " + path);

					if (!TextUtils.isEmpty(path)) {
						mIsPreparingAudio = true;
						
						// Only one URL lookup may be pending. An older task is cancelled, so its
						// result cannot set a data source after the new request.
						if(mCurrentRetrieveUrlTask != null) {
							mCurrentRetrieveUrlTask.cancel(true);
						}
						
						mCurrentRetrieveUrlTask = new RetrieveUrlTask();
						mCurrentRetrieveUrlTask.execute(path);
					} else {
						mMediaPlayer.setDataSource(path);
						mMediaPlayer.prepare();
					}
				}
			}
		} catch (IOException e) {
			LogMgr.error(CLASS_TAG, String.format("Audio Path: %s", path), e);
			logError(null);
		}

	} // End function

	/**
	 * Returns the current position in whole seconds. It returns 0 without touching the views when
	 * there is no player or the bar is being dragged.
	 */
	protected int setProgress() {

    	int pos;
    	
    	if (mMediaPlayer == null || mDragging) {
			return 0;
		}
    	
        pos = mMediaPlayer.getCurrentPosition();
        int duration = mMediaPlayer.getDuration();
        
        if (mProgress != null) {
            // The bar runs from 0 to 1000. For example, pos 30000 in a 120000 ms track gives 250.
            // A value of 1000 or more is not written, and an unknown duration or a saved position
            // at or past the end fills the bar.
            if (duration > 0 && mCurrentPos < duration) {
                // use long to avoid overflow
                long progressPos = 1000L * pos / duration;
                if(progressPos < 1000) {
                	mProgress.setProgress((int) progressPos);
                }
            } else {
            	mProgress.setProgress(1000);
            }
        }
		
        if (mEndTime != null)
            mEndTime.setText(stringForTime(duration));
        
        if (mCurrentTime != null) {
        	if(mCurrentPos > duration){
        		mCurrentTime.setText(stringForTime(mCurrentPos));
        	}else{
        		mCurrentTime.setText(stringForTime(pos));
        	}
        }

        // Sync the dictionary variables
		int intValue = pos / 1000;
		
		if(list != null) {
			// A position equal to the duration means playback ended, so timed items are not
			// checked again.
			if(mCurrentPos != duration) {
				// When the second crosses into a new item, that item's variable values are copied
				// into the dictionary before the timed event fires.
				TimedMediaItem currItem = list.checkItemChangeForTime(intValue, mPaused);
				
				if(currItem != null) {
					for(String key : currItem.getVarValueMap().keySet()) {
						DictMgr.getInstance().setDictValue(key, currItem.getVarValueMap().get(key));
					}
					
					// Execute the event
					block.handleEvent(mContext, "timed", null);
				}
			}
		}
		
		if (mIsGlobalTimeSync && !mStopped) {
			mIgnoreTimeUpdate = true;
			mContext.notifyKeyChanged("app/audioCurrentTime", intValue);
			mContext.notifyKeyChanged("mediaTimedPosition", intValue);
		}

        return intValue;
    }
    
    /**
     * Builds a SELECT of the trigger-in column plus one column per setting, filtered by up to two
     * column and value pairs and ordered by trigger-in. Each item's trigger-out is then the next
     * item's trigger-in.
     */
    public void initTimedItems() {
    	AudioBlock audioBlock = (AudioBlock) this.block;
    	
    	DataSourcePath path = audioBlock.getTimedDataSource();
    	
    	if(path != null) {
    		DataSourcePath inPt = audioBlock.getTimedInPt();
		
    		StringBuilder sql = new StringBuilder("SELECT ").append("\"").append(inPt.getColumn()).append("\"");
		
    		List<Setting> settings = audioBlock.getSettings();
		
    		for (Setting setting : settings) {
    			// Every setting is assumed to be a MediaFilterSetting. The cursor columns are read
    			// back in the same order, starting after the trigger column.
    			MediaFilterSetting mediaFilterSetting = (MediaFilterSetting) setting;
    			sql.append(", \"").append(mediaFilterSetting.getColumnName()).append("\"");
        	}

    		sql.append(" FROM ").append(path.getTable());

    		// Get the filter columns and values and if they're not null, set them.
			String column1 = audioBlock.getFilterCol();
			String value1 = audioBlock.getFilterValue();
			if(!TextUtils.isEmpty(column1) && !TextUtils.isEmpty(value1)) {
				// Single quotes in filter values are doubled so the value stays inside the SQL
				// string literal.
				sql.append(" WHERE ").append(column1).append(" = '").append(value1.replace("'", "''")).append("'");
				
				String column2 = audioBlock.getFilterCol2();
				String value2 = audioBlock.getFilterValue2();
				if(!TextUtils.isEmpty(column2) && !TextUtils.isEmpty(value2)) {
					sql.append(" AND ").append(column2).append(" = '").append(value2.replace("'", "''")).append("'");
				}
			}
			
    		sql.append(" ORDER BY \"").append(inPt.getColumn()).append("\"");
    	
    		LocalDataSource ds = (LocalDataSource) AppResource.getDataSourceWithDataSourcePath(path);
		
    		list = new TimedMediaItemList();
    		
	    	int triggerIn;
	    	int triggetOut;
	    	
	    	Cursor cursor = ds.getDatabase().executeQuery(sql.toString());
	    	if(cursor != null) {
	    		List<Integer> triggerOuts = new ArrayList<Integer>();
	    		
				boolean first = true;
	    		
	    		while(cursor.moveToNext()) {

	    			TimedMediaItem item = new TimedMediaItem();
	    			
	    			int count = 0;
	    			
	    			triggerIn = cursor.getInt(count++);
	    			
	    			for (Setting setting : settings) {
	        			MediaFilterSetting mediaFilterSetting = (MediaFilterSetting) setting;
	        			
	        			String varName = mediaFilterSetting.getColumnValueVariable();
	        			
	        			String value = cursor.getString(count++);
	        			item.addVarValue(varName, value);
	        		}	
	    			
	    			item.setTriggerPtIn(triggerIn);
	    			
	    			list.add(item);
	    			
	    			// The first row's trigger-in is skipped, so index i of triggerOuts holds the
	    			// start of row i+1.
	    			if(!first) {
	        			triggerOuts.add(triggerIn);
	    			} else {
	    				first = false;
	    			}
	    		}
	    		
	    		cursor.close();
	    		
	    		// For example, trigger-ins 0, 10 and 25 give trigger-outs 10, 25 and -1. The last
	    		// item is open-ended.
	    		int count = 0;
	    		for(TimedMediaItem item : list) {
	    			if(count + 1 == list.size()) {
	    				item.setTriggetPtOut(-1);
	    			} else {
		    			triggetOut = triggerOuts.get(count++);
		    			item.setTriggetPtOut(triggetOut);
	    			}
	    		}
	    	}
    	}

    }
	
    protected void initControllerView() {

    	// Do not initiate the controller's layout if this player is set to not show controls
    	if (getBlock().showControlsNone()) {
    		mControlLayout.setVisibility(View.GONE);
    		return;
    	}
    	
    	boolean isReducedControls = getBlock().showControlsVolume();
    	boolean isPlayOnly = getBlock().showControlsPlayOnly();
    	
    	ImageButton mPauseButton = (ImageButton) mControlLayout.findViewById(R.id.pause);

    	if (isReducedControls) {
    		mPauseButton.setVisibility(View.GONE);
    	} else {
	    	if (mPauseButton != null) {
	    		mPauseButton.requestFocus();
	    		mPauseButton.setOnClickListener(mPauseListener);
	    	}
    	}
    	
    	// If the play image resource is set, lets update
    	int imgResource = ((AudioBlock) block).getPlayImgResId();
		// A positive play image means a separate play button. It shares mPauseListener, and the
		// pause button gets the system pause icon, so the two swap visibility later.
		if (imgResource > 0) {
			ImageButton button = (ImageButton) mControlLayout.findViewById(R.id.play);
			
			if (button != null) {
				button.setOnClickListener(mPauseListener);
				button.setBackgroundResource(((AudioBlock) block).getPlayImgResId());
			}
			
	    	if (mPauseButton != null) {
	    		mPauseButton.setImageResource(android.R.drawable.ic_media_pause);
	    	}
		}

    	ImageButton mFfwdButton = (ImageButton) mControlLayout.findViewById(R.id.ffwd);
    	if (isReducedControls || isPlayOnly) {
    		mFfwdButton.setVisibility(View.GONE);
    	} else {
	    	if (mFfwdButton != null) {
	    		mFfwdButton.setOnClickListener(mFfwdListener);
	    	}
	    }
    	
    	ImageButton mRewButton = (ImageButton) mControlLayout.findViewById(R.id.rew);
    	
    	if(mRewButton != null) {
	    	if (isReducedControls || isPlayOnly) {
	    		mRewButton.setVisibility(View.GONE);
	    	} else {
		    	if (mRewButton != null) {
		    		mRewButton.setOnClickListener(mRewListener);
		    	}
		    }
    	}
    	
    	mProgress = (ProgressBar) mControlLayout.findViewById(R.id.mediacontroller_progressbar);
    	if (mProgress != null) {
    		mProgress.setVisibility(View.VISIBLE);
    		// Matches the 0 to 1000 scale used by setProgress and the buffering listener.
    		mProgress.setMax(1000);
    		
    		int bgColor = ((AudioBlock) block).getProgressBGColor();
    		int primaryColor = ((AudioBlock) block).getProgressColor();
    		
    		// A primary color of 0 keeps the layout's default bar. Otherwise the custom drawable
    		// is loaded and its background and progress layers are recolored, which relies on that
    		// drawable's layer types.
    		if (primaryColor != 0) {
    			
    			mProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.audioplayer_progress));
           		GradientDrawable bgProgressDrawable = (GradientDrawable)((LayerDrawable)mProgress.getProgressDrawable()).findDrawableByLayerId(android.R.id.background);
      			bgProgressDrawable.setColor(bgColor);
      			
      			ScaleDrawable progressScaleDrawable = (ScaleDrawable)((LayerDrawable)mProgress.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
      			GradientDrawable progressDrawable = (GradientDrawable)progressScaleDrawable.getDrawable();
      			progressDrawable.setColor(primaryColor);
        	}
    	}
    	
    	mEndTime = (TextView) mControlLayout.findViewById(R.id.time);
    	mCurrentTime = (TextView) mControlLayout.findViewById(R.id.time_current);
    	mFormatBuilder = new StringBuilder();
    	mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        // The flags are read again for a second pass: play-pause-only and play-only both drop the
        // seek buttons, and play-only also hides the bar and time labels.
        isReducedControls = ((AudioBlock) block).showControlsPlayPauseOnly();
        isPlayOnly = ((AudioBlock) block).showControlsPlayOnly();
        
    	if (isReducedControls || isPlayOnly) {
    		mControlLayout.findViewById(R.id.ffwd).setVisibility(View.GONE);
    		mControlLayout.findViewById(R.id.rew).setVisibility(View.GONE);
    	}
    	
    	if (isPlayOnly) {
    		View view = mControlLayout.findViewById(R.id.mediacontroller_progressbar);
    		
    		if (view != null) {
    			view.setVisibility(View.GONE);
    		}
    		
    		view = mControlLayout.findViewById(R.id.media_time_bar);
    		
    		if (view != null) {
    			view.setVisibility(View.GONE);
    		}
    	}
    	
    	int fillColor = block.getFillColor();
    	// A fill color of 0 makes the control strip transparent.
    	if (fillColor == 0) {
    		View mediaView = mControlLayout.findViewById(R.id.media_controller);
    		
    		if (mediaView != null) {
    			mediaView.setBackgroundColor(Color.TRANSPARENT);
    		}
    	}

    }

    private void showControls() {
		
    	// With global time sync, the progress loop starts even when no controls are shown, because
    	// the time keys still have to be published.
    	if(mIsGlobalTimeSync) {
    		mHandler.sendEmptyMessage(SHOW_PROGRESS);
    	}
    	
    	if (!getBlock().showControlsNone()) {
    		
			updatePausePlay();
    		    				
	        // The showControl event fires only on the first call, because mIsShowingControl is
	        // never cleared here.
	        if (!mIsShowingControl) {
	        	if(mControlLayout != null) {
	        		mControlLayout.setVisibility(View.VISIBLE);
	        		block.handleEvent(mContext, "showControl", null);
	        	}	
	        	
	        	mIsShowingControl = true;				
	        }
	        
	        if(!mIsGlobalTimeSync) {
	        	mHandler.sendEmptyMessage(SHOW_PROGRESS);	
	        }
    	}
    }
    
    private void showPauseOrPlayButton(boolean showPause) {
    	

        setProgress();
        
    	if (mControlLayout != null) {
    		ImageButton pauseButton = (ImageButton) mControlLayout.findViewById(R.id.pause);
 	        	
    		if (pauseButton != null) {
    			
    			int pauseVisibility = View.GONE;
    			int playVisibility = View.VISIBLE;
    			int imgResource = android.R.drawable.ic_media_play;
 	            if(showPause) {
 	            	pauseVisibility = View.VISIBLE;
 	            	playVisibility = View.GONE;
 	            	imgResource = android.R.drawable.ic_media_pause;
 	            }

 	            // If the play image resource is > 0 then we are showing that button with this one
 	            // since it needs to known who's playing!
 	            int imgResourcePlayer = ((AudioBlock) block).getPlayImgResId();
 	            // With a separate play button, the two buttons swap visibility. Otherwise the
 	            // single pause button swaps its icon.
 	            if (imgResourcePlayer > 0) {
 	            	pauseButton.setVisibility(pauseVisibility);
 	            	pauseButton = (ImageButton) mControlLayout.findViewById(R.id.play);
 	            	
 	            	if (pauseButton != null) {
 	            		pauseButton.setVisibility(playVisibility);
 	            	}
 	            } else {
 	            	pauseButton.setImageResource(imgResource);
 	            }
    		}
            
    	}
    	
    }
    
    private void updatePausePlay() {

    	// Update the progress to match the current state
        setProgress();
    	
 	    if (mControlLayout != null) {
 	    	// Determine if we're playing or not.
 	        if (mMediaPlayer.isPlaying()) {
 	            showPauseOrPlayButton(true);
 	        } else {
 	        	showPauseOrPlayButton(false);
 	        }
 		}
    }

	private View.OnClickListener mRewListener = new View.OnClickListener() {
        public void onClick(View v) {
        	if(!mIsPreparingAudio) {
        		rewindAudio();
        	}
        }
    };
    
    protected void rewindAudio() {
    	
    	rewindAudio(0);
    	
    }
    
    public void rewindAudio(int msToRewind) {
    	
        if (mMediaPlayer != null) {
			if (mStarted) {
	            // Update the current time so that we rewind from that point to avoid restarting.
	        	if (mMediaPlayer.isPlaying()) {
	            	mCurrentPos = mMediaPlayer.getCurrentPosition();
	            }
	     		
		    	// Rewinding needs a saved position strictly between 0 and the duration. Otherwise
		    	// nothing happens.
		    	if (mCurrentPos < mMediaPlayer.getDuration() && mCurrentPos > 0) {
				    mCurrentPos = mMediaPlayer.getCurrentPosition();
		    		
		    		// Minus 5 seconds
		    		int minuend = (msToRewind == 0) ? 5000 : msToRewind;

		    		mCurrentPos = mCurrentPos-minuend;
					if (mCurrentPos < 0) {
		    			mCurrentPos = 0;
		    		}
		    		
		    		mMediaPlayer.seekTo(mCurrentPos);

		    		setProgress();
		    	}
			}
        }  	
    }
    
    private View.OnClickListener mFfwdListener = new View.OnClickListener() {
        public void onClick(View v) {
        	
        	if(!mIsPreparingAudio) {
        		fastForwardAudio();
        	}
        }
    };
    
    protected void fastForwardAudio() {
    	
    	fastForwardAudio(0);
    	
    }
    
    public void fastForwardAudio(int msToFF) {
    	
        if (mMediaPlayer != null) {
			if (mStarted) {
		    	// The position is checked against the duration once before refreshing it from the
		    	// player and once after.
		    	if (mCurrentPos < mMediaPlayer.getDuration()) {
		            // Update the current time so that we fast forward from that point to avoid restarting.
		            mCurrentPos = mMediaPlayer.getCurrentPosition();
		    		
	    	    	if (mCurrentPos < mMediaPlayer.getDuration()) {
	    	    		// Add 15 seconds
	    	    		int addend = (msToFF == 0 ) ? 15000 : msToFF;
	    	    		
	    	    		mCurrentPos = mCurrentPos+addend;
	    				if (mCurrentPos > mMediaPlayer.getDuration()) {
	    	    			mCurrentPos = mMediaPlayer.getDuration();
	    	    		}
	    				
	    	    		mMediaPlayer.seekTo(mCurrentPos);
	    	    		
	    				setProgress();
	    	    	}
		    	}
			}
        }
    }
    
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
        	if(!mIsPreparingAudio) {
        		doPauseResume();
        	}
        }
    };
    
    public void pauseMedia() {
    	
		// Ignored while preparing, because the player cannot be paused before it is prepared.
		if (mMediaPlayer != null && !mIsPreparingAudio) {
			mMediaPlayer.pause();
			mTimeTracker.pause();
			
			removeAllMessage();
			
		    mCurrentPos = mMediaPlayer.getCurrentPosition();
		
    		mPaused = true;
			showPauseOrPlayButton(false);
		}
    }
    
    public void resumeMedia() {
    	// A stopped player has been reset or released, so it is rebuilt through refreshView
    	// instead of restarted.
    	if(mStopped) {
   			refreshView(true);
    	} else {
    		if(mMediaPlayer != null) {
		    	// A saved position equal to the duration means the track ended. start() plays it
		    	// again and mCurrentPos is set back to 0.
		    	if (mCurrentPos == mMediaPlayer.getDuration()) {
					mCurrentPos = 0;
					mMediaPlayer.start();
					mStarted = true;
					
					if (mMediaPlayer.isPlaying()) {
						mStopped = false;
						mPaused = false;
		   			}
				} else {
					mMediaPlayer.start();
					mTimeTracker.start();
					mHandler.sendEmptyMessage(SHOW_PROGRESS);  
					mPaused = false;
				}
		
				showPauseOrPlayButton(true);
    		}
    	}
    }
    
    public void doPauseResume() {
    	
    	// If we were hitting various errors we'll refresh the view to try again.
    	if (mHadAudioError) {
 			// After an error, the flag is cleared and mPaused is set before onResume, so
 			// onResume's re-init branch can run when its other conditions hold.
 			mHadAudioError = false;
 			mPaused = true;
 			onResume();
 		} else if (mMediaPlayer != null) {
 			if (!mPaused) {
 				pauseMedia();
 			} else {
 				resumeMedia();
 			}
 		}
    }

    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * constructs the controller. It returns early while there is no player or prepare is pending,
     * which also stops any repeating loop.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	
        	if(mMediaPlayer == null || mIsPreparingAudio) {
        		return;
        	}
        	
            int pos;
            switch (msg.what) {
                case SHOW_PROGRESS:
                	setProgress();
                	pos = mMediaPlayer.getCurrentPosition();
                    if (mIsGlobalTimeSync || (!mDragging && mIsShowingControl && mMediaPlayer.isPlaying())) {
                        msg = Message.obtain(msg);
                        // Waits until the next whole second of playback. For example, pos 12345
                        // gives a delay of 655 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                	break;
                	
                case REWIND_SYNC: {
                	// The step repeats every DEFAULT_SYNC_TIME ms until removeAllMessage removes
                	// the queued message.
                	if (mIsFfRwSync) {
                		rewindAudio(msg.arg1);
                		msg = Message.obtain(msg);
                        sendMessageDelayed(msg, DEFAULT_SYNC_TIME);
                	}
                	
                	break;
                }
                	
					
				case FF_SYNC: {
					if (mIsFfRwSync) {
						fastForwardAudio(msg.arg1);
                		msg = Message.obtain(msg);
                        sendMessageDelayed(msg, DEFAULT_SYNC_TIME);
                	}
                		
                	break;
                }
            }
        }
    };

	/**
	 * For example, 3725000 ms gives 1:02:05 and 65000 ms gives 01:05.
	 */
	private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;
        // The Formatter appends to this shared builder, so it is emptied first to drop the
        // previous text.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

	
	public void setIsLayer(boolean b) {
		mIsLayer = b;
	}
	
	public boolean isStopped() {
		return mStopped;
	}
	
	public boolean isStarted() {
		return mStarted;
	}

	public boolean isPaused() {
		return mPaused;
	}
	
	/**
	 * Resolves the remote URL's redirect off the main thread, then sets the data source and calls
	 * prepareAsync. onPrepared then starts playback.
	 */
	class RetrieveUrlTask extends AsyncTaskEx<String, Void, VideoPojo> {

		@Override
		protected VideoPojo doInBackground(String... params) {

			String videoUrl = params[0];
		
		 	VideoPojo videoPojo = HttpManager.getRedirect(mContext, videoUrl);
		 	
		 	
		 	return videoPojo;
		}
		
		@Override
		public void onPostExecute(VideoPojo videoPojo) {

			// Cancellation is checked again inside, and the activity must still be running, so a
			// superseded or late lookup does not feed the player.
			if(!isCancelled()) {
				String videoUrl = videoPojo.getUrl();
				
				if(mMediaPlayer != null && mContext != null && !mContext.isFinishing()) {	
					try {
						if(!isCancelled()) {
							if(!TextUtils.isEmpty(videoUrl)) {
								mMediaPlayer.setDataSource(mContext, Uri.parse(videoUrl));
							} else {
								mMediaPlayer.setDataSource(videoUrl);
							}
							
							mMediaPlayer.prepareAsync();
							LogMgr.info(CLASS_TAG, String.format("Audio Url requested %s", videoUrl));
						}
						
					} catch (IOException e) {
						LogMgr.error(CLASS_TAG, String.format("Audio Path: %s", videoUrl), e);
					}
				}	
			}

			
		}
		
	}

}
