package com.qualara.android.e.webservice

/**
 * State of one request as handed to the screens: LOADING first, then SUCCESS with the data or
 * FAILURE with a message that can be shown.
 */
data class Response<T>(val status: Status, val data: T?, val message: String)
