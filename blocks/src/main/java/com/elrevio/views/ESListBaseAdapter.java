/*
 * Supplies a list view with row views whose layout and text come from a list block's settings.
 * Rows are backed by either a plain string list or a set of query results. getView reuses or
 * creates a ListBaseCell, then fills it through updateDisplay for the given position. One
 * ListBaseCellConfig per adapter turns the block's settings into pixel sizes, and every cell reads
 * that config. The first cell built works out the width left for text and stores it in the
 * adapter, and every later cell reuses it for ellipsizing.
 */
package com.elrevio.views;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.blocks.ListBlockBase;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;

import java.util.ArrayList;

public class ESListBaseAdapter extends BaseAdapter {
    /**
     * Used as the Android context for every view and cell this adapter creates.
     */
    private AppViewControllerActivity mContext;
    /**
     * Only one data source is used at a time; when mItems is non-null it wins in getCount, getItem
     * and updateDisplay, and this field is then ignored.
     */
    private QueryResults mQueryResults;
    private ArrayList<String> mItems;
    private ListBlockBase mBlock;
    /**
     * Set by each public constructor and shared by every cell, so all rows get the same sizes.
     */
    private ListBaseCellConfig mConfig;
    /**
     * When null, the headline falls back to the block's fixed headline text, or to empty text if
     * that is empty too.
     */
    private String mHeadlineColumn;
    /**
     * -1 means not yet computed; the first createUI call sets it, and it then stays fixed for the
     * adapter's life.
     */
    private int mTextWidth = -1;

    /**
     * Passed into each cell's state-list background for focused and selected states.
     */
    protected GradientDrawable mFocusColor, mSelectedColor;

    /**
     * mBlock must be assigned before any ListBaseCellConfig is built, because that constructor
     * reads mBlock; this is why every public constructor chains here first.
     */
    private ESListBaseAdapter(AppViewControllerActivity context, ListBlockBase block) {
        mContext = context;
        mBlock = block;
        mFocusColor = AppImage.getFocusColorDrawable();
        mSelectedColor = AppImage.getSelectedColorDrawable();
    }

    /**
     * A string-list source gets a single-line config, so no subhead height is added when the cell
     * height is derived.
     */
    public ESListBaseAdapter(AppViewControllerActivity context, ListBlockBase block,
                             ArrayList<String> items) {
        this(context, block);
        mItems = items;
        mConfig = new ListBaseCellConfig(true);
    }

    /**
     * A query source gets a two-line config, so the subhead height counts toward the derived cell
     * height.
     */
    public ESListBaseAdapter(AppViewControllerActivity context, ListBlockBase block,
                             QueryResults queryResults) {
        this(context, block);
        mQueryResults = queryResults;
        mConfig = new ListBaseCellConfig();
    }

    /**
     * The two-line config built by the chained constructor is replaced by a single-line one. Its
     * headline font is then switched to the block's general font spec. The headline height was
     * already computed from the block's headline font spec and is not recomputed after this swap.
     */
    public ESListBaseAdapter(AppViewControllerActivity context, ListBlockBase block,
                             QueryResults queryResults, String headlineColumn) {
        this(context, block, queryResults);
        mHeadlineColumn = headlineColumn;
        mConfig = new ListBaseCellConfig(true);
        mConfig.setHeadlineFontSpec(block.getFontSpec());
    }

