/*
 * Parses a property JSON object into three optional lists of applications, assets and collections,
 * scalar details, and an optional nested OrganizationModel. Keys are read one after another inside
 * a single try block that catches any exception and only prints it, so the constructor never
 * throws. When a value fails to parse, the fields read before it keep their values and every later
 * field stays at its default of null, false or 0.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyModel implements Serializable
{
    public String jsonSource;

    /**
     * Each of these three lists is null, not empty, when its key is absent.
     */
    private ArrayList<ApplicationModel> applications;
    private ArrayList<AssetModel> assets;
    private ArrayList<CollectionModel> collections;
    private String description, headline, icon, id;
    private boolean is_active;
    private OrganizationModel organization;
    private String organization_id;
    private int priority;
    private String icon_url;
    private String name;

    public PropertyModel(JSONObject jsonItem)
    {
        this.jsonSource = jsonItem.toString();

        try
        {
            if(jsonItem.has("applications"))
            {
                final JSONArray ja = jsonItem.getJSONArray("applications");

                final ArrayList<ApplicationModel> list = new ArrayList<ApplicationModel>();

                for(int i=0;i<ja.length();i++)
                    list.add(new ApplicationModel(ja.getJSONObject(i)));

                // The list is assigned only after every element parses, so an element that fails
                // leaves this field null rather than partly filled.
                this.applications = list;
            }

            if(jsonItem.has("assets"))
            {
                final JSONArray ja = jsonItem.getJSONArray("assets");

                final ArrayList<AssetModel> list = new ArrayList<AssetModel>();

                for(int i=0;i<ja.length();i++)
                    list.add(new AssetModel(ja.getJSONObject(i)));

                this.assets = list;
            }

            if(jsonItem.has("collections"))
            {
                final JSONArray ja = jsonItem.getJSONArray("collections");

                final ArrayList<CollectionModel> list = new ArrayList<CollectionModel>();

                for(int i=0;i<ja.length();i++)
                    list.add(new CollectionModel(ja.getJSONObject(i)));

                this.collections = list;
            }

            if(jsonItem.has("description")) this.description = jsonItem.getString("description");
            if(jsonItem.has("headline")) this.headline = jsonItem.getString("headline");
            if(jsonItem.has("icon")) this.icon = jsonItem.getString("icon");
            if(jsonItem.has("id")) this.id = jsonItem.getString("id");
            // Defaults to false when the key is absent; priority below likewise defaults to 0.
            if(jsonItem.has("is_active")) this.is_active = jsonItem.getBoolean("is_active");
            // OrganizationModel throws JSONException on bad input, which the catch below swallows
            // along with every read after this line.
            if(jsonItem.has("organization")) this.organization = new OrganizationModel(jsonItem.getJSONObject("organization"));
            if(jsonItem.has("organization_id")) this.organization_id = jsonItem.getString("organization_id");
            if(jsonItem.has("permissions"))
            {
            }
            if(jsonItem.has("priority")) this.priority = jsonItem.getInt("priority");
            if(jsonItem.has("embed_whitelist"))
            {
            }
            // "icon_url" takes precedence over "icon" when both are present
            if(jsonItem.has("icon")) this.icon_url = jsonItem.getString("icon");
            // For example, {"icon":"a.png"} gives an icon_url of "a.png", while adding
            // "icon_url":"b.png" makes it "b.png"; getIcon still returns "a.png" in both cases.
            if(jsonItem.has("icon_url")) this.icon_url = jsonItem.getString("icon_url");

            if(jsonItem.has("name")) this.name = jsonItem.getString("name");
        }
        catch(Exception e)
        {
            // Printing the stack trace is the only sign of a partial parse; the caller still gets
            // a half-filled object.
            e.printStackTrace();
        }
    }


    public ArrayList<ApplicationModel> getApplications() { return this.applications; }

    public ArrayList<AssetModel> getAssets() { return this.assets; }
    public ArrayList<CollectionModel> getCollections() { return this.collections; }

    public String getDescription() { return this.description; }
    public String getHeadline() { return this.headline; }
    public String getId() { return this.id; }
    public boolean getActive() { return this.is_active; }
    public OrganizationModel getOrganization() { return this.organization; }
    public String getOrganizationId() { return this.organization_id; }

    public int getPriority() { return this.priority; }


    public String getIconUrl() { return this.icon_url; }

    public String getIcon() { return this.icon; }

    public String getName() { return this.name; }
}
