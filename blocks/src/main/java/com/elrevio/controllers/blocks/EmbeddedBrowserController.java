/*
 * Renders an embedded-browser block as a WebView and routes special links from its page back into
 * the app. refreshView builds HTML from the block's markup, repeated once per row of an iterating
 * data source and wrapped in prologue and epilogue markup, and loads it with an asset base URL and
 * about:blank as history URL. The WebViewClient intercepts three URL forms: "script:" runs a named
 * custom script, "event" hands an event name to the block, and "jc-call:" decodes a JSON list of
 * script actions and runs each. Query parameters on script and event URLs are written into the
 * shared DictMgr dictionary before dispatch. getViewLayout must run before refreshView or
 * runJavaScript, since it creates mWebView and stores the activity the bridge uses.
 */
package com.elrevio.controllers.blocks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.EmbeddedBrowserBlock;
import com.elrevio.models.other.EventHandler;
import com.elrevio.models.other.scripts.ESEventScripts;
import com.elrevio.models.other.scripts.Script;
import com.elrevio.util.HtmlUtil;
import com.elrevio.util.Util;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParserError")
public class EmbeddedBrowserController extends BlockViewController {
    private static final String CLASS_TAG = EmbeddedBrowserController.class.getSimpleName();

    /**
     * Bridge URL prefixes. EVENT has no colon, and the event name is read from one character past
     * it, so "event:tap" yields "tap".
     */
    private static final String EVENT = "event";
    private static final String SCRIPT = "script:";
    private static final String JC = "jc-call:";
    private static final String REQUEST = "requestID=";
    private static final String ARG = "argument=";
    private static final String CUSTOM = "custom";

    private WebView mWebView;
    private AppViewControllerActivity mContext;
    private EmbeddedBrowserBlock mBlock;


    /**
     * Forwards the page's console messages to LogMgr at info level, tagged with their source line.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        public void onConsoleMessage(String message, int lineNumber,
                                     String sourceID) {
            LogMgr.info(CLASS_TAG,
                    String.format("[Line: %d] Msg: %s", lineNumber, message));
        }

    };

    /**
     * Row markup accumulated by the last iterating refresh; reset to "" at the start of each one.
     */
    private String mMarkup;


