/*
 * Turns an attribute map into a runnable action object and gives every such object shared
 * behaviour: a condition check, execution dispatch, deferral until after a view switch, and
 * attribute access. The caller passes a map to getScriptWithDict. It reads the "action" value,
 * looks it up in two static tables filled once in the static initializer, loads the named class by
 * reflection, caches that class, creates an instance with its no-argument constructor and hands it
 * the caller's map. The caller then runs execIfEnabled. It checks isEnabled against the map's
 * condition attributes, then routes to the exec overloads. The base overloads do no work and
 * return true, so real behaviour comes from a subclass overriding one of them.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.Template;
import com.elrevio.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Base type for every action. Each instance keeps its own attribute map, and reflection creates
 * instances through getScriptWithDict, so each subclass needs an accessible no-argument
 * constructor.
 */
@Deprecated
public class Script {
    /**
     * Used as the tag for every log call in this class.
     */
    private static final String CLASS_TAG = Script.class.getSimpleName();

    /**
     * Format for actions listed in scriptsByAction. For example, "alert" maps to
     * "ShowAlertAction", which gives com.elrevio.models.other.scripts.ShowAlertAction.
     */
    private static final String SCRIPT_PKG = "com.elrevio.models.other.scripts.%s";

    /**
     * Lazily filled cache from action name to loaded Class, shared by all callers. An entry is
     * added only after Class.forName succeeds. An action whose class fails to load is never
     * cached, so every later request for it tries the load again.
     */
    private static HashMap<String, Class> scriptClassesByAction = new HashMap<>();
    /**
     * Maps an action to a simple class name. The name is formatted through SCRIPT_PKG before
     * loading, so the class must live in this package.
     */
    private static HashMap<String, String> scriptsByAction = new HashMap<>();
    /**
     * Maps an action to a fully qualified class name. getScriptWithDict checks this table first,
     * so an action listed in both tables resolves by this name.
     */
    private static HashMap<String, String> scriptsPkgByAction = new HashMap<>();
    protected Map<String,String> attributesMap = new HashMap<String,String>();

