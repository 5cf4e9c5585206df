/*
 * Renders an IteratingHtmlBlock as a WebView page built from the block's header, CSS and prologue,
 * then one repeated fragment per row of the block's data source query results, then the epilogue.
 * getViewLayout must run first. It stores the activity, builds and configures the WebView, and
 * wraps it for zoom when the block enables zoom; refreshView later loads the assembled markup into
 * that WebView. Link clicks go through the WebViewClient, which turns special URL prefixes into
 * mail intents, dictionary updates with custom scripts, block events, reflective hook scripts or
 * external view intents, and lets the WebView load any other URL itself. onPause and onResume
 * forward the lifecycle to the WebView by reflection.
 */
package com.elrevio.controllers.blocks;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.IteratingHtmlBlock;
import com.elrevio.models.other.EventHandler;
import com.elrevio.models.other.scripts.ESEventScripts;
import com.elrevio.models.other.scripts.Script;
import com.elrevio.util.ConnectionChangeReceiver;
import com.elrevio.util.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This controller is for the IteratingHtmlBlock.
 */
public class IteratingHtmlController extends BlockViewController {

    /**
     * Prefix for links that run a hook script; the rest of the link is split on '|' into class,
     * method and an optional parameter value.
     */
    public static final String HOOK = "hook:";
    /**
     * Prefix stripped off before the rest of the link is opened with an ACTION_VIEW intent.
     */
    public static final String EXTERNAL = "external:";
    /**
     * Prepended to the name taken from a script: link to form the event script key.
     */
    private static final String CUSTOM = "custom";
    private static final String PLAYER = "player:";
    private static final String SCRIPT = "script:";
    private static final String YOUTUBE_PLAYER = "playeryoutube:";
    private static final String MP4 = ".mp4";
    private static final String RTSP = "rtsp:";
    /**
     * Links starting with market:, rtsp:, vnd.youtube or playeryoutube:, and any link containing
     * .mp4, go to an ACTION_VIEW intent instead of loading in the WebView.
     */
    private static final String MARKET = "market:";

    private static final String YOU_TUBE = "vnd.youtube";
    private static final String VIDEO_MP4_MIMETYPE = "video/mp4";

    private static final String CLASS_TAG = IteratingHtmlController.class.getSimpleName();
    public static final String SEPARATOR = "|";

    /**
     * Same object as the inherited block, kept with its concrete type; set once in the
     * constructor.
     */
    private IteratingHtmlBlock mBlock;
    /**
     * Created in getViewLayout; refreshView and the lifecycle calls depend on it.
     */
    private WebView mWebView;

    /**
     * Returning true tells the WebView this URL was handled here and must not be loaded. Because
     * override starts true, every recognised prefix suppresses loading, and so does a null or
     * finishing activity. Only unrecognised URLs and failed hooks return false.
     */
    private WebViewClient webViewClient = new WebViewClient()
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            boolean override = true;

