package com.mideno.widget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elrevio.AppResource;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.LauncherUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EWidgetProvider extends AppWidgetProvider {

    // Key strings within JSON for Push Notification.
    static final String WIDGET_TAP_THROUGH = "widget_tap_through";
    /**
     * The JSON keys here must match the ones the push notification handler expects, or widget taps
     * will not route.
     */
    static final String EXPANDER_SECTION_STRING = "extra_data_type";
    static final String EXPANDER_BLOG_ID_STRING = "extra_data_parameter";
    static final String TRUE = "true";

    // Standard appwidget intent actions handled in onReceive()
    static final String INTENT_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";
    static final String INTENT_UPDATE_OPTIONS = "android.appwidget.action.APPWIDGET_UPDATE_OPTIONS";
    static final String INTENT_DELETED = "android.appwidget.action.APPWIDGET_DELETED";
    static final String INTENT_APPWIDGET_DISABLED = "android.appwidget.action.APPWIDGET_DISABLED";
    static final String INTENT_APPWIDGET_ENABLED = "android.appwidget.action.APPWIDGET_ENABLED";

    // Intent to load the previous or next image
    static final String INTENT_NEXT_IMG = "com.mideno.widget.action.NEXT_IMG";

    // Intent to open the app (using Push Notification)
    static final String INTENT_OPEN_APP = "com.mideno.widget.action.OPEN_APP";

    // Intent to refresh the widget content
    static final String INTENT_REFRESH = "com.mideno.widget.action.REFRESH_CONTENT";

    // Help us to pass along the sectionName and blogId to the open
    // App code in a nice readable format.
    static final String VAR_WIDGET_SECTION_NAME = "widgetSectionName";
    static final String VAR_WIDGET_ARTICLE_ID = "widgetArticleID";

    /**
     * Log tag for this class: "EWidgetProvider".
     */
    private static final String TAG = EWidgetProvider.class.getSimpleName();

    // This onReceive() method is always called when any type of Intent is
    // received, since all Intents for this appwidget should come to this
    // receiver.
    @Override
    public void onReceive(Context inContext, Intent intent)
    {
        // Standard Widget trace...
        LogMgr.debug(TAG, "START w/Intent: " + intent.toString());

        // getAction() is dereferenced in every branch, so an intent with no action throws here.
        // Every intent aimed at this receiver must carry one.
        if(intent.getAction().equals(INTENT_NEXT_IMG)) {
            EWidgetRemoteViewsService.sendIntentToWidgetService(inContext, intent);
        }
        else if (intent.getAction().equals(INTENT_OPEN_APP)) {
            openAppToANewsItem(inContext, intent);

        } else if(intent.getAction().equals(INTENT_REFRESH)){
            EWidgetRemoteViewsService.sendIntentToWidgetService(inContext, intent);
        }

        // Update intent: forward it to the widget service as a refresh.
        else if(intent.getAction().equals(INTENT_UPDATE)){
            // The incoming intent is renamed to REFRESH before forwarding, so the service only
            // ever sees the REFRESH action for a system update.
            intent.setAction(INTENT_REFRESH);
            EWidgetRemoteViewsService.sendIntentToWidgetService(inContext, intent);
        }
        else if(intent.getAction().equals(INTENT_UPDATE_OPTIONS)){
            LogMgr.debug(TAG, "Received APPWIDGET_UPDATE_OPTIONS But we don't do anything special: The layout should grow and shrink as needed when resized, so we should be good!");


        } else if(intent.getAction().equals(INTENT_DELETED)){
            LogMgr.debug(TAG, "Received APPWIDGET_DELETED NEED TO REMOVE APPWIDGET FROM HASHMAP");
        } else if(intent.getAction().equals(INTENT_APPWIDGET_DISABLED)){
            LogMgr.debug(TAG, "Received APPWIDGET_DISABLED We shouldn't need to do anything when we get a DISABLED");
        } else if(intent.getAction().equals(INTENT_APPWIDGET_ENABLED)){
            LogMgr.debug(TAG, "Received APPWIDGET_ENABLED We shouldn't need to do anything when we get an ENABLED");
            // Forwarded as a refresh so the first widget instance added gets content without
            // waiting for an update broadcast.
            intent.setAction(INTENT_REFRESH);
            EWidgetRemoteViewsService.sendIntentToWidgetService(inContext, intent);
        }
        else {
            // Unhandled action.
            LogMgr.error(TAG, "No specific action for intent: " + intent.toString());
        }
    }



    /**
     * Called once when the widget is first added to the homescreen
     */
    @Override
    public void onEnabled (Context context)
    {
        // Only traces. The refresh for a newly enabled widget is driven from onReceive's ENABLED
        // branch.
        LogMgr.info("onEnabled", "TRACE");

    }

    /**
     * Called once for each period that the widget is enabled
     */
    @Override
    public void onUpdate (Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        LogMgr.debug(TAG, "onUpdate TRACE");

        // Intent targets the service class and gets the same REFRESH action that onReceive
        // forwards.
        final Intent serviceIntent = new Intent(context, EWidgetRemoteViewsService.class);
        serviceIntent.setAction(INTENT_REFRESH);
        EWidgetRemoteViewsService.sendIntentToWidgetService(context, serviceIntent);
    }

    /**
     * Create an Intent for the next or previous button, relative to the current selected news item.
     */
    public static Intent createIntentNextPrev(Context context, boolean isNext)
    {
        // isNext is not used. Previous and next both produce the same NEXT_IMG intent.
        Intent intent = new Intent(context, EWidgetProvider.class);
        intent.setAction(INTENT_NEXT_IMG);
        return intent;
    }

    /**
     * Builds the tap-through intent. The extras set here are the ones
     * setupVarsSoAppCanOpenToNewsItem reads back, so the key names must match on both sides.
     */
    public static Intent createIntentOpenApp(Context context, String articleID, String sectionName)
    {
        Intent intent = new Intent(context, EWidgetProvider.class);
        intent.setAction(INTENT_OPEN_APP);

        intent.putExtra(VAR_WIDGET_ARTICLE_ID, articleID);
        intent.putExtra(VAR_WIDGET_SECTION_NAME, sectionName);

        return intent;
    }


    /**
     * Opens the app to the news item carried by the widget intent.
     *
     * If the app is not running yet, it is started; otherwise the already running app is routed
     * through the push notification event, using the payload stored in DictMgr.
     */
    public static void openAppToANewsItem(Context inContext, Intent intent)
    {
        // ALWAYS store the news item vars in case we need to route to a specific news item...
        setupVarsSoAppCanOpenToNewsItem(intent);

        // Check the special case of: if app is running, we need to handle things slightly differently...
        if (!DictMgr.getInstance().dictContainsKey("_appIdentifier")){
            // Set the startup dict vars for the producer
            LauncherUtils.setDictVarsForAppStartup(inContext, LauncherUtils.APP_STARTUP_MANIFEST_KEY_FOR_PRODUCER_DICT_VAR, LauncherUtils.APP_STARTUP_MANIFEST_VAL_FOR_PRODUCER_DICT_VAR);

            // Start the app.
            LauncherUtils.requestAppStartup(inContext);
        } else {
            // App is already running.  Use the push notification event to route it.
            LogMgr.info("EWidgetProvider.openAppToANewsItem", "APP is already running.  Use PUSH NOTIFICATION to resume it!");
            // The app is already up, so only the event is fired. The payload stored just before in
            // DictMgr is what routes it to the news item.
            AppResource.getInstance().handleAppEventUsingHandler("pushNotification");
        }
    }

    /**
     *
     * Setup DictMgr Vars to replicate those that we would expect from Push Notification...
     */
    public static void setupVarsSoAppCanOpenToNewsItem(Intent intent)
    {
        // Throws if the intent carries no extras bundle at all. A missing article ID or section
        // name yields null here, which is then passed on into the JSON payload.
        String blogIdValue = intent.getExtras().getString(EWidgetProvider.VAR_WIDGET_ARTICLE_ID);
        String sectionNameValue = intent.getExtras().getString(EWidgetProvider.VAR_WIDGET_SECTION_NAME);

        // Builds the same payload shape a real push notification carries: {"extra":
        // {"extra_data_type": section, "extra_data_parameter": articleID, "widget_tap_through":
        // "true"}}. The running app reads it from "_pushNotificationJson" when routed through the
        // "pushNotification" event.
        String tmpJsonString = encodeKeyValPairsToJson(EXPANDER_SECTION_STRING, sectionNameValue, EXPANDER_BLOG_ID_STRING, blogIdValue, WIDGET_TAP_THROUGH, TRUE);

        DictMgr.getInstance().setDictValue("_pushNotificationJson", tmpJsonString);
    }


    /**
     * Encode the JSON Push Notification message that is needed in order for the local
     * push notification to be treated the same as a real one.
     */
    protected static String encodeKeyValPairsToJson(String inKey1, String inVal1, String inKey2, String inVal2, String inKey3, String inVal3)
    {
        // The three pairs go into a nested "extra" object, not the top level, to match the push
        // notification format.
        JSONObject extra = new JSONObject();
        JSONObject json = new JSONObject();

        try
        {
            extra.put(inKey1, inVal1);
            extra.put(inKey2, inVal2);
            extra.put(inKey3, inVal3);

            json.put("extra", extra);

            // The check skips building the toString() output when INFO logging is off.
            if (LogMgr.isLoggable(Log.INFO))
            {
                LogMgr.info(TAG, "Push Notification Payload: [" + json.toString() + "]");
            }
        } catch (JSONException e)
        {
            // On failure the error is logged and the partially filled object is still returned, so
            // callers always get a JSON string, never an exception.
            LogMgr.error(TAG, "Widget JSONException!",  e);
        }
        // Always returns at least "{}" or a partly filled object, never null.
        return json.toString();
    }
}
