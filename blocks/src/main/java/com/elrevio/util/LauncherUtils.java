package com.elrevio.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.elrevio.AppResource;
import com.elrevio.R;
import com.elrevio.SplashScreenActivity;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;

/**
 * A collection of utility methods for Intent "Launcher" type operations
 * and notification of an application event through an OS notification.
 *
 */
public class LauncherUtils
{
  /*************************/
 /*** Member Variables  ***/
/*************************/
   private static String TAG = LauncherUtils.class.getName();

  /*************************/
 /*** Class Constants   ***/
/*************************/
   public final static String APP_STARTUP_MANIFEST_KEY_FOR_PRODUCER_DICT_VAR = new String( "ENewsHttpStartupKey" );
   /**
    * These are meta-data key names looked up in the manifest, not the dictionary key and value
    * themselves.
    */
   public final static String APP_STARTUP_MANIFEST_VAL_FOR_PRODUCER_DICT_VAR = new String( "ENewsHttpStartupValue" );

   /**
    * Sets the dictionary with the values that will be used to kick off the app behind the
    * splashscreen when an intent is used to startup the app. These values are stored inside of the
    * ApplicationInfo metadata section in the Manifest.
    * 
    * @param inContext Required context
    */
   public static void setDictVarsForAppStartup( Context inContext )
   {
      setDictVarsForAppStartup( inContext, APP_STARTUP_MANIFEST_KEY_FOR_PRODUCER_DICT_VAR, APP_STARTUP_MANIFEST_VAL_FOR_PRODUCER_DICT_VAR );
   }

   /**
    * Sets the dictionary with the values that will be used to kick off the app behind the
    * splashscreen when an intent is used to startup the app. These values are stored inside of the
    * ApplicationInfo metadata section in the Manifest.
    *
    * @param inContext Required context
    * @param inKey Manifest meta-data key whose value becomes the dictionary key
    * @param inValue Manifest meta-data key whose value becomes the dictionary value
    */
   public static void setDictVarsForAppStartup( Context inContext, String inKey, String inValue )
   {
      LogMgr.info( TAG + ".setDictVarsForAppStartup", "APP hasn't been initialized--Kicking off a startup intent" );
      // Both the dictionary key and value are read from the manifest meta-data
      String appStartupDictKey = LauncherUtils.getManifestMetadataValue( inContext, inKey );
      // If either lookup fails, the "FAILURE: unset" placeholder or null goes into the dictionary
      // as is.
      String appStartupDictVal = LauncherUtils.getManifestMetadataValue( inContext, inValue);
      DictMgr.getInstance().setDictValue( appStartupDictKey, appStartupDictVal );
      LogMgr.info(TAG + ".setDictVarsForAppStartup", "Added dictionary [K,V]: " + String.format("[%s,%s]", appStartupDictKey, appStartupDictVal ) );
   }

   /**
    * Utility to initiate a restart of the application with the required environment.
    * @param inContext The calling context
    */
   public static void requestAppStartup( Context inContext )
   {
      // The launch status is reset so that the splash screen runs the full startup again.
      // CLEAR_TASK together with NEW_TASK replaces the existing task.
      AppResource.getInstance().setLaunch( true );
      // Set the Application Resource launch status back to a base state.
      AppResource.getInstance().mLaunchStatus = AppResource.LaunchStatus.NOT_STARTED;
      Intent restartIntent = new Intent( inContext, SplashScreenActivity.class );
      restartIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
      restartIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
      inContext.startActivity( restartIntent );
   }

