// Stand-in for the consent SDK (OneTrust headless): starts at once with no consent service; the
// preference center is not shown.
package com.onetrust.otpublishers.headless.Public;

import android.app.Activity;
import android.content.Context;
import org.json.JSONObject;
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

public class OTPublishersHeadlessSDK {
    public OTPublishersHeadlessSDK(Context context) {}

    public void startSDK(String domain, String appId, String language, OTSdkParams params, OTCallback callback) {
        callback.onSuccess(new OTResponse("started"));
    }

    public void showPreferenceCenterUI(Activity activity) {}

    /** The consent domain's texts and groups: none are downloaded here. */
    public JSONObject getDomainGroupData() {
        return new JSONObject();
    }

    /** The script that hands the stored consent to a web page: none is stored here. */
    public String getOTConsentJSForWebView() {
        return "";
    }
}
