/*
 * Starts Facebook login with the email read permission, then waits in the activity's lifecycle
 * scope for the result from the callback manager. It turns the access token into FacebookAuthData
 * and hands both to onCredential. Any exception is logged and onCredential is then not called.
 */
package com.cylara.identity.android.ext

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.cylara.identity.android.auth.facebook.FacebookAuthData
import com.cylara.identity.android.auth.facebook.getFacebookAuthData
import com.cylara.identity.android.auth.facebook.getFacebookToken

fun FragmentActivity.loginWithFacebook(callbackManager: CallbackManager, onCredential: (LoginResult, FacebookAuthData) -> Unit) {
    LoginManager.getInstance().logInWithReadPermissions(this, listOf("email"))
    // Suspends while the activity is below STARTED, and is cancelled with the activity's
    // lifecycle.
    lifecycleScope.launchWhenStarted {
        try {
            val facebookAccessToken = getFacebookToken(callbackManager)
            val facebookAuthData = facebookAccessToken.accessToken.getFacebookAuthData()
            onCredential(facebookAccessToken, facebookAuthData)
        } catch (e: Exception) {
            Log.e("Facebook Error", e.toString())
        }
    }
}
