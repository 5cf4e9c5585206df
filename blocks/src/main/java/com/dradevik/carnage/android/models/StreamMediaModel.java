/*
 * Parses a stream or media JSON object into strings for its identity, timing, URLs and projection,
 * a list of tags and an optional list of cameras. The share URL is the one derived value: when the
 * JSON gives none, it is built from the hash, which getHash reads by re-parsing the stored
 * jsonSource text rather than from the hash field. The name and description pass through
 * Utilities.Parse.parseText on each read, while the other getters return stored values as they
 * are. A JSONException from a wrong-typed value propagates from the constructor.
 */
package com.dradevik.carnage.android.models;

import com.dradevik.carnage.android.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamMediaModel implements Serializable
{
    public String jsonSource;

    private String access, channel_id, description, id, name, origin, status, type;
    private String start_time;
    private String end_time;
    private String meta_url;
    private String share_url;
    private String return_url;
    private String projection, screenshot_url;

    private ArrayList<String> tags;

    private String camera_name;

    private ArrayList<CameraModel> cameras;

    /**
     * Named projection values; the projection field is stored exactly as received and is not
     * checked against these.
     */
    public final static String PROJECTION_FLAT = "Flat";
    public final static String PROJECTION_SPHERICAL = "Spherical";

    private String hash;

    public StreamMediaModel(JSONObject jsonMedia) throws JSONException
    {
        // Must be set before the share URL fallback below, because getHash parses this string.
        this.jsonSource = jsonMedia.toString();
        if(jsonMedia.has("access")) this.access = jsonMedia.getString("access");
        if(jsonMedia.has("channel_id")) this.channel_id = jsonMedia.getString("channel_id");
        if(jsonMedia.has("description")) this.description = jsonMedia.getString("description");
        if(jsonMedia.has("id")) this.id = jsonMedia.getString("id");
        if(jsonMedia.has("name")) this.name = jsonMedia.getString("name");
        if(jsonMedia.has("origin")) this.origin = jsonMedia.getString("origin");
        if(jsonMedia.has("screenshot_url")) this.screenshot_url = jsonMedia.getString("screenshot_url");
        if(jsonMedia.has("status")) this.status = jsonMedia.getString("status");
        if(jsonMedia.has("type")) this.type = jsonMedia.getString("type");
        if(jsonMedia.has("projection")) this.projection = jsonMedia.getString("projection");

        if(jsonMedia.has("start_time")) this.start_time = jsonMedia.getString("start_time");
        if(jsonMedia.has("end_time")) this.end_time = jsonMedia.getString("end_time");
        if(jsonMedia.has("meta_url")) this.meta_url = jsonMedia.getString("meta_url");
        // Without an explicit share URL, build one from the media hash
        if(jsonMedia.has("share_url")) this.share_url = jsonMedia.getString("share_url");
        else this.share_url = "https://www.video-portal.example/user/watch/" + this.getHash();
        if(jsonMedia.has("return_url")) this.return_url = jsonMedia.getString("return_url");
        // Created unconditionally, so getTags returns an empty list when "tags" is absent, unlike
        // cameras, which stays null.
        this.tags = new ArrayList<String>();
        if(jsonMedia.has("tags"))
        {
            JSONArray ja = jsonMedia.getJSONArray("tags");
            for(int i=0; i<ja.length(); i++)
            {
                this.tags.add(ja.getString(i));
            }
        }

        if(jsonMedia.has("camera_name")) this.camera_name = jsonMedia.getString("camera_name");

        if(jsonMedia.has("cameras"))
        {
            this.cameras = new ArrayList<CameraModel>();
            JSONArray ja = jsonMedia.getJSONArray("cameras");
            for(int i=0; i<ja.length(); i++)
            {
                this.cameras.add(new CameraModel(ja.getJSONObject(i)));
            }
        }

        // getHash does not read this field, so the share URL built above does not depend on this
        // assignment coming later.
        if(jsonMedia.has("hash")) this.hash = jsonMedia.getString("hash");
    }

    /**
     * Parses jsonSource afresh on every call and returns its "hash" string; when the key is
     * missing or the text does not parse, the JSONException is printed and null is returned.
     * Because jsonSource is public, changing it changes what this returns.
     */
    public String getHash()
    {
        String hash = null;
        try
        {
            JSONObject jsonObject = new JSONObject(jsonSource);
            hash = jsonObject.getString("hash");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return hash;
    }

    public String getAccess()
    {
        return this.access;
    }

    public String getChannelId()
    {
        return this.channel_id;
    }

    public String getStartTime()
    {
        return this.start_time;
    }

    public String getEndTime()
    {
        return this.end_time;
    }

    public String getDescription()
    {
        // Cleaned through Utilities.Parse.parseText at each call; the stored field keeps the raw
        // text.
        return Utilities.Parse.parseText(this.description);
    }

    public String getMetaUrl()
    {
        return this.meta_url;
    }

    public String getReturnUrl()
    {
        return this.return_url;
    }

    public void setReturnUrl(String newReturnUrl)
    {
        this.return_url = newReturnUrl;
    }

    /**
     * Overwrites the stored URL, including one derived from the hash.
     */
    public void setShareUrl(String newShareUrl)
    {
        this.share_url = newShareUrl;
    }

    public void setMetaUrl(String newMetaUrl)
    {
        this.meta_url = newMetaUrl;
    }

    public String getShareUrl()
    {
        return this.share_url;
    }

    public String getName()
    {
        return Utilities.Parse.parseText(this.name);
    }

    public String getScreenshotUrl()
    {
        return this.screenshot_url;
    }

    public String getStatus()
    {
        return this.status;
    }

    public String getType()
    {
        return this.type;
    }

    public String getProjection()
    {
        return this.projection;
    }

    public String getOrigin()
    {
        return this.origin;
    }

    public String getId()
    {
        return this.id;
    }

    public String getCameraName()
    {
        return this.camera_name;
    }

    public ArrayList<CameraModel> getCameras()
    {
        return this.cameras;
    }

    public ArrayList<String> getTags()
    {
        return this.tags;
    }
}
