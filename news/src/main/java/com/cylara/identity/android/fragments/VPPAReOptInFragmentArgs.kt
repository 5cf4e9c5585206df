/*
 * Holds the three navigation arguments of the VPPA re-opt-in screen and converts them to and from
 * a Bundle or a SavedStateHandle under the keys "token", "email" and "signInType". The writers
 * store each property under its key and send signInType through the Parcelable or Serializable
 * path, depending on which interface SignInType implements. The readers use the same keys. When
 * reading, all three keys must be present, and token and signInType must also be non-null, while
 * email may hold null. If SignInType implements neither interface, every converter throws
 * UnsupportedOperationException.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.cylara.identity.mparticle.params.SignInType
import java.io.Serializable

data class VPPAReOptInFragmentArgs(
  val token: String,
  val email: String?,
  val signInType: SignInType
) : NavArgs {
  /**
   * The Parcelable check runs first, so a SignInType that implements both interfaces is written
   * with putParcelable. fromBundle reads it back with a plain get, which accepts either form.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("token", this.token)
    // Writing a null email still creates the "email" key, so the containsKey check in fromBundle
    // passes for it.
    result.putString("email", this.email)
    if (Parcelable::class.java.isAssignableFrom(SignInType::class.java)) {
      result.putParcelable("signInType", this.signInType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
      result.putSerializable("signInType", this.signInType as Serializable)
    } else {
      throw UnsupportedOperationException(SignInType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Uses the same keys and interface checks as toBundle, so fromSavedStateHandle can read the
   * result. A null email is stored under its key rather than left out.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("token", this.token)
    result.set("email", this.email)
    if (Parcelable::class.java.isAssignableFrom(SignInType::class.java)) {
      result.set("signInType", this.signInType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
      result.set("signInType", this.signInType as Serializable)
    } else {
      throw UnsupportedOperationException(SignInType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VPPAReOptInFragmentArgs {
      // The class loader is set before any read, so the stored SignInType value can be resolved
      // with this class's loader when it is unparceled or deserialized.
      bundle.classLoader = VPPAReOptInFragmentArgs::class.java.classLoader
      val __token : String?
      if (bundle.containsKey("token")) {
        __token = bundle.getString("token")
        // A key stored with a null value passes containsKey, so the value is checked again because
        // token must be non-null.
        if (__token == null) {
          throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
      }
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      val __signInType : SignInType?
      if (bundle.containsKey("signInType")) {
        if (Parcelable::class.java.isAssignableFrom(SignInType::class.java) ||
            Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
          // The cast to SignInType? lets a null value reach the explicit check below. A non-null
          // value of some other type fails this cast with ClassCastException.
          __signInType = bundle.get("signInType") as SignInType?
        } else {
          throw UnsupportedOperationException(SignInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__signInType == null) {
          throw IllegalArgumentException("Argument \"signInType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"signInType\" is missing and does not have an android:defaultValue")
      }
      return VPPAReOptInFragmentArgs(__token, __email, __signInType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VPPAReOptInFragmentArgs {
      val __token : String?
      if (savedStateHandle.contains("token")) {
        // The type is inferred from the declared String? variable, and the same presence and null
        // rules as fromBundle apply.
        __token = savedStateHandle["token"]
        if (__token == null) {
          throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
      }
      val __email : String?
      if (savedStateHandle.contains("email")) {
        __email = savedStateHandle["email"]
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      val __signInType : SignInType?
      if (savedStateHandle.contains("signInType")) {
        if (Parcelable::class.java.isAssignableFrom(SignInType::class.java) ||
            Serializable::class.java.isAssignableFrom(SignInType::class.java)) {
          __signInType = savedStateHandle["signInType"]
        } else {
          throw UnsupportedOperationException(SignInType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // As with the Bundle reader, a key that is present but holds null is rejected here instead
        // of producing an argument without a sign-in type.
        if (__signInType == null) {
          throw IllegalArgumentException("Argument \"signInType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"signInType\" is missing and does not have an android:defaultValue")
      }
      return VPPAReOptInFragmentArgs(__token, __email, __signInType)
    }
  }
}