    static {
        /* Actions resolved by fully qualified class name */
        scriptsPkgByAction.put("awiloc_start", "com.es.plugins.awiloc.StartAwilocScript");
        scriptsPkgByAction.put("awiloc_stop", "com.es.plugins.awiloc.StopAwilocScript");
        scriptsPkgByAction.put("download_expansion_pack", "com.es.core.expansionpacks.scripts.ExpansionPackScript");
        scriptsPkgByAction.put("facebook_login", "com.elrevio.thirdparty.facebook.scripts.FacebookLoginAction");
        scriptsPkgByAction.put("facebook_logout", "com.elrevio.thirdparty.facebook.scripts.FacebookLogoutAction");
        scriptsPkgByAction.put("facebook_post", "com.elrevio.thirdparty.facebook.scripts.FacebookPostAction");
        scriptsPkgByAction.put("facebook_upload", "com.elrevio.thirdparty.facebook.scripts.FacebookUploadAction");
        scriptsPkgByAction.put("push_subscribe", "com.elrevio.other.c2dm.PushSubscribeScript");
        scriptsPkgByAction.put("push_unsubscribe", "com.elrevio.other.c2dm.PushUnsubscribeScript");
        // These two classes are in this package, yet they are listed by full name, so they bypass
        // the SCRIPT_PKG formatting.
        scriptsPkgByAction.put("reveal_move", "com.elrevio.models.other.scripts.RevealMoveAction");
        scriptsPkgByAction.put("reveal_toggle", "com.elrevio.models.other.scripts.RevealToggleAction");
        scriptsPkgByAction.put("omniture_log", "com.es.thirdparty.omniture.v4.LogOmnitureScript");
        scriptsPkgByAction.put("pressplus_logout", "com.thirdparty.pressplus.plugin.scripts.LogOutPressPlusScript");
        scriptsPkgByAction.put("video_im360_get_application_data_from_cms_action", "com.mideno.plugin.VideoIM360CMSApplicationAssetRetrievalScript");
        scriptsPkgByAction.put("video_im360_get_collection_data_from_cms_action", "com.mideno.plugin.VideoIM360CMSCollectionAssetRetrievalScript");
        scriptsPkgByAction.put("video_im360_amplitude_analytics_reporting_action", "com.mideno.plugin.AmplitudeTrackingScript");

        /* Actions resolved by simple class name within this package */
        scriptsByAction.put("action_sheet", "ShowActionSheetAction");
        scriptsByAction.put("play_audio", "AudioPlayAction");
        scriptsByAction.put("pause_audio", "AudioPauseAction");
        scriptsByAction.put("audio_fast_forward", "AudioFastForwardAction");
        scriptsByAction.put("audio_rewind",       "AudioRewindAction");
        scriptsByAction.put("audio_stop", "AudioStopAction");
        scriptsByAction.put("alert", "ShowAlertAction");
        scriptsByAction.put("beacons_start_monitoring", "BeaconStartMonitoringAction");
        scriptsByAction.put("beacons_stop_monitoring", "BeaconStopMonitoringAction");
        scriptsByAction.put("block_add_modal", "AddBlockAsPopupAction");
        scriptsByAction.put("block_refresh", "RefreshBlockAction");
        scriptsByAction.put("event_add", "AddCalendarEventAction");
        scriptsByAction.put("call", "CallNumberAction");
        scriptsByAction.put("container_set_block", "SetContainerBlockAction");
        scriptsByAction.put("db_append", "AppendDataSourceAction");
        scriptsByAction.put("db_filter", "AddFilterAction");
        scriptsByAction.put("db_filter_clear", "ClearFiltersAction");
        scriptsByAction.put("db_goto_first", "SetCursorFirstAction");
        scriptsByAction.put("db_goto_last", "SetCursorLastAction");
        scriptsByAction.put("db_goto_matching", "GoToMatchingAction");
        scriptsByAction.put("db_goto_next", "SetCursorNextAction");
        scriptsByAction.put("db_goto_previous", "SetCursorPreviousAction");
        scriptsByAction.put("db_goto_random", "SetCursorRandomAction");
        scriptsByAction.put("db_restore", "RestoreQueryParamAction");
        scriptsByAction.put("db_refresh", "RefreshDataSourceAction");
        scriptsByAction.put("db_save", "SaveQueryParamAction");
        scriptsByAction.put("db_extra", "SetExtraFieldAction");
        scriptsByAction.put("db_sort", "SetSortFieldAction");
        scriptsByAction.put("db_visited", "SetDataSourceVisited");
        scriptsByAction.put("db_visited_reset", "DBVisitedResetAction");
        scriptsByAction.put("dict_add", "SetValueForKeyAction");
        scriptsByAction.put("dict_clear", "ClearValueForKeyAction");
        scriptsByAction.put("email", "SendEmailAction");
        scriptsByAction.put("end_session", "EndSessionAction");
        scriptsByAction.put("event_log", "LogUserEventAction");
        scriptsByAction.put("sqlite_execute", "ExecuteSQLAction");
        scriptsByAction.put("execute_javascript", "ExecuteJavascriptAction");
        scriptsByAction.put("fave_add", "AddFavoriteAction");
        scriptsByAction.put("fave_remove", "RemoveFavoriteAction");
        scriptsByAction.put("foursquare_checkin", "FoursquareCheckinAction");
        scriptsByAction.put("foursquare_login", "FoursquareLoginAction");
        scriptsByAction.put("event_flurry", "LogFlurryEventAction");
        scriptsByAction.put("gigya_comment_flag", "GigyaFlagCommentAction");
        scriptsByAction.put("gigya_logout", "GigyaLogoutAction");
        scriptsByAction.put("gigya_comment_post", "GigyaPostCommentAction");
        scriptsByAction.put("event_google_analytics", "LogGoogleAnalyticsEventAction");
        scriptsByAction.put("show_google_interstitial_ad", "ShowGoogleInterstitialAdAction");
        // The keys "post_hook" and "pre_hook" equal the public HOOK_POST and HOOK_PRE constants
        // declared below.
        scriptsByAction.put("post_hook", "PostHookScript");
        scriptsByAction.put("pre_hook", "PreHookScript");
        scriptsByAction.put("image_save", "SaveImageAction");
        scriptsByAction.put("image_snapshot", "ImageSnapshotAction");
        scriptsByAction.put("key_reset", "ResetIrisKeyPressAction");
        scriptsByAction.put("layer_add", "AddLayerAction");
        scriptsByAction.put("layer_add_modal", "AddLayerAsPopupAction");
        scriptsByAction.put("layer_remove", "RemoveLayerAction");
        scriptsByAction.put("layer_remove_all", "RemoveAllLayerAction");
        scriptsByAction.put("layer_toggle", "ToggleLayerAction");
        scriptsByAction.put("app_launch", "LaunchAppAction");
        scriptsByAction.put("linkedin_login", "LinkedInLoginAction");
        scriptsByAction.put("linkedin_logout", "LinkedInLogoutAction");
        scriptsByAction.put("linkedin_post", "LinkedInPostAction");
        scriptsByAction.put("loc_add", "AddLocationAction");
        scriptsByAction.put("view_log", "LogCurrentViewEventAction");
        scriptsByAction.put("media_play", "PlayMediaAction");
        scriptsByAction.put("toggle_master_block_visibility", "ToggleMasterBlockAction");
        scriptsByAction.put("block_remove_modal", "RemovePopupAction");
        scriptsByAction.put("play_app_audio", "PlayAppAudioAction");
        scriptsByAction.put("pref_clear", "RemovePreferenceAction");
        scriptsByAction.put("pref_save","SavePreferenceAction");
        scriptsByAction.put("purchase", "PurchaseAction");
        scriptsByAction.put("purchase_subscription", "PurchaseSubscriptionAction");
        scriptsByAction.put("purchase_restore", "PurchaseRestoreAction");
        scriptsByAction.put("script_run_after", "RunAfterAction");
        scriptsByAction.put("back_event_run", "RunBackEventAction");
        scriptsByAction.put("photo_select", "SelectPhotoAction");
        scriptsByAction.put("prop_set", "SetPropertyAction");
        scriptsByAction.put("share", "ShareAction");
        scriptsByAction.put("shutdown_app", "ShutDownAppAction");
        scriptsByAction.put("sms", "SendSmsAction");
        scriptsByAction.put("sound_play", "PlaySoundAction");
        scriptsByAction.put("sound_stop", "StopSoundAction");
        scriptsByAction.put("start_new_session", "StartNewSessionAction");
        scriptsByAction.put("tab_select", "SelectTabAction");
        scriptsByAction.put("view_timer_cancel", "CancelTimerAction");
        scriptsByAction.put("view_timer_start", "StartTimerAction");
        scriptsByAction.put("todo_add", "AddToDoItemAction");
        scriptsByAction.put("twitter_login", "TwitterLoginAction");
        scriptsByAction.put("twitter_logout", "TwitterLogoutAction");
        scriptsByAction.put("twitter_post", "TwitterPostAction");
        scriptsByAction.put("twitter_reply", "TwitterReplyToAction");
        scriptsByAction.put("twitter_retweet", "TwitterRetweetAction");
        scriptsByAction.put("url_get", "GetUrlAction");
        scriptsByAction.put("url_open", "OpenUrlAction");
        scriptsByAction.put("vibrate", "VibrateAction");

        // "view_change" equals the public VIEW_CHANGE constant, so outside code can name this
        // action without spelling the string.
        scriptsByAction.put("view_refresh", "RefreshViewAction");
        scriptsByAction.put("view_change", "SwitchViewAction");

        scriptsByAction.put("sound_pause", "PauseSoundAction");
        scriptsByAction.put("sound_stop_all", "StopAllSoundAction");
        scriptsByAction.put("sound_pause_all", "PauseAllSoundAction");
        scriptsByAction.put("js_call", "JavaScriptCallAction");
    }

