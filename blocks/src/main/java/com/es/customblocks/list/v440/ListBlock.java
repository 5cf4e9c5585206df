/*
 * Supplies the settings of the listV440 block by reading string attributes from the inherited
 * mAttributesMap, mostly through the inherited expandKey, and converting them for the list view.
 * Sizes pass through Util.zeroIfNotValid and then AppResource scaling, colors go through
 * Util.parseColor, flags through Util.getBool, and optional strings are turned from null into
 * blank. The has.../...Exists checks read the raw map, while the matching getters return the
 * expanded value. Several numeric settings fall back to a fixed default when the attribute yields
 * zero. The class holds no state of its own beyond the inherited map.
 */
package com.es.customblocks.list.v440;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.ListSetting;
import com.elrevio.util.Util;

import java.util.ArrayList;

public class ListBlock extends com.elrevio.models.blocks.ListBlock {
	
	/**
	 * Defaults used by getLeftRightThreshold and getUpDownThreshold when the matching attribute
	 * yields zero; both axes share the same value.
	 */
	private static final float LEFTRIGHT_SCROLL_THRESHOLD=130;
	private static final float UPDOWN_SCROLL_THRESHOLD=130;

    @Override
    public String getType() {
        return "listV440";
    }
	
	@Override
	public Class getSettingClass() {
		return ListSetting.class;
	}

    @Override
    public DataSourcePath getFeed() {
    	// Built from the raw dataSource attribute without expandKey, and the same raw value is
    	// also appended in getDataSourcePaths.
    	return new DataSourcePath(mAttributesMap.get("dataSource"));
    }

    @Override
	public int getRowHeight() {
    	// A height that becomes 0 is returned as 0 without scaling, so callers see 0 as unset; any
    	// other value is passed to getScaledDimension.
    	int rowHeight= Util.zeroIfNotValid(expandKey("rowHeight"));
		return rowHeight==0?0: AppResource.getInstance().getScaledDimension(rowHeight);
	}
	    
    @Override
	public String getRowBackgroundImage() {
		return expandKey("rowBackgroundImage");
	}
	
    @Override
	public String getRowBackgroundImageCrop() {
		return expandKey("rowBackgroundImageCrop");
	}	
	
    @Override
	public String getRowBackgroundImageGravity() {
		return expandKey("rowBackgroundImageGravity");
	}	
	
    @Override
	public int getRowSeparatorColor() {
		return Util.parseColor(expandKey("rowSeparatorColor"));
	}
	
    /**
     * Unlike row, image and item block heights, inter-item height and image margin are returned
     * unscaled.
     */
    @Override
	public int getInterItemHeight(){
		return Util.zeroIfNotValid(expandKey("interItemHeight"));
	}

