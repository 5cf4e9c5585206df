/*
 * Renders an article block as one HTML page in a WebView and routes taps on links inside it.
 * loadEData builds the page from the block's markup pieces plus one entry per row of the article
 * and category query results. It loads the page against the asset base URL and attaches the
 * link-routing and console clients on its first call. Each finished page load syncs cookies and
 * calls the load-complete listener. showMoreTopicList later appends further list rows through a
 * JavaScript call, and onScrollChanged tells a registered listener when scrolling nears the end of
 * the content.
 */
package com.mideno.layouts.article.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.EventHandler;
import com.elrevio.models.other.scripts.ESEventScripts;
import com.elrevio.models.other.scripts.Script;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.other.listener.OnActivityResultListener;
import com.elrevio.util.HtmlUtil;
import com.elrevio.util.Util;
import com.mideno.layouts.article.EArticleBlock;
import com.mideno.layouts.article.EArticleSetting;
import com.mideno.layouts.article.utils.Utils;
import com.keyes.youtube.YouTubeUtility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.util.TextUtils;

public class EWebView extends DoubleClickWebView {

    private static final String TAG = EWebView.class.getSimpleName();
    /**
     * Static, so content debugging is switched on at most once per process, across all instances
     * built with the single-argument constructor.
     */
    private static boolean CHROME_DEBUG_ENABLED;

    public static final String HOOK = "hook:";
    public static final String EXTERNAL = "external:";
    /**
     * CUSTOM is the prefix of the script name built from a script: link; SCRIPT is the link prefix
     * that shouldOverrideUrlLoading checks for that case.
     */
    private static final String CUSTOM = "custom";
    private static final String SCRIPT = "script:";
    private static final String MARKET = "market:";

    /**
     * Placeholder in the block's article markup; iterateArticle replaces it with the generated
     * media HTML of each row.
     */
    public static String EARTICLE_REPLACE_STRING = "ESCUSTOM_HOOKS_MEDIA_REPLACE";
    /**
     * Each format string takes one %s, the column value; the unsupported-media snippet takes none
     * and is appended as is.
     */
    public static final String HTML_ARTICLE_DIV_YOUTUBE = "<div style=\"padding-top: 10px;\" id=\"youtube\">%s</div>";
    public static final String HTML_ARTICLE_DIV_MEDIA_UNSUPPORTED = "<div style=\"padding-top: 10px;\"><img src=\"file:///android_asset/medianotavailable.jpg\" width=\"100%\" height=\"auto\" border=\"0\" style=\"display: block;\"></div>";
    public static final String HTML_ARTICLE_STANDARD = "<div>%s</div>";
    public static final String HTML_ARTICLE_STANDARD_WITH_PADDING = "<div style=\"padding-top: 10px;\">%s</div>";

    public static final String SEPARATOR = "|";

    /**
     * Picks the HTML wrapper for a column; every constant is a key of EArticleTypeToHtml.
     */
    public enum ArticleType {
        Standard, StandardWithPadding, Youtube, UnsupportedMedia
    }

    public static final Map<ArticleType, String> EArticleTypeToHtml = new HashMap<ArticleType, String>();

    static {
        EArticleTypeToHtml.put(ArticleType.Standard, HTML_ARTICLE_STANDARD);
        EArticleTypeToHtml.put(ArticleType.StandardWithPadding, HTML_ARTICLE_STANDARD_WITH_PADDING);
        EArticleTypeToHtml.put(ArticleType.Youtube, HTML_ARTICLE_DIV_YOUTUBE);
        EArticleTypeToHtml.put(ArticleType.UnsupportedMedia, HTML_ARTICLE_DIV_MEDIA_UNSUPPORTED);
    }


    /**
     * A LinkedHashMap keeps insertion order, so iterateArticle emits a row's media in exactly this
     * column order, with htmlText last.
     */
    public static final Map<String, ArticleType> EArticleColumnToArticleType = new LinkedHashMap<String, ArticleType>();

