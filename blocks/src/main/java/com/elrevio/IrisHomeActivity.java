/*
 * Home activity: after base creation it clears history, sets the intent's "view" extra to the AI
 * manager's home view when an App exists, and finishes the current view-controller activity.
 */
package com.elrevio;

import android.app.Activity;
import android.os.Bundle;

import com.elrevio.thirdparty.ai.AIManager;

public class IrisHomeActivity extends AppViewControllerActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		AppResource.getInstance().clearHistory();
		if (app != null)
			getIntent().putExtra("view", AIManager.getHomeScreenViewId());
		Activity a = AppResource.getInstance().getCurrentAppViewControllerActivity();
		if (a != null)
			a.finish();
	}

}
