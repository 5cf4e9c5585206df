/*
 * Describes a remote request and how its response is read, all taken from the block's attributes.
 * These cover the URL, method, response type and parser, status-code keys, an optional extra
 * header, and image and layout values. Each getter reads one attribute on demand through
 * expandKey, so nothing is cached between calls. The block's settings are split two ways:
 * getInputSettings keeps those with a non-empty name and getOutputSettings keeps those with a
 * non-empty key.
 */
package com.elrevio.models.blocks;

import android.text.TextUtils;
import android.util.Pair;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.settings.RemoteQuerySetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * RemoteQueryBlock
 * Block which describes a request to a url and how its response is handled
 */
public class RemoteQueryBlock extends Block {
    public RemoteQueryBlock() {

    }

    @Override
    public String getType() {
        return "remoteQuery";
    }

    @Override
    public Class getSettingClass() {
        // RemoteQuerySetting is the class that the two settings filters below cast every setting
        // to.
        return RemoteQuerySetting.class;
    }

    @Override
    public boolean showsDataLoadingIndicator() {
        // Replaces the base block's busy-indicator answer with the showBusyIndicator attribute.
        return Util.getBool(expandKey("showBusyIndicator"));
    }

    public String getUrl() {
        return Util.blankIfNull(expandKey("url"));
    }

    public String getRequestMethod() {
        return Util.blankIfNull(expandKey("method"));
    }

    public String getImageBlockID() {
        return Util.blankIfNull(expandKey("image"));
    }

    public String getImageName() {
        return Util.blankIfNull(expandKey("imageName"));
    }

    public String getImageFilename() {
        return Util.blankIfNull(expandKey("imageFilename"));
    }

    public String getResponseType() {return Util.blankIfNull(expandKey("responseType"));}

    public String getResponseParser() {return Util.blankIfNull(expandKey("responseParser"));}

    public String getStatusCodeKey() {return Util.blankIfNull(expandKey("statusCodeKey"));}

    public String getStatusCodeReasonKey() {return Util.blankIfNull(expandKey("statusCodeReasonKey"));}

    public List<RemoteQuerySetting> getInputSettings() {
        List<RemoteQuerySetting> inputSettings = new ArrayList<RemoteQuerySetting>();
        for (Setting settingDefault : getSettings()) {
            // The cast assumes getSettings holds only RemoteQuerySetting objects; a setting of any
            // other class throws ClassCastException here.
            RemoteQuerySetting setting  = (RemoteQuerySetting) settingDefault;
            // Only settings with a non-empty name are kept, and a setting that also has a key
            // shows up in the output list as well.
            if (!TextUtils.isEmpty(setting.getName())) {
                inputSettings.add(setting);
            }
        }
        return inputSettings;
    }
    public List<RemoteQuerySetting> getOutputSettings() {
        List<RemoteQuerySetting> outputSettings = new ArrayList<RemoteQuerySetting>();
        for (Setting settingDefault : getSettings()) {
            RemoteQuerySetting setting  = (RemoteQuerySetting) settingDefault;
            // Filters on the key rather than the name, so the two lists can overlap, and a setting
            // with neither a name nor a key is in neither list.
            if (!TextUtils.isEmpty(setting.getKey())) {
                outputSettings.add(setting);
            }
        }
        return outputSettings;
    }

    public DataSourcePath getDataSource() {
        return new DataSourcePath(expandKey("dataSource"));
    }

    public String getImageSource() {
        return Util.blankIfNull(expandKey("imageSource"));
    }
    public String getLoadingImage() {
        return Util.blankIfNull(expandKey("loadingImage"));
    }
    public String getLoadingImageCrop() {
        // Not wrapped in blankIfNull, unlike getLoadingImage, so the expanded value is passed on
        // as it is.
        return expandKey("loadingImageCrop");
    }
    public String getLoadingImageGravity() {
        return expandKey("loadingImageGravity");
    }
    public int getImageWidth()                 {
        // Unlike the margins and image spacing below, the width is passed through
        // getScaledDimension.
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("imageWidth")));
    }

    public int getTopMargin()                 {
        return Util.zeroIfNotValid(expandKey("topMargin"));
    }
    public int getBottomMargin()                 {
        return Util.zeroIfNotValid(expandKey("bottomMargin"));
    }
    public int getLeftMargin()                 {
        return Util.zeroIfNotValid(expandKey("leftMargin"));
    }
    public int getRightMargin()                 {
        return Util.zeroIfNotValid(expandKey("rightMargin"));
    }


    public int getImageSpacing()                 {
        return Util.zeroIfNotValid(expandKey("imageSpacing"));
    }

    public boolean getAutoScroll() {return Util.getBool(expandKey("autoscroll"));}

    /**
     * Get extra header field from Block and return a pair, with the field name as first and
     * the field value as second
     *
     * @return pair of name and value, null if missing or invalid
     */
    public Pair<String, String> getExtraHeader() {
        String headerField = expandKey("header");
        if(!TextUtils.isEmpty(headerField)){
            // Splits at the first colon, so any later colons stay in the value: "A:b:c" gives
            // ("A", "b:c"). Nothing is trimmed, so "A: b" keeps the leading space in its value.
            int index = headerField.indexOf(":");
            // The colon must be neither the first nor the last character, so ":abc" and "Token:"
            // both fail, are logged as a warning, and the method returns null.
            if(index > 0 && index < headerField.length() - 1){
                String header = headerField.substring(0, index);
                String value = headerField.substring(index + 1);
                return new Pair<>(header, value);
            }
            else{
                LogMgr.warn(RemoteQueryBlock.class.getSimpleName(), String.format("Extra Header Field [%s] has an invalid format\nProper Format - <FieldName>:<FieldValue>", headerField));
            }
        }

        return null;
    }

}
