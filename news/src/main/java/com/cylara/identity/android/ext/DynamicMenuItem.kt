/*
 * Pairs a menu item's stored value with the title shown for it.
 */
package com.cylara.identity.android.ext

data class DynamicMenuItem(
    val value: String,
    val title: String
)
