/*
 * Refreshes the widget's data off the main thread. A background thread first checks whether the
 * device is idle and, if so, schedules a REFRESH_CONTENT broadcast to EWidgetProvider instead of
 * fetching; otherwise it probes the syndication server with exponential back-off and, on success,
 * loads the app model and refreshes the config-file query manager. Config-file results pass
 * through configFileQueryListener into updateLatestFeed, which runs a db_filter script and
 * attaches allContentQueryListener to the all-content query manager. That delegate finally hands
 * the results to the listener given to updateDataSources, which is kept in a static field, so each
 * new call replaces the earlier one for all later callbacks.
 */
package com.mideno.widget.provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.R;
import com.elrevio.datasource.QueryDelegate;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.datasource.remote.RemoteQueryMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.App;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.ESView;
import com.elrevio.models.other.scripts.ESAction;
import com.elrevio.models.other.scripts.Script;
import com.elrevio.models.parsers.AppParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EWidgetDatasourceUpdate {
    private static final String TAG = "EWDSU";
    /**
     * Read once when the class is initialized, so AppResource must already be available. The same
     * URL serves as the reachability probe target and as the db_filter criteria.
     */
    private static final String MIDENO_SYNDICATION_SERVER_URL = AppResource.getInstance().getString(R.string.mideno_syndication_server_url);

    private static final int ALL_CONTENT_Q_L_RETRY_LIMIT = 10;
    /**
     * Reset to zero whenever the all-content delegate receives results.
     */
    private static int allContentQueryListenerRetryAttempts = 0;

    private static final int CONFIG_FILE_Q_L_RETRY_LIMIT = 10;
    /**
     * Reset to zero whenever the config-file delegate receives results.
     */
    private static int configFileQueryListenerRetryAttempts = 0;
    /**
     * Set by updateDataSourcesInternal and read at callback time by updateLatestFeed and
     * allContentQueryListener, so results from queries started by an earlier refresh go to the
     * newest listener.
     */
    private static EWidgetRemoteViewsService.DataSourceUpdateListener dataSourceUpdateListener;

    // data source paths
    private static final String DATA_SOURCE_PATH_CONFIG_FILE = "/Configure File/config";
    private static final String DATA_SOURCE_PATH_ALL_CONTENT = "/All Content - RSS/item";

    /**
     * Holds the config-file query manager looked up in updateDataSourcesInternal; it stays null
     * until a refresh first reaches the server.
     */
    static RemoteQueryMgr mConfigFileQueryMgr = null;

    /**
     * Number of reachability attempts made per updateDataSources call.
     */
    private static int MAX_NETWORK_RETRY_ATTEMPTS = 10;

    private static int retryAttempts = 0;


    /**
     * Returns at once; all work, including the sleeps between attempts, runs on a new thread. The
     * listener may be called much later, or not at all if the device is idle or every attempt
     * fails.
     */
    public static void updateDataSources(final EWidgetRemoteViewsService.DataSourceUpdateListener dataSourceUpdateListener) {

        LogMgr.error("EWDSU.updateDataSources", "START");

        Thread handler = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    LogMgr.error("EWDSU.updateDataSources", "THREAD: Trying to reach eol servers & propagating request if its available");

                    // Device idle mode exists only from Android M, so older versions go straight
                    // to the network attempts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Context ctx = AppResource.getInstance().getApplicationContext();

                        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);

                        // While the device is idle, network access is deferred: an exact RTC alarm
                        // sends a REFRESH_CONTENT broadcast to EWidgetProvider, and this run ends
                        // without contacting the server.
                        if (pm.isDeviceIdleMode()) {
                            LogMgr.error("EWDSU.updateDatasources().run()", "DOZE MODE TEST: in doze mode!");

                            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                            Intent intent = new Intent(ctx, EWidgetProvider.class);
                            intent.setAction("com.mideno.widget.action.REFRESH_CONTENT");
                            PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, intent, 0);

                            LogMgr.error("EWDSU.updateDatasources().run()", "in doze mode! --> Setting alarm for 1ms hoping that we'll be triggered when we're in the maintenance window");
                            am.setExact(AlarmManager.RTC, 2000, pi);

                            return;
                        } else {
                            LogMgr.error("EWDSU.updateDatasources().run()", "DOZE MODE TEST: Not in doze mode");
                        }
                    }

                    int i = 0;
                    // N retry attemps with exponential back-off
                    for (i = 0; i < MAX_NETWORK_RETRY_ATTEMPTS; i++) {

                        LogMgr.error("EWDSU.updateDataSources", "Attempt: " + i);

                        // check for connectivity
                        if (canConnectSocketTo(MIDENO_SYNDICATION_SERVER_URL.toString(), 80, 3000)) {
                            LogMgr.error("EWDSU.updateDataSources", "Tried to reach server and succeeded.  Proceeding to propagate update request");

                            // On the first success, the rest of the work is handed to the
                            // synchronized internal method on this same thread, and the loop ends.
                            updateDataSourcesInternal(dataSourceUpdateListener);

                            // we are good
                            return;
                        } else {
                            // log the message here
                            long delayInMs = 1000 * (long) Math.pow(2, i);
                            // The delay just computed doubles with each failure: attempt 0 waits
                            // 1000 ms, attempt 3 waits 8000 ms and attempt 9 waits 512000 ms. Ten
                            // failures therefore sleep about 1023000 ms in total, including a wait
                            // after the last attempt.
                            LogMgr.error("EWDSU.updateDataSources", "Attempted to reach syndication.example but failed.  Scheduling next attempt in " + delayInMs + "ms");
                            Thread.sleep(delayInMs);
                        }
                    }

                    if (retryAttempts == MAX_NETWORK_RETRY_ATTEMPTS) {
                        LogMgr.error("EWDSU.updateDataSources", "Repeated attempts to reach our server failed.  Won't try again");
                    }

                } catch (Exception e) {
                    // Any exception, including an interrupt during a sleep, is logged and ends
                    // this refresh without a retry.
                    LogMgr.error("EWDSU.updateDataSources", "Exception trying to connect to our syndication server");
                    e.printStackTrace();
                }
            }

        });

        handler.start();
    }

    /**
     * Loads the app model first because the query managers come from it. Two refreshes that reach
     * the server at once take turns, as they share the app model and the query managers.
     */
    private static synchronized void updateDataSourcesInternal(EWidgetRemoteViewsService.DataSourceUpdateListener dataSourceUpdateListener) {
        // Called for its side effect of loading the app model when none is loaded; the return
        // value is not used here.
        EWidgetDatasourceUpdate.getApp();

        LogMgr.debug(TAG, "Setting dataSourceUpdateListener");


        // Stored before any query starts, so the delegate callbacks triggered below find it.
        EWidgetDatasourceUpdate.dataSourceUpdateListener = dataSourceUpdateListener;
        mConfigFileQueryMgr = (RemoteQueryMgr) AppResource.getQueryMgrWithDataSourcePath(new DataSourcePath(DATA_SOURCE_PATH_CONFIG_FILE));

//        Check if we have the datetime set in the Querymgr
        if (TextUtils.isEmpty(mConfigFileQueryMgr.getDateTime())) {
            // When the manager has no date-time set, the delegate is attached and a refresh
            // requested, so configFileQueryListener continues the chain once results arrive.
            LogMgr.debug(TAG, "ADDING DELEGATE");
            mConfigFileQueryMgr.addDelegate(configFileQueryListener);
            mConfigFileQueryMgr.refresh();
        } else {
            LogMgr.debug(TAG, "UPDATE LATEST FEED");
            // When a date-time is already set, the current results are used directly instead of
            // waiting for a refresh.
            updateLatestFeed(mConfigFileQueryMgr.getCurrentQueryResults());
        }
        mConfigFileQueryMgr.refresh();

    }


    /**
     * Probes reachability by sending a blocking OkHttp GET to inAddr and reading the whole body.
     * It returns true only for a successful (2xx) HTTP status, and false on any exception such as
     * a malformed URL or a network failure.
     */
    private static boolean canConnectSocketTo(final @NonNull String inAddr, final int inPortNum, final int inTimeoutInMs) {

        LogMgr.error("EWDSU.canConnectSocketTo(...)", "START");

        okhttp3.Response response = null;

        boolean retVal = false;

        try {
            final OkHttpClient client = new OkHttpClient();

            final Request request = new Request.Builder()
                    .url(inAddr)
                    .build();

            response = client.newCall(request).execute();
            // read and discard the body
            response.body().string();
            response.body().close();

            if (response.isSuccessful()) {
                LogMgr.error("EWDSU.canConnect...", "response successful");
                retVal = true;
            } else {
                LogMgr.error("EWDSU.canConnect...", "response NOT SUCCESSFUL");
                retVal = false;
            }
        } catch (Exception e) {

            LogMgr.error("EWDSU.canConnect...", "HTTP3 EXCEPTION: " + e.getMessage());

            retVal = false;
        }
        // CLOSE OUT THE RESPONSE
        if (response != null) {
            // Runs after both the success path and the exception path, so any body obtained is
            // closed.
            if (response.body() != null) {
                LogMgr.error("EWDSU.canConnectSocketTo(....)", "CLOSING RESPONSE BODY");
                response.body().close();
            } else {
                LogMgr.error("EWDSU.canConnectSocketTo(....)", "response.body() is null: ERROR");
            }
        } else {
            LogMgr.error("EWDSU.canConnectSocketTo(....)", " response is null: ERROR");
        }

        LogMgr.error("EWDSU.canConnectSocketTo(...)", "END");

        return retVal;

    }

    /**
     * Drives the step after the config-file query: successful results reset its retry counter and
     * go to updateLatestFeed. Failures are only logged, so the chain stops there until the next
     * updateDataSources call.
     */
    protected static QueryDelegate configFileQueryListener = new QueryDelegate() {

        @Override
        public String getDelegateId() {
            return "1331";
        }

        @Override
        public void queryMgrDidBeginUpdate(QueryMgr queryMgr) {

        }

        @Override
        public void didFinishUpdateWithResults(QueryMgr queryMgr, QueryResults queryResults) {
            // reset the QR refresh retry value
            configFileQueryListenerRetryAttempts = 0;

            LogMgr.error("EWDSUConfigFile.didFinishUpdateWithResults(...)", "Now calling updateLatestFeed(QR)");

            updateLatestFeed(queryResults);
        }

        @Override
        public void queryMgrDidBeginAppend(QueryMgr queryMgr) {

        }

        @Override
        public void didFailUpdateWithError(QueryMgr queryMgr, Exception exp) {
            LogMgr.error("EWDSU.didFailUpdateWithError(...)", "Exception: " + (exp == null ? "null exception" : exp.getMessage()));
        }

        @Override
        public void didFinishAppendWithResults(QueryMgr queryMgr, QueryResults queryResults) {

        }

        @Override
        public void didFailAppendWithError(QueryMgr queryMgr, String s) {

        }
    };

    /**
     * Final step of the chain: forwards all-content results to the stored
     * dataSourceUpdateListener, or logs when none is set. Failures are only logged.
     */
    protected static QueryDelegate allContentQueryListener = new QueryDelegate() {

        @Override
        public String getDelegateId() {
            return "1332";
        }

        @Override
        public void queryMgrDidBeginUpdate(QueryMgr queryMgr) {

        }

        @Override
        public void didFinishUpdateWithResults(QueryMgr queryMgr, QueryResults queryResults) {

            LogMgr.error("EWDSUAllList.didFinishUpdateWithResults(...)", "Now calling updateLatestFeed(QR)");
            // reset the QR refresh retry value
            allContentQueryListenerRetryAttempts = 0;

            if (EWidgetDatasourceUpdate.dataSourceUpdateListener == null) {
                LogMgr.error(TAG, "Called, but there's no listener declared!  Did one get set in updateDataSource?");
            } else {
                EWidgetDatasourceUpdate.dataSourceUpdateListener.onDataSourceUpdated(queryResults);
            }

        }

        @Override
        public void queryMgrDidBeginAppend(QueryMgr queryMgr) {

        }

        @Override
        public void didFailUpdateWithError(QueryMgr queryMgr, Exception exp) {
            LogMgr.error("EWDSU.didFailUpdateWithError(...)", "Exception: " + (exp == null ? "null exception" : exp.getMessage()));
        }

        @Override
        public void didFinishAppendWithResults(QueryMgr queryMgr, QueryResults queryResults) {

        }

        @Override
        public void didFailAppendWithError(QueryMgr queryMgr, String s) {

        }
    };

    /**
     * Continues only when the config-file results have a first row. It builds a db_filter script
     * for the all-content path, runs it, then attaches allContentQueryListener so the filtered
     * results reach the listener. With no listener set, it returns without running the script.
     */
    private static void updateLatestFeed(QueryResults inQRPathConfigFile) {
        if ((inQRPathConfigFile != null) && (inQRPathConfigFile.getRowAtIndex(0) != null)) {
//          Create and run database filter script
            final HashMap<String, String> dbFilterDef = EWidgetDatasourceUpdate.createDictForDbFilterScript(MIDENO_SYNDICATION_SERVER_URL, DATA_SOURCE_PATH_ALL_CONTENT);
            if (dataSourceUpdateListener == null) {
                LogMgr.error(TAG, "dataSourceUpdateListener is NULL.  We're about to crash, so I'm RETURNING instead");
            } else {
                // runScript swallows its exceptions, so a failing filter still lets the delegate
                // be registered below.
                EWidgetDatasourceUpdate.runScript(AppResource.getInstance().getApplicationContext(), dbFilterDef);
//              Listen for the all-content results
                RemoteQueryMgr allContentQueryMgr = (RemoteQueryMgr) AppResource.getQueryMgrWithDataSourcePath(new DataSourcePath(EWidgetDatasourceUpdate.DATA_SOURCE_PATH_ALL_CONTENT));
                if (allContentQueryMgr != null) {
                    allContentQueryMgr.addDelegate(allContentQueryListener);
                } else {
                    LogMgr.error("allContentQM", "IS NULL!!!!!  CANNOT ADD LISTENER DELEGATE!!!!");
                }
            }
        } else {
            LogMgr.error("EWDU.updateLatestFeed", "inQRPathConfigFile is null OR getRoawAtIndex(0) is null...  This is where we used to set dataSourceUpdateListener = null");
        }
    }

    /**
     * Builds the definition of a db_filter script.
     *
     * @param inCriteria Feed URL we are using as criteria.
     * @param inDSPAC    DataSourcePath Address, such as "/All Content - RSS/item"
     * @return the script definition
     */
    private static HashMap<String, String> createDictForDbFilterScript(String inCriteria, String inDSPAC) {
        HashMap<String, String> dict = new HashMap<String, String>();

        dict.put("action", "db_filter");
        dict.put("feed", inDSPAC);
        // Example: with inDSPAC "/All Content - RSS/item", field becomes "/All Content -
        // RSS/item/url", and criteria is the syndication server URL passed in by updateLatestFeed.
        dict.put("field", inDSPAC + "/url");
        dict.put("criteria", inCriteria);

        LogMgr.debug(TAG, " setting up DB_FILTER using: " + dict.toString());

        return dict;
    }

    /**
     * Returns the loaded app. When none is loaded, it parses the app JSON and then the XML into
     * AppResource and returns whatever AppResource holds afterwards.
     */
    protected static App getApp() {
        App app = AppResource.getInstance().getApp();
        // be sure to load the app if we don't have one
        if (app == null) {
            AppParser.parseAppJson(false);
            AppParser.parseXML(AppResource.getInstance());
            app = AppResource.getInstance().getApp();
        }

        return app;
    }

    /**
     * Returns the blocks of the widget view's "top" segment, or a new empty list when the app has
     * no widget view, so callers can iterate without a null check.
     */
    public static List<Block> getWidgetBlocks() {
        ESView view = EWidgetDatasourceUpdate.getApp().getWidgetView1();
        // try to fake it so we don't get NPE's
        if (view == null) {
            return new ArrayList<Block>();
        }

        return view.getSegmentByAnchor("top").getBlocks();

    }

    /**
     * Builds a Script from the definition through ESAction and executes it with a null second
     * argument. Any exception is logged and swallowed, so callers cannot tell whether the script
     * ran.
     */
    public static void runScript(Context context, HashMap<String, String> dict) {
        try {
            HashMap<String, String> actionMap = dict;
            Script action = ESAction.getScriptWithDict(actionMap);
            action.exec(context, null);
        } catch (Exception e) {
            LogMgr.error("EWDSU", "EWidgetDatasourceUpdate EXCEPTION", e);
        }
    }

}
