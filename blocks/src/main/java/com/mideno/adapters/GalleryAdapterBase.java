/*
 * Builds and refreshes the view for each gallery page from two block templates, an image block and
 * an optional caption block, bound to a shared QueryResults cursor. instantiateItem moves the
 * cursor to the page's row, lets the block controllers read it, then restores the caller's cursor.
 * Each new page records its controllers in a ViewHolder kept in a list, which showCaption walks to
 * switch every caption at once. The pager adapter drives it, passing a cached page back in for
 * reuse.
 */
package com.mideno.adapters;

import android.view.View;
import android.widget.FrameLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.blocks.Block;
import com.mideno.views.SimpleTouchFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapterBase {

    protected Block imgBlock;
    protected Block captionBlock;

    protected int lastGalleryPosition;
    protected boolean isCaptionShowing;
    protected View.OnClickListener listener;
    protected QueryResults results;
    /**
     * Grows by one holder for every newly built page and is not trimmed in this class, so it also
     * covers pages sitting in the pager's reuse cache.
     */
    protected List<ViewHolder> captionViewHolder;
    protected AppViewControllerActivity context;
    protected BlockViewController nextGalleryController;
    protected View nextGalleryView;
    protected boolean delegateAdded;    


    /**
     * Caption and image blocks are looked up by id and may come back null; showCaption checks
     * captionBlock, and instantiateItem skips a missing caption but uses imgBlock without a check.
     */
    public GalleryAdapterBase(AppViewControllerActivity context, QueryResults results, String imageBlockId, String captionBlockId, String nextGalleryBlockId){
        this.results = results;
        this.captionBlock = AppResource.getInstance().getBlockWithID(captionBlockId);
        this.imgBlock = AppResource.getInstance().getBlockWithID(imageBlockId);
        captionViewHolder = new ArrayList<ViewHolder>();
        this.context = context;

        this.nextGalleryController = BlockViewController.getBlockViewController(nextGalleryBlockId);
    }

    public boolean isCaptionShowing() {
        return isCaptionShowing;
    }

    public void refreshResults(QueryResults results) {
        this.results = results;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void toggleCaption() {
        showCaption(!isCaptionShowing);
    }

    public void showCaption(boolean showCaption){

        // With no caption block the flag is left unchanged, so toggleCaption has no effect and
        // isCaptionShowing stays false.
        if (captionBlock != null) {
            isCaptionShowing = showCaption;
            for(ViewHolder holder: captionViewHolder) {
                if (showCaption) {
                    holder.captionView.setVisibility(View.VISIBLE);
                }
                else {
                    holder.captionView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * A null currentView builds a new page; otherwise the passed view is reused and its
     * controllers are refreshed. The cursor is moved first because the block controllers read the
     * current row; then the cursor that the selected page set comes back, as the pager builds the
     * neighbouring pages too.
     */
    public View instantiateItem(View currentView, int position) {
        // Saved so the cursor can be put back at the end; for example, with the cursor on row 2,
        // building page 3 leaves it on row 2 afterwards.
        int cursor = results.getCursorIndex();
        results.setCursorIndex(position);

        View view;

        if (currentView == null) {
            FrameLayout container = new FrameLayout(context);
            view = container;

            // add image
         SimpleTouchFrameLayout imageView = new SimpleTouchFrameLayout(context);
         imageView.setOnClickListener(listener);

            // add image blocks
            BlockViewController imgController = BlockViewController.getControllerWithBlock(imgBlock);
            View imgView = imgController.getView(context);
            imageView.addView(imgView);
            container.addView(imageView);

            // add caption blocks
            BlockViewController captionController = BlockViewController.getControllerWithBlock(captionBlock);
            View captionView = null;
            if (captionController != null) {
                captionView = captionController.getView(context);
                // New pages take the current caption state, so a page built after a toggle matches
                // the pages already shown.
                captionView.setVisibility(isCaptionShowing? View.VISIBLE: View.GONE);
                container.addView(captionView);
            }

            ViewHolder holder = new ViewHolder();
            holder.imgController = imgController;
            holder.captionController = captionController;
            holder.captionView = captionView;

            captionViewHolder.add(holder);
            // The holder goes in a keyed tag so the reuse branch can find it; the plain tag set
            // next is a separate slot and does not replace it.
            view.setTag(R.string.container_tagid, holder);
            // add tag of adapterNum of where this view originated
            view.setTag(getAdapterNum());
        }
        else {
            view = currentView;
            ViewHolder holder = (ViewHolder)view.getTag(R.string.container_tagid);

            // A reused view without a holder is returned as passed, with no refresh.
            if (holder != null) {
                results.setCursorIndex(position);
                // Refreshing while the cursor sits on position lets the kept controllers show that
                // row without building new views.
                holder.imgController.refresh();
                if (holder.captionController != null) {
                    holder.captionController.refresh();
                }


            }
        }
        results.setCursorIndex(cursor);

        return view;
    }

    public void setLastGalleryPosition(int index) {
        lastGalleryPosition = index;
    }

    public int getLastGalleryPosition() {
        return lastGalleryPosition;
    }

    /**
     * A null results object counts as no pages.
     */
    public int getCount() {
        return results == null? 0: results.getCount();
    }

    public boolean isDelegateAdded(){
        return delegateAdded;
    }

    public void setAdapterNum(int adapterNum){
        this.adapterNum = adapterNum;
    }

    public int getAdapterNum(){
        return this.adapterNum;
    }

    protected int adapterNum;

    protected class ViewHolder {
        BlockViewController imgController;
        BlockViewController captionController;
        View captionView;
    }

}
