/*
 * Carries the inputs for one runtime permission request. A caller fills in the nested builder, and
 * build() checks the required values before copying them into an instance that offers only
 * getters. ESPermissionsHelper reads those getters to check the permission and possibly show a
 * rationale dialog. It also stores the callback under the request code, so the activity's
 * permission result can be routed back to that callback.
 */
package com.elrevio.permissions;

import android.app.Activity;

public class ESPermissionRequest {

    private Activity activity;
    private String permission;
    private int requestCode;
    private ESPermissionsHelper.ESPermissionHelperCallback callback;
    private String rationaleTitle;
    private String rationaleMessage;

    /**
     * Private so that instances come only from the builder, which guarantees that the required
     * fields are set.
     */
    private ESPermissionRequest() {

    }

    public Activity getActivity() {
        return activity;
    }

    public String getPermission() {
        return permission;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ESPermissionsHelper.ESPermissionHelperCallback getCallback() {
        return callback;
    }

    public String getRationaleTitle() {
        return rationaleTitle;
    }

    public String getRationaleMessage() {
        return rationaleMessage;
    }

    /**
     * Chained setters each return this same builder, and nothing is checked until build(). build()
     * does not reset the builder, so a second call yields a separate request carrying the current
     * values.
     */
    public static class ESPermissionRequestBuilder {

        private Activity activity;
        private String permission;
        private int requestCode;
        private ESPermissionsHelper.ESPermissionHelperCallback callback;
        private String rationaleTitle;
        private String rationaleMessage;

        public ESPermissionRequestBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public ESPermissionRequestBuilder permission(String permission) {
            this.permission = permission;
            return this;
        }

        public ESPermissionRequestBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ESPermissionRequestBuilder callback(ESPermissionsHelper.ESPermissionHelperCallback callback) {
            this.callback = callback;
            return this;
        }

        public ESPermissionRequestBuilder rationaleTitle(String rationaleTitle) {
            this.rationaleTitle = rationaleTitle;
            return this;
        }

        public ESPermissionRequestBuilder rationaleMessage(String rationaleMessage) {
            this.rationaleMessage = rationaleMessage;
            return this;
        }

        public ESPermissionRequest build() {
            // The instance is created before validation, so a failing check simply discards it and
            // no half-filled request ever escapes.
            ESPermissionRequest ESPermissionRequest = new ESPermissionRequest();

            if (activity == null) {
                throw new IllegalStateException("Activity is a required parameter for a permission request");
            }
            ESPermissionRequest.activity = activity;

            if (permission == null) {
                throw new IllegalStateException("Permission is a required parameter for a permission request");
            }
            ESPermissionRequest.permission = permission;

            // The int field defaults to 0, so this check also catches a builder where
            // requestCode() was never called. A code of 5 passes; 0 or -3 throws.
            if (requestCode <= 0) {
                throw new IllegalStateException("Request Code is a required parameter for a permission request. " +
                        "It should be greater than 0.");
            }
            ESPermissionRequest.requestCode = requestCode;

            if (callback == null) {
                throw new IllegalStateException("Callback is a required parameter for a permission request");
            }
            ESPermissionRequest.callback = callback;

            // Title and message stay optional and may be null. The helper shows its rationale
            // dialog only when at least one of them is non-empty.
            ESPermissionRequest.rationaleTitle = this.rationaleTitle;
            ESPermissionRequest.rationaleMessage = this.rationaleMessage;

            return ESPermissionRequest;
        }
    }
}
