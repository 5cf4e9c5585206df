/*
 * Moves a sign-in token, an optional email and a SignInType between a typed value and the Bundle
 * or SavedStateHandle that navigation passes to the third-party create profile screen. Each writer
 * stores the three values under "token", "email" and "signInType". Each reader requires all three
 * keys to be present before it builds the object. Token and signInType must be non-null when read
 * back, but email may be null as long as its key exists. SignInType is stored as Parcelable when
 * its class implements that interface, and as Serializable otherwise.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.cylara.identity.mparticle.params.SignInType
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * Class represents arguments that are passed into the third-party create profile flow
 *
 * @param token the third-party sign-in token
 * @param email the third-party e-mail, if any
 * @param signInType the type of third-party sign in
 */
internal data class CreateProfileThirdPartyFragmentArgs(val token: String, val email: String?, val signInType: SignInType) : NavArgs {
    /**
     * putString stores the key even when email is null, so fromBundle later finds "email" and
     * restores null instead of failing.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("token", this.token)
        result.putString("email", this.email)
        // The check looks at the SignInType class, not at the instance, so every call takes the
        // same branch. Parcelable wins when the class implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(SignInType::class.java)) {
            result.putParcelable("signInType", this.signInType as Parcelable)
        } else {
            // Reached only when SignInType is not Parcelable. If it is not Serializable either, no
            // bundle is produced and the call throws.
            if (!Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
                throw UnsupportedOperationException(SignInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            result.putSerializable("signInType", this.signInType as Serializable)
        }

        return result
    }

    @Suppress("UNCHECKED_CAST")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["token"] = this.token
        result["email"] = this.email
        // Follows the same steps as toBundle, so a handle and a bundle built from the same args
        // hold the same keys and the same kinds of value.
        if (Parcelable::class.java.isAssignableFrom(SignInType::class.java)) {
            result["signInType"] = this.signInType as Parcelable
        } else {
            if (!Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
                throw UnsupportedOperationException(SignInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            result["signInType"] = this.signInType as Serializable
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateProfileThirdPartyFragmentArgs {
            // Set before any read so that a Parcelable SignInType can be unparcelled with this
            // class's loader.
            bundle.classLoader = CreateProfileThirdPartyFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("token")) {
                throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
            } else {
                val token = bundle.getString("token")
                if (token == null) {
                    throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.")
                } else if (!bundle.containsKey("email")) {
                    throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
                } else {
                    // Email has no null check. For example, a bundle whose "email" was put as null
                    // yields args whose email is null.
                    val email = bundle.getString("email")
                    if (!bundle.containsKey("signInType")) {
                        throw IllegalArgumentException("Required argument \"signInType\" is missing and does not have an android:defaultValue")
                    } else if (!Parcelable::class.java.isAssignableFrom(SignInType::class.java) && !Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
                        throw UnsupportedOperationException(SignInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    } else {
                        // The nullable cast lets a stored null through to the check below, while a
                        // non-null value of another type throws ClassCastException.
                        val mode = bundle.get("signInType") as SignInType?
                        if (mode == null) {
                            throw IllegalArgumentException("Argument \"signInType\" is marked as non-null but was passed a null value.")
                        } else {
                            return CreateProfileThirdPartyFragmentArgs(token, email, mode)
                        }
                    }
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CreateProfileThirdPartyFragmentArgs {
            // Applies the same ordered checks as fromBundle to the handle, and the value under
            // "email" may again be null.
            if (!savedStateHandle.contains("token")) {
                throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
            } else {
                val token: String? = savedStateHandle["token"]
                if (token == null) {
                    throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value")
                } else if (!savedStateHandle.contains("email")) {
                    throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
                } else {
                    val email: String? = savedStateHandle["email"]
                    if (!savedStateHandle.contains("signInType")) {
                        throw IllegalArgumentException("Required argument \"signInType\" is missing and does not have an android:defaultValue")
                    } else if (!Parcelable::class.java.isAssignableFrom(SignInType::class.java) && !Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
                        throw UnsupportedOperationException(SignInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    } else {
                        // The declared type sets what the handle lookup returns, and a stored null
                        // is rejected just below.
                        val mode: SignInType? = savedStateHandle["signInType"]
                        if (mode == null) {
                            throw IllegalArgumentException("Argument \"signInType\" is marked as non-null but was passed a null value")
                        } else {
                            return CreateProfileThirdPartyFragmentArgs(token, email, mode)
                        }
                    }
                }
            }
        }
    }
}
