/*
 * Describes a timeline block. It reports the type tag "timeline" and the TimelineSetting class,
 * and reads its layout and styling attributes by key through the inherited expandKey. Each getter
 * converts the expanded string on every call and caches nothing, so a changed attribute shows up
 * on the next call.
 */
package com.elrevio.models.blocks;

import com.elrevio.AppResource;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.settings.TimelineSetting;
import com.elrevio.util.Util;

public class TimelineBlock extends Block
{
    @Override
    public String getType()
    {
        return "timeline";
    }

    @Override
    public Class getSettingClass()
    {
        return TimelineSetting.class;
    }

    /**
     * Margins parse the expanded text to an int before passing it to AppResource's
     * getScaledDimension. The year and tick getters below are returned unscaled.
     */
    public int getInnerMarginLeft() { return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginLeft"))); }
    public int getInnerMarginRight() { return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginRight"))); }
    public DataSourcePath getDataSource() { return new DataSourcePath(expandKey("dataSource")); }
    public String getEventMarker() { return Util.blankIfNull(expandKey("eventMarker")); }
    public String getEventRangeMarkerGravity() { return Util.blankIfNull(expandKey("eventRangeMarkerGravity")); }
    public String getEventMarkerCrop() { return Util.blankIfNull(expandKey("eventRangeMarkerCrop")); }
    public String getEventRangeMarker() { return Util.blankIfNull(expandKey("eventRangeMarker")); }
    /**
     * The years first turn a null expansion into blank text, then parse it with zeroIfNotValid.
     */
    public int getStartYear() { return Util.zeroIfNotValid(Util.blankIfNull(expandKey("startYear"))); }
    public int getEndYear() { return Util.zeroIfNotValid(Util.blankIfNull(expandKey("endYear"))); }
    public int getMajorTickInterval() { return Util.zeroIfNotValid(expandKey("majorTickInterval")); }
    public int getMajorTickColor() { return Util.parseColor(expandKey("majorTickColor")); }
    public String getTimeLabelFont() { return Util.blankIfNull(expandKey("timeLabelFont")); }
    public String getTimeLabelPosition() { return Util.blankIfNull(expandKey("timeLabelPosition")); }

}