    /**
     * This client handles the events thrown from the web page.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Once the activity is gone or finishing, every URL is consumed, so nothing loads and
            // no script runs against a dead context.
            if (mContext == null || mContext.isFinishing()) {
                return true;
            }

            // The bridge answers only the block's own markup (loaded under about:blank) and the
            // app's asset pages, not a page the browser went on to.
            String page = view.getUrl();
            // A bridge URL from any other page is consumed with no effect, while ordinary links
            // still fall through and load.
            if (!"about:blank".equals(page) && (page == null || !page.startsWith("file:///android_asset/"))
                    && (url.startsWith(SCRIPT) || url.startsWith(EVENT) || url.startsWith(JC))) {
                return true;
            }

            // False lets the WebView load the URL itself; only handled bridge URLs set it true.
            boolean returnValue = false;

            // ElreVio javascript bridge protocol
            if (url.startsWith(SCRIPT)) {
                int index = SCRIPT.length();
                if (url.length() > index) {

                    int paramIndex = url.indexOf("?");
                    if (paramIndex > 0) {
                        // Query pairs are stored in DictMgr before the script runs so the script
                        // can read them, then the query is cut off the URL.
                        Map<String, String> dict = Util.getMapWithQueryString(url.substring(paramIndex + 1, url.length()), true);
                        for (String key : dict.keySet()) {
                            DictMgr.getInstance().setDictValue(key, dict.get(key));
                        }
                        url = url.substring(0, paramIndex);
                    }

                    // Builds the script name, e.g. "script:SHOWMENU?x=1" becomes
                    // "script:SHOWMENU", then "custom" + "S" + "howmenu" = "customShowmenu". Only
                    // the first letter's case is kept, and it is forced to upper case.
                    StringBuilder sb = new StringBuilder(CUSTOM);
                    sb.append(url.substring(index, index + 1).toUpperCase());
                    sb.append(url.substring(index + 1, url.length()).toLowerCase());

                    try {

                        // A missing script is only logged, and exceptions from running scripts are
                        // caught and logged so this callback never throws.
                        ArrayList<Script> scripts = ESEventScripts.getEventScript(sb.toString());
                        if(scripts!=null)
                        EventHandler.runScripts(mContext, scripts, view);
                        else
                            LogMgr.error(CLASS_TAG, "CUSTOM SCRIPT DOES NOT EXIST: " + sb.toString());
                    } catch (Exception e) {
                        LogMgr.error(CLASS_TAG, "CUSTOM SCRIPT ERROR: " + e.getLocalizedMessage());
                    }

                }
                // Any "script:" URL is consumed, even a bare "script:" with no name.
                returnValue = true;
            } else if (url.startsWith(EVENT)) {
                int index = EVENT.length();
                // A bare "event" with nothing after it falls through and returns false.
                if (url.length() > index) {
                    int paramIndex = url.indexOf("?");
                    if (paramIndex > 0) {
                        Map<String, String> dict = Util.getMapWithQueryString(url.substring(paramIndex + 1, url.length()), true);
                        for (String key : dict.keySet()) {
                            DictMgr.getInstance().setDictValue(key, dict.get(key));
                        }
                        url = url.substring(0, paramIndex);
                    }
                    // E.g. "event:tap?x=1" becomes "event:tap", then substring(6) gives "tap". The
                    // character after "event" is skipped whatever it is.
                    getBlock().handleEvent(mContext, url.substring(EVENT.length() + 1), view);
                    returnValue = true;
                }
            } else if (url.startsWith(JC)) {

                int index = JC.length();
                if (url.length() > index) {
                    String tmp = url.substring(index);
                    // Expected form: "jc-call:runScriptActions?requestID=7&argument=<URL-encoded
                    // JSON>". Position matters: the second &-separated piece is taken, its first
                    // ARG.length() characters are dropped, and the rest is URL-decoded.
                    String[] requestComps = tmp.split("\\?");
                    String jsonRequest = null;


                    if (requestComps.length > 1 && requestComps[1] != null) {
                        String[] comps = requestComps[1].split("\\&");
                        if (comps.length > 1) {
                            jsonRequest = URLDecoder.decode(comps[1].substring(ARG.length()));
                        }
                    }

                    // If the argument is absent or not valid JSON, json stays null, returnValue
                    // stays false and the URL goes on to the WebView.
                    JSONObject json = null;
                    if (jsonRequest != null) {

                        try {
                            json = new JSONObject(jsonRequest);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (json != null) {
                        // Only runScriptActions is acted on, case-insensitively; other method
                        // names with valid JSON are still consumed without any action.
                        if (requestComps[0].equalsIgnoreCase("runScriptActions")) {

                            ArrayList<HashMap> resultSet = new ArrayList<HashMap>();

                            try {
                                // Expects {"actions":[{"action":"...", ...}, ...]}. Entries
                                // lacking an "action" key are dropped, and every value is read
                                // with getString, so numbers and booleans become strings.
                                JSONArray array = json.getJSONArray("actions");

                                JSONObject tempJSON;
                                for (int z = 0; z < array.length(); z++) {
                                    tempJSON = array.getJSONObject(z);

                                    HashMap<String, String> attributesMap = new HashMap<String, String>();
                                    if (tempJSON.has("action")) {
                                        Iterator<?> iter = tempJSON.keys();
                                        while (iter.hasNext()) {
                                            String key = (String) iter.next();
                                            String value = tempJSON.getString(key);

                                            attributesMap.put(key, value);
                                        }
                                        resultSet.add(attributesMap);
                                    }
                                }

                                // Scripts are built and run in array order; disabled ones are
                                // skipped and a failing one does not stop the rest. A missing
                                // "actions" array aborts the batch, yet the URL is still consumed.
                                for (Map map : resultSet) {
                                    try {
                                        Script script = Script.getScriptWithDict(map);
                                        if (script != null) {
                                            if (script.isEnabled())
                                                script.exec(mContext, view);
                                        }
                                        else
                                            LogMgr.error(CLASS_TAG, "SCRIPT DOES NOT EXIST: " + mContext);
                                    } catch (Exception e) {
                                        LogMgr.error(CLASS_TAG, "CUSTOM SCRIPT ERROR: " + e.getLocalizedMessage());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        returnValue = true;
                    }
                }
            }
            return returnValue;
        }
    };

    @SuppressLint("NewApi")
    private WebView getWebView(AppViewControllerActivity context) {
        // The subclass keeps pinch zoom but hides the on-screen zoom buttons.
        if (mBlock.disableZoomControls()) {
            mWebView = new DisableZoomControlsWebView(context);
        } else {
            mWebView = new WebView(context);
        }

        WebSettings settings = mWebView.getSettings();
        Util.setLayerTypeSoftware(mWebView);
        // set the viewport to fit the page width...
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Transparent background lets whatever lies behind the block show through the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setJavaScriptEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);

        // The universal file-access setter exists only from Jelly Bean, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(chromeClient);

        // Built-in zoom is turned on for both view kinds; only the subclass hides the buttons.
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        return mWebView;
    }

    public EmbeddedBrowserController(Block block) {
        super(block);
        // The block must be an EmbeddedBrowserBlock, or this cast throws ClassCastException.
        mBlock = (EmbeddedBrowserBlock) block;
    }

    @Override
    public View getViewLayout(AppViewControllerActivity context) {
        // Stored for the bridge, which runs scripts and block events against this activity.
        mContext = context;
        mWebView = getWebView(context);

        // Width fills the parent and height follows the content.
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return mWebView;
    }

    @Override
    public void refreshView() {
        if (mBlock.isIterating()) {
            QueryMgr mQueryMgr = AppResource
                    .getQueryMgrWithDataSourcePath(((EmbeddedBrowserBlock) getBlock())
                            .getIteratingDataSource());
            mMarkup = "";
            // Without a query manager or results, mMarkup stays empty and only the prologue and
            // epilogue are loaded.
            if (mQueryMgr != null) {
                QueryResults mQueryResults = mQueryMgr.getCurrentQueryResults();
                if (mQueryResults != null) {
                    for (int i = 0; i < mQueryResults.getCount(); i++) {
                        // The cursor is moved before each getMarkUp call so the markup renders for
                        // row i; e.g. three rows give three concatenated copies.
                        mQueryResults.setCursorIndex(i);
                        mMarkup += mBlock.getMarkUp();
                    }

                }
            }
            String prologue = mBlock.getPrologueMarkUp();
            String epilogue = mBlock.getEpilogueMarkUp();

            String markup = prologue + mMarkup + epilogue;

            // The asset base URL lets relative links and resources resolve into the app's assets.
            mWebView.loadDataWithBaseURL("file:///android_asset/", markup, null, "utf-8", "about:blank");

        } else {
            LogMgr.info(CLASS_TAG,
                    String.format("Markup: %s",
                            HtmlUtil.forHTML(mBlock.getMarkUp())));

            // An empty load first clears the previous page before the block's markup is loaded.
            mWebView.loadDataWithBaseURL(null, "", null, "UTF-8",
                    "about:blank");

            mWebView.loadDataWithBaseURL("file:///android_asset/",
                    mBlock.getMarkUp(), null, "utf-8", "about:blank");
        }

    }

    public void runJavaScript(String command) {
        // The command goes to loadUrl, so it runs as script only when it carries the "javascript:"
        // scheme.
        mWebView.loadUrl(command);

    }

    /**
     * WebView that keeps pinch zoom but hides the zoom buttons, by a settings call on Honeycomb
     * and later or by hiding the button controller after each touch on older versions.
     */
    private class DisableZoomControlsWebView extends WebView {

        private ZoomButtonsController zoomButtons;

        public DisableZoomControlsWebView(Context context) {
            super(context);
            init();
        }

        public DisableZoomControlsWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public DisableZoomControlsWebView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        @SuppressLint("NewApi")
        private void init() {
            // Built-in zoom must be on for pinch zoom to work while the buttons are hidden.
            getSettings().setBuiltInZoomControls(true);

            // Use the new API in Honeycomb to hide the controls. Introspect on earlier versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getSettings().setDisplayZoomControls(false);
            } else {
                try {
                    // On older versions the button controller is fetched by reflection; any
                    // failure is ignored, leaving zoomButtons null so onTouchEvent adds nothing.
                    Method method = getClass().getMethod("getZoomButtonsController");
                    this.zoomButtons = (ZoomButtonsController) method.invoke(this);
                } catch (Exception ex) {
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The superclass handles the touch first, since that can show the buttons, and they
            // are hidden afterwards.
            boolean result = super.onTouchEvent(ev);
            if (zoomButtons != null) {
                zoomButtons.setVisible(false);
                zoomButtons.getZoomControls().setVisibility(View.GONE);
            }
            return result;
        }
    }
}
