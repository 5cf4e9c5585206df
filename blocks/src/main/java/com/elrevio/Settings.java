/*
 * Settings screen that inflates R.xml.settings and wires two optional entries. The push toggle's
 * summary follows its stored value, and changing it registers with or unregisters from C2DM. The
 * about entry opens a view controller for the view named by its dialog title.
 */
package com.elrevio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.elrevio.other.c2dm.PushNotificationManager;
import com.elrevio.views.TextViewPreference;
import com.google.android.c2dm.C2DMessaging;

public class Settings extends BasePreferenceActivity
{
	protected void createPreferences() 
	{
		addPreferencesFromResource(R.xml.settings);
		
			CheckBoxPreference pushToggle  = (CheckBoxPreference) findPreference(BasePreferenceActivity.PUSH_PREF);
			

			if (pushToggle != null)
			{
				SharedPreferences sharedPreferences = pushToggle.getSharedPreferences();
				
				// Defaults to false when nothing is stored, so a fresh install shows the inactive
				// summary.
				boolean isActivated = sharedPreferences.getBoolean(BasePreferenceActivity.PUSH_PREF, false);

				if (isActivated)
					pushToggle.setSummary(R.string.settings_active);
				else
					pushToggle.setSummary(R.string.settings_inactive);

				pushToggle.setOnPreferenceChangeListener(
					new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference pref, Object newVal) {
							if ((Boolean) newVal) {
								pushToggle.setSummary(R.string.settings_active);
								C2DMessaging.register(Settings.this, PushNotificationManager.PUSH_PROJECT_ID);
							} else {
								pushToggle.setSummary(R.string.settings_inactive);
								C2DMessaging.unregister(Settings.this);
							}	
							// Returning true lets the checkbox save the new value.
							return true;
						}
					});
			}
		
		TextViewPreference aboutClientPref  = (TextViewPreference) findPreference("aboutclient");
		
		if (aboutClientPref != null)
		{
			aboutClientPref.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() 			
				{
					@Override
					public boolean onPreferenceClick(Preference preference) {
						/* Load the about client screen which contains 
						 * info about the current app running on the client
						 */
						Intent aboutClientIntent = new Intent(Settings.this, AppViewControllerActivity.class);
						aboutClientIntent.putExtra("view", aboutClientPref.getDialogTitle());
						// The history counter is incremented before launching, as on the settings
						// menu path, so the back handling there can decrement it.
						AppResource.getInstance().incrementHistoryStackCounter(Settings.this);
						startActivity(aboutClientIntent);
						return true;
					}
					
				});
		}
	}

}
