/*
 * Builds one horizontal list row for a list block: an optional left image (optionally with an
 * overlay), a vertical stack with one TextView per block setting, an optional right image and an
 * optional disclosure indicator. The constructor takes its sizes from ListV440CellConfig, picks a
 * row background (filtered copies of a background image, or focus/selected color drawables), then
 * createUI adds the child views once and works out mTextWidth, the width left for text.
 * updateDisplay is called for each row position to refresh the background, label text and style,
 * and the image sources, which are handed to the adapter to load. Taps on the images move the
 * query results cursor to the row position stored in the tapped view and pass the event name to
 * the block.
 */
package com.es.customblocks.list.v440;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.ListSetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;
import com.elrevio.views.ESImageView;

import java.util.LinkedList;

/**
 * <b>ListBlock Extended Design</b>
 * <p>
 * List Item Architecture
 * <ul>
 * <li>LinearLayout (Container)
 *      <ul>
 *      <li>[ESImageView (Left Image)]</li>
 *      <li>LinearLayout (Setting Labels)
 *              <ul><li>TextView</li><li>...</li><li>TextView</li></ul>
 *      </li>
 *      <li>[ESImageView (Right Image)]</li>
 *      <li>[ESImageView (Disclosure Indicator)]</li>
 *      </ul>
 * </li>
 * </ul>
 *
 */

public class ListV440Cell extends LinearLayout {
    private final ListBlock mBlock;
    private QueryResults mQueryResults;
    private final ListV440CellConfig mConfig;
    private ListV440Adapter mAdapter;
    private AppViewControllerActivity mContext;

    /**
     * Filled in the block's settings order; mLabels gets one TextView per entry at the same index,
     * and updateDisplay pairs them by that index.
     */
    private final LinkedList<ListSetting> mSettings;
    private LinkedList<TextView> mLabels;

    // UI
    private ESImageView mLeftImage;
    private ESImageView mRightImage;
    private ImageView mLeftOverlayImage;
    protected ESImageView mDisclosureIndicator;

    private FrameLayout mLeftLayout;
    /**
     * Block-level row color; when it is non-null, updateDisplay layers the color states under the
     * block's background image.
     */
    private ColorDrawable mRowBackgroundColor;
    /**
     * Focus-filtered copy of the row background image; the selected-filtered copy is built from
     * the same bitmap next to it.
     */
    protected BitmapDrawable mRowBackgroundImageDrawable;
    protected BitmapDrawable mRowBackgroundSelectedDrawable;
    private GradientDrawable mFocusColor;
    private GradientDrawable mSelectedColor;
    private ImageGetter mImageGetter;
    /**
     * -1 means not yet computed; createUI sets it once to the screen width minus the space
     * reserved for images, margins and the indicator, and updateDisplay passes it to
     * Util.getEllipsizeString for labels allowed more than two lines.
     */
    private int mTextWidth = -1;

    // Image URL for external images
    private String mLeftImageUrl;
    private String mRightImageUrl;
    
