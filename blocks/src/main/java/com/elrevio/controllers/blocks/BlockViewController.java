/*
 * Turns a Block model into an Android view and keeps that view in step with results from the query
 * managers named by the block's data source paths. A static table maps block type strings to
 * controller classes. registerController fills the table, and getControllerWithBlock reads it to
 * build a controller by reflection. getView must run before anything else: it stores the activity,
 * builds the layout, wraps it with a busy overlay when needed, registers with each query manager,
 * and draws once every manager has results. After that, query callbacks post to the UI thread,
 * store results per manager and call refreshView once none is pending; refresh repeats the
 * registration and can animate the change.
 */
package com.elrevio.controllers.blocks;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.DataSourceState;
import com.elrevio.datasource.QueryDelegate;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.datasource.remote.RemoteQueryMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ImageGalleryBlock;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.other.listener.OnKeyValueChangeListener;
import com.elrevio.util.AnimUtils;
import com.elrevio.util.AppImage;
import com.elrevio.util.BitmapUtil;
import com.elrevio.util.ScalingBackgroundBitmapDrawable;
import com.elrevio.util.Util;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BlockViewController implements QueryDelegate {

    /**
     * The model this controller renders; its data source paths, bound property paths, padding,
     * colours and accessibility flags drive most methods below.
     */
    protected Block block;
    /**
     * One key per registered query manager, mapped to its latest results; a null value marks a
     * manager still pending and keeps hasAllQueryResults false.
     */
    protected HashMap<QueryMgr, QueryResults> mQueryResultsByQueryMgr;
    /**
     * Non-null only after setBusyView has run, which getView does only when the block shows a data
     * loading indicator; showBusyView does nothing while this is null.
     */
    protected View mBusyView;
    protected TextView mErrorMsgView;
    /**
     * Holds the controller's own layout only when getView had to wrap it in a RelativeLayout;
     * hidden while the busy view shows, otherwise null.
     */
    private View mLayoutOfContent;
    /**
     * Set by getView; query callbacks post through this activity's runOnUiThread, so getView has
     * to run before callbacks arrive.
     */
    protected AppViewControllerActivity mContext;
    /**
     * The view returned by getView, which is the RelativeLayout wrapper when one was added;
     * refreshViewAndExtra writes accessibility settings onto it.
     */
    private View mLayout;
    /**
     * Becomes true once getView produced a layout; refresh does nothing before that.
     */
    protected boolean mIsViewLoaded;
    /**
     * Created once per controller in setBusyView; didFailUpdateWithError shows the error text only
     * through this handler.
     */
    private Handler mHandler;
    /**
     * Message code sent by didFailUpdateWithError and matched in the handler's handleMessage.
     */
    private static final int ERROR_DOWNLOADING = 5132;
    /**
     * Bound around refreshView and around event dispatch, and unbound right after each.
     */
    protected DataSourceState mDataSourceState;
    protected EventListener mEventListener;
    /**
     * Static, so shared by all controllers; filled by registerController and keyed by block type.
     */
    private static HashMap<String, Class> controllerClassesByBlockType = new HashMap<String, Class>();
    private static final String TAG = BlockViewController.class.getSimpleName();

    /**
     * Non-static inner class, so each listener is tied to an enclosing controller; it holds a
     * plain int position, and its group-position methods are a no-op and a constant 0 unless
     * overridden.
     */
    public abstract class EventListener {
        protected int pos;

        /**
         * Decimal form of pos, e.g. 3 gives "3".
         */
        public String getCurrentPosition() {
            return String.valueOf(pos);
        }

        public int getCurrentIntPosition() {
            return pos;
        }

        public void setCurrentPosition(int newPos) {
            pos = newPos;
        }

        public void setCurrentGroupPosition(final int pos) {
        }

        public int getCurrentGroupPosition() {
            return 0;
        }

        public abstract void eventTriggered();
    }

    /**
     * The map exists from construction, so setQueryResults and getQueryResultsForQueryMgr work
     * even before getView.
     */
    public BlockViewController(Block inBlock) {
        block = inBlock;
        mQueryResultsByQueryMgr = new HashMap<QueryMgr, QueryResults>();
    }

    public void onPause() {
    }

    public Block getBlock() {
        return block;
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onStop() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Default of false; subclasses may override to report that they handled the press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Gathers managers from this controller and its sub-controllers into a set, so a manager
     * shared by several controllers is refreshed once; returns the date-time string of the last
     * RemoteQueryMgr visited, or "" when there is none.
     */
    public String pullToRefreshDataSource(){
        String dateStr = "";
        List<BlockViewController> list = getSubBlockControllers();
        // The base getSubBlockControllers never returns null; this fallback covers overrides that
        // do.
        if(list == null){
            list = new ArrayList<BlockViewController>();
            list.add(this);
        }
        Set<QueryMgr> queryManagers = new HashSet<QueryMgr>();
        for(BlockViewController cont : list){
            queryManagers.addAll(cont.getQueryMgrs());
        }
        for(QueryMgr mgr : queryManagers){
            mgr.refresh();
            if(mgr instanceof RemoteQueryMgr){
                // HashSet order is unspecified, so with several remote managers the reported
                // date-time may come from any of them.
                dateStr = ((RemoteQueryMgr) mgr).getDateTime();
            }
        }
        return dateStr;
    }

    public void onHide() {
    }

    public void setDataSourceState(DataSourceState inState) {
        mDataSourceState = inState;
    }

    /**
     * Redraws with the current results and reapplies the accessibility settings, without
     * registering with the managers again.
     */
    public void blankDataOnScroll() {
        refreshViewAndExtra();
    }

    public static Typeface getDefaultHeadlineListTypefont() {
        return Typeface.DEFAULT;
    }

    @Deprecated
	/*
	 * The "new" getControllerWithBlock way is preferred
	 */
    public Class getBlockClass() {
        return null;
    }

    /**
     * Returns null when the block is null, its type has no registered class, or reflection fails
     * (no public Block constructor, or the constructor throws); failures are only logged.
     */
    public static BlockViewController getControllerWithBlock(Block inBlock) {
        BlockViewController blockVC = null;
        if (inBlock != null) {

            Class controllerClass;
            // An "imageGallery" block is cast to ImageGalleryBlock here; galleries that show
            // interstitial ads use the "ImageGalleryInterstitial" entry instead of their own type.
            if (inBlock.getType().equals("imageGallery") && ((ImageGalleryBlock) inBlock).showsInterstitialAds()) {
                controllerClass = controllerClassesByBlockType.get("ImageGalleryInterstitial");
            } else {
                controllerClass = controllerClassesByBlockType.get(inBlock.getType());
            }

            if (controllerClass != null) {
                try {
                    // Requires a public constructor whose only parameter is exactly Block.
                    Constructor c = controllerClass.getConstructor(Block.class);
                    blockVC = (BlockViewController) c.newInstance(inBlock);
                } catch (Exception e) {
                    LogMgr.error(TAG, e);
                }

            }
        } else {
            LogMgr.info(TAG, "Null block");
        }
        return blockVC;
    }

    //call your refresh for special cases
    public void refreshViewHard() {
        refreshView();
    }

    public void setEventListener(final EventListener listener) {
        mEventListener = listener;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public static BlockViewController getBlockViewController(String blockID) {
        // Returns null when AppResource knows no block with this id, or when
        // getControllerWithBlock returns null.
        Block block = AppResource.getInstance().getBlockWithID(blockID);
        if (block != null) {
            return BlockViewController.getControllerWithBlock(block);
        }
        return null;
    }

    protected void eventTriggered() {
        // Binding before the listener call lets the listener and sub-blocks see this controller's
        // data source state; unbinding follows even when no listener is set.
        if (mDataSourceState != null) {
            mDataSourceState.bind();
        }

        // catch all single event to subblocks if any
        if (mEventListener != null) {
            mEventListener.eventTriggered();
        }

        if (mDataSourceState != null) {
            mDataSourceState.unbind();
        }
    }

    public void refreshQueryMgr(QueryMgr qm) {
    }

    public ArrayList<BlockViewController> getSubBlockControllers(){
        // The base list holds only this controller; pullToRefreshDataSource reads it to collect
        // query managers, and container controllers can override it to return their children.
        ArrayList<BlockViewController> controllers = new ArrayList<BlockViewController>();
        controllers.add(this);
        return controllers;
    }

    public void refresh() {
        refresh(null,null,false);
    }

    public void refreshHard() {
        refresh(null,null,true);
    }

    public void removeQueryDelegates() {
        if (mQueryResultsByQueryMgr != null) {
            Iterator<QueryMgr> iter = mQueryResultsByQueryMgr.keySet().iterator();
            while (iter.hasNext()) {
                QueryMgr qm = iter.next();
                qm.removeDelegate(this);
            }
        }
    }

    /**
     * Does nothing until getView has loaded the view. Redraws and animations happen only when
     * every manager has results straight after registering; otherwise the redraw waits for
     * didFinishUpdateWithResults and no animation runs.
     */
    public void refresh(Animation inAnim, Animation outAnim, boolean hardRefresh) {
        ImageView iView = null;
        if (mIsViewLoaded) {
            if (outAnim != null) {
                // The old content is captured before any redraw so the snapshot can animate out
                // over the new content.
                iView = AnimUtils.getScreencapOfViewAsImageView(mLayout, mContext);
            }
            removeQueryDelegates();
            // Clearing after unregistering drops results for managers the block no longer names
            // before the list is rebuilt from getQueryMgrs.
            mQueryResultsByQueryMgr.clear();
            for (QueryMgr qm : getQueryMgrs()) {
                addQueryMgr(qm);
            }
            if (hasAllQueryResults()) {
                showBusyView(false);
                refreshViewAndExtra(hardRefresh);
                if (mLayout != null && mLayout instanceof ViewGroup) {
                    ViewGroup inViewGroup = (ViewGroup) mLayout;
                    if (inAnim != null) {
                        findAndStartInAnimation(inViewGroup, inAnim);
                    }
                    if (outAnim != null && iView != null) {
                        // A generated id lets the end-of-animation listener find the snapshot in
                        // its parent later.
                        iView.setId(View.generateViewId());
                        findAndStartOutAnimation(inViewGroup, outAnim, iView);
                    }
                }
            }
        }
    }

    /**
     * Starts the same Animation object on each visible direct child; hidden or gone children are
     * skipped.
     */
    private static void findAndStartInAnimation(final ViewGroup inViewGroup, final Animation inAnim) {
        for (int i = 0; i < inViewGroup.getChildCount(); i++) {
            View subView = inViewGroup.getChildAt(i);
            if (subView.getVisibility() == View.VISIBLE) {
                subView.startAnimation(inAnim);
            }
        }
    }

    /**
     * Appends the snapshot as the last child so it draws above the refreshed content, then removes
     * it by id when the view's property animator reports its end.
     */
    private static void findAndStartOutAnimation(final ViewGroup viewGroup, final Animation outAnim, View iView) {
        //we need to keep track of the id separate to ensure properly past the end of the animation:
        viewGroup.addView(iView);
        final int viewId = iView.getId();
        iView.setAnimation(outAnim);
        iView.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                View v = viewGroup.findViewById(viewId);
                viewGroup.removeView(v);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    // checks that all query mgrs have completed running and a valid query
    // result was obtained
    public boolean hasAllQueryResultsGetView() {
        // Only getView uses this check, so a subclass can change the condition for the first
        // display without changing refresh or the callbacks.
        return hasAllQueryResults();
    }

    // checks that all query mgrs have completed running and a valid query
    // result was obtained
    public boolean hasAllQueryResults() {
        // check that each query manager has query results
        boolean result = true;
        // An empty map, as for a block with no data source paths, yields true, so such controllers
        // draw at once; with two managers where one is still null, the result stays false until
        // that manager's callback fills it.
        Collection<QueryResults> results = mQueryResultsByQueryMgr.values();
        for (QueryResults res : results) {
            if (res == null) {
                result = false;
                break;
            }
        }
        return result;
    }

    public void setQueryResults(QueryMgr inQueryMgr, QueryResults inQueryResults) {
        // A manager already present is overwritten, so the map keeps only its latest results.
        mQueryResultsByQueryMgr.put(inQueryMgr, inQueryResults);
    }

    public QueryResults getQueryResultsForQueryMgr(QueryMgr inQueryMgr) {
        return mQueryResultsByQueryMgr.get(inQueryMgr);
    }

    public void addQueryMgr(QueryMgr inQueryMgr) {
        // The refreshQueryMgr hook runs before registration; whatever addDelegate returns is
        // stored, and a null return leaves this manager pending.
        refreshQueryMgr(inQueryMgr);
        setQueryResults(inQueryMgr, inQueryMgr.addDelegate(this));
    }

    @Override
    public void queryMgrDidBeginUpdate(QueryMgr queryMgr) {
        // The busy view change is posted through runOnUiThread, whichever thread calls this
        // method.
        if (block.showsDataLoadingIndicator()) {
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    showBusyView(true);
                }
            });
        }
    }

    @Override
    public void queryMgrDidBeginAppend(QueryMgr queryMgr) {

    }

    @Override
    public void didFinishUpdateWithResults(final QueryMgr queryMgr, final QueryResults queryResults) {
        // The map update and the completeness check both run in the posted Runnable, so the redraw
        // happens on the UI thread once the last pending manager has reported.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                setQueryResults(queryMgr, queryResults);//update the query results hashtable
                if (hasAllQueryResults() == true) {
                    LogMgr.debug(TAG, "All Results Retrieved for block: " + block.getBlockID() + ":" + block.getName());
                    showBusyView(false);
                    refreshViewAndExtra();
                }
            }
        });
    }

    @Override
    public void didFinishAppendWithResults(QueryMgr queryMgr, QueryResults queryResults) {
    }

    @Override
    public void didFailUpdateWithError(QueryMgr queryMgr, Exception inError) {
        LogMgr.error(TAG, "Remote data retrieval failed: " + inError);
        // mHandler exists only after setBusyView, so without a loading indicator a failure is just
        // logged.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(ERROR_DOWNLOADING);
        }
    }

    @Override
    public void didFailAppendWithError(QueryMgr queryMgr, String inError) {
    }

    @Override
    public String getDelegateId() {
        // The block id identifies this controller to the query managers.
        return getBlock().getBlockID();
    }

    public View getView(final AppViewControllerActivity activity, boolean callInitiatedFromListFactory) {
        mContext = activity;
        // The callInitiatedFromListFactory flag only reaches getViewLayout; by default it is
        // ignored there.
        mLayout = getViewLayout(activity, callInitiatedFromListFactory);

        if (mLayout != null) {
            setAutoPropListeners();

            mIsViewLoaded = true;
            if (block.showsDataLoadingIndicator()) {
                RelativeLayout rLayout;
                // The class must match exactly, so a subclass of RelativeLayout is wrapped as
                // well.
                if (mLayout.getClass().equals(RelativeLayout.class)) {
                    rLayout = (RelativeLayout) mLayout;
                } else {
                    // have the controller's layout be within another
                    // RelativeLayout, so that
                    // on top of the content view for the controller there can
                    // be the loading view
                    rLayout = new RelativeLayout(activity);
                    // The wrapper fills its parent so the busy view can centre over the whole
                    // area.
                    rLayout.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    rLayout.addView(mLayout);
                    mLayoutOfContent = mLayout;
                    mLayout = rLayout;
                }
                setBusyView(activity, rLayout);
            }
            // Registration comes after mContext and the busy view are set, because callbacks post
            // to the activity and toggle the busy view.
            for (QueryMgr pQueryMgr : getQueryMgrs()) {
                addQueryMgr(pQueryMgr);
            }

            // Draws at once when every manager returned results during registration; otherwise the
            // finishing callback draws.
            if (hasAllQueryResultsGetView() == true) {
                showBusyView(false);
                refreshViewAndExtra();
            }
        }

        return mLayout;
    }

    public View getView(final AppViewControllerActivity activity) {
        return getView(activity, false);
    }

    /**
     * The default ignores the flag; overrides can build a different layout for list-factory calls.
     */
    protected View getViewLayout(AppViewControllerActivity activity, boolean callInitiatedFromListFactory) {
        return getViewLayout(activity);
    }

    protected abstract View getViewLayout(AppViewControllerActivity activity);

    public abstract void refreshView();

    @SuppressWarnings("SameReturnValue")
    public Bitmap getCurrentImage() {
        return null;
    }

    protected Bitmap getBitmapFromLayout(View layoutView) {
        // Returns null for a null view; otherwise draws the view at its current width and height
        // into a new ARGB_8888 bitmap, so it must be laid out with non-zero size, since
        // Bitmap.createBitmap rejects zero dimensions.
        Bitmap wall = null;
        if (layoutView == null) {
            return wall;
        }
        wall = Bitmap.createBitmap(layoutView.getWidth(), layoutView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas newcan = new Canvas(wall);
        layoutView.draw(newcan);
        return wall;
    }

    protected String getCurrentPositionFromEventListener() {
        // Returns the listener's position only when a data source state is also set, and null
        // otherwise.
        return (mEventListener != null && mDataSourceState != null) ? mEventListener.getCurrentPosition() : null;
    }

    public static int getDefaultHeight() {
        // The base value is scaled by AppResource's getScaledDimension, like the other default
        // sizes below.
        return AppResource.getInstance().getScaledDimension(44);
    }

    public static int getDefaultTextBoxHeight() {
        return AppResource.getInstance().getScaledDimension(38);
    }

    public static int getDefaultTextBoxTextHeight() {
        // Two less than the scaled text box height.
        return getDefaultTextBoxHeight() - 2;
    }


    public static int getMaxButtonWidth() {
        return AppResource.getInstance().getScaledDimension(176);
    }


    /**
     * Applies the block's padding and background and returns whether a background was set; e.g. a
     * block with a fill colour, no image and no tap highlight gets a plain colour and returns
     * true, while one with none of these keeps its old background and returns false.
     */
    public boolean setLayoutBackground(AppViewControllerActivity context, View layout, Block block) {
        boolean isHandlingEvent;

        Integer inColor = null;
        Drawable backgroundDrawable = null;

        layout.setPadding(block.getPaddingLeft(),
                block.getPaddingTop(),
                block.getPaddingRight(),
                block.getPaddingBottom());

        // A fill colour of 0 counts as no fill, so a fully transparent fill cannot be chosen.
        if (block.getFillColor() != 0) {
            inColor = block.getFillColor();
        }

        // A null path, or one that is blank after trimming, means no background image.
        if (block.getBackgroundImage() != null && !"".equals(block.getBackgroundImage().trim())) {
            String path = block.getBackgroundImage();
            if (!TextUtils.isEmpty(path)) {
                Drawable imageDrawable = null;
                // ".animated" anywhere in the path selects an animation drawable instead of a
                // bitmap.
                if (path.lastIndexOf(".animated") != -1) {
                    imageDrawable = BitmapUtil.getAnimationDrawableFromPath(context, path);
                } else {
                    Bitmap image = AppImage.getImageWithPath(block.getBackgroundImage());
                    if (image != null) {
                        imageDrawable = new ScalingBackgroundBitmapDrawable(layout, image, block.getBackgroundImageCrop(), block.getBackgroundImageGravity(), false);
                        // The drawable is registered with the activity's recycle list.
                        context.addScalingBackgroundDrawableToRecycleList((ScalingBackgroundBitmapDrawable) imageDrawable);
                    }

                }

                if (imageDrawable != null) {
                    if (inColor != null) {
                        // With both a fill colour and an image, the colour layer sits beneath the
                        // image in a two-layer drawable.
                        Drawable[] layers = new Drawable[2];

                        layers[0] = new ColorDrawable(block.getFillColor());

                        layers[1] = imageDrawable;
                        backgroundDrawable = new LayerDrawable(layers);
                    } else {
                        backgroundDrawable = imageDrawable;
                    }
                }
            }
        }

        // Tap highlighting needs both a "tap" handler and a non-zero highlight colour; the state
        // list uses the image or fill background as its default, and a transparent ColorDrawable
        // when there is neither.
        if (block.handlesEvent("tap") && block.getHighlightFillColor() != 0) {
            isHandlingEvent = true;
            final int fillColor = block.getHighlightFillColor();
            final Drawable defaultDrawable;

            if (backgroundDrawable != null) {
                defaultDrawable = backgroundDrawable;
            } else if (inColor != null) {
                defaultDrawable = AppImage.getGradientDrawableFromSelectedColor(inColor, inColor);
            } else {
                defaultDrawable = new ColorDrawable(0);
            }

            Drawable pressedBackground = null;
            Drawable focusedBackground = null;
            // The pressed and focused states each get their own flat gradient of the highlight
            // colour.
            pressedBackground = AppImage.getGradientDrawableFromSelectedColor(fillColor, fillColor);
            focusedBackground = AppImage.getGradientDrawableFromSelectedColor(fillColor, fillColor);
            layout.setBackgroundDrawable(AppImage.getStateListDrawableForList(defaultDrawable, pressedBackground, focusedBackground));
        } else {
            // Without highlighting, the return value reports whether an image or colour background
            // was applied.
            isHandlingEvent = false;
            if (backgroundDrawable != null) {
                layout.setBackgroundDrawable(backgroundDrawable);
                isHandlingEvent = true;
            } else if (inColor != null) {
                layout.setBackgroundColor(inColor);
                isHandlingEvent = true;
            }
        }

        return isHandlingEvent;
    }

    protected void showDialog(Activity activity, int id, Dialog dialog) {
        Util.showDialog(activity, id, dialog);
    }

    // private method helpers

    private void setBusyView(Context context, RelativeLayout container) {
        // show a loading view container on top of other view
        LayoutInflater inflater = LayoutInflater.from(context);
        // The busy view is centred in the container; the error text is added after it, so it draws
        // above it, and stays hidden until the handler shows it.
        mBusyView = inflater.inflate(R.layout.loading_layout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mBusyView.setLayoutParams(params);
        container.addView(mBusyView);

        mErrorMsgView = new TextView(context);
        mErrorMsgView.setTextAppearance(context, R.style.Theme_TitleBarSubTitleTextAppearance);
        mErrorMsgView.setVisibility(View.GONE);
        mErrorMsgView.setPadding(5, 10, 5, 5);
        mErrorMsgView.setText(R.string.rds_error_msg);

        container.addView(mErrorMsgView);

        // The handler is built once per controller on the calling thread's looper; a looper is
        // prepared first when the thread has none.
        if (mHandler == null) {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                Looper.prepare();
            }
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // On a download error the busy view is hidden and the error text shown.
                    if (msg.what == ERROR_DOWNLOADING) {
                        showBusyView(false);
                        mErrorMsgView.setVisibility(View.VISIBLE);
                    }
                }
            };
            if (looper == null) {
                Looper.loop();
            }
        }
    }

    protected void showBusyView(boolean show) {
        if (mBusyView != null) {
            if (show) {
                // Showing the busy view hides any wrapped content and error text; hiding it
                // restores the content but leaves the error text as it is.
                if (mLayoutOfContent != null) {
                    // hide the content view when busy view is shown
                    mLayoutOfContent.setVisibility(View.GONE);
                }
                mBusyView.setVisibility(View.VISIBLE);
                mErrorMsgView.setVisibility(View.GONE);
            } else {
                mBusyView.setVisibility(View.GONE);
                if (mLayoutOfContent != null) {
                    mLayoutOfContent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // returns an array list of query mgrs created from the data source paths
    // returned by the controllers block
    protected ArrayList<QueryMgr> getQueryMgrs() {
        // for each data source path returned by the controller's block create a
        // query mgr
        ArrayList<QueryMgr> queryMgrs = new ArrayList<QueryMgr>();
        // Empty paths and paths that AppResource cannot resolve to a manager are skipped; a
        // manager returned for two paths appears twice in the list, though the results map keeps
        // one key for it.
        for (String dataSourcePathStr : block.getDataSourcePaths()) {
            if (!TextUtils.isEmpty(dataSourcePathStr)) {
                DataSourcePath dataSourcePath = new DataSourcePath(dataSourcePathStr);
                QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(dataSourcePath);
                if (queryMgr != null) {
                    queryMgrs.add(queryMgr);
                }
            }
        }
        return queryMgrs;
    }

    protected void setAutoPropListeners() {
        // One listener per bound property path is added to the activity each time getView runs; it
        // redraws only while the layout is on screen.
        for (String key : block.getBoundPropertyPaths()) {
            mContext.addKeyChangedListener(key, new OnKeyValueChangeListener() {
                @Override
                public void valueChanged(int oldValue, int newKey) {
                    if (mLayout != null && mLayout.isShown()) {
                        refreshView();
                    }
                }
            });

        }
    }

    private void refreshViewAndExtra() {
        refreshViewAndExtra(false);
    }

    private void refreshViewAndExtra(final boolean hardRefresh) {

        // Binding around the redraw makes the data source state available to refreshView; mLayout
        // must already be set by getView.
        if (mDataSourceState != null) {
            mDataSourceState.bind();
        }

        if (hardRefresh) {
            refreshViewHard();
        } else {
            refreshView();
        }

        //set content description for accessibility
        if(block.hasADAText()){
            // Sets the block's accessibility text as the layout's content description.
            mLayout.setContentDescription(block.getADAText());
        }

        //Allows a user to flag certain blocks to not spoken verbalize:
        if (block.isADADisabled()) {
            // Marks the layout as not important for accessibility, so screen readers skip it.
            ViewCompat.setImportantForAccessibility(mLayout, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        if (mDataSourceState != null) {
            mDataSourceState.unbind();
        }
    }

    public static void registerController(final String blockName, final String fqcn) {
        try {
            // A type registered twice keeps the class from the later call.
            controllerClassesByBlockType.put(blockName, Class.forName(fqcn));
        } catch (Exception e) {
            // When the class cannot be loaded, the type stays unregistered, so
            // getControllerWithBlock returns null for it.
            String errorReason = String.format("Rebuild necessary, Missing: %s ", blockName);
            LogMgr.error(TAG, errorReason + "Controller:" + fqcn);
            blockMissingAlert(errorReason);
        }
    }

    private static void blockMissingAlert(final String reason) {
        // The toast appears only in ad hoc builds that have a current activity, and is shown on
        // that activity's UI thread.
        if (AppResource.getInstance().isAdHocBuild()) {
            final Activity currentActivity = AppResource.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Toast toast = Toast.makeText(currentActivity, reason, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 100);
                        toast.show();
                    }
                });
            }
        }
    }
}