    /**
     * Returns null, not an exception, when the action is unknown or its class cannot be loaded. It
     * rethrows only the two reflective instantiation failures. The map must not be null, because
     * the first step calls get on it. Example: {"action":"alert"} is absent from the fully
     * qualified table, so it is formatted to com.elrevio.models.other.scripts.ShowAlertAction,
     * loaded, cached, instantiated, and given the map.
     */
    public static Script getScriptWithDict(Map<String,String> attributesMap)
            throws InstantiationException, IllegalAccessException {

        // A missing "action" key yields null here. containsKey(null) below is then false in both
        // tables unless a null key was put in, so the method logs and returns null.
        String action = attributesMap.get("action");
        Script script = null;
        Class scriptClass = null;

        // An unknown action is logged at info level only, and the method falls through to return
        // null.
        if (!scriptsByAction.containsKey(action) && !scriptsPkgByAction.containsKey(action)) {
            LogMgr.info(CLASS_TAG, String.format("Action does not exist: %s", action));
        } else {
            // A cache hit skips Class.forName entirely. Only the first request per action pays for
            // the reflective lookup.
            if (!scriptClassesByAction.containsKey(action)) {
                try {
                    // The fully qualified table is consulted first. The simple-name table is the
                    // fallback and is prefixed with this package.
                    if (scriptsPkgByAction.containsKey(action)) {
                        scriptClass = Class.forName(scriptsPkgByAction.get(action));
                    } else {
                        scriptClass = Class.forName(String.format(SCRIPT_PKG, scriptsByAction.get(action)));
                    }
                    // This is reached only when forName did not throw, so the cache never holds a
                    // null class.
                    scriptClassesByAction.put(action, scriptClass);
                } catch (Exception e) {
                    // Any exception from loading is swallowed here. scriptClass stays null, so no
                    // instance is made and the method returns null.
                    LogMgr.info(CLASS_TAG, String.format("Class does not exist for action: %s", String.format(SCRIPT_PKG, action)));
                }
            } else {
                scriptClass = scriptClassesByAction.get(action);
            }
            if (scriptClass != null) {
                try {
                    // This needs an accessible no-argument constructor. If the loaded class is not
                    // a Script, the cast throws ClassCastException, which is not caught here and
                    // reaches the caller.
                    script = (Script) scriptClass.newInstance();
                } catch (InstantiationException e) {
                    LogMgr.error(CLASS_TAG, e);
                    throw e;
                } catch (IllegalAccessException e) {
                    LogMgr.error(CLASS_TAG, e);
                    throw e;
                }
            }
            if (script != null) {
                // Stores the caller's own map reference, replacing the empty default. Later
                // putAttribute or removeAttribute calls on this script therefore change the
                // caller's map too.
                script.attributesMap = attributesMap;
            }
        }

        return script;
    }

