package com.elrevio.other.c2dm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.R;
import com.elrevio.SplashScreenActivity;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.App;
import com.elrevio.thirdparty.urbanairship.UrbanAirshipWrapper;
import com.elrevio.util.LauncherUtils;
import com.elrevio.util.Template;
import com.elrevio.util.URLRequest;
import com.elrevio.util.URLRequestDelegate;
import com.google.android.c2dm.C2DMessaging;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * Manager class for handling Push Notifications.
 *
 */
public class PushNotificationManager {
    private static final String TAG = PushNotificationManager.class.getSimpleName();

    public static final String PUSH_NOTIFICATION_FROM_BACKGROUND = "fromBackground";
    public static final String PUSH_KEY_MESSAGE = "message";
    public static final String PUSH_KEY_EXTRA = "extra";
    
    public static final String PUSH_PROJECT_ID_KEY = "projectID";
    public static final String ES_PUSH_SERVER_UPDATED = "push_server_updated";

    public static String PUSH_PROJECT_ID;

    private static int postAttempts;
    
    static {
        // Runs once per process; the stored ID wins over the one from the app settings so the same
        // project ID is reused.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppResource.getInstance());
        PUSH_PROJECT_ID = prefs.getString(PUSH_PROJECT_ID_KEY, "");
        // When nothing is stored the app setting is saved, and an empty app value leaves the ID
        // empty for the next check too.
        if(TextUtils.isEmpty(PUSH_PROJECT_ID)) {
        	String projectID = AppResource.getInstance().getApp().getPushProjectID();
        	prefs.edit().putString(PUSH_PROJECT_ID_KEY, projectID).commit();
        	PUSH_PROJECT_ID = projectID;
        }
        
        postAttempts = 0;
    }
    
    /**
     * This method is called by the C2DMReceiver onMessage.  It first checks to see if the
     * application is backgrounded.  If so, it shows a notification or stores the push data;
     * otherwise it stores the push data and fires the push notification app event.
     * 
     * @param context
     * @param bundle extras of the received push message
     */
    public static void handleNotification(Context context, Bundle bundle) {
        // A paused app gets a system notification or stored data; a running app gets the
        // pushNotification event instead.
        if (AppResource.getInstance().isAppPaused()) {
            LogMgr.info(TAG, "handleNotification paused");
            String title = "Default Title";
            String message = "Default Msg";
            String sound = null;
            boolean alert = false;
            boolean vibrate = false;
            boolean flash = false;
            int badge = 0;
            
            //check server ID
            if (bundle.getString("from") != null) {
                String senderEmail = bundle.getString("from");
                // Messages whose from field differs from the project ID, ignoring case, are only
                // logged and dropped.
                if(senderEmail.equalsIgnoreCase(PUSH_PROJECT_ID)) {
	                String jsonStr = bundle.getString("alert");
			        if (jsonStr != null) {
			        	//parse the alert data and convert it back to JSON so we handle it centrally
			        	if (!TextUtils.isEmpty(jsonStr)) {
				        	// Any missing JSON field except sound throws, leaving later fields at their
				        	// defaults and jsonStr unmodified; alert keeps whatever was read
				        	// before the failure.
				        	try {
				            	JSONObject json = new JSONObject(jsonStr);
				            	
				            	title = json.getString("title");
				            	message = json.getString("message");
				            	sound = json.optString("sound", null);
				            	alert = json.getBoolean("notification");
				            	vibrate = json.getBoolean("vibrate");
				            	flash = json.getBoolean("flash");
				            	badge = json.getInt("badge");
				            	
				            	//define ourself as from the background and add optional extra data
		                        json.put(PUSH_NOTIFICATION_FROM_BACKGROUND, "true");
		                        if (bundle.containsKey("extra_data")) {
		                        	String extraData = bundle.getString("extra_data");
		                        	if (!TextUtils.isEmpty(extraData)) {
		                        		json.put(PUSH_KEY_EXTRA, extraData);
		                        	}
		                        }
	                        	jsonStr = json.toString();
				        	} catch (Exception e) {
                                LogMgr.warn(TAG, e);
				            }
			        	} else {
			        		// An empty alert string gives no alert, so an empty string is stored
			        		// in the dictionary.
			        		jsonStr = "";
			        	}
                        // Only payloads with notification set to true show a system notification;
                        // otherwise the JSON is stored for the app to read when resumed.
                        if (alert) {
                        	Intent launchIntent = LauncherUtils.getLaunchIntent(context, message, jsonStr);
                        	LauncherUtils.generateNotification(launchIntent, context, title, message, badge, sound,  vibrate, flash);
                        } else {
                            DictMgr.getInstance().setDictValue("_pushNotificationJson", jsonStr.toString());
                        }
	                } else {
	                    LogMgr.error(TAG, "No \"alert\" node in JSON");
	                }
                } else {
                	LogMgr.error(TAG, String.format("Sender Id Not valid: %s", senderEmail));
                }
            }
        } else { //app is not paused
            LogMgr.info(TAG, "handleNotification not paused");
            try {
                // A missing or invalid alert is logged and nothing is stored, yet the
                // pushNotification event below still fires.
                JSONObject json = new JSONObject(bundle.getString("alert"));
                
                // An empty value here marks the payload as having arrived while the app was
                // running.
                json.put(PUSH_NOTIFICATION_FROM_BACKGROUND, "");
                if (bundle.containsKey("extra_data")) {
                	String extraData = bundle.getString("extra_data");
                	if (!TextUtils.isEmpty(extraData)) {
                		json.put(PUSH_KEY_EXTRA, extraData);
                	}
                }
                
                DictMgr.getInstance().setDictValue("_pushNotificationJson", json.toString());
            } catch (Exception e) {
                LogMgr.error(TAG, e);
            }
            // Fired after the JSON is stored so handlers can read _pushNotificationJson.
            AppResource.getInstance().handleAppEventUsingHandler("pushNotification");
        }
    }