    static {
        EArticleColumnToArticleType.put("tweet", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("twitter", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("youtube", ArticleType.Youtube);
        EArticleColumnToArticleType.put("facebook", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("vine", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("cnevids", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("nowness", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("funnyordie", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("collegehumor", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("whosay", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("soundcloud", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("flash", ArticleType.UnsupportedMedia);
        EArticleColumnToArticleType.put("cbsny", ArticleType.UnsupportedMedia);
        EArticleColumnToArticleType.put("dailymotion", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("vevo", ArticleType.UnsupportedMedia);
        EArticleColumnToArticleType.put("vimeo", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("games", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("default", ArticleType.StandardWithPadding);
        EArticleColumnToArticleType.put("instagram", ArticleType.StandardWithPadding);
        // htmlText is the only key starting with "html", so it alone takes the unescape-and-format
        // path in iterateArticle.
        EArticleColumnToArticleType.put("htmlText", ArticleType.Standard);
    }

    /**
     * Set only by the first loadEData call; later calls keep this first block for link handling
     * even if they pass a different one.
     */
    private EArticleBlock block;
    /**
     * Replaced on every loadEData call and invoked from onPageFinished with null arguments.
     */
    private Loader.OnLoadCompleteListener onLoadCompleteListener;

    // copy of the block's settings, created on the first call to showMoreTopicList
    private List<Setting> mSettingList;

    public OnBottomReachedListener mOnBottomReachedListener = null;
    /**
     * Remaining scaled content height, at or below which the bottom listener fires; 0 means only
     * at the very end.
     */
    private int mMinDistance = 0;
    /**
     * Read lazily on the first scroll event and then reused for every later one.
     */
    private float scale;
    private boolean disallowList=true;

    /**
     * Forwards page console messages to the log at INFO level, with their source line.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            if (LogMgr.isLoggable(Log.INFO)) {
                LogMgr.info(TAG, String.format("[Line: %d] Msg: %s", lineNumber, message));
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        // Created on the first YouTube link and registered once with the activity, so repeated
        // taps reuse it instead of adding more listeners.
        private OnActivityResultListener mYouTubeActivityResultListener;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the link was handled here and must not load; it
            // starts true, so mail, script, external and YouTube links never navigate inside the
            // view.
            boolean shouldStopLoading = true;

            // While the activity is finishing, nothing is started and true is returned, so the
            // load is still blocked.
            if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                if (url.startsWith("mailto:")) {
                    // Drops the scheme and passes the rest as the only recipient of an ACTION_SEND
                    // intent.
                    url = url.replace("mailto:", "").trim();

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("plain/text").putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{url});

                    getContext().startActivity(i);
                } else if (url.startsWith(SCRIPT)) {
                    int scriptLength = SCRIPT.length();
                    // A bare "script:" with nothing after it does nothing but is still blocked.
                    if (url.length() > scriptLength) {
                        // handle DictMgr parameters
                        int indexOfQuestion = url.indexOf("?");
                        // Each key=value pair of the query string is stored in DictMgr before the
                        // script runs, and the query is then cut off the link.
                        if (indexOfQuestion > 0) {
                            final Map<String, String> map = Util.getMapWithQueryString(url.substring(indexOfQuestion + 1, url.length()));
                            for (String key : map.keySet()) {
                                DictMgr.getInstance().setDictValue(key, map.get(key));
                            }

                            url = url.substring(0, indexOfQuestion);
                        }

                        // The name is "custom" plus the first character upper-cased plus the rest
                        // lower-cased; for example "script:ShowMenu" becomes "customShowmenu".
                        StringBuilder methodName = new StringBuilder(CUSTOM);
                        methodName.append(url.substring(scriptLength, scriptLength + 1).toUpperCase(Locale.US));
                        methodName.append(url.substring(scriptLength + 1, url.length()).toLowerCase(Locale.US));

                        try {
                            // A null list means no script is registered under that name;
                            // exceptions are logged so a failing script does not break link
                            // handling.
                            final ArrayList<Script> scripts = ESEventScripts.getEventScript(methodName.toString());
                            if (scripts != null) {
                                EventHandler.runScripts(((AppViewControllerActivity) getContext()), scripts, null);
                            } else {
                                LogMgr.error(TAG, "CUSTOM SCRIPT DOES NOT EXIST: " + methodName.toString());
                            }
                        } catch (final Exception e) {
                            LogMgr.error(TAG, "CUSTOM SCRIPT ERROR: " + e.getLocalizedMessage());
                        }
                    }
                } else if (url.startsWith("external:") || url.startsWith("tel:") || url.startsWith("market:")) {
                    // "external:" is stripped and the remainder opened by the system; tel: and
                    // market: links are passed on unchanged.
                    if (url.startsWith("external:")) {
                        url = url.substring("external:".length());
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                } else {
                    // Any other link is first checked for a YouTube video id; if one is found, the
                    // player is started from the activity and the load is blocked.
                    final String youtubeVideoId = YouTubeUtility.getYoutubeVideoId(url);
                    if (youtubeVideoId != null) {
                        final AppViewControllerActivity context = ((AppViewControllerActivity) getContext());
                        if (mYouTubeActivityResultListener == null) {
                            mYouTubeActivityResultListener = new OnActivityResultListener() {
                                @Override
                                public void onActivityResult(int pRequestCode, int pResultCode, Intent data) {

                                    // Only results for request code 60035 are handled; a result
                                    // other than RESULT_OK shows the YouTube error dialog.
                                    if (pRequestCode == 60035) {
                                        if (pResultCode != Activity.RESULT_OK) {
                                            YouTubeUtility.displayYouTubeErrorDialog(context, data, null);
                                        }
                                    }
                                }
                            };
                            context.addActivityResultListenerForYouTube(mYouTubeActivityResultListener);
                        }
                        YouTubeUtility.startYouTubePlayer(context, youtubeVideoId, mYouTubeActivityResultListener);
                    } else if (!block.getHyperLinkKey().equals("")) {
                        shouldStopLoading = false;
                        DictMgr.getInstance().setDictValue(block.getHyperLinkKey(), url);

                        if (block.handlesEvent("followHyperlink")) {
                            block.handleEvent((Activity) getContext(), "followHyperlink", null);
                            shouldStopLoading = true;
                        }
                    } else {
                        // With no hyperlink key, the WebView loads the link itself.
                        shouldStopLoading = false;
                    }
                }
            }

            return shouldStopLoading;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // persist cookies once the page has loaded
            CookieSyncManager.getInstance().sync();
            // Runs on every finished page, including pages reached by navigating from the first
            // one.
            onLoadCompleteListener.onLoadComplete(null, null);
        }
    };

    /**
     * Enables JavaScript and file access so asset files can load, and serves cached copies before
     * going to the network.
     */
    @SuppressLint("NewApi")
    public EWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setBackgroundColor(Color.WHITE);

        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    public EWebView(Context context) {
        // Only this constructor turns on content debugging, and only in ad hoc builds on KitKat
        // and later.
        this(context, null);

        if (AppResource.getInstance().isAdHocBuild()) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                if (!CHROME_DEBUG_ENABLED) {
                    try {
                        // The flag is set before the reflective call, so a failing call is logged
                        // once and never retried.
                        CHROME_DEBUG_ENABLED = true;
                        Class<?> webViewClass = WebView.class;
                        Method m = webViewClass.getDeclaredMethod("setWebContentsDebuggingEnabled",
                                boolean.class);
                        // setWebContentsDebuggingEnabled is static, so it is invoked with a null
                        // receiver.
                        m.invoke(null, true);
                    } catch (Exception e) {
                        LogMgr.error(EWebView.class.getSimpleName(), e);
                    }
                }
            }
        }
    }

    public EWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Page order: header and CSS in the head; then prologue, article rows, share markup, category
     * rows, the further block sections, the article list section and the epilogue in the body.
     */
    public void loadEData(EArticleBlock block, Loader.OnLoadCompleteListener onLoadCompleteListener) {
        if (this.block == null) {
            this.block = block;
            setWebViewClient(webViewClient);
            setWebChromeClient(webChromeClient);
        }

        this.onLoadCompleteListener = onLoadCompleteListener;
        String data = "<html><head>" + block.getHeaderMarkUp() + block.getCSSMarkUp() + "</head><body>" + block.getPrologueMarkUp() + iterateArticle(block) + block.getShareMarkUp() + iterateCategory(block) + block.getOutbrainPrologue() + block.getOutbrainEpilogue() + block.getKixerMarkUp() + block.getArticleListSectionMarkUp() + block.getEpilogueMarkUp() + "</body></html>";

        // The asset base URL lets relative references, such as the unsupported-media image,
        // resolve from the app assets.
        loadDataWithBaseURL("file:///android_asset/", data, "text/html", null, null);
    }

    /**
     * Returns true when rows from startPosition on produced markup; for example with 25 rows,
     * start 20 appends rows 20 to 24 and returns true, while start 25 returns false.
     */
    public boolean showMoreTopicList(EArticleBlock block, QueryResults queryResults, int startPosition) {
        final StringBuilder markup = new StringBuilder();
        if (queryResults != null) {
            // The block's settings are copied once, from the block passed to the first call, and
            // reused by later calls.
            if (mSettingList == null) {
                mSettingList = new ArrayList<>();
                for (Setting setting : block.getSettings()) {
                    mSettingList.add(setting);
                }
            }

            for (int i = startPosition; i < queryResults.getCount(); i++) {
                queryResults.setCursorIndex(i);
                // check matching template
                String matchExpression = block.getArticleListSelectorMatchExpression();
                String rowMarkup = null;
                if (!TextUtils.isEmpty(matchExpression)) {
                    for (final Setting setting : mSettingList) {
                        final EArticleSetting eArticleSetting = (EArticleSetting) setting;
                        final String matchValue = eArticleSetting.getMatchValue();
                        if (matchExpression.equals(matchValue)) {
                            rowMarkup = eArticleSetting.getMarkup();
                            break;
                        }
                    }
                }
                if (rowMarkup == null) {
                    rowMarkup = block.getArticleListDefaultMarkUp();
                }
                markup.append(rowMarkup);
            }
        }
        boolean hasMore = false;
        if (markup.length() > 0) {
            hasMore = true;
            // The append runs on the UI thread 750 ms later and reads the markup built here.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Single quotes become &apos; and line breaks are removed so the markup fits
                    // in the single-quoted JavaScript string; for example "it's" becomes
                    // "it&apos;s".
                    final String replaceString = markup.toString().replace("'", "&apos;").replaceAll("[\n\r]", "");
                    // The loaded page must define appendRecord, which receives the markup and the
                    // "articleList" name.
                    loadUrl(String.format("javascript:appendRecord('%s', \"articleList\")", replaceString));
                }
            }, 750);
        } else {
            hasMore = false;
        }

        return hasMore;
    }

    private String iterateArticle(EArticleBlock block) {
        StringBuilder markup = new StringBuilder();
        // A missing query manager or missing results yields an empty string.
        QueryMgr mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(block.getArticleDataSource());

        if (mQueryMgr != null) {
            QueryResults mQueryResults = mQueryMgr.getCurrentQueryResults();

            if (mQueryResults != null) {
                for (int i = 0; i < mQueryResults.getCount(); i++) {
                    mQueryResults.setCursorIndex(i);

                    DataObject data = mQueryResults.getRowAtIndex(i);

                    StringBuilder postProcess = new StringBuilder();
                    // Columns are visited in map order, and empty values are skipped.
                    for (String column : EArticleColumnToArticleType.keySet()) {
                        String value = data.getObjectForKey(column);

                        if (!TextUtils.isEmpty(value)) {
                            ArticleType articleType = EArticleColumnToArticleType.get(column);

                            // Unsupported media columns ignore their value and add the fixed
                            // placeholder image.
                            if (articleType != ArticleType.UnsupportedMedia) {
                                String formattedString = String.format(EArticleTypeToHtml.get(articleType), value);
                                if (column.equals("youtube")) {
                                    // A youtube value is first wrapped in its div and then passed
                                    // through videoHtmlReplace.
                                    formattedString = Utils.videoHtmlReplace(formattedString);
                                } else if (column.startsWith("html")) {
                                    formattedString = Utils.formatArticleHtml(block, HtmlUtil.unescapeHTML(formattedString));
                                }
                                postProcess.append(formattedString);
                            } else {
                                postProcess.append(HTML_ARTICLE_DIV_MEDIA_UNSUPPORTED);
                            }
                        }
                    }

                    String articleMarkupPreProcess = block.getArticleMarkUp();
                    // Every row gets its own copy of the article markup; a row with no media
                    // values replaces the placeholder with an empty string.
                    markup.append(articleMarkupPreProcess.replace(EARTICLE_REPLACE_STRING, postProcess.toString()));
                }
            }
        }

        return markup.toString();
    }

    /**
     * Appends the block's category markup once per result row after moving the cursor to it, so N
     * rows give N copies.
     */
    private String iterateCategory(EArticleBlock block) {
        StringBuilder markup = new StringBuilder();
        QueryMgr mQueryMgr = AppResource.getQueryMgrWithDataSourcePath(block.getCategoryDataSource());

        if (mQueryMgr != null) {
            QueryResults mQueryResults = mQueryMgr.getCurrentQueryResults();

            if (mQueryResults != null) {
                for (int i = 0; i < mQueryResults.getCount(); i++) {
                    mQueryResults.setCursorIndex(i);
                    markup.append(block.getCategoryMarkUp());
                }
            }
        }

        return markup.toString();
    }

    public interface OnBottomReachedListener {
        void onBottomReached(WebView webView);
    }

    /**
     * minDistance is compared against remaining content height times the zoom scale, in view
     * pixels.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener,
                                           int minDistance) {
        mOnBottomReachedListener = onBottomReachedListener;
        mMinDistance = minDistance;
    }

    @Override
    protected void onScrollChanged(int pl, int pt, int pOldl, int pOldt) {

        if (scale == 0) {
            scale = getScale();
        }

        if (mOnBottomReachedListener != null) {
            float scaledContentHeight = getContentHeight() * scale;

            // For example content height 1000 at scale 2 gives 2000; with a view height of 800 and
            // a scroll of 1150, 50 remains, so a minDistance of 100 fires. It fires on every
            // scroll event while within range.
            if ((scaledContentHeight - (getHeight() + pt)) <= mMinDistance) {
                mOnBottomReachedListener.onBottomReached(this);
            }
        }

        // The base class runs after the bottom check.
        super.onScrollChanged(pl, pt, pOldl, pOldt);
    }


}
