/*
 * Plays one video from a local file or a URL full screen, and reports its start, end, error or
 * cancellation with the seconds viewed. onCreate reads the source and reporting value from saved
 * state or the intent. It then builds a VideoView whose start, resume and pause calls drive the
 * time tracker, and waits behind a progress dialog until the player is prepared. The completion,
 * error dialog, back and missing-path exits all set mIsVideoCompleted, so onPause logs a
 * cancellation only for other ways of finishing. onPause saves the playback position and onResume
 * seeks back to it.
 */
package com.elrevio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.elrevio.managers.PowerMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.other.VideoTimeTracker;
import com.elrevio.thirdparty.ai.AIManager;
import com.elrevio.util.Util;

public class VideoPlayerActivity extends AppCompatActivity 
{
	/**
	 * Stays null when the network error dialog is shown or no app is loaded, and is cleared on
	 * completion, so onPause and onResume check it first.
	 */
	private VideoView mVideoView;
	/**
	 * Playback position in milliseconds from getCurrentPosition, stored in onPause; 0 until the
	 * first pause.
	 */
	private int mCurrentVidPos;
	private String path;
	/**
	 * Passed along with path to every TrackingMgr video call.
	 */
	private String mReportingValue;
    private VideoTimeTracker mTimeTracker;
    /**
     * Dialog id handed to showDialog and matched in onCreateDialog.
     */
    private static final int NETWORK_ERROR = 123456;
    /**
     * Set by each path that has already logged an outcome, so onPause does not log a second one.
     */
    private boolean mIsVideoCompleted;
    
    @Override
    protected void onStart() 
    {
    	TrackingMgr.getInstance().logActivityStart(this);
    	super.onStart();
    }
    
    @Override
    protected void onStop() 
    {
    	TrackingMgr.getInstance().logActivityStop(this);
    	super.onStop();
    }
    
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        // Created once per instance, so time viewed accumulates across pauses.
        if (mTimeTracker == null)
        	mTimeTracker = new VideoTimeTracker();
        Intent i = getIntent();
    	// A saved state wins over the intent, so a recreated activity keeps the same source.
    	if(icicle != null)
    	{
    		path = icicle.getString("source");
    		mReportingValue = icicle.getString("Reporting Value");
    	}
    	else if (i != null)
    	{
    		path = getIntent().getStringExtra("source");
    		mReportingValue = getIntent().getStringExtra("Reporting Value");
    	}

