/*
 * Defines a versioned audio player block that reports type "audioPlayerV4.03". It overrides every
 * getter inherited from AudioBlock with the same logic. A change made in AudioBlock therefore does
 * not reach this class, and each edit must be made in both places to keep them alike.
 */
package com.elrevio.models.blocks;

import android.text.TextUtils;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.settings.MediaFilterSetting;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;

public class AudioPlayer_4_03Block extends AudioBlock {

    @Override
    public String getType() {
        return "audioPlayerV4.03";
    }

    @Override
    public Class getSettingClass() {
        return MediaFilterSetting.class;
    }

    @Override
    public String getReportingValue() {
        return expandKey("reportingValue");
    }

    @Override
    public String getSource() {
        return Util.blankIfNull(expandKey("source"));
    }

    @Override
    public String getControls() {
        return Util.blankIfNull(expandKey("controlStyle"));
    }

    @Override
    public boolean showControlsAll() {
        // The control-style checks are case-sensitive, except the "Volume" check below, which
        // ignores case.
        return getControls().equals("Normal");
    }

    @Override
    public boolean showControlsPlayPauseOnly() {
        return getControls().equals("Reduced");
    }

    @Override
    public boolean showControlsPlayOnly() {
        return getControls().equals("Play Only");
    }

    @Override
    public boolean showControlsVolume() {
        return getControls().equalsIgnoreCase("Volume");
    }

    @Override
    public boolean showControlsNone() {
        // A blank control style, such as an unset attribute, is treated the same as "None".
        return getControls().equals("") || getControls().equals("None");
    }

    @Override
    public DataSourcePath getTimedDataSource() {
        String ds = mAttributesMap.get("timedDatasource");
        // A missing or empty timedDatasource yields null, so callers must check for null before
        // using the path.
        return (TextUtils.isEmpty(ds)) ? null : new DataSourcePath(ds);
    }

    @Override
    public DataSourcePath getTimedInPt() {
        // A path is built even when timedInPoint is absent from the map.
        return new DataSourcePath(mAttributesMap.get("timedInPoint"));
    }

    @Override
    public String getFilterCol() {
        String filter = mAttributesMap.get("timedFilterColumn");
        // The raw, unexpanded attribute is parsed, and only its column is returned. The result is
        // null when the attribute is unset.
        return filter == null ? null : new DataSourcePath(filter).getColumn();
    }

    @Override
    public String getFilterValue() {
        return Util.blankIfNull(expandKey("timedFilterValue"));
    }

    @Override
    public String getFilterCol2() {
        // This follows the same rule as getFilterCol, applied to the second filter column
        // attribute.
        String filter = mAttributesMap.get("timedFilterColumn2");
        return filter == null ? null : new DataSourcePath(filter).getColumn();
    }

    @Override
    public boolean usesAkamai() {
        return Util.getBool(expandKey("akamaiUrlToken"));
    }

    @Override
    public int getProgressBGColor() {
        return Util.parseColor(expandKey("progressBarBackgroundColor"));
    }

    @Override
    public int getProgressColor() {
        return Util.parseColor(expandKey("progressBarColor"));
    }

    @Override
    public String getFilterValue2() {
        return Util.blankIfNull(expandKey("timedFilterValue2"));
    }

    @Override
    public int getPlayImgResId() {
        int id = 0;
        String play = Util.blankIfNull(expandKey("playImage"));
        id = AppImage.getResourceId(play);
        // Zero or negative lookups both come back as 0, which marks that no play image was found.
        if (id <= 0) {
            id = 0;
        }
        return id;
    }

    @Override
    public boolean playInBackground() {
        return Util.getBool(expandKey("playInBackground"));
    }

    @Override
    public boolean isGlobalTimeSync() {
        return Util.getBool(expandKey("globalTimeSync"));
    }

    @Override
    public boolean ignoreIrisMediaKeys() {
        return Util.getBool(expandKey("ignoreIrisMediaKeys"));
    }

}
