/*
 * Expands the individual tag kinds of the template language: the public static methods take the
 * text that follows the tag name and return the replacement string, and most one-argument forms
 * forward a null context reference to a two-argument form. Values come from the dictionary
 * manager, the query managers' current results, favorites, in-app billing, push payloads, Android
 * system services and a static table of system values. sys() builds that table on its first call
 * and reuses it on every later call. initAndroidAdID writes the advertising ID from a background
 * thread into a static field, and also into the table once the table exists. Most paths end in
 * blankIfNull, so a missing or empty value expands to "" and the tag is logged.
 */
package com.elrevio.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.AppViewControllerActivityLandscape;
import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.DataSource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.datasource.local.LocalDataObject;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.EsInAppBillingMgr;
import com.elrevio.managers.KeyValueChangeMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.ObbMgr;
import com.elrevio.models.other.App;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.Favorite;
import com.elrevio.models.other.scripts.ESPrivateData;
import com.elrevio.other.c2dm.PushNotificationManager;
import com.elrevio.thirdparty.radiusnetwork.BeaconManager;
import com.elrevio.thirdparty.urbanairship.UrbanAirshipWrapper;
import com.google.android.c2dm.C2DMessaging;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * This class contains the methods needed to expand ${xxx} tags
 * of the template language.
 */
final public class TemplateExpander {

    // Constants for landscape view builtin values.
    public static final String DEVICE_LANDSCAPE_WIDTH = "deviceLandscapeWidth";
    /**
     * Keys of the two landscape size values in the sys table; sys() either copies them from the
     * dictionary or works them out from the display when they are first asked for.
     */
    public static final String DEVICE_LANDSCAPE_HEIGHT = "deviceLandscapeHeight";


	/**
	 * Tag used for every log line written by this class.
	 */
	private static final String CLASS_TAG = TemplateExpander.class.getSimpleName();
	
	// pseudo hash for ${sys:xxx}
	private static HashMap<String, String> SYS_HASH;
    /**
     * Written by the background thread started in initAndroidAdID and read when sys() builds its
     * table; it stays null until that lookup succeeds.
     */
    private static String androidAdID;

    // Constants for ${sys:xxx}.
    public static final String DEVICE_MAN = "deviceManufacturer";
    /**
     * Keys under which sys() stores the matching android.os.Build fields and the manifest version
     * code.
     */
    public static final String DEVICE_PRODUCT = "deviceProduct";
    public static final String DEVICE_BUILD = "deviceName";
    public static final String VERSION_CODE = "manifestVersionCode";
    public static final String DEVICE_BRAND = "deviceBrand";


