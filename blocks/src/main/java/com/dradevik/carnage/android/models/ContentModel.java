/*
 * Wraps a JSON array of group objects as a list of GroupModel, parsing each one in order and
 * passing any JSON error to the caller.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ========================================
// CONTENT MODEL
// ========================================

public class ContentModel implements Serializable{
    /* Datamembers */
    public String jsonSource;
    private ArrayList<GroupModel> groups;

    /* Constructors */
    ContentModel(JSONArray jsonGroups)
            throws JSONException {
        jsonSource = jsonGroups.toString();

        // GROUPS HANDLER
        groups = new ArrayList<>();
        for (int i = 0; i < jsonGroups.length(); i++) {
            // The cast throws ClassCastException if an element is not an object, and GroupModel
            // throws JSONException if "group" or "reduction" is missing.
            JSONObject jsonGroup = (JSONObject) jsonGroups.get(i);
            groups.add(new GroupModel(jsonGroup));
        }
    }

    /* Functionality */
    public ArrayList<GroupModel> getGroups() {
        return groups;
    }
}
