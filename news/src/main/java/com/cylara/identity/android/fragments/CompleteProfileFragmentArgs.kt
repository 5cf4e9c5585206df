/*
 * Converts the complete profile screen's three arguments between a typed value and a Bundle or
 * SavedStateHandle. The to methods write each field under its property name, and the static from
 * methods read those same keys back. When reading, an absent key takes the constructor default,
 * and a key present with a null value throws. The two object-typed fields are stored by whichever
 * of Parcelable or Serializable their class implements, checked at runtime.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.SignInType
import java.io.Serializable

/**
 * Navigation arguments for the complete profile screen.
 */
data class CompleteProfileFragmentArgs(
    val authenticationFlow: AuthenticationFlow = AuthenticationFlow.NONE,
    val signInType: SignInType = SignInType.UNKNOWN,
    val shouldOpenAddShippingAddress: Boolean = true
) : NavArgs {
    /**
     * Each key equals the property name that fromBundle reads, so toBundle followed by fromBundle
     * gives back an equal object.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class implementing both interfaces is stored as
        // Parcelable. If the class implements neither, no entry is written, and fromBundle then
        // falls back to AuthenticationFlow.NONE.
        if (Parcelable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
            result.putParcelable("authenticationFlow", this.authenticationFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
            result.putSerializable("authenticationFlow", this.authenticationFlow as Serializable)
        }
        // This uses the same choice as for authenticationFlow. With neither interface the key is
        // left out and reads back as SignInType.UNKNOWN.
        if (Parcelable::class.java.isAssignableFrom(SignInType::class.java)) {
            result.putParcelable("signInType", this.signInType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
            result.putSerializable("signInType", this.signInType as Serializable)
        }
        result.putBoolean("shouldOpenAddShippingAddress", this.shouldOpenAddShippingAddress)
        return result
    }

    /**
     * Mirrors toBundle key for key, so the result can be read back by fromSavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
            result.set("authenticationFlow", this.authenticationFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
            result.set("authenticationFlow", this.authenticationFlow as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(SignInType::class.java)) {
            result.set("signInType", this.signInType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
            result.set("signInType", this.signInType as Serializable)
        }
        result.set("shouldOpenAddShippingAddress", this.shouldOpenAddShippingAddress)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CompleteProfileFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any read, so parcelled
            // values of app classes can be unmarshalled instead of failing to find their class.
            bundle.classLoader = CompleteProfileFragmentArgs::class.java.classLoader
            val __authenticationFlow : AuthenticationFlow?
            if (bundle.containsKey("authenticationFlow")) {
                if (Parcelable::class.java.isAssignableFrom(AuthenticationFlow::class.java) ||
                    Serializable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
                        // The untyped get is cast to the nullable type, so a stored null reaches
                        // the check below instead of failing in the cast.
                        __authenticationFlow = bundle.get("authenticationFlow") as AuthenticationFlow?
                        if (__authenticationFlow == null) {
                            throw IllegalArgumentException(
                                "Argument \"authenticationFlow\" is marked as non-null but was passed a null value."
                            )
                        }
                    } else {
                        throw UnsupportedOperationException(AuthenticationFlow::class.java.getName()
                                + " must implement Parcelable or Serializable or must be an Enum.")
                   }
               } else {
                   // Matches the constructor default, so a bundle without this key yields the same
                   // value a no-argument construction would.
                   __authenticationFlow = AuthenticationFlow.NONE
               }
            val __signInType : SignInType?
            if (bundle.containsKey("signInType")) {
                if (Parcelable::class.java.isAssignableFrom(SignInType::class.java) ||
                    Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
                        __signInType = bundle.get("signInType") as SignInType?
                        if (__signInType == null) {
                            throw IllegalArgumentException("Argument \"signInType\" is marked as non-null but was passed a null"
                                    + " value.")
                        }
                    } else {
                        throw UnsupportedOperationException(SignInType::class.java.getName()
                                + " must implement Parcelable or Serializable or must be an Enum.")
                   }
               } else {
                   __signInType = SignInType.UNKNOWN
               }
            val __shouldOpenAddShippingAddress : Boolean
            // The key check is needed because getBoolean alone returns false for a missing key,
            // while the default here is true. For example, an empty bundle yields NONE, UNKNOWN
            // and true.
            if (bundle.containsKey("shouldOpenAddShippingAddress")) {
                __shouldOpenAddShippingAddress = bundle.getBoolean("shouldOpenAddShippingAddress")
               } else {
                   __shouldOpenAddShippingAddress = true
               }
            return CompleteProfileFragmentArgs(__authenticationFlow, __signInType,
                    __shouldOpenAddShippingAddress)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CompleteProfileFragmentArgs {
            // Applies the same key rules as fromBundle but reads from the handle.
            val __authenticationFlow : AuthenticationFlow?
            if (savedStateHandle.contains("authenticationFlow")) {
                if (Parcelable::class.java.isAssignableFrom(AuthenticationFlow::class.java) ||
                    Serializable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
                        __authenticationFlow = savedStateHandle.get<AuthenticationFlow?>("authenticationFlow")
                        if (__authenticationFlow == null) {
                            throw IllegalArgumentException(
                                "Argument \"authenticationFlow\" is marked as non-null but was passed a null value"
                            )
                        }
                    } else {
                        throw UnsupportedOperationException(AuthenticationFlow::class.java.getName()
                                + " must implement Parcelable or Serializable or must be an Enum.")
                   }
               } else {
                   __authenticationFlow = AuthenticationFlow.NONE
               }
            val __signInType : SignInType?
            if (savedStateHandle.contains("signInType")) {
                if (Parcelable::class.java.isAssignableFrom(SignInType::class.java) ||
                    Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
                        __signInType = savedStateHandle.get<SignInType?>("signInType")
                        if (__signInType == null) {
                            throw IllegalArgumentException(
                                "Argument \"signInType\" is marked as non-null but was passed a null value"
                            )
                        }
                    } else {
                        throw UnsupportedOperationException(SignInType::class.java.getName()
                                + " must implement Parcelable or Serializable or must be an Enum.")
                   }
               } else {
                   __signInType = SignInType.UNKNOWN
               }
            // Declared nullable here, unlike in fromBundle, because the handle's get can return
            // null. A stored null therefore throws instead of falling back to true.
            val __shouldOpenAddShippingAddress : Boolean?
            if (savedStateHandle.contains("shouldOpenAddShippingAddress")) {
                __shouldOpenAddShippingAddress = savedStateHandle.get<Boolean?>("shouldOpenAddShippingAddress")
                if (__shouldOpenAddShippingAddress == null) {
                    throw IllegalArgumentException("Argument \"shouldOpenAddShippingAddress\" of type boolean does not support null values")
                }
               } else {
                   // A handle lacking the key, such as a newly created one, gives true, matching
                   // the constructor default.
                   __shouldOpenAddShippingAddress = true
               }
            return CompleteProfileFragmentArgs(__authenticationFlow, __signInType,
                    __shouldOpenAddShippingAddress)
        }
    }
}
