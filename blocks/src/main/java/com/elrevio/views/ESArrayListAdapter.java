package com.elrevio.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.models.blocks.TextListBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.models.other.settings.TextListSetting;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;

import java.util.List;

/**
 * Superclass for the adapter that supplies data to an ArrayListCell
 */
public abstract class ESArrayListAdapter extends BaseAdapter {
    /**
     * Layout values for every row of one list, worked out once from the block and the first
     * Setting. All sizes are in pixels, and a value of 0 means "not specified".
     */
    protected class ListCellConfig {
        private boolean mHasDisclosureIndicator;
        private String mDisclosureIndicatorImage;
        private int mCellHeight, mImageHeight;
        private int mLeftImageWidth, mRightImageWidth;
        private int mImageMarginHeight, mImageMarginWidth;
        private int mInterItemHeight;

        public ListCellConfig(TextListBlock block) {
            //rowHeight attribute is 0 if not specified
            mHasDisclosureIndicator = block.hasDisclosureIndicators();
            mDisclosureIndicatorImage = block.getDisclosureIndicatorImage();

            boolean hasImages = false;
            List<Setting> settings = getSettings();
            TextListSetting setting = null;
            if (settings.size() > 0) {
                setting = (TextListSetting)settings.get(0);
                // Rows count as having images if either the left or the right image path is
                // non-empty. Without images, the image height and margin stay 0.
                hasImages = !(TextUtils.isEmpty(setting.getLeftImage()) && TextUtils.isEmpty(setting.getRightImage()));
            }

            mCellHeight = getCellHeightWithBlock(block);
            mInterItemHeight = block.getInterItemHeight();
            mImageHeight = hasImages ? block.getImageHeight() : 0;
            mImageMarginHeight = hasImages ? block.getImageMargin() : 0;
            // The horizontal margin copies the configured margin before the vertical one is
            // recomputed below for centering.
            mImageMarginWidth = mImageMarginHeight;    //use same margin for left&right

            if (mCellHeight == 0) { //height not specified
                if (hasImages) {
                    if (mImageHeight == 0) { //height of image not specified
                        // Here mCellHeight is 0, so this gives a negative image height unless the
                        // margin is 0.
                        mImageHeight = mCellHeight - (2 * mImageMarginHeight);
                    } else { //size the cell height to the image height + 2*(mImageMarginHeight)
                        if (mCellHeight < (mImageHeight + (2 * mImageMarginHeight))) {
                            // The row grows to fit the image. For example, an image of 40 with a
                            // margin of 5 gives a cell of 50.
                            mCellHeight = mImageHeight + (2 * mImageMarginHeight);
                        } else {
                            mImageMarginHeight = (mCellHeight - mImageHeight) / 2; //center image vertically
                        }
                    }
                }
            } else { // height specified
                if (hasImages) {
                    if (mImageHeight == 0) { //height of image not specified
                        // Example: a cell of 60 with a margin of 5 leaves an image height of 50.
                        mImageHeight = mCellHeight - (2 * mImageMarginHeight);
                    } else {
                        if ((mCellHeight < (mImageHeight + (2 * mImageMarginHeight))))
                            //image plus margins won't fit in row...shrink the image
                            mImageHeight = Math.min(mCellHeight, mImageHeight);

                        //image, if present, will be centered vertically
                        mImageMarginHeight = (mCellHeight - mImageHeight) / 2;
                    }
                }
            }

            //In either case, with a height specified or not, the left and right images will use the same height
            if (setting != null) {
                if (!TextUtils.isEmpty(setting.getLeftImage())) {
                    // A width of 0 on the block means a square image, as wide as the final image
                    // height.
                    mLeftImageWidth = block.getLeftImageWidth() != 0 ? block.getLeftImageWidth() : mImageHeight;
                }
                if (!TextUtils.isEmpty(setting.getRightImage())) {
                    mRightImageWidth = block.getRightImageWidth() != 0 ? block.getRightImageWidth() : mImageHeight;
                }
            }
        }

        public int getCellHeight() {
            return mCellHeight;
        }

        public void setCellHeight(int cellHeight) {
            mCellHeight = cellHeight;
        }

        public int getImageHeight() {
            return mImageHeight;
        }

        public void setImageHeight(int imageHeight) {
            mImageHeight = imageHeight;
        }

        public int getLeftImageWidth() {
            return mLeftImageWidth;
        }

        public void setLeftImageWidth(int imageWidth) {
            this.mLeftImageWidth = imageWidth;
        }

        public int getRightImageWidth() {
            return mRightImageWidth;
        }

        public void setRightImageWidth(int rightImageWidth) {
            this.mRightImageWidth = rightImageWidth;
        }

        public int getImageMarginHeight() {
            return mImageMarginHeight;
        }

        public void setImageMarginHeight(int imageMarginHeight) {
            mImageMarginHeight = imageMarginHeight;
        }

        public int getImageMarginWidth() {
            return mImageMarginWidth;
        }

        public void setImageMarginWidth(int imageMarginWidth) {
            mImageMarginWidth = imageMarginWidth;
        }

        public boolean hasDisclosureIndicator() {
            return mHasDisclosureIndicator;
        }

        public void setHasDisclosureIndicator(boolean hasDisclosureIndicator) {
            mHasDisclosureIndicator = hasDisclosureIndicator;
        }

        public String getDisclosureIndicatorImage() {
            return mDisclosureIndicatorImage;
        }

        public void setDisclosureIndicatorImage(String disclosureIndicatorImage) {
            mDisclosureIndicatorImage = disclosureIndicatorImage;
        }
        