    /**
     * These action-name constants are for subclasses to compare against. Most equal a key
     * registered in the static tables above.
     */
    protected static final String EMAIL = "email";
    protected static final String SHARE = "share";
    protected static final String ACTION_SHEET = "action_sheet";
    protected static final String SMS = "sms";
    protected static final String CALL = "call";
    protected static final String SHUT_DOWN_APP = "shutdown_app";
    protected static final String ALERT = "alert";
    protected static final String PREF_SAVE = "pref_save";
    protected static final String PREF_CLEAR = "pref_clear";
    protected static final String LAUNCH_APP = "app_launch";
    protected static final String SET_PROPERTY = "prop_set";
    /**
     * This is an attribute key, not an action. handlePostSwitchView checks only whether it is
     * present in the map.
     */
    public static final String POST_SWITCHVIEW = "postSwitchView";
    protected static final String DIALOG = "dialog";
    protected static final String PURCHASE = "purchase";
    protected static final String PURCHASE_RESTORE = "purchase_restore";
    protected static final String EXECUTE_JAVASCRIPT = "execute_javascript";
    protected static final String PURCHASE_SUBSCRIPTION = "purchase_subscription";
    protected static final String EVENT_LOG = "event_log";
    protected static final String GOOGLE = "event_google_analytics";
    protected static final String FLURRY = "event_flurry";
    protected static final String URL_OPEN = "url_open";
    protected static final String URL_GET = "url_get";
    protected static final String END_SESSION = "end_session";
    protected static final String START_NEW_SESSION = "start_new_session";
    protected static final String TIMER_START = "view_timer_start";
    protected static final String TIMER_CANCEL = "view_timer_cancel";
    protected static final String RUN_AFTER_SCRIPT = "script_run_after";
    protected static final String TODO_ADD = "todo_add";
    protected static final String BLOCK_REFRESH = "block_refresh";
    protected static final String MASTER_DETAIL = "toggle_master_block_visibility";
    protected static final String CONTAINER = "container_set_block";
    protected static final String TWITTER_LOGIN = "twitter_login";
    protected static final String TWITTER_LOGOUT = "twitter_logout";
    protected static final String TWITTER_POST = "twitter_post";
    protected static final String TWITTER_REPLY = "twitter_reply";
    protected static final String TWITTER_RETWEET = "twitter_retweet";
    protected static final String FACEBOOK_LOGIN = "facebook_login";
    protected static final String FACEBOOK_LOGOUT = "facebook_logout";
    protected static final String FACEBOOK_POST = "facebook_post";
    protected static final String FACEBOOK_UPLOAD = "facebook_upload";
    protected static final String FOURSQUARE_LOGIN = "foursquare_login";
    protected static final String FOURSQUARE_CHECKIN = "foursquare_checkin";
    protected static final String KEYPAD_RESET = "key_reset";
    protected static final String MEDIA_PLAY = "media_play";
    protected static final String TAB_SELECT = "tab_select";
    protected static final String LINKED_IN_LOGIN = "linkedin_login";
    protected static final String LINKED_IN_LOGOUT = "linkedin_logout";
    protected static final String LINKED_IN_POST = "linkedin_post";
    protected static final String PLAY_APP_AUDIO = "play_app_audio";
    protected static final String SOUND_PLAY = "sound_play";
    protected static final String SOUND_STOP = "sound_stop";
    protected static final String SOUND_STOP_ALL = "sound_stop_all";
    protected static final String SOUND_PAUSE = "sound_pause";
    protected static final String SOUND_PAUSE_ALL = "sound_pause_all";
    protected static final String RUN_BACK_EVENT = "back_event_run";
    protected static final String DB_REFRESH = "db_refresh";
    protected static final String DB_FILTER = "db_filter";
    protected static final String DB_SORT = "db_sort";
    protected static final String DB_VISITED = "db_visited";
    protected static final String DB_VISITED_RESET = "db_visited_reset";
    protected static final String DB_FILTER_CLEAR = "db_filter_clear";
    protected static final String DB_GOTO_FIRST = "db_goto_first";
    protected static final String DB_GOTO_LAST = "db_goto_last";
    protected static final String DB_GOTO_PREVIOUS = "db_goto_previous";
    protected static final String DB_GOTO_NEXT = "db_goto_next";
    protected static final String DB_GOTO_RANDOM = "db_goto_random";
    protected static final String DB_RECORDSET_NEXT = "db_recordset_next";
    protected static final String DB_RECORDSET_PREVIOUS = "db_recordset_previous";
    protected static final String DB_RESET_NEW = "db_reset_new";
    protected static final String GOOGLE_INTERSTITIAL_AD = "show_google_interstitial_ad";
    protected static final String DB_APPEND = "db_append";
    protected static final String DICT_ADD = "dict_add";
    protected static final String DICT_CLEAR = "dict_clear";
    protected static final String EXECUTE_SQLITE = "sqlite_execute";
    protected static final String LOC_ADD = "loc_add";
    protected static final String IMAGE_SAVE = "image_save";
    protected static final String IMAGE_SNAPSHOT = "image_snapshot";
    protected static final String JAVASCRIPT_CALL = "js_call";
    protected static final String SELECT_PHOTO = "photo_select";
    protected static final String VIBRATE = "vibrate";
    protected static final String DB_SAVE = "db_save";
    protected static final String DB_RESTORE = "db_restore";
    protected static final String CALENDAR_EVENT_ADD = "event_add";
    protected static final String LAYER_TOGGLE = "layer_toggle";
    protected static final String LAYER_ADD = "layer_add";
    protected static final String LAYER_ADD_AS_POPUP = "layer_add_modal";
    protected static final String LAYER_REMOVE = "layer_remove";
    protected static final String LAYER_REMOVE_ALL = "layer_remove_all";
    protected static final String MODAL_REMOVE = "block_remove_modal";
    protected static final String FAVE_ADD = "fave_add";
    protected static final String FAVE_REMOVE = "fave_remove";
    protected static final String BLOCK_ADD_AS_POPUP = "block_add_modal";

