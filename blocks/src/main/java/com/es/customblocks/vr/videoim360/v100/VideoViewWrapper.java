/*
 * Wraps an IM360 view, loading the IM360 native libraries when the class loads and again in each
 * constructor, then building the view from the application context. The Player and BasicScene are
 * not stored: each call walks view to player to scene again, so they follow whatever the view
 * currently holds. Playback is driven through the scene's paused flag and time, with seeks
 * converted from milliseconds to seconds and queued on the view's event queue. The expected order
 * is construct, set the player delegate, load media, then play, pause or seek, and finally destroy
 * and release the view.
 */
package com.es.customblocks.vr.videoim360.v100;

import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.im360.player.IM360View;
import com.im360.player.IPlayerDelegate;
import com.im360.player.Player;
import com.im360.scene.BasicScene;
import com.im360.util.LibraryUtil;

/*
*  Wrapper around the IM360 library's IM360View, Player and Scene.
*/

public class VideoViewWrapper {

	/**
	 * Prefix for every log tag written by this class.
	 */
	static final String CLASS_TAG = VideoViewWrapper.class.getSimpleName();
	
	final int SEC_TO_MS = 1000;
	

	/*
	 *  WARNING: this DOES have a dependency on IM360 classes.
	 */
	IM360View mIM360View = null;
	
	static {
		// Load the IM360 native libraries once when the class is loaded
		LogMgr.debug(CLASS_TAG + ".static initializer", "im360 load core CODEREVIEW");		
		// Runs once when the class is initialized, so the native libraries are in place before any
		// instance creates its view.
		LibraryUtil.loadLibs();
	}

	/**
	 *  Default constructor.  Loads the IM360 libraries and instantiates
	 *  the IM360View with the application context.
	 */
	public VideoViewWrapper() {

		super();


		LogMgr.debug(CLASS_TAG + ".VideoViewWrapper() -- (CONSTRUCTOR START)", 				
				"[threadId: " + Thread.currentThread().getId() + "/" + Thread.currentThread().getName() +  ", hashId: " + this.hashCode() + "]");
		
		// Repeated for each instance; the IM360View created on the next step depends on these
		// libraries being loaded.
		LibraryUtil.loadLibs();
		
		// Built from the application context rather than an activity, so the view is tied to the
		// application context instead of a single screen.
		mIM360View = new IM360View(AppResource.getInstance().getApplicationContext());
		LogMgr.debug(CLASS_TAG + ".VideoViewWrapper() -- (CONSTRUCTOR CTD)", 
				"Created mIM360View.  IM360View's details [IM360View hc]: " + 
				"[hashCode:" + mIM360View.hashCode() + ", threadId: " + 
				Thread.currentThread().getId() + "/" + Thread.currentThread().getName() +  "]");
	
		LogMgr.debug(CLASS_TAG + ".VideoViewWrapper() -- (CONSTRUCTOR END)", 				
				"[IM360View hc] [threadId: " + Thread.currentThread().getId() + "/" + Thread.currentThread().getName() +  ", hashId: " + this.hashCode() + "]");
	
	}




	/**
	 * Only drops the reference; it does not destroy the view, so destroy() should come first. The
	 * field must be non-null here because the log line reads its hash code, and afterwards the
	 * getters log an error and return null.
	 */
	protected void setIM360MemberToNull() {

		LogMgr.debug(CLASS_TAG + ".setIM360MemberToNull()", 
				"Setting mim360view to null [IM360View hc: " + mIM360View.hashCode() + "]");
		mIM360View = null;
	}
	
	/**
	 * Stops the view's rendering loop for the activity lifecycle; this is separate from pause(),
	 * which pauses playback through the scene.
	 */
	public void onPause() {
		if (this.getIM360View() == null) {
			LogMgr.error(CLASS_TAG + ".onPause()", "onPause called, but the IM360View object is already null.  "
					+ "Called too late!");
		}
		
    	//Pause rendering loop when the Activity loses focus
		LogMgr.debug(CLASS_TAG + ".onPause()", "Calling im360view.pause()");
		getIM360View().pause();
	}
	
	/**
	 * Restarts the view's rendering loop; playback stays paused or playing as the scene's paused
	 * flag already says.
	 */
	public void onResume() {
		if (this.getIM360View() == null) {
			LogMgr.error(CLASS_TAG + ".onResume()", "onResume called, but the IM360View object is already null.  "
					+ "Called too late!");
		}
		
    	//Resume rendering loop when the Activity has focus
		LogMgr.debug(CLASS_TAG + ".onResume()", "Calling im360view.resume()");
		getIM360View().resume();
	}
	
	/**
	 * Only logs the object's thread and hash before the default finalization.
	 */
	@Override
	protected void finalize() throws Throwable {
		LogMgr.debug(CLASS_TAG + ".finalize() -- (DESTRUCTOR) ", 				
				"[threadId: " + Thread.currentThread().getId() + "/" + Thread.currentThread().getName() +  ", hashId: " + this.hashCode() + "]");

		super.finalize();

	}
	

	
    //////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    ///////// 360 PLAYBACK - SCENE CONTROL AND PASSTHROUGH METHODS  ///////////    
    
