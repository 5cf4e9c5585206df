/*
 * Holds the current user's like and follow state for an item, read from the optional "like" and
 * "follow" objects of a JSON response. Each of them is parsed into an inner object only when its
 * key is present and not JSON null. isLiked and isFollowed then report true only when that object
 * exists and carries an id. The inner classes' fields are private and have no getters, so they are
 * reached only through this class.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

// ========================================
// METRICS MODEL
// ========================================

public class MetricsModel implements Serializable
{
    public String jsonSource;

    private ObjectLike like;
    public ObjectLike getLike() {
        return like;
    }

    private ObjectFollow follow;
    public ObjectFollow getFollow() {
        return follow;
    }

    public boolean isLiked()
    {
        // With {"like": {"id": "7"}} this returns true; with {"like": null}, {"like": {}} or no
        // "like" key it returns false.
        if (like != null && like.id != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean isFollowed()
    {
        if (follow != null && follow.id != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public MetricsModel(JSONObject j) throws JSONException
    {
        jsonSource = j.toString();

        if (j.has("like") && !j.isNull("like"))
        {
            // The cast throws ClassCastException if "like" is not an object.
            like = new ObjectLike((JSONObject) j.get("like"));
        }
        // The isNull check keeps a JSON null from reaching the cast; follow then stays null, and
        // isFollowed returns false.
        if (j.has("follow") && !j.isNull("follow"))
        {
            follow = new ObjectFollow((JSONObject) j.get("follow"));
        }
    }

    /**
     * A non-static inner class, so each instance refers to its MetricsModel, and serializing it
     * also serializes that outer model.
     */
    public class ObjectLike implements Serializable
    {
        private String id;
        private String mediaId;
        private String userId;
        private String created;

        public ObjectLike(JSONObject jsonItem) throws JSONException
        {
            // Each key is optional; a missing id leaves the field null, and isLiked then reports
            // false.
            if (jsonItem.has("created"))
                created = jsonItem.getString("created");
            if (jsonItem.has("id"))
                id = jsonItem.getString("id");
            if (jsonItem.has("media_id"))
                mediaId = jsonItem.getString("media_id");
            if (jsonItem.has("user_id"))
                userId = jsonItem.getString("user_id");
        }
    }

    public class ObjectFollow implements Serializable
    {
        private String id;
        private String mediaId;
        private String userId;
        private String created;

        /**
         * Same parsing as ObjectLike; only id is read elsewhere, by isFollowed.
         */
        public ObjectFollow(JSONObject jsonItem) throws JSONException
        {
            if (jsonItem.has("created"))
                created = jsonItem.getString("created");
            if (jsonItem.has("id"))
                id = jsonItem.getString("id");
            if (jsonItem.has("media_id"))
                mediaId = jsonItem.getString("media_id");
            if (jsonItem.has("user_id"))
                userId = jsonItem.getString("user_id");
        }
    }
}
