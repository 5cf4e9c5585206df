package com.elrevio.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.elrevio.managers.LogMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helper for runtime permissions; it keeps callbacks keyed by request code until the
 * activity forwards its result.
 */
public class ESPermissionsHelper {

    private static final String TAG = ESPermissionsHelper.class.getSimpleName();

    public interface ESPermissionHelperCallback {

        // These callbacks automatically called when the activity is set up to call
        // ESPermissionsHelper's onRequestPermissionsResultHelper.

        void onRequestPermissionsResult(int requestCode, String permission, int grantResult);
    }

    /**
     * Shared across all activities; a second request with the same code replaces the earlier
     * callback, and entries are never removed.
     */
    private static Map<Integer, ESPermissionHelperCallback> callbacks = new HashMap<Integer, ESPermissionHelperCallback>();

    //Helper method that determines if the requested permission is already granted
    // or if we need to request it from the user
    private static boolean needsPermissionRequest(Activity activity, String permission) {
        // Only an explicit DENIED result triggers a request; any other result is treated as
        // already granted.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Shows the rationale dialog only when some rationale text exists and the platform says a
     * rationale should be shown; otherwise it asks the system directly.
     */
    private static void requestPermission(ESPermissionRequest request) {
        final Activity activity = request.getActivity();
        final String permission = request.getPermission();
        final int requestCode = request.getRequestCode();
        final ESPermissionHelperCallback callback = request.getCallback();
        final String rationaleTitle = request.getRationaleTitle();
        final String rationaleMessage = request.getRationaleMessage();

        boolean userProvidedRationaleTitle = !TextUtils.isEmpty(rationaleTitle);
        boolean userProvidedRationaleMessage = !TextUtils.isEmpty(rationaleMessage);
        boolean userWantsToExplainNeedForPermission = userProvidedRationaleTitle || userProvidedRationaleMessage;
        if (userWantsToExplainNeedForPermission && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // TODO: find out how to make an opaque background for this dialog
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            // Title and message are set separately, so a dialog may carry just one of them.
            if (userProvidedRationaleTitle) {
                alertBuilder.setTitle(rationaleTitle);
            }
            if (userProvidedRationaleMessage) {
                alertBuilder.setMessage(rationaleMessage);
            }
            alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The callback is stored after the request call; the result only arrives later
                    // through onRequestPermissionsResultHelper, so that ordering still finds it.
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                    // Register callback function
                    // The corresponding callback will be called after the the analogous
                    // Activity's onRequestPermissionsResult called
                    callbacks.put(requestCode, callback);
                }
            });
            alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Cancelling reports DENIED straight away without asking the system and
                    // without registering a callback.
                    callback.onRequestPermissionsResult(requestCode, permission, PackageManager.PERMISSION_DENIED);
                    LogMgr.warn(TAG, "User didn't grant permission = " + permission);
                }
            });
            alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.onRequestPermissionsResult(requestCode, permission, PackageManager.PERMISSION_DENIED);
                    LogMgr.warn(TAG, "User didn't grant permission = " + permission);
                }
            });
            alertBuilder.create().show();
        } else {
            // TODO: I'm not sure if you get here when always denied is checked
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            // Register callback function
            // The corresponding callback will be called after the the analogous Activity's
            // onRequestPermissionsResult called
            callbacks.put(requestCode, callback);
        }
    }

    // Simple method to determine if this permission needs to be requested
    // Or if we can immediately conclude to call the "onRequestPermissionsResult()"
    // callback with the result because we already have this permission or it's a lower SDK level and
    // the permission is granted for all apps
    public static void dispatchPermissionRequest(ESPermissionRequest request) {

        final Activity activity = request.getActivity();
        final String permission = request.getPermission();
        final int requesCode = request.getRequestCode();
        ESPermissionHelperCallback callback = request.getCallback();

        // A permission that is already held gets its callback at once, synchronously, with
        // GRANTED.
        if (needsPermissionRequest(activity, permission)) {
            requestPermission(request);
        } else {
            callback.onRequestPermissionsResult(requesCode, permission, PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Must be called from the activity's onRequestPermissionsResult, or stored callbacks never
     * fire. Only the first permission and result are reported.
     */
    public static void onRequestPermissionsResultHelper(int requestCode, String[] permissions,
                                                        int[] grantResults) {
        ESPermissionHelperCallback callback = callbacks.get(requestCode);
        if (callback != null) {
            // An empty result array, as from an interrupted request, is reported as DENIED.
            boolean requestWasCancelledByUser = grantResults.length <= 0;
            int grantResult = requestWasCancelledByUser ? PackageManager.PERMISSION_DENIED : grantResults[0];
            // A cancelled request delivers empty arrays
            String permission = permissions.length > 0 ? permissions[0] : null;
            callback.onRequestPermissionsResult(requestCode, permission, grantResult);
        } else {
            LogMgr.error(TAG, "Permission requested but callback is undefined!");
        }
    }
}
