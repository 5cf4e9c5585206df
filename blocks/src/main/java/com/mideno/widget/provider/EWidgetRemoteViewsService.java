package com.mideno.widget.provider;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.text.Html;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.elrevio.R;
import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.BitmapUtil;
import com.elrevio.util.ConnectionChangeReceiver;
import com.elrevio.util.Util;
import com.elrevio.util.resource.ESCachedImageResource;
import com.elrevio.util.resource.ESImageResource;
import com.elrevio.util.resource.ESImageResourceHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.util.TextUtils;

/**
 * Service that drives the home-screen widget: it fetches up to MAX_ARTICLES articles, persists
 * them as JSON under PREFERENCE_KEY, and shows one article at a time, alternating between two
 * flipper children so each change animates.
 */
public class EWidgetRemoteViewsService extends Service {

    private static final String TAG = "EWRVS";
    private static final String PREFERENCE_KEY = "_ewidget_pref";
    private static final String WIDGET_ARTICLE_INDEX = "widgetPosition";
    private static final String PREFERENCE_KEY_WIDGET_STATE = "_ewidget_pref_widget_state_map";

    private static DisplayImageOptions displayOptions = DisplayImageOptions.createSimple();
    private static ConnectionChangeReceiver mNetworkConnection = new ConnectionChangeReceiver();
    /**
     * Only read in the DataSourceUpdateListener constructor log line.
     */
    static int numDSULInstances = 0;

    /**
     * Holds at most MAX_ARTICLES models. If it is null, it is rebuilt from the JSON under
     * PREFERENCE_KEY before use.
     */
    private List<EWidgetModel> mListOfArticleModels;

    /**
     * Compared case-insensitively with "NONE", so this lowercase start value already counts as
     * offline.
     */
    private String mLastNetworkState = "none";
    /**
     * Set when a refresh could not run because there was no network. The network observer clears
     * it once connectivity returns and a refresh has been requested.
     */
    private boolean mWaitingForNetworkToRefresh = false;

    private static final int MAX_ARTICLES = 5;

    NetworkStatusChangeObserver mNetworkListener = null;
    private Configuration mOldConfiguration = null;

    // Column names for datasource database
    private static final String COLUMN_ID = "blogID";
    private static final String COLUMN_IMAGE = "lowresImageURL";
    private static final String COLUMN_IMAGE_VIDEO = "fullScreenLowResImageURL";
    private static final String COLUMN_TITLE = "title";
    private static final String CONTENT_TYPE = "contentType";

    /**
     * Returns START_STICKY on every path, so the system may restart the service with a null
     * intent. That case falls through to a full data refresh.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Seed the last known state before the listener exists, so the first connectivity event
        // compares against the current state and not the "none" default.
        mLastNetworkState = mNetworkConnection.getConnectivityTypeText();

        // The listener is created and registered only once per service instance. Later start
        // commands reuse it.
        if (mNetworkListener == null) {
            setupNetworkListener();
        }

        // Stored on every start because the widget can run without any Activity having recorded
        // the screen size.
        setScreenDimensions();

        if (intent != null && intent.getAction() != null) {
            if (isRefresh(intent)) {
                LogMgr.error("EWRVS.onStartCmd", "intent=refresh; notifyUserWidgetLoading");
                requestWidgetDataRefresh();

            } else if (isNext(intent)) {

                LogMgr.error("EWRVS.onStartCmd", "intent is requesting NEXT");

                // The index comes from the NEXT intent built in updateWidgetFromEsPrefs. It is
                // already wrapped to 0 after the last article.
                int nextIdx = intent.getIntExtra(WIDGET_ARTICLE_INDEX, 0);

                // A restarted service has lost its in-memory list, so it is restored from
                // preferences before paging.
                if (mListOfArticleModels == null) {

                    mListOfArticleModels = restoreListOfArticleModelsFromEsPrefs();

                    if (mListOfArticleModels == null) {
                        LogMgr.error(
                                "EWRVS.onStartCmd",
                                "We got a request to go to NEXT, but the list of ARTICLE MODELS is null & we couldn't retrieve it from ES_PREFS.  We're "
                                        + "calling requestWidgetDataRefresh & returning START_STICKY");
                        requestWidgetDataRefresh();
                        return START_STICKY;
                    }
                }

                updateWidgetFromEsPrefs(nextIdx);

            } else {
                LogMgr.error("EWRVS.onStartCmd", "intent='else'; 'requestWidgetDataRefresh()'");
                requestWidgetDataRefresh();
            }
        } else {
            LogMgr.error("EWRVS.onStartCmd", "intent is null OR intent.getAction is null");
            requestWidgetDataRefresh();
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Forwards the action and extras of the given intent to this service
     *
     * @param context
     * @param intent
     */
    public static void sendIntentToWidgetService(Context context, Intent intent) {

        Intent newIntent = new Intent(context, EWidgetRemoteViewsService.class);
        newIntent.putExtras(intent);
        newIntent.setAction(intent.getAction());
        context.startService(newIntent);
    }

