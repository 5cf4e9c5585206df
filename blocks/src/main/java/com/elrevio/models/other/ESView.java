/*
 * Holds one view definition as a map of string attributes, plus its segments keyed by anchor name
 * and the settings added for its menu. Event scripts and tracking come from EventHandler, with
 * tracking type "v" and the view's id attribute as tracking ID. Some getters read a raw attribute.
 * Others go through expandKey, which runs Template.expand and turns a null result into "".
 * getDescription walks the attributes, the inherited events and each segment to build a debug
 * dump.
 */
package com.elrevio.models.other;

import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Template;
import com.elrevio.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ESView extends EventHandler {

    private static final String REPORTING_NAME = "reportingName";

    protected HashMap<String, String> attributesMap;
    protected HashMap<String, Segment> segmentsByAnchor;
    protected ArrayList<Setting> settings;

    /**
     * The given map is kept by reference, not copied, so putAttribute also writes into the
     * caller's map.
     */
    public ESView(HashMap<String, String> attributesMap) {
        this.attributesMap = attributesMap;
        this.segmentsByAnchor = new HashMap<String, Segment>();
        this.settings = new ArrayList<Setting>();
    }
    
    public String getAttribute(String attrName) {
        return this.attributesMap.get(attrName);
    }

    public void putAttribute(String attrName, String attrValue) {
        this.attributesMap.put(attrName, attrValue);
    }

	@Override
	public String getTrackingType() {
		// EventHandler's log helper turns this single letter into the word "view".
		return "v";
	}

	@Override
	public String getTrackingID() {
		return getViewID();
	}
    
    public String getName() {
        return this.attributesMap.get("name");
    }
    
    public String getViewID() {
        return this.attributesMap.get("id");
    }
    
    /**
     * Read raw, without template expansion, unlike the getters that go through expandKey.
     */
    public boolean isLandscape() {
        return Util.getBool(this.attributesMap.get("landscape"));
    }
    
    public String getBackgroundImage() {
        return expandKey("backgroundImage");
    }

    public String getBackgroundImageCrop() {
        return expandKey("backgroundImageCrop");
    }

    public String getBackgroundImageGravity() {
        return expandKey("backgroundImageGravity");
    }

    public int getFillColor() {
        return Util.parseColor(this.attributesMap.get("fillColor"));
    }

    /**
     * A missing or empty reportingName falls back to getName, which is neither expanded nor
     * blanked and so may be null. A present value is expanded, and a null expansion becomes "".
     */
    public String getReportingName() {
        String reportingName = this.attributesMap.get(REPORTING_NAME);
        if (TextUtils.isEmpty(reportingName)) {
            reportingName = getName();
        } else {
            reportingName = Template.expand(reportingName);
            reportingName = Util.blankIfNull(reportingName);
        }
        return reportingName;
    }
    
    protected String expandKey(String key) {
        return Util.blankIfNull(Template.expand(this.attributesMap.get(key)));
    }
    
    public boolean isShowAppNav() {
        return Util.getBool(this.attributesMap.get("showNav"));
    }
    
    public Segment getSegmentByAnchor(String segName) {
        return this.segmentsByAnchor.get(segName);
    }
    
    public void putSegment(String segName, Segment segment) {
        this.segmentsByAnchor.put(segName, segment);
    }
    
    public boolean usesGpsUpdates() {
        return Util.getBool(expandKey("usesGpsUpdates"));
    }

    /**
     * The result is worked out from the expanded statusBar attribute. "none" gives false. An empty
     * value gives the app default, which is true unless the app hides the status bar, and also
     * true when no App is loaded. Any other value gives true.
     */
    public boolean showStatusBar() {
    	boolean show = true;
    	App app = AppResource.getInstance().getApp();
    	if (app != null ) {
    		show = !app.isHideStatusBar(); 
    	}
    	boolean result = false;
    	String viewStatusBar = Util.blankIfNull(expandKey("statusBar"));
    	if (viewStatusBar.equals("none") == false) {
    		result = TextUtils.isEmpty(viewStatusBar) ? show : true;
    	}
    	return result;
    }
    
    /**
     * Only the exact, case-sensitive value "widget" counts. A missing type gives false.
     */
    public boolean isWidget() {
    	String type = this.attributesMap.get("type");
    	return type != null  && type.equals("widget");
    }
    
    public boolean isSearchEnabled() {
        return Util.getBool(expandKey("enableSearch"));
    }

    public boolean userCanCancel() {
        return Util.getBool(expandKey("userCanCancel"));
    }
    
    public boolean trackLayer() {
    	return Util.getBool(expandKey("reportable"));
    }
    
    //--- androidMenuExtraItems/Settings ---
    
    public boolean hasMenuExtraItems() {
    	// True only when the expanded attribute converts to a number above zero.
    	return Util.zeroIfNotValid(expandKey("androidMenuExtraItems")) > 0;
    }

    public ArrayList<Setting> getSettings() {
        return settings;
    }

    /**
     * The given setting is changed in place before it is stored. Its instance is shifted by 10, so
     * "2" becomes "12". Its caption and sectionIcon are overwritten with whatever
     * androidMenuCaption and androidMenuIcon hold.
     */
    public void addSetting(Setting setting) {
        // offset the instance and use the Android menu caption and icon
        setting.putAttribute("instance", String.valueOf(Util.zeroIfNotValid(setting.getAttribute("instance")) + 10));
        setting.putAttribute("caption", setting.getAttribute("androidMenuCaption"));
        setting.putAttribute("sectionIcon", setting.getAttribute("androidMenuIcon"));
        settings.add(setting);
    }

    //--- Description ---
    
    public String getDescription() {
        // Attributes come out in HashMap iteration order, followed by the inherited event list and
        // then one indented line per segment.
        String desc = getClass().getSimpleName();
        for (String k : this.attributesMap.keySet()) {
            desc += " " + k + "=\"" + this.attributesMap.get(k) + "\"";
        }
        
        desc += super.getDescription();
        
        for (String k : this.segmentsByAnchor.keySet()) {
            desc += "\n  " + this.segmentsByAnchor.get(k).getDescription();
        }
        
        return desc;
    }
}
