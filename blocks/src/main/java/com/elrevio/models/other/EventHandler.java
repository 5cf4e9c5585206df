/*
 * Maps event names to ordered lists of scripts and runs the list registered for an event when the
 * event fires. addEvent stores a list after moving any alerts behind the other actions when the
 * list switches views, directly or inside nested RunAfterAction scripts. The Activity variants of
 * handleEvent can suppress a repeat within 300 ms, log the event through TrackingMgr and LogMgr,
 * then run the scripts through runScripts, which keeps track of view switches. handleWidgetEvent
 * takes a plain Context and uses runWidgetScripts instead, with no view and no switch bookkeeping.
 * Subclasses supply the tracking type and ID used for logging.
 */
package com.elrevio.models.other;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.BasePreferenceActivity;
import com.elrevio.Settings;
import com.elrevio.SplashScreenActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.models.other.scripts.RunAfterAction;
import com.elrevio.models.other.scripts.Script;
import com.elrevio.models.other.scripts.ShowAlertAction;
import com.elrevio.models.other.scripts.SwitchViewAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class EventHandler {

    private static final String TAG = EventHandler.class.getSimpleName();

    /**
     * These names are the keys looked up in eventMap, so a script list fires only if it was
     * registered under exactly one of these strings.
     */
    public static final String LAUNCH = "launch";
    public static final String BEFORE_DRAW = "beforeDraw";
    public static final String AFTER_UPDATE = "afterUpdate";
    public static final String TAP = "tap";
    public static final String TAP_LEFT = "tapLeft";
    public static final String TAP_RIGHT = "tapRight";
    public static final String TAP_DISCLOSURE = "tapDisclosure";
    public static final String TAP_MARKER = "tapMarker";
    public static final String TIME_TRIGGER = "timed";
    public static final String TIME_TRIGGER_IN = "timedIn";
    public static final String TIME_TRIGGER_OUT = "timedOut";
    public static final String SWIPE_LEFT = "swipeLeft";
    public static final String SWIPE_RIGHT = "swipeRight";
    public static final String FLICK_LEFT = "flickLeft";
    public static final String FLOCK_RIGHT = "flickRight";
    public static final String BEFORE_SWIPE_LEFT = "beforeSwipeLeft";
    public static final String BEFORE_SWIPE_RIGHT = "beforeSwipeRight";
    public static final String BACK = "back";
    public static final String CLOSE = "close";
    public static final String ON_CHANGE = "change";
    public static final String REFRESH_REQUESTED = "refreshRequested";
    public static final String LOCATION_UPDATE_SUCCESS = "locationUpdateSuccess";
    public static final String LOCATION_UPDATE_FAILURE = "locationUpdateFailure";
    public static final String SHAKE = "shake";
    public static final String TAP_GPS = "tapGPS";
    public static final String FIRST_USE_EVENT_NAME = "firstUse";
    public static final String APP_SENT_TO_BACKGROUND = "appSentToBackground";
    public static final String EMAIL_CLOSE_EVENT = "emailWindowClosed";
    public static final String PURCHASE_SUCCESS = "purchaseSuccess";
    public static final String PURCHASE_FAILURE = "purchaseFailure";
    public static final String APP_NETWORK_STATUS_CHANGED = "networkStatusChanged";
    public static final String MEDIA_CONTROL_HIDDEN = "hideControl";
    public static final String MEDIA_CONTROL_SHOWN = "showControl";
    public static final String TWITTER_LOGIN_SUCCESS = "twitterLoginSuccess";
    public static final String TWITTER_LOGIN_FAILURE = "twitterLoginFailure";
    public static final String TWITTER_POST_SUCCESS = "twitterPostSuccess";
    public static final String TWITTER_POST_FAILURE = "twitterPostFailure";
    public static final String FOURSQUARE_LOGIN_SUCCESS = "foursquareLoginSuccess";
    public static final String FOURSQUARE_LOGIN_FAIL = "foursquareLoginFailure";
    public static final String FOURSQUARE_CHECKIN_SUCCESS = "foursquareCheckinSuccess";
    public static final String FOURSQUARE_CHECKIN_FAIL = "foursquareCheckinFailure";
    public static final String ORIENTATION_CHANGE ="orientationChange";
    public static final String TEXT_MSG_CLOSE = "textMessageWindowClosed";
    public static final String LINKEDIN_LOGIN_SUCCESS = "linkedInLoginSuccess";
    public static final String LINKEDIN_LOGIN_FAILURE = "linkedInLoginFailure";
    public static final String LINKEDIN_POST_SUCCESS = "linkedInShareSuccess";
    public static final String LINKEDIN_POST_FAILURE = "linkedInShareFailure";
    public static final String LINKEDIN_LOGOUT = "linkedInLogout";
    public static final String IMAGE_SAVE_SUCCESS = "imageSaveSuccess";
    public static final String IMAGE_SAVE_FAILURE = "imageSaveFailure";
    public static final String IMAGE_CHANGE = "imageChange";
    public static final String TILT_LEFT = "tiltLeft";
    public static final String TILT_RIGHT = "tiltRight";
    public static final String TILT_UP = "tiltUp";
    public static final String TILT_DOWN = "tiltDown";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String ROTATE_CLOCKWISE = "rotateClockwise";
    public static final String ROTAT_COUNTER_CLOCKWISE = "rotateCounterclockwise";
    public static final String IDLE_REFRESH = "idleRefresh";
    public static final String UNAUTHORIZED = "remoteQueryAuthFailure";
    public static final String TIMER_EXPIRATION = "timerExpiration";
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    public static final String NO_RESPONSE = "noResponse";
    public static final String DONE = "done";
    public static final String TITLE_TAP = "titleTap";
    public static final String MEDIA_PLAYER_DONE = "mediaPlayerDone";
    public static final String BUTTON_UP = "buttonUp";
    public static final String BUTTON_DOWN = "buttonDown";
    public static final String TAP_POI = "tapPOI";
    public static final String SELECT = "select";
    public static final String SELECT_PHOTO_DONE = "selectPhotoDone";
    public static final String SELECT_PHOTO_CANCEL = "selectPhotoCancel";
    public static final String PLAY = "play";
    public static final String SEARCH = "search";
    public static final String SUBMIT = "submit";
    public static final String APP_PLAYBACK_STARTED = "playbackStarted";
    public static final String PLAYBACK_SUCCESS = "playbackSuccess";
    public static final String PLAYBACK_CANCEL = "playbackCancel";
    public static final String APP_PLAYBACK_COMPLETED = "playbackCompleted";
    public static final String APP_PLAYBACK_ERROR = "playbackError";
    public static final String PLAYBACK_FAILURE = "playbackFailure";
    public static final String APP_PLAYBACK_PAUSED = "playbackPaused";
    public static final String APP_PLAYBACK_RESUMED = "playbackResumed";
    public static final String INVOKE_PLAYER = "invokePlayer";
    public static final String JAVASCRIPT_CALL = "js_call";

    /**
     * Window in milliseconds within which a repeat event is swallowed when double-tap prevention
     * is requested.
     */
    private final int doubleTapDelay = 300;
    /**
     * Starts at 0, so the first event always passes. It is updated each time an event gets past
     * the double-tap check, whether or not scripts are registered for it.
     */
    private long lastTap;

    /**
     * One list per event name. Registering the same name again replaces the earlier list.
     */
    protected HashMap<String, ArrayList<Script>> eventMap = new HashMap<String, ArrayList<Script>>();
    
    public HashMap<String, ArrayList<Script>> getEventMap() {
        return this.eventMap;
    }
    
    /**
     * The caller's list is reordered in place and then stored as is. For example, [alert,
     * switchView, update] is stored as [switchView, update, alert]. Without a view switch the
     * order is left alone.
     */
    public void addEvent(String event, ArrayList<Script> actions) {
    	boolean containSwitchView = false;
    	for( Script action: actions) {
    		if (action instanceof SwitchViewAction) {
    			containSwitchView = true;
    			break;
    		}
    		else {
    			// Nested RunAfterAction scripts are searched recursively, so a switch buried
    			// inside a custom action also triggers the reordering.
    			containSwitchView = (action instanceof RunAfterAction) ? containsSwitchView((RunAfterAction) action) : false;
    		}
    		if (containSwitchView) {
    			break;
    		}
    	}
    	if (containSwitchView) {
    		// move alerts behind the other actions when the view gets switched
    		List<Script> actionsTmp = new ArrayList<Script>(actions);
    		for( Script action: actionsTmp) {
    			if (action instanceof ShowAlertAction) {
    				actions.remove(action);
    				actions.add(action);
    			}
    		}
    		
    	}
        this.eventMap.put(event, actions);
    }

    /**
     * Return true if <code>eventName</code> was handled.  The scripts registered
     * for <code>eventName</code> are logged for tracking and then run.
     * @param context the activity the scripts run in
     * @param eventName the event to handle
     * @param type the tracking type to log
     * @param id the tracking ID to log
     * @param view the view the event came from
     * @return true if scripts are registered for the event
     */
    public boolean handleEvent(Activity context, String eventName, String type, String id, View view) {
        boolean result;
        ArrayList<Script> actions = this.eventMap.get(eventName);
        if (actions == null) {
            result = false;
        } else {
        	// Logging happens before any script runs. The method returns true even if a script
        	// stops the run partway.
        	TrackingMgr.getInstance().logEvent(eventName, type, id);
        	LogMgr.debug(TAG, "Executing " + eventName + " for " + getObjectNameForLog() + " with ID " + getObjectIdForLog());
        	runScripts(context, actions, view);
            result = true;
        }

        return result;
    }
    
    /**
     * Runs a list of scripts for a widget with basic functionality, ie. showing modal alerts
     * @param context the context the scripts run in
     * @param actions the scripts to run
     */
    public static void runWidgetScripts(Context context, List<Script> actions) {
    	// Null entries are skipped. The run stops at the first script whose execIfEnabled returns
    	// false. Scripts get a null view, so they cannot rely on one.
    	Iterator<Script> it = actions.iterator();
        while(it.hasNext()) {
        	Script script = it.next();
        	if (script == null) continue;
        	if (!script.execIfEnabled(context, null)) {
                break;
            }
        }
    }

    /**
     * For the four activity types checked, each script is first stamped with the ID of any view
     * switch the activity reports, or has that stamp removed. handlePostSwitchView can then claim
     * the script and skip it. An enabled SwitchViewAction sets the flag seen by later scripts, and
     * any script that returns false ends the loop.
     */
    public static void runScripts(Activity context, List<Script> actions, View view) {
        String viewID;
        boolean switchViewOccurred = false;
        Iterator<Script> it = actions.iterator();
        while(it.hasNext()) {
            Script script = it.next();
            if (script == null) continue;
            // The activity's switch view ID is read again for every script rather than once. With
            // any other activity type the postSwitchView attribute is left as it is.
            if (context instanceof AppViewControllerActivity || context instanceof SplashScreenActivity || context instanceof Settings || context instanceof BasePreferenceActivity) {
            	if (context instanceof AppViewControllerActivity) {
					viewID = ((AppViewControllerActivity)context).getSwitchViewOccurredViewId();
				}
            	else if (context instanceof SplashScreenActivity) {
            		viewID = ((SplashScreenActivity)context).getSwitchViewOccurredViewId();
            	}
            	else if (context instanceof Settings ) {
            		viewID = ((Settings)context).getSwitchViewOccurredViewId();
            	}
            	else {
            		viewID = ((BasePreferenceActivity)context).getSwitchViewOccurredViewId();
            	}
            	if (TextUtils.isEmpty(viewID) == false) {
            		// SwitchViewAction scripts are never stamped, so only the scripts that follow
            		// a switch are marked to run after it.
            		if ((script instanceof SwitchViewAction)==false ) {
         		        script.putAttribute("postSwitchView", viewID);   
    	            }
    	        } 
            	else {
            		script.removeAttribute("postSwitchView");
            	}
            }
            // True only when an enabled SwitchViewAction earlier in this same list has run.
            // Disabled ones are skipped without setting it.
            boolean runWhenSwitchViewDone = switchViewOccurred;
            if (script.handlePostSwitchView(runWhenSwitchViewDone)) {
            	continue;
            }
            if (script instanceof SwitchViewAction) {
            	if (script.isEnabled()==false) {
            		continue;
            	}
            	switchViewOccurred = true;
            	if (!script.exec(context, view)) {
            		break;
            	}
            	else {
            		continue;
            	}
            }
            if (!script.execIfEnabled(context, view)) {
            	break;
            }
        }
    }

    /**
     * Plain events never get double-tap suppression.
     */
    public boolean handleEvent(Activity context, String eventName, View view) {
        return handleEvent(context, eventName, view, false);
    }
    
    /**
     * Example with preventDoubleTap set: an event passes at t=1000 ms, and the next one arrives at
     * t=1250. The gap is 250, which is at most 300, so true is returned without logging, without
     * running scripts and without moving lastTap. An event at t=1301 goes through. A suppressed
     * event still reports true.
     */
    public boolean handleEvent(Activity context, String eventName, View view, boolean preventDoubleTap) {
        boolean result = false;
        
        if (preventDoubleTap) {
            long timeSinceLastTap = System.currentTimeMillis() - lastTap;
            if (timeSinceLastTap <= doubleTapDelay) {
                result = true;
            }
        }
        
        if (!result) {
            lastTap = System.currentTimeMillis();
            String type  = getTrackingType();
            String id = getTrackingID();
            result = handleEvent(context, eventName, type, id, view);
        }
        
        return result;
    }
    
    /**
     * Same lookup and tracking log as handleEvent, but with no debug log, no double-tap check and
     * no View. Scripts run through runWidgetScripts.
     */
    public boolean handleWidgetEvent(Context context, String eventName) {
    	boolean result;
        ArrayList<Script> actions = this.eventMap.get(eventName);
        if (actions == null) {
            result = false;
        } else {
        	TrackingMgr.getInstance().logEvent(eventName, getTrackingType(), getTrackingID());
            runWidgetScripts(context, actions);
            result = true;
        }
        return result;
    }

    /**
     * Only checks that a list is registered, so an empty list still counts as handled.
     */
    public boolean handlesEvent(String eventName) {
        return eventMap.containsKey(eventName);
    }

    /**
     * Matches only the exact class, so a subclass of actionClass does not count. Null entries are
     * ignored.
     */
    public boolean handlesEvent(String eventName, Class actionClass) {
        boolean result = false;
        ArrayList<Script> actions = this.eventMap.get(eventName);
        if (actions != null) {
            for (Script action : actions) {
                if (action != null && action.getClass().equals(actionClass)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    
    
    
    /**
     * Searches depth first and stops at the first SwitchViewAction found. A RunAfterAction whose
     * script list is null is logged as a missing custom action and counts as holding no switch.
     */
    private boolean  containsSwitchView(RunAfterAction runAfterAction) {
    	boolean result = false;
		List<Script> actions = runAfterAction.getScripts();
    	if (actions != null ) {
    		for (Script action : actions) {
    			if (action instanceof SwitchViewAction) {
    				result = true;
    			}
    			else {
    				result = (action instanceof RunAfterAction) ? containsSwitchView((RunAfterAction) action) : false;
    			}
    			if (result) {
    				break;
    			}
    		}
    	}
    	else {
    		LogMgr.error(EventHandler.class.getSimpleName(), String.format("Custom Action is missing: [Custom Action Name: %s]" , runAfterAction.getAttribute("script")));
    	}
    	return result;
    }

    /**
     * Builds one line per event followed by an indented line per script. ESView appends this after
     * its attributes.
     */
    public String getDescription() {
        String desc = "";
        for (String eventName : this.eventMap.keySet()) {
            desc += "\n   event \"" + eventName + "\"";
            for (Script action : this.eventMap.get(eventName)) {
                desc += "\n     " + action.getDescription();
            }
        }
        
        return desc;
    }
    
    /**
     * Maps the one-letter tracking types a, b, s and v to words, and returns any other type
     * unchanged. When the type is longer than one character and the ID is "a", the name becomes
     * "app". For example, type "myApp" with ID "a" is logged as "app".
     */
    private String getObjectNameForLog() {
        String objectNameForLog = getTrackingType();
        if (objectNameForLog.length() > 1 && getTrackingID().equals("a")) {
            objectNameForLog = getTrackingID();
        }
        
        if (objectNameForLog.equals("a")) {
            objectNameForLog = "app";
        } else if (objectNameForLog.equals("b")) {
            objectNameForLog = "block";
        } else if (objectNameForLog.equals("s")) {
            objectNameForLog = "setting";
        } else if (objectNameForLog.equals("v")) {
            objectNameForLog = "view";
        }
        
        return objectNameForLog;
    }
    
    /**
     * Paired with getObjectNameForLog. When the ID is "a", the type is logged as the ID instead,
     * so type "myApp" with ID "a" logs ID "myApp".
     */
    private String getObjectIdForLog() {
        String objectIdForLog = getTrackingID();
        if (getTrackingID().equals("a")) {
            objectIdForLog = getTrackingType();
        }
        
        return objectIdForLog;
    }
    
    /**
     * Both must be non-null whenever scripts run through handleEvent, because the log helpers call
     * methods on them. ESView returns "v" and its id attribute.
     */
    public abstract String getTrackingType();
    public abstract String getTrackingID();
}
