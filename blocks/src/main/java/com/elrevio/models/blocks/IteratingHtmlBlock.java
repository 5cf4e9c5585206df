/*
 * Supplies the markup parts of an HTML block repeated over a data source: head, CSS, prologue, the
 * per-item markup, no-results markup and epilogue. Each markup getter expands its key and returns
 * blank instead of null.
 */
package com.elrevio.models.blocks;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

public class IteratingHtmlBlock extends Block {
    @Override
    public String getType() {
        return "iteratingHtmlBlock";
    }
    @Override
    public Class getSettingClass() {
        return null;
    }

    public String getHeaderMarkUp() {
        return Util.blankIfNull(expandKey("headContent"));
    }
    public String getCSSMarkUp() {
        return Util.blankIfNull(expandKey("cssContent"));
    }

    public String getPrologueMarkUp() {
        return Util.blankIfNull(expandKey("prologueMarkup"));
    }

    public String getIteratingMarkUp() {
        return Util.blankIfNull(expandKey("iteratingMarkup"));
    }
    public String getNoResultsMarkUp() {
        return Util.blankIfNull(expandKey("noResultsMarkUp"));
    }

    public String getEpilogueMarkUp() {
        return Util.blankIfNull(expandKey("epilogueMarkup"));
    }

    public DataSourcePath getDataSource() {
        // Unlike the markup getters, this reads through getAttribute rather than expandKey.
        return new DataSourcePath(getAttribute("dataSource"));
    }

    public boolean enableZoom() {
        return Util.getBool(expandKey("enableZoom"));
    }
}
