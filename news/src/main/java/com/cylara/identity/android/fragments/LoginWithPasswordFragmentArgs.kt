/*
 * Writes the email under the "email" key of a Bundle and reads it back from the same key. A screen
 * reached without that key fails when its arguments are read.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the password login screen: the email to fill in, empty for none.
 */
internal class LoginWithPasswordFragmentArgs(val email: String) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("email", this.email)
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginWithPasswordFragmentArgs {
            bundle.classLoader = LoginWithPasswordFragmentArgs::class.java.classLoader
            // An empty string passes and means no email to fill in. Only a missing or null value
            // throws.
            val email = bundle.getString("email")
                ?: throw IllegalArgumentException("Required argument \"email\" is missing or null")
            return LoginWithPasswordFragmentArgs(email)
        }
    }
}
