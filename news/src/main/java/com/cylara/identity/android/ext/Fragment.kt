/*
 * Fragment helpers for leaving screens, passing identity arguments and reaching navigation.
 * Closing and going back use IdentityActivity's own close path when the host is an
 * IdentityActivity, and otherwise finish the host activity. Identity arguments are written to and
 * read from the fragment's arguments bundle under one key, so setIdentityArgs must run before
 * identityArgs returns anything but defaults.
 */
package com.cylara.identity.android.ext

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.autofill.AutofillManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cylara.identity.android.R
import com.cylara.identity.android.activity.IdentityActivity
import com.cylara.identity.android.helpers.MainCoordinator
import com.cylara.identity.android.integration.CloseOrigin
import com.cylara.identity.android.integration.IdentityArgs
import com.cylara.identity.mparticle.params.PageName

fun Fragment.close(closedBy: CloseOrigin) {
    val activity = activity ?: return
    if (activity is IdentityActivity) {
        activity.close(closedBy)
    } else {
        activity.finish()
    }
}

fun Fragment.goBack() {
    try {
        // popBackStack returns false when there is nothing left to pop, so the whole screen is
        // closed as if by the back button.
        if (!findNavController().popBackStack()) {
            close(CloseOrigin.BACK_BUTTON)
        }
    } catch (e: IllegalStateException) {
        // findNavController throws IllegalStateException when the fragment has no NavController,
        // so the fragment manager's back stack is popped instead.
        val success = parentFragmentManager.popBackStackImmediate()
        if (!success) {
            close(CloseOrigin.BACK_BUTTON)
        }
    }
}

fun Fragment.setIdentityArgs(args: IdentityArgs, pageName: PageName?) {
    val existingBundle = arguments ?: bundleOf()
    // A known page name replaces the one carried in the args
    val identityArgs = pageName.takeIf { it != PageName.UNKNOWN }?.let { args.copy(referringPage = it.pageEventName) } ?: args
    existingBundle.putParcelable("IDENTITY_ARGS", identityArgs)

    // If arguments already existed, existingBundle is that same bundle and was updated in place,
    // so only a newly created bundle needs attaching.
    this.arguments ?: run { this.arguments = existingBundle }
}

val Fragment.identityArgs: IdentityArgs
    get() {
        val argsBundle = arguments
        // Missing arguments and a missing key both fall back to a default IdentityArgs.
        return if (argsBundle == null) {
            IdentityArgs()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            argsBundle.getParcelable("IDENTITY_ARGS", IdentityArgs::class.java)
        } else {
            @Suppress("DEPRECATION")
            argsBundle.getParcelable("IDENTITY_ARGS")
        } ?: IdentityArgs()
    }

fun Fragment.hideSoftInput() {
    val view = activity?.currentFocus ?: View(activity as Context)
    view.hideSoftInput()
}

fun Fragment.navigateToBrowserTab(uri: Uri) {
    findNavController().navigate(R.id.chrome_tab, bundleOf("uri" to uri))
}

fun Fragment.autofillCommit() {
    ContextCompat.getSystemService(requireActivity(), AutofillManager::class.java)?.commit()
}

val Fragment.navCoordinator: MainCoordinator
    get() = activity.let {
        if (it is IdentityActivity) {
            it.mainCoordinator
        } else {
            // Outside IdentityActivity, a new coordinator is built on each access, with this
            // fragment's close as its close callback.
            MainCoordinator(requireContext(), findNavController(), this::close)
        }
    }
