/*
 * Runs the base view-controller creation, then passes the window manager's default display to
 * Util.setScreenDimensionsIntoDictMgr.
 */
package com.elrevio;

import android.os.Bundle;

import com.elrevio.util.Util;

public class AppViewControllerActivityLandscape extends AppViewControllerActivity 
{

    /** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        Util.setScreenDimensionsIntoDictMgr(getWindowManager().getDefaultDisplay());
	}


}
