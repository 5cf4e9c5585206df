/*
 * Holds a token's id, secret, type, active flag, user id and an optional UserModel, read from a
 * token JSON object. Every read sits in one try block that prints and swallows any exception, so a
 * bad value leaves that field and all later ones at their defaults.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;

import org.json.JSONObject;

public class TokenModel implements Serializable
{
    public String jsonSource;

    private boolean active;
    private String id;
    private String secret;
    private String token_type;
    private UserModel user;
    private String user_id;

    public TokenModel(JSONObject jsonItem)
    {
        try
        {
            this.jsonSource = jsonItem.toString();

            if(jsonItem.has("active")) this.active = jsonItem.getBoolean("active");
            if(jsonItem.has("id")) this.id = jsonItem.getString("id");
            if(jsonItem.has("secret")) this.secret = jsonItem.getString("secret");
            if(jsonItem.has("token_type")) this.token_type = jsonItem.getString("token_type");
            // UserModel picks the nested "user" object itself
            if(jsonItem.has("user")) this.user = new UserModel(jsonItem);
            if(jsonItem.has("user_id")) this.user_id = jsonItem.getString("user_id");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean getActive() { return this.active; }

    public String getId() { return this.id; }

    public String getSecret() { return this.secret; }

    public String getTokenType() { return this.token_type; }

    public UserModel getUser() { return this.user; }

    public String getUserId() { return this.user_id; }
}
