/*
 * Models the outcome of an identity flow as one of three Parcelable cases, so it can be passed
 * inside a Parcel. Each case writes its fields in a fixed order in writeToParcel, and its CREATOR
 * reads them back in that same order, so the two must change together. Enum values are stored by
 * their constant name and restored with valueOf, which throws on a name it does not recognise.
 */
package com.cylara.identity.android.integration

import android.os.Parcel
import android.os.Parcelable

sealed class IdentityResult : Parcelable {
    data class Authenticated(
        val userName: String,
        val firstName: String?,
        val lastName: String?,
        val email: String,
        val closedBy: CloseOrigin
    ) : IdentityResult() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Authenticated> {
                override fun newArray(size: Int) = arrayOfNulls<Authenticated>(size)

                // userName and email come from non-null properties, so these !! reads hold for any
                // parcel made by writeToParcel, while firstName and lastName may round-trip as
                // null.
                override fun createFromParcel(source: Parcel): Authenticated {
                    return Authenticated(
                        userName = source.readString()!!,
                        firstName = source.readString(),
                        lastName = source.readString(),
                        email = source.readString()!!,
                        closedBy = CloseOrigin.valueOf(source.readString()!!)
                    )
                }
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(userName)
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(email)
            dest.writeString(closedBy.name)
        }
    }

    /**
     * This case is a stateless singleton, but it still writes one int, so writing and reading stay
     * symmetric.
     */
    object Unauthenticated : IdentityResult() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Unauthenticated> {
            override fun newArray(size: Int) = arrayOfNulls<Unauthenticated>(size)

            // Reads and drops the placeholder int written below, keeping the parcel position
            // aligned, and returns the one shared instance.
            override fun createFromParcel(source: Parcel) = Unauthenticated.also {
                source.readInt()
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    data class Error(val errorType: ErrorType): IdentityResult() {
        enum class ErrorType {
            MParticleNotConfigured,
            LaunchDarklyNotConfigured,
            CreateProfileEmailOnlyDisabled,
            ManageProfileDisabled
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Error> {
                override fun newArray(size: Int) = arrayOfNulls<Error>(size)

                override fun createFromParcel(source: Parcel) = Error(
                    errorType = ErrorType.valueOf(source.readString()!!)
                )
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(errorType.name)
        }
    }
}