    /**
     * Check the intent to see if it's a refresh request
     *
     * @param inIntent
     * @return True if the intent is indeed a request for a Widget 'Refresh'
     */
    private boolean isRefresh(Intent inIntent) {

        return inIntent.getAction().equals("com.mideno.widget.action.REFRESH_CONTENT");

    }

    private boolean isNext(Intent inIntent) {

        return inIntent.getAction().equals("com.mideno.widget.action.NEXT_IMG");

    }

    /**
     * Last valid position in the article list, 4 when MAX_ARTICLES is 5.
     */
    private static final int MAX_ARTICLE_INDEX = MAX_ARTICLES - 1;

    /**
     * Slot 2 of the widget list is filled from datasource row 9 instead of row 2, when the
     * datasource has a row 9. See populateArticleList.
     */
    private static final int INDEX_TO_PUT_VIDEO_IN_WIDGET = 2;
    private static final int INDEX_OF_VIDEO_ITEM_IN_DATASOURCE = 9;

    /**
     * The first call only records the configuration. Later calls rebuild the widget at article 0
     * when the orientation differs from the last one seen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogMgr.error("EWRVSonConfigurationChanged", "RECEIVED" + newConfig.toString());

        if (mOldConfiguration == null)
            mOldConfiguration = newConfig;

        if (mOldConfiguration.orientation != newConfig.orientation) {
            updateWidgetFromEsPrefs(0);
        }

        mOldConfiguration = newConfig;

    }

    /**
     * Sets up a listener which will react to Network Status changes
     */
    private void setupNetworkListener() {
        mNetworkListener = new NetworkStatusChangeObserver();
        registerForNetworkStatusChangeEvents();
    }

    /**
     * This method tries to reset the widget state
     *
     * @param inCtx
     * @param inRv
     * @param inMsg
     */
    private void resetWidgetState(Context inCtx, RemoteViews inRv, String inMsg) {

        LogMgr.error("EWRVS.resetWidgetState(...)", "START");

        // Display flipper #1 (Article Title)
        inRv.setDisplayedChild(R.id.ewidget_gallery_title_flipper, 0);

        // Display flipper #1 (Article Image)
        inRv.setDisplayedChild(R.id.ewidget_gallery_image_flipper, 0);

        // Update the content for flipper #1 (text only)
        inRv.setTextViewText(R.id.ewidget_title_1, inMsg);

        // toss in a null Bitmap (since this is just a 'status update' message)
        inRv.setImageViewBitmap(R.id.ewidget_gallery_image_1, null);

        // Do widget update
        AppWidgetManager fAppWidgetManager = AppWidgetManager.getInstance(inCtx);
        ComponentName widgetComponent = new ComponentName(inCtx, EWidgetProvider.class);
        int[] fWidgetIds = fAppWidgetManager.getAppWidgetIds(widgetComponent);

        // Retrieve Map of ALL instances of the Widget (not all active ones)
        HashMap<Integer, WidgetData> tmpWidgetMap = loadWidgetFlipperStateFromEsPrefs();
        if (tmpWidgetMap == null) {
            // no map exists, so create a new one
            tmpWidgetMap = new HashMap<Integer, WidgetData>();
        }

        for (int widgetId : fWidgetIds) {

            // update the text & image content 'as a package' w/ the text only
            fAppWidgetManager.updateAppWidget(widgetComponent, inRv);

            // retrieve the WidgetData TemplateModel we've created (so we know
            // what we last changed / have been dealing w)
            WidgetData widgetItem = tmpWidgetMap.get(widgetId);
            if (widgetItem == null) {
                widgetItem = new EWidgetRemoteViewsService.WidgetData();
            }

            // reset flipper
            widgetItem.currentlyShownItem = 1;

            // re-save the Map of Widgets + their data
            tmpWidgetMap.put(widgetId, widgetItem);

        }

        saveWidgetFlipperState(tmpWidgetMap);

        LogMgr.error("EWRVS.resetWidgetState(...)", "END");

    }