    @Override
    public int getCount() {
        // When mItems is null, mQueryResults must be non-null or this throws.
        return (mItems != null) ? mItems.size() : mQueryResults.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns a String for list sources and a row object for query sources, so callers must
        // know which source is in use.
        return (mItems != null) ? mItems.get(position) :
            mQueryResults.getRowAtIndex(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so the same id can point to a different row after refresh.
        return position;
    }

    @Override
    public View getView(int position, View currentView, ViewGroup parent) {
        ListBaseCell listCell;

        // A recycled view is assumed to be a ListBaseCell from this adapter, otherwise the cast
        // throws. The cell's child views are built once in its constructor, and recycling only
        // updates their content.
        if (currentView == null) {
            listCell = new ListBaseCell();
        } else {
            listCell = (ListBaseCell) currentView;
        }

        listCell.updateDisplay(position);

        return listCell;
    }

    /**
     * Neither refresh method rebuilds mConfig or calls notifyDataSetChanged.
     */
    public void refresh(QueryResults queryResults, String headlineColumn) {
        refresh(queryResults);
        mHeadlineColumn = headlineColumn;
    }

    public void refresh(QueryResults queryResults) {
        mQueryResults = queryResults;
    }

    /**
     * Turns the block's sizes into cell height, image size, margins and image widths once, when
     * the adapter is constructed.
     */
    private class ListBaseCellConfig {
        private boolean mHasDisclosureIndicator;
        private String mDisclosureIndicatorImage;
        /**
         * A block height of 0 means the height is derived from the text heights.
         */
        private int mCellHeight;
        private int mHeadlineHeight;
        private int mSubHeadHeight;
        private int mImageHeight, mImageMarginHeight, mImageMarginWidth;
        private int mLeftImageWidth;
        private int mRightImageWidth;
        private ListBlockBase listBlock;
        private FontSpec mHeadlineFontSpec, mSubHeadlineFontSpec;

        public ListBaseCellConfig() {
            this(false);
        }

        /**
         * With a fixed cell height of 60, image 50 and margin 10, 60 < 70, so the image stays
         * min(60,50)=50 and the vertical margin is re-centred to (60-50)/2=5. With image height 0,
         * the image becomes 60-2*10=40. With a derived height, headline 20*1 plus subhead 16*1
         * plus 12 gives 48. An image of 40 with margin 8 then needs 56, so the cell grows to 56.
         * An image of 30 with margin 5 fits, so the margin becomes (48-30)/2=9. Only the vertical
         * margin is re-centred; the horizontal margin keeps the block value.
         */
        public ListBaseCellConfig(boolean isSingleLine) {
            boolean hasImages;
            listBlock = mBlock;

            mHasDisclosureIndicator = listBlock.hasDisclosureIndicators();
            mDisclosureIndicatorImage = listBlock.getDisclosureIndicatorImage();

            mHeadlineFontSpec = listBlock.getHeadlineFontSpec();
            mSubHeadlineFontSpec = listBlock.getSubHeadFontSpec();

            hasImages = (listBlock.hasLeftImages() || listBlock.hasRightImages());
            // Set cell height and image height & margins
            mCellHeight = listBlock.getListItemHeight();
            mImageHeight = hasImages ? listBlock.getImageHeight() : 0;
            mImageMarginHeight = mImageMarginWidth = hasImages ? listBlock.getImageMargin() : 0;

            // Set minimum headline & subhead cell height
            mHeadlineHeight = Util.calculateFontHeight(mHeadlineFontSpec)
                              * listBlock.getHeadlineMaximumLines();
            // On single-line configs mSubHeadHeight stays 0.
            if (!isSingleLine) {
                mSubHeadHeight = Util.calculateFontHeight(mSubHeadlineFontSpec)
                                 * listBlock.getSubHeadMaximumLines();
            }

            if (mCellHeight != 0) {
                if (hasImages) {
                    if (mImageHeight != 0) {
                        if (mCellHeight < mImageHeight + (mImageMarginHeight * 2)) {
                            // There wouldn't be enough room for the margins,
                            // so fit the image in the cell
                            mImageHeight = Math.min(mCellHeight, mImageHeight);
                        }

                        mImageMarginHeight = (mCellHeight - mImageHeight) / 2;
                    } else {
                        // User wants margins of (imageMargin), so set the height
                        //   to fit within the cell height AFTER margins
                        mImageHeight = mCellHeight - (mImageMarginHeight * 2);
                    }
                }
            } else {
                // The 12 is fixed extra height added on top of the summed text heights.
                mCellHeight = mHeadlineHeight + mSubHeadHeight + 12;
                if (hasImages) {
                    if (mImageHeight != 0) {
                        // specified an image size
                        if (mCellHeight < mImageHeight + (mImageMarginHeight * 2)) {
                            // There wouldn't be enough room for the margins
                            mCellHeight = mImageHeight + (mImageMarginHeight * 2);
                        } else {
                            mImageMarginHeight = (mCellHeight - mImageHeight) / 2;
                        }
                    } else {
                        // User wants margins of (imageMargin), so set the height
                        //   to fit within the cell height AFTER margins
                        mImageHeight = mCellHeight - (mImageMarginHeight * 2);
                    }
                }
            }

            if (listBlock.hasLeftImages()) {
                // A left width of 0 makes the image square, using the final image height.
                mLeftImageWidth = (listBlock.getLeftImageWidth() != 0)
                                  ? listBlock.getLeftImageWidth() : mImageHeight;
            }

            if (listBlock.hasRightImages()) {
                // Same square fallback as the left image.
                mRightImageWidth = (listBlock.getRightImageWidth() != 0)
                                   ? listBlock.getRightImageWidth() : mImageHeight;
            }
        }

        public int getCellHeight() {
            return mCellHeight;
        }

        /**
         * Setters store the value only; values derived from it, such as the centred margin, are
         * not recomputed.
         */
        public void setCellHeight(int cellHeight) {
            this.mCellHeight = cellHeight;
        }

        public int getImageHeight() {
            return mImageHeight;
        }

        public void setImageHeight(int imageHeight) {
            this.mImageHeight = imageHeight;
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
            this.mImageMarginHeight = imageMarginHeight;
        }

        public int getImageMarginWidth() {
            return mImageMarginWidth;
        }

        public void setImageMarginWidth(int imageMarginWidth) {
            this.mImageMarginWidth = imageMarginWidth;
        }

        public int getHeadlineHeight() {
            return mHeadlineHeight;
        }

        public void setHeadlineHeight(int headlineHeight) {
            this.mHeadlineHeight = headlineHeight;
        }

        public int getSubHeadHeight() {
            return mSubHeadHeight;
        }

        public void setSubHeadHeight(int subHeadHeight) {
            this.mSubHeadHeight = subHeadHeight;
        }

        public boolean hasDisclosureIndicator() {
            return mHasDisclosureIndicator;
        }

        public void setHasDisclosureIndicator(boolean hasDisclosureIndicator) {
            this.mHasDisclosureIndicator = hasDisclosureIndicator;
        }

        public String getDisclosureIndicatorImage() {
            return mDisclosureIndicatorImage;
        }

        public void setDisclosureIndicatorImage(String disclosureIndicatorImage) {
            this.mDisclosureIndicatorImage = disclosureIndicatorImage;
        }

        public FontSpec getHeadlineFontSpec() {
            return mHeadlineFontSpec;
        }

        public void setHeadlineFontSpec(FontSpec headlineFontSpec) {
            this.mHeadlineFontSpec = headlineFontSpec;
        }

        public FontSpec getSubHeadlineFontSpec() {
            return mSubHeadlineFontSpec;
        }

        public void setSubHeadlineFontSpec(FontSpec subHeadlineFontSpec) {
            this.mSubHeadlineFontSpec = subHeadlineFontSpec;
        }
    }

    /**
     * One list row: a horizontal LinearLayout with an optional left image, a text area, an
     * optional right image and an optional disclosure indicator, added in that left-to-right
     * order.
     */
    public class ListBaseCell extends LinearLayout {
        private TextView mHeader;
        private TextView mSubHeader;
        private ESImageView mLeftImage;
        private ESImageView mRightImage;

        public ListBaseCell () {
            super(ESListBaseAdapter.this.mContext);
            // Two pixels of horizontal padding; the right side widens to 8 when a custom
            // disclosure image is added.
            setPadding(2, 0, 2, 0);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundDrawable(AppImage.getStateListDrawableForList(mFocusColor,
                                  mSelectedColor));
            createUI();
        }

        /**
         * tmpTextWidth collects the pixel width taken by the images and the indicator, but only
         * while mTextWidth is still -1. It starts at -1, so without a left image the total is one
         * less. Example: screen 480, left image 40 with margin 5 gives 50, plus 20 for the default
         * indicator gives 70, so the text width is 480-70-5=405.
         */
        private void createUI() {
            LinearLayout.LayoutParams lp;
            int tmpTextWidth = -1;

            ListBaseCellConfig config = mConfig;
            FontSpec headlineFontSpec = config.getHeadlineFontSpec();
            FontSpec subHeadlineFontSpec = config.getSubHeadlineFontSpec();

            // Left Image
            if (mBlock.hasLeftImages()) {
                mLeftImage = new ESImageView(mContext);

                mLeftImage.setCustomWidth(config.getLeftImageWidth());
                // The view's custom height is the full cell height, while its layout params below
                // use the image height.
                mLeftImage.setCustomHeight(config.getCellHeight());

                // getPlaceHolderImage must return non-null; an empty path loads no placeholder.
                if (mBlock.getPlaceHolderImage().length() > 0) {
                    mLeftImage.setLoadingImagePath(mBlock.getPlaceHolderImage(), "scale", null);
                } else {
                    mLeftImage.setLoadingImagePath(null, "scale", null);
                }

                lp = new LinearLayout.LayoutParams(config.getLeftImageWidth(),
                                                   config.getImageHeight());
                lp.setMargins(config.getImageMarginWidth(), config.getImageMarginHeight(),
                              config.getImageMarginWidth(), config.getImageMarginHeight());

                addView(mLeftImage, lp);
                if (mTextWidth == -1) {
                    // Both horizontal margins of the left image count toward the space that is not
                    // available for text.
                    tmpTextWidth = config.getLeftImageWidth() + (config.getImageMarginWidth() * 2);
                }
            }

            // Headline
            int maxLines;
            // A headline view exists for string-list rows, for a headline column, or when the
            // block has fixed headline text.
            if (mItems != null || mHeadlineColumn != null || mBlock.getHeadline().length() > 0) {
                mHeader = new TextView(mContext);

                maxLines = mBlock.getHeadlineMaximumLines();
                // up to 2 lines the view clips and ellipsizes the text,
                // above 2 the string is ellipsized in updateDisplay
                if (maxLines < 2) {
                    // Values of 0 or below also take this single-line path.
                    mHeader.setSingleLine();
                    mHeader.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    mHeader.setMaxLines(maxLines);
                    if (maxLines == 2) {
                        // exactly 2
                        mHeader.setEllipsize(TextUtils.TruncateAt.END);
                    } else {
                        // more than 2
                        mHeader.setEllipsize(null);
                    }
                }

                if (headlineFontSpec != null) {
                    mHeader.setTextSize(headlineFontSpec.getPointSize());
                    mHeader.setTypeface(headlineFontSpec.getTypeface(), headlineFontSpec.getStyle());
                    // A colour of 0 counts as unset and gives white, so fully transparent black
                    // can't be picked as a text colour.
                    mHeader.setTextColor((headlineFontSpec.getColor() == 0) ? Color.WHITE
                                         : headlineFontSpec.getColor());
                } else {
                    // Without a font spec, the default list style sets size, typeface and colour.
                    mHeader.setTextAppearance(mContext, R.style.Theme_ListBlockDefault);
                }
            }

            // Subheadline
            if (mBlock.getSubHead().length() > 0) {
                mSubHeader = new TextView(mContext);

                maxLines = mBlock.getSubHeadMaximumLines();
                // up to 2 lines the view clips and ellipsizes the text,
                // above 2 the string is ellipsized in updateDisplay
                if (maxLines < 2) {
                    mSubHeader.setSingleLine();
                    mSubHeader.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    mSubHeader.setMaxLines(maxLines);
                    if (maxLines == 2) {
                        // exactly 2
                        mSubHeader.setEllipsize(TextUtils.TruncateAt.END);
                    } else {
                        // more than 2
                        mSubHeader.setEllipsize(null);
                    }
                }
                if (subHeadlineFontSpec != null) {
                    mSubHeader.setTextSize(subHeadlineFontSpec.getPointSize());
                    mSubHeader.setTypeface(subHeadlineFontSpec.getTypeface(),
                                           subHeadlineFontSpec.getStyle());
                    mSubHeader.setTextColor((subHeadlineFontSpec.getColor() == 0) ? Color.WHITE
                                            : subHeadlineFontSpec.getColor());
                } else {
                    mSubHeader.setTextAppearance(mContext, R.style.Theme_ListBlockDefault);
                }
            }

            // Container for the Header and SubHead
            if (mHeader != null && mSubHeader != null) {
                LinearLayout headlineLayout = new LinearLayout(mContext);
                headlineLayout.setOrientation(LinearLayout.VERTICAL);
                headlineLayout.setGravity(Gravity.CENTER_VERTICAL);
                headlineLayout.addView(mHeader, new LinearLayout.LayoutParams(
                                           ViewGroup.LayoutParams.WRAP_CONTENT,
                                           ViewGroup.LayoutParams.WRAP_CONTENT));
                headlineLayout.addView(mSubHeader, new LinearLayout.LayoutParams(
                                           ViewGroup.LayoutParams.WRAP_CONTENT,
                                           ViewGroup.LayoutParams.WRAP_CONTENT));
                addView(headlineLayout,
                        new LinearLayout.LayoutParams(0, config.mCellHeight, 1.0f));
            } else if (mHeader != null) {
                mHeader.setGravity(Gravity.CENTER_VERTICAL);
                addView(mHeader, new LinearLayout.LayoutParams(0, config.mCellHeight, 1.0f));
            } else if (mSubHeader != null) {
                mSubHeader.setGravity(Gravity.CENTER_VERTICAL);
                addView(mSubHeader, new LinearLayout.LayoutParams(0, config.mCellHeight, 1.0f));
            }

            // Right Image
            if (mBlock.hasRightImages()) {
                mRightImage = new ESImageView(mContext);

                mRightImage.setCustomWidth(config.getRightImageWidth());
                mRightImage.setCustomHeight(config.getCellHeight());

                // Unlike the left image, the right image never gets a placeholder.
                mRightImage.setLoadingImagePath(null, "scale", null);
                lp = new LinearLayout.LayoutParams(config.getRightImageWidth(),
                                                   config.getImageHeight());
                lp.setMargins(config.getImageMarginWidth(), config.getImageMarginHeight(),
                              config.getImageMarginWidth(), config.getImageMarginHeight());
                addView(mRightImage, lp);
                if (mTextWidth == -1) {
                    // Adds the right image width and both of its horizontal margins to the space
                    // not available for text.
                    tmpTextWidth += config.getRightImageWidth()
                                    + (config.getImageMarginWidth() * 2);
                }
            }

            // Disclosure Image
            if (config.hasDisclosureIndicator()) {
                // The test reads the config's image path, but the image loaded below comes from
                // the block's current path.
                if (config.getDisclosureIndicatorImage().length() > 0) {
                    setPadding(2, 0, 8, 0);
                    ESImageView disclosureImage = new ESImageView(ESListBaseAdapter.this.mContext,
                            mBlock.getDisclosureIndicatorImage(), "scale", null);
                    addView(disclosureImage, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (mTextWidth == -1) {
                        // room taken by the disclosure image
                        tmpTextWidth += 45;
                    }
                } else {
                    Util.setDisclosureIndicator(mContext, this);
                    if (mTextWidth == -1) {
                        // room taken by the default disclosure indicator
                        tmpTextWidth += 20;
                    }
                }
            }

            // Width left for the text once images and indicator are placed
            if (mTextWidth == -1) {
                // Screen width comes from AppResource; the 5 is a fixed extra allowance. Since
                // every cell shares one config, the first cell's result is used for all.
                mTextWidth = AppResource.getInstance().getWidth() - tmpTextWidth - 5;
            }
        }

        /**
         * The query cursor is moved to this position first, so getCurrentRow reads this row;
         * afterwards the shared cursor stays on the last row shown.
         */
        public void updateDisplay(int position) {
            String headlineValue;
            String subHeadVal;

            if (mQueryResults != null) {
                mQueryResults.setCursorIndex(position);
            }

            if (mHeader != null) {
                // Headline priority: list item, then the headline column's value for this row,
                // then the block's fixed headline, then empty text.
                if (mItems != null) {
                    headlineValue = mItems.get(position);
                } else if (mHeadlineColumn != null) {
                    headlineValue = mQueryResults.getCurrentRow()
                                    .getObjectForKey(mHeadlineColumn);
                } else if (!mBlock.getHeadline().equals("")) {
                    headlineValue = mBlock.getHeadline();
                } else {
                    headlineValue = "";
                }
                // if it is less than 3, the string is clipped and ellipsized
                // by the setSingleLine or setMaxLines calls in createUI above
                // if it is greater than 2, the string is ellipsized here
                int maxLines = mBlock.getHeadlineMaximumLines();
                if (maxLines > 2) {
                    // Ellipsizing uses the shared mTextWidth, which createUI set when this cell
                    // was built.
                    headlineValue = Util.getEllipsizeString(mConfig.getHeadlineFontSpec(),
                                                            headlineValue, maxLines, mTextWidth);
                }

                mHeader.setText(headlineValue);
            }

            if (mSubHeader != null) {
                // With more than two lines, the subhead is ellipsized here just like the headline,
                // using the subhead font spec.
                subHeadVal = mBlock.getSubHead();
                // if it is less than 3, the string is clipped and ellipsized
                // by the setSingleLine or setMaxLines calls in createUI above
                // if it is greater than 2, the string is ellipsized here
                int maxLines = mBlock.getSubHeadMaximumLines();
                if (maxLines > 2) {
                    subHeadVal = Util.getEllipsizeString(mConfig.getSubHeadlineFontSpec(), subHeadVal,
                                                         maxLines, mTextWidth);
                }
                mSubHeader.setText(subHeadVal);
            }

            if (mLeftImage != null) {
                String leftImageStr = mBlock.getLeftImage();
                // The image path comes from the block, so each row shows the same left image.
                if (leftImageStr.length() > 0) {
                    mLeftImage.setLevel(1);
                    mLeftImage.setImagePathAndDisplay(leftImageStr, "scale", null);
                } else {
                    // With no path, the tag is cleared and level 1 is set, and no image load is
                    // started.
                    mLeftImage.setTag("");
                    mLeftImage.setLevel(1);
                }
            }

            if (mRightImage != null) {
                String rightImageStr = mBlock.getRightImage();
                if (rightImageStr.length() > 0) {
                    mRightImage.setLevel(1);
                    mRightImage.setImagePathAndDisplay(rightImageStr, "scale", null);
                } else {
                    mRightImage.setTag("");
                    // An empty right image gets level 2, while an empty left image gets level 1.
                    mRightImage.setLevel(2);
                }
            }
        }
    }
}
