/*
 * Gathers build-time credential and configuration constants for the app's outside service
 * integrations as public static fields, mostly char arrays with a few Strings and one boolean. No
 * logic runs here: other code reads the fields directly. The two maps at the end are created
 * empty, and this class adds no entries to them.
 */
package com.qualara.android.e.appsettings;

import java.util.HashMap;

public final class ESPrivateData {
    /**
     * Keys and secrets are kept as char arrays rather than Strings, so a caller that needs a
     * String must build one, for example with new String(array). Declaring an array final fixes
     * only the reference, not its elements.
     */
    public static final char[] ESTwitterConsumerKey = new char[]{};

    public static final char[] ESTwitterConsumerSecret = new char[]{};

    public static final char[] ESBitlyLogin = new char[]{};

    public static final char[] ESBitlyApiKey = new char[]{};

    public static final char[] ESTwitpicApiKey = new char[]{};

    /**
     * As a static final String set from a literal, this is a compile-time constant, so classes
     * that read it inline the value and must be recompiled when it changes.
     */
    public static final String appUpdateToken = "";

    /**
     * A compile-time boolean constant, inlined into the code that reads it, just like the String
     * constants in this class.
     */
    public static final boolean disableUpdatePrompt = false;

    public static final char[] ESAndroidMarketPublicKey = new char[]{};

    public static final char[] ESShazamAppId = new char[]{};

    public static final char[] ESShazamEncryptionKey = new char[]{};

    public static final char[] ESShazamEncryptionToken = new char[]{};

    public static final char[] ESFacebookAppId = new char[]{};

    public static final char[] ESComscoreAppId =
        new char[]{
        
        };

    public static final char[] ESComscoreAppSecret =
        new char[]{
       
        };

    public static final char[] ESMDialogApplicationKey = new char[]{};

    public static final char[] ESMDialogSubDomainName = new char[]{};

    public static final char[] ESFoursquareClientId = new char[]{};

    /**
     * Uses the array-initializer shorthand, which gives the same char[] type as new char[]{} in
     * the other fields.
     */
    public static final char[] ESAndroidLicenseSalt = {                                                                                                     };

    public static final char[] ESPostcardOnTheRunApiKey = new char[]{};

    public static final char[] ESLinkedinConsumerKey = new char[]{};

    public static final char[] ESLinkedinConsumerSecret = new char[]{};

    public static final char[] ESGigyaApiKey = new char[]{};

    public static final char[] ESGoogleSimpleApiKey =
        new char[]{
      
        };

    public static final char[] ESGoogleSimpleApiKeyForAdHocBuilds = new char[]{};

    /**
     * Push-service values come in an ad hoc set and a commercial set, one per build type. Each set
     * has an app key, a secret array and a project id.
     */
    public static final String urbanAirshipAdhocBuildAppKey = "";

    public static final char[] ESUrbanAirshipAdhocBuildAppSecret = {
        };

    public static final String urbanAirshipCommercialBuildAppKey = "";

    public static final char[] ESUrbanAirshipCommercialBuildAppSecret = {
        };

    public static final String urbanAirshipAdhocGcmProjectId = "";

    public static final String urbanAirshipCommercialGcmProjectId = "";

    public static final char[] ESGoogleAnalyticsConfigurationAndroid = new char[]{};

    public static final char[] ESGoogleAnalyticsConfigurationIos = new char[]{};

    public static final char[] ESMDialogApiKey = new char[]{};

    public static final char[] ESAwsSecretAccessKey = new char[]{};

    // Metaio signatures.
    public static final char[] ESMetaioAdhocSignatureForAndroid = new char[]{};
    public static final char[] ESMetaioCommercialSignatureForAndroid = new char[]{};
    public static final char[] ESMetaioAdhocSignatureForIos = new char[]{};
    public static final char[] ESMetaioCommercialSignatureForIos = new char[]{};

    /**
     * Maps a name to its char array value; it is created empty, and no entries are added here.
     */
    public static final HashMap<String, char[]> ESDataSourceValues = new HashMap<String, char[]>();

    /**
     * Same shape as the data source map, a name mapped to a char array; it also starts with no
     * entries.
     */
    public static final HashMap<String, char[]> ESAppSecrets = new HashMap<String, char[]>();
}
