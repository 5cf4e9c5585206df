/*
 * Shows the items of a query result set one at a time in a two-page ViewFlipper, and horizontal
 * swipes move the result cursor forward or back. getViewLayout builds the flipper with two
 * identical image pages, each wrapped in a caption layout when the block has captions, and opens
 * an image cache receiver that onDestroy closes. refreshView must run after it: it reads the
 * current query results and fills the page on display. On a fling, setFlipperImage moves the
 * cursor, fills the hidden page and then flips to it with slide animations, so the two pages take
 * turns.
 */
package com.elrevio.controllers.blocks;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.commonsware.cwac.bus.AbstractBus;
import com.commonsware.cwac.thumbnail.ThumbnailMessage;
import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.blocks.AbstractGalleryBlock;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ImageGalleryBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.ImageCache;
import com.elrevio.views.ESImageView;

public class ImageGalleryController2 extends BlockViewController {
    private ViewFlipper flipper;
    /**
     * Both image views get this same id, but each lookup goes through one page's own view tree, so
     * each page finds only its own image.
     */
    private static final int IMAGE_VIEW_ID = 23809;
    /**
     * Assigned in refreshView and read by onFling, so refreshView has to run before any swipe can
     * move the cursor.
     */
    private QueryResults mQueryResults;
    private boolean mShowCaption;
    /**
     * Stays -1 until getCaptionLayout picks the top or bottom text view; with no captions,
     * findViewById(-1) returns null and setCaption does nothing.
     */
    private int mCaptionViewId = -1;
    private GestureDetector mGestureDetector;
    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    private Animation slideRightOut;
    /**
     * Kept only so onDestroy can close the receiver that getViewLayout opened.
     */
    private AbstractBus.Receiver<ThumbnailMessage> mOnCache;
    private String mBusKey;
    private AppViewControllerActivity mContext;



    @Deprecated
    public ImageGalleryController2(Block b) {
        // Only stores the block; the views are built later by getViewLayout.
        super(b);

    }


    @Override
    public Class getBlockClass() {
        return ImageGalleryBlock.class;
    }

    @Override
    public ImageGalleryBlock getBlock() {
        return (ImageGalleryBlock) block;
    }

    @Override
    public void onDestroy() {
        ImageCache.closeCache(mOnCache);
    }

