// Stand-in for the Facebook Login SDK's LoginManager and LoginResult (see com/facebook/Facebook.kt).
package com.facebook.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.deviceAccount

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    private var callback: FacebookCallback<LoginResult>? = null

    /**
     * The callback manager is ignored; the real SDK delivers login results through its
     * onActivityResult.
     */
    @Suppress("UNUSED_PARAMETER")
    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        this.callback = callback
    }

    /** Logs in with the device's Facebook account; without one the login ends with an error. */
    @Suppress("UNUSED_PARAMETER")
    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val account = deviceAccount
        Handler(Looper.getMainLooper()).post {
            if (account == null) callback?.onError(FacebookException("Facebook login is not available"))
            else callback?.onSuccess(LoginResult(AccessToken(account.first)))
        }
    }

    companion object {
        private val loginManager by lazy { LoginManager() }
        fun getInstance(): LoginManager = loginManager
    }
}