    @Override
	public int getImageHeight() {
		return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("imageHeight")));
	}

    @Override
	public int getImageMargin(){
		return Util.zeroIfNotValid(expandKey("imageMargin"));
	}

    @Override
	public boolean hasLeftOverlayImage() {
		// Tests the raw attribute, not the expandKey result that getLeftOverlayImage returns.
		return !TextUtils.isEmpty(mAttributesMap.get("leftOverlayImage"));
	}
	
    @Override
	public String getLeftOverlayImage() {
		return Util.blankIfNull(expandKey("leftOverlayImage"));
	}
	
    @Override
	public String getLeftOverlayImageCrop() {
		return expandKey("leftOverlayImageCrop");
	}
	
    @Override
	public String getLeftOverlayImageGravity() {
		return expandKey("leftOverlayImageGravity");
	}
	
    @Override
	public String getLeftImage() {
		return Util.blankIfNull(expandKey("leftImage"));
	}
	
    @Override
	public String getLeftImageCrop() {
		return expandKey("leftImageCrop");
	}
	
    @Override
	public String getLeftImageGravity() {
		return expandKey("leftImageGravity");
	}

    @Override
	public String getLeftLoadingImage() {
		return Util.blankIfNull(expandKey("leftLoadingImage"));
	}
	
    @Override
	public String getLeftLoadingImageCrop() {
		return expandKey("leftLoadingImageCrop");
	}
	
    @Override
	public String getLeftLoadingImageGravity() {
		return expandKey("leftLoadingImageGravity");
	}

    @Override
	public String getLeftPlaceHolderImage() {
		return Util.blankIfNull(expandKey("leftPlaceholderImage"));
	}
	
    @Override
	public String getLeftPlaceholderImageCrop() {
		return expandKey("leftPlaceholderImageCrop");
	}
	
    @Override
	public String getLeftPlaceholderImageGravity() {
		return expandKey("leftPlaceholderImageGravity");
	}


    @Override
	public int getLeftImageWidth() {
		return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("leftImageWidth")));
	}

    @Override
	public String getRightImage() {
		return Util.blankIfNull(expandKey("rightImage"));
	}
	
    @Override
	public String getRightImageCrop() {
		return expandKey("rightImageCrop");
	}
	
    @Override
	public String getRightImageGravity() {
		return expandKey("rightImageGravity");
	}

    @Override
	public String getRightLoadingImage() {
		return Util.blankIfNull(expandKey("rightLoadingImage"));
	}
	
    @Override
	public String getRightLoadingImageCrop() {
		return expandKey("rightLoadingImageCrop");
	}
	
    @Override
	public String getRightLoadingImageGravity() {
		return expandKey("rightLoadingImageGravity");
	}

    @Override
	public int getRowVisitedBackgroundColor() {
		// An empty expanded value gives 0 instead of being parsed; for a non-empty value the key
		// is expanded a second time for parsing.
		return TextUtils.isEmpty(expandKey("rowVisitedBackgroundColor"))?0:Util.parseColor(expandKey("rowVisitedBackgroundColor"));
	}
	
    @Override
	public int getRightImageWidth() {
		return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("rightImageWidth")));
	}

    @Override
	public boolean hasLeftImages() {
		// Only leftImage counts; the left loading and placeholder images do not make this true on
		// their own.
		return Util.blankIfNull(mAttributesMap.get("leftImage")).length()>0;
	}

    @Override
	public boolean hasRightImages() {
		return Util.blankIfNull(mAttributesMap.get("rightImage")).length()>0;
	}

    @Override
	public boolean hasDisclosureIndicators() {
		return Util.getBool(expandKey("disclosureIndicators"));
	}
	
	public boolean getLoadImagesDuringScroll(){
		return Util.getBool(expandKey("loadImagesDuringScroll"));
	}
	
    @Override
	public String getDisclosureIndicatorImage() {
		return Util.blankIfNull(expandKey("disclosureIndicatorImage"));
	}

    @Override
	public String getDisclosureIndicatorImageCrop(){
		return Util.blankIfNull(expandKey("disclosureIndicatorImageCrop"));
	}
	
    @Override
	public String getDisclosureIndicatorImageGravity(){
		return Util.blankIfNull(expandKey("disclosureIndicatorImageGravity"));
	}

    @Override
	public String getEmptyResultText() {
		return Util.blankIfNull(expandKey("emptyResultText"));
	}
	
    @Override
	public FontSpec getEmptyResultFontSpec() {
    	String font = (expandKey("emptyResultFont"));
		// A null font gives a null spec, so callers must check before using it; an empty string
		// still produces a FontSpec.
		return (font!=null)?new FontSpec(font):null;
	}
    
    @Override
	public ArrayList<String> getDataSourcePaths() {
		// Extends the superclass list with the raw dataSource value as mAttributesMap returns it,
		// added even when the attribute is missing.
		ArrayList<String> paths= super.getDataSourcePaths();
		paths.add(mAttributesMap.get("dataSource"));
		return paths;
	}

    @Override
	public boolean topItemBlockExists() {
		return !TextUtils.isEmpty(mAttributesMap.get("topItemBlock"));
	}

    @Override
	public String getTopItemBlockId() {
		return expandKey("topItemBlock");
	}

    @Override
	public int getTopItemBlockHeight() {
		return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("topItemBlockHeight")));
	}

    @Override
	public boolean bottomItemBlockExists() {
		return !TextUtils.isEmpty(mAttributesMap.get("bottomItemBlock"));
	}

	public boolean isInsideItemBlockDefined(){
		return !TextUtils.isEmpty(mAttributesMap.get("insideItemBlock"));
	}

    @Override
	public String getBottomItemBlockId() {
		return expandKey("bottomItemBlock");
	}

	public String getInsideItemBlockId() {
		return expandKey("insideItemBlock");
	}

    @Override
	public int getBottomItemBlockHeight() {
		return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("bottomItemBlockHeight")));
	}

	public int getInsideItemBlockHeight(){
		return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("insideItemBlockHeight")));
	}

	public int getInsideItemBlockInterval(){
		int retVal=Util.zeroIfNotValid(expandKey("insideItemBlockInterval"));
		// An interval that comes out as 0 is replaced by 9999.
		if (retVal==0) retVal=9999;
		return retVal;
	}

    @Override
	public boolean isAnchorToBottom(){
		return Util.getBool(expandKey("anchorToBottom"));
	}


	@Override
	public String getMoreItemImage() {
		return expandKey("moreItemImage");
	}

	@Override
	public String getMoreItemImageCrop() {
		return expandKey("moreItemImageCrop");
	}

	@Override
	public String getMoreItemImageGravity() {
		return expandKey("moreItemImageGravity");
	}

	public ColorDrawable getRowBackgroundColorDrawable() {
		// A color of 0, which is fully transparent, yields null instead of a drawable; the
		// inherited getRowBackgroundColor is called twice.
		return getRowBackgroundColor()!=0?new ColorDrawable(getRowBackgroundColor()):null;
	}

	@Override
	public String getReloadImage() {
		// Always null for this block type, whatever the attributes hold.
		return null;
	}

	@Override
	public int getReloadTextColor() {
		return Util.parseColor(expandKey("reloadTextColor"));
	}

	public float getLeftRightThreshold(){
		// With an attribute of "80" this returns 80; with a missing or zero value it returns 130
		// from LEFTRIGHT_SCROLL_THRESHOLD.
		float ret=Util.zeroFloatIfNotValid(expandKey("leftRightThreshold"));
		if (ret==0) ret=LEFTRIGHT_SCROLL_THRESHOLD;
		return ret;
	}

	public float getUpDownThreshold(){
		// Same fallback rule as getLeftRightThreshold, using UPDOWN_SCROLL_THRESHOLD.
		float ret=Util.zeroFloatIfNotValid(expandKey("upDownThreshold"));
		if (ret==0) ret=UPDOWN_SCROLL_THRESHOLD;
		return ret;
	}

	@Override
	public String getHightlistedBackgroundColorHEX(){
		// Returns the expanded string itself, with null turned into empty; nothing is parsed here.
		String color=expandKey("highlightedBackgroundColor");
		if (color==null || color.length()==0) color="";
		return color;
	}

	@Override
	public int getHightlightedBackgroundColor() {
		// Reads the same key as the HEX getter but parses it; a blank value gives 0 without
		// calling parseColor.
		String color=Util.blankIfNull(expandKey("highlightedBackgroundColor"));
		return color.length()!=0?Util.parseColor(color):0;
	}

}
