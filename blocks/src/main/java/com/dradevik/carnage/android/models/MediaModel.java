/*
 * Builds a media record from a JSON object. The record is either bare or has its fields nested
 * under a "media" key. Tags are read from the outer object before the unwrap, and the other fields
 * from the inner one. The hash is read from jsonSource, the outer text, and is used to build a
 * share link when none is given. Title, category, description and name are stored raw and passed
 * through Utilities.Parse.parseText on each read. The URL setters change only the fields:
 * jsonSource, and therefore toJSONObject and getHash, still reflect the imported JSON.
 */
package com.dradevik.carnage.android.models;

import com.dradevik.carnage.android.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ============================================================
// MEDIA MODEL
// ============================================================

public class MediaModel implements Serializable
{

    public static final String PROJECTION_SPHERICAL = "Spherical";
    public static final String PROJECTION_FLAT = "Flat";
    /**
     * Datamembers
     */
    private String access;
    private String basename;
    private String category;
    private int comments;
    public String jsonSource;
    private String description;
    /**
     * Tags attached to the media.
     */
    public ArrayList<String> tags;
    private String extension;
    private String filepath;
    private String id;
    private String name;
    private OwnerModel owner;
    private String projection;
    private ScreenshotModel screenshot;
    private int size;
    private String time_uploaded;
    private String title;
    private String type;
    private int views;
    private int download_count;
    /** LINKS */
    private String return_url;
    private String share_url;
    private String meta_url;

    /**
     * Constructors
     *
     * @param jsonItem
     *            the item
     */
    public MediaModel(JSONObject jsonItem) throws JSONException
    {
        // All parsing is delegated to importJSON. A subclass that overrides it changes how this
        // constructor fills the object.
        importJSON(jsonItem);
    }


    // function so we can override importing to do specific things per data type
    public void importJSON(JSONObject jsonItem) throws JSONException
    {
        // jsonSource is taken before the "media" unwrap below, so it keeps the outer object that
        // getHash and toJSONObject later re-parse.
        jsonSource = jsonItem.toString();

        // TAGS
        tags = new ArrayList<String>();
        // tags is replaced with a fresh list on every import, so a second importJSON call discards
        // earlier tags. An absent or empty "tags" key leaves the list empty, not null.
        if (jsonItem.has("tags"))
        {
            JSONArray jsonTags = jsonItem.getJSONArray("tags");
            if (jsonTags.length() > 0)
            {
                for (int i = 0; i < jsonTags.length(); i++)
                {
                    String jsonTag = jsonTags.getString(i);
                    tags.add(jsonTag);
                }
            }
        }

        // OVERRIDE ALL THE BELOW FIELDS THE JSON VALUES
        if (jsonItem.has("media"))
            jsonItem = jsonItem.getJSONObject("media");

        // The other fields are set only when their key is present, so calling importJSON again
        // keeps earlier values for any key that the new JSON lacks.
        if (jsonItem.has("filepath"))
            filepath = jsonItem.getString("filepath");

        if (jsonItem.has("screenshot"))
            screenshot = new ScreenshotModel(jsonItem.getJSONObject("screenshot"));

        if (jsonItem.has("time_uploaded"))
            time_uploaded = jsonItem.getString("time_uploaded");

        if (jsonItem.has("projection"))
            projection = jsonItem.getString("projection");

        // Numeric fields use getInt, so a missing key leaves 0 and a value that is not numeric
        // throws JSONException to the caller.
        if (jsonItem.has("download_count"))
            download_count = jsonItem.getInt("download_count");

        if (jsonItem.has("type"))
            type = jsonItem.getString("type");

        if (jsonItem.has("access"))
            access = jsonItem.getString("access");

        if (jsonItem.has("size"))
            size = jsonItem.getInt("size");

        if (jsonItem.has("id"))
            id = jsonItem.getString("id");

        if (jsonItem.has("extension"))
            extension = jsonItem.getString("extension");

        if (jsonItem.has("title"))
            title = jsonItem.getString("title");

        if (jsonItem.has("category"))
            category = jsonItem.getString("category");

        if (jsonItem.has("basename"))
            basename = jsonItem.getString("basename");

        if (jsonItem.has("views"))
            views = jsonItem.getInt("views");

        if (jsonItem.has("description"))
            description = jsonItem.getString("description");

        if (jsonItem.has("name"))
            name = jsonItem.getString("name");

        if (jsonItem.has("owner"))
            owner = new OwnerModel(jsonItem.getJSONObject("owner"));

        if (jsonItem.has("comments"))
            comments = jsonItem.getInt("comments");

        if (jsonItem.has("return_url"))
            return_url = jsonItem.getString("return_url");

        // fall back to a share link built from the hash
        if (jsonItem.has("share_url"))
            share_url = jsonItem.getString("share_url");
        else
        {
            // getHash re-parses jsonSource, so the hash comes from the outer object even when the
            // other fields were read from a nested "media" object.
            share_url = "https://www.media-portal.example/user/watch/" + getHash();
        }

        if (jsonItem.has("meta_url"))
            meta_url = jsonItem.getString("meta_url");
    }

    public String getFilepath()
    {
        return filepath;
    }

    /**
     * Tags.
     *
     * @return list of tags
     */
    public ArrayList<String> getTags()
    {
        return tags;
    }

    public ScreenshotModel getScreenShot()
    {
        return screenshot;
    }

    public String getHash()
    {
        String hash = null;
        try
        {
            // The stored text is parsed again on every call. A parse failure is printed, and null
            // is returned.
            JSONObject j = new JSONObject(jsonSource);
            if (j.has("hash"))
                hash = j.getString("hash");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return hash;
    }

    public String getTimeUploaded()
    {
        return time_uploaded;
    }

    public String getProjection()
    {
        return projection;
    }

    public int getDownloadCount()
    {
        return download_count;
    }

    public String getType()
    {
        return type;
    }

    public String getAccess()
    {
        return access;
    }

    public int getSize()
    {
        return size;
    }

    public String getId()
    {
        return id;
    }

    public String getExtension()
    {
        return extension;
    }

    public String getTitle()
    {
        // The stored title stays raw; parseText is applied each time it is read, as it is for
        // category, description and name.
        return Utilities.Parse.parseText(title);
    }

    public String getCategory()
    {
        return Utilities.Parse.parseText(category);
    }

    public String getBasename()
    {
        return basename;
    }

    public int getNumViews()
    {
        return views;
    }

    public String getDescription()
    {
        return Utilities.Parse.parseText(description);
    }

    public String getName()
    {
        return Utilities.Parse.parseText(name);
    }

    public OwnerModel getOwner()
    {
        return owner;
    }

    public int getNumComments()
    {
        return comments;
    }

    /* Links */
    public String getReturnUrl()
    {
        return return_url;
    }

    public String getShareUrl()
    {
        return share_url;
    }

    public String getMetaUrl()
    {
        return meta_url;
    }

    /**
     * The setters change only the field, not jsonSource, so toJSONObject still returns the URLs
     * from the imported JSON.
     */
    public void setReturnUrl(String newReturnUrl)
    {
        return_url = newReturnUrl;
    }

    public void setShareUrl(String newShareUrl)
    {
        share_url = newShareUrl;
    }

    public void setMetaUrl(String newMetaUrl)
    {
        meta_url = newMetaUrl;
    }

    public JSONObject toJSONObject() throws JSONException
    {
        // A new object is parsed from jsonSource on each call, so changing the result does not
        // affect this model.
        return new JSONObject(jsonSource);
    }
}
