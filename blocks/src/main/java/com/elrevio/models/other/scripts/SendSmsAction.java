/*
 * Opens the device's messaging app with the "message" body and the "number" recipient passed as
 * extras on a view intent. It then logs the share as requested with the tracking manager.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elrevio.managers.TrackingMgr;
import com.elrevio.reporting.ReportingMgr;
import com.elrevio.util.Util;

public class SendSmsAction extends ESAction {
	
	public String getType() {
		return "sms";
	}

	@Override
	public boolean exec(Activity context, View view) {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms://"));
		// Missing attributes become empty strings, so both extras are always put on the intent.
		sendIntent.putExtra("sms_body", getMessage());
		sendIntent.putExtra("address", getNumber());
		sendIntent.setType("vnd.android-dir/mms-sms");
		context.startActivityForResult(sendIntent, SEND_SMS_REQUEST_CODE);		
		TrackingMgr.getInstance().logShare("sms",getReportingValue(), ReportingMgr.ReportingLogResult.Requested );
		return true;
	}
	
	private String getNumber() {
		return Util.blankIfNull(expandKey("number"));
	}

	private String getMessage() {
		return Util.blankIfNull(expandKey("message"));
	}

}