    protected static final String DB_GOTO_MATCHING = "db_goto_matching";

    protected static final String DB_SET_EXTRA = "db_extra";
    protected static final String VIEW_REFRESH = "view_refresh";
    public static final String VIEW_CHANGE = "view_change";
    public static final String HOOK_PRE = "pre_hook";
    public static final String HOOK_POST = "post_hook";
    protected static final String GIGYA_LOGOUT = "gigya_logout";
    protected static final String LOG_CURRENT_VIEW = "view_log";
    protected static final String REVEAL_TOGGLE = "reveal_toggle";
    protected static final String REVEAL_MOVE = "reveal_move";

    protected static final String GIGYA_POST_COMMENT = "gigya_comment_post";
    protected static final String GIGYA_FLAG_COMMENT = "gigya_comment_flag";
    protected static final String BEACON_START = "beacons_start_monitoring";
    protected static final String BEACON_STOP = "beacons_stop_monitoring";
    // audio 2016
    protected static final String AUDIO_2016_STOP = "audio_stop";
    protected static final String AUDIO_2016_PLAY = "play_audio";
    protected static final String AUDIO_2016_PAUSE = "pause_audio";
    protected static final String AUDIO_2016_RW = "audio_rewind";
    protected static final String AUDIO_2016_FF = "audio_fast_forward";

