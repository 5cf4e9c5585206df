/*
 * Turns an incoming URL intent into app state and then finishes at once. It extracts a section
 * name and a blog id from the intent's data string, using regexes stored as manifest meta-data. It
 * packs them into JSON stored under "_pushNotificationJson" in DictMgr, and it also writes a
 * configured key/value pair there. If DictMgr has no "_appIdentifier" entry, it writes a second
 * configured pair and relaunches SplashScreenActivity in a fresh task. Otherwise it triggers
 * AppResource's "pushNotification" event.
 */
package com.elrevio.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.elrevio.AppResource;
import com.elrevio.SplashScreenActivity;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResolverPluginActivity extends Activity {

  protected static final String TAG = HttpResolverPluginActivity.class.getSimpleName();

  /**
   * Manifest meta-data keys whose values are regexes. Group 1 of the first match yields the blog
   * id here and the section name on the next line.
   */
  protected static final String BLOG_ID_REGEX_KEY     = new String("ENewsParseBlogIdFromIncomingUrlRegex");
  protected static final String SECTION_NAME_REGEX_KEY
      = new String("ENewsParseSectionNameFromIncomingUrlRegex");

  /**
   * Keys inside the "extra" JSON object: the section name goes under the first, the blog id under
   * the second.
   */
  protected static final String EXPANDER_SECTION_STRING = new String("extra_data_type");
  protected static final String EXPANDER_BLOG_ID_STRING = new String("extra_data_parameter");

  /**
   * Meta-data keys naming a dictionary key and value that are written only on the startup path.
   */
  protected static final String MANIFEST_PLUGIN_VALUE_HTTP_STARTUP_KEY =
          new String("ENewsHttpStartupKey");
  protected static final String MANIFEST_PLUGIN_VALUE_HTTP_STARTUP_VALUE =
      new String("ENewsHttpStartupValue");

  /**
   * Meta-data keys naming a dictionary pair that is written on every incoming URL, whether the app
   * is started or resumed.
   */
  protected static final String MANIFEST_PLUGIN_VALUE_HTTP_RESOLUTION_KEY =
      new String("ENewsHttpResolutionKey");
  protected static final String MANIFEST_PLUGIN_VALUE_HTTP_RESOLUTION_VALUE =
      new String("ENewsHttpResolutionValue");

  @Override
  public void onCreate(Bundle inSavedInstanceState) {
    super.onCreate(inSavedInstanceState);

    LogMgr.info("HttpResolverPluginActivity started", "onCreate called to resolve an http request");

    // NOTE: we will be handling the HTTP event by letting the App startup and
    //       then our AppResource (*only* after APP start!) can take-over

    Intent intentWithIncomingUrl    = this.getIntent();

    // Get the sectionName (assumes regex capture field: 1, will only return first occurrence)
    String sectionName  = null;
    // If the meta-data lookup fails this gets the "FAILURE: unset" fallback, which still compiles
    // as a pattern; a missing key returns null, which is compiled as a pattern that never matches.
    String parseSectionRegex  = getManifestMetadataValue(SECTION_NAME_REGEX_KEY);
    Pattern myPattern       = Pattern.compile(null == parseSectionRegex ? "(?!)" : parseSectionRegex);
    Matcher myMatcher      = myPattern.matcher(intentWithIncomingUrl.getDataString());
    if (myMatcher.find()) {
      // The regex needs a capture group, because group(1) throws otherwise. For example, the regex
      // "/section/([^/]+)" against a URL ending in "/section/sports/7" gives "sports".
      sectionName       = myMatcher.group(1);
      LogMgr.info("sectionName: [" + sectionName + "]", "String match is: [" + myMatcher.toString() + "]");
    }

    // Get the blogID (assumes regex capture field: 1, will only return first occurrence)
    String blogID = null;
    String parseBlogIdRegex   = getManifestMetadataValue(BLOG_ID_REGEX_KEY);
    myPattern               = Pattern.compile(null == parseBlogIdRegex ? "(?!)" : parseBlogIdRegex);
    myMatcher               = myPattern.matcher(intentWithIncomingUrl.getDataString());

    // These checks run only after both patterns are built, and they only log; the flow continues
    // either way.
    if (null == parseSectionRegex || 0 == parseSectionRegex.length()) {
      LogMgr.error("HttpResolverPluginActivity", "Couldn't retrieve parseSectionRegex regex value from AndroidManifest.xml" );
    }
    if (null == parseBlogIdRegex || 0 == parseBlogIdRegex.length()) {
      LogMgr.error("HttpResolverPluginActivity", "Couldn't retrieve parseBlogIdRegex regex value from AndroidManifest.xml" );
    }

    if (myMatcher.find()) {
      blogID = myMatcher.group(1);
      LogMgr.info("BlogID: [" + blogID + "]", "String match is: [" +  myMatcher.toString() + "]");
    }

    // For "sports" and "7" this stores
    // {"extra":{"extra_data_type":"sports","extra_data_parameter":"7"}}. JSONObject.put drops a
    // null value, so with no matches the stored text is {"extra":{}}.
    String tmpJsonString = generatePushJson(EXPANDER_SECTION_STRING, sectionName, EXPANDER_BLOG_ID_STRING, blogID);
    DictMgr.getInstance().setDictValue("_pushNotificationJson", tmpJsonString);

    // Let's retrieve the dictionary key/value pair from AndroidManifest and push it into the dictionary
    String dictionaryKey   = getManifestMetadataValue(MANIFEST_PLUGIN_VALUE_HTTP_RESOLUTION_KEY);
    String dictionaryValue = getManifestMetadataValue(MANIFEST_PLUGIN_VALUE_HTTP_RESOLUTION_VALUE);
    DictMgr.getInstance().setDictValue(dictionaryKey, dictionaryValue);
    LogMgr.info("Added dictionary [K,V]:", String.format("[%s,%s]", dictionaryKey, dictionaryValue));

    // Determine if this is a *startup* or a *resume* of the App
    if (false == DictMgr.getInstance().dictContainsKey("_appIdentifier")) {
      LogMgr.info("HttpResolverPluginActivity", "APP hasn't been initialized--Kicking off a startup intent");

      // Get the key/value pair needed from the Manifest to start the App
      dictionaryKey   = getManifestMetadataValue(MANIFEST_PLUGIN_VALUE_HTTP_STARTUP_KEY);
      dictionaryValue = getManifestMetadataValue(MANIFEST_PLUGIN_VALUE_HTTP_STARTUP_VALUE);

      DictMgr.getInstance().setDictValue(dictionaryKey, dictionaryValue);
      LogMgr.info("Added dictionary [K,V]:", String.format("[%s,%s]", dictionaryKey, dictionaryValue));

      // Restart the App!
      requestAppStartup();
    } else {
      // App is already running, resume it through the push notification event
      LogMgr.info("HttpResolverPluginActivity", "APP is already running.  Use PUSH NOTIFICATION to resume it!");
      AppResource.getInstance().handleAppEventUsingHandler("pushNotification");
    }

    // Reached in both branches, so this activity never stays on screen.
    this.finish();
  }

  /**
   * Returns the string meta-data value for the key from this package's manifest. A null or empty
   * key, a missing package, or an absent meta-data bundle (caught as NullPointerException) yields
   * "FAILURE: unset". A bundle that lacks the key yields null.
   */
  protected String getManifestMetadataValue(String inManifestMetaDataKey) {
    String retVal = "FAILURE: unset";

    if (null == inManifestMetaDataKey) {
      LogMgr.error(TAG, "ERROR in getManifestMetadataValue: string is null");
    } else if (0 == inManifestMetaDataKey.length()) {
      LogMgr.error(TAG, "ERROR in getManifestMetadataValue: string is 0 length");
    } else {
      try {
        ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        Bundle bundle = ai.metaData;
        String tmpString = bundle.getString(inManifestMetaDataKey);
        retVal = tmpString;
      } catch (PackageManager.NameNotFoundException e) {
        LogMgr.error(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
      } catch (NullPointerException e) {
        LogMgr.error(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
      }
    }

    return retVal;
  }

  protected void requestAppStartup() {
    Context appContext = this.getApplicationContext();

    AppResource.getInstance().setLaunch(true);
    AppResource.getInstance().mLaunchStatus = AppResource.LaunchStatus.NOT_STARTED;
    // CLEAR_TASK takes effect only together with NEW_TASK, which starting from the application
    // context also requires. Together they drop the existing task and start SplashScreenActivity
    // as the root of a new one.
    Intent restartIntent =
            new Intent(appContext, SplashScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    appContext.startActivity(restartIntent);
  }


  /**
   * Builds {"extra":{key1:val1,key2:val2}} and returns it as text. On a JSONException the error is
   * logged and whatever was built so far is returned, "{}" at worst.
   */
  protected static String generatePushJson(String inKey1, String inVal1, String inKey2, String inVal2) {
    JSONObject extra = new JSONObject();
    JSONObject json  = new JSONObject();
    try {
      extra.put(inKey1, inVal1);
      extra.put(inKey2, inVal2);
      json.put("extra", extra);
      if (LogMgr.isLoggable(Log.INFO)) {
        LogMgr.info(TAG, "Push Notification Payload: [" + json.toString() + "]");
      }
    } catch (JSONException e) {
      LogMgr.error("HTTP RESOLVER JSONException!", e);
    }
    return json.toString();

  }
}
