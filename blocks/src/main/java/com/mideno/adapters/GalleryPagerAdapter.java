/*
 * Pages a gallery's query results in a PagerAdapter, delegating each image page to
 * GalleryAdapterBase and recycling removed image pages through a first-in-first-out cache. When
 * the gallery's cursor is not on the last row, it appends two pages: one showing the next
 * gallery's block, bound to the row after the cursor, and one left empty. The page count is fixed
 * at construction from the result count, and the caption calls only forward to the base adapter.
 */
package com.mideno.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.DataSourceState;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.EventHandler;
import com.elrevio.models.other.scripts.ESEventScripts;
import com.elrevio.models.other.scripts.Script;
import com.elrevio.views.TouchImageView;
import com.mideno.layouts.EGalleryBlock;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter
{

    private static final String TAG = GalleryPagerAdapter.class.getSimpleName();

    private AppViewControllerActivity mContext;
    private QueryResults galleryDetailResults;
    private int galleryCount;
    /**
     * Holds detached image pages; destroyItem adds at the end and instantiateItem takes from the
     * front.
     */
    private List<View> galleryCache = new ArrayList<View>();
    protected BlockViewController mNextGalleryController;
    protected View mNextGalleryView;
    private GalleryAdapterBase galleryAdapter;

    public GalleryPagerAdapter(AppViewControllerActivity context,  EGalleryBlock block, QueryMgr inListQueryMgr, View.OnClickListener clickListener) {
        this.mContext = context;
        this.galleryDetailResults = inListQueryMgr.getCurrentQueryResults();


        galleryAdapter = new GalleryAdapterBase(context, galleryDetailResults, block.getImageBlock(), block.getCaptionBlock(), block.getNextGalleryBlock());
        galleryAdapter.setOnClickListener(clickListener);

        // prepare the next gallery page when this is not the last gallery
        if (this.galleryDetailResults.getCursorIndex() < this.galleryDetailResults.getCount()-1) {
            mNextGalleryController = BlockViewController.getBlockViewController(block.getNextGalleryBlock());
            DataSourceState state = new DataSourceState();            
            state.addCursorIndex(this.galleryDetailResults.getCursorIndex() + 1, inListQueryMgr);
            mNextGalleryController.setDataSourceState(state);
            // This plain View only marks that the extra pages exist; instantiateItem replaces it
            // with the controller's real view.
            mNextGalleryView = new View(mContext);
        }

        galleryCount = this.galleryDetailResults.getCount();

    }

    /*
    * Returns true when caption is currently showing, otherwise returns false
     */
    public boolean isCaptionShowing() {
        return galleryAdapter.isCaptionShowing();
    }

    public void toggleCaption() {
        galleryAdapter.toggleCaption();
    }

    public void showCaption(boolean showCaption) {
        galleryAdapter.showCaption(showCaption);
    }

    @Override
    public int getCount() {
        int tmpCount = 0;
        if (galleryDetailResults != null) {
            // With 5 rows and a next gallery this gives 7: positions 0 to 4 are images, 5 is the
            // next gallery and 6 is empty.
            tmpCount = galleryCount + ((mNextGalleryView != null) ? 2 : 0);
        }
        return tmpCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
		// Identity works because instantiateItem returns the page view itself as its key object.
		return view == object;
    }

    @Override
    public Object instantiateItem (ViewGroup container, final int position)
    {
        View view = null;
        if (mNextGalleryView != null && position == galleryCount) {
            // A new view is requested from the next-gallery controller each time this position is
            // built.
            mNextGalleryView = mNextGalleryController.getView(mContext);


            container.addView(mNextGalleryView);
            view = mNextGalleryView;
		}
        else if (mNextGalleryView != null && position == galleryCount + 1) {
            // leave this position empty while the next gallery loads
        }
        else {
            // Any cached page can serve any position, since the base adapter refreshes it for the
            // new row.
            View cachedView = galleryCache.size() == 0? null: galleryCache.remove(0);

            // reset any zoomed items
            if (cachedView != null) {
                // A reused page may still be zoomed from earlier; the image block enables
                // pinch-to-zoom, so the image under R.id.image is a TouchImageView.
                View imageView = cachedView.findViewById(R.id.image);
                if (imageView != null) {
                	((TouchImageView)imageView).resetZoom();
                }
            }

            view = galleryAdapter.instantiateItem(cachedView, position);
            container.addView(view);
        }

        return view;
    }

    @Override
    public void destroyItem (ViewGroup container, int position, Object object)
    {
         View view = (View) object;
        // Only image pages are cached; the next-gallery page and the empty page are just removed,
        // so cached views keep the image-page layout.
        if (mNextGalleryView == null || position < galleryCount) {
            galleryCache.add(view);
        }

        container.removeView(view);
    }

    protected void runScript(String id) {
        try {
            ArrayList<Script> scripts = ESEventScripts.getEventScript(id);
            if (scripts != null) {
                EventHandler.runScripts(mContext, scripts, null);
            }
            else {
                LogMgr.error(TAG, "CUSTOM SCRIPT DOES NOT EXIST: " + id);
            }
        } catch(Exception e) {
            LogMgr.error(TAG, "CUSTOM SCRIPT DOES NOT EXIST EXCEPTIOn: " + id);
        }
    }
}