    protected static final String CARNAGE_CMS_GET_APP_ASSETS = "video_im360_get_application_data_from_cms_action";
    protected static final String CARNAGE_CMS_GET_COLL_ASSETS = "video_im360_get_collection_data_from_cms_action";

    protected static final String AMPLITUDE_IM360_REPORTING_TRACKING = "video_im360_amplitude_analytics_reporting_action";

    public static final int EMAIL_REQUEST_CODE = 1234;
    public static final int SEND_SMS_REQUEST_CODE = 1235;
    public static final int SELECT_PHOTO_REQUEST_CODE = 1236;
    public static final int CAPTURE_PICTURE_REQUEST_CODE = 1237;
    public static final int PURCHASE_FLOW_REQUEST_CODE = 1238;

    /**
     * With no "condition" or an empty one, the script is always enabled. "eq" and "ne" compare the
     * two expanded values as strings, ignoring case. "empty" and "not empty" test only
     * when_value_1. Every other condition is treated as numeric.
     */
    public boolean isEnabled()	{
        boolean isTrue = true;
        String cond = getAttribute("condition");
        if(!TextUtils.isEmpty(cond)){
            // Both sides are expanded through Template and then passed through Util.blankIfNull
            // before any comparison.
            String when1 = Util.blankIfNull(expandKey("when_value_1"));
            String when2 = Util.blankIfNull(expandKey("when_value_2"));
            if(cond.equalsIgnoreCase("eq")){
                isTrue = when1.equalsIgnoreCase(when2);
            }else if(cond.equalsIgnoreCase("ne")){
                isTrue = !when1.equalsIgnoreCase(when2);
            } else if (cond.equalsIgnoreCase("empty")) {
                // Example: when_value_1 "" with condition "empty" gives length 0, so the result is
                // true. when_value_2 is ignored.
                isTrue=when1.length()==0;
            } else if (cond.equalsIgnoreCase("not empty")) {
                isTrue=when1.length()>0;
            }else{
                // possible string to number issues
                try {
                    // A blank side counts as zero. With both sides blank, "lem" gives 0.0 <= 0.0,
                    // so the result is true.
                    if(TextUtils.isEmpty(when1)){
                        when1 = "0";
                    }
                    if(TextUtils.isEmpty(when2)){
                        when2 = "0";
                    }
                    // parseDouble accepts decimals, so "eqm" treats "1" and "1.0" as equal. A
                    // non-numeric side throws NumberFormatException, which the catch below turns
                    // into false.
                    double wM1 = Double.parseDouble(when1);
                    double wM2 = Double.parseDouble(when2);

                    // The numeric branches return directly instead of setting isTrue. Example:
                    // when_value_1 "5", when_value_2 "" and condition "gtm" gives 5.0 > 0.0, so
                    // the result is true.
                    if(cond.equalsIgnoreCase("gtm")){
                        return wM1>wM2;
                    }else if(cond.equalsIgnoreCase("gem")){
                        return wM1>=wM2;
                    }else if(cond.equalsIgnoreCase("ltm")){
                        return wM1<wM2;
                    }else if(cond.equalsIgnoreCase("lem")){
                        return wM1<=wM2;
                    }else if(cond.equalsIgnoreCase("eqm")){
                        return wM1==wM2;
                    }else if(cond.equalsIgnoreCase("nem")){
                        return wM1!=wM2;
                    } else {
                        // A condition name outside the known set disables the script and logs the
                        // operands and the condition name.
                        isTrue = false;
                        LogMgr.info(CLASS_TAG, String.format("Condition error [Left %s] [Right %s] [Condition %s]", when1, when2, cond));
                    }

                } catch (Exception e) {
                    // Any parse failure disables the script rather than propagating.
                    isTrue = false;
                }
            }
        }
        return isTrue;
    }

