/*
 * Sends one analytics action built from this action's attributes: the expanded tracking name, a
 * flag for skipping global values, and newline-separated "name value" lines. The lines are parsed
 * into a map and handed to OmnitureReportingMgr.trackAction, which adds any global values and
 * sends the event.
 */
package com.es.thirdparty.omniture.v4;

import android.app.Activity;
import android.view.View;

import com.elrevio.models.other.scripts.ESAction;
import com.elrevio.util.Util;

import java.util.HashMap;

import org.apache.http.util.TextUtils;

public class LogOmnitureScript extends ESAction {

	@Override
	public String getType() {
		return "omniture_log";
	}

	@Override
	public boolean exec(Activity context, View tappedView) {
		OmnitureReportingMgr.trackAction(isIgnoreGlobalReportingValues(), getTrackingName(), getOmnitureTrackingData());
		return true;
	}

	public boolean isIgnoreGlobalReportingValues() {
		return Util.getBool(getAttribute("ignoreGlobalReportingValues")); 
	}
	
	public String getTrackingName() {
		return Util.blankIfNull(expandKey("trackingName"));
	}
	
	public HashMap<String, Object> getOmnitureTrackingData() {
		HashMap<String, Object> omnitureRowsMap = new HashMap<String, Object>();
		
		String variableList = Util.blankIfNull(expandKey("trackingData"));
		String[] eachRow = variableList.split("\n");
		
		int openBracket, closeBracket;
		
		for (String eachLine : eachRow) {
			
			if (eachLine == null) {
				break;
			}
			
			// A leading "dynamic " or "static " word is only skipped; both forms are parsed the
			// same way, with the name taken from between the first and second spaces.
			boolean isInBrackets = eachLine.startsWith("dynamic ") || eachLine.startsWith("static "); 
			if(isInBrackets) {
				openBracket = eachLine.indexOf(" ");
				closeBracket = eachLine.indexOf(" ", openBracket+1);
			} else {
				openBracket = -1;
				// A line with no space gives -1, and one starting with a space gives 0; the check
				// below skips both.
				closeBracket = eachLine.indexOf(" ");
			}
			
			if(closeBracket > 0) {
				// Example: for "dynamic pageName Home Page", open is 7 and close is 16, giving
				// name "pageName" and content "Home Page", which is stored as "home-page"; the
				// name itself is not cleaned.
				String variableName = eachLine.substring(openBracket+1, closeBracket);
				String varContent = eachLine.substring(closeBracket+1, eachLine.length());
				
				// A line with nothing after the name adds no entry.
				if(!TextUtils.isEmpty(varContent)) {
					omnitureRowsMap.put(variableName, OmnitureReportingMgr.cleanOmnitureValue(varContent));
				}
			}
		}
		return omnitureRowsMap;
	}
}