    /**
     * Every block setting must be a ListSetting or the cast throws ClassCastException. The
     * settings list is filled before the config is built because the config sums font heights over
     * it; layout params and mLabels are set before createUI, which adds labels to that list.
     */
    public ListV440Cell(ListBlock block, QueryResults queryResults, ListV440Adapter adapter,
                        AppViewControllerActivity context) {
        super(context);

        this.mBlock = block;
        this.mQueryResults = queryResults;
        this.mAdapter = adapter;
        this.mContext = context;
        mRowBackgroundColor = mBlock.getRowBackgroundColorDrawable();
        mImageGetter = new ImageGetter();

        mSettings = new LinkedList<ListSetting>();
        for(Setting setting : mBlock.getSettings()) {
            mSettings.add((ListSetting)setting);
        }

        mConfig = new ListV440CellConfig(mSettings, mBlock);

        // The background bitmap is run through a focus filter and a selected filter to make the
        // two state drawables.
        if (mRowBackgroundImageDrawable == null) {
            Bitmap image = AppImage.getImageWithPath(mBlock.getRowBackgroundImage());
            if(image != null) {
                mRowBackgroundImageDrawable = new BitmapDrawable(mContext.getResources(),
                                                             AppImage.getColorFilteredFocusBitmap(image));
                mRowBackgroundSelectedDrawable = new BitmapDrawable(mContext.getResources(),
                        AppImage.getColorFilteredSelectedBitmap(image));
            }
        }
        // The color path runs only when no background image drawable exists and either the block
        // or the app defines a row color.
        if(mRowBackgroundImageDrawable == null &&
           (mRowBackgroundColor != null || AppResource.getInstance().getApp().hasRowColor())) {
            // app has no background image, just color
            // block-level background color overrides app color
            // calculate focused/selected colors based on background color

            if(mFocusColor != null && mSelectedColor != null &&
                    mBlock.getHightlightedBackgroundColor() != 0) {
                int bkgdColor = mBlock.getHightlightedBackgroundColor();
                mFocusColor = AppImage.getGradientDrawableFromSelectedColor(bkgdColor,
                        Color.argb(Color.alpha(bkgdColor),
                                Color.red(bkgdColor),
                                Color.green(bkgdColor),
                                Color.blue(bkgdColor)));
                mSelectedColor = AppImage.getGradientDrawableFromSelectedColor(bkgdColor,
                        Color.argb(Color.alpha(bkgdColor),
                                Color.red(bkgdColor),
                                Color.green(bkgdColor),
                                Color.blue(bkgdColor)));
            }
            // Falls back to the app-wide focus and selected drawables when no highlight color gave
            // one.
            if(mFocusColor == null) {
                mFocusColor = AppImage.getFocusColorDrawable();
            }
            if(mSelectedColor == null) {
                mSelectedColor = AppImage.getSelectedColorDrawable();
            }
            // Uses the focus and selected drawables as the states of one list background.
            setBackgroundDrawable(AppImage.getStateListDrawableForList(mFocusColor, mSelectedColor));
        }
           
        // AbsListView.LayoutParams because the cell is a list item; its height is fixed from the
        // config, which derives it from font sizes when the block sets no row height.
        this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                mConfig.getCellHeight()));
        this.setPadding(2, 0, 2, 0);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        mLabels = new LinkedList<TextView>();

        createUI();
    }

    public String getLeftImageUrl() {
        return mLeftImageUrl;
    }

    public String getRightImageUrl() {
        return mRightImageUrl;
    }

    public ESImageView getLeftImage() {
        return mLeftImage;
    }

    public ESImageView getRightImage() {
        return mRightImage;
    }

    /**
     * Adds children left to right in display order while tmpTextWidth adds up the horizontal space
     * taken by everything except the labels; that total is turned into mTextWidth at the end, only
     * on the first call.
     */
    private void createUI() {
        int tmpTextWidth = -1;
        // Left Image View
        if(mBlock.hasLeftImages()) {
        	// With an overlay, the image view comes from an inflated FrameLayout holding both the
        	// image and the overlay, and the frame, not the image, is added to the row.
        	if (mBlock.hasLeftOverlayImage()){
        		mLeftLayout = (FrameLayout)LayoutInflater.from(mContext).inflate(R.layout.image_overlay_layout, null);
        		mLeftImage = (ESImageView) mLeftLayout.findViewById(R.id.img);
                mLeftOverlayImage = (ImageView) mLeftLayout.findViewById(R.id.img_overlay);
        	} else{
        		mLeftImage = new ESImageView(mContext);
        	}
            if(mBlock.handlesEvent("tapLeft")) {
                mLeftImage.setOnClickListener(leftImgClickListener);
            }
            // The custom size is the slot less the margin on both sides, e.g. a left width of 60
            // with margin 5 gives 50.
            mLeftImage.setCustomWidth(mConfig.getLeftImageWidth() - mConfig.getImageMarginWidth() * 2);
            mLeftImage.setCustomHeight(mConfig.getCellHeight() - mConfig.getImageMarginHeight() * 2);
            if(mBlock.getLeftLoadingImage().length() > 0) {
                mLeftImage.setLoadingImagePath(mBlock.getLeftLoadingImage(),
                                               mBlock.getLeftLoadingImageCrop(),
                                               mBlock.getLeftLoadingImageGravity());
            }
            // The placeholder goes through the same setter as the loading image and is set after
            // it.
            if(mBlock.getLeftPlaceHolderImage().length() > 0) {
                mLeftImage.setLoadingImagePath(mBlock.getLeftPlaceHolderImage(),
                                               mBlock.getLeftPlaceholderImageCrop(),
                                               mBlock.getLeftPlaceholderImageGravity());
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mConfig.getLeftImageWidth(),
                    mConfig.getImageHeight());
            // The side margins are the image margin plus 4 pixels; the top and bottom use the
            // vertical image margin.
            lp.setMargins(mConfig.getImageMarginWidth() + 4, mConfig.getImageMarginHeight(),
                    mConfig.getImageMarginWidth() + 4, mConfig.getImageMarginHeight());
            if (mLeftLayout != null){
            	addView(mLeftLayout, lp);
            } else{
            	addView(mLeftImage, lp);
            }
            if(mTextWidth == -1) {
                tmpTextWidth = mConfig.getLeftImageWidth() + mConfig.getImageMarginWidth()*2;
            }
        }

        // Labels
        LinearLayout labelsLayout = null;
        // The labels layout is created lazily, so a block with no settings adds no labels layout
        // at all.
        for (ListSetting setting : mSettings) {
            if (labelsLayout == null) {
                labelsLayout = new LinearLayout(mContext);
                labelsLayout.setOrientation(LinearLayout.VERTICAL);
                labelsLayout.setGravity(Gravity.CENTER_VERTICAL);
            }
            TextView label = new TextView(mContext);
            if (setting.createLinks()){
            	label.setAutoLinkMask(Linkify.WEB_URLS);
            }
            mLabels.add(label);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                         LinearLayout.LayoutParams.WRAP_CONTENT);
            // The inter-item height is used as the bottom margin under each label.
            lp.setMargins(lp.leftMargin,lp.topMargin,lp.rightMargin, mConfig.getInterItemHeight());
            labelsLayout.addView(label, lp);
        }
        if (labelsLayout != null) {
        	// Checks the block's left image string, not whether left images exist, to add left
        	// padding so text does not touch the row edge.
        	if(TextUtils.isEmpty(mBlock.getLeftImage())) {
        		labelsLayout.setPadding(5, 0, 0, 0);
        	}
        	// A width of 0 with weight 1 makes the labels fill whatever width the images and
        	// indicator leave.
        	addView(labelsLayout, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f));
        }
      
        // Right Image View
        if(mBlock.hasRightImages()) {
            mRightImage = new ESImageView(mContext);
            if(mBlock.handlesEvent("tapRight")) {
                mRightImage.setOnClickListener(rightImgClickListener);
            }
            if(mBlock.getRightLoadingImage().length() > 0) {
                mRightImage.setLoadingImagePath(mBlock.getRightLoadingImage(),
                                                mBlock.getRightLoadingImageCrop(),
                                                mBlock.getRightLoadingImageGravity());
            }
            // The right image has a fixed width from the config and wraps its content vertically.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mConfig.getRightImageWidth(),
                                                                         LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(mConfig.getImageMarginWidth(), mConfig.getImageMarginHeight(),
                          mConfig.getImageMarginWidth(), mConfig.getImageMarginHeight());
            addView(mRightImage, lp);
            if(mTextWidth == -1) {
                tmpTextWidth += mConfig.getRightImageWidth() + mConfig.getImageMarginWidth()*2;
            }
        }

        // Disclosure Indicator
        if(mConfig.hasDisclosureIndicator()) {
            // A custom indicator image adds 8 pixels of right padding and reserves 45 pixels;
            // otherwise Util adds the default indicator and 20 pixels are reserved.
            if(mConfig.getDisclosureIndicatorImage().length() > 0) {
                setPadding(2, 0, 8, 0);
                mDisclosureIndicator = new ESImageView(mContext,
                                                       mBlock.getDisclosureIndicatorImage(),
                                                       mBlock.getDisclosureIndicatorImageCrop(),
                                                       mBlock.getDisclosureIndicatorImageGravity());
                if(mBlock.handlesEvent("tapDisclosure")) {
                    mDisclosureIndicator.setOnClickListener(disclosureClickListener);
                }
                addView(mDisclosureIndicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                if(mTextWidth == -1) {
                    tmpTextWidth += 45;
                }
            } else {
                Util.setDisclosureIndicator(mContext, this);
                if(mTextWidth == -1) {
                    tmpTextWidth += 20;
                }
            }
        }
        // Example: screen width 480, left image width 60 with margin 5 gives 70, plus 45 for a
        // custom indicator gives 115, so mTextWidth = 480 - 115 - 5 = 360.
        if(mTextWidth == -1) {
            // keep 5 more pixels free next to the text
            mTextWidth = AppResource.getWidth() - tmpTextWidth - 5;
        }
    }
    
    /**
     * The view tag caches the name of the background image in use, so the background is rebuilt
     * only when the block's image name differs. The position is stored on each image view, which
     * handleTap later reads back to move the cursor.
     */
    public void updateDisplay(int position) {
        // check to see if currently loaded bkgd image matches this block
        String rowBkgdName = mBlock.getRowBackgroundImage();
        Object oldBkgdName = this.getTag();
        // A null tag or an Integer tag forces a rebuild; any other tag is cast to String and
        // compared.
        if (oldBkgdName == null || oldBkgdName instanceof Integer ||
                !((String)oldBkgdName).equals(rowBkgdName)) {
            BitmapDrawable focusDrawable = null;
            BitmapDrawable selectedDrawable = null;
            this.setTag(rowBkgdName);
            // The bitmap may be null, and the BitmapDrawable for the normal state is still created
            // from it.
            Bitmap image = AppImage.getImageWithPath(rowBkgdName);
            if(image != null) {
                focusDrawable = new BitmapDrawable(mContext.getResources(),
                        AppImage.getColorFilteredFocusBitmap(image));
                selectedDrawable = new BitmapDrawable(mContext.getResources(),
                        AppImage.getColorFilteredSelectedBitmap(image));
            }
            // block image as state list; with a block row color, the color states
            // are layered below the image

            Drawable blockImageDrawable = AppImage.getStateListDrawableNoRecycleImage(mContext,
                                            new BitmapDrawable(mContext.getResources(), image),
                                                           focusDrawable, selectedDrawable);

            // With a block row color the background is a two-layer LayerDrawable: the color state
            // list underneath and the image state list on top; without one, only the image state
            // list is used.
            if(mRowBackgroundColor != null) {
                if(mFocusColor != null && mSelectedColor != null &&
                        mBlock.getHightlightedBackgroundColor() != 0) {
                    int bkgdColor = mBlock.getHightlightedBackgroundColor();
                    mFocusColor = AppImage.getGradientDrawableFromSelectedColor(bkgdColor,
                                    Color.argb(Color.alpha(bkgdColor),
                                    Color.red(bkgdColor),
                                    Color.green(bkgdColor),
                                    Color.blue(bkgdColor)));
                    mSelectedColor = AppImage.getGradientDrawableFromSelectedColor(bkgdColor,
                            Color.argb(Color.alpha(bkgdColor),
                                    Color.red(bkgdColor),
                                    Color.green(bkgdColor),
                                    Color.blue(bkgdColor)));
                }
                if(mFocusColor == null) {
                    mFocusColor = AppImage.getFocusColorDrawable();
                }
                if(mSelectedColor == null) {
                    mSelectedColor = AppImage.getSelectedColorDrawable();
                }
                Drawable layerableDrawable = AppImage.getStateListDrawableForList(mRowBackgroundColor,
                                                                mFocusColor, mSelectedColor);

                Drawable[] layers = new Drawable[2];
                layers[0] = layerableDrawable;
                layers[1] = blockImageDrawable;

                LayerDrawable layeredDrawables = new LayerDrawable(layers);
                Drawable bkgd = getBackground();
                // Detaches the old background's callback before replacing it, so the dropped
                // drawable no longer invalidates this view.
                if(bkgd != null) {
                    bkgd.setCallback(null);
                }
                this.setBackgroundDrawable(layeredDrawables);
            } else {
                this.setBackgroundDrawable(blockImageDrawable);
            }

            // compute selected color of list background here
            if(mFocusColor != null && mSelectedColor != null &&
                    mBlock.getHightlightedBackgroundColor() != 0) {
                int bkgdColor = mBlock.getHightlightedBackgroundColor();
                mFocusColor = AppImage.getGradientDrawableFromSelectedColor(bkgdColor,
                        Color.argb(Color.alpha(bkgdColor),
                                Color.red(bkgdColor) + 5,
                                Color.green(bkgdColor) + 5,
                                Color.blue(bkgdColor) + 5));
                mSelectedColor = AppImage.getGradientDrawableFromSelectedColor(bkgdColor,
                        Color.argb(Color.alpha(bkgdColor),
                                Color.red(bkgdColor) + 5,
                                Color.green(bkgdColor) + 5,
                                Color.blue(bkgdColor) + 5));
            }
            if(mFocusColor == null) {
                mFocusColor = AppImage.getFocusColorDrawable();
            }
            if(mSelectedColor == null) {
                mSelectedColor = AppImage.getSelectedColorDrawable();
            }
        }
        
        // Each image view remembers the row position so a later tap can point the query results
        // cursor at this row.
        if(mLeftImage != null) {
            mLeftImage.setPosition(position);
        }
        if(mRightImage != null) {
            mRightImage.setPosition(position);
        }
        if(mDisclosureIndicator != null) {
            mDisclosureIndicator.setPosition(position);
        }
        // Index i pairs the setting and the label created for it in createUI.
        for(int i=0; i<mLabels.size(); i++) {
            ListSetting setting = mSettings.get(i);
            TextView label = mLabels.get(i);
            String text = setting.getItem();
            // Null or empty text hides the label with GONE so it takes no height; visibility is
            // only set when it actually changes.
            if(TextUtils.isEmpty(text)) {
                if(label.getVisibility() != View.GONE) {
                    label.setVisibility(View.GONE);
                }
            } else {
                if(label.getVisibility() != View.VISIBLE) {
                    label.setVisibility(View.VISIBLE);
                }
                FontSpec fontSpec = setting.getFontSpec();
                if(fontSpec != null) {
                    label.setTextSize(fontSpec.getPointSize());
                    label.setTypeface(fontSpec.getTypeface(),fontSpec.getStyle());
                    // A font color of 0 is treated as unset and replaced by white.
                    label.setTextColor(fontSpec.getColor() == 0 ? Color.WHITE : fontSpec.getColor());
                } else {
                    label.setTextAppearance(mContext, R.style.Theme_ListBlockDefault);
                }
                int maxLines = setting.getMaxLines();
                // maxLines 0 or 1 gives one line ending in an ellipsis; exactly 2 uses the
                // TextView end ellipsis; 3 or more clears the ellipsis and cuts the string
                // beforehand with Util.getEllipsizeString using mTextWidth.
                if(maxLines < 2) {
                    label.setSingleLine();
                    label.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    label.setMaxLines(maxLines);
                    if (maxLines == 2) {
                        label.setEllipsize(TextUtils.TruncateAt.END);
                    } else {
                        label.setEllipsize(null);
                        text = Util.getEllipsizeString(fontSpec, text, maxLines, mTextWidth);
                    }
                }
                // HTML text goes through Html.fromHtml with mImageGetter supplying images for img
                // tags.
                if (setting.isHtmlEnabled()) {
                    label.setText(Html.fromHtml(text, mImageGetter, null));
                } else{ 
                    label.setText(text);
                }
            }
        }

        if (mLeftImage != null) {
            String leftImageStr = mBlock.getLeftImage();
            if (leftImageStr.length() > 0) {
                // The level is 0 when the block has a left loading image and 1 otherwise.
                if (mBlock.getLeftLoadingImage().length() > 0) {
                    mLeftImage.setLevel(0);
                } else {
                    mLeftImage.setLevel(1);
                }

                // Strings containing "://" are kept as the left image URL; local paths leave it
                // null.
                if (leftImageStr.contains("://")) {
                    mLeftImageUrl = leftImageStr;
                } else {
                    mLeftImageUrl = null;
                }

                // Loading is left to the adapter, with crop and gravity from getters that
                // subclasses can override.
                mAdapter.setImage(mLeftImage, leftImageStr, getLeftImageCrop(), getLeftImageGravity());

                if (mLeftOverlayImage != null) {
                    AppImage.setCropGravity(mLeftOverlayImage, mBlock.getLeftOverlayImage(), mBlock.getLeftOverlayImageCrop(), mBlock.getLeftOverlayImageGravity());
                    mLeftOverlayImage.setVisibility(View.VISIBLE);
                }
            } else {
                // With no image the tag is reset to "", the URL cleared, and the overlay made
                // INVISIBLE so it still keeps its place in the frame.
                mLeftImage.setTag("");
                mLeftImageUrl = null;
                mLeftImage.setLevel(1);

                if (mLeftOverlayImage != null) {
                    mLeftOverlayImage.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (mRightImage != null) {
            String rightImageStr = mBlock.getRightImage();
            if (rightImageStr.length() > 0) {
                if (mBlock.getRightLoadingImage().length() > 0) {
                    mRightImage.setLevel(0);
                } else {
                    mRightImage.setLevel(1);
                }

                if (rightImageStr.contains("://")) {
                    mRightImageUrl = rightImageStr;
                } else {
                    mRightImageUrl = null;
                }

                mAdapter.setImage(mRightImage, rightImageStr, getRightImageCrop(), getRightImageGravity());
            } else {
                mRightImage.setTag("");
                mRightImageUrl = null;
                mRightImage.setLevel(1);
            }
        }
    }
    
    /**
     * Attached in createUI only when the block handles "tapLeft".
     */
    protected OnClickListener leftImgClickListener = new OnClickListener() {
        public void onClick(View v) {
            handleTap((ESImageView)v, "tapLeft");
        }
    };
    
    protected OnClickListener disclosureClickListener = new OnClickListener() {
        public void onClick(View v) {
            handleTap((ESImageView)v, "tapDisclosure");
        }
    };
    
    protected OnClickListener rightImgClickListener = new OnClickListener() {
        public void onClick(View v) {
            handleTap((ESImageView)v, "tapRight");
        }
    };

	/**
	 * The cursor is moved before the event is passed on, so the block's handler sees the tapped
	 * row; with no query results only the event is passed on.
	 */
	private void handleTap(ESImageView imgView, String event) {
        if(mQueryResults != null) {
            mQueryResults.setCursorIndex(imgView.getPosition());
        }
        mBlock.handleEvent(mContext, event, imgView);
    }
    
    /**
     * Default crop and gravity for both images are "scale" and null.
     */
    protected String getLeftImageCrop() {
        return "scale";
    }
    
    protected String getLeftImageGravity() {
        return null;
    }
    
    protected String getRightImageCrop() {
        return "scale";
    }
    
    protected String getRightImageGravity() {
        return null;
    }

}
