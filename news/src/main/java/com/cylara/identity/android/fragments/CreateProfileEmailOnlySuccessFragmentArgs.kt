/*
 * Carries one required email value into the success screen of the email-only create profile flow,
 * and converts it to and from the two containers that navigation uses. toBundle and
 * toSavedStateHandle write the value under the key "email", and fromBundle and
 * fromSavedStateHandle read that same key back, so all four methods must use the same key name.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Class represents arguments that are passed into the success screen of the email-only create profile flow
 */
internal data class CreateProfileEmailOnlySuccessFragmentArgs(val email: String) : NavArgs {

    /**
     * Writes one non-null string, so a bundle built here always passes the checks in fromBundle.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("email", this.email)
        return bundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val savedStateHandle = SavedStateHandle()
        savedStateHandle["email"] = this.email
        return savedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateProfileEmailOnlySuccessFragmentArgs {
            // Sets the loader the bundle uses to unparcel class instances before anything is read
            // from it.
            bundle.classLoader = CreateProfileEmailOnlySuccessFragmentArgs::class.java.classLoader
            // A missing key and a key holding null are rejected separately, each with
            // IllegalArgumentException, because there is no default email.
            if (!bundle.containsKey("email")) {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            } else {
                val email = bundle.getString("email")
                if (email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                } else {
                    return CreateProfileEmailOnlySuccessFragmentArgs(email)
                }
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CreateProfileEmailOnlySuccessFragmentArgs {
            // Makes the same two checks as fromBundle, this time against the value stored in the
            // handle.
            if (!savedStateHandle.contains("email")) {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            } else {
                val email: String? = savedStateHandle["email"]
                if (email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value")
                } else {
                    return CreateProfileEmailOnlySuccessFragmentArgs(email)
                }
            }
        }
    }
}
