/*
 * Reads a user's first name, last name, screen name, avatar and id from a JSON object, first
 * choosing which object to read them from. The name getters pass the stored text through
 * Utilities.Parse.parseText on each call, while the avatar and id come back raw.
 */
package com.dradevik.carnage.android.models;

import com.dradevik.carnage.android.Utilities;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel implements Serializable
{
    public String jsonSource;
    private String first_name, last_name, screen_name, avatar, id;

    public UserModel(JSONObject jsonObject)
    {
        try
        {
            this.jsonSource = jsonObject.toString();

            JSONObject jsonAccount = null;

            // Prefer a nested "account", then a nested "user", else the object itself
            if(jsonObject.has("account")) jsonAccount = jsonObject.getJSONObject("account");
            // If "account" is present but not an object, getJSONObject throws before this point
            // and the catch leaves every field null, with only jsonSource set.
            if(jsonAccount == null)
            {
                if(jsonObject.has("user")) jsonAccount = jsonObject.getJSONObject("user");
            }
            // For example, {"user":{"id":"7"}} yields id "7", and {"id":"7"} with no nested object
            // yields the same id read from the top level.
            if(jsonAccount == null) jsonAccount = jsonObject;

            if(jsonAccount.has("first_name"))
            {
                this.first_name = jsonAccount.getString("first_name");
            }
            if(jsonAccount.has("last_name"))
            {
                this.last_name = jsonAccount.getString("last_name");
            }
            if(jsonAccount.has("screen_name"))
            {
                this.screen_name = jsonAccount.getString("screen_name");
            }
            if(jsonAccount.has("avatar"))
            {
                this.avatar = jsonAccount.getString("avatar");
            }
            if(jsonAccount.has("id"))
            {
                this.id = jsonAccount.getString("id");
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    public String getFirstName() { return Utilities.Parse.parseText(this.first_name); }
    public String getLastName() { return Utilities.Parse.parseText(this.last_name); }
    public String getScreenName() { return Utilities.Parse.parseText(this.screen_name); }
    public String getAvatarFilename() { return this.avatar; }
    public String getId() { return this.id; }

    @Override
    public String toString()
    {
        // Uses the getters, so names appear after parseText; a null field prints as "null" on its
        // own line.
        return String.format("UserModel:\n%s\n%s\n%s\n%s\n%s", getFirstName(), getLastName(), getScreenName(), getAvatarFilename(), getId());
    }
}
