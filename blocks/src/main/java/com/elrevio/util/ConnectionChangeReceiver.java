/*
 * Tracks which kind of network the device is using, in one static field, and tells registered
 * observers when the system reports a connectivity change. onReceive first reclassifies the active
 * network through setConnectivityType, then calls update on each observer in this instance's list.
 * Observers get no payload and must read the static getters, which already hold the new value. The
 * static state is shared by every instance, can be refreshed directly by calling
 * setConnectivityType with any Context, and is NONE until the first refresh.
 */
package com.elrevio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * As a BroadcastReceiver, the system calls onReceive on the main thread, so observer updates also
 * run there.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    
	private static final String CLASS = ConnectionChangeReceiver.class.getSimpleName();
	
	//This static type of connectivity remains unless connectivity changes (see onReceive() below)
	private static ConnectivityType connectivityType = ConnectivityType.NONE;
	
	/**
	 * Each constant pairs the numeric code returned by getConnectivityType with the label returned
	 * by getConnectivityTypeText; NONE uses -1, the same value as TYPE_NONE.
	 */
	private static enum ConnectivityType {
		
		NONE(-1,"none"), MOBILE(0,"cell"), WIFI(1,"wifi");
		;
		private final int connectionType;
		private final String connectionTypeString;
		ConnectivityType (int connType, String connTypeString) {
			connectionType = connType;
			connectionTypeString = connTypeString;
		}
		int getConnectionType() { return connectionType; }
		String getConnectionTypeString() { return connectionTypeString; }
	}
	
	/**
	 * TYPE_ETHERNET and TYPE_WIMAX are compared with NetworkInfo.getType() in setConnectivityType,
	 * which groups both with Wi-Fi.
	 */
	public static final int TYPE_ETHERNET = 9;
    public static final int TYPE_WIMAX = 6;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_LTE = 13;
	public static final int TYPE_NONE = -1;
	
	//==================================================================================================
	// Network callers (Observers)
	//==================================================================================================
	private List<Observer> mNetworkStatusChangeObserversList = new ArrayList<Observer>();
	
	//==================================================================================================
	public static boolean isHighSpeedConnection() {
		// True for every network classed as WIFI, so a WiMAX or Ethernet link also counts as high
		// speed; MOBILE and NONE give false.
		return connectivityType == ConnectivityType.WIFI;
	}
	//==================================================================================================
	public static int getConnectivityType() {
		// Always -1, 0 or 1: an Ethernet network (type 9) reports 1 here, not 9, because it was
		// stored as WIFI.
		return connectivityType.getConnectionType();
	}
	
	//==================================================================================================
	public static String getConnectivityTypeText() {
		return connectivityType.getConnectionTypeString();
	}
	
	//==================================================================================================
	@Override
	public void onReceive(Context context, Intent intent) {
		// The static type is refreshed before observers are called, so an observer that reads
		// getConnectivityType inside update sees the new network.
		setConnectivityType(context);
		distributeNetworkStatusChangeEventToAnyRegisteredClients();
	}
	
	//==================================================================================================
	public void registerForNetworkStatusChangeEvents(Observer inObserver) {
		try {
			// ArrayList accepts duplicates and null, so an observer registered twice gets two
			// update calls per change, and a null entry makes the distribution loop throw.
			mNetworkStatusChangeObserversList.add(inObserver);
		} catch (Exception e) {
			// Toasts appear only in ad hoc builds; the error is logged in every build.
			if (AppResource.getInstance().isAdHocBuild()) {
				Toast.makeText(AppResource.getInstance().getBaseContext(), "registerForNetworkStatusChangeEvents Failure adding callback to NetworkStatus Change events.  You will NOT receive Network Status Change events", Toast.LENGTH_LONG).show();
			}
			LogMgr.error(CLASS + ".registerForNetworkStatusChangeEvents", "Error adding inObserver to mObservers: " + e.getMessage());
		}
	}
	
	//==================================================================================================
	public void unregisterForNetworkStatusChangeEvents(Observer inObserver) {
		try {
			// Removes only the first entry equal to inObserver, so an observer registered twice
			// stays registered once.
			mNetworkStatusChangeObserversList.remove(inObserver);
		} catch (Exception e) {
			if (AppResource.getInstance().isAdHocBuild()) {
				Toast.makeText(AppResource.getInstance().getBaseContext(), "unregisterForNetworkStatusChangeEvents Failure removing observer from NetworkStatus Change events.  Couldn't un-register", Toast.LENGTH_LONG).show();
			}
			LogMgr.error(CLASS, "Failure removing callback from NetworkStatus Change events.  Couldn't un-register" + e.getMessage());
		}
	}
	
	//==================================================================================================
	private void distributeNetworkStatusChangeEventToAnyRegisteredClients() {
		try {
			// One try wraps the whole loop, so an exception from any observer stops delivery to
			// the observers after it; this includes the ConcurrentModificationException raised
			// when an observer registers or unregisters during update.
			for (Observer observer : mNetworkStatusChangeObserversList) {
				// A fresh Observable and Object carry no information; observers learn the new
				// state from the static getters.
				observer.update(new Observable(), new Object());
			}
		} catch (Exception e) {
			if (AppResource.getInstance().isAdHocBuild()) {
				Toast.makeText(AppResource.getInstance().getBaseContext(), "Failure distributing NetworkStatus Change events", Toast.LENGTH_LONG).show();
			}
			LogMgr.error(CLASS, "Failure calling 'update' on observer" + e.getMessage());
		}
	}
	
	//==================================================================================================
	public static void setConnectivityType(Context context) {
		final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    final NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    
	    // No active network means no connection, so the type becomes NONE and the method returns
	    // before reading a network type.
	    if (netInfo == null) {
	    	connectivityType = ConnectivityType.NONE;
	    	LogMgr.info(CLASS, "Network Status: None");
	    	return;
	    }
	    
	    //=========================================  WIFI  =========================================
	    int netType = netInfo.getType();
	    netInfo.getSubtype();
        // Example: an Ethernet network (type 9) becomes WIFI, a TYPE_MOBILE network becomes
        // MOBILE, and any other type falls through to NONE.
        if (netType == ConnectivityManager.TYPE_WIFI ||
        	netType == ConnectionChangeReceiver.TYPE_WIMAX ||
			netType == ConnectionChangeReceiver.TYPE_ETHERNET) { 
            connectivityType = ConnectivityType.WIFI;
            
        //=========================================  CELL  =========================================
        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
			connectivityType = ConnectivityType.MOBILE;
		} else {
			connectivityType = ConnectivityType.NONE;
		}
	}
}