        public int getInterItemHeight() {
        	return mInterItemHeight;
        }
        public void setInterItemHeight(int interItemHeight) {
        	mInterItemHeight = interItemHeight;
        }

        /**
         * Compute cell height based on rowHeight specified in the block,
         * or compute value from font size of the block and number of lines to display per cell
         * @param block Block that has attributes
         * @return Cell height in pixels suitable for adding to lists/grids
         */
        private int getCellHeightWithBlock(TextListBlock block) {
            // A rowHeight of 0 means it is derived from the font instead.
            int height = block.getRowHeight();

            if (height == 0) { //rowHeight not specified
                int textHeight = Util.calculateFontHeight(block.getFontSpec());
                // Example: 2 lines of 20-pixel text scales 40 to screen density, and 4 is then
                // added for padding.
                int resHeight = AppResource.getInstance().getScaledDimension(block.getMaxLines() * textHeight);

                //Add some extra vertical space to the computed height
                height = resHeight + 4;
            }

            return height;
        }
    }

    protected String mRowBackgroundImg;
    protected GradientDrawable mFocusColor;
    protected GradientDrawable mSelectedColor;
    protected BitmapDrawable mRowBackgroundFocusDrawable;
    protected BitmapDrawable mRowBackgroundSelectedDrawable;
    protected ListCellConfig mConfig;
    protected TextListBlock mBlock;
    private AppViewControllerActivity mContext;
    private FontSpec mFontSpec;

    public ESArrayListAdapter(AppViewControllerActivity context) {
        mContext = context;
        mFontSpec = getFontSpec();
    }

    //Determine the background image of each row
    public ESArrayListAdapter(AppViewControllerActivity context, TextListBlock block) {
        this(context);
        mBlock = block;
        // The config is built here, before subclass fields are assigned. getSettings() in
        // ListCellConfig runs at this point.
        mConfig = new ListCellConfig(block);
        // The focus and selected variants are color-filtered copies of the row image. They are
        // built once per adapter and shared by all rows.
        if (mRowBackgroundFocusDrawable == null) {
            mRowBackgroundImg = block.getRowBackgroundImage();
            Bitmap b = AppImage.getImageWithPath(mRowBackgroundImg);
            if (b != null) {
                mRowBackgroundFocusDrawable =
                        new BitmapDrawable(mContext.getResources(), AppImage.getColorFilteredFocusBitmap(b));
                mRowBackgroundSelectedDrawable =
                        new BitmapDrawable(mContext.getResources(), AppImage.getColorFilteredSelectedBitmap(b));
            }
        }
    }

    public int getCount() {
        return getList().size();
    }

    public Object getItem(int position) {
        return getList().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ArrayListCell listCell;
        LayoutInflater li;
        // initUI runs only when a row is first inflated. Recycled rows keep the settings and
        // position they got then, and only updateDisplay refreshes their content.
        if (convertView == null) {
            li = LayoutInflater.from(mContext);
            listCell = (ArrayListCell) li.inflate(R.layout.textlist_layout, null);

            listCell.initUI(getSettings(), mConfig, mFontSpec, hasDisclosureIndicators(),
                    getDisclosureIndicatorImage(), getMaxLines(), position);
            setRowBackground(listCell);
        } else {
            listCell = (ArrayListCell) convertView;
        }

        // Runs for new and recycled rows alike, so per-position content must go through here.
        listCell.updateDisplay(getLeftImg(position), getLabelText(position), getRightImg(position), position);

        return listCell;
    }

    /**
     * Either use the user-defined background image or use the
     * focus/selected color drawables as background
     */
    private void setRowBackground(ViewGroup row) {
        // The normal-state bitmap is loaded again for each new row. Only the focus and selected
        // drawables are shared.
        if (mRowBackgroundFocusDrawable != null && mRowBackgroundImg != null) {
            Bitmap b = AppImage.getImageWithPath(mRowBackgroundImg);
            row.setBackgroundDrawable(
                    AppImage.getStateListDrawableNoRecycleImage(mContext,
                            new BitmapDrawable(mContext.getResources(), b),
                            mRowBackgroundFocusDrawable, mRowBackgroundSelectedDrawable));

        } else {
            // Color drawables are created lazily and reused for later rows.
            if (mFocusColor == null)
                mFocusColor = AppImage.getFocusColorDrawable();
            if (mSelectedColor == null)
                mSelectedColor = AppImage.getSelectedColorDrawable();
            row.setBackgroundDrawable(
                    AppImage.getStateListDrawableForList(mFocusColor, mSelectedColor));
        }
    }

    /**
     * Override when list supports an image in the label of a row
     */
    protected String getLeftImg(int position) {
        return null;
    }

    /**
     * Override when list supports an image in the label of a row
     */
    protected String getRightImg(int position) {
        return null;
    }

    protected abstract List getList();

    protected abstract boolean hasDisclosureIndicators();

    protected abstract String getDisclosureIndicatorImage();

    /**
     * The base returns null. ListCellConfig calls size() on the result, so subclasses built with a
     * block must return a list.
     */
    protected List<Setting> getSettings() {
        return null;
    }

    protected abstract FontSpec getFontSpec();

    /**
     * The text to display in the list label
     */
    protected abstract String getLabelText(int position);

    /**
     * Number of lines to display when wrapping text in the list label
     *
     * @return int which is maximum number of lines to use when wrapping the label text, or 0 for unspecified
     */
    protected int getMaxLines() {
        // 0 means unspecified. getCellHeightWithBlock multiplies by the block's own max lines, not
        // this value.
        return 0;
    }
}
