/*
 * Describes an image block with image, overlay, loading and placeholder sources, their crop and
 * gravity values, and an optional caption. Caption text and styling are delegated to a
 * TextComponentPojo built over the same attribute map. The map constructor and setAttributes both
 * rebuild it through init, so the caption follows the current attributes. The no-argument
 * constructor builds no caption, so setAttributes must run before any caption getter.
 */
package com.elrevio.models.blocks;

import android.text.TextUtils;

import com.elrevio.models.blocks.pojo.TextComponentPojo;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Util;

import java.util.HashMap;

public class ImageBlock extends Block {
  /**
   * Null until init runs from the map constructor or from setAttributes.
   */
  private TextComponentPojo caption;

    public ImageBlock(){}
    public ImageBlock(HashMap<String, String> attributesMap){
        super(attributesMap);
        // init runs after the super call, so the caption is built over the attribute map now in
        // place.
        init();
    }

    @Override
    public void setAttributes(HashMap<String, String> attributesMap) {
        super.setAttributes(attributesMap);
        init();
    }
    private void init(){
        // The caption reads from the block's own map; each setter below is given the name of the
        // caption attribute it should use.
        caption = new TextComponentPojo(mAttributesMap);
        caption.setText("caption");
        caption.setBackgroundColor("captionBackgroundColor");
        caption.setBorderColor("captionBorderColor");
        caption.setBorderWidth("captionBorderWidth");
        caption.setCornerRadius("captionCornerRadius");
        caption.setFont("captionFont");
        caption.setHorizonalInset("captionHorizontalInset");
        caption.setHorizontalAlignment("captionHorizontalAlignment");
        caption.setNumOfLines("captionNumberOfLines");
	}
    @Override
    public String getType() {
        return "image";
    }
    @Override
    public Class getSettingClass() {
        return null;
    }

    public String getImageSource(String position) {
        // Uses the position-aware expandKey, so the source can differ per position.
        return expandKey("imageSource",position);
    }
    public String getImageSourceCrop() {
        return expandKey("imageSourceCrop");
    }
    public String getImageSourceGravity() {
        return expandKey("imageSourceGravity");
    }
    public String getLoadingImage() {
        return expandKey("loadingImage");
    }
    public boolean hasOverlayImage() {
        // Tests the raw attribute, so an overlay whose template expands to blank still counts as
        // present.
        return !TextUtils.isEmpty(mAttributesMap.get("overlayImage"));
    }
    public String getOverlayImage() {
        return Util.blankIfNull(expandKey("overlayImage"));
    }
    public String getOverlayImageCrop() {
        return expandKey("overlayImageCrop");
    }
    public String getOverlayImageGravity() {
        return expandKey("overlayImageGravity");
    }

    public boolean hasCaptions() {
        String caption = mAttributesMap.get("caption");
        // Needs a non-empty raw caption and a position that is not exactly "None"; the check is
        // case-sensitive, so "none" still shows the caption.
        return caption != null && caption.length() != 0 && !"None".equals(getCaptionPosition());
    }
    public String getCaption(String currentPosition) {
        return caption.getText(currentPosition);
    }
    public boolean isCaptionBottom() {
        // The comparison ignores case; a blank position is treated as not bottom.
        return getCaptionPosition().equalsIgnoreCase("bottom");
    }
    public String getCaptionPosition() {
        return Util.blankIfNull(expandKey("captionPosition"));
    }
    public int getCaptionHorizontalAlignment(){
        return caption.getHorizontalAlignment();
    }
    public FontSpec getCaptionFontSpec(){
    	return caption.getFontSpec();
    }
    public int getCaptionBorderColor(){
        return caption.getBorderColor();
    }
    public int getCaptionBorderWidth(){
        return caption.getBorderWidth();
    }
    public int getCaptionBackgroundColor(){
        return caption.getBackgroundColor();
    }
    public int getCaptionCornerRadius(){
        return caption.getCornerRadius();
    }
    public int getCaptionNumberOfLines(){
        return caption.getNumOfLines();
    }
    public int getCaptionHorizontalInset(){
        return caption.getHorizontalInset();
    }
    public String getPlaceHolderImage() {
    	return expandKey("placeholderImage");
    }
    public String getPlaceHolderImageCrop() {
    	return Util.blankIfNull(expandKey("placeHolderImageCrop"));
    }
    public String getPlaceHolderImageGravity() {
    	return Util.blankIfNull(expandKey("placeHolderImageGravity"));
    }
}