   /**
    * Utility method to get access to data within the meta-data section of the Manifest.
    * @param inManifestMetaDataKey Key who's value is needed
    * @return Populated with present value for Key
    */
   protected static String getManifestMetadataValue(Context inContext, String inManifestMetaDataKey )
   {
      // Returns "FAILURE: unset" for a null or empty key, an unknown package, or missing
      // meta-data. It returns null if the bundle exists but has no such key.
      String retVal ="FAILURE: unset";
      if( inManifestMetaDataKey == null )
         LogMgr.error( TAG, "ERROR in getManifestMetadataValue: string is null"  );
      else if (inManifestMetaDataKey.length()==0)
         LogMgr.error( TAG, "ERROR in getManifestMetadataValue: string is 0 length"  );
      else
      {
         try
         {
            ApplicationInfo ai = inContext.getPackageManager().getApplicationInfo( inContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String tmpString = bundle.getString( inManifestMetaDataKey );
            retVal = tmpString;
         }
         catch( PackageManager.NameNotFoundException e )
         {
            LogMgr.error( TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage() );
         }
         catch( NullPointerException e)
         {
            LogMgr.error( TAG, "Failed to load meta-data, NullPointer: " + e.getMessage() );
         }
      }
      return retVal;
   }

   /**
    * Create an intent for launching the activity, it will pass the external
    * notification message and data into the launcher.
    * @param context
    * @param msg Message attached to the event
    * @param extraData Extra data that may be attached to the event
    * @return new Intent that is ready for notification and launch
    */
   public static Intent getLaunchIntent( Context context, String msg, String extraData )
   {
      // SplashScreenActivity reads the extras "pushNotificationEvent" and "_pushNotificationJson".
      // NEW_TASK is needed because the context may not be an activity.
      Intent intent = new Intent( context, SplashScreenActivity.class);
      intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
      intent.putExtra( "pushNotificationEvent", msg );
      intent.putExtra( "_pushNotificationJson", extraData );
      return intent;
   }

   /**
    * Posts an ongoing notification with a 0 to 100 progress bar starting at 0. Keep the returned
    * object and the same ID to pass to updateProgressNotification.
    */
   public static Notification generateProgressNotification( Intent callintent, Context context, int notificationID, String title)
   {
      Notification notification = new Notification( R.drawable.icon, title, System.currentTimeMillis());
      notification.flags |= Notification.FLAG_ONGOING_EVENT;
      notification.contentView = new RemoteViews( AppResource.getInstance().getPackageName(), R.layout.notification_download_progress );
      notification.contentIntent = PendingIntent.getActivity(context, 0, callintent, 0);
      notification.contentView.setImageViewResource(R.id.status_icon, android.R.drawable.ic_menu_save);
      notification.contentView.setTextViewText(R.id.status_text, title);
      notification.contentView.setProgressBar(R.id.status_progress, 100, 0, false);

      NotificationManager nm = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );
      nm.notify( notificationID, notification);
      return notification;
   }
   
