/*
 * Base class for preference screens, giving them the same app behaviour as the view controllers by
 * delegating to an AppViewWrapper. onCreate either sends the user to the splash screen when no App
 * is loaded, or builds the subclass's preferences and creates the wrapper. A Handler lets callers
 * post a low-memory alert or an app event onto the thread that created the activity. The back key
 * first pops history, then tries to switch to the first navigation item, and finally offers the
 * exit dialog.
 */
package com.elrevio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elrevio.managers.LogMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Constants;
import com.elrevio.util.Util;

import java.util.ArrayList;

public abstract class BasePreferenceActivity extends PreferenceActivity
{
	private final static String TAG = BasePreferenceActivity.class.getSimpleName();
	/**
	 * Shared preference keys; Settings reads PUSH_PREF to set up the push toggle.
	 */
	public static final String PUSH_PREF 		= "push_notification";
	public static final String PUSH_PREF_LED 	= "push_notification_led";
	public static final String PUSH_PREF_SOUND = "push_notification_sound";
	
	/**
	 * Set when back is pressed with no history left; callers read it through isGoToHomePage.
	 */
	private boolean mGoToHomePage;

	private AppViewWrapper appViewWrapper;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This message code also serves as the dialog id, so a repeated alert replaces the
            // earlier one.
            if (msg.what == 1242342) {
                AlertDialog.Builder b = new AlertDialog.Builder(BasePreferenceActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("low memory warning")
                    .setNegativeButton("Okay", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                appViewWrapper.showDialog(BasePreferenceActivity.this, 1242342, b.create());
            }
            else if (msg.what == AppViewControllerActivity.APP_EVENT) {
                Bundle data = msg.getData();
                // For an APP_EVENT message the event type is read from the bundle under the key
                // String.valueOf(APP_EVENT).
                handleAppEvent(data.getString(String.valueOf(AppViewControllerActivity.APP_EVENT)));
            }

        }
    };

    /**
     * The handler is bound to the looper of the thread that built the activity, so messages from
     * other threads are processed there.
     */
    public void sendHandleMsg(Message msg) {
        handler.sendMessage(msg);
    }

	public boolean isGoToHomePage() {
		return mGoToHomePage;
	}

	public void setSwitchViewOccurredViewId(String vid)
	{
		appViewWrapper.setSwitchViewOccurredViewId(vid);
	}
	
	public String getSwitchViewOccurredViewId()
	{
		return appViewWrapper.getSwitchViewOccurredViewId();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		appViewWrapper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		appViewWrapper.onStop(this);
	}

	@Override
	protected void onPause() {
		appViewWrapper.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// When returning through the back key, the Settings view is logged again and the history
		// counter decremented, balancing the increment made when settings was opened from the
		// menu.
		AppResource.getInstance().onResume();
		AppResource.getInstance().setCurrentActivity(this);
		if(AppResource.getInstance().isFromBackButton())
		{
			TrackingMgr.getInstance().logActivity("0", "Settings");
			AppResource.getInstance().decrementHistoryStackCounter();
			AppResource.getInstance().setIsFromBackButton(false);
		}
		
		super.onResume(); 
		// Registered after super.onResume, and released again in the wrapper's onPause.
		appViewWrapper.registerListeners(this);

		// A pending push event is handled once; the flag is cleared even if handling throws,
		// because the exception is caught and logged.
		if(AppResource.getInstance().hasPushEvent() )
		{
			try 
			{
				handleAppEvent("pushNotification");
			} 
			catch (Exception e)
			{
				LogMgr.error(TAG, e);
			}
			AppResource.getInstance().setHasPushEvent(false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		return appViewWrapper.onCreateDialog(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a loaded App, history is cleared and the splash screen is started; no wrapper is
		// created on this path.
		if(AppResource.getInstance().getApp() == null)
		{
			AppResource.getInstance().clearHistory();
			Intent i = new Intent(this, SplashScreenActivity.class);
			startActivity(i);
			AppResource.getInstance().setCurrentActivity(null);
			finish();
		}
		else
		{
			createPreferences();
			TrackingMgr.getInstance().logActivity("0", "Settings");
			if(appViewWrapper == null)
			{
				appViewWrapper = new AppViewWrapper();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		boolean menuCreated = Util.setMenuItems(menu, getResources(), Constants.SETTINGS_ITEM_ID, null, true);
		super.onCreateOptionsMenu(menu);
		return menuCreated;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		return appViewWrapper.onOptionsItemSelected(this, item);
	}

	public void showPopup(View anchor, View contentView, boolean useBackground){
		appViewWrapper.showPopup(anchor, contentView, useBackground);
	}
	
	public void updatePopupPosition() {
		appViewWrapper.updatePopupPosition();
	}

	public void dismissPopup(){
		appViewWrapper.dismissPopup();		
	}

	protected boolean handleAppEvent(String eventType)
	{
		return appViewWrapper.handleAppEvent(this, eventType);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (KeyEvent.KEYCODE_BACK == keyCode) 
		{
			// Repeats from a held back key are consumed so one press triggers one navigation step.
			if(event.getRepeatCount() > 0 )
				return true;
			else
			{
				AppResource ar = AppResource.getInstance();
				ar.setIsFromBackButton(true);
				// With history left, the default back behaviour finishes this screen.
				if (ar.hasHistory())
					return super.onKeyDown(keyCode, event);
				else
				{
					mGoToHomePage = true;
					// Switch back to the home screen instead of completely minimizing the app. 
					ArrayList<Setting> mAllItems = ar.getApp().getNav(null).getSettings();
					// With no history, the first navigation item gets "switch"; if that works,
					// this screen finishes, otherwise the exit dialog appears. Both outcomes
					// consume the key.
					if (mAllItems.size() > 0 && mAllItems.get(0).handleEvent(this, "switch", null))
					{
						if (!isFinishing())
							finish();
						return true;
					} else {
						appViewWrapper.showExitDialog(this);
					}
				}
			}
				return true;
		} 
		else if (KeyEvent.KEYCODE_SEARCH == keyCode && event.getRepeatCount() == 0 && handleAppEvent("search"))
		{
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	protected abstract void createPreferences();
	
	public void showDialog(int id, Dialog dialog)
	{
		appViewWrapper.showDialog(this, id, dialog);
	}
}