    /**
     * Per-widget flipper state, persisted as JSON keyed by widget id. currentlyShownItem is 1 or 2
     * and names the flipper child the next image update will fill.
     */
    class WidgetData {

        int currentlyShownItem = 1;

        public WidgetData() {
            super();
        }

    }

    /**
     * This is where we react to network status changes
     *
     */
    private class NetworkStatusChangeObserver implements Observer {
        @Override
        public void update(final Observable observable, final Object data) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        updateOnBkgThread (observable, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            thread.start();

        }

        /**
         * The last known state advances only while a refresh is pending. With nothing pending, the
         * stored state stays where it was.
         */
        public void updateOnBkgThread(Observable observable, Object data) {

            String currentNetworkState = mNetworkConnection.getConnectivityTypeText();
            LogMgr.debug("EWRVS.NSCO.update(...)", "mLastNetworkState: " + mLastNetworkState + ", currentNetworkState: "
                    + currentNetworkState + ", waitingForNetworkToRefresh: " + mWaitingForNetworkToRefresh);

            // Going offline marks a refresh as pending, so the widget reloads when the network
            // returns even if no request was made while offline.
            if (networkWentOffline(mLastNetworkState, currentNetworkState)) {

                LogMgr.error("EWRVS.NSCO.update(...)", "network went offline");
                mWaitingForNetworkToRefresh = true;
            }

            // Only react if a refresh is pending
            if (mWaitingForNetworkToRefresh) {

                // if the app reaches back online then update the widget data
                if (networkCameOnline(mLastNetworkState, currentNetworkState)) {
                    LogMgr.error("EWRVS.NSCO.update(...)", "network just came back up! ...REQUESTING WIDGET UPDATE");

                    if (mWaitingForNetworkToRefresh) {
                        requestWidgetDataRefresh();
                    }

                    mWaitingForNetworkToRefresh = false;

                }

                mLastNetworkState = currentNetworkState;
            }

        }
    }

    /**
     * True only on a transition from a non-"NONE" state to "NONE" (any case). Unchanged states
     * never match.
     */
    private static boolean networkWentOffline(String inOldState, String inNewState) {
        return (!inOldState.equalsIgnoreCase("NONE") && inNewState
                .equalsIgnoreCase("NONE"));
    }

    /**
     * True only on a transition from "NONE" to any other state.
     */
    private static boolean networkCameOnline(String inOldState, String inNewState) {
        return (inOldState.equalsIgnoreCase("NONE") && !inNewState
                .equalsIgnoreCase("NONE"));

    }

    /*
     * start observing network connectivity changes
     */
    private void registerForNetworkStatusChangeEvents() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the application context so the receiver is not tied to a single start
        // command.
        getApplicationContext().registerReceiver(mNetworkConnection, intentFilter);

