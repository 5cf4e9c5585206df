/*
 * Reuses every ListBlock attribute getter and changes only the reported type "listHtml" and the
 * settings class.
 */
package com.elrevio.models.blocks;

import com.elrevio.models.other.settings.ListHtmlSetting;

/**
 * The Html list block
 */
public class ListHtmlBlock extends ListBlock {

    @Override
    public String getType() {
        return "listHtml";
    }

    @Override
    public Class getSettingClass() {
        return ListHtmlSetting.class;
    }
}
