/*
 * Stores both values as Bundle strings under "email" and "oneTimeCodeAuthId". fromBundle reads
 * them back from the same keys and throws IllegalArgumentException when either one is missing, so
 * the screen cannot start without a code request id.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the one-time code screens: the email the code was sent to and the id of the code request.
 */
internal class OneTimeCodeAuthFragmentArgs(val email: String, val oneTimeCodeAuthId: String) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("email", this.email)
        bundle.putString("oneTimeCodeAuthId", this.oneTimeCodeAuthId)
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OneTimeCodeAuthFragmentArgs {
            // Set before the reads so the Bundle unparcels with this class's loader.
            bundle.classLoader = OneTimeCodeAuthFragmentArgs::class.java.classLoader
            val email = bundle.getString("email")
                ?: throw IllegalArgumentException("Required argument \"email\" is missing or null")
            // An empty id string is accepted. Only a missing or null value throws.
            val oneTimeCodeAuthId = bundle.getString("oneTimeCodeAuthId")
                ?: throw IllegalArgumentException("Required argument \"oneTimeCodeAuthId\" is missing or null")
            return OneTimeCodeAuthFragmentArgs(email, oneTimeCodeAuthId)
        }
    }
}
