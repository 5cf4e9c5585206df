package com.elrevio.models.other.settings;

import android.text.TextUtils;
import android.util.Pair;

import com.elrevio.util.Template;
import com.elrevio.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormInputSetting extends Setting {

    public static enum FormInputType {TEXT, TEXTAREA, PASSWORD, USERNAME, LABEL, LIST, RATING}
    private static final String DESCRIPTOR_DELIMITER = "\n";
    private static final String DESCRIPTOR = "descriptor";

    public FormInputSetting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }

    public String getPrompt() { return expandKey("prompt"); }
    public String getPlaceholder() { return Util.blankIfNull(expandKey("placeholder")); }
    public FormInputType getType() {
        // Matching ignores case. "textbox" maps to TEXTAREA, and both "list" and "normalList" map
        // to LIST. LABEL is never produced, and a missing or unrecognized type returns null.
        String type = Util.blankIfNull(expandKey("type"));
        if (type.equalsIgnoreCase("textbox"))
            return FormInputType.TEXTAREA;
        else if (type.equalsIgnoreCase("password"))
            return FormInputType.PASSWORD;
        else if (type.equalsIgnoreCase("text"))
            return FormInputType.TEXT;
        else if (type.equalsIgnoreCase("list") || type.equalsIgnoreCase("normalList"))
            return FormInputType.LIST;
        else if (type.equalsIgnoreCase("rating"))
            return FormInputType.RATING;
        else if (type.equalsIgnoreCase("username"))
            return FormInputType.USERNAME;

        return null;

    }

    public String getDescriptorDatasource() {
        return getDescriptorValue(0);
    }

    public int getTextAreaLines(){
        String lines = expandKey("textAreaLines");
        // A null or empty value gives 4 lines and "fill" gives -1. Any value that
        // Util.zeroIfNotValid turns into 0 also falls back to 4.
        if(TextUtils.isEmpty(lines))
            return 4;
        else if(lines.equalsIgnoreCase("fill"))
            return -1;
        else{
            int lineNum = Util.zeroIfNotValid(lines);
            return lineNum == 0 ? 4 : lineNum;
        }
    }

    public String getDescriptorItemValue() {
        return Util.blankIfNull(Template.expand(getDescriptorValue(1)));
    }

    public String getKey() { return expandKey("key"); }
    public boolean isRequired() { return Util.getBool(expandKey("required")); }

    public List<Pair<String, String>> getListStaticValues(){
        // Each comma-separated entry "label:value" becomes a pair, and an entry without exactly
        // two colon parts uses its first part for both. For example, "a:1,b" gives (a,1) and
        // (b,b). An empty attribute gives one ("","") pair.
        String listStrings = Util.blankIfNull(getAttribute(DESCRIPTOR));
        String [] arry = listStrings.split(",");
        int length = arry.length;
        List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
        Pair<String, String> pair;
        String[] split;
        for(int i = 0; i < length; i ++){
            split = arry[i].split(":");
            if(split.length == 2)
                pair = new Pair<String, String>(split[0], split[1]);
            else
                pair = new Pair<String, String>(split[0] , split[0]);
            pairs.add(pair);
        }
        return pairs;
    }

    public String getDescriptorDisplayValue() {
        String display = getDescriptorValue(2);

        // If the third descriptor line is absent or empty, the second line is returned unexpanded
        // and may be null. Otherwise the third line is expanded.
        return TextUtils.isEmpty(display) ? getDescriptorValue(1) : Util.blankIfNull(Template.expand(display));
    }

    public String getUnfilledImage() {
        return Template.expand(getDescriptorValue(1));
    }

    public String getFilledImage() {
        return Template.expand(getDescriptorValue(2));
    }

    public int getNumOfStars(){
        int num = Util.zeroIfNotValid(getDescriptorValue(0));
        // Only an upper bound is applied: any count above 10 becomes 10.
        return num > 10 ? 10 : num;
    }

    public String[] getDescriptorUnexpanded() {
        // Lines are not expanded here. An empty attribute splits into one empty string, so index 0
        // gives "" and any higher index gives null.
        return Util.blankIfNull(getAttribute(DESCRIPTOR)).split(DESCRIPTOR_DELIMITER);
    }

    private String getDescriptorValue(int placement) {
        String[] descriptor = getDescriptorUnexpanded();
        return (descriptor.length > placement) ? descriptor[placement] : null;
    }
}
