/* Stand-in for LaunchDarkly's LDValue (feature-flag SDK, not served by a registry): a JSON value. */
package com.launchdarkly.sdk;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public final class LDValue {
    private final Object value;

    private LDValue(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public static LDValue ofNull() { return new LDValue(null); }

    public static LDValue of(String value) { return new LDValue(value); }

    public static LDValue of(boolean value) { return new LDValue(value); }

    public static LDValue of(double value) { return new LDValue(value); }

    /** Reads a value of org.json's model (JSONObject, JSONArray, String, Number, Boolean, NULL). */
    public static LDValue fromJson(Object json) { return new LDValue(json); }

    public LDValueType getType() {
        if (value == null) return LDValueType.NULL;
        if (value instanceof Boolean) return LDValueType.BOOLEAN;
        if (value instanceof Number) return LDValueType.NUMBER;
        if (value instanceof String) return LDValueType.STRING;
        if (value instanceof JSONArray) return LDValueType.ARRAY;
        return LDValueType.OBJECT;
    }

    public boolean isNull() { return value == null; }

    public boolean booleanValue() { return value instanceof Boolean && (Boolean) value; }

    public double doubleValue() { return value instanceof Number ? ((Number) value).doubleValue() : 0; }

    public int intValue() { return (int) doubleValue(); }

    public String stringValue() { return value instanceof String ? (String) value : null; }

    /**
     * An object gives an empty list in this stub, whereas LaunchDarkly's values() enumerates an
     * object's property values as well as an array's elements.
     */
    public Iterable<LDValue> values() {
        List<LDValue> list = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) list.add(new LDValue(array.opt(i)));
        }
        return list;
    }

    public String toJsonString() {
        if (value == null) return "null";
        if (value instanceof String) return JSONObject.quote((String) value);
        return value.toString();
    }

    @Override
    public String toString() { return toJsonString(); }
}
