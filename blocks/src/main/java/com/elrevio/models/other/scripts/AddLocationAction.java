/*
 * Saves a new ESLocation from the "name", "latitude" and "longitude" keys and always reports
 * success.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.models.other.ESLocation;
import com.elrevio.util.Util;

public class AddLocationAction extends ESAction {

    @Override
    public String getType() {
        return "loc_add";
    }

    @Override
    public boolean exec(Context context, View view) {
        ESLocation esLocation = new ESLocation(getName(), getLatitude(), getLongitude());
        esLocation.save();
        return true;
    }

    private String getName() {
        // Each value is trimmed, with unset keys becoming blank. Latitude and longitude are passed
        // on as text without numeric checks here.
        return Util.blankIfNull(this.expandKey("name")).trim();
    }

    private String getLatitude() {
        return Util.blankIfNull(this.expandKey("latitude")).trim();
    }

    private String getLongitude() {
        return Util.blankIfNull(this.expandKey("longitude")).trim();
    }
}