   /**
    * percentage is taken against a max of 100. Re-notifying with the same ID replaces the existing
    * notification instead of adding a new one.
    */
   public static void updateProgressNotification(Notification notification, Context context, int notificationID, int percentage)
   {
      NotificationManager nm = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );
      notification.contentView.setProgressBar( R.id.status_progress, 100, percentage, false);
      nm.notify( notificationID, notification );
   }
   

   /**
    * Generate an notification that may be accompanied by a sound and flashing LEDs
    * for devices that support them. The notification will allow the launch of an application
    * referencing the attached intent.
    *
    * @param callintent Callback reference to the application intent.
    * @param context Calling context
    * @param aps_sound filename of sound (may be null).
    */
   @SuppressLint( {"NewApi", "NewApi"} )
   public static void generateNotification( Intent callintent, Context context, String pndtitle, String msg,
                                            int badge, String aps_sound, boolean aps_vibrate, boolean aps_flash_led )
   {
      int icon = R.drawable.icon;
      // A bundled notification_icon.png overrides the app icon when it is available.
      if( AppImage.getResourceId( "notification_icon.png" ) != -1 )
      {
         icon = AppImage.getResourceId( "notification_icon.png" );
      }
      long when = System.currentTimeMillis();
      String contentTitle = TextUtils.isEmpty( pndtitle ) ? context.getApplicationInfo().loadLabel(context.getPackageManager() ).toString() : pndtitle;
      NotificationCompat.Builder notification = new NotificationCompat.Builder( context );
      notification.setWhen( when )
      .setSmallIcon( icon )
      .setContentTitle( contentTitle )
      .setContentText( msg )
      .setContentIntent( PendingIntent.getActivity( context, 0, callintent, 0 ) );

      notification.setAutoCancel( true );
      notification.setNumber( badge );
      
      SharedPreferences prefs;
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
      int defaults = 0;
      if(prefs.getBoolean( "push_notification", true ))
      {
         if(prefs.getBoolean( "push_notification_sound", true )){
            if(TextUtils.isEmpty( aps_sound ) || aps_sound.equalsIgnoreCase( "(default)" ))
            {
               defaults |= Notification.DEFAULT_SOUND;
            } else
            {
               // Any file extension is dropped, so "ding.mp3" resolves to the raw resource "ding".
               String sound = aps_sound.contains( "." ) ? aps_sound.substring( 0, aps_sound.lastIndexOf( "." ) ) : aps_sound;
               notification.setSound(Uri.parse(AppResource.getAndroidResourcePath()+"/raw/"+sound));
            }
         }
      }
      if(prefs.getBoolean( "push_notification", true ))
      {
         if(prefs.getBoolean( "push_notification_led", true )){
            int color = Color.GREEN;
            int onMS = 300;
            int offMs = 1000;
            // The lights are set here; DEFAULT_LIGHTS would replace this color and timing.
            notification.setLights( color, onMS, offMs );
         }
      }
      // Default flags are collected and applied once, so the sound choice above is kept.
      notification.setDefaults( defaults );
      
      // The ID is fixed, so each new push notification replaces the previous one.
      int notificatonID = 0;

      NotificationManager nm = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );
      nm.notify( notificatonID, notification.build() );
   }

   /**
    * This plays the notification sound as determined by the operating system.
    * @param context
    */
   public static void playNotificationSound(Context context)
   {
      Uri notification = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION );
      if (notification != null)
      {
          Ringtone rt = RingtoneManager.getRingtone( context, notification );

          if (rt != null)
          {
             rt.setStreamType(AudioManager.STREAM_NOTIFICATION); 
             rt.play();
          }
      }
   }
   
   /**
    * Returns null when the input is empty or does not look like a phone number. An optional "tel"
    * or "tel:" prefix is stripped.
    */
   public static String parseTelephoneNumber(String sel)
   {
      String number = null;

      if( sel == null || sel.length() == 0 )
         return number;

      // Sometimes the string we get has a left-to-right mark glued onto it. We must remove it.
      int lastCode = sel.codePointAt(sel.length()-1);
      // 8206 is U+200E, the left-to-right mark.
      if( lastCode == 8206 )
         sel = sel.substring( 0,sel.length()-1);

      // filter out anything that isn't a valid phone number - includes extensions
      if (sel.matches("([Tt]el[:]?)?\\s?[+]?(\\(?[0-9|\\s|\\-|\\.]\\)?)+")) {
        String[] elements = sel.split("([Tt]el[:]?)");
        if (elements.length > 1)
          number = elements[1];
        else
          number = elements[0];

        // remove spaces
        number = number.replace(" ", "");

        // if number matches [+][2,3xDigit](0) do not dial 0
        if (number.matches("\\+[0-9]{2,3}\\(0\\).*")) {
          int openBracket = number.indexOf('(');
          int closeBracket = number.indexOf(')');
          number = number.substring(0, openBracket) + number.substring(closeBracket + 1);
        }
      }
      
      return number;
   }
   
   public static boolean isMapsURL(String selectedLink)
   {
      // Only http URLs match, not https, and the whole string must match.
      return  selectedLink.matches("http://maps\\.google\\.[a-z]{2,3}(\\.[a-z]{2})?[/?].*")||
              selectedLink.matches("http://www\\.google\\.[a-z]{2,3}(\\.[a-z]{2})?/maps.*");
   }

   public static boolean isYouTubeURL(String selectedLink)
   {
      return  selectedLink.matches("http://www\\.youtube\\.[a-z]{2,3}(\\.[a-z]{2})?/.*");
   }
}
