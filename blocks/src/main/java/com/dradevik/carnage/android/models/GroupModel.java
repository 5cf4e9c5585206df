/*
 * Holds one named group and its media items, built from a JSON object. That object must contain a
 * "group" string and a "reduction" array; a missing key throws JSONException to the caller.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ========================================
// GROUP MODEL
// ========================================

public class GroupModel implements Serializable{
    /* Datamembers */
    public String jsonSource;
    private String group;
    private ArrayList<MediaModel> reduction;

    /* Constructors */
    GroupModel(JSONObject jsonGroup) throws JSONException {
        jsonSource = jsonGroup.toString();

        group = jsonGroup.getString("group");

        // MEDIA ITEMS JSON METHOD
        JSONArray jsonReductions = jsonGroup.getJSONArray("reduction");

        // An empty reduction array leaves the list null, not empty, so getMediaItems must be
        // null-checked.
        if (jsonReductions.length()>0){
            reduction = new ArrayList<>();
            for (int i = 0; i < jsonReductions.length(); i++) {
                JSONObject jsonReduction = (JSONObject) jsonReductions.get(i);
                reduction.add(new MediaModel(jsonReduction));
            }
        }
    }

    /* Functions */
    public String getGroup() {
        return group;
    }
    public ArrayList<MediaModel> getMediaItems() { return reduction; }
}
