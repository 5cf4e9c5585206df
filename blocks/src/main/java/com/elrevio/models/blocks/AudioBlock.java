/*
 * Defines an audio player block with type "audioPlayer" that uses MediaFilterSetting. It reads
 * playback, control-style, timed-data filter and progress-bar settings from expanded attributes.
 * The data source and filter column paths come from the raw attribute map, while filter values are
 * expanded.
 */
package com.elrevio.models.blocks;

import android.text.TextUtils;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.settings.MediaFilterSetting;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;

public class AudioBlock extends Block {

    @Override
    public String getType() {
        return "audioPlayer";
    }

    @Override
    public Class getSettingClass() {
        return MediaFilterSetting.class;
    }

    public String getReportingValue() {
        return expandKey("reportingValue");
    }

    public String getSource() {
        return Util.blankIfNull(expandKey("source"));
    }

    public String getControls() {
        return Util.blankIfNull(expandKey("controlStyle"));
    }

    /**
     * The control-style tests compare the same controlStyle string. All of them are case-sensitive
     * except showControlsVolume.
     */
    public boolean showControlsAll() {
        return getControls().equals("Normal");
    }

    public boolean showControlsPlayPauseOnly() {
        return getControls().equals("Reduced");
    }

    public boolean showControlsPlayOnly() {
        return getControls().equals("Play Only");
    }

    public boolean showControlsVolume() {
        return getControls().equalsIgnoreCase("Volume");
    }

    public boolean showControlsNone() {
        // An unset control style reads as blank, so it counts as no controls, the same as "None".
        return getControls().equals("") || getControls().equals("None");
    }

    public DataSourcePath getTimedDataSource() {
        String ds = mAttributesMap.get("timedDatasource");
        // An empty or missing timedDatasource gives null rather than an empty path.
        return (TextUtils.isEmpty(ds)) ? null : new DataSourcePath(ds);
    }

    public DataSourcePath getTimedInPt() {
        // Unlike getTimedDataSource, this always builds a path, even when timedInPoint is absent.
        return new DataSourcePath(mAttributesMap.get("timedInPoint"));
    }

    public String getFilterCol() {
        String filter = mAttributesMap.get("timedFilterColumn");
        // Only the column part of the path is returned. A missing attribute gives null.
        return filter == null ? null : new DataSourcePath(filter).getColumn();
    }

    public String getFilterValue() {
        return Util.blankIfNull(expandKey("timedFilterValue"));
    }

    public String getFilterCol2() {
        String filter = mAttributesMap.get("timedFilterColumn2");
        return filter == null ? null : new DataSourcePath(filter).getColumn();
    }

    public boolean usesAkamai() {
        return Util.getBool(expandKey("akamaiUrlToken"));
    }

    public int getProgressBGColor() {
        return Util.parseColor(expandKey("progressBarBackgroundColor"));
    }

    public int getProgressColor() {
        return Util.parseColor(expandKey("progressBarColor"));
    }

    public String getFilterValue2() {
        return Util.blankIfNull(expandKey("timedFilterValue2"));
    }

    public int getPlayImgResId() {
        int id = 0;
        String play = Util.blankIfNull(expandKey("playImage"));

        id = AppImage.getResourceId(play);

        // Non-positive resource ids are clamped to 0, so callers can test for 0 to mean no play
        // image.
        if (id <= 0) {
            id = 0;
        }
        return id;
    }

    public boolean playInBackground() {
        return Util.getBool(expandKey("playInBackground"));
    }

    public boolean isGlobalTimeSync() {
        return Util.getBool(expandKey("globalTimeSync"));
    }

    public boolean ignoreIrisMediaKeys() {
        return Util.getBool(expandKey("ignoreIrisMediaKeys"));
    }
}
