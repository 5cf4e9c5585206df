/*
 * Defines an embedded browser block with type "embeddedBrowser" and no setting class. It supplies
 * markup for the main body, header, prologue, epilogue and no-results cases, plus an optional
 * iterating data source. When the app uses an expansion file, local data references in the main
 * markup are rewritten to go through ZipFileContentProvider.
 */
package com.elrevio.models.blocks;

import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.services.ZipFileContentProvider;
import com.elrevio.util.Util;

public class EmbeddedBrowserBlock extends Block {

    @Override
    public String getType() {
        return "embeddedBrowser";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }

    public String getMarkUp() {
        String m = Util.blankIfNull(expandKey("markup"));
        // The rewrite runs only when the app uses an expansion file and the markup is non-empty.
        if (AppResource.getInstance().getApp().usesExpansionFile() && !TextUtils.isEmpty(m) && m.contains("local_data")) {
            // Every "local_data_" occurrence is replaced by the provider format string filled with
            // "local_data_", so the references resolve through the zip content provider.
            m = m.replace("local_data_", String.format(ZipFileContentProvider.ZIP_FILE_CONTENT_PROVIDER, "local_data_"));
        }
        return m;
    }

    public DataSourcePath getIteratingDataSource() {
        // The path is built from the raw attribute, while isIterating tests the expanded value.
        // The two can differ when the attribute holds template tags.
        return new DataSourcePath(Util.blankIfNull(mAttributesMap.get("iteratingDataSource")));
    }

    public boolean isIterating() {
        return !Util.blankIfNull(expandKey("iteratingDataSource")).equals("");
    }

    public String getNoResultsMarkUp() {
        return Util.blankIfNull(expandKey("noResults"));
    }

    public String getHeaderMarkUp() {
        return Util.blankIfNull(expandKey("header"));
    }

    public String getPrologueMarkUp() {
        return Util.blankIfNull(expandKey("prologue"));
    }

    public String getEpilogueMarkUp() {
        return Util.blankIfNull(expandKey("epilogue"));
    }

    public boolean disableZoomControls() {
        return Util.getBool(expandKey("disableZoomControls"));
    }
}
