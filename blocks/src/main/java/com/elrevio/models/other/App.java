/*
 * Holds a parsed app definition: the raw <app> attributes, name/value advanced settings, the
 * navigation, and the blocks, views and data sources, each in a LinkedHashMap keyed by id. Lookups
 * by id are direct, while by-name searches walk the entries in the order they were added. Getters
 * read string attributes on demand and turn them into enums, booleans, numbers or colours through
 * Util and Template. The constructor also stores the developer key in a static field.
 */
package com.elrevio.models.other;

import android.text.TextUtils;

import com.elrevio.datasource.DataSource;
import com.elrevio.models.blocks.Block;
import com.elrevio.util.Template;
import com.elrevio.util.Util;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The app definition's model: the <app> attributes, its advanced settings, navigation, blocks,
 * views and data sources, and the app-level events (launch, pushNotification, ...).
 */
public class App extends EventHandler {

    public enum DEVICE_CLASS { HANDHELD, TABLET, GTV }

    public enum MENU_NAV { SHOW_MENU, HIDE_MENU, HONOR_VIEW_MENU_SETTING, TAB_TOP, TAB_BOTTOM }

    public enum PUSH_TYPE { NONE, ELREVIO, URBANAIRSHIP }

    private static String sDeveloperKey = "";

    private final HashMap<String, String> attributesMap;
    private final HashMap<String, String> advanced = new HashMap<String, String>();
    private final LinkedHashMap<String, Block> blocksById = new LinkedHashMap<String, Block>();
    private final LinkedHashMap<String, ESView> viewsById = new LinkedHashMap<String, ESView>();
    private final LinkedHashMap<String, DataSource> dataSourcesById = new LinkedHashMap<String, DataSource>();
    private Nav nav;

    public App(HashMap<String, String> attributesMap) {
        this.attributesMap = attributesMap;
        // Static, so each App constructed replaces the key for the whole process, and
        // getDeveloperKey returns the one set last.
        sDeveloperKey = Util.blankIfNull(attributesMap.get("developerKey"));
    }

    /** The key the YouTube player is opened with. */
    public static String getDeveloperKey() {
        return sDeveloperKey;
    }

    @Override
    public String getTrackingType() {
        // The app reports the fixed string "a" as both its tracking type and its tracking ID.
        return "a";
    }

    @Override
    public String getTrackingID() {
        return "a";
    }

    public String getAppID() {
        return Util.blankIfNull(attributesMap.get("id"));
    }

    public String getAttribute(String name) {
        return attributesMap.get(name);
    }

    private String expandKey(String key) {
        // The raw attribute is expanded by Template first, and the result goes through
        // blankIfNull.
        return Util.blankIfNull(Template.expand(attributesMap.get(key)));
    }

    //--- structure, filled by AppParser in document order ---

    /** With attributes, starts the app's navigation; with null, returns it (an empty one if none). */
    public Nav getNav(HashMap<String, String> attributes) {
        // Non-null attributes always build a new Nav that replaces any earlier one; null builds an
        // empty Nav only when none exists yet, so repeated getNav() calls share one object.
        if (attributes != null || nav == null) {
            nav = new Nav(attributes != null ? attributes : new HashMap<String, String>());
        }
        return nav;
    }

    public Nav getNav() {
        return getNav(null);
    }

    public void putAdvanced(HashMap<String, String> setting) {
        // A later setting with the same name replaces the earlier value, and a setting with no
        // name is stored under the null key.
        advanced.put(setting.get("name"), setting.get("value"));
    }

    public String getAdvancedXmlConfigurationValue(String name) {
        return advanced.get(name);
    }

    public String getAdvancedTargetSDK() {
        return advanced.get("targetSDK");
    }

    public boolean isAdvancedDisableSettingsMenu() {
        return Util.getBool(advanced.get("disableSettingsMenu"));
    }

    public void putBlock(Block block) {
        // A block whose id is already present replaces the old one but keeps the old position in
        // iteration order, which getBlockByName walks.
        blocksById.put(block.getBlockID(), block);
    }

    public Block getBlockByBlockID(String blockID) {
        return blocksById.get(blockID);
    }

    public Block getBlockByName(String name) {
        // Linear scan in insertion order: the first block with an equal name wins, and a null name
        // matches nothing.
        for (Block block : blocksById.values()) {
            if (name != null && name.equals(block.getName())) {
                return block;
            }
        }
        return null;
    }

    public void putView(ESView view) {
        viewsById.put(view.getViewID(), view);
    }

    public ESView getViewByViewID(String viewID) {
        // A null id returns null without a lookup.
        return viewID == null ? null : viewsById.get(viewID);
    }