    /**
     * Displays the push confirmation dialog box when a user first launches their app
     * asking if they want to subscribe or unsubscribe to push notifications. Selecting ok
     * will also register the device with the C2DM service.
     * @param context
     * @return
     */
    public static Dialog displayPushConfirmationDialog(final SplashScreenActivity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(R.string.push_title).setMessage(R.string.push_msg).setCancelable(false)
                .setPositiveButton(R.string.push_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Subscription is recorded before registering; onError or onRegistered
                        // later overwrites it with the real outcome.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("push_notification", true).commit();
                        C2DMessaging.register(context, PUSH_PROJECT_ID);

                        // Both buttons continue the launch flow, so the splash screen proceeds
                        // whichever choice is made.
                        context.handleEvent("launch");
                        AppResource.getInstance().setLaunch(false);
                    }
                }).setNegativeButton(R.string.push_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("push_notification", false).commit();
                        context.handleEvent("launch");
                        AppResource.getInstance().setLaunch(false);
                    }
                });

        return builder.create();
    }

    /**
     * Gets a boolean of whether the user subscribed to push notifications or not.
     * Depending on the push type will get fetch the boolean, either from shared preferences
     * or we are using UrbanAirship so use their method for the push service
     * @return
     */
    public static boolean isSubscribedToPush() {
    	// Urban Airship apps keep their own subscription state; other apps rely on the
    	// push_notification preference.
    	if(AppResource.getInstance().getApp().getPushType() == App.PUSH_TYPE.URBANAIRSHIP) {
	   		 return UrbanAirshipWrapper.getInstance().isSubscribedToPush();
	   	 } else {
		   	 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppResource.getInstance());
		   	 return prefs.getBoolean("push_notification", false);
	   	 }
    }
    
    /**
     * Registers with the push service.
     * Depending on the push type will register with C2DM
     * or we are using UrbanAirship so use their method for the push service
     * @param context
     */
    public static void subscribeToPush(Context context) {
    	if(AppResource.getInstance().getApp().getPushType() == App.PUSH_TYPE.URBANAIRSHIP) {
	   		UrbanAirshipWrapper.getInstance().subscribeToPush();
	   	} else {
	   		C2DMessaging.register(context, PUSH_PROJECT_ID);
	   	}
    }

    /**
     * Unregisters from the push service
     * Depending on the push type will unregister from C2DM
     * or we are using UrbanAirship so use their method for the push service
     * @param context
     */
    public static void unsubscribeToPush(Context context) {
    	if(AppResource.getInstance().getApp().getPushType() == App.PUSH_TYPE.URBANAIRSHIP) {
	   		UrbanAirshipWrapper.getInstance().unsubscribeToPush();
	   	} else {
	   		C2DMessaging.unregister(context);
	   	}
    }
    
    /**
     * Displays the push missing email dialog box when a user has push enabled at build time but the 
     * CTDM email was not added.
     * @param context
     * @return
     */
    public static Dialog displayPushMissingEmailDialog(final SplashScreenActivity context) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(R.string.push_title).setMessage("Missing CTDM Email listed under Android Tab in ElreVio Builder").setCancelable(false)
           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                   dialog.dismiss();
                   context.handleEvent("launch");
               }
           });

        return builder.create();
    }

    
    /**
     * Expands the push registration URL template and sends the registration request
     * to the server in the background.
     */
    public static void registerOnServer() {
        //expand template tokens in the registration URL
        String url = Template.expand(AppResource.getInstance().getApp().getPushRegistrationUrl());

        LogMgr.info(TAG, String.format("GCM server succeeded. Sending register to server [%s]", url));

        //The response does not get parsed at all
        URLRequest req = new URLRequest(url);
        req.startInBackground(new URLRequestDelegate() {

            @Override
            public void finishWithData(URLRequest request, StringBuilder data) {
                HttpResponse response = request.getHttpResponse();
                // Only HTTP 200 counts as success; other statuses go through the failure path with
                // its retry.
                if (response.getStatusLine().getStatusCode() == 200) {
                    registerOnServerSuccess(data.toString());
                } else {
                    registerOnServerFailed(request);
                }
            }

            @Override
            public void finishWithFile(String file) {
                // A response saved to a file is treated as success without checking its status.
                registerOnServerSuccess(file);
            }

            @Override
            public void failedWithError(URLRequest request, String error) {
                registerOnServerFailed(request);
            }

        });
    }

    /**
     * Marks the server registration as updated.
     * @param data
     */
    private static void registerOnServerSuccess(String data) {
        PreferenceManager.getDefaultSharedPreferences(AppResource.getInstance()).edit().putBoolean(ES_PUSH_SERVER_UPDATED, true).commit();
        LogMgr.info(TAG, "Push registerOnServerSuccess");
    }

    /**
     * Marks the server registration as not updated, logs the failure and retries once.
     * @param req
     */
    private static void registerOnServerFailed(URLRequest req) {
        PreferenceManager.getDefaultSharedPreferences(AppResource.getInstance()).edit().putBoolean(ES_PUSH_SERVER_UPDATED, false).commit();
        HttpResponse resp = req.getHttpResponse();
        if (resp == null) {
            LogMgr.info(TAG, String.format("[Warning: Register to server no reponse: [%s]", req.getUrl().toString()));
        } else {
            LogMgr.info(TAG, String.format("[Warning: Register to server failed: [Response: %s] [url: %s]", resp.getStatusLine().toString(), req.getUrl().toString()));
        }
        
        // Retries exactly once: the first failure raises postAttempts to 1 and resends, and the
        // second failure resets the counter to 0 without resending.
        if (postAttempts++ < 1) {
            registerOnServer();
        } else {
            postAttempts = 0;
        }
    }

}
