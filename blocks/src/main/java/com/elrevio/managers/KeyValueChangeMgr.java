/*
 * Publishes String, Float or Integer values under string keys to listeners and remembers the last
 * value per key. Listeners come from two maps: one per instance and one static, app-level map.
 * notifyValueChanged merges both maps into one set, so a listener registered in both is called
 * once. It stores the value in the static map shared by all instances, then calls each listener.
 * Adding a listener at once replays any stored value with handling 1. Datasource cursor keys join
 * the datasource id, table name and a highlight suffix, and static getters return the stored value
 * as an int or a String.
 */
package com.elrevio.managers;

import com.elrevio.AppResource;
import com.elrevio.datasource.DataSource;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.other.listener.OnKeyValueChangeListener;
import com.elrevio.util.Util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class KeyValueChangeMgr
{
	// Datasource highlighting constants
	private static final String DATASOURCE_HIGHLIGHT              = "_highlight";
	// KEYS
	public static final String  KEY_MEDIA_POSITION                = "mediaTimedPosition";
	public static final String  KEY_MEDIA_AUDIO_DURATION          = "app/audioDuration";
	public static final String  KEY_MEDIA_AUDIO_CURRENT_TIME      = "app/audioCurrentTime";
	public static final String  KEY_MEDIA_AUDIO_PLAY_SPEED        = "app/audioPlaySpeed";
	public static final String  KEY_MEDIA_VIDEO_DURATION          = "app/videoDuration";
	public static final String  KEY_MEDIA_VIDEO_CURRENT_TIME      = "app/videoCurrentTime";
	public static final String  KEY_MEDIA_VIDEO_PLAY_SPEED        = "app/videoPlaySpeed";

    public static final String  KEY_MEDIA_APP_AUDIO_CURRENT_URL = "app/audio/currentURL";
    public static final String  KEY_MEDIA_APP_AUDIO_READY_TO_PLAY = "app/audio/readyToPlay";
    public static final String  KEY_MEDIA_APP_AUDIO_PLAYBACK_DURATION = "app/audio/playbackDuration";
    public static final String  KEY_MEDIA_APP_AUDIO_PLAYBACK_POSITION = "app/audio/playbackPosition";
    public static final String  KEY_MEDIA_APP_AUDIO_PLAYBACK_SPEED = "app/audio/playbackSpeed";

	// LISTENERS for key changes
	private Map<String, Set<OnKeyValueChangeListener>>	                mKeyValueChangeListeners;
	/**
	 * Created lazily, either by the first instance or by the first app-level registration.
	 * Listeners added here outlive any single instance and are not removed by clearListeners.
	 */
	private static Map<String, Set<OnKeyValueChangeListener>>           mAppLevelKeyValueChangeListeners;
	// VALUES for key change listeners
	private static Map<String, Object>	mKeyValues = new HashMap<String, Object>();
	
	public KeyValueChangeMgr()
	{
		mKeyValueChangeListeners = new HashMap<String, Set<OnKeyValueChangeListener>>();

		// The static map is created only once; later instances reuse it and keep its listeners.
		if (mAppLevelKeyValueChangeListeners == null)
		{
			initAppLevelKeyValueChangeListeners();
		}
	}

    public static void addAppLevelOnKeyValueChangeListener(String key, OnKeyValueChangeListener listener)
    {
        if (mAppLevelKeyValueChangeListeners == null)
        {
            initAppLevelKeyValueChangeListeners();
        }

        // add listener to set
        Set<OnKeyValueChangeListener> listeners = mAppLevelKeyValueChangeListeners.get(key);
        if (listeners == null)
        {
            listeners = new HashSet<OnKeyValueChangeListener>();
            mAppLevelKeyValueChangeListeners.put(key, listeners);
        }
        listeners.add(listener);

        // set right away if value exists
        Object value = mKeyValues.get(key);
        // Dispatch follows the stored value's runtime type. Anything that is neither String nor
        // Float is cast to Integer, so a value of any other type would throw ClassCastException.
        if (value != null)
        {
            if (value instanceof String)
            {
                listener.valueChanged((String)value, 1);
            }
            else if (value instanceof Float)
            {
                listener.valueChanged((Float)value, 1);
            }
            else // an int
            {
                listener.valueChanged((Integer)value, 1);
            }
        }
    }
	
	private static void initAppLevelKeyValueChangeListeners()
	{
		// The map is assigned before AudioMgr.initListeners runs. If that call registers app-level
		// listeners through addAppLevelOnKeyValueChangeListener, it finds the map present and does
		// not start initialisation again.
		mAppLevelKeyValueChangeListeners = new HashMap<String, Set<OnKeyValueChangeListener>>();

        // init VC Listeners
        AudioMgr.getInstance().initListeners();
	}

	public void addOnKeyValueChangeListener(String key, OnKeyValueChangeListener listener)
	{
		// add listener to set
		Set<OnKeyValueChangeListener> listeners = mKeyValueChangeListeners.get(key);
		// Listeners are kept in a HashSet, so adding the same listener twice for a key leaves one
		// entry, though the stored value is replayed to it each time.
		if (listeners == null)
		{
			listeners = new HashSet<OnKeyValueChangeListener>();
			mKeyValueChangeListeners.put(key, listeners);
		}
		listeners.add(listener);

		// set right away if value exists
		Object value = mKeyValues.get(key);
		if (value != null)
		{
			if (value instanceof String)
			{
				listener.valueChanged((String)value, 1);
			}
			else if (value instanceof Float)
			{
				listener.valueChanged((Float)value, 1);
			}
			else // an int
			{
				listener.valueChanged((Integer)value, 1);
			}
		}
	}

	public void clearListeners()
	{
		// Only this instance's listeners are dropped; stored values stay and are replayed to later
		// registrants.
		mKeyValueChangeListeners.clear();
	}

	public void addDSCursorChangedListener(DataSourcePath path, OnKeyValueChangeListener listener)
	{
		if (path != null)
		{
			// A null path is ignored. Otherwise the key is derived exactly as in
			// notifyDSCursorChanged, so the listener matches those notifications.
			String key = generateKeyForDatasourceHighlight(AppResource.getDataSourceWithDataSourcePath(path), path.getTable());
			this.addOnKeyValueChangeListener(key, listener);			
		}

	}

	public void notifyValueChanged(String key, Object value, int handling)
	{
		Set<OnKeyValueChangeListener> listeners = mKeyValueChangeListeners.get(key);
        // This map is non-null once any instance or app-level registration exists, since both
        // paths create it.
        Set<OnKeyValueChangeListener> appLevelListeners = mAppLevelKeyValueChangeListeners.get(key);
        Set<OnKeyValueChangeListener> combinedListeners = new HashSet<OnKeyValueChangeListener>();
        if (listeners != null) combinedListeners.addAll(listeners);
        if (appLevelListeners != null) combinedListeners.addAll(appLevelListeners);
		// The value is stored even when no listener exists, so listeners added later receive it. A
		// listener reading getKeyValue during its callback already sees the new value.
		mKeyValues.put(key, value);

		if (combinedListeners.size() > 0)
		{
			for (OnKeyValueChangeListener listener : combinedListeners)
			{
				if (value instanceof String)
				{
					listener.valueChanged((String)value, handling);
				}
				else if (value instanceof Float)
				{
					listener.valueChanged((Float)value, handling);
				}
				else //an int
				{
					listener.valueChanged((Integer)value, handling);
				}
			}
		}
	}

	public void notifyValueChanged(String key, String value)
	{
		this.notifyValueChanged(key, value, 1);
	}

	/**
	 * The int is boxed to Integer and the float to Float, so the type checks in the general
	 * overload pick the matching callback.
	 */
	public void notifyValueChanged(String key, int value)
	{
		this.notifyValueChanged(key, value, 1);
	}

	public void notifyValueChanged(String key, float value)
	{
		this.notifyValueChanged(key, value, 1);
	}

	public void notifyDSCursorChanged(DataSourcePath path, int value)
	{
		if (path != null)
		{
			String key = generateKeyForDatasourceHighlight(AppResource.getDataSourceWithDataSourcePath(path), path.getTable());
			this.notifyValueChanged(key, value);			
		}
	}

	public void notifyDSCursorChanged(DataSourcePath path, int value, int handling)
	{
		if (path != null)
		{
			String key = generateKeyForDatasourceHighlight(AppResource.getDataSourceWithDataSourcePath(path), path.getTable());
			this.notifyValueChanged(key, value, handling);			
		}
	}

	public static int getKeyValue(String key)
	{
		// Returns -1 for an absent key. A String goes through Util.zeroIfNotValid, an Integer is
		// returned as is, and a Float is truncated toward zero, so 2.9f gives 2.
		Integer ret = -1;
		if (mKeyValues != null)
		{
			Object value = mKeyValues.get(key);

			if (value != null) //only bother if we have a value
			{
				if (value instanceof String)
				{
					ret = Util.zeroIfNotValid(((String)value));
				}
				else if (value instanceof Integer)
				{
					ret = (Integer) value;
				}
				else
				{
					ret = ((Float)value).intValue();
				}
			}
		}
		return (ret != null) ? ret : -1;
	}

    public static String getKeyValueString(String key)
    {
        // Returns "" for an absent key. Numbers use String.valueOf, so 1.5f becomes "1.5".
        String ret = "";
        if (mKeyValues != null)
        {
            Object value = mKeyValues.get(key);

            if (value != null)
            {
                if (value instanceof String)
                {
                    ret = (String)value;
                }
                else if (value instanceof Float)
                {
                    ret = String.valueOf(value);
                }
                else //an int
                {
                    ret = String.valueOf(value);
                }
            }
        }

        return ret;
    }

	// Generates a predefined string using the datasource and the databaseName
	public static String generateKeyForDatasourceHighlight(DataSource ds, String databaseTableName)
	{
		// Builds a key such as "news_items_highlight" from datasource id "news" and table "items".
		// Listeners and notifiers must use the same datasource and table to meet.
		return String.format("%s_%s%s", ds.getDataSourceID(), Util.blankIfNull(databaseTableName), DATASOURCE_HIGHLIGHT);
	}
	
}
