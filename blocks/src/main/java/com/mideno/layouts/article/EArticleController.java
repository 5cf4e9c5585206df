/*
 * Shows an article in an EWebView inside a FrameLayout. getViewLayout puts up a bundled loading
 * page. refreshView then asks the web view once for the block's article data, fires "afterDraw",
 * and may start a recommendation fetch. fetchOutbrainRecommendations fills the block's template
 * once per recommendation and injects the result through JavaScript after the page has loaded,
 * retrying on timers. Reaching the page bottom drives a topic-list query whose delegate appends
 * items and toggles a loading indicator. The shared flags mLoadEDataRequested, webViewLoaded,
 * isOutbrainRequested and isLoadingMoreData keep each of these loads from starting twice.
 */
package com.mideno.layouts.article;

import android.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.QueryDelegate;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.util.Util;
import com.mideno.layouts.article.utils.Utils;
import com.mideno.layouts.article.views.EWebView;
import com.fentario.OBSDK.Entities.OBRecommendation;
import com.fentario.OBSDK.Entities.OBRecommendationsResponse;
import com.fentario.OBSDK.FetchRecommendations.OBRequest;
import com.fentario.OBSDK.FetchRecommendations.RecommendationsListener;
import com.fentario.OBSDK.Outbrain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EArticleController extends BlockViewController {
    private static final String TAG = EArticleController.class.getSimpleName();

    private static final String LOADER_HTML;

    static {
        // Read once, when the class loads, from the raw resource eloader, and shown in every new
        // web view before article data arrives.
        LOADER_HTML = Util.getStringFromRawDirectoryFile(R.raw.eloader);
    }

    private EWebView webView;
    /**
     * Set when loadEData reports completion or when a recommendation retry timer fires. It gates
     * the JavaScript injection of recommendations.
     */
    private boolean webViewLoaded;
    private String outbrainShareUrl;
    /**
     * Passed to Outbrain.register each time a recommendation fetch actually starts.
     */
    String outbrainPartnerKey = "YOUR_OUTBRAIN_PARTNER_KEY";
    private String outbrainWidgetId;
    /**
     * Set before the asynchronous fetch and cleared only on failure, so each controller makes at
     * most one successful recommendation request.
     */
    private boolean isOutbrainRequested;
    private FrameLayout layout;
    /**
     * Counts retry timers in loadOutbrainHtml. Injection needs a count above zero, so the first
     * call always waits at least one 205 ms retry: from count 0 it posts, the count becomes 1, and
     * the next pass injects.
     */
    private int outbrainTryCount;
    /**
     * Set by whichever of refreshView or loadOutbrainHtml first calls loadEData, and cleared by
     * onHide so the article loads again.
     */
    boolean mLoadEDataRequested = false;
    /**
     * Keeps one topic request in flight at a time. It is set on bottom reach and cleared by
     * showMoreTopics, by finishFeedUpdate, or when no more results exist.
     */
    private boolean isLoadingMoreData;
    private QueryMgr topicQueryMgr;
    /**
     * The previous topic result count, which showMoreTopicList receives and which is then replaced
     * by the new count. While it is zero, a bottom reach refreshes the query instead of fetching
     * more.
     */
    private int topicLastCount;

    public EArticleController(Block block) {
        super(block);
    }

    @Override
    public EArticleBlock getBlock() {
        return (EArticleBlock) super.getBlock();
    }


    @Override
    protected View getViewLayout(AppViewControllerActivity appContext) {
        appContext.addCallbackController(this);

        layout = new FrameLayout(appContext);

        webView = new EWebView(appContext);

        // The asset base URL lets the loader page reference bundled asset files by relative path.
        webView.loadDataWithBaseURL("file:///android_asset/", LOADER_HTML, null, "text/html; charset=UTF-8", "about:blank");

        webView.setId(12345);
        webView.setOnBottomReachedListener(bottomReachListener, 200);

        layout.addView(webView);

        setLayoutBackground(appContext, webView, block);

        return layout;
    }


    @Override
    public void refreshView() {
        // Only the first refresh after creation or onHide requests article data. A repeat call
        // just logs.
        if(!mLoadEDataRequested) {
            webView.loadEData(getBlock(), new Loader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(Loader loader, Object data) {
                    webViewLoaded = true;
                }
            });
            mLoadEDataRequested = true;
        } else {
            LogMgr.error("refreshView()", "UNEXPECTED CONDITION: mLoadEDataRequested was TRUE...  This means that mLoadEDataRequested was already set to TRUE by the time 'refreshView()' was called.  That happens when loadOutbrainHtml is called BEFORE refreshView");
        }


        getBlock().handleEvent(mContext, "afterDraw", null);

        // Reads the share URL and widget id from the article results, with the cursor reset to the
        // first row. The fetch starts here only for blocks flagged to request always.
        if(!isOutbrainRequested) {

            QueryMgr mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(getBlock().getArticleDataSource());
            if (mQueryMgr != null) {

                QueryResults mQueryResults = mQueryMgr.getCurrentQueryResults();
                if (mQueryResults != null) {
                    mQueryResults.setCursorIndex(0);
                    outbrainShareUrl = getBlock().getOutbrainShareUrl();
                    outbrainWidgetId = getBlock().getOutbrainWidgetId();

                    if(getBlock().isOutbrainRequestAlways()){
                        LogMgr.info("isOutbrainRequestAlways is TRUE", "Must be a FEATURED article");
                        fetchOutbrainRecommendations();
                    }
                }
            }
        }
    }


    /**
     * Removes all content.
     */
    public void clearContent() {
        webView.loadUrl("about:blank");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Replaces the page with empty data so the web view stops showing the article after
        // destroy.
        if (webView != null)
            webView.loadData("", "text/html", "utf-8");
    }


    @Override
    public void onPause() {
        if (webView != null)
            callHiddenWebViewMethod(this.webView, "onPause");
    }

    @Override
    public void onResume() {
        if (webView != null)
            callHiddenWebViewMethod(this.webView, "onResume");
    }

    @Override
    public void onHide() {
        if(webView != null){
            // Hiding replaces the page with an empty document. mLoadEDataRequested is cleared so
            // the next refreshView loads the article again.
            webView.loadDataWithBaseURL(null,
                    "<html><body></body></html>", null,
                    "UTF-8", "about:blank");
            mLoadEDataRequested = false;
        }
    }

    /**
     * The text is HTML-encoded, and backslashes and percent signs also become numeric entities,
     * because the result ends up inside a quoted JavaScript string in a javascript: URL.
     */
    private static String encodeOutbrainText(String value) {
        return TextUtils.htmlEncode(value)
                .replace("\\", "&#92;")
                .replace("%", "&#37;");
    }

    private void callHiddenWebViewMethod(WebView webView, String name) {
        if (webView != null) {
            try {
                Method method = Class.forName("android.webkit.WebView").getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                LogMgr.error("No such method: " + name, e);
            } catch (ClassNotFoundException e) {
                LogMgr.error("ClassNotFoundException: " + name, e);
            } catch (IllegalAccessException e) {
                LogMgr.error("Illegal Access: " + name, e);
            } catch (InvocationTargetException e) {
                LogMgr.error("Invocation Target Exception: " + name, e);
            }
        }
    }

    public void fetchOutbrainRecommendations() {
        // Repeat calls do nothing while a request is outstanding or after a successful one.
        if (isOutbrainRequested == false) {

            // If refreshView did not already cache a share URL, this tries the article results
            // again. When the URL is still empty it returns without setting isOutbrainRequested,
            // so a later call can retry.
            if(TextUtils.isEmpty(outbrainShareUrl)){

                QueryMgr mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(getBlock().getArticleDataSource());
                if (mQueryMgr != null) {

                    QueryResults mQueryResults = mQueryMgr.getCurrentQueryResults();
                    if (mQueryResults != null) {
                        mQueryResults.setCursorIndex(0);
                        outbrainShareUrl = getBlock().getOutbrainShareUrl();
                        outbrainWidgetId = getBlock().getOutbrainWidgetId();

                    }
                }

                if(TextUtils.isEmpty(outbrainShareUrl)){
                    LogMgr.warn(TAG, String.format("Outbrain Share Url Empty: %s",outbrainShareUrl) );
                    return;
                }

            }


            OBRequest request;

            // The flag is set before the asynchronous call, so calls made while the request is
            // pending are ignored.
            isOutbrainRequested = true;
            Outbrain.register(this.mContext, outbrainPartnerKey);

            request = new OBRequest();
            request.setWidgetId(outbrainWidgetId);
            request.setUrl(outbrainShareUrl);

            if(LogMgr.isLoggable(3)){
                LogMgr.info(TAG, "Outbrain Fetch for article #: " + layout.getId() + " share Url: " + outbrainShareUrl);
            }

            Outbrain.fetchRecommendations(request, new RecommendationsListener() {

                // Holds the assembled recommendation HTML until injection. It is set to null
                // afterwards, so timers still pending stop at the null check.
                private StringBuilder outbrainHtml;

                @Override
                public void onOutbrainRecommendationsSuccess(OBRecommendationsResponse recommendations) {

                    outbrainHtml = new StringBuilder();
                    String outbrainMarkup = getBlock().getOutbrainMarkUp();

                    for (OBRecommendation recom : recommendations.getAll()) {

                        // Line breaks are stripped because the joined HTML is passed as a
                        // single-quoted JavaScript argument. Apostrophes become &apos; before the
                        // link is substituted, so the encrypted link is left as produced.
                        String outbrainText = outbrainMarkup.replaceAll("[\n\r]", "")
                                    .replace("OUTBRAIN_CONTENT", encodeOutbrainText(recom.getContent()))
                                    .replace("OUTBRAIN_TN", encodeOutbrainText(recom.getThumbnail().getUrl()))
                                    .replace("OUTBRAIN_SOURCE", encodeOutbrainText(recom.getSourceName()))
                                    .replace("'", "&apos;")
                                    .replace("OUTBRAIN_LINK", Utils.outbrainEncrypt(Outbrain.getUrl(recom)));

                        outbrainHtml.append(outbrainText);
                    }


                    loadOutbrainHtml();
                }


                private void loadOutbrainHtml() {
                    // Null means the HTML was already injected, or no success has arrived yet.
                    if(outbrainHtml == null){
                        LogMgr.error("outbrainHtml", "was NULL!  OUTBRAIN RESULT WAS NULL! ...  loadUrl was called.  Returning");
                        return;
                    }

                    // No recommendations produce empty HTML, and nothing is injected.
                    if(outbrainHtml.length() == 0){
                        LogMgr.error("outbrainHtml.length", "was ZERO!  Returning!");
                        return;
                    }

                    // If the article page was never requested, request it here and retry injection
                    // 207 ms after it reports completion.
                    if (!mLoadEDataRequested) {

                        webView.loadEData(getBlock(), new Loader.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(Loader loader, Object data) {
                                webView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        webViewLoaded = true;
                                        loadOutbrainHtml();
                                    }
                                }, 207);
                            }
                        });
                        mLoadEDataRequested = true;
                        LogMgr.debug("loadOutbrainHtml was started without a 'loadEData' request sent", "Sent loadEData request, with a loadOutbrainHtml attempt attached");
                    } else if (webViewLoaded && outbrainTryCount > 0) {
                        webView.loadUrl("javascript:showOutbrain()");
                        webView.loadUrl(String.format("javascript:appendRecord('%s', \"outbrain\")", outbrainHtml.toString()));
                        outbrainHtml = null;
                        outbrainTryCount = 0;
                    } else {
                        // Up to 20 retries, 205 ms apart. Each timer marks the page loaded, so the
                        // next pass injects even if loadEData has not reported completion.
                        if (outbrainTryCount++ < 20) {
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webViewLoaded = true;
                                    loadOutbrainHtml();
                                }
                            }, 205);
                        }
                    }
                }

                @Override
                public void onOutbrainRecommendationsFailure(Exception ex) {
                    // allow a later request to try again
                    isOutbrainRequested = false;

                    LogMgr.warn(TAG, ex);
                }
            });

        }
    }

    @Override
    public void didFinishAppendWithResults(QueryMgr queryMgr, QueryResults queryResults) {

        super.didFinishAppendWithResults(queryMgr, queryResults);
    }

    /**
     * Receives topic-list query events. Both update and append results go to showMoreTopics, and
     * either failure only turns off the loading indicator.
     */
    private QueryDelegate topicsQueryDelegate = new QueryDelegate() {
        public String getDelegateId() {
            return "1234";
        }

        @Override
        public void didFinishUpdateWithResults(QueryMgr queryMgr, QueryResults queryResults) {
            showMoreTopics(queryResults);
        }

        public void didFinishAppendWithResults(QueryMgr queryMgr, QueryResults queryResults) {
            showMoreTopics(queryResults);
        }

        public void didFailUpdateWithError(QueryMgr queryMgr, Exception error) {
            finishFeedUpdate();
        }

        public void queryMgrDidBeginUpdate(QueryMgr queryMgr) {
        }

        public void queryMgrDidBeginAppend(QueryMgr queryMgr) {
        }

        public void didFailAppendWithError(QueryMgr queryMgr, String error) {
            finishFeedUpdate();
        }

        private void finishFeedUpdate() {
            // Posted to the UI thread so the WebView call and the flag reset run there, and the
            // WebView is skipped while the activity is finishing.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!mContext.isFinishing()) {
                        webView.loadUrl("javascript:turnOffRecordLoading()");
                    }
                    isLoadingMoreData = false;
                }
            });
        }

    };

    /**
     * Waits 1000 ms before appending the topics. Null results only turn off the indicator, and
     * either way the loading flag is released.
     */
    protected void showMoreTopics(final QueryResults queryResults) {

        if(mContext.isFinishing() == false){

            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(queryResults != null) {
                        webView.showMoreTopicList(getBlock(), queryResults, topicLastCount);
                        topicLastCount = queryResults.getCount();

                    }
                    else{
                        webView.loadUrl("javascript:turnOffRecordLoading()");
                    }
                    isLoadingMoreData = false;
                }
            }, 1000);

        }
    }

    /**
     * Handles reaching the page bottom. The first reach looks up the list query, registers the
     * delegate, and shows any cached results at once. Later reaches refresh the query when nothing
     * has been shown yet, fetch more when more exist, or otherwise turn off the indicator.
     */
    private EWebView.OnBottomReachedListener bottomReachListener = new EWebView.OnBottomReachedListener() {

        @Override
        public void onBottomReached(WebView view) {
            if (!isLoadingMoreData) {

                isLoadingMoreData = true;
                if(topicQueryMgr == null){
                    topicQueryMgr = AppResource.getQueryMgrWithDataSourcePath(getBlock().getArticleListDataSource());
                    if(topicQueryMgr != null){
                        QueryResults queryResults = topicQueryMgr.addDelegate(topicsQueryDelegate);
                        if(queryResults != null){
                            // Show cached data here
                            showMoreTopics(queryResults);
                        }else {
                            webView.loadUrl("javascript:turnOnRecordLoading()");
                        }
                    }
                }
                else if(topicLastCount == 0 ) {
                    webView.loadUrl("javascript:turnOnRecordLoading()");
                    topicQueryMgr.refresh();
                }
                else if(topicQueryMgr.hasMoreResults()){
                    webView.loadUrl("javascript:turnOnRecordLoading()");
                    topicQueryMgr.fetchMoreResults();
                }
                else{
                    // With no more results there is no delegate callback to clear the flag, so it
                    // is cleared here.
                    isLoadingMoreData = false;
                    webView.loadUrl("javascript:turnOffRecordLoading()");
                }
            }
        }
    };
}
