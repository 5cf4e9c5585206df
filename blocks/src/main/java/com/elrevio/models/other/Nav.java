package com.elrevio.models.other;

import com.elrevio.models.other.scripts.Script;
import com.elrevio.models.other.scripts.SwitchViewAction;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's navigation (<nav sections="N">): its N settings, each with a "switch" event that opens
 * its section's view.
 */
public class Nav {

    private final HashMap<String, String> attributesMap;
    private final ArrayList<Setting> settings = new ArrayList<Setting>();

    public Nav(HashMap<String, String> attributesMap) {
        this.attributesMap = attributesMap;
    }

    public int getSections() {
        return Util.zeroIfNotValid(attributesMap.get("sections"));
    }

    public void addSetting(Setting setting) {
        settings.add(setting);
    }

    /**
     * This is the live list, so changes made through it change this Nav.
     */
    public ArrayList<Setting> getSettings() {
        return settings;
    }

    /** The instance of the section whose switch opens the view, -1 when none does. */
    public int getNavOrderByViewId(String viewId) {
        // The first setting in order whose "switch" scripts hold a SwitchViewAction for this view
        // wins. A null viewId always gives -1.
        for (Setting setting : settings) {
            ArrayList<Script> scripts = setting.getEventMap().get("switch");
            if (scripts != null) {
                for (Script script : scripts) {
                    if (script instanceof SwitchViewAction && viewId != null && viewId.equals(script.getAttribute("view"))) {
                        return Util.zeroIfNotValid(setting.getAttribute("instance"));
                    }
                }
            }
        }
        return -1;
    }
}
