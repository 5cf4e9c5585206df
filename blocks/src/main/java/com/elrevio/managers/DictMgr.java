package com.elrevio.managers;

import android.text.TextUtils;

import com.elrevio.datasource.local.LocalDataObject;
import com.elrevio.models.other.ESPreference;
import com.elrevio.util.Util;

import java.util.HashMap;
import java.util.Set;

/**
 * The Class DictMgr.
 */
public class DictMgr {

    /** The Constant TAG. */
    private static final String TAG = DictMgr.class.getSimpleName();

    /** The Constant PURCHASED_PRODUCT_COMPLETION_STRING. */
    public static final String PURCHASED_PRODUCT_COMPLETION_STRING = "_purchasedCompletionString";

    /** The Constant PURCHASED_PRODUCT_ID_KEY. */
    public static final String PURCHASED_PRODUCT_ID_KEY = "_purchasedProductID";

    /** The Constant KEY_ORIENTATION. */
    public static final String KEY_ORIENTATION = "_orientation";

    /** The orientation of the current View being display */
    public static final String KEY_ORIENTATION_CURRENT_VIEW = "_currentViewOrientation";

    /** The Constant DEVICE_IDENTIFIER_DICT_KEY. */
    public static final String DEVICE_IDENTIFIER_DICT_KEY = "_deviceIdentifier";

    /** The Constant DEVICE_LATITUDE_DICT_KEY. */
    public static final String DEVICE_LATITUDE_DICT_KEY = "_deviceLatitude";

    /** The Constant DEVICE_LONGITUDE_DICT_KEY. */
    public static final String DEVICE_LONGITUDE_DICT_KEY = "_deviceLongitude";

    /** The Constant DEVICE_ACCURACY_KEY. */
    public static final String DEVICE_ACCURACY_KEY = "_deviceLocationAccuracy";

    /** The Constant DEVICE_ADDRESS_DICT_KEY. */
    public static final String DEVICE_ADDRESS_DICT_KEY = "_deviceAddress";

    /** The PORTRAIT_HEIGHT */
    public static final String DEVICE_PORTRAIT_HEIGHT = "_devicePortraitHeight";

    /** The PORTRAIT_WIDTH */
    public static final String DEVICE_PORTRAIT_WIDTH = "_devicePortraitWidth";

    /** The LANDSCAPE_HEIGHT */
    public static final String DEVICE_LANDSCAPE_HEIGHT = "_deviceLandscapeHeight";

    /** The LANDSCAPE_WIDTH */
    public static final String DEVICE_LANDSCAPE_WIDTH = "_deviceLandscapeWidth";

    /** The LandscapeDimensions State*/
    public static final String DEVICE_LANDSCAPE_DIMENSIONS_STATE = "_deviceLandscapeState";

    /** The LandscapeDimensions final State*/
    public static final String DEVICE_LANDSCAPE_DIMENSIONS_STATE_FINAL = "_deviceLandscapeStateFinal";

    /** The LandscapeDimensions provisional State*/
    public static final String DEVICE_LANDSCAPE_DIMENSIONS_STATE_PROVISIONAL = "_deviceLandscapeStateProvisional";

    /** The DeviceLogTimeStamp */
    public static final String DEVICE_LOG_TIME_STAMP = "_deviceLogTimeStamp";

    /** The Selection Index */
    public static final String TAB_SELECTED_INDEX_KEY = "_tabsSelectedIndex";

    /** The video quality setting key */
    public static final String VIDEO_QUALITY_KEY = "vidquality";

    /** The Constant FACEBOOK_ACCESS_KEY. */
    public static final String FACEBOOK_ACCESS_KEY = "_facebookAccessToken";

    /** The Constant FACEBOOK_PERMISSIONS_DICT_KEY. */
    public static final String FACEBOOK_PERMISSIONS_DICT_KEY = "_facebookPermissions";

    /** The Constant SPLASH_SCREEN_STARTED. */
    public static final String SPLASH_SCREEN_STARTED = "_splashScreenStarted";

    /** The Constant PUSH_NOTIFICATION_ID. */
    public static final String PUSH_NOTIFICATION_ID = "_pushNotificationID";

    /** The Constant PUSH_NOTIFICATION_MSG. */
    public static final String PUSH_NOTIFICATION_MSG = "_pushNotificationMsg";

    /** The Constant PUSH_NOTIFICATION_JSON. */
    public static final String PUSH_NOTIFICATION_JSON = "_pushNotificationJson";

    /** The Constant PUSH_NOTIFICATION_EXTRA. */
    public static final String PUSH_NOTIFICATION_EXTRA = "_pushNotificationExtra";

    /** The shared instance. */
    private static DictMgr sharedMgr = null;

