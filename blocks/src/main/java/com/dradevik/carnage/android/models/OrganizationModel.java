/*
 * Builds an organization record from a JSON object, copying ten optional string fields and turning
 * each entry of a "properties" array into a PropertyModel. The raw JSON text is kept in jsonSource
 * next to the parsed values. Any JSONException from a wrong-typed value propagates out of the
 * constructor, so a caller gets either a complete object or none. A PropertyModel may itself hold
 * a nested OrganizationModel, so the two classes parse nested JSON recursively.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationModel implements Serializable
{
    public String jsonSource;

    /**
     * Final fields must be assigned on every path, which is why each missing key below gets an
     * explicit null branch.
     */
    private final String address, background, id, logo, name, owner_id, site, status, tagline, type;

    private final List<PropertyModel> properties;

    public OrganizationModel(JSONObject jsonOrg) throws JSONException
    {
        this.jsonSource = jsonOrg.toString();

        if(jsonOrg.has("address")) this.address = jsonOrg.getString("address");
        else this.address = null;

        if(jsonOrg.has("background")) this.background = jsonOrg.getString("background");
        else this.background = null;

        if(jsonOrg.has("id")) this.id = jsonOrg.getString("id");
        else this.id = null;

        if(jsonOrg.has("logo")) this.logo = jsonOrg.getString("logo");
        else this.logo = null;

        if(jsonOrg.has("name")) this.name = jsonOrg.getString("name");
        else this.name = null;

        if(jsonOrg.has("owner_id")) this.owner_id = jsonOrg.getString("owner_id");
        else this.owner_id = null;

        if(jsonOrg.has("site")) this.site = jsonOrg.getString("site");
        else this.site = null;

        if(jsonOrg.has("status")) this.status = jsonOrg.getString("status");
        else this.status = null;

        if(jsonOrg.has("tagline")) this.tagline = jsonOrg.getString("tagline");
        else this.tagline = null;

        if(jsonOrg.has("type")) this.type = jsonOrg.getString("type");
        else this.type = null;

        // Created before the key check, so getProperties returns an empty list rather than null
        // when "properties" is absent.
        this.properties = new ArrayList<PropertyModel>();

        if(jsonOrg.has("properties"))
        {
            JSONArray props = jsonOrg.getJSONArray("properties");
            for(int i=0; i<props.length(); i++)
            {
                JSONObject obj = props.getJSONObject(i);
                PropertyModel model = new PropertyModel(obj);
                this.properties.add(model);
            }
        }
    }

    public String getName() { return this.name; }

    public String getId() { return this.id; }

    /**
     * Returns the internal list itself, so additions by a caller change this model.
     */
    public List<PropertyModel> getProperties() { return this.properties; }
}
