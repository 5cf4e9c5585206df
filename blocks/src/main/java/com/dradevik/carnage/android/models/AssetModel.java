/*
 * Builds an asset record from one JSON object, copying each known key only when it is present.
 * Missing keys leave a field null, or false for is_active. Any parse failure is caught inside the
 * constructor, so ApplicationModel can build assets in a loop without handling errors per item.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

// ========================================
// ASSET MODEL
// ========================================

public class AssetModel implements Serializable{
    private String application_id;
    private String description;
    private boolean is_active;
    private ArrayList<String> locale;
    private String mime;
    private String name;
    private String type;
    private String value;
    private String file_url;

    public String jsonSource;
    public AssetModel(JSONObject jsonItem) {
        try {
            // jsonSource holds the whole input object as text, including keys this class does not
            // copy into fields.
            jsonSource = jsonItem.toString();

            if (jsonItem.has("application_id"))
                application_id = jsonItem.getString("application_id");

            if (jsonItem.has("description"))
                description = jsonItem.getString("description");

            // Read as a boolean here, unlike CameraModel, which keeps its is_active as a string.
            if (jsonItem.has("is_active"))
                is_active = jsonItem.getBoolean("is_active");

            // locale is not parsed
            if (jsonItem.has("locale")) {
            }

            if (jsonItem.has("mime"))
                mime = jsonItem.getString("mime");

            if (jsonItem.has("name"))
                name = jsonItem.getString("name");

            if (jsonItem.has("type"))
                type = jsonItem.getString("type");

            if (jsonItem.has("value"))
                value = jsonItem.getString("value");

            if (jsonItem.has("file_url"))
                file_url = jsonItem.getString("file_url");
        }
        catch (Exception e) {
            // A failure on one key stops the copying of later keys, but the keys already read keep
            // their values.
            e.printStackTrace();
        }
    }

    public String getApplicationId() {
        return application_id;
    }
    public String getDescription() {
        return description;
    }
    public boolean getActive() {
        return is_active;
    }
    public ArrayList<String> getLocale() {
        return locale;
    }
    public String getMime() {
        return mime;
    }
    public String getName() {
        return name;
    }
    public String getType() {
        return type;
    }
    public String getValue() {
        return value;
    }
    public String getFileUrl() {
        return file_url;
    }
}