    /** The values. */
    private HashMap<String, String> dict;

    /**
     * Instantiates a new dict mgr.
     */
    private DictMgr() {
        // Plain HashMap with no locking; only creation of the instance is synchronized.
        dict = new HashMap<String, String>();
    }

    /**
     * Gets the single instance of DictMgr.
     * 
     * @return single instance of DictMgr
     */
    public final static DictMgr getInstance() {
        if (sharedMgr == null) {
            // Double-checked locking on the class, but the field is not volatile, so another
            // thread may see a half-built instance.
            synchronized (DictMgr.class) {
                // Check again
                if (sharedMgr == null) {
                    sharedMgr = new DictMgr();
                }
            }

        }
        return sharedMgr;
    }

    /**
     * Sets the dict value.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     */
    public void setDictValue(String key, String value) {
        LogMgr.verbose(TAG, String.format("Add Dict: [Key: %s] [Value: %s]", key, value));
        dict.put(key, value);
    }

    /**
     * Sets the dict value.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     */
    public void setDictValue(String key, int value) {
        setDictValue(key , value , true);
    }

    /**
     * Sets the dict value.
     *
     * @param key
     *            the key
     * @param value
     *            the value
     */
    public void setDictValue(String key, int value , boolean log) {
        if(log){
            LogMgr.verbose(TAG, String.format("Add Dict: [Key: %s] [Value: %s]", key, value));
        }
        // Ints are stored as decimal strings, so every value in the map is a String.
        dict.put(key, Integer.toString(value));
    }

    /**
     * Removes the dict value for key.
     * 
     * @param key
     *            the key
     * @return the string
     */
    public String removeDictValueForKey(String key) {
        return dict.remove(key);
    }

    /**
     * Gets the dict value for key.
     * 
     * @param key
     *            the key
     * @return the dict value for key
     */
    public String getDictValueForKey(String key) {
        return dict.get(key);
    }

    /**
     * Gets the dict value for key as int.
     *
     * @param key
     *            the key
     * @return the dict value for key
     */
    public int getDictValueForKeyAsInt(String key) {
        // A missing or non-numeric value reads as 0, so a stored "0" cannot be told apart from an
        // absent key.
        return Util.zeroIfNotValid(dict.get(key));
    }


    /**
     * Does Dict contain this key
     * 
     * @param key
     *            the key
     * @return true if we contain the key
     */
    public boolean dictContainsKey(String key) {
        return dict.containsKey(key);
    }

    public Set<String> getDictKeys() {
        // Returns the live key set, so changes to the dictionary show through it.
        return dict.keySet();
    }

    /**
     * Load Dict from saved values (preferences).
     */
    public void loadPreferences() {
        // Restores every saved preference into the in-memory dictionary; keys already set are
        // overwritten.
        for (LocalDataObject aPref : new ESPreference().queryByExample()) {
            ESPreference pref = (ESPreference) aPref;
            getInstance().setDictValue(pref.getKey(), pref.getValue());
            LogMgr.info(TAG, "Preference Loaded: " + pref.getKey() + ":" + pref.getValue());
        }
    }

    /**
     * Removes a preference by Key
     * @param key
     *            the key
     */
    public void removePreferenceForKey(String key) {
        updatePreferenceForKey(key, null);
    }

    /**
     * Saves a preference by Key
     * @param key
     *            the key
     */
    public void savePreferenceForKey(String key) {
        // A key missing from the dictionary saves null, which deletes the stored preference.
        updatePreferenceForKey(key, getDictValueForKey(key));
    }

    /**
     * Updates a preference by Key
     * @param key
     *            the key
     * @param value
     *            the value
     */
    public void updatePreferenceForKey(String key ,String value ) {
        // The lookup is by key only; the null value acts as a wildcard in the example query.
        ESPreference matchedPref = (ESPreference) new ESPreference(key, null).getByExample();
        if (matchedPref == null) {
            // An empty or null value for an unsaved key stores nothing.
            if (!TextUtils.isEmpty(value)) {
                new ESPreference(key, value).save();
                LogMgr.info(TAG, "Preference Added: " + key + ":" + value);
            }
        } else if (!TextUtils.isEmpty(value)) {
            matchedPref.setKey(key);
            matchedPref.setValue(value);
            matchedPref.save();
            LogMgr.info(TAG, "Preference Updated: " + key + ":" + value);
        } else {
            // An empty or null value for a saved key deletes the preference rather than storing an
            // empty string.
            matchedPref.delete();
            LogMgr.info(TAG, "Preference Deleted: " + key + ":" + value);
        }
    }

    /**
     * Print out current contents of DictMgr
     */
    public String getDescription() {
        return dict.toString();
    }

}