    /**
     * Returns true when the script is disabled, because isDone starts true. A caller therefore
     * cannot tell a skipped script from a completed one. An Activity context goes through
     * exec(Activity, View), so a subclass may override either overload.
     */
    public boolean execIfEnabled(Context ctx, View view){

        boolean isDone = true;

        if(isEnabled()) {
            LogMgr.debug(CLASS_TAG, String.format("Action: %s", getAction()));
            if (ctx instanceof Activity) {
                isDone = exec((Activity) ctx, view);
            }else{
                isDone = exec(ctx,view);
            }
        }
        return isDone;
    }

    /**
     * The base type is null. Subclasses may return their own value.
     */
    public String getType()	{ return null; }

    /**
     * Runs with no view. The call travels down the same overload chain, so an override of
     * exec(Context, View) still receives it, with a null view.
     */
    public boolean exec(Activity ctx){
        return exec(ctx, null);
    }

    /**
     * By default this only widens to Context. Overriding it lets a subclass act only when it has
     * an Activity.
     */
    public boolean exec(Activity ctx, View view){
        return exec((Context)ctx,view);
    }

    /**
     * The base action does nothing and reports success. This is the end of the overload chain.
     */
    public boolean exec(Context ctx, View view){
        return true;
    }

    /**
     * Returns true only when scriptHandled is true and the map holds a "postSwitchView" key. Any
     * value counts, even an empty string. In that case this instance is queued on the AppResource
     * singleton. Otherwise nothing is registered and the method returns false.
     */
    public boolean handlePostSwitchView(boolean scriptHandled) {
        boolean resultHandled = false;
        if (scriptHandled) {
            String postSwitchView = attributesMap.get(POST_SWITCHVIEW);
            boolean usePostSwitchView = postSwitchView != null;
            if (usePostSwitchView) {
                resultHandled = true;
                AppResource.getInstance().addPostSwitchViewScript(this);
            }
        }
        return resultHandled;
    }

    /**
     * Writes into the map given by getScriptWithDict, so the change is visible to whoever supplied
     * that map.
     */
    public void putAttribute(String attrName, String attrValue)	{
        attributesMap.put(attrName, attrValue);
    }

    public void removeAttribute(String attrName) { attributesMap.remove(attrName); }

    /**
     * Returns the raw value, not Template-expanded. Use expandKey when template expansion is
     * needed.
     */
    public String getAttribute(String attrName)	{
        return attributesMap.get(attrName);
    }

    /**
     * Passes the raw "action" value through Util.blankIfNull rather than returning it directly.
     */
    public String getAction(){
        return Util.blankIfNull(attributesMap.get("action"));
    }

    /**
     * Expands the raw value, which may be null when the key is missing. Callers in this class wrap
     * the result with Util.blankIfNull.
     */
    protected String expandKey(String key)	{
        return Template.expand(attributesMap.get(key));
    }

    /**
     * Builds the simple class name followed by space-separated key="value" pairs. For example, a
     * ShowAlertAction with map {action=alert} gives ShowAlertAction action="alert". The pair order
     * follows the HashMap's iteration order, and a null value prints as "null".
     */
    public String getDescription(){
        String retValue = getClass().getSimpleName();

        Set<String> keys = attributesMap.keySet();
        Iterator<String> i = keys.iterator();
        while (i.hasNext())	{
            String key = i.next();
            retValue = retValue+" "+key+"=\""+attributesMap.get(key)+"\"";
        }

        return retValue;
    }

    /**
     * Passes the activity, id and dialog on to Util.showDialog so that subclasses share one dialog
     * path.
     */
    protected void showDialog(final Activity ctx, final int id, final Dialog dialog) {
        Util.showDialog(ctx, id, dialog);
    }



    /**
     * Expands the "reporting_value" attribute through expandKey and passes the result through
     * Util.blankIfNull.
     */
    protected String getReportingValue() {
        return Util.blankIfNull(expandKey("reporting_value"));
    }

}
