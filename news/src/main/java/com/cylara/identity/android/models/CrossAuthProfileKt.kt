/*
 * Defines the session cursor columns and exposes a profile as a cursor with those columns: zero
 * rows for a null profile and one row otherwise, which parse can read back by column name.
 */
@file:JvmName("CrossAuthProfileKt")

package com.cylara.identity.android.models

import android.database.Cursor
import android.database.MatrixCursor

private const val COLUMN_APP_PACKAGE = "app_package"
private const val COLUMN_EMAIL = "email"
private const val COLUMN_NAME = "name"
private const val COLUMN_AUTH_TIME = "auth_time"

val SESSION_COLUMN_MATRIX = arrayOf(
    COLUMN_APP_PACKAGE,
    COLUMN_EMAIL,
    COLUMN_NAME,
    COLUMN_AUTH_TIME
)

fun CrossAuthProfile?.asCursor(): Cursor {
    val cursor = MatrixCursor(SESSION_COLUMN_MATRIX, if (this == null) 0 else 1)
    if (this != null) {
        // The values follow the SESSION_COLUMN_MATRIX order, because MatrixCursor.addRow matches
        // them to columns by position.
        val rowData = arrayOf<Any?>(
            appPackage,
            email,
            name,
            authDatetime
        )
        cursor.addRow(rowData)
    }
    return cursor
}