        // specify the mechanism which will execute the
        // update (start/stop update) when event occur
        mNetworkConnection.registerForNetworkStatusChangeEvents(mNetworkListener);

    }

    private Intent getRefreshIntent() {

        Intent tmpInt = new Intent();
        tmpInt.setAction("com.mideno.widget.action.REFRESH_CONTENT");
        return tmpInt;

    }

    /**
     * Returns null when nothing has been stored for PREFERENCE_KEY yet, since Gson returns null
     * for null input. Callers treat null as "refresh needed".
     */
    private List<EWidgetModel> restoreListOfArticleModelsFromEsPrefs() {
        LogMgr.error("EWRVSrestoreListOfArticleModelsFromEsPrefs: ", "INTENT_NEXT_IMG received");
        // retrieve the List of EWidgetModel
        String json = DictMgr.getInstance().getDictValueForKey(PREFERENCE_KEY);
        LogMgr.error("EWRVS.restoreListOfArticleModelsFromEsPrefs()", "String restored from ESPREFS: [" + json + "]");

        java.lang.reflect.Type collectionType = new TypeToken<List<EWidgetModel>>() {
        }.getType();

        return new Gson().fromJson(json, collectionType);
    }

    /**
     * This makes a request to pull/populate the application's datasources
     *
     */
    private void requestWidgetDataRefresh() {

        if (noNetwork()) {
            mWaitingForNetworkToRefresh = true;

        } else {
            EWidgetDatasourceUpdate.updateDataSources(new DataSourceUpdateListener());
        }

    }

    private void setScreenDimensions() {
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();

        // Store the Screen Size into Dict Mgr (in case we're running in a Widget & aren't about to spin up an Activity)
        Util.setScreenDimensionsIntoDictMgr(display);
    }

    /**
     * This method updates the Widget (that's been instantiated onto the Homescreen) with content from ESPrefs (which,
     * itself, has (hopefully) been updated by background calls (to one or more services) which pull updated content
     * from the 'Cloud' and persist it into ESPrefs
     *
     * @param articleIdx index of the article to show in the Widget
     */
    private void updateWidgetFromEsPrefs(int articleIdx) {

        LogMgr.error("EWRVS.updateWidgetFromEsPrefs", "STARTED -- Updating Widget with index: " + articleIdx);

        final EWidgetModel row;

        // If the article list can't be retrieved, recover
        // by requesting a new update from the 'Cloud'
        try {
            // CHECK TO MAKE SURE WE'VE GOT RETRIEVED ID'S & Article Models from
            // EsPrefs
            if (mListOfArticleModels == null) {
                LogMgr.error("EWRVSupdateWidgetFromEsPrefs...(idx)", "(" + articleIdx
                        + ")...  Status: mListOfArticleModels is NULL, so we'll try to restoreListOfArticleModelsFromEsPrefs");
                mListOfArticleModels = restoreListOfArticleModelsFromEsPrefs();
            }

            // Throws for a null list or an index outside it. Both land in the catch, which
            // requests new data instead of updating.
            row = mListOfArticleModels.get(articleIdx);

        } catch (Exception e) {
            // 1) something's no longer valid, so first
            LogMgr.error("EWRVS.updateWidgetFromEsPrefs(...)", "Could not retrieve mListOfArticleModels for articleIdx: " + articleIdx
                    + " returning...");

            // 2) Request a new set of data
            LogMgr.error("EWRVS.updateWidgetFromEsPrefs(" + articleIdx + ")",
                    "Looks like we couldn't retrieve any current data.  So we're going to request an update from "
                            + "the network");
            requestWidgetDataRefresh();

            return;
        }

        LogMgr.error("EWRVS.updateWidgetFromEsPrefs(" + articleIdx + ")", "row: "
                + (row == null ? "ROWISNULL" : "[ID: " + row.getArticleID() + ", Type: " + row.getContentType() + ", Url: "
                + row.getImageUrl() + "]"));

        // Do widget update
        AppWidgetManager fAppWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName widgetComponent = new ComponentName(this, EWidgetProvider.class);
        final int[] fWidgetIds = fAppWidgetManager.getAppWidgetIds(widgetComponent);

        Intent nextTapIntent = EWidgetProvider.createIntentNextPrev(this, true); // true == NEXT

        // Wraps around, for example index 3 leads to 4 and index 4 leads back to 0.
        if (articleIdx < MAX_ARTICLE_INDEX) {
            nextTapIntent.putExtra(WIDGET_ARTICLE_INDEX, articleIdx + 1);
        } else {
            nextTapIntent.putExtra(WIDGET_ARTICLE_INDEX, 0);
        }

        LogMgr.error(TAG, "Setting up NEXT PENDING INTENT");

        // Create the RemoteViews for this particular template
        final RemoteViews ewidgetLayoutRemoteView = new RemoteViews(getPackageName(), R.layout.ewidget_layout);

        // Set the 'Advance to Next' Intent's Button (Right)
        setPendingIntent(this, ewidgetLayoutRemoteView, nextTapIntent, R.id.widget_layout_lower_right);

        // Titles may contain HTML markup or entities, so they are reduced to plain text for the
        // TextView.
        String tmpTitle = Html.fromHtml(row.getTitle()).toString();

        Intent openAppIntent = EWidgetProvider.createIntentOpenApp(this, row.getArticleID(), row.getContentType());

        LogMgr.error(TAG, "Setting up TAP-THOUGH PENDING INTENTS");

        // Set 'open app' intent to the horizontal LinearLayout which
        // contains the 'thumb' and the article Title
        setPendingIntent(this, ewidgetLayoutRemoteView, openAppIntent, R.id.ewidget_rellayout_article_img);

        // Set 'open app' intent to the middle Layout
        setPendingIntent(this, ewidgetLayoutRemoteView, openAppIntent, R.id.widget_layout_middle);

        // Only the click handlers change here. Title and image arrive in the later update from
        // queueImageGrabAndUpdate.
        for (int wid : fWidgetIds) {
            fAppWidgetManager.updateAppWidget(wid, ewidgetLayoutRemoteView);
        }

        // queue up an ESImage to load the image; once it's ready the Widget is
        // updated with the image & title
        queueImageGrabAndUpdate(this, row.getImageUrl(), articleIdx, tmpTitle, fWidgetIds, fAppWidgetManager, ewidgetLayoutRemoteView);

    }

    /**
     * Let us know if we should refresh the content of the widget based on whether
     * we have a connection
     *
     * @return true if there is no network connectivity
     */
    private boolean noNetwork() {
        mNetworkConnection.setConnectivityType(getApplicationContext());
        String networkString = mNetworkConnection.getConnectivityTypeText();

        LogMgr.error("EWRVS.noNetwork()", "networkString: " + networkString);
        return networkString.equalsIgnoreCase("NONE");

    }

    ////////////////////////////////////////////////////////////////////////
    // Save the current state of the Widget View Flipper                  //
    ////////////////////////////////////////////////////////////////////////
    private static void saveWidgetFlipperState(HashMap<Integer, WidgetData> inWidgetMap) {

        java.lang.reflect.Type collectionType = new TypeToken<HashMap<Integer, WidgetData>>() {
        }.getType();
        String json = new Gson().toJson(inWidgetMap, collectionType);

        // Store the JSON String into EsPrefs
        LogMgr.error("EWRVS.saveWidgetFlipperState", "JSON String to SAVE: " + json + " Contains "
                + (inWidgetMap == null ? "null" : inWidgetMap.size()) + " items");
        DictMgr.getInstance().setDictValue(PREFERENCE_KEY_WIDGET_STATE, json);
        DictMgr.getInstance().savePreferenceForKey(PREFERENCE_KEY_WIDGET_STATE);

    }

    ////////////////////////////////////////////////////////////////////////
    // Restore the current state of the Widget View Flipper               //
    ////////////////////////////////////////////////////////////////////////
    private static HashMap<Integer, WidgetData> loadWidgetFlipperStateFromEsPrefs() {

        String json = DictMgr.getInstance().getDictValueForKey(PREFERENCE_KEY_WIDGET_STATE);

        // Retrieve JSON String FROM EsPrefs
        java.lang.reflect.Type collectionType = new TypeToken<HashMap<Integer, WidgetData>>() {
        }.getType();

        // this line is just for loggin...
        HashMap<Integer, WidgetData> tmpForLogging = new Gson().fromJson(json, collectionType);
        LogMgr.error("EWRVS.loadWidgetFlipperStateFromEsPrefs", "JSON String RESTORED: " + json + " Contains "
                + (tmpForLogging == null ? "null" : tmpForLogging.size()) + " items");

        // this line is what creates the actual return item
        return new Gson().fromJson(json, collectionType);

    }

    private void queueImageGrabAndUpdate(final Context inCtx, final String imgUrl, final int inIdx,final String fTitle, final int[] fWidgetIds, final AppWidgetManager inAWM, final RemoteViews inClickViews) {

        // Retrieve Map of ALL instances of the Widget (not all active ones)
        HashMap<Integer, WidgetData> tmpWidgetMap = loadWidgetFlipperStateFromEsPrefs();

        if (tmpWidgetMap == null) {
            // no map exists, so create a new one
            tmpWidgetMap = new HashMap<Integer, WidgetData>();
        }

        for (int widgetId : fWidgetIds) {
            // retrieve the WidgetData TemplateModel we've created (so we know
            // what we last changed / have been dealing w)
            WidgetData widgetItem = tmpWidgetMap.get(widgetId);
            if (widgetItem == null) {

                LogMgr.error("EWRVS.queueImageGrabAndUpdate(...) Adding widget [" + widgetId + "]",
                        "to the data model list");

                widgetItem = new WidgetData();
                widgetItem.currentlyShownItem = 1;

                LogMgr.error("EWRVS.queueImageGrabAndUpdate(...)... widgetItem was NULL",
                        "Setting currentlyShownItem to 1 even though I'm not sure it's true");
            }
            tmpWidgetMap.put(widgetId, widgetItem);
        }

        LogMgr.error("EWRVS.queueImageGrabAndUpdate", "About to request image [" + imgUrl
                + "]");


        // Ensure that we're on the Main Thread when we go to create the ESImageResource
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ESImageResource esImgRes = new ESCachedImageResource(imgUrl);
                esImgRes.load(new ESImageResourceHandler() {
                    @Override
                    public void onImageReady(Drawable drawable) {
                        updateWidgetWithNewImageAndAskItToFlip(inCtx, drawable, imgUrl, inIdx, fTitle, fWidgetIds, inAWM, inClickViews);
                    }
                });
            }
        });
    }

    private void updateWidgetWithNewImageAndAskItToFlip(final Context inCtx, final Drawable drawable, final String imgUrl, final int inIdx, final String fTitle, final int[] fWidgetIds, final AppWidgetManager inAWM, final RemoteViews inClickViews) {

        LogMgr.error("EWRVS.updateWidgetWithNewImageAndAskItToFlip(...)", "BEGIN imgUrl ["
                + imgUrl + "]");

        // Retrieve Map of ALL instances of the Widget (not all active ones)
        HashMap<Integer, WidgetData> tmpWidgetMap = loadWidgetFlipperStateFromEsPrefs();
        if (tmpWidgetMap == null) {
            // no map exists, so create a new one
            tmpWidgetMap = new HashMap<Integer, WidgetData>();
        }

        for (int widgetId : fWidgetIds) {

            WidgetData widItem = tmpWidgetMap.get(widgetId);
            // A widget with no saved state gets the WidgetData default of item 1.
            if (widItem == null) {
                widItem = new WidgetData();
            }

            LogMgr.error("EWRVS.updateNFlip", "Updating [WidgetId: " + widgetId + "/ItemIDx: " + inIdx + "]");

            // Start from a copy of the views holding the NEXT and open-article click intents, so
            // the full update below keeps them
            RemoteViews rv = inClickViews.clone();

            // A null drawable is still passed on, so the slot shows a blank image rather than
            // keeping the previous article's picture.
            if (drawable == null) {
                LogMgr.error("EWRVS.updateNFlip", "ERROR: Couldn't load this image--so using a blank Bitmap");
            }

            LogMgr.error("EWRVSupdateNFlip widItem.cSI before flip: ", ""
                    + widItem.currentlyShownItem);

            // Use BitmapUtil to convert the Drawable to Bitmap vs. (BitmapDrawable) casts
            Bitmap tmpBmp = BitmapUtil.getBitmapFromDrawable(drawable);

            if (widItem.currentlyShownItem == 1) {

                // Display flipper #1 (Article Title)
                rv.setDisplayedChild(R.id.ewidget_gallery_title_flipper, 0);

                // Display flipper #1 (Article Image)
                rv.setDisplayedChild(R.id.ewidget_gallery_image_flipper, 0);

                // Update the content for flipper #1 (image only for now)
                rv.setImageViewBitmap(R.id.ewidget_gallery_image_1,
                        tmpBmp);

                // Update the content for flipper #1 (text only for now)
                rv.setTextViewText(R.id.ewidget_title_1, fTitle);

            } else if (widItem.currentlyShownItem == 2) {
                // Move to Flipper #2 (Article Title)
                rv.setDisplayedChild(R.id.ewidget_gallery_title_flipper, 1);

                // Move to Flipper #2 (Article Image)
                rv.setDisplayedChild(R.id.ewidget_gallery_image_flipper, 1);

                // Update the content for flipper #2 (image only for now)
                rv.setImageViewBitmap(R.id.ewidget_gallery_image_2,
                        tmpBmp);

                // Update the content for flipper #2 (text only for now)
                rv.setTextViewText(R.id.ewidget_title_2, fTitle);

            } else {
                LogMgr.error("EWRVSupdateNFlip widItem.currentlyShowItem", "is not 1 or 2!  ERROR!");
            }

            // push the updated views to this widget
            inAWM.updateAppWidget(widgetId, rv);

            // The state is toggled only after the update is pushed, so the stored value always
            // names the child to fill next. Any value other than 1 or 2 is left unchanged.
            if (widItem.currentlyShownItem == 1) {
                // Now that the update has been sent, change the currentlyShownItem
                widItem.currentlyShownItem = 2;

            }
            else if (widItem.currentlyShownItem == 2) {

                // Now that the update has been sent, change the currentlyShownItem
                widItem.currentlyShownItem = 1;

            } else {
                LogMgr.error("EWRVSupdateNFlip widItem.currentlyShowItem", "is not 1 or 2!  ERROR!");
            }

            LogMgr.error("EWRVSupdateNFlip widItem.cSI after flip: ", ""
                    + widItem.currentlyShownItem);

            tmpWidgetMap.put(widgetId, widItem);

            // re-save the Map of Widgets + their data
            saveWidgetFlipperState(tmpWidgetMap);

        }

    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means a matching existing PendingIntent has its
     * extras replaced, so the NEXT button always carries the latest index.
     */
    private void setPendingIntent(Context context, RemoteViews views, Intent intent,
                                  @IdRes int id) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(id, pendingIntent);

    }

    /**
     * Receives the updated datasource results and stores the articles to show in the Widget
     *
     */
    class DataSourceUpdateListener  {

        public DataSourceUpdateListener() {
            super();
            LogMgr.error(TAG, "Datasource STARTED w/ DSL #" + numDSULInstances);
        }

        public void onDataSourceUpdated(QueryResults queryResults) {

            LogMgr.error("DSUL.onDataSourceUpdated", "START -->>>>  RECEIVING A LIST OF ARTICLES!!!!!!!");

            // Capped at MAX_ARTICLES, for example 12 results yield 5 articles and 3 results yield
            // 3.
            int maxArticlesToPopulate = queryResults.getCount();

            if (MAX_ARTICLES < maxArticlesToPopulate) {
                maxArticlesToPopulate = MAX_ARTICLES;
            }

            // No results keep the stored articles: an empty list would make the update below fail
            // and request another refresh, again and again.
            if (maxArticlesToPopulate == 0) {
                return;
            }

            populateArticleList(maxArticlesToPopulate, queryResults);

            // Persisted before the widget update so a restarted service, or a NEXT tap, can
            // restore the same list.
            storeListOfArticleModelsIntoEsPref();

            LogMgr.error(TAG, "just about to call updateWidgetFromEsPrefs(0)");
            // Now try to update the widget
            updateWidgetFromEsPrefs(0);

        }

        /**
         * Rebuilds the list in place. Position INDEX_TO_PUT_VIDEO_IN_WIDGET takes datasource row
         * INDEX_OF_VIDEO_ITEM_IN_DATASOURCE. With 5 articles the rows read are 0, 1, 9, 3, 4; a
         * query of fewer than 10 rows has no row 9, so then slot 2 takes row 2.
         */
        private void populateArticleList(int inArticleListLen, QueryResults inQR) {

            if (mListOfArticleModels != null) {
                mListOfArticleModels.clear();
            } else {
                mListOfArticleModels = new ArrayList<EWidgetModel>();
            }

            DataObject row = null;

            for (int i = 0; i < inArticleListLen; i++) {

                if (i == INDEX_TO_PUT_VIDEO_IN_WIDGET && inQR.getCount() > INDEX_OF_VIDEO_ITEM_IN_DATASOURCE) {
                    row = inQR.getRowAtIndex(INDEX_OF_VIDEO_ITEM_IN_DATASOURCE);
                } else {
                    row = inQR.getRowAtIndex(i);
                }

                EWidgetModel tmpArticleModel = createArticleModelFromDBRow(row);

                mListOfArticleModels.add(tmpArticleModel);

            }
        }

        private void storeListOfArticleModelsIntoEsPref() {

            // store the List of EWidgetModel
            String json = new Gson().toJson(mListOfArticleModels);

            LogMgr.error("EWRVS.storeListOfArticleModelsIntoEsPref()", "String to store in ESPREFS: [" + json + "]");
            DictMgr.getInstance().setDictValue(PREFERENCE_KEY, json);
            DictMgr.getInstance().savePreferenceForKey(PREFERENCE_KEY);
        }

        /**
         * Items without a low-res image use the full-screen low-res URL, which is the column video
         * items fill.
         */
        private EWidgetModel createArticleModelFromDBRow(DataObject inRow) {

            String imageUrl = inRow.getObjectForKey(COLUMN_IMAGE);
            String contentType = inRow.getObjectForKey(CONTENT_TYPE);

            // First check if this is a Video Item or a Story Item
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = inRow.getObjectForKey(COLUMN_IMAGE_VIDEO);
            }

            EWidgetModel tmpArticleModel = new EWidgetModel(imageUrl,
                    inRow.getObjectForKey(COLUMN_ID), inRow.getObjectForKey(COLUMN_TITLE), contentType);

            return tmpArticleModel;

        }
    }
}
