/*
 * Builds the settings screen from the settings XML and ties its push checkbox to the Urban Airship
 * subscription. The box and its summary start from the current subscription, and each toggle
 * updates the summary before subscribing or unsubscribing.
 */
package com.es.thirdparty.urbanairship;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.elrevio.BasePreferenceActivity;
import com.elrevio.R;
import com.elrevio.thirdparty.urbanairship.UrbanAirshipWrapper;

/**
 * The settings screen of apps that push through Urban Airship: the push toggle reads and sets the
 * Urban Airship subscription instead of registering with C2DM.
 */
public class PreferenceActivity extends BasePreferenceActivity {

    @Override
    protected void createPreferences() {
        addPreferencesFromResource(R.xml.settings);

        final CheckBoxPreference pushToggle = (CheckBoxPreference) findPreference(BasePreferenceActivity.PUSH_PREF);
        // If the settings XML has no push entry, the screen still shows but has no push handling.
        if (pushToggle != null) {
            // The state is read from the SDK, not from the stored preference, so the box matches
            // the actual subscription.
            boolean isActivated = UrbanAirshipWrapper.getInstance().isSubscribedToPush();
            pushToggle.setChecked(isActivated);
            pushToggle.setSummary(isActivated ? R.string.settings_active : R.string.settings_inactive);
            pushToggle.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newVal) {
                    if ((Boolean) newVal) {
                        pushToggle.setSummary(R.string.settings_active);
                        UrbanAirshipWrapper.getInstance().subscribeToPush();
                    } else {
                        pushToggle.setSummary(R.string.settings_inactive);
                        UrbanAirshipWrapper.getInstance().unsubscribeToPush();
                    }
                    // Returning true lets the preference store the new value, so the checkbox
                    // keeps the user's choice.
                    return true;
                }
            });
        }
    }
}