    /**
     *  CALLER NOTE: remember, this is a VIEW.  You will need to add to a layout
     *  or use it in its own screen.
     */
	public View getView() {
		if (mIM360View == null) {
			LogMgr.error("VideoViewWrapper.getView() called, but the IM360View object is null.", "Called prematurely.  Called from wrong state");
		}
		// Returned as a plain View so it can be added to a layout; may be null if the view was
		// never created or was released.
		return mIM360View;
	}
  
    /**
     *  Gets the IM360 library's IM360View.
     */
    public IM360View getIM360View() {
    	if (mIM360View == null) {
    		LogMgr.error("VideoViewWrapper.getIM360View() called, but the IM360View object is null.", 
    				"Called prematurely.  Called from wrong state");  
    	}

    	return mIM360View;
    }
    
    public void setPlayerDelegate(IPlayerDelegate inPlayerDelegate) {

    	LogMgr.info(CLASS_TAG + ".setPlayerDelegate(), calling getPlayer().setPlayerDelegate(...)", 				
    			"[threadId: " + Thread.currentThread().getId() + "/" + Thread.currentThread().getName() +  ", hashId: " + this.hashCode() + "]");

    	// Reads the field directly with no null check, so this must be called while the view
    	// exists.
    	mIM360View.getPlayer().setPlayerDelegate(inPlayerDelegate);

    }
    
    /**
     * Returns null rather than throwing when the view has been released; the player itself comes
     * from the view on every call.
     */
    public Player getPlayer() {

    	if (this.getIM360View() == null) {
    		LogMgr.error(CLASS_TAG + ".getPlayer() ERROR", 
    				"getIM360View() appears to be null.  Called from wrong state?");
    		return null;
    	}
		return getIM360View().getPlayer();
	}
     
    public BasicScene getScene() {
    	
    	if (getPlayer() == null) {
    		LogMgr.error(CLASS_TAG + ".getScene() called, but getPlayer() returned NULL", 
    				"ERROR -- wrong state?  We requested a SCENE but we don't even have a PLAYER yet");
    		return null;
    	}
    	
        // The player's scene is cast to BasicScene, so any other scene type would throw a
        // ClassCastException here.
        return (BasicScene) getPlayer().getScene();
    }
    
    public float getVideoDurationInDecSec() {
    	
    	/*
    	 *  Get the scene, grab the duration
    	 */
    	if (this.getScene() == null) {
    		LogMgr.error(CLASS_TAG + 
    				".getVideoDurationInDecSec() called getScene() but getScene returned NULL", 
    				"ERROR -- sending -1"); 
    		// -1 marks the missing scene, since no real duration is negative.
    		return -1;  // this is an error-- won't have an actual video time this negative
    	}

    	LogMgr.info(CLASS_TAG + 
    			".getVideoDurationInDecSec(), calling getScene().getDuration()", 				
    			"[threadId: " + Thread.currentThread().getId() + "/" + Thread.currentThread().getName() +  ", hashId: " + this.hashCode() + "]"); 
    			
    	// Duration comes back as fractional seconds, e.g. 3.25 for a clip of three and a quarter
    	// seconds.
    	return getScene().getDuration();
    }
    
    public int getVideoDurationInMs() {
    	float durationInDecSec = getVideoDurationInDecSec();
    	// Multiplies by 1000 and truncates toward zero, e.g. 3.25 s gives 3250 ms; the -1 sentinel
    	// becomes -1000.
    	return (int) (durationInDecSec * 1000);
    }
    
    /**
     * Seeks to the given position.
     * @param inMs target time in ms to seek to
     */
    public void seekToMs(int inMs) {
    	float tmpDecSec = convertMsToDecSec(inMs);
    	seekToDecSec(tmpDecSec);
    }
    
    private float convertMsToDecSec(int inMs) {

    	// Float division keeps the fraction, e.g. 1500 ms gives 1.5 s where integer division would
    	// give 1.
    	return inMs / 1000.0f;
    }
    
    /**
     * Sets the time of the active scene on the IM360 view's event queue.
     * @param inDecimalSec seek position in DEC seconds
     */
    public void seekToDecSec(final float inDecimalSec) {
    	
       	LogMgr.info(CLASS_TAG + ".seekToDecSec(" + inDecimalSec + 
    			") seekTo calling mIM360View.getPlayer().getScene().setTime to(", inDecimalSec + ")");
       	
    	// Checked before queuing so that with no scene nothing is queued; the stack trace shows
    	// which caller seeked too early.
    	if (this.getScene() == null) {
    		LogMgr.error(CLASS_TAG + ".seekToDecSec(" + inDecimalSec + 
    				") ERROR: getScene is NULL in seekTo!  Aborting attempt to set the setTIME!", 
    				"ERROR.  Dumping stack for tracing purposes");
    		new Exception().printStackTrace();
			return;
    	}
    	
    	LogMgr.info(CLASS_TAG + 	
    			".seekToDecSec(" + inDecimalSec + ") --> getScene().setTime(" + inDecimalSec + ")",
    			"[threadId: " + Thread.currentThread().getId() + "/" + Thread.currentThread().getName() +  ", hashId: " + this.hashCode() + "]");

    	final float finalInDecSec = inDecimalSec;
    	
		// setTime runs later from the view's event queue, not on this call; the player is checked
		// again inside because it can be gone by the time the event runs.
		getIM360View().queueEvent(new Runnable() {
			@Override
			public void run() {
				if (getPlayer() == null) {
		    		LogMgr.error(CLASS_TAG + 
	    				".seekToDecSec()", 
	    				"ERROR: Tried to set time on the SCENE object, but the Player object was null"); 
				} else {
					getScene().setTime(finalInDecSec);
				}
			}
		});
    }
       	

