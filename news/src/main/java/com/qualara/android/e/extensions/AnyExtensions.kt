package com.qualara.android.e.extensions

/**
 * Converts a Single item in List object
 */
fun Any?.getListOfStrings():List<String> = if (this==null) emptyList() else if (this is String) listOf(
    this
)
else this as? List<String>?: emptyList()
