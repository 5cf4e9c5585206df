/*
 * Carries the shared profiles between screens in a Bundle under the key "accounts". toBundle and
 * fromBundle must use the same key, and the array goes through putParcelableArray.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.cylara.identity.android.models.CrossAuthProfile

/**
 * Arguments of the cross-app login screen: the profiles that other apps share.
 */
internal class LoginCrossAppFragmentArgs(val accounts: Array<CrossAuthProfile>) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putParcelableArray("accounts", this.accounts)
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginCrossAppFragmentArgs {
            // Gives the Bundle this class's loader so it can unparcel CrossAuthProfile items when
            // reading the array.
            bundle.classLoader = LoginCrossAppFragmentArgs::class.java.classLoader
            // getParcelableArray yields plain Parcelables, so each one is cast back. A missing key
            // throws, while an empty array is accepted.
            val accounts = bundle.getParcelableArray("accounts")?.map { it as CrossAuthProfile }?.toTypedArray()
                ?: throw IllegalArgumentException("Required argument \"accounts\" is missing or null")
            return LoginCrossAppFragmentArgs(accounts)
        }
    }
}
