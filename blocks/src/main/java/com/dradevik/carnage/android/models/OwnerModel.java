/*
 * Wraps an owner JSON object, keeping its raw text and its optional screen name; a missing
 * "screen_name" leaves getScreenName returning null.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerModel implements Serializable
{
    public String jsonSource;
    private String screen_name;

    public OwnerModel(JSONObject jsonOwner) throws JSONException
    {
        this.jsonSource = jsonOwner.toString();

        if(jsonOwner.has("screen_name"))
        {
            this.screen_name = jsonOwner.getString("screen_name");
        }
    }

    public String getScreenName() { return this.screen_name; }
}
