// Stand-in for the Facebook Login SDK's LoginManager and LoginResult (see com/facebook/Facebook.kt).
package com.facebook.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    private var callback: FacebookCallback<LoginResult>? = null

    @Suppress("UNUSED_PARAMETER")
    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        this.callback = callback
    }

    /** There is no Facebook app or service here: the login ends with an error. */
    @Suppress("UNUSED_PARAMETER")
    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        Handler(Looper.getMainLooper()).post {
            callback?.onError(FacebookException("Facebook login is not available"))
        }
    }

    companion object {
        private val loginManager by lazy { LoginManager() }
        fun getInstance(): LoginManager = loginManager
    }
}
