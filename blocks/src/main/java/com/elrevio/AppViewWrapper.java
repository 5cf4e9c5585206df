/*
 * Holds the behaviour that activities delegate to: lifecycle hooks, dialogs, popups, menu
 * selections, app events and exiting. Pause, resume and start toggle the paused flag and report
 * foreground changes to TrackingMgr and, through reflection, to comScore when that class is
 * present. Pausing drops the shake listener, and registerListeners rebuilds it. Dialogs passed to
 * showDialog are cached by id so the activity's onCreateDialog can hand the same dialog back to
 * the framework. Both exit paths set the exit flag, stop the audio service and finish the
 * activity.
 */
package com.elrevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.elrevio.managers.AudioMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.models.other.App;
import com.elrevio.models.other.scripts.ESPrivateData;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.other.popups.PopupWindow;
import com.elrevio.util.Constants;
import com.elrevio.util.ShakeListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppViewWrapper {

	private static final String TAG = AppViewWrapper.class.getSimpleName();

	/**
	 * Id under which the exit confirmation is cached in mDialogMap.
	 */
	private static final int DIALOG_EXIT = 1000;

	private boolean exitApp;
	private boolean mIsPaused; // True while the activity is paused

	/**
	 * Created on the first showDialog call; until then onCreateDialog returns null for every id.
	 */
	private HashMap<Integer, Dialog> mDialogMap;
	private String mSwitchViewOccurredViewId;
	/**
	 * One popup per wrapper, reused and re-anchored by later showPopup calls.
	 */
	private PopupWindow mPopup;

    /***********ShakeListener related stuff */
    private ShakeListener.OnShakeListener mShakeListener;
    private ShakeListener shaker;
	
	public boolean isPaused()
	{
		return mIsPaused;
	}

	/** Activity Lifecycle functions */		
	protected void onPause(Activity context)  
	{
		mIsPaused = true;
		// The shake listener is released on every pause so shakes are not handled while the
		// activity is in the background.
		unregisterListners();
		AppResource.getInstance().onPause();
		comScore("onExitForeground");
		TrackingMgr.getInstance().logActivityOnPause(context);
	}

	/** Activity Lifecycle functions */
	protected void onCreate() 
	{
		mIsPaused = false;
	}

	protected Dialog onCreateDialog(int id) 
	{
		return (mDialogMap == null) ? null: mDialogMap.get(id);	
	}

	public void showDialog(Activity context, int id, Dialog dialog)
	{
		if(!context.isFinishing()) 
		{
			if (mDialogMap == null)
				mDialogMap = new HashMap<Integer, Dialog>();
			// A previous dialog under the same id makes removeDialog drop the framework's cached
			// copy, so showDialog calls onCreateDialog again and gets the new dialog instead of
			// reshowing the old one.
			if (mDialogMap.put(id, dialog) != null) {
				context.removeDialog(id);
			}
			context.showDialog(id);	
		}
	}
	
	public boolean onOptionsItemSelected(Activity context, MenuItem item) 
	{
		boolean handled = true;
		int id = item.getItemId();
		// SETTINGS_ITEM_ID is the id Util.setMenuItems gives the settings menu item.
		if (id == Constants.SETTINGS_ITEM_ID)
		{
			AppResource ar = AppResource.getInstance();
			ar.incrementHistoryStackCounter(context);
			// The Urban Airship preference screen is looked up by name, so it is only needed when
			// that push type is configured; if the lookup fails it is logged and no screen opens.
			if (ar.getApp().getPushType() == App.PUSH_TYPE.URBANAIRSHIP) {
				try {
					Class<?> prefsClass = Class.forName("com.es.thirdparty.urbanairship.PreferenceActivity");
					context.startActivity(new Intent(context, prefsClass));
				} catch (Exception e) {
					LogMgr.error(TAG, "Failed to start UrbanAirship", e);
				}
			} else {
				context.startActivity(new Intent(context, Settings.class));
			}
		}
		// Item ids above 9 are custom menu items, offset by 10.
		else if (id > 9)
		{
			List<Setting> customMenues = ((AppViewControllerActivity)context).getViewCustomMenus();
			if (customMenues != null && customMenues.size() > 0)
			{
				// For example, menu id 12 selects the third custom menu setting; a false result
				// from handleEvent reports the item as unhandled.
				Setting setting = customMenues.get(id - 10);
				if (!setting.handleEvent(context, "androidMenuTap", null)) 
				{
					handled = false;
				}
			}
			else
				handled = false;
		}
		else // Ids below 10 index the navigation items.
		{
			AppResource.getInstance().clearHistory();
			ArrayList<Setting> mAllItems = AppResource.getInstance().getApp().getNav(null).getSettings();
			// An empty navigation list reports the item as unhandled without indexing; otherwise
			// id 2, for example, sends "switch" to the third navigation setting.
			if (mAllItems.size() == 0 || !mAllItems.get(id).handleEvent(context, "switch", null))
				handled = false;
			
			// History was cleared above, so after a successful switch this activity is finished
			// unless it is already finishing.
			if(!AppResource.getInstance().hasHistory() && handled && !context.isFinishing())
				context.finish();
		}
		return handled;
	}

	public void showPopup(View anchor, View contentView, boolean useBackground)
	{
		if (mPopup == null) {
			mPopup = new PopupWindow(anchor);
		} else {
			mPopup.setAnchor(anchor);
		}
		mPopup.setUsesBackground(useBackground);
		// Dismissing first lets the popup be shown again with the new content and background
		// setting.
		mPopup.dismiss();
		mPopup.setContentView(contentView);
		mPopup.show();
	}
	
	public void updatePopupPosition() 
	{
		if (mPopup != null) {
			mPopup.updatePopupPosition();
		}
	}
	
	public void dismissPopup() 
	{ 
		if (mPopup != null) {
			mPopup.dismiss(); 
		}
	}
	
	public void setSwitchViewOccurredViewId(String vid)
	{
		mSwitchViewOccurredViewId = vid;
	}
	
	public String getSwitchViewOccurredViewId()
	{
		return mSwitchViewOccurredViewId;
	}

	public boolean handleAppEvent(Activity context, String eventType)
	{
		// Stays false, with a warning, when no App is loaded.
		boolean eventHandled = false;
		
		App app = AppResource.getInstance().getApp();
		if (app != null)
			eventHandled = app.handleEvent(context, eventType, null);
		else
	    	LogMgr.warn(TAG, "Handle Event: App should not be null");
		
		return eventHandled;
	}

	/**
	 * Returns if we are exiting the app
	 * @return true once the app has been asked to exit
	 */
	public boolean exitApp() {
		return exitApp;
	}
	
	public void exitApp(final Activity context) {
		// The flag is what exitApp() reports afterwards.
		exitApp = true;
        // Finishing the activity alone does not stop a started service, so the audio service is
        // stopped explicitly.
        Intent iService = new Intent(context, AudioMgr.SERVICE_INTENT);
        context.stopService(iService);
		context.finish(); // Destroy front most activity and reveal the activity behind it.	
	}
	
	public void showExitDialog(final Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("Exit")
		.setMessage("Exit App?")
		.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {   	        
				@Override 
				public void onClick(DialogInterface dialog, int which) 
				{					 
					dialog.dismiss();
					// OK takes the same steps as exitApp(Activity).
					exitApp = true;
   	        		Intent iService = new Intent(context, AudioMgr.SERVICE_INTENT);
   	        		context.stopService(iService);
					context.finish(); // Always destroy front most activity and reveal the one that is in the stack.
				}	
			}
		)
		.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() 
		{   
				@Override 
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss(); 
				}
		}
		);
		Dialog alertDialog = builder.create();	
		// Going through showDialog replaces any exit dialog shown earlier under the same id.
		showDialog(context, DIALOG_EXIT, alertDialog);
	}
	
	protected void onResume(Activity context) 
	{
		mIsPaused = false;
		comScore("onEnterForeground");
		TrackingMgr.getInstance().logActivityOnResume(context);		
	}
	
	protected void onStart(Activity context) {
		mIsPaused = false;	
		TrackingMgr.getInstance().logActivityStart(context);		
	}

	protected void onStop(Activity context) {
		TrackingMgr.getInstance().logActivityStop(context);		
	}

	public void registerListeners(final Activity context) {
		// A new shake listener is built only when the accelerometer is supported and the app
		// handles "shake"; in every other case shaker is set to null, so unregisterListners has
		// nothing to pause.
		if (AppResource.getInstance().getSupportsAccelerometer()) 
		{
			if(AppResource.getInstance().getApp().handlesEvent("shake"))
			{
				shaker = new ShakeListener();
				mShakeListener = new ShakeListener.OnShakeListener() {
					@Override
					public void onShake() {
						handleAppEvent(context, "shake");
					}
				};
				shaker.setOnShakeListener(mShakeListener);
				shaker.resume();
			}
			else
				shaker = null;
		}
		else 
		{
			shaker = null;
		}
	}

	private void unregisterListners() {
		if (shaker != null)
		{
			shaker.pause();
			shaker.setOnShakeListener(null);
			shaker = null;
		}
		mShakeListener = null;
		
	}

	/**
	 * Looks up the comScore class by name and calls the named static no-argument method on it. Any
	 * reflection failure is logged as a warning when a comScore app id is configured (non-empty
	 * array), and only at verbose level otherwise.
	 */
	private static void comScore(String methodName) {
		try {
			Class<?> comscoreClass = Class.forName("com.comscore.analytics.comScore");
			Method m = comscoreClass.getDeclaredMethod(methodName);
			if (m != null) m.invoke(null);
		} catch (Exception e) {
			if (ESPrivateData.ESComscoreAppId.length > 0) {
				LogMgr.warn(TAG, "ComScore is not available. Please " +
				" check your app's configuration");
			} else {
				LogMgr.verbose(TAG, "ComScore is not available. Please " +
						" check your app's configuration");
			}
		}
		
	}
}
