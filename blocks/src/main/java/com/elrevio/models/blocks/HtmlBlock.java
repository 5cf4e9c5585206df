/*
 * Holds the settings of a web content block: markup or URL, navigation data source, hyperlink key,
 * player URL, zoom, key capture and a redirect capture URL. Every getter goes through the
 * overridden expandKey. It expands the attribute's templates and, when the app uses an expansion
 * file, reroutes local data references through the zip content provider.
 */
package com.elrevio.models.blocks;

import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.services.ZipFileContentProvider;
import com.elrevio.util.Template;
import com.elrevio.util.Util;

public class HtmlBlock extends Block {
    @Override
    public String getType() {
        return "html";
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
    
    public boolean isHardwareAccelerationEnabled() {
        // Hardware acceleration is always reported off for this block.
        return false;
    }

    @Override
    public String expandKey(String key) {
        String temp = Template.expand(mAttributesMap.get(key));
        // The null check must come before contains. The rewrite runs only when both conditions
        // hold.
        if(AppResource.getInstance().getApp().usesExpansionFile() && temp != null && temp.contains("local_data")){
            // Each "local_data_" is replaced by the provider pattern formatted with "local_data_",
            // so the prefix survives inside the new path.
            temp = temp.replace("local_data_",String.format(ZipFileContentProvider.ZIP_FILE_CONTENT_PROVIDER,"local_data_"));
        }
        return  temp;
    }

    public String getRedirectCaptureUrl() {
        String redirectCaptureUrl = expandKey("redirectCaptureUrl");
        // Both null and empty become null, so callers need to test only for null.
        if (TextUtils.isEmpty(redirectCaptureUrl)) {
            redirectCaptureUrl = null;
        }
        return redirectCaptureUrl;
    }
    
    public boolean captureKeyPresses() {
        return Util.getBool(expandKey("captureKeyPresses"));
    }
}
