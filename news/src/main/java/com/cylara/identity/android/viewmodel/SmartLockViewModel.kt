/*
 * Keeps one SmartLockState in a StateFlow that the UI observes. Reads and saves go through the
 * Credentials client: success sets AccountSelected or AccountSaved, and a resolvable failure sets
 * ResolveAction so the activity can show the store's prompt. The activity passes the prompt's
 * result back through onActivityResult, which maps it to a final state by request code.
 * requestUserCredentials and saveCredentials return at once while remote config disables Smart
 * Lock.
 */
package com.cylara.identity.android.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import com.cylara.identity.IdentityKoinComponent
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.network.responses.IdmServerErrorType
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.inject

/**
 * Idle is the starting state and the fallback after a cancelled or declined prompt and after
 * handleAuthError.
 */
sealed class SmartLockState {
    object Idle : SmartLockState()

    /** The credential store needs the user's answer: the activity starts [action] for [code]. */
    class ResolveAction(val action: ResolvableApiException, val code: Int) : SmartLockState()

    class AccountSelected(val credential: Credential) : SmartLockState()

    object AccountSaved : SmartLockState()
}

/**
 * Reads and saves the email and password of the login screens in Google's credential store
 * (Smart Lock), when remote config enables it. Shared by the identity activity and its screens.
 */
class SmartLockViewModel(application: Application) : AndroidViewModel(application), IdentityKoinComponent {

    private val remoteConfigDataSource: RemoteConfigDataSource by inject()
    /**
     * Created on first use from the application, so it holds no activity.
     */
    private val client by lazy { Credentials.getClient(getApplication<Application>()) }

    private val _smartLockState = MutableStateFlow<SmartLockState>(SmartLockState.Idle)
    /**
     * A read-only view of the state; only this class changes it.
     */
    val smartLockState: StateFlow<SmartLockState> = _smartLockState

    fun requestUserCredentials() {
        if (!remoteConfigDataSource.isGoogleSmartLockEnabled) return
        val request = CredentialRequest.Builder().setPasswordLoginSupported(true).build()
        // A failure that cannot be resolved leaves the state unchanged. Success assumes the
        // response carries a credential.
        client.request(request).onResult(REQUEST_READ) { _smartLockState.value = SmartLockState.AccountSelected(it.credential!!) }
    }

    fun saveCredentials(username: String, password: String, firstName: String?) {
        if (!remoteConfigDataSource.isGoogleSmartLockEnabled) return
        // The first name becomes the credential's name only when it is present.
        val credential = Credential.Builder(username).setPassword(password).apply { firstName?.let { setName(it) } }.build()
        client.save(credential).onResult(REQUEST_SAVE) { _smartLockState.value = SmartLockState.AccountSaved }
    }

    /** A stored account that fails to log in is removed from the store, so it is not offered again. */
    fun handleAuthError(serverErrorType: IdmServerErrorType) {
        // Acts only while a stored account is selected. Any other state returns without changes.
        val selected = _smartLockState.value as? SmartLockState.AccountSelected ?: return
        // Only AuthenticationFailed deletes the credential. Other errors keep it stored and just
        // reset the state.
        if (serverErrorType is IdmServerErrorType.AuthenticationFailed) client.delete(selected.credential)
        _smartLockState.value = SmartLockState.Idle
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val ok = resultCode == Activity.RESULT_OK
        // An unknown request code returns before the assignment and leaves the state unchanged.
        _smartLockState.value = when (requestCode) {
            // For example, a read with RESULT_OK and a credential extra gives AccountSelected,
            // while RESULT_CANCELED or a missing extra gives Idle.
            REQUEST_READ -> data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
                ?.takeIf { ok }?.let { SmartLockState.AccountSelected(it) } ?: SmartLockState.Idle
            REQUEST_SAVE -> if (ok) SmartLockState.AccountSaved else SmartLockState.Idle
            else -> return
        }
    }

    /**
     * On failure, only a ResolvableApiException changes the state. It is tagged with requestCode
     * so onActivityResult can tell a read from a save.
     */
    private fun <T> Task<T>.onResult(requestCode: Int, onSuccess: (T) -> Unit) = addOnCompleteListener { task ->
        if (task.isSuccessful) {
            onSuccess(task.result)
        } else {
            (task.exception as? ResolvableApiException)?.let {
                _smartLockState.value = SmartLockState.ResolveAction(it, requestCode)
            }
        }
    }

    private companion object {
        /**
         * Sent with ResolveAction and matched again in onActivityResult, so the two must stay
         * distinct.
         */
        const val REQUEST_READ = 4101
        const val REQUEST_SAVE = 4102
    }
}
