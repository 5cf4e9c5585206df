/*
 * Exposes an HTML block's attributes as typed values, each read through expandKey. expandKey runs
 * template expansion on the raw attribute and, when the app uses an expansion file, rewrites
 * "local_data_" references into the zip content provider path. String getters turn null into
 * blank, boolean getters pass the expanded text to Util.getBool, and getRedirectCaptureUrl turns
 * blank into null.
 */
package com.es.customblocks.html.v440;

import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.services.ZipFileContentProvider;
import com.elrevio.util.Template;
import com.elrevio.util.Util;

public class HTMLBlock extends Block {

    @Override
    public String getType() {
        return "htmlV440";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }

    public String getMarkUp() {
        return Util.blankIfNull(expandKey("markup"));
    }

    public String getUrl() {
        return Util.blankIfNull(expandKey("url"));
    }

    public String getBaseUrl() {
        return Util.blankIfNull(expandKey("baseProtocol"));
    }

    /**
     * True only when baseProtocol expands to non-blank text, because getBaseUrl already maps null
     * to "".
     */
    public boolean isBaseUrlDeclared() {
        return !getBaseUrl().equals("");
    }

    public DataSourcePath getNavigationDataSource() {
        return new DataSourcePath(expandKey("navigationDataSource"));
    }

    public String getHyperLinkKey() {
        return Util.blankIfNull(expandKey("followHyperlinkKey"));
    }

    public String getPlayerURL() {
        // Unlike the other string getters this does not blank a null, so callers may receive null.
        return expandKey("playerUrlKey");
    }

    public boolean enableZoom() {
        return Util.getBool(expandKey("scaleToFit"));
    }

    public boolean disableHardwareAcceleration() {
        return Util.getBool(expandKey("disableHardwareAcceleration"));
    }

    @Override
    public String expandKey(String key) {
        String temp = Template.expand(mAttributesMap.get(key));
        // A second Template.expand pass runs on the first pass's output. The expandMarkupTwice
        // switch is read raw, not expanded.
        if(expandMarkupTwice()) {
            temp = Template.expand(temp);
        }

        if(AppResource.getInstance().getApp().usesExpansionFile()) {
            // The test looks for "local_data", but only "local_data_" is replaced. Text containing
            // "local_data" with no underscore after it passes the test and is returned unchanged.
            if(temp != null && temp.contains("local_data")) {
                temp = temp.replace("local_data_", String.format(ZipFileContentProvider.ZIP_FILE_CONTENT_PROVIDER,  "local_data_"));
            }
        }

        return temp;
    }

    /**
     * Returns false whatever the disableHardwareAcceleration attribute holds.
     */
    public boolean isHardwareAccelerationEnabled() {
        return false;
    }

    public String getRedirectCaptureUrl() {
        String redirectCaptureUrl =  expandKey("redirectCaptureUrl");
        // TextUtils.isEmpty covers both null and "", so callers get null for any unset or blank
        // value.
        if(TextUtils.isEmpty(redirectCaptureUrl)) {
            redirectCaptureUrl = null;
        }
        return redirectCaptureUrl;
    }

    public boolean expandMarkupTwice() {
        // Read straight from the attribute map rather than through expandKey, because expandKey
        // calls this method and would recurse without end.
        return Util.getBool(mAttributesMap.get("expandMarkupTwice"));
    }

    public boolean captureKeyPresses() {
        return Util.getBool(expandKey("captureKeyPresses"));
    }
}