            if (mContext != null && !mContext.isFinishing())
            {
                if (url.startsWith("mailto:"))
                {
                    // "mailto:someone@host" becomes the single EXTRA_EMAIL recipient of a
                    // plain-text send intent; no subject or body is parsed from the link.
                    url = url.replace("mailto:", "").trim();
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain").putExtra(Intent.EXTRA_EMAIL, new String[] { url });
                    try
                    {
                        mContext.startActivity(i);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        LogMgr.error(CLASS_TAG, "No activity to send mail: " + e.getMessage());
                    }
                    return override;
                }
                else if (url.startsWith(SCRIPT))
                {
                    int schemeIndex = SCRIPT.length();
                    if (url.length() > schemeIndex)
                    {
                        // Query values go into the dictionary before the script runs, so
                        // "script:refresh?a=1" stores a=1 and then looks up the script named from
                        // "script:refresh".
                        int qsStartIndex = url.indexOf("?");
                        if (qsStartIndex > 0)
                        {
                            // Handle dictionary params
                            Map<String, String> params = Util.getMapWithQueryString(url.substring(qsStartIndex + 1, url.length()));
                            for (String key : params.keySet())
                            {
                                DictMgr.getInstance().setDictValue(key, params.get(key));
                            }

                            // Remove the query string
                            url = url.substring(0, qsStartIndex);
                        }

                        // We want custom script names to be camel cased
                        StringBuilder scriptName = new StringBuilder();
                        // For "script:doThing" this builds "customDothing": the first character
                        // after the prefix is upper-cased and the rest lower-cased.
                        scriptName.append(CUSTOM);
                        scriptName.append(url.substring(schemeIndex, schemeIndex+1).toUpperCase());
                        scriptName.append(url.substring(schemeIndex+1, url.length()).toLowerCase());

                        try
                        {
                            // A null list means no script is registered under that name and is
                            // only logged; exceptions from lookup or execution are logged too, and
                            // the URL still counts as handled.
                            ArrayList<Script> scripts = ESEventScripts.getEventScript(scriptName.toString());
                            if (scripts != null)
                            {
                                EventHandler.runScripts(mContext, scripts, null);
                            }
                            else
                            {
                                LogMgr.error(CLASS_TAG, "CUSTOM SCRIPT DOES NOT EXIST: " + scriptName.toString());
                            }
                        }
                        catch (Exception e)
                        {
                            LogMgr.error(CLASS_TAG, "CUSTOM SCRIPT ERROR: " + e.getLocalizedMessage());
                        }
                    }
                }
                else if (url.startsWith("event"))
                {
                    // Skips "event" plus one separator character, so "event:tap" dispatches "tap"
                    // to the block with this WebView as the source view.
                    getBlock().handleEvent(mContext, url.substring(("event".length() + 1)), view);
                    return override;
                }
                else if (url.startsWith(HOOK))
                {
                    url = url.substring(HOOK.length());
                    HashMap<String, String> attributeMap = new HashMap<String, String>();
                    // The map becomes a pre_hook script. "hook:Cls|run|5" gives class Cls, method
                    // run and paramValue 5, while a two-part link sets no paramValue.
                    attributeMap.put("action", "pre_hook");

                    String[] hookValues = url.split("\\|");
                    switch (hookValues.length)
                    {
                        case 3:
                            attributeMap.put("paramValue", hookValues[2]);
                            break;
                    }
                    // A link with fewer than two parts fails on the method index inside this try.
                    // It is logged like any other hook failure, and override turns false so the
                    // WebView loads the URL.
                    try
                    {
                        attributeMap.put("class", hookValues[0]);
                        attributeMap.put("method", hookValues[1]);
                        Script.getScriptWithDict(attributeMap).exec(mContext, view);
                        return override;
                    }
                    catch (Exception e)
                    {
                        LogMgr.error(CLASS_TAG, "Failed Trying to call Hook script: " + e.getMessage());
                    }
                    override = false;
                }
                else if (url.startsWith(EXTERNAL) || url.startsWith("tel:")
                        || url.startsWith(YOU_TUBE) || url.startsWith(YOUTUBE_PLAYER)
                        || url.contains(MP4) || url.startsWith(RTSP) || url.startsWith(MARKET)
                        )
                {
                    if (url.startsWith(EXTERNAL))
                    {
                        url = url.substring(EXTERNAL.length());
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Only URLs ending in .mp4 get the video/mp4 type; a URL that merely contains
                    // .mp4 is opened with its data alone.
                    if (url.endsWith(MP4))
                    {
                        intent.setDataAndType(Uri.parse(url), VIDEO_MP4_MIMETYPE);
                    }
                    else
                    {
                        intent.setData(Uri.parse(url));
                    }
                    try
                    {
                        mContext.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        LogMgr.error(CLASS_TAG, "No activity to view url: " + e.getMessage());
                    }
                }
                else
                {
                    override = false;
                }
            }

            // Also reached when the activity is null or finishing, which returns true so nothing
            // loads.
            return override;
        }

