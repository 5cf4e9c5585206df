/*
 * String helpers that check a password is non-blank, turn null into an empty string, and convert
 * escape sequences into characters.
 */
@file:JvmName("_stringKt")

package com.cylara.identity.android.ext

internal fun String.isValidPassword(): Boolean = isNotBlank()

fun Any?.toStringOrEmpty(): String = this?.toString() ?: ""

/**
 * Turns literal backslash sequences into real characters, so a text containing backslash-n becomes
 * a line break.
 */
fun String.unescapeString(): String =
    this.replace("\\n", "\n")
        .replace("\\t", "\t")
        .replace("\\r", "\r")
        .replace("\\\"", "\"")
