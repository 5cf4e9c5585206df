/*
 * Describes an authenticated session shared across apps: the app's package, an email, an optional
 * name and the auth time in epoch seconds. The secondary constructors fill in the calling app's
 * package and convert an Instant. parse turns provider cursor rows into instances. The Parcelable
 * members move one instance through a Parcel, using a fixed field order.
 */
package com.cylara.identity.android.models

import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.cylara.identity.ext.ProfileExtensions.fullName
import com.cylara.identity.network.responses.ProfileModel
import kotlinx.datetime.Instant

data class CrossAuthProfile(
    val appPackage: String,
    val email: String,
    val name: String?,
    val authDatetime: Long
) : Parcelable {
    /**
     * Takes the package from the application context and truncates the Instant to whole seconds,
     * so an instant 1.5 s after the epoch is stored as 1.
     */
    constructor(
        context: Context,
        profile: ProfileModel,
        authDatetime: Instant
    ) : this(
        appPackage = context.applicationContext.packageName,
        email = profile.mail,
        name = profile.fullName,
        authDatetime = authDatetime.epochSeconds
    )

    constructor(
        context: Context,
        email: String,
        name: String?,
        authDatetime: Instant
    ) : this(
        appPackage = context.applicationContext.packageName,
        email = email,
        name = name,
        authDatetime = authDatetime.epochSeconds
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CrossAuthProfile> {
            override fun newArray(size: Int) = arrayOfNulls<CrossAuthProfile>(
                size
            )

            override fun createFromParcel(source: Parcel) = CrossAuthProfile(
                appPackage = source.readString()!!,
                email = source.readString()!!,
                name = source.readString(),
                authDatetime = source.readLong()
            )
        }

        // Returns an empty list for a cursor with no rows, and throws IllegalStateException when
        // the cursor itself is null.
        fun parse(cursor: Cursor?): List<CrossAuthProfile> = buildList {
            if (cursor == null) {
                throw IllegalStateException("Provider may not be installed")
            }
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    // Rows missing any of the expected columns are skipped
                    if (SESSION_COLUMN_MATRIX.any { column -> cursor.getColumnIndex(column) < 0 }) {
                        cursor.moveToNext()
                        continue
                    }
                    val packageName = cursor.getString(cursor.getColumnIndex("app_package"))
                    val email = cursor.getString(cursor.getColumnIndex("email"))
                    val nameColumnIndex = cursor.getColumnIndex("name")
                    // A NULL name column becomes a null name, instead of being read as a string.
                    val fullName = if (cursor.isNull(nameColumnIndex)) {
                        null
                    } else {
                        cursor.getString(nameColumnIndex)
                    }
                    val authDatetime = cursor.getLong(cursor.getColumnIndex("auth_time"))
                    add(
                        CrossAuthProfile(
                            appPackage = packageName,
                            email = email,
                            name = fullName,
                            authDatetime = authDatetime
                        )
                    )
                    // Moving forward in both branches is what lets the loop reach isAfterLast and
                    // stop.
                    cursor.moveToNext()
                }
                cursor.close()
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appPackage)
        dest.writeString(email)
        dest.writeString(name)
        dest.writeLong(authDatetime)
    }
}
