/*
 * Returns the singleton PasskeyDataSourceImpl, so all callers share its state.
 */
package com.cylara.identity.android.auth.passkey

import com.cylara.identity.helpers.PasskeyDataSource

fun PasskeyDataSource(): PasskeyDataSource {
    return PasskeyDataSourceImpl
}
