package com.elrevio.models.blocks;

import com.elrevio.AppResource;
import com.elrevio.managers.DictMgr;
import com.elrevio.models.other.settings.TabSetting;
import com.elrevio.util.Util;

/**
 * Tabs reuse the tab bar settings but take the selected index from a shared dictionary value.
 */
public class TabsBlock extends TabBarBlock  {

    public TabsBlock() {
        super();
    }

    @Override
    public String getType() {
        return "tabs";
    }

    @Override
    public Class getSettingClass() {
        return TabSetting.class;
    }

    @Override
    public int getSelectedButton() {
        // tab_select stores a zero-based index; the button is 1-based, and a missing index is the first.
        return Util.zeroIfNotValid(DictMgr.getInstance().getDictValueForKey("_tabsSelectedIndex")) + 1;
    }

    @Override public int getButtonSpacing() {
        // Lite apps always use spacing 0, overriding both a configured value and the -1 even
        // default.
        return AppResource.getInstance().getApp().isLiteApp() ? 0 : super.getButtonSpacing();
    }
}
