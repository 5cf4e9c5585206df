/*
 * Holds the two required string navigation arguments, token and code, and converts them to and
 * from a Bundle or a SavedStateHandle under the same "token" and "code" keys. The two from-methods
 * check token first and then code. A missing key or a null value throws IllegalArgumentException,
 * so the first bad argument stops the read. Passing toBundle's output to fromBundle gives back an
 * equal instance, and the same holds for the SavedStateHandle pair.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class UpdatePasswordWithTokenFragmentArgs(
  val token: String,
  val code: String,
) : NavArgs {
  /**
   * Builds a new Bundle each call, and fromBundle reads it back.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("token", this.token)
    result.putString("code", this.code)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("token", this.token)
    result.set("code", this.code)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): UpdatePasswordWithTokenFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read.
      bundle.setClassLoader(UpdatePasswordWithTokenFragmentArgs::class.java.classLoader)
      val __token : String?
      if (bundle.containsKey("token")) {
        __token = bundle.getString("token")
        // A key that is present but mapped to null passes containsKey, so it is caught here rather
        // than in the missing-key branch.
        if (__token == null) {
          throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
      }
      val __code : String?
      if (bundle.containsKey("code")) {
        __code = bundle.getString("code")
        if (__code == null) {
          throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
      }
      // By this point both locals have passed their null checks, so they can fill the non-null
      // constructor parameters.
      return UpdatePasswordWithTokenFragmentArgs(__token, __code)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        UpdatePasswordWithTokenFragmentArgs {
      // Applies the same rules as fromBundle, but to a SavedStateHandle.
      val __token : String?
      if (savedStateHandle.contains("token")) {
        __token = savedStateHandle["token"]
        if (__token == null) {
          throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
      }
      val __code : String?
      if (savedStateHandle.contains("code")) {
        __code = savedStateHandle["code"]
        if (__code == null) {
          throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
      }
      return UpdatePasswordWithTokenFragmentArgs(__token, __code)
    }
  }
}
