/*
 * Sets a property by telling the activity that the key "object_type/prop_name" changed to "value",
 * e.g. "button/color" with value "red". Activities of other types are left untouched.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.util.Util;

public class SetPropertyAction extends ESAction {
	
	public String getType() {
		return "prop_set";
	}

	@Override
	public boolean exec(Activity context, View view) {
		
		// Missing attributes become "", so a missing object type gives a key like "/color".
		if (context instanceof AppViewControllerActivity) {
			((AppViewControllerActivity)context).notifyKeyChanged(String.format("%s/%s", getObjectType(), getPropName()), getPropValue());
		}
		return true;
	}

	private String getObjectType()
	{
		return Util.blankIfNull( expandKey("object_type") ) ;
	}

	private String getPropName()
	{
		return Util.blankIfNull( expandKey("prop_name") ) ;
	}

	private String getPropValue()
	{
		return Util.blankIfNull( expandKey("value") );
	}

}
