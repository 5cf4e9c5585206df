/*
 * Static entry points for the Facebook login, logout, user info, story and photo calls, all
 * without behaviour. Every void method has an empty body, and getUserInfo always returns null, so
 * callers get no effect and no data back. The pending-action enum, the success and failure event
 * names, the publish permission and the upload loading id are declared here only as constants.
 */
package com.elrevio.thirdparty.facebook;

import android.app.Activity;
import android.content.Intent;

import com.elrevio.thirdparty.facebook.models.FacebookPost;

import java.util.Arrays;
import java.util.List;

public class FacebookMgr {

    private static final String TAG = FacebookMgr.class.getSimpleName();

    protected enum PendingAction {
        NONE,
        LOGIN,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    protected static final String FACEBOOK_LOGIN_SUCCESS = "facebookLoginSuccess";

    protected static final String FACEBOOK_LOGIN_FAILURE = "facebookLoginFailure";

    protected static final String FACEBOOK_STATUS_UPDATE_SUCCESS = "facebookStatusUpdateSuccess";

    protected static final String FACEBOOK_STATUS_UPDATE_FAILURE = "facebookStatusUpdateFailure";

    /**
     * The list holds a single entry, the same text as PERMISSION_PUBLISH.
     */
    private static final List<String> PERMISSIONS =
            Arrays.asList("publish_actions");

    private static final String PERMISSION_PUBLISH = "publish_actions";

    private static final int UPLOAD_IMAGE_LOADING_ID = 78905213;

    public static void onActivityResult(final Activity activity, int requestCode, int responseCode, Intent intent) {
        //intentionally empty
    }

    public static void logout() {
        //intentionally empty
    }

    public static void login(final Activity activity) {
        //intentionally empty
    }

    public static String getUserInfo(final String requestedInfo) {
        // Null for every requested key, so callers must handle a missing value.
        return null;
    }


    public static void publishStory(final Activity activity, final FacebookPost fbPost) {
        //intentionally empty
    }

    public static void uploadPhoto(Activity activity, FacebookPost fbPost) {
        //intentionally empty
    }
}
