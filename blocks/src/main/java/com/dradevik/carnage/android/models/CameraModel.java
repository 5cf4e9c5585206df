/*
 * Builds a camera record from one JSON object, copying each key only when it is present. Missing
 * keys leave strings null and priority at 0. Exceptions are caught inside the constructor, so a
 * bad value ends parsing early without failing the caller.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

// ========================================
// CAMERA MODEL
// ========================================

public class CameraModel implements Serializable {
    /* Datamembers */
    private ArrayList<String> locale;
    private String description;
    private String id;
    private String is_active;
    private String name;
    private String origin;
    private int priority;
    private String projection;
    private String stream_id;

    public String jsonSource;

    public CameraModel(JSONObject jsonCamera) {
        try {
            // jsonSource keeps the full input text, so keys that are not copied into fields can
            // still be recovered from it.
            jsonSource = jsonCamera.toString();

            if (jsonCamera.has("description"))
                description = jsonCamera.getString("description");

            if (jsonCamera.has("id"))
                id = jsonCamera.getString("id");

            // is_active is kept as a string, so getActive returns the raw text rather than a
            // boolean.
            if (jsonCamera.has("is_active"))
                is_active = jsonCamera.getString("is_active");

            if (jsonCamera.has("name"))
                name = jsonCamera.getString("name");

            if (jsonCamera.has("origin"))
                origin = jsonCamera.getString("origin");

            // priority stays 0 when absent, which cannot be told apart from an explicit 0.
            if (jsonCamera.has("priority"))
                priority = jsonCamera.getInt("priority");

            if (jsonCamera.has("projection"))
                projection = jsonCamera.getString("projection");

            if (jsonCamera.has("stream_id"))
                stream_id = jsonCamera.getString("stream_id");
        }
        catch (Exception e) {
            // Keys after the failing one are left unset; keys before it keep their values.
            e.printStackTrace();
        }
    }

    /* Functions */
    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getActive() {
        return is_active;
    }

    public String getName() {
        return name;
    }

    public String getOrigin() {
        return origin;
    }

    public int getPriority() {
        return priority;
    }

    public String getProjection() {
        return projection;
    }

    public String getStreamId() {
        return stream_id;
    }
}