        /**
         * Splits a player url into its primary url and a fallback url.
         *
         * @param url - The url to parse.
         *
         * @return the stripped out url that should be loaded.
         */
        private String getUrl(String url)
        {
            // "player:a.mp4|b.mp4" yields a.mp4 with fallback b.mp4; any values after the second
            // are ignored.
            url = url.substring(PLAYER.length(), url.length());
            String fallbackUrl = null;
            String[] values = url.split("\\|");

            int counter = 1;
            for (String value : values)
            {
                if (counter == 1)
                {
                    url = value;
                }
                else if (counter == 2)
                {
                    fallbackUrl = value;
                    break;
                }
                counter++;
            }

            // Use the fallback when the first value is empty, or on connectivity type 1 when a fallback exists
            if (TextUtils.isEmpty(url)
                    || (ConnectionChangeReceiver.getConnectivityType() == 1
                    && !TextUtils.isEmpty(fallbackUrl)))
            {
                // When the first value is empty and there is no second value, fallbackUrl is still
                // null, so null is returned.
                url = fallbackUrl;
            }

            return url;
        }
    };

    private View.OnClickListener onClickedListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // eventTriggered runs before the block handles its tap event.
            eventTriggered();
            block.handleEvent(mContext, "tap", v);
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient()
    {

        @Override
        public void onConsoleMessage(String msg, int lineNum, String sourceID)
        {
            // Forwards the page's JavaScript console output to the log, tagged with its line
            // number.
            LogMgr.info(CLASS_TAG, String.format("[Line: %d] Msg: %s", lineNum, msg));
        }

    };

    /**
     * Constructor.
     *
     * @param block - Block to base this controller off.
     */
    public IteratingHtmlController(Block block)
    {
        super(block);
        // Throws ClassCastException if the block is not an IteratingHtmlBlock.
        mBlock = (IteratingHtmlBlock) block;
    }

    @Override
    protected View getViewLayout(AppViewControllerActivity context)
    {
        // mContext must be set before getWebView and the zoom wrapper build views with it, and
        // before the URL handler checks it.
        mContext = context;
        mWebView = getWebView(mContext);
        ViewGroup rootView;

        // With zoom, the root is either the WebView itself or a RelativeLayout holding it and the
        // zoom controls; without zoom, a FrameLayout wraps it.
        if (((IteratingHtmlBlock) block).enableZoom())
        {
            rootView = getLayoutWithZoom(mWebView);
        }
        else
        {
            rootView = new FrameLayout(mContext);
            rootView.addView(mWebView);
        }

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The background goes on whichever root was chosen, and that root is switched to a
        // software layer.
        setLayoutBackground(context, rootView, block);
        Util.setLayerTypeSoftware(rootView);

        return rootView;
    }

    @Override
    public void refreshView()
    {
        // Each refresh rebuilds the whole page and replaces the previous content.
        StringBuilder markUp = new StringBuilder("<html><head>");
        markUp.append(mBlock.getHeaderMarkUp());
        markUp.append("<style type=\"text/css\">");
        markUp.append(mBlock.getCSSMarkUp());
        markUp.append("</style>");

        markUp.append("</head>");
        markUp.append("<body>");

        markUp.append(mBlock.getPrologueMarkUp());
        QueryMgr mgr = AppResource.getQueryMgrWithDataSourcePath(((IteratingHtmlBlock) getBlock()).getDataSource());

        if (mgr != null)
        {
            QueryResults results = mgr.getCurrentQueryResults();
            if (results != null)
            {
                // The cursor moves to row i before each getIteratingMarkUp call, so each fragment
                // is produced with that row current; three rows append the fragment three times.
                for (int i = 0; i < results.getCount(); i++)
                {
                    results.setCursorIndex(i);
                    markUp.append(mBlock.getIteratingMarkUp());
                }
            }
            else
            {
                // The no-results markup is used only when the manager or the results are null.
                // Non-null results with a count of zero append nothing between prologue and
                // epilogue.
                markUp.append(mBlock.getNoResultsMarkUp());
            }
        }
        else
        {
            markUp.append(mBlock.getNoResultsMarkUp());
        }
        markUp.append(mBlock.getEpilogueMarkUp());

        markUp.append("</body></html>");

        mWebView.loadDataWithBaseURL("file:///android_asset/", markUp.toString(), null, "utf-8", "about:blank");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView getWebView(AppViewControllerActivity context)
    {
        WebView webView = new WebView(context);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        // Before Honeycomb, the block background is drawn on the WebView itself when the block has
        // no padding, and the WebView turns transparent only if no background was set. On later
        // versions it is always transparent, so the root's background shows through.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            boolean backgroundExists = false;
            // without padding the block background is drawn on the webview itself
            if (!block.hasPadding())
            {
                backgroundExists = setLayoutBackground(context, webView, block);
            }

            // if the layout background doesnt exist, then make this part transparent
            if (!backgroundExists)
            {
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        else
        {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript is enabled for the generated markup; its console output reaches the chrome
        // client's logging.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setLoadsImagesAutomatically(true);

        if (((IteratingHtmlBlock) block).enableZoom())
        {
            // Wide viewport plus overview mode start the page zoomed out to fit its width.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }

        // enables the additional WebView plug-ins (flash, for example)
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // tap
        boolean tapEvent = block.handlesEvent("tap");
        // The click listener is attached only when the block handles "tap"; otherwise clicks stay
        // with the WebView.
        if (tapEvent)
        {
            webView.setOnClickListener(onClickedListener);
        }

        return webView;
    }

    @Override
    public void onPause()
    {
        WebView webView = null;

        if (mWebView != null)
        {
            webView = mWebView;
        }

        // If getViewLayout has not run yet, webView is null and this does nothing.
        callHiddenWebViewMethod(webView, "onPause");
    }

    @Override
    public void onResume()
    {
        WebView webView = null;

        if (mWebView != null)
        {
            webView = mWebView;
        }

        callHiddenWebViewMethod(webView, "onResume");
    }

    protected ViewGroup getLayoutWithZoom(WebView webView)
    {
        ViewGroup rootView;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            // Obtain the WebView's zoom controls through reflection
            View zoomControls;
            try
            {
                // Below Jelly Bean the zoom controls view is fetched by reflection. If that fails,
                // the bare WebView is returned as the root, with no controls.
                Method method = webView.getClass().getMethod("getZoomControls");
                zoomControls = (View) method.invoke(webView);
            }
            catch (Exception e)
            {
                LogMgr.info(CLASS_TAG, e);
                return webView;
            }

            rootView = new RelativeLayout(mContext);
            rootView.addView(webView);

            // Place the zoom controls on top of the WebView
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The controls are added bottom-centred over the WebView and then hidden straight
            // away.
            rootView.addView(zoomControls, lp);

            // And hide the zoom controls:
            zoomControls.setVisibility(View.GONE);
        }
        else
        {
            // Use the built-in zoom controls
            webView.getSettings().setBuiltInZoomControls(true);
            // From Jelly Bean on, the built-in zoom controls are used and the WebView is the root
            // itself.
            rootView = webView;
        }

        return rootView;
    }

    private void callHiddenWebViewMethod(WebView webView, String method)
    {
        if (webView != null)
        {
            try
            {
                // Looks up a public no-argument WebView method by name and invokes it; lookup,
                // access and invocation failures are logged, not rethrown.
                Method mtd = WebView.class.getMethod(method);
                mtd.invoke(webView);
            }
            catch (NoSuchMethodException nsme)
            {
                LogMgr.error("No such method: " + method, nsme);
            }
            catch (IllegalAccessException iae)
            {
                LogMgr.error("Illegal Access: " + method, iae);
            }
            catch (InvocationTargetException ite)
            {
                LogMgr.error("Invocation Target Exception: " + method, ite);
            }
        }
    }
}
