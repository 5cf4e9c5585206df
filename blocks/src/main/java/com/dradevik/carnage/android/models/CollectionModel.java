/*
 * Builds a collection record from a JSON object. It includes a nested PropertyModel and two lists:
 * stream entries become StreamMediaModel objects and video entries become MediaModel objects. Each
 * key is read only when present, and a missing list key leaves that list null. All parsing sits in
 * one try block that prints and swallows exceptions, so an error at any step leaves the object
 * partly filled.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// ========================================
// COLLECTION MODEL
// ========================================

public class CollectionModel implements Serializable {
    /* Data members */
    public String jsonSource;
    private String description;
    private String id;
    private String name;
    private PropertyModel property;
    private String property_id;
    private ArrayList<StreamMediaModel> streams;
    private String type;
    private ArrayList<MediaModel> videos;
    private String icon;
    private String icon_url;
    private int priority;
    private boolean staging;

    /** Constructors */
    public CollectionModel(JSONObject jsonItem) {
        try {
            jsonSource = jsonItem.toString();

            if (jsonItem.has("description"))
                description = jsonItem.getString("description");

            if (jsonItem.has("id"))
                id = jsonItem.getString("id");

            if (jsonItem.has("name"))
                name = jsonItem.getString("name");

            if (jsonItem.has("property"))
                property = new PropertyModel(jsonItem.getJSONObject("property"));

            if (jsonItem.has("property_id"))
                property_id = jsonItem.getString("property_id");

            // STREAMS ARRAY COLLECTION
            if (jsonItem.has("streams")) {
                // The list is assigned before the loop, so if one element fails, streams keeps the
                // entries added so far. Type, videos and every later field then stay unset.
                streams = new ArrayList<>();
                JSONArray ja = jsonItem.getJSONArray("streams");

                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    StreamMediaModel s = new StreamMediaModel(jo);
                    streams.add(s);
                }
            }

            if (jsonItem.has("type"))
                type = jsonItem.getString("type");

            // VIDEOS ARRAY COLLECTION
            if (jsonItem.has("videos")) {
                // Unlike streams, the videos list is built locally and assigned only after the
                // loop finishes. A failure on any video therefore leaves videos null rather than
                // partial.
                JSONArray ja = jsonItem.getJSONArray("videos");

                // VIDEOS HANDLING
                ArrayList<MediaModel> list = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    // MediaModel's constructor throws JSONException on malformed entries, and that
                    // exception ends up in the catch below.
                    list.add(new MediaModel(ja.getJSONObject(i)));
                }
                videos = list;
            }

            // staging defaults to false and priority to 0 when their keys are missing.
            if (jsonItem.has("staging"))
                staging = jsonItem.getBoolean("staging");

            if (jsonItem.has("icon"))
                icon = jsonItem.getString("icon");

            if (jsonItem.has("icon_url"))
                icon_url = jsonItem.getString("icon_url");

            if (jsonItem.has("priority"))
                priority = jsonItem.getInt("priority");
        }
        catch (Exception e) {
            // Exceptions are printed and swallowed, so callers must expect null fields even when
            // the input was a JSON object.
            e.printStackTrace();
        }
    }

    /**  Member access */
    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PropertyModel getProperty() {
        return property;
    }

    public String getPropertyId() {
        return property_id;
    }

    public ArrayList<StreamMediaModel> getStreams() { return streams; }

    public String getType() {
        return type;
    }

    public ArrayList<MediaModel> getVideos() { return videos; }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return icon_url;
    }

    public int getPriority() {
        return priority;
    }

    public boolean getStaging() {
        return staging;
    }

}