    public ESView getViewByName(String name) {
        for (ESView view : viewsById.values()) {
            if (name != null && name.equals(view.getName())) {
                return view;
            }
        }
        return null;
    }

    /** The first view of type "widget", shown by the home-screen widget. */
    public ESView getWidgetView1() {
        // The first match in insertion order; null when no view is a widget.
        for (ESView view : viewsById.values()) {
            if (view.isWidget()) {
                return view;
            }
        }
        return null;
    }

    public void putDataSource(DataSource dataSource) {
        dataSourcesById.put(dataSource.getDataSourceID(), dataSource);
    }

    public HashMap<String, DataSource> getDataSources() {
        // Returns the live map itself, in insertion order, so callers that change it change this
        // app.
        return dataSourcesById;
    }

    //--- <app> attributes ---

    public MENU_NAV getMenuNavigation() {
        String value = Util.blankIfNull(attributesMap.get("menuNavigation"));
        // Comparisons are exact and case-sensitive, so a missing or unknown value such as "Hide"
        // falls through to SHOW_MENU.
        if (value.equals("hide")) return MENU_NAV.HIDE_MENU;
        if (value.equals("view")) return MENU_NAV.HONOR_VIEW_MENU_SETTING;
        if (value.equals("tabTop")) return MENU_NAV.TAB_TOP;
        if (value.equals("tabBottom")) return MENU_NAV.TAB_BOTTOM;
        return MENU_NAV.SHOW_MENU;
    }

    public PUSH_TYPE getPushType() {
        String value = Util.blankIfNull(attributesMap.get("pushType"));
        // The matching is just as exact: anything other than these two names gives NONE, which
        // usesPushNotifications reads as off.
        if (value.equals("urbanairship")) return PUSH_TYPE.URBANAIRSHIP;
        if (value.equals("elrevio")) return PUSH_TYPE.ELREVIO;
        return PUSH_TYPE.NONE;
    }

    public DEVICE_CLASS getDeviceClass() {
        // Google TV is tested first, so a device that also counts as a tablet reports GTV.
        if (Util.isGoogleTV()) return DEVICE_CLASS.GTV;
        if (Util.isTablet()) return DEVICE_CLASS.TABLET;
        return DEVICE_CLASS.HANDHELD;
    }

    public boolean usesPushNotifications() {
        return getPushType() != PUSH_TYPE.NONE;
    }

    public String getPushProjectID() {
        return Util.blankIfNull(attributesMap.get("pushProjectID"));
    }

    public String getPushRegistrationUrl() {
        return Util.blankIfNull(attributesMap.get("pushRegistrationUrl"));
    }

    public boolean usesExpansionFile() {
        return Util.getBool(attributesMap.get("usesExpansionFile"));
    }

    public boolean usesExpansionPacks() {
        return Util.getBool(attributesMap.get("usesExpansionPacks"));
    }

    public String getExpansionPackBaseUrl() {
        // Unlike most string getters here, this returns the raw value, which is null when the
        // attribute is absent.
        return attributesMap.get("expansionPackBaseUrl");
    }

    public boolean usesCache() {
        return Util.getBool(attributesMap.get("usesCache"));
    }

    public boolean isLiteApp() {
        return Util.getBool(attributesMap.get("liteApp"));
    }

    public boolean isRequestTestAds() {
        return Util.getBool(attributesMap.get("requestTestAds"));
    }

    public boolean isHideStatusBar() {
        return Util.getBool(attributesMap.get("hideStatusBar"));
    }

    public boolean isHideSettingsMenu() {
        return Util.getBool(attributesMap.get("hideSettingsMenu"));
    }

    public boolean showExit() {
        return Util.getBool(attributesMap.get("showExit"));
    }

    public boolean ignoreMenuPress() {
        return Util.getBool(attributesMap.get("ignoreMenuPress"));
    }

    public boolean isAudioPlaysInBackground() {
        return Util.getBool(attributesMap.get("audioPlaysInBackground"));
    }

    public String getAkamaiSalt() {
        return expandKey("akamaiSalt");
    }

    public long getAkamaiAuthWindow() {
        return Util.zeroIfNotValid(attributesMap.get("akamaiAuthWindow"));
    }

    public boolean hasRowColor() {
        // Tests the raw attribute without expanding it, so a template that would expand to blank
        // still counts as a row colour.
        return !TextUtils.isEmpty(attributesMap.get("rowColor"));
    }

    public int getFocusColor() {
        return Util.parseColor(expandKey("focusColor"));
    }

    public int getFocusCenterColor() {
        return Util.parseColor(expandKey("focusCenterColor"));
    }

    public int getSelectedColor() {
        return Util.parseColor(expandKey("selectedColor"));
    }

    public int getSelectedCenterColor() {
        return Util.parseColor(expandKey("selectedCenterColor"));
    }
}
