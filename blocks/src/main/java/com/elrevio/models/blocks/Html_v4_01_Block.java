/*
 * Offers the same getters as HtmlBlock. Its expandKey can run a second template pass, controlled
 * by the expandMarkupTwice attribute, before rewriting local data references to the zip content
 * provider when the app uses an expansion file.
 */
package com.elrevio.models.blocks;

import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.services.ZipFileContentProvider;
import com.elrevio.util.Template;
import com.elrevio.util.Util;

public class Html_v4_01_Block extends Block {
    @Override
    public String getType() {
        return "htmlv401";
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
    public DataSourcePath getNavigationDataSource() {
        return new DataSourcePath(expandKey("navigationDataSource"));
    }
    public String getHyperLinkKey() {
        return Util.blankIfNull(expandKey("followHyperlinkKey"));
    }
    public String getPlayerURL() {
        return expandKey("playerUrlKey");
    }
    public boolean enableZoom() {
        return Util.getBool(expandKey("scaleToFit"));
    }
    
    /**
     * Hardware acceleration is always reported off for this block.
     */
    public boolean isHardwareAccelerationEnabled() {
        return false;
    }

    @Override
    public String expandKey(String key) {
        String temp = Template.expand(mAttributesMap.get(key));
        // The second pass resolves templates that the first expansion produced as output.
        if(expandMarkupTwice()){//twice to cover the case where referances was nested in the templates in markup
            temp = Template.expand(temp);
        }
        // The rewrite follows both passes, so references produced by the second pass are rerouted
        // too.
        if(AppResource.getInstance().getApp().usesExpansionFile() && temp != null && temp.contains("local_data")){
            temp = temp.replace("local_data_",String.format(ZipFileContentProvider.ZIP_FILE_CONTENT_PROVIDER,"local_data_"));
        }
        return  temp;
    }

    public String getRedirectCaptureUrl() {
        String redirectCaptureUrl = expandKey("redirectCaptureUrl");
        // Null and empty both become null.
        if (TextUtils.isEmpty(redirectCaptureUrl)) {
            redirectCaptureUrl = null;
        }
        return redirectCaptureUrl;
    }

    public boolean expandMarkupTwice(){
        // Reads the raw attribute rather than calling expandKey, which calls this method, so the
        // flag itself is never template-expanded.
        return Util.getBool(mAttributesMap.get("expandMarkupTwice"));
    }
    public boolean captureKeyPresses() {
        return Util.getBool(expandKey("captureKeyPresses"));
    }
}
