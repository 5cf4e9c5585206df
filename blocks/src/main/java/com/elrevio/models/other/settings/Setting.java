/*
 * Base for every block setting: it holds one attribute map and turns its entries into typed
 * values. Values are read either raw through getAttribute or through Template.expand via expandKey
 * and the expand helpers. It also supplies a tracking identity and a text description, finds the
 * data source paths the attributes refer to, and reads the badge attributes that all subclasses
 * inherit.
 */
package com.elrevio.models.other.settings;

import android.text.TextUtils;

import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.EventHandler;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Template;
import com.elrevio.util.Util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Setting extends EventHandler {

    /**
     * The map is held by reference, so putAttribute writes into the caller's map and later
     * expandKey calls read the new value.
     */
    protected HashMap<String, String> attributesMap;

    public Setting(HashMap<String, String> attributesMap) {
        this.attributesMap = attributesMap;
    }
    /**
     * Returns the raw, unexpanded value; expandKey resolves templates instead.
     */
    public String getAttribute(String attrName) {
        return Util.blankIfNull(attributesMap.get(attrName));
    }
    public void putAttribute(String attrName, String attrValue){
        attributesMap.put(attrName , attrValue);
    }

    @Override
    public String getTrackingType() {
        return "s";
    }

    @Override
    public String getTrackingID() {
        return getSettingID();
    }

    public String getSettingID() {
        return attributesMap.get("id");
    }

    public int getInstance() {
        // Integer.parseInt throws NumberFormatException when the instance attribute is missing or
        // not numeric; ExpandableListSetting and PatternLayoutSetting override this method with a
        // lenient parse.
        return Integer.parseInt(attributesMap.get("instance"));
    }

    protected String expandKey(String key) {
        return Template.expand(attributesMap.get(key));
    }

    protected boolean expandBool(String key) { return Util.getBool(expandKey(key)); }

    protected int expandColor(String key) { return Util.parseColor(expandKey(key)); }

    protected FontSpec expandFontSpec(String key) {
        String font = expandKey(key);
        // Returns null when the expanded font is null, whereas getBadgeFontSpec and
        // ListSetting.getFontSpec always build a FontSpec.
        return (font != null) ? new FontSpec(font) : null;
    }

    /**
     * The set of all parameterized Data Source Paths used by this Setting.
     * @return set of nds raw string expression that are parameterized relative to the assigned bsp.
     */
    public Set<String> getDataSourcePaths() {
        return Block.getDataSourcePathsForMap(attributesMap);
    }

    /**
     * Captures the first two path segments after "[[nds:". For "[[nds:/feed/items/title]]", group
     * 1 is "feed/items" and "/title" is skipped.
     */
    private static final Pattern pattern = Pattern.compile("\\[\\[nds:/?([^/]+/[^/]+)[^]]*\\]\\]");

    /**
     * Use regex matching of the raw unexpanded attributes to find any references to an nds.
     */
    public Set<String> getNonDependentDataSourcePaths() {
        Set<String> paths = new HashSet<String>();

        Matcher myMatcher = null;
        for (String value : attributesMap.values()) {
            // One Matcher is created and then reset for each value, instead of a new Matcher per
            // attribute.
            if (myMatcher == null) {
                myMatcher = pattern.matcher(value);
            } else {
                myMatcher.reset(value);
            }
            while (myMatcher.find()) {
                if (myMatcher.groupCount() == 1) {
                    paths.add(myMatcher.group(1));
                }
            }
        }

        return paths;
    }

    @Override
    public String getDescription() {
        String desc = getClass().getSimpleName();
        // Appends each entry as key="value" in map iteration order, for example DialogSetting
        // caption="Hi", followed by the inherited description.
        for (String key : attributesMap.keySet()) {
            desc += " " + key + "=\"" + attributesMap.get(key) + "\"";
        }
        desc += super.getDescription();
        return desc;
    }
    //Badging
    public DataSourcePath getBadgeDataSourcePath(){
        DataSourcePath path = null;
        String expr = getBadgeFormatExpression();
        if(!TextUtils.isEmpty(expr)){
            // This runs only when badgeValue is set, yet it takes paths from all attributes.
            // Because they come from a HashSet, which path is returned is not defined when there
            // are several.
            Set<String> dsps = getNonDependentDataSourcePaths();
            if(dsps.size() != 0)
                path = new DataSourcePath(dsps.iterator().next());
        }
        return path;
    }

    public String getBadgeFormatExpression(){
        return getAttribute("badgeValue");
    }
    public String getBadgeBackgroundImage(){
        return expandKey("badgeBackgroundImage");
    }
    public int getBadgePositionTop(){
        String pos = expandKey("badgePositionTop");
        // An empty or missing position gives -1, while a value that Util.zeroIfNotValid rejects
        // gives 0; the other three sides follow the same rule.
        return TextUtils.isEmpty(pos) ? -1 : Util.zeroIfNotValid(pos);
    }
    public int getBadgePositionLeft(){
        String pos = expandKey("badgePositionLeft");
        return TextUtils.isEmpty(pos) ? -1 : Util.zeroIfNotValid(pos);
    }
    public int getBadgePositionBottom(){
        String pos = expandKey("badgePositionBottom");
        return TextUtils.isEmpty(pos) ? -1 : Util.zeroIfNotValid(pos);
    }
    public int getBadgePositionRight(){
        String pos = expandKey("badgePositionRight");
        return TextUtils.isEmpty(pos) ? -1 : Util.zeroIfNotValid(pos);
    }
    public FontSpec getBadgeFontSpec(){
        return new FontSpec(expandKey("badgeFontSpec"));
    }
}
