/*
 * Carries the three navigation arguments of the add-shipping-address screen and converts them to
 * and from a Bundle or a SavedStateHandle. Writers store each value under a fixed string key and
 * pick putParcelable or putSerializable by checking the argument's class at runtime. Readers use
 * the same keys, so the key strings must stay identical on both sides. On reading, an absent key
 * yields the constructor default, while a key that is present with a null value throws. Writing
 * with one container and reading back with its matching reader restores an equal instance.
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
 * These defaults are repeated in the else branches of both readers, so changing one without the
 * others makes an argument-less screen differ depending on which reader built it.
 */
data class AddShippingAddressFragmentArgs(
    val authenticationFlow: AuthenticationFlow = AuthenticationFlow.NONE,
    val signInType: SignInType = SignInType.UNKNOWN,
    val shouldOpenCompleteProfile: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The Parcelable check wins when a class implements both interfaces; if it implements
        // neither, no key is written and fromBundle later falls back to NONE.
        if (Parcelable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
            result.putParcelable("authenticationFlow", this.authenticationFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
            result.putSerializable("authenticationFlow", this.authenticationFlow as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(SignInType::class.java)) {
            result.putParcelable("signInType", this.signInType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
            result.putSerializable("signInType", this.signInType as Serializable)
        }
        // Written unconditionally, so after a round trip fromBundle always takes the stored value
        // and never reaches its default branch.
        result.putBoolean("shouldOpenCompleteProfile", this.shouldOpenCompleteProfile)
        return result
    }

    /**
     * Mirrors toBundle with identical keys and the same interface checks, so fromSavedStateHandle
     * can read back what it writes.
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
        result.set("shouldOpenCompleteProfile", this.shouldOpenCompleteProfile)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddShippingAddressFragmentArgs {
            val authenticationFlow: AuthenticationFlow
            val signInType: SignInType
            val shouldOpenCompleteProfile: Boolean
            // Pointing the bundle at this class's loader lets it unmarshal app-defined Parcelable
            // or Serializable values, which the default loader may not find once the bundle has
            // crossed a process.
            bundle.classLoader = AddShippingAddressFragmentArgs::class.java.classLoader
            if (bundle.containsKey("authenticationFlow")) {
                // The type is rejected only when its key is present; a missing key never reaches
                // this check.
                if (!Parcelable::class.java.isAssignableFrom(AuthenticationFlow::class.java) && !Serializable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
                    throw UnsupportedOperationException(AuthenticationFlow::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A stored value of another class fails the cast with ClassCastException rather
                // than falling back to the default; an explicit null fails with
                // IllegalArgumentException.
                authenticationFlow =
                    bundle.get("authenticationFlow") as AuthenticationFlow?
                        ?: throw IllegalArgumentException("Argument \"authenticationFlow\" is marked as non-null but was passed a null value.")
            } else {
                authenticationFlow = AuthenticationFlow.NONE
            }
            if (bundle.containsKey("signInType")) {
                if (!Parcelable::class.java.isAssignableFrom(SignInType::class.java) && !Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
                    throw UnsupportedOperationException(SignInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                signInType =
                    bundle.get("signInType") as SignInType?
                        ?: throw IllegalArgumentException("Argument \"signInType\" is marked as non-null but was passed a null value.")
            } else {
                signInType = SignInType.UNKNOWN
            }
            if (bundle.containsKey("shouldOpenCompleteProfile")) {
                // Bundle.getBoolean returns false when the stored value is null or not a Boolean,
                // so this branch never throws, unlike the SavedStateHandle reader.
                shouldOpenCompleteProfile = bundle.getBoolean("shouldOpenCompleteProfile")
            } else {
                shouldOpenCompleteProfile = true
            }
            return AddShippingAddressFragmentArgs(
                authenticationFlow,
                signInType,
                shouldOpenCompleteProfile
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddShippingAddressFragmentArgs {
            val authenticationFlow: AuthenticationFlow
            val signInType: SignInType
            val shouldOpenCompleteProfile: Boolean
            // contains is true even when the key maps to null, which is why the elvis below still
            // needs its throw.
            if (savedStateHandle.contains("authenticationFlow")) {
                if (!Parcelable::class.java.isAssignableFrom(AuthenticationFlow::class.java) && !Serializable::class.java.isAssignableFrom(AuthenticationFlow::class.java)) {
                    throw UnsupportedOperationException(AuthenticationFlow::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                authenticationFlow =
                    savedStateHandle.get<AuthenticationFlow?>("authenticationFlow")
                        ?: throw IllegalArgumentException("Argument \"authenticationFlow\" is marked as non-null but was passed a null value")
            } else {
                authenticationFlow = AuthenticationFlow.NONE
            }
            if (savedStateHandle.contains("signInType")) {
                if (!Parcelable::class.java.isAssignableFrom(SignInType::class.java) && !Serializable::class.java.isAssignableFrom(
                        SignInType::class.java
                    )
                ) {
                    throw UnsupportedOperationException(SignInType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                signInType =
                    savedStateHandle.get<SignInType?>("signInType")
                        ?: throw IllegalArgumentException("Argument \"signInType\" is marked as non-null but was passed a null value")
            } else {
                signInType = SignInType.UNKNOWN
            }
            if (savedStateHandle.contains("shouldOpenCompleteProfile")) {
                // Example: a handle holding shouldOpenCompleteProfile=null throws here, whereas an
                // absent key yields true.
                shouldOpenCompleteProfile =
                    savedStateHandle.get<Boolean?>("shouldOpenCompleteProfile")
                        ?: throw IllegalArgumentException("Argument \"shouldOpenCompleteProfile\" of type boolean does not support null values")
            } else {
                shouldOpenCompleteProfile = true
            }
            return AddShippingAddressFragmentArgs(
                authenticationFlow,
                signInType,
                shouldOpenCompleteProfile
            )
        }
    }
}
