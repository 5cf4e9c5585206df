/*
 * Request states: ENewsRepo.load sets LOADING, then posts SUCCESS or FAILURE.
 */
package com.qualara.android.e.webservice

enum class Status { SUCCESS, FAILURE, LOADING }
