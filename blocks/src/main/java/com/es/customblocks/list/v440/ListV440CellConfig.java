/*
 * Works out a list row's pixel sizes once, from its block and settings: the cell height (the
 * block's row height, or one computed from font heights), the image height and margins, and the
 * left and right image widths, plus the disclosure indicator flag and image. ListV440Cell reads
 * these through getters while it builds and lays out its views.
 */
package com.es.customblocks.list.v440;

import com.elrevio.AppResource;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.ListSetting;
import com.elrevio.util.Util;

import java.util.LinkedList;

/**
 * Extended Design utility class to encapsulate Cell configuration logic
 * and layout dimension calculations.
 * 
 */

class ListV440CellConfig {
    private LinkedList<ListSetting> mSettings;
    private ListBlock mBlock;

    private int mCellHeight;
    private int mLeftImageWidth;
    private int mRightImageWidth;
    private int mInterItemHeight;
    private int mImageHeight;
    private int mImageMarginHeight;
    private int mImageMarginWidth;
    private boolean mHasDisclosureIndicator;
    private String mDisclosureIndicatorImage;
    
    
    public ListV440CellConfig(LinkedList<ListSetting> settings, ListBlock block) {
        mSettings = settings;
        mBlock = block;
        mHasDisclosureIndicator = mBlock.hasDisclosureIndicators();
        mDisclosureIndicatorImage = mBlock.getDisclosureIndicatorImage();
        // Without images on either side, the image height and margin are 0.
        boolean hasImages = (mBlock.hasLeftImages() || mBlock.hasRightImages());

        mCellHeight = getCellHeightWithBlock(mBlock);
        mInterItemHeight = mBlock.getInterItemHeight();
        mImageHeight = hasImages ? mBlock.getImageHeight() : 0;
        mImageMarginHeight = hasImages ? mBlock.getImageMargin() : 0;
        // The horizontal margin keeps the block's margin even when the vertical margin is changed
        // below to center the image.
        mImageMarginWidth = mImageMarginHeight;

        if(mCellHeight != 0) {
            // if height is set, calculate image width and height
            if(hasImages) {
                // Example: cell height 80 and margin 5 with no image height give an image height
                // of 70.
                if(mImageHeight == 0) {
                    // no image height defined
                    mImageHeight = mCellHeight - mImageMarginHeight*2;                        
                } else {
                    // image height defined
                    if (mCellHeight < mImageHeight + mImageMarginHeight * 2) {
                        // image height too big
                        // adjust image height to fit available height
                        mImageHeight = Math.min(mCellHeight, mImageHeight);
                    }
                    // center image vertically
                    mImageMarginHeight = (mCellHeight - mImageHeight) / 2;
                }
            }            
        } else {
            // no height set
            // calculate image width and image height and compute cell height
            if(hasImages) {
                // Example: image height 40 and margin 5 with a cell height of 0 grow the cell to
                // 40 + 5 * 2 = 50.
                if(mImageHeight == 0) {
                    // no image height defined
                    mImageHeight = mCellHeight - mImageMarginHeight*2;                        
                } else {
                    // image height defined
                    if (mCellHeight < mImageHeight + mImageMarginHeight * 2) {
                        // image height too big
                        // auto-compute cell height to fit all content
                        mCellHeight = mImageHeight + mImageMarginHeight * 2;
                    } else {
                        // center image vertically
                        mImageMarginHeight = (mCellHeight - mImageHeight) / 2;
                    }
                }
            }
        }
        // A width of 0 falls back to the image height, giving a square image.
        if(mBlock.hasLeftImages()) {
            mLeftImageWidth = mBlock.getLeftImageWidth() != 0 ?
                              mBlock.getLeftImageWidth() : mImageHeight;            
        }
        if(mBlock.hasRightImages()) {
            mRightImageWidth = mBlock.getRightImageWidth() != 0 ?
                               mBlock.getRightImageWidth() : mImageHeight;            
        }
    }
    
    public int getCellHeight() {
        return mCellHeight;
    }

    public int getImageHeight() {
        return mImageHeight;
    }
    
    public int getLeftImageWidth() {
        return mLeftImageWidth;
    }

    public int getRightImageWidth() {
        return mRightImageWidth;
    }

    public int getImageMarginHeight() {
        return mImageMarginHeight;
    }

    public int getImageMarginWidth() {
        return mImageMarginWidth;
    }

    public boolean hasDisclosureIndicator() {
        return mHasDisclosureIndicator;
    }
    
    public String getDisclosureIndicatorImage() {
        return mDisclosureIndicatorImage;
    }

    public int getInterItemHeight() {
        return mInterItemHeight;
    }
  
    /**
     * A non-zero row height is used as is. Otherwise each setting adds its font height times its
     * max lines, the sum is scaled, and one inter-item gap is added per setting plus one more: two
     * settings of font height 20 with 1 and 2 lines give 60 before scaling, plus 3 * 4 = 12 for a
     * gap of 4.
     */
    private int getCellHeightWithBlock(ListBlock block) {

        int height = block.getRowHeight();
        if(height == 0) {
            for (ListSetting setting : mSettings) {
                FontSpec fontSpec = setting.getFontSpec();
                int fontHeight = Util.calculateFontHeight(fontSpec);
                height += fontHeight * setting.getMaxLines();
            }
            height = AppResource.getInstance().getScaledDimension(height) +
                    (block.getSettings().size() + 1) * block.getInterItemHeight();
        }
        return height;
    }
    
}
