/*
 * True only for the LOGIN and CREATE_PROFILE flows.
 */
package com.cylara.identity.android.ext

import com.cylara.identity.model.IdentityFlow

fun IdentityFlow.isPreAuthFlow(): Boolean {
    return this in setOf(IdentityFlow.LOGIN, IdentityFlow.CREATE_PROFILE)
}
