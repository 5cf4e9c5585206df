package com.cylara.identity.android.fragments

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.android.R
import com.cylara.identity.android.ext.fadeAnimations
import com.cylara.identity.android.ext.popUpToRootNavOptions
import com.cylara.identity.model.IdentityFlow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * First screen of login and profile creation when other apps may share a session: looks for
 * their profiles, then offers them, or goes on to the flow's own start screen when there are none.
 */
class LoadingFragment : IdentityNoTrackingFragment(R.layout.identity_fragment_loading) {

    override fun setupUI() {
        super.setupUI()
        lifecycleScope.launch {
            // Any failure except cancellation means there are no shared profiles. Cancellation is
            // rethrown so nothing navigates once the scope is gone.
            val accounts = runCatching { IdentitySDK.crossAppDataSource.fetchCredentials() }
                .onFailure { if (it is CancellationException) throw it }
                .getOrDefault(emptyList())
            val (destination, args) = if (accounts.isNotEmpty()) {
                R.id.loginCrossAppFragment to LoginCrossAppFragmentArgs(accounts.toTypedArray()).toBundle()
            } else {
                when (identityArguments.flow) {
                    // LOGIN goes to the passwordless fork when remote config enables one-time
                    // codes, else to password login. Any other flow goes to profile creation.
                    IdentityFlow.LOGIN -> if (remoteConfigDataSource.isOTCAuthenticationFlowEnabled) {
                        R.id.loginPasswordlessForkFragment
                    } else {
                        R.id.loginFragment
                    }
                    else -> R.id.createProfileOptionsFragment
                } to bundleOf()
            }
            // Pops back to the root, so Back from the destination does not return to this loading
            // screen.
            findNavController().navigate(destination, args, findNavController().popUpToRootNavOptions { fadeAnimations() })
        }
    }
}
