/*
 * Holds keys, secrets and identifiers in public, static, non-final fields, so any code can read or
 * replace them. Secrets are char arrays, the build keys and project IDs are Strings, and two maps
 * hold named char-array values. None of the fields is given content here.
 */
package com.elrevio.models.other.scripts;

import java.util.HashMap;

public final class ESPrivateData
{
    /**
     * A char array can be overwritten in place after use, which an immutable String cannot.
     */
    public static char[] ESTwitterConsumerKey = new char[0];
    public static char[] ESTwitterConsumerSecret = new char[0];
    public static char[] ESBitlyLogin = new char[0];
    public static char[] ESBitlyApiKey = new char[0];
    public static char[] ESTwitpicApiKey = new char[0];
    public static char[] ESAndroidMarketPublicKey = new char[0];
    public static char[] ESShazamAppId = new char[0];
    public static char[] ESShazamEncryptionKey = new char[0];
    public static char[] ESShazamEncryptionToken = new char[0];
    public static char[] ESFacebookAppId = new char[0];
    public static char[] ESComscoreAppId = new char[0];
    public static char[] ESComscoreAppSecret = new char[0];
    public static char[] ESMDialogApplicationKey = new char[0];
    public static char[] ESMDialogSubDomainName = new char[0];
    public static char[] ESFoursquareClientId = new char[0];
    public static char[] ESAndroidLicenseSalt = new char[0];
    public static char[] ESLinkedinConsumerKey = new char[0];
    public static char[] ESLinkedinConsumerSecret = new char[0];
    public static char[] ESGigyaApiKey = new char[0];
    public static char[] ESGoogleSimpleApiKey = new char[0];
    public static char[] ESGoogleSimpleApiKeyForAdHocBuilds = new char[0];
    public static char[] ESUrbanAirshipAdhocBuildAppSecret = new char[0];
    public static char[] ESUrbanAirshipCommercialBuildAppSecret = new char[0];
    public static char[] ESGoogleAnalyticsConfigurationAndroid = new char[0];
    public static char[] ESGoogleAnalyticsConfigurationIos = new char[0];
    public static char[] ESMDialogApiKey = new char[0];

    /**
     * These build keys and project IDs are plain Strings, unlike the char-array secrets above.
     */
    public static String urbanAirshipAdhocBuildAppKey = "";
    public static String urbanAirshipAdhocGcmProjectId = "";
    public static String urbanAirshipCommercialBuildAppKey = "";
    public static String urbanAirshipCommercialGcmProjectId = "";

    public static String appUpdateToken = "";
    /**
     * This flag stays false unless other code assigns it.
     */
    public static boolean disableUpdatePrompt = false;

    /**
     * Both maps start empty and hold char-array values, like the fields above.
     */
    public static HashMap<String, char[]> ESDataSourceValues= new HashMap<String, char[]>();

    public static HashMap<String, char[]> ESAppSecrets= new HashMap<String, char[]>();
}
