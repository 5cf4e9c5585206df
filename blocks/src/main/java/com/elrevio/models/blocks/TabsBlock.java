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
        // A missing or zero index is treated as 1, so selection is 1-based and always at least 1.
        int selectedIndex = Util.zeroIfNotValid(DictMgr.getInstance().getDictValueForKey("_tabsSelectedIndex"));
        return (selectedIndex == 0) ? 1 : selectedIndex;
    }

    @Override public int getButtonSpacing() {
        // Lite apps always use spacing 0, overriding both a configured value and the -1 even
        // default.
        return AppResource.getInstance().getApp().isLiteApp() ? 0 : super.getButtonSpacing();
    }
}