		// Remote video without a connection shows only the error dialog and builds no player.
		if ((!Util.isLocalFileURL(path)) && !Util.hasInternetConnection()) 
			showDialog(NETWORK_ERROR);
		else 
		{
			// Without a loaded app, startup restarts from the splash screen and this activity
			// closes before any player is built.
			if(AppResource.getInstance().getApp() == null)
			{
				AppResource.getInstance().clearHistory();
				Intent appIntent = new Intent(this, SplashScreenActivity.class);
				startActivity(appIntent);
				AppResource.getInstance().setCurrentActivity(null);
				finish();
			}
			else
			{
				// Must run before setContentView, or requesting the window feature throws.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
	            // Overrides keep the view time tracker in step with actual play and pause calls.
	            mVideoView = new VideoView(this)
				{
					@Override
					public void resume()
					{
                        mTimeTracker.start();
						super.resume();						
					}
					
					@Override
					public void start()
					{
                        mTimeTracker.start();
						super.start();
					}
					
					@Override
					public void pause()
					{
                        mTimeTracker.pause();
						super.pause();
					}
				};

		        LinearLayout vidLayout = new LinearLayout(this);
		        LinearLayout.LayoutParams videoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
		        vidLayout.setLayoutParams(videoLayoutParams);
		        vidLayout.setOrientation(LinearLayout.VERTICAL);
		        vidLayout.addView(mVideoView);
		        vidLayout.setGravity(Gravity.CENTER);        
		        setContentView(vidLayout);
		
				// The layout is already set, but a null path means nothing can play, so the error
				// is logged and the activity closes at once.
				if(path == null)
				{
					Toast.makeText(this, "The Video URL seems to be missing.", Toast.LENGTH_LONG).show();
					TrackingMgr.getInstance().logVideoError(path, mReportingValue, mTimeTracker.getSecondsViewed());
					mIsVideoCompleted = true;
					finish();
				}
				else
				{
					//Allow the user to cancel video loading and close the activity
					final ProgressDialog progress = new ProgressDialog(this);
					progress.setMessage("Loading ...\nHit back to cancel.");
					progress.setOnKeyListener(new DialogInterface.OnKeyListener()
					{
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
						{
			                // Back on the progress dialog cancels loading and closes the activity;
			                // returning false leaves the key for default handling too.
			                if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) 
			                {			                	
			                	progress.cancel();
								// Logged here and marked complete, so the onPause check does not
								// log a second cancellation when finish runs.
								TrackingMgr.getInstance().logVideoCancelled(path, mReportingValue, mTimeTracker.getSecondsViewed());
								mIsVideoCompleted = true;
			                	finish();
			                }
							return false;
						}
						
					});
					progress.show();
		
			        // Playback does not begin here; onPrepared starts it once the media is ready.
			        mVideoView.setVideoURI(Uri.parse(path));
			        mVideoView.setMediaController(new MediaController(this));
			        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
			        {
						@Override
						public void onCompletion(MediaPlayer mp) 
						{
							if(progress != null)
								progress.cancel();
							// With mVideoView cleared, later onPause and onResume calls skip the
							// position save and seek.
							if(mVideoView != null)
								mVideoView = null;
							TrackingMgr.getInstance().logVideoEnd(path, mReportingValue, mTimeTracker.getSecondsViewed());
							// Marks completion before finish so onPause does not also log the
							// video as cancelled.
							mIsVideoCompleted = true;
							finish();
						}
					});
			        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
			        {
						@Override
						public void onPrepared(MediaPlayer mp) 
						{
							if(progress != null)
							{
								progress.cancel();
								// The start is logged only once the media is prepared, and
								// mVideoView.start goes through the override, which also starts
								// the time tracker.
								TrackingMgr.getInstance().logVideoStart(path, mReportingValue);
								mVideoView.start();
							}
						}
					});
			        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
			        {

						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) 
						{
							TrackingMgr.getInstance().logVideoError(path, mReportingValue, mTimeTracker.getSecondsViewed());
							// Returning false lets VideoView run its default error handling, which
							// per the platform docs then calls the completion listener, so an end
							// is logged as well.
							return false;
						}
			        	
			        });
		        }
			}
		}
    }
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		AlertDialog dialog = null;
		// Only NETWORK_ERROR builds a dialog; any other id returns null.
		switch (id){
			case NETWORK_ERROR:
				// The dialog cannot be cancelled, so OK is the only way out, and it logs the error
				// and closes the activity.
				dialog = new AlertDialog.Builder(this).setTitle(R.string.media_error_title)
					.setMessage(R.string.media_error_msg)
					.setNegativeButton(R.string.alert_dialog_ok,new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							dialog.dismiss();
							TrackingMgr.getInstance().logVideoError(path, mReportingValue, mTimeTracker.getSecondsViewed());
							mIsVideoCompleted = true;
							finish();
						}
					})
					.setCancelable(false)
					.create();
				break;

		}

		return dialog;

	}

	@Override
	protected void onResume() 
	{
	    super.onResume();
	    
	    // On these devices the screen is kept bright while the player is in the foreground;
	    // onPause releases the lock.
	    if (AIManager.isAiDevice())
	    	PowerMgr.acquireWakeLockScreenBright();
	    // Restores the position saved in onPause; a position of 0 needs no seek.
	    if (mVideoView != null && path != null && mCurrentVidPos > 0) 
	    {
	      mVideoView.seekTo(mCurrentVidPos);
	    }
    }

	@Override
	protected void onPause() 
	{
		if(AIManager.isAiDevice())
	    {
			PowerMgr.releaseWakeLock();
	    }
	    // For example, pausing at 42000 ms stores 42000, and the next onResume seeks back to that
	    // point.
	    if(mVideoView != null && path != null) 
	    {
	      if (mVideoView.isPlaying()) 
	      {
	        mVideoView.pause();
	      }
	      mCurrentVidPos = mVideoView.getCurrentPosition();
	    }
	    // isFinishing is true here after any finish call or a back press, which is when an
	    // unfinished video counts as cancelled.
	    super.onPause();

		// Log cancelled when the activity finishes before the video completes
		if (isFinishing() && !mIsVideoCompleted)
			TrackingMgr.getInstance().logVideoCancelled(path, mReportingValue, mTimeTracker.getSecondsViewed());
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys match those read in onCreate, so the same video is reloaded after recreation.
		outState.putString("source", path);
		outState.putString("Reporting Value", mReportingValue);
		super.onSaveInstanceState(outState);
	}
  }
