/*
 * Builds a device registration record from a JSON object. The object must contain device_os,
 * hwaddr, register_time and a nested "token" object holding id and secret. The keys are read
 * strictly in that order, and the first missing one stops parsing. toString prints the five values
 * one per line.
 */
package com.dradevik.carnage.android.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

// ========================================
// DEVICE MODEL
// ========================================

public class DeviceModel implements Serializable {
    /* Datamembers */
    public String jsonSource;

    private String device_os;
    private String hwaddr;
    private String token_id;
    private String secret;
    private String register_time;

    /* Constructors */
    DeviceModel(JSONObject jsonObject) {
        try {
            jsonSource = jsonObject.toString();

            // getString throws when a key is missing. The catch then leaves that field and every
            // later one null, so a missing device_os leaves all five fields null.
            device_os = jsonObject.getString("device_os");
            hwaddr = jsonObject.getString("hwaddr");
            // The token id and secret come from the nested "token" object, which is looked up
            // twice.
            token_id = jsonObject.getJSONObject("token").getString("id");
            secret = jsonObject.getJSONObject("token").getString("secret");

            register_time = jsonObject.getString("register_time");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /* Functions */
    public String getOs() {
        return device_os;
    }

    public String getHardwareAddress() {
        return hwaddr;
    }

    public String getTokenId() {
        return token_id;
    }

    public String getTokenSecret() {
        return secret;
    }

    public String getRegisterTime() {
        return register_time;
    }

    @Override
    public String toString() {
        // The output includes the token secret along with the other four values.
        return String.format("Device:\n%s\n%s\n%s\n%s\n%s",
                getOs(), getHardwareAddress(),
                getTokenId(), getTokenSecret(),
                getRegisterTime());
    }
}
