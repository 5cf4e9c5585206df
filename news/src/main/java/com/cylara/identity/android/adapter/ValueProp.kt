/*
 * Holds a title alongside an image whose type is left open.
 */
package com.cylara.identity.android.adapter

internal data class ValueProp(val image: Any, val title: String)
