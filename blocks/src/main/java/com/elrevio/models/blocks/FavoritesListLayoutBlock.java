/*
 * Reads the settings of a reorderable favorites list from the block's attributes. Each getter
 * expands one key through expandKey and turns it into a color, a scaled size, a flag, a
 * remove-mode constant or a blank-safe string for the list view.
 */
package com.elrevio.models.blocks;

import com.elrevio.AppResource;
import com.elrevio.models.other.settings.FavoritesListLayoutSetting;
import com.elrevio.util.Util;
import com.elrevio.views.TouchListView;

public class FavoritesListLayoutBlock extends ListBlock {

    @Override
    public String getType() {
        return "favoritesList3";
    }
    @Override
    public Class getSettingClass() {
        return FavoritesListLayoutSetting.class;
    }

    @Override
    public int getRowSeparatorColor() {
        return Util.parseColor(expandKey("rowSeparatorColor"));
    }
    public String getEmptyBlock() {
        return Util.blankIfNull(expandKey("emptyBlock"));
    }
    public String getDialogText(){
        return Util.blankIfNull(expandKey("deleteDialogText"));
    }
    public boolean showsDialog(){
        // True only when deleteDialogText expands to a non-empty string, so it agrees with whether
        // getDialogText returns anything.
        return !Util.blankIfNull(expandKey("deleteDialogText")).isEmpty();
    }
    public String getSortColumn() {
        return Util.blankIfNull(expandKey("sortColumns"));
    }
    @Override
    public int getRowHeight() {
        int rowHeight = Util.zeroIfNotValid(expandKey("rowHeight"));
        // A missing or invalid rowHeight becomes 0 and is returned unscaled; a value such as "44"
        // is passed to the scaler as 44.
        if(rowHeight == 0)
            return 0;
        return AppResource.getInstance().getScaledDimension(rowHeight);
    }
    public String grabberImage() {
        return Util.blankIfNull(expandKey("disclosureIcon"));
    }
    public String deleteImage() {
        return Util.blankIfNull(expandKey("deleteIcon"));
    }
    public int getBackgroundColor() {
        return Util.parseColor(expandKey("grabberBackgroundColor"));
    }

    public int getRemoveMode() {
        String mode = Util.blankIfNull(expandKey("removeMode"));
        // Matching is exact and case-sensitive, and anything unmatched falls back to fling; for
        // example "SlideLeft" or a blank value both give TouchListView.fling.
        return mode.equals("none") ?  TouchListView.none :
                mode.equals("fling") ? TouchListView.fling :
                        mode.equals("slide") ? TouchListView.slide :
                                mode.equals("slideRight") ? TouchListView.slideRight :
                                        mode.equals("slideLeft") ? TouchListView.slideLeft :
                                                TouchListView.fling ;
    }
    public boolean canRefresh(){
        return Util.getBool(expandKey("canRefresh"));
    }

}
