/*
 * Carries one required string argument, errorSystem, to a navigation destination, and writes it to
 * or reads it from a Bundle or a SavedStateHandle under the same key. Both factory methods reject
 * an absent key or a null value with IllegalArgumentException, so every instance they build holds
 * a non-null string.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class CreatePasskeyErrorFragmentArgs(
  val errorSystem: String
) : NavArgs {
  @Suppress("CanBeVal")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("errorSystem", this.errorSystem)
    return result
  }

  @Suppress("CanBeVal")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("errorSystem", this.errorSystem)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CreatePasskeyErrorFragmentArgs {
      // Points the bundle at this class's loader before any value is read from it.
      bundle.classLoader = CreatePasskeyErrorFragmentArgs::class.java.classLoader
      val __errorSystem : String?
      if (bundle.containsKey("errorSystem")) {
        __errorSystem = bundle.getString("errorSystem")
        // A key that is present but holds null is rejected just like a missing key, only with a
        // different message.
        if (__errorSystem == null) {
          throw IllegalArgumentException("Argument \"errorSystem\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"errorSystem\" is missing and does not have an android:defaultValue")
      }
      return CreatePasskeyErrorFragmentArgs(__errorSystem)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CreatePasskeyErrorFragmentArgs {
      // Mirrors fromBundle check for check, so the key name here must stay in step with toBundle
      // and toSavedStateHandle.
      val __errorSystem : String?
      if (savedStateHandle.contains("errorSystem")) {
        __errorSystem = savedStateHandle["errorSystem"]
        if (__errorSystem == null) {
          throw IllegalArgumentException("Argument \"errorSystem\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"errorSystem\" is missing and does not have an android:defaultValue")
      }
      return CreatePasskeyErrorFragmentArgs(__errorSystem)
    }
  }
}