    /**
     * Destroys the view but leaves the field set, so the getters keep returning the destroyed view
     * until setIM360MemberToNull() clears it.
     */
    public void destroy() {
    	
		if (mIM360View != null) {
			
			LogMgr.info(CLASS_TAG + ".stopAndDestroy() --> mIM360View.destroy()", 
					"[threadId: " + Thread.currentThread().getId() + "/" + Thread.currentThread().getName() +  ", hashId: " + this.hashCode() + "]"); 

			mIM360View.destroy();
			
		}
    	else {
			LogMgr.error(CLASS_TAG + ".stopAndDestroy()", 
					"Called, but mIM360View is null" + 
					"[threadId: " + Thread.currentThread().getId() + "/" + Thread.currentThread().getName() +  ", hashId: " + this.hashCode() + "]"); 
    	}
	}
    
 
	public int getVisibility() {

		if (this.getIM360View() == null) {
			
			LogMgr.error(CLASS_TAG + ".getVisibility() ERROR", 
					"getIM360View() IS NULL!" + 
					"[threadId: " + Thread.currentThread().getId() + "/" + Thread.currentThread().getName() +  ", hashId: " + this.hashCode() + "]"); 
		}
		// Reports the underlying view's visibility constant.
		return this.getIM360View().getVisibility();
	}
	
	
    /**
     * Only sets paused when the scene is currently playing; a second call finds it already paused,
     * logs an error and changes nothing.
     */
    public void pause() {
    	// Calls the property setPaused on the scene
    	if (getScene() == null) {
    		LogMgr.error(CLASS_TAG + ".pause() ERROR",
    				"SCENE IS NULL! ========================================= Dumping Stack for tracing purposes");    	
			new Exception().printStackTrace();
        } else if (!getScene().getPaused()) {
    		
	    	LogMgr.info(CLASS_TAG + ".pause()", "--> getScene().setPaused(true)" + 
					"[threadId: " + Thread.currentThread().getId() + "/" + Thread.currentThread().getName() +  ", hashId: " + this.hashCode() + "]"); 

    		getScene().setPaused(true);
    		
        }
    	
    	else {
    		
    		LogMgr.error(CLASS_TAG + ".pause()", 
    				"Called, but getScene().getPaused() returned a TRUE -- This means the IM360 object is " + 
    				"not playing.  CALL FROM WRONG STATE");   
    	}
    }  
    
    /**
     * Mirror of pause(): only clears the paused flag when the scene is paused, otherwise logs and
     * prints a stack trace.
     */
    public void play() {
    	if (getScene() == null) {
    		LogMgr.error(CLASS_TAG + ".play() ERROR",
    				"SCENE IS NULL! ========================<<<<><><><>>>> Dumping Stack for tracing purposes");    	
			new Exception().printStackTrace();

    	} else if (getScene().getPaused()) {

        	LogMgr.info(CLASS_TAG + ".play(), calling getScene().setPaused(false)", 				
        			"[threadId: " + Thread.currentThread().getId() + "/" + Thread.currentThread().getName() +  ", hashId: " + this.hashCode() + "]"); 

        	getScene().setPaused(false);
    	
    	} else {
    		LogMgr.error(CLASS_TAG + ".play()", "Called, but getScene().getPaused() returned a FALSE -- "
    				+ "the IM360 object is NOT paused.  CALL FROM WRONG STATE.  Dumping stack for tracing purposes");
    		
    		new Exception().printStackTrace();
    	}
    }

    
    //////////////////////////////////////////////////////////////
    /////////// PRIMARY LOAD VIDEO / AKA OPEN METHODS /////
    
    public boolean loadMedia(String inPath) {

    	LogMgr.info(CLASS_TAG + ".loadMedia(" + inPath + ")", "--> getPlayer().loadMedia(...)" + 
    			"[threadId: " + Thread.currentThread().getId() + "/" + Thread.currentThread().getName() +  ", hashId: " + this.hashCode() + "]"); 
    
    	// Hands the path to the player unchanged; loading itself is reported through the player
    	// delegate set earlier.
    	getPlayer().loadMedia(inPath);
    	
    	// The result is true whenever this line is reached, whatever happens inside the player's
    	// load.
    	return true;
	}
	
}