    @Override
    protected View getViewLayout(AppViewControllerActivity context) {
        mContext = context;
        mContext.addCallbackController(this);
        // The same key is passed to openCache here and to every ImageCache.setImage call in
        // setImage.
        mBusKey = ImageCache.getBusKey(ImageGalleryController2.this);
        mOnCache = ImageCache.openCache(mBusKey, context);

        mGestureDetector = new GestureDetector(new MyGestureDetector());

        // these animations are for flipping horizontally forward and backward
        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        // Slide in from the right and out to the left is the pair used for moving forward; the two
        // loaded below are used for moving back.
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);

        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);

        // the flipper holds two image views sharing the same id
        flipper = new ViewFlipper(context);
        flipper.setOnTouchListener(onTouchListener);
        // onTouch returns false for the down event because onDown is not overridden, so the
        // flipper's own touch handling must consume it; being long-clickable makes it do so, and
        // the later move and up events that make up a fling then still arrive.
        flipper.setLongClickable(true);

        // Each page comes from the private getViewLayout overload, which may wrap the image in a
        // caption layout.
        ESImageView iv1 = new ESImageView(context, true);
        iv1.setId(IMAGE_VIEW_ID);
        flipper.addView(getViewLayout(iv1));

        ESImageView iv2 = new ESImageView(context, true);
        iv2.setId(IMAGE_VIEW_ID);
        flipper.addView(getViewLayout(iv2));


        return flipper;
    }

    @Override
    public void refreshView() {
        ImageGalleryBlock block = getBlock();
        QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(block.getFeed());

        mQueryResults = queryMgr.getCurrentQueryResults();

        // Only the page on display is filled here; the hidden page is filled in setFlipperImage
        // just before it is shown.
        View v = flipper.getCurrentView();
        setCaption(v.findViewById(mCaptionViewId));
        setImage((ESImageView) v.findViewById(IMAGE_VIEW_ID));
    }

    /**
     * Wraps the image in a FrameLayout and, when the block has captions, nests that frame in an
     * inflated caption layout. This runs once per page, so getCaptionLayout runs twice and sets
     * mCaptionViewId to the same value both times.
     */
    private ViewGroup getViewLayout(ESImageView imageView) {
        ImageGalleryBlock block = getBlock();

        ViewGroup v = new FrameLayout(mContext);
        v.addView(imageView);

        // Every page gets a loading image before any real image is requested.
        imageView.setLoadingImagePath("default_loading_image", null, "c");

        if (!block.hasCaptions()) {
            return v;
        } else {
            mShowCaption = true;
        }
        // These params make the frame fill the caption RelativeLayout and stay centered in it.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        v.setLayoutParams(rlp);

        RelativeLayout layout = getCaptionLayout();
        layout.addView(v);
        return layout;
    }

    /**
     * Resets the level, tags the view with the block's image URL, then loads from the network only
     * when ImageCache could not supply the image; every path returns true.
     */
    protected boolean setImage(ESImageView image) {
        image.setLevel(0);
        ImageGalleryBlock block = getBlock();

        String imgUrl = block.getImage();

        image.setTag(imgUrl);


        // First try to get an image from the cache
        if (!ImageCache.setImage(mBusKey, image, imgUrl)) {
            // load the image
            image.setImagePath(imgUrl, "scale", null, false);
        }

        return true;
    }


    /**
     * Inflates the caption page and picks its text view. Only the exact string "Bottom" selects
     * the bottom view; any other value, for example "bottom", selects the top one. The font and
     * background are then applied to that view alone.
     */
    protected RelativeLayout getCaptionLayout() {
        // use the original adapter_view layout
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.image_gallery_adapterview, null);

        AbstractGalleryBlock block = getBlock();

        String captionPosition = block.getCaptionPosition();
        FontSpec fontSpec = block.getCaptionFontSpec();

        mCaptionViewId = R.id.image_gallery_textview_top;
        if (captionPosition.equals("Bottom")) {
            mCaptionViewId = R.id.image_gallery_textview_bottom;
        }
        TextView tv = (TextView) rl.findViewById(mCaptionViewId);
        if (fontSpec != null) {
            tv.setTextColor(fontSpec.getColor());
            tv.setTextSize(fontSpec.getPointSize());
            tv.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
        }
        Resources r = mContext.getResources();
        Drawable v = r.getDrawable(R.drawable.rounded_corner_rectangle);

        GradientDrawable gd = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.rounded_corner_rectangle);
        // A 2-pixel gray stroke, and alpha 128 out of 255, draws the caption background at about
        // half opacity in the block's color.
        gd.setStroke(2, Color.GRAY);
        gd.setAlpha(128);
        gd.setColor(block.getCaptionBackgroundColor());
        tv.setBackgroundDrawable(gd);

        return rl;
    }

    /**
     * A null view is ignored. Literal backslash-n sequences in the text become real line breaks,
     * so "One\nTwo" typed with a backslash shows on two lines. A null text leaves the view
     * invisible and keeps its old text. The view is visible only when the block has captions.
     */
    protected void setCaption(View caption) {
        if (caption != null) {
            int visibility = View.INVISIBLE;

            String text = getBlock().getCaption();
            if (text != null) {
                visibility = View.VISIBLE;
                ((TextView) caption).setText(text.replaceAll("\\\\n", "\n"));
                // Raised above the image view so the image cannot cover the caption.
                caption.bringToFront();
            }
            if (getBlock().hasCaptions()) {
                caption.setVisibility(visibility);
            } else {
                caption.setVisibility(View.INVISIBLE);
            }
        }
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Passes every touch on the flipper to the gesture detector.
            return mGestureDetector.onTouchEvent(event);
        }
    };

    /**
     * A fling counts as a horizontal swipe when the vertical drift is under 250 px, the horizontal
     * travel is over 120 px and the horizontal speed is over 200 px/s. For example, a fling from
     * (400,300) to (250,350) at 500 px/s has dx 150 and dy 50, so it is a left swipe to the next
     * item.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Delegates only, so single taps are reported as unhandled.
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            boolean handled = false;

            float d = Math.abs(e1.getY() - e2.getY());
            try {
                if (d < SWIPE_MAX_OFF_PATH) {
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        // swipe left
                        int index = mQueryResults.getCursorIndex() + 1;
                        // At the last item the index equals the count, so nothing changes; there
                        // is no wrap to the first item.
                        if (index < mQueryResults.getCount()) {

                            // The hidden page is filled before showNext, so the page sliding in
                            // already holds the new item.
                            setFlipperImage(index);
                            flipper.setInAnimation(slideRightIn);
                            flipper.setOutAnimation(slideLeftOut);
                            flipper.showNext();
                            handled = true;
                        }
                    } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        // swipe right

                        int index = mQueryResults.getCursorIndex() - 1;

                        // At the first item the index is -1, so nothing moves.
                        if (index > -1) {
                            setFlipperImage(index);
                            flipper.setInAnimation(slideLeftIn);
                            flipper.setOutAnimation(slideRightOut);
                            flipper.showPrevious();
                            handled = true;
                        }
                    }
                }
            } catch (Exception e) {
                // failures while flipping are ignored; the fling is reported as unhandled
            }
            return handled;
        }

        /**
         * With two children, both showNext and showPrevious go to the child that is not on
         * display, so that child is filled. The cursor is moved before the caption and image
         * getters are called, so they are read at the new index.
         */
        private void setFlipperImage(int index) {
            View v;
            if (flipper.getDisplayedChild() == 0)
                v = flipper.getChildAt(1);
            else
                v = flipper.getChildAt(0);

            mQueryResults.setCursorIndex(index);
            setCaption(v.findViewById(mCaptionViewId));
            setImage((ESImageView) v.findViewById(IMAGE_VIEW_ID));
        }

    }

}
