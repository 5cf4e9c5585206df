/*
 * Builds an application record from a JSON object. The record is either a bare object or one
 * nested under an "application" key. Each field is copied only when its key is present; otherwise
 * it keeps its Java default. Asset entries are turned into AssetModel objects and the "token"
 * object into a TokenModel. The constructor catches every exception, so a malformed input still
 * yields an object, only partly filled. The getters return the stored values without further
 * processing.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// ========================================
// APPLICATION MODEL
// ========================================

public class ApplicationModel implements Serializable {
    /* Datamembers */
    private String analytics_id;
    private String bundle_id;
    private String current_version;
    private String description;
    private String id;
    private String name;
    private String org_id;
    private boolean published;
    private String store_url;
    private String token_id;
    private String type;
    private String scheme;

    public String jsonSource;
    public ApplicationModel(JSONObject jsonItem) {
        try {
            // Captured before the unwrapping below, so jsonSource keeps the outer object,
            // including any "application" wrapper.
            jsonSource = jsonItem.toString();

            // With input {"application": {"id": "a1"}}, every read after this point looks at the
            // inner object, so id becomes "a1".
            if (jsonItem.has("application"))
                jsonItem = jsonItem.getJSONObject("application");

            if (jsonItem.has("analytics_id"))
                analytics_id = jsonItem.getString("analytics_id");

            // ASSETS HANDLER
            if (jsonItem.has("assets")) {
                JSONArray ja = jsonItem.getJSONArray("assets");
                // An "assets" key holding an empty array yields an empty list, while a missing key
                // leaves assets null.
                ArrayList<AssetModel> list = new ArrayList<>();
                if (ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        // getJSONObject throws if an element is not an object. The catch at the
                        // end then stops parsing, so bundle_id and every later field stay unset.
                        JSONObject jo = ja.getJSONObject(i);
                        AssetModel a = new AssetModel(jo);
                        list.add(a);
                    }
                }
                assets = list;
            }

            if (jsonItem.has("bundle_id"))
                bundle_id = jsonItem.getString("bundle_id");

            if (jsonItem.has("current_version"))
                current_version = jsonItem.getString("current_version");

            if (jsonItem.has("description"))
                description = jsonItem.getString("description");

            if (jsonItem.has("id"))
                id = jsonItem.getString("id");

            if (jsonItem.has("name"))
                name = jsonItem.getString("name");

            if (jsonItem.has("org_id"))
                org_id = jsonItem.getString("org_id");

            // published stays false when the key is absent.
            if (jsonItem.has("published"))
                published = jsonItem.getBoolean("published");

            if (jsonItem.has("store_url"))
                store_url = jsonItem.getString("store_url");

            // token model
            if (jsonItem.has("token"))
                token = new TokenModel(jsonItem.getJSONObject("token"));

            if (jsonItem.has("token_id"))
                token_id = jsonItem.getString("token_id");

            if (jsonItem.has("type"))
                type = jsonItem.getString("type");

            if (jsonItem.has("scheme"))
                scheme = jsonItem.getString("scheme");
        }
        catch (Exception e) {
            // The exception is printed and swallowed. Fields read before the failure keep their
            // values, and the rest stay null or false.
            e.printStackTrace();
        }
    }

    /* Functions */
    public String getAnalyticsId() {
        return analytics_id;
    }

    private ArrayList<AssetModel> assets;
    public ArrayList<AssetModel> getAssets(){
        return assets;
    }

    public String getBundleId() {
        return bundle_id;
    }
    public String getCurrentVersion() {
        return current_version;
    }
    public String getDescription() {
        return description;
    }
    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getOrganizationId() {
        return org_id;
    }
    public boolean getPublished() {
        return published;
    }
    public String getStoreUrl() {
        return store_url;
    }



    private TokenModel token;
    public TokenModel getToken() {
        return token;
    }
    public String getTokenId() {
        return token_id;
    }

    public String getType() {
        return type;
    }
    public String getScheme(){
        return scheme;
    }
}
