package com.elrevio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elrevio.managers.LogMgr;

/**
 * The launcher: loads the app definition and runs its launch event, which switches to the first
 * view.
 */
public class SplashScreenActivity extends Activity {

	private static final String TAG = SplashScreenActivity.class.getSimpleName();

	private String mSwitchViewOccurredViewId;

	/** Download results of the expansion file: 55 done (arg1 1 for a patch), 53 failed ("msg"). */
	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 55) {
				LogMgr.info(TAG, "Expansion file downloaded" + (msg.arg1 == 1 ? " (patch)" : ""));
			} else if (msg.what == 53) {
				LogMgr.error(TAG, "Expansion file download failed: " + msg.getData().getString("msg"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public String getSwitchViewOccurredViewId() {
		return mSwitchViewOccurredViewId;
	}

	public void setSwitchViewOccurredViewId(String viewId) {
		mSwitchViewOccurredViewId = viewId;
	}
}
