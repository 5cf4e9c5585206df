/*
 * Exposes an HTML block's attributes as typed values, each read through expandKey. After one or
 * two template passes, expandKey rewrites "local_data_" references, first into the zip content
 * provider path when the app uses an expansion file and then into the expansion-pack path when it
 * uses packs. Null strings become blank in most getters, while getRedirectCaptureUrl does the
 * reverse and returns null for blank.
 */
package com.es.customblocks.html.v451;

import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.services.ZipFileContentProvider;
import com.elrevio.util.Template;
import com.elrevio.util.Util;
import com.es.core.expansionpacks.ExpansionPackWrapper;

public class HTMLBlock extends Block {
       @Override
        public String getType() {
           return "htmlV451";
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

       public boolean isBaseUrlDeclared() {
           // Compares against "" safely, because getBaseUrl never returns null.
           return !getBaseUrl().equals("");
       }

       public DataSourcePath getNavigationDataSource() {
           return new DataSourcePath(expandKey("navigationDataSource"));
       }

       public String getHyperLinkKey() {
           return Util.blankIfNull(expandKey("followHyperlinkKey"));
       }

       public String getPlayerURL() {
           // Returned as expanded, so the result may be null.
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
           // When expandMarkupTwice is set, placeholders left in the first pass's output are
           // expanded once more.
           if(expandMarkupTwice()) {
               temp = Template.expand(temp);
           }

           if(AppResource.getInstance().getApp().usesExpansionFile()) {
               // Replacing "local_data_" after matching "local_data" means text with "local_data"
               // but no underscore after it is left as is.
               if(temp != null && temp.contains("local_data")) {
                   temp = temp.replace("local_data_", String.format(ZipFileContentProvider.ZIP_FILE_CONTENT_PROVIDER,  "local_data_"));
               }
           }

           // Runs after the expansion-file rewrite and on its result. With both flags on, any
           // remaining "local_data_" is rewritten a second time.
           if(AppResource.getInstance().getApp().usesExpansionPacks())
           {
               if (temp != null && temp.contains("local_data"))
               {
                   temp = temp.replace("local_data_", ExpansionPackWrapper.getInstance().getExpansionPackContentPath("local_data_"));
               }
           }
           return temp;
       }

       public boolean isHardwareAccelerationEnabled() {
           // Fixed at false; the disableHardwareAcceleration attribute has no effect here.
           return false;
       }

       public String getRedirectCaptureUrl() {
           String redirectCaptureUrl =  expandKey("redirectCaptureUrl");
           // TextUtils.isEmpty catches null and "", so the method returns either real text or
           // null.
           if(TextUtils.isEmpty(redirectCaptureUrl)) {
               redirectCaptureUrl = null;
           }
           return redirectCaptureUrl;
       }

       public boolean expandMarkupTwice() {
           // Bypasses expandKey, which itself calls this method, so there is no recursion.
           return Util.getBool(mAttributesMap.get("expandMarkupTwice"));
       }

       public boolean captureKeyPresses() {
           return Util.getBool(expandKey("captureKeyPresses"));
       }
}
