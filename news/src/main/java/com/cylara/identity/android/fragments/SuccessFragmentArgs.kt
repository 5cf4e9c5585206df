/*
 * Converts the single navigation argument, pageName, between a typed object and a Bundle or
 * SavedStateHandle, with SUCCESS as the default. Writing stores the value under the "pageName" key
 * as Parcelable or as Serializable, depending on which one PageName implements. Reading gives the
 * default when the key is absent and throws when the key is present but holds null.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.cylara.identity.mparticle.params.PageName
import java.io.Serializable

internal data class SuccessFragmentArgs(
    val pageName: PageName = PageName.SUCCESS
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first. If PageName implements neither type, the key is left out,
        // and reading it back gives SUCCESS.
        if (Parcelable::class.java.isAssignableFrom(PageName::class.java)) {
            result.putParcelable("pageName", this.pageName as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PageName::class.java)) {
            result.putSerializable("pageName", this.pageName as Serializable)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(PageName::class.java)) {
            result.set("pageName", this.pageName as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PageName::class.java)) {
            result.set("pageName", this.pageName as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SuccessFragmentArgs {
            // The class loader is set so the stored value can be resolved using this module's
            // classes.
            bundle.classLoader = SuccessFragmentArgs::class.java.classLoader
            val __pageName : PageName
            if (bundle.containsKey("pageName")) {
                if (Parcelable::class.java.isAssignableFrom(PageName::class.java) ||
                    Serializable::class.java.isAssignableFrom(PageName::class.java)) {
                    // A key that is present but holds null fails here. This is different from a
                    // missing key, which falls back to SUCCESS.
                    __pageName = bundle.get("pageName") as PageName?
                        ?:
                        throw IllegalArgumentException("Argument \"pageName\" is marked as non-null but was passed a null value.")
                } else {
                    // A present key can only be read if PageName is Parcelable or Serializable;
                    // otherwise reading fails outright.
                    throw UnsupportedOperationException(PageName::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __pageName = PageName.SUCCESS
            }
            return SuccessFragmentArgs(__pageName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SuccessFragmentArgs {
            val __pageName : PageName?
            if (savedStateHandle.contains("pageName")) {
                if (Parcelable::class.java.isAssignableFrom(PageName::class.java) ||
                    Serializable::class.java.isAssignableFrom(PageName::class.java)) {
                    // Same rules as fromBundle, but this path needs no class-loader step.
                    __pageName = savedStateHandle.get<PageName?>("pageName")
                    if (__pageName == null) {
                        throw IllegalArgumentException("Argument \"pageName\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(PageName::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __pageName = PageName.SUCCESS
            }
            return SuccessFragmentArgs(__pageName)
        }
    }
}
