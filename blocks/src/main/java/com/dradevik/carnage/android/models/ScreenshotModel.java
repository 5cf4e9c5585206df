/*
 * Holds the media id, id, file path and name read from a screenshot JSON object, each left null
 * when its key is absent. The package-private constructor lets a JSONException from a wrong-typed
 * value reach the caller.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotModel implements Serializable
{
    public String jsonSource;

    private String media_id;
    private String id;
    private String filepath;
    private String name;

    ScreenshotModel(JSONObject jsonScreenshot) throws JSONException
    {
        this.jsonSource = jsonScreenshot.toString();

        if(jsonScreenshot.has("media_id")) this.media_id = jsonScreenshot.getString("media_id");
        if(jsonScreenshot.has("id")) this.id = jsonScreenshot.getString("id");
        if(jsonScreenshot.has("filepath")) this.filepath = jsonScreenshot.getString("filepath");
        if(jsonScreenshot.has("name")) this.name = jsonScreenshot.getString("name");
    }

    public String getMediaId() { return this.media_id; }

    public String getId() { return this.id; }

    public String getFilepath() { return this.filepath; }

    public String getName() { return this.name; }
}
