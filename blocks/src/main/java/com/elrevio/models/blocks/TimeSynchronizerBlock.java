/*
 * Picks what a block synchronizes with from the synchronizeWith attribute, and reads the target
 * block, data source, and in and out points. Only the audio and video timelines are recognized;
 * any other text, or none, gives NONE.
 */
package com.elrevio.models.blocks;

import android.text.TextUtils;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

public class TimeSynchronizerBlock extends Block {
    public enum GlobalStateVariableType { AUDIO_TIMELINE, VIDEO_TIMELINE, AUDIO_VOLUME, DATA_SOURCE, NONE }
    public TimeSynchronizerBlock() {
        super();
    }

    @Override
    public String getType() {
        return "timeSynchronizer";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }
    
    public GlobalStateVariableType getSynchronizationType() {
        String synchronizeWith = expandKey("synchronizeWith");
        // Matches are exact, and AUDIO_VOLUME and DATA_SOURCE are never returned by this method.
        return TextUtils.isEmpty(synchronizeWith)
                ? GlobalStateVariableType.NONE
                : synchronizeWith.equals("Audio Timeline")
                        ? GlobalStateVariableType.AUDIO_TIMELINE
                        : synchronizeWith.equals("Video Timeline")
                                ? GlobalStateVariableType.VIDEO_TIMELINE
                                : GlobalStateVariableType.NONE;
    }

    public DataSourcePath getDataSource() {
        return new DataSourcePath(mAttributesMap.get("dataSource"));
    }

    public String getBlock() {
        return Util.blankIfNull(expandKey("block"));
    }

    public int getInPoint() {
        // Uses expandField rather than expandKey, as getOutPoint does.
        return Util.zeroIfNotValid(expandField("inPoint"));
    }

    // -1 when no out point is set
    public int getOutPoint() {
        String outPt = expandField("outPoint");
        // An empty value gives -1, but any non-empty value goes through zeroIfNotValid.
        return TextUtils.isEmpty(outPt) ? -1 : Util.zeroIfNotValid(outPt);
    }

}