    /**
     * Fetches the advertising ID on a background thread and stores it for ${sys:androidAdID}.
     */
    public static void initAndroidAdID() {
        // The advertising ID lookup blocks and must not run on the main thread, so it runs on its
        // own thread and the caller returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    androidAdID = AdvertisingIdClient.getAdvertisingIdInfo(AppResource.getInstance()).getId();
                    // If the sys table is not built yet, only the field is set; sys() copies the
                    // field into the table when it builds it.
                    if( SYS_HASH != null) {
                        SYS_HASH.put("androidAdID", androidAdID);
                    }
                }
                catch( Exception e )
                {
                    // On failure the field stays null and no table entry is made, so
                    // ${sys:androidAdID} expands to "".
                    LogMgr.info(CLASS_TAG, "Couldn't find Android Ad ID." );
                }
            }
        }).start();
    }

	/*
	 * ${dict:xxx}
	 */
	public static String dict(String valueStr) {
		// contextRef is not used by this expander; the overload exists so that every tag kind can
		// be called with the same two-argument shape.
		return dict(valueStr, null);
	}
	
	public static String dict(String valueStr, String contextRef) {
		// Returns the dictionary value stored under the raw key; this gives the same result as
		// var().
		String value = DictMgr.getInstance().getDictValueForKey(valueStr);
		// A missing or empty entry becomes "", and the key is logged.
		value = blankIfNull(value, valueStr);
		
		return value;
	}

    /*
	 * ${purchase:xxx/xxx/xxx}
	 */
	public static String purchase(String valueStr){

        // Every failure path returns this marker string, so a template can compare against it.
        String finalReturnValue = "INVALID_INPUT_STRING";

        if (valueStr == null ) {
            finalReturnValue = "INVALID_INPUT_STRING";
        } else {
            // The text starts with a slash, so it splits into three tokens; for example
            // "/12/owned" gives "", "12" and "owned", and tokens[1] is the product number.
            String[] tokens = valueStr.split("/");
            if (3 != tokens.length) {
                LogMgr.error("TemplateExpander.purchase(...)", String.format(
                        "Expression error: there weren't 2 tokens: [%s], expected /<integer>/<verb>", valueStr));
                finalReturnValue = "INVALID_INPUT_STRING";
            } else {
                // check verb
                Integer productID = 0;
                try {
                    // A product number that does not parse returns the marker straight away,
                    // without checking the verb.
                    productID = Integer.valueOf(tokens[1]);
                } catch (Exception e) {
                    LogMgr.error(
                            "TemplateExpander.purchase(...)",
                            String.format(
                                    "Expression error: exception converting SKU into an integer: [%s], expected /<integer>/<verb>",
                                    valueStr));
                    return "INVALID_INPUT_STRING";

                }

                String verb = tokens[2];
                // first do 'owned'
                if (verb.equalsIgnoreCase("owned")) {
                    // Gives "true" or "false" from the billing manager's ownership check for this
                    // product.
                    finalReturnValue = true == EsInAppBillingMgr.instance().isOwned(productID) ? "true" : "false";
                } else if (verb.equalsIgnoreCase("consume")) {
                    LogMgr.info("TRACE: consume called.", "Passing request to EsInAppBillingMgr");
                    // The consume request is only handed to the billing manager; the returned
                    // marker says that it was requested, not that it succeeded.
                    EsInAppBillingMgr.instance().consume(productID);
                    finalReturnValue = "CONSUME_REQUESTED";
                } else {
                    // Any verb other than "owned" or "consume", compared without regard to case,
                    // is rejected here.
                    LogMgr.error("TemplateExpander.purchase(...)", String.format(
                            "Expression error: unexpected verb [%s], expected /<integer>/<verb> (for now, 'owned' is the only supported verb)", valueStr));
                    finalReturnValue = "INVALID_INPUT_STRING";
                }
            }
        }

        return finalReturnValue;
    }

	/*
	 * ${esEmbDSToVar:ssssss, variable, string}
	 */
	public static String esEmbDSToVar(String valueStr) {
		return esEmbDSToVar(valueStr, null);
	}
	
	public static String esEmbDSToVar(String valueStr, String contextRef) {
		// Parts are split on commas and not trimmed, so the text must contain at least one comma.
		// For example, "db/t/c,pre_,_suf" with ds("db/t/c") giving "7" looks up the variable
		// "pre_7_suf".
		String [] temp = valueStr.split(",");
		String dsValue = TemplateExpander.ds(temp[0]);		
		String DSToVar = temp[1] + dsValue ;

		// The third part is optional; any parts after the third are ignored.
		if( temp.length >= 3 ) {
			DSToVar = DSToVar  + temp[2]; 
		}
		
		// The assembled name is resolved through var(), which is a dictionary lookup.
		return TemplateExpander.var(DSToVar);
	}
	
	/*
	 * ${dsvar:my_db/tableName/columnName}	
	 */
	public static String dsvar(String valueStr) {
		return dsvar(valueStr, null);
	}
	
	public static String dsvar(String valueStr, String contextRef) {
		// Reads a state variable of the current query results: the column part of the path is used
		// as the variable name.
		DataSourcePath dsPath = new DataSourcePath(valueStr);
		QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(dsPath);
		String value = "";
		// With no query manager or no current results the value stays "" and is returned without
		// logging.
		QueryResults results = queryMgr != null ? queryMgr.getCurrentQueryResults() : null;
		if (results!=null){
			String varName = dsPath.getColumn();
			if (varName.length()>0)
				value = results.getStateVariable(varName);
		}
		
		return value;
	}
	

	
	/*
	 * ${isPukFave:my_db/tableName/columnName}	
	 */
	public static String isPukFave(String valueStr) {
		return isPukFave(valueStr, null);
	}
	
	public static String isPukFave(String valueStr, String contextRef) {
		DataSourcePath dsPath = new DataSourcePath(valueStr);
		// Checks whether a row's key is present in the favorites store and gives "true" or
		// "false", with "false" on every path that finds no results or no key.
		QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(dsPath);
		QueryResults queryResults = null;
		if (queryMgr!=null)
			queryResults = queryMgr.getCurrentQueryResults();
		
		if (queryResults!=null){
			String puk = dsPath.getColumn();
			// With no column given, the key is read from the current row under the query manager's
			// key column.
			if (TextUtils.isEmpty(puk))
			{
				// not specified, so assume the puk
                DataObject dataObject = queryResults.getCurrentRow();
                if (dataObject != null) {
                    puk = dataObject.getObjectForKey(queryMgr.getPuk());
                }
				
			}
			if (!TextUtils.isEmpty(puk))
			{
				Favorite fave = new Favorite(dsPath, puk,null);
				// Looks for the key in the "puk" column of the "favorites" table, not by example
				// as isFave does.
				return fave.doesContain("favorites","puk", puk)?"true":"false";
			}
		}

		
		return "false";
	}
	
	
	
	

	/*
	 * ${isFave:my_db/tableName/columnName}	
	 */
	public static String isFave(String valueStr) {
		return isFave(valueStr, null);
	}
	
	/**
	 * Gives "true" when a by-example favorites query built from this path and row key returns at
	 * least one match, and "false" otherwise.
	 */
	public static String isFave(String valueStr, String contextRef) {
		DataSourcePath dsPath = new DataSourcePath(valueStr);
		QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(dsPath);
		QueryResults queryResults = null;
		if (queryMgr!=null)
			queryResults = queryMgr.getCurrentQueryResults();
		
		if (queryResults!=null){

            // Check to make sure that there is a current row first.
			DataObject dataObject = queryResults.getCurrentRow();
			// With results but no current row there is no key to match, so this returns early.
			if(dataObject == null) {
			    return "false";
            }

            String puk =  dsPath.getColumn();
			if (TextUtils.isEmpty(puk))
			{
				// not specified, so assume the puk
                DataObject row = queryResults.getCurrentRow();
                // With no column in the path, the key is read from the current row under the query
                // manager's key column.
                puk = row.getObjectForKey(queryMgr.getPuk());
			}
			Favorite fave = new Favorite(dsPath, puk,null);
			List<LocalDataObject> results = fave.queryByExample();
			if (results!=null && results.size()>0)
				return "true";
		}
		
		return "false";
	}	
	
	/*
	 * ${var:xxx}
	 */
	public static String var(String valueStr) {
		return var(valueStr, null);
	}
	
	public static String var(String valueStr, String contextRef) {
		// Same lookup as dict(): the dictionary value stored under the raw name.
		String value = DictMgr.getInstance().getDictValueForKey(valueStr);
		value = blankIfNull(value, valueStr);
		
		return value;
	}
	
	/*
	 * ${dictRemove:xxx}
	 */
	public static String dictRemove(String valueStr) {
		return dictRemove(valueStr, null);
	}
	
	public static String dictRemove(String valueStr, String contextRef) {
		// Deletes the entry and returns the value it held, so a second call for the same key
		// expands to "".
		String value = DictMgr.getInstance().removeDictValueForKey(valueStr);
		value = blankIfNull(value, valueStr);
		
		return value;
	}
	
	/*
	 * ${dsv:xxx}
	 */
	public static String dsv(String valueStr) {
		return dsv(valueStr, null);
	}
	
	/**
	 * Rewrites a dsv path into a ds tag whose database part is replaced by its dictionary value.
	 * For example, if the dictionary maps "mydb" to "books", the path "mydb/t/c" becomes
	 * "[[ds:/books/t/c]]".
	 */
	public static String dsvToDsString(String valueStr) {
		return dsvToDsString(valueStr, null);
	}
	
	public static String dsvToDsString(String valueStr, String contextRef) {
		// replace $dsv{...} with $ds{...}		
		DataSourcePath dsPath = new DataSourcePath(valueStr);
		String tmp = DictMgr.getInstance().getDictValueForKey(dsPath.getDatabase());

        valueStr = null;
		// The form of the tag follows how much of the path is present: database only, database and
		// table, or all three parts.
		if (dsPath.getTable() ==null) {
			valueStr=String.format("[[ds:/%s]]",tmp);				
        } else if ( dsPath.getColumn() ==null) {
        	valueStr=String.format("[[ds:/%s/%s]]",tmp, dsPath.getTable());							
        } else {
        	valueStr=String.format("[[ds:/%s/%s/%s]]",tmp, dsPath.getTable(), dsPath.getColumn());
        }
		
		return valueStr;
	}
	
	public static String dsv(String valueStr, String contextRef) {
		
		// The rebuilt tag string is handed to Template.expand, which produces the final value.
		String ds = TemplateExpander.dsvToDsString(valueStr);
		
		return Template.expand(ds);
		
	}
	
	/*
	 * ${ds:xxx}
	 */
	public static String ds(String valueStr) {
		return ds(valueStr, null);
	}
	
	/**
	 * Gives a column value from a data source's query results: either the row at the index given
	 * in contextRef, or the current row. _count and _index are handled as special column names.
	 */
	public static String ds(String valueStr, String contextRef) {
		String value = null;
		DataSourcePath dsPath = new DataSourcePath(valueStr);
		QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(dsPath);
		
		if (queryMgr!=null) {
			QueryResults results = queryMgr.getCurrentQueryResults();
			
			if (results!=null) {
                DataObject row;
			    // contextRef, when given, must be a parseable integer, or this throws. A row
			    // index is used only when it is below the row count; otherwise the current row is
			    // used.
			    if(contextRef != null && results.getCount() > Integer.parseInt(contextRef)) {
			        row = results.getRowAtIndex(Integer.parseInt(contextRef));
                } else {
                    row = results.getCurrentRow();
                }

				if (row!=null) {		
					// "_count" gives the number of rows in the results, not a column value.
					if (dsPath.getColumn().equals("_count")) {
						value = Integer.toString(results.getCount());
					} else if (dsPath.getColumn().equals("_index")) {
						// _index is reported starting at 1
						if (results.getCount()==0)
                            value = "0";
						else value = Integer.toString(1+results.getCursorIndex());
					}
					else {
						// An empty column value falls back to the data source's extra fields for
						// the same path.
						value = row.getObjectForKey(dsPath.getColumn());
						if( TextUtils.isEmpty(value)){
								// check extra fields
								DataSource ds = AppResource.getDataSourceWithDataSourcePath(dsPath);
								value = ds.getValueForExtraField(dsPath);
						}

					}
				}
				else if (dsPath.getColumn().equals("_count")) {
					value = "0";
				}
			} else if (dsPath.getColumn().equals("_count")) {
				value = "0";
			}
		}
		
		
		// Any column still unresolved becomes "" here, and the path is logged.
		value = blankIfNull(value, valueStr);

		return value;
	}
	
	
	public static String nds(String valueStr) {
		return nds(valueStr, null);
	}
	
	public static String nds(String valueStr, String contextRef) {
		// contextRef is not passed on, so a row index is ignored here and the current row is
		// always used.
		return ds(valueStr);
	}
	
	
	/*
	 * ${fave:xxx}
	 */
	public static String fave(String valueStr) {
		return fave(valueStr, null);
	}
	
	/**
	 * Gives either the number of favorites stored for a path, or a column value of the current
	 * favorite for that path.
	 */
	public static String fave(String valueStr, String contextRef) {
		String value = null;
		DataSourcePath dsPath = new DataSourcePath(valueStr);
		
		// if valueStr ends in _count then return the number of favorites
		if (dsPath.getColumn().equalsIgnoreCase("_count")){
			// strip off _count and get the count
			dsPath = new DataSourcePath(valueStr.substring(0,valueStr.indexOf("_count")));
			Favorite fave = new Favorite(dsPath,null,null);
			int count = fave.getCount();
			value = Integer.toString(count);
			
		} else {
			// Without a current favorite for this path the value stays null and becomes "".
			Favorite fave = Favorite.getCurrentFavoriteForDataSourcePath(dsPath);
			if (fave!=null) {
				HashMap<String,String> dict = null;
				dict = fave.getDataObjectDict();
				value = dict.get(dsPath.getColumn());
			}		
		}
		
		value = blankIfNull(value, valueStr);
		
		return value;
	}
	
	/*
	 * ${autoprop:xx}
	 */
	public static String autoprop(String valueStr) {
		// autoprop and autoProp are plain aliases of prop, in both one- and two-argument forms.
		return prop(valueStr);
	}
	
	public static String autoprop(String valueStr, String contextRef) {
		return prop(valueStr, contextRef);
	}

	/*
	 * ${autoProp:xx}
	 */
	public static String autoProp(String valueStr) {
		return prop(valueStr);
	}
	
	public static String autoProp(String valueStr, String contextRef) {
		return prop(valueStr, contextRef);
	}

	/*
	 * ${prop:xx}
	 */
	public static String prop(String valueStr){
		return prop(valueStr, null);
	}
	
	public static String prop(String valueStr, String contextRef) {
		// The text is split into scope, property name and an optional formatter; for example
		// "app/audioDuration" gives scope "app" and property "audioDuration". A null input is
		// treated as "".
		String[] parameterComponents = Util.blankIfNull(valueStr).split("/");
		String valueString = "";

		if (parameterComponents.length < 2)
		{
			LogMgr.error(CLASS_TAG, "Improper Usage of property expander, Expected usage: '[[prop:scope/propertyName:formatter]]'");
			return valueString;

		} else
		{
			//Determine the scope:
			String scope = parameterComponents[0];
			String propertyName = parameterComponents[1];
			String formatter = null;
			if (parameterComponents.length > 2){
				formatter = parameterComponents[2];
			}

			if (scope.equalsIgnoreCase("app")) {

				// The whole text, not just the property name, is the key in the key-value store;
				// the stored value is read as whole seconds.
				int seconds = KeyValueChangeMgr.getKeyValue(valueStr);
				
				// For example, 125 seconds gives 2 minutes and 5 seconds, so the audio form is
				// "2:05".
				int minutes = seconds / 60;
				seconds = seconds % 60;


				if (propertyName.equalsIgnoreCase("audioCurrentTime") || propertyName.equalsIgnoreCase("audioDuration")) {
					valueString = String.format("%d:%02d", minutes, seconds);
				}
				else if (propertyName.equalsIgnoreCase("videoCurrentTime") || propertyName.equalsIgnoreCase("videoDuration")) {
					//hours used when video duration >= 60m
					final int hours = minutes / 60;
					minutes = minutes % 60;
										
					// For example, 3725 seconds gives 62 minutes and 5 seconds, then 1 hour and 2
					// minutes, so the result is "1:02:05".
					valueString = String.format("%d:%02d:%02d", hours, minutes, seconds);
				}
                else if (propertyName.equalsIgnoreCase("audio")){
					// For the "audio" property the stored string is returned as it is; only the
					// two playback paths fall back to "0" when it is empty.
					valueString = KeyValueChangeMgr.getKeyValueString(valueStr);
					if (TextUtils.isEmpty(valueString)) {
						if (valueStr.equalsIgnoreCase("app/audio/playbackDuration") || valueStr.equalsIgnoreCase("app/audio/playbackPosition"))
							valueString = "0";
					}
				}
			} else if (scope.equalsIgnoreCase("gigya")){
                // The formatter part, which may be null, is passed on to the manager that the
                // helper below finds by name.
                valueString = getGigyaProp(propertyName, formatter);
            } else if (scope.equalsIgnoreCase("location")){
				if (propertyName.equalsIgnoreCase("closestBeacon")){
					// For the location scope only "closestBeacon" is handled; the formatter part
					// is used as the beacon key.
					valueString = beacon(formatter);
				}
			} else {
				//scope not recognized - return blank
				LogMgr.error(CLASS_TAG, String.format("Unknown scope, %s, for property expander", scope));
			}
		}

		return valueString;

	}

    /**
     * Finds the manager class by name and calls its static getProp(String, String) through
     * reflection. Any failure, such as the class not being in the build, is logged as a warning
     * and gives "".
     */
    private static String getGigyaProp(String propertyName, String formatter)
    {
        String gigyaProp = "";
        // the Gigya manager is optional, so it is looked up by reflection
        try
        {
            Class<?> cuz = Class.forName( "com.elrevio.managers.GigyaMgr" );

            Method methodGetProp = cuz.getDeclaredMethod( "getProp", new Class[] {
                    String.class, String.class } );
            if( methodGetProp != null ) {
                gigyaProp = (String) methodGetProp.invoke( null, new Object[] { propertyName, formatter } );
            }
        }
        catch( Exception e )
        {
            // just move on and log so we dont crash
            LogMgr.warn( CLASS_TAG,
                    "Attempted to expand gigya prop but gigya is not present. Please check your app's configuration." );
        }
        return Util.blankIfNull( gigyaProp );
    }

    /**
     * Passes the key straight to the beacon manager and turns a null result into "".
     */
    public static String beacon(String beaconKey){
        String beaconValue = "";

        beaconValue = BeaconManager.getBeaconPropValue(beaconKey);


        return Util.blankIfNull(beaconValue);
    }

    /**
     * Finds the plugin class by name, creates a new instance through its no-argument constructor
     * on every call, and calls getPropValue on it. Any reflection failure is logged and gives "".
     */
    public static String awiloc(String key)
    {
        String awilocProp = "";

        // the awiloc plugin is optional, so it is looked up by reflection
        try
        {
            Class<?> cuz = Class.forName( "com.es.plugins.awiloc.AwilocManager" );

            Method methodGetProp = cuz.getDeclaredMethod( "getPropValue", String.class );
            if( methodGetProp != null )
            {
                Object mgr = cuz.newInstance();
                awilocProp = (String) methodGetProp.invoke( mgr, key );
            }
        }
        catch( Exception e )
        {
            // just move on and log so we dont crash
            LogMgr.warn( CLASS_TAG,
                    "Attempt to expand template for awiloc when plugin not present." );
        }
        return Util.blankIfNull( awilocProp );
    }

	/* 
	 * ${push:key...}		
	 */
	public static String push(String pushKey) {
		// Keys compared without regard to case pick a fixed source; any other key is read from the
		// stored push notification JSON, with slashes marking nested objects.
		String value = "";
		String[] key  = pushKey.split("/");
        if(!TextUtils.isEmpty(pushKey)) {
    		if( pushKey.equalsIgnoreCase( "deviceToken" )) {
    		    // The registration ID is returned only when the app's push type is ELREVIO; for
    		    // other push types the token expands to "".
    		    if( AppResource.getInstance().getApp().getPushType() == App.PUSH_TYPE.ELREVIO )
                    value = C2DMessaging.getRegistrationId(AppResource.getInstance());
            }
            else if( pushKey.equalsIgnoreCase( "uaChannelid" )) {
                value = UrbanAirshipWrapper.getInstance().getChannelId();
            }
            else if( pushKey.equalsIgnoreCase( "payload" )) {
                value = DictMgr.getInstance().getDictValueForKey("_pushNotificationJson");
            }
            else if( pushKey.equals("isSubscribed" )) {
                value = Boolean.toString(PushNotificationManager.isSubscribedToPush());
            }
            else {
                String data =  DictMgr.getInstance().getDictValueForKey("_pushNotificationJson");
                if( !TextUtils.isEmpty(data)) {
                    try {
                        // Each level is read as a string and parsed again as JSON. For example,
                        // with {"extra":{"id":"5"}} and key "extra/id", getString("extra") gives
                        // the inner object's JSON text, and "id" is then read from it, giving "5".
                        JSONObject obj = new JSONObject(data);
                        value = obj.getString(key[0]);
                        if(key.length > 1) {
							// walk down the nested JSON objects, one key segment at a time
							for(int i = 1; i< key.length; i++) {
								try {
									JSONObject nestedObj = new JSONObject(value);									
									value = nestedObj.getString(key[i]);
									
								} catch (JSONException e) {
									LogMgr.info(CLASS_TAG, String.format("Retrieving key failed: [Key: %s] [JSON: %s]", pushKey, data));
									// A failed level sets the value to ""; later levels then fail
									// to parse "", so the result stays "".
									value = "";
								}
							}
                            
                        }
                    }
                    catch( JSONException e ) {
                        // A payload that does not parse, or a missing first key, leaves the value
                        // as "".
                        LogMgr.warn( CLASS_TAG, String.format( "Retrieving push json error: [JSON: %s] [Key: %s]", data, pushKey ));
                    }
                }
            }
        }
        return value;
	}


	/*
	 * ${sys:xxx}
	 */
	public static String sys(String valueStr) {
		return sys(valueStr, null);
	}

	/**
	 * The table is filled once, on the first call; after that every value in it is served from the
	 * cache, even if the device state it came from changes.
	 */
	public static String sys(String valueStr, String contextRef) {
		String value = "";

		if (SYS_HASH == null) {
			SYS_HASH = new HashMap<String, String>();

			// For example, version "2.1", build "34" and an ad hoc build give "2.1.34_adhoc";
			// versionClean leaves out the suffix.
			SYS_HASH.put("version", String.format("%s.%s%s", AppResource.getInstance().getAppVersion(), AppResource.getInstance().getAppBuild(),
					AppResource.getInstance().isAdHocBuild() ? "_adhoc" : ""));
			SYS_HASH.put("versionClean", String.format("%s.%s", AppResource.getInstance().getAppVersion(), AppResource.getInstance().getAppBuild()));
			SYS_HASH.put("osVersion", android.os.Build.VERSION.RELEASE);
            SYS_HASH.put("osVersionInt", ""+android.os.Build.VERSION.SDK_INT);

            SYS_HASH.put("country", Locale.getDefault().getCountry());
			SYS_HASH.put("appID", AppResource.getInstance().getAppID());
			SYS_HASH.put("bundleIdentifier", AppResource.getInstance().getPackageName());
			SYS_HASH.put("os", "android");
			SYS_HASH.put(DEVICE_BUILD, android.os.Build.DEVICE);
			SYS_HASH.put(DEVICE_BRAND, android.os.Build.BRAND);
			SYS_HASH.put(DEVICE_MAN, android.os.Build.MANUFACTURER);
			SYS_HASH.put(DEVICE_PRODUCT, android.os.Build.PRODUCT);


            // Copy the device dimensions stored in the dictionary. The landscape
			// values are only copied when they have already been stored.
			DictMgr dictMgr = DictMgr.getInstance();
			SYS_HASH.put("devicePortraitWidth", dictMgr.getDictValueForKey("_devicePortraitWidth"));
			SYS_HASH.put("devicePortraitHeight", dictMgr.getDictValueForKey("_devicePortraitHeight"));

            String width = dictMgr.getDictValueForKey("_deviceLandscapeWidth");
			// The two landscape keys are stored only when a landscape width is already in the
			// dictionary; otherwise they stay out of the table and are worked out live by the
			// branch further down.
			if (width != null )
			{
                SYS_HASH.put(DEVICE_LANDSCAPE_WIDTH, width);
                SYS_HASH.put(DEVICE_LANDSCAPE_HEIGHT, dictMgr.getDictValueForKey("_deviceLandscapeHeight"));
            }

			// The dictionary entries are removed once copied.
			SYS_HASH.put("portraitWidth", dictMgr.removeDictValueForKey("_devicePortraitWidth"));
            SYS_HASH.put("portraitHeight", dictMgr.removeDictValueForKey("_devicePortraitHeight"));
            SYS_HASH.put("landscapeWidth", dictMgr.removeDictValueForKey("_deviceLandscapeWidth"));
            SYS_HASH.put("landscapeHeight", dictMgr.removeDictValueForKey("_deviceLandscapeHeight"));

            if( androidAdID != null ) {
                SYS_HASH.put( "androidAdID", androidAdID );
            }
                    
            try {
                // Reading the line number can throw SecurityException when the phone permission is
                // missing; the msisdn key is then left out.
                final TelephonyManager mTelephonyMgr = (TelephonyManager) AppResource.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                SYS_HASH.put("msisdn", Util.blankIfNull(mTelephonyMgr.getLine1Number()));
            } catch (SecurityException e) {
                // Permission not granted; leave the value unset.
            }
			
			try {
				// On NameNotFoundException the version code and original version name are left out
				// of the table.
				PackageInfo pInfo = AppResource.getInstance().getPackageManager().getPackageInfo(AppResource.getInstance().getPackageName(), 0);
				SYS_HASH.put(VERSION_CODE, String.valueOf(pInfo.versionCode));
				SYS_HASH.put("versionOriginal", pInfo.versionName);
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			SYS_HASH.put("devicePixelDensity", getPixelDensity());
			
			String type;
			// The TV check comes first, so a device that passes both checks is reported as "tv".
			if (Util.isGoogleTV()){
				type = "tv";
			} else if (Util.isTablet()){
				type = "tablet";
			} else {
				type = "handheld";
			}
			
			SYS_HASH.put("deviceClass", type);
			
			
			// Checks whether the package named below is installed; getApplicationInfo throws when
			// it is not, which leaves the flag false.
			boolean flashValue = false;
            // getApplicationInfo throws when the package is not installed
            try {
			final PackageManager pm = AppResource.getInstance().getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo( "com.adobe.flashplayer", 0);
			if (ai != null){
			    flashValue = true;
			}
            } catch (PackageManager.NameNotFoundException packNotFound) {
            }
			SYS_HASH.put("supportsFlash", (flashValue)?"yes":"no");
			
			
		}

		// The cached lookup matches the key exactly, with regard to case, while the branches below
		// mostly compare without regard to case.
		if (SYS_HASH.containsKey(valueStr)) {
			value = SYS_HASH.get(valueStr);

        } else if(valueStr.equalsIgnoreCase(TemplateExpander.DEVICE_LANDSCAPE_WIDTH)
                || valueStr.equalsIgnoreCase(TemplateExpander.DEVICE_LANDSCAPE_HEIGHT) ) {

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager mgr = (WindowManager) AppResource.getInstance().getSystemService( Context.WINDOW_SERVICE);
            mgr.getDefaultDisplay().getMetrics(metrics);
            // Pixels are divided by density to give density-independent units; for example, 1080
            // pixels at density 3.0 give 360.
            int width = (int) (metrics.widthPixels / metrics.density);
            int height = (int) (metrics.heightPixels / metrics.density);

            Activity currentActivity = AppResource.getInstance().getCurrentActivity();
            // Sizes measured while a landscape activity is showing are stored in the table, so
            // every later call is answered by the cached lookup above.
            if (currentActivity != null && currentActivity instanceof AppViewControllerActivityLandscape ){
                LogMgr.debug(CLASS_TAG, "Landscape dimensions retrieved!");
                SYS_HASH.put(TemplateExpander.DEVICE_LANDSCAPE_WIDTH, String.valueOf(width));
                SYS_HASH.put(TemplateExpander.DEVICE_LANDSCAPE_HEIGHT, String.valueOf(height));
                value = SYS_HASH.get(valueStr);

                //Set a flag if the landscape values have changed.
                AppResource.DEVICE_DIMENSIONS_SET = true;

            } else {
                LogMgr.debug(CLASS_TAG, "Landscape dimensions not retrieved yet!");
                // The screen may still be in portrait, so swap the dimensions.

                //So if they are asking for the landscape width, return height.
                if(valueStr.equalsIgnoreCase(TemplateExpander.DEVICE_LANDSCAPE_WIDTH))
                    value = String.valueOf(height);
                else
                    value = String.valueOf(width);
            }

		} else if(valueStr.equalsIgnoreCase("adaScreenReader")){
			
			// report whether accessibility is enabled
			AccessibilityManager am = (AccessibilityManager)AppResource.getInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
			
			value = String.valueOf(am.isEnabled());
		} 
		else if(valueStr.equalsIgnoreCase("pushProtocol")){
			value = Util.blankIfNull(AppResource.getInstance().getPushProtocol());
		}
		else if(valueStr.equalsIgnoreCase("deviceWidth")
                || valueStr.equalsIgnoreCase("deviceAvailableViewWidth")){
			// The stored pixel sizes are divided by the app's scale and truncated to whole units.
			value = String.valueOf((int)(AppResource.getWidth() / AppResource.getInstance().getScale()));
		} else if(valueStr.equalsIgnoreCase("deviceHeight")
                || valueStr.equalsIgnoreCase("deviceAvailableViewHeight")){
			value = String.valueOf((int)(AppResource.getInstance().getHeight() / AppResource.getInstance().getScale()));
		}else if(valueStr.equalsIgnoreCase("localTime")){
			// getTimeInMillis counts milliseconds since the epoch in every time zone, so both this
			// value and gmtTime are whole epoch seconds.
			value = String.valueOf(Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID())).getTimeInMillis()/1000);
		} else if(valueStr.equalsIgnoreCase("gmtTime")){
			value = String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis()/1000);
		}else if(valueStr.equalsIgnoreCase("viewReportingName")){
			value = AppResource.getInstance().getCurrentViewReportingName();
		} else if(valueStr.equalsIgnoreCase("layerOrViewReportingName")){
			value = AppResource.getInstance().getCurrentLayerOrViewReportingName();
		} else if ( valueStr.equalsIgnoreCase("networkStatus")){
			value = ConnectionChangeReceiver.getConnectivityTypeText();
		} else if (valueStr.equalsIgnoreCase("pushNotificationDeviceToken") || valueStr.equalsIgnoreCase("_deviceToken")){
            // Both names give the same value as ${push:deviceToken}.
            value = push("deviceToken");
		}
		else if(valueStr.equalsIgnoreCase("pushAlert")){
			// "message" is not one of push()'s fixed keys, so it is read from the stored push
			// notification JSON.
			value = push("message");
		}
		else if(valueStr.equals("carrier")){
            try {
                TelephonyManager mTelephonyMgr = (TelephonyManager) AppResource.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                value = mTelephonyMgr.getNetworkOperatorName();
            } catch (SecurityException e) {
                // Permission not granted; leave the value unset.
            }
		}
		else if( valueStr.equals("battery")){
		    // Registering with a null receiver returns the last battery broadcast without
		    // listening for new ones. The level is scaled to a percentage: level 3 on a scale of 5
		    // gives "60".
		    Intent batteryIntent = AppResource.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            value = Integer.toString(level * 100 / scale);
		}
		
		/* Facebook */
		else if (valueStr.equals("facebookAccessToken")) {
			value = DictMgr.getInstance().getDictValueForKey("_facebookAccessToken");
		}
		
		else if (valueStr.equals("linkedinLoggedIn")) {
			// not supported, expands to blank
		}
		
		else if( valueStr.equals("orientation") ) {
		    if(Util.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
		        value = "portrait";
            }
            else {
                value = "landscape";
            }
        }
		else if (valueStr.equalsIgnoreCase("externalMemoryAvailable")) {
		    // The size is divided by 1024 twice in integer arithmetic and given the suffix "MB".
		    value = MemoryStatus.getAvailableExternalMemorySize()/1024/1024 + "MB";
		}
		else if (valueStr.equalsIgnoreCase("patchLevel")) {
			value = ObbMgr.getInstance().getCurrentPatchLevel();
		}
		else if (valueStr.equalsIgnoreCase("installerPackageName")) {
            // The installer package name is written to the log at error level before it is
            // returned.
            LogMgr.error("AVCA.PACKAGE_NAME: "+AppViewControllerActivity.PACKAGE_NAME+" installerPackageName resolved to: ", AppResource.getInstance().getPackageManager().getInstallerPackageName(AppViewControllerActivity.PACKAGE_NAME));
            value = AppResource.getInstance().getPackageManager().getInstallerPackageName(AppViewControllerActivity.PACKAGE_NAME);
		}
		else if (valueStr.equalsIgnoreCase("bluetoothStatus")) {
			// This text is returned only when the Bluetooth calls below throw.
			value = "beacon usage error";

			try
			{

				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

				// Check if Bluetooth is supported on the device.
				if( mBluetoothAdapter == null ) {
					value = "unavailable";
				}
				// Check if Bluetooth is enabled.
				else if( mBluetoothAdapter.isEnabled() ) {
					value = "enabled";
				}
				else {
					value = "disabled";
				}
			}
			catch( Exception e ) {

			}
		} else if (valueStr.equalsIgnoreCase("_networkSpeedKbps")) {
            // Below Lollipop the message text is returned. From Lollipop on, the value starts at
            // "0", and each network overwrites it in turn, so the last network's downstream
            // bandwidth in Kbps is reported.
            value = "Unsupported OS: Only Android LOLLIPOP and above are supported";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager cm = null;
                try {
                    value = "0";
                    cm = (ConnectivityManager) AppResource.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                    Network[] networks = cm.getAllNetworks();
                    // the value of the last network in the list is reported
                    for (int i = 0; i < networks.length; i++) {
                        NetworkCapabilities caps = cm.getNetworkCapabilities(networks[i]);
                        value = caps.getLinkDownstreamBandwidthKbps() + "";
                    }
                } catch (Exception e) {
                    LogMgr.error("Exception thrown resolving network speed.", "Network speed should show as 0");
                }
            }
        }

		// Keys matching no branch, and branches that found nothing, expand to "", and the key is
		// logged.
		value = blankIfNull(value, valueStr);

		return value;
	}
	
	/*
	 * ${text:xxx}
	 */
	public static String text(String valueStr) {
		return text(valueStr, null);
	}
	
	/**
	 * Returns the argument itself, or "" for null or empty text; the null second argument means
	 * nothing is logged.
	 */
	public static String text(String valueStr, String contextRef) {
		return blankIfNull(valueStr, null);
	}
	


	/**
	 * Expand ${secret:xxx} with a constant string value embedded in the code.
	 *  
	 * @param templateStr
	 * @return
	 */
	public static String secret(String templateStr) {
		return secret(templateStr, null);
	}
	
	public static String secret(String symbolicKey, String contextRef) {
		// Surrounding spaces are trimmed before the key is looked up in the app's secret table.
		symbolicKey = symbolicKey.trim();
		char[] obscuredValue = ESPrivateData.ESAppSecrets.get(symbolicKey);
		
		// The stored characters are turned into a string by Util.getESPString; an unknown key
		// expands to "".
		return Util.blankIfNull(Util.getESPString(obscuredValue));
	}
	
	private static String sign(String value) {
		// Gives "+", "-" or "0" by comparing the number from Util.zeroDoubleIfNotValid with zero.
		return Util.zeroDoubleIfNotValid(value) > 0 ? "+" : Util.zeroDoubleIfNotValid(value) < 0 ? "-" : "0"; 
	}
	
	/**
	 * Maps the display density to its dots-per-inch bucket, which is 160 times the density; for
	 * example 1.5 gives "240". Only exact matches for the five listed densities are mapped, and
	 * any other density gives "DENSITY_NOT_AVAILABLE".
	 */
	private static String getPixelDensity()
	{
		String densityStr = "DENSITY_NOT_AVAILABLE";
//DENSITY_160, DENSITY_240, DENSITY_320, DENSITY_480.
		float density = AppResource.getInstance().getResources().getDisplayMetrics().density;
		
		if (density == (float)3.0){
			densityStr = "480"; 
		} else if (density == (float)2.0){
			densityStr = "320";
		} else if (density == (float)1.5){
			densityStr = "240";
		} else if (density == (float)1.0){
			densityStr = "160";
		} else if (density == (float).75){
			densityStr = "120";
		}
		
		return densityStr;
	}
	
	/*
	 * Returns an empty string for null or empty values and logs
	 * the template that expanded to nothing.
	 */
	private static String blankIfNull(final String value, final String valueStr)
	{
	    String value2return;
		// TextUtils.isEmpty treats null and "" alike, so both give "".
		if( TextUtils.isEmpty(value) ) {
			value2return = "";
			// Callers pass the tag text here, so an empty expansion can be traced in the log; a
			// null tag text skips the log line.
			if (valueStr!=null)
				LogMgr.info(CLASS_TAG, String.format("Empty: %s", valueStr));
		}
		else {
			value2return = value;
		}
		return value2return;		
	}
}
