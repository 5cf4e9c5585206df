/*
 * Contract deciding whether the add-shipping-address step appears for a given authentication flow.
 */
package com.cylara.identity.logic

import com.cylara.identity.model.AuthenticationFlow

fun interface ShouldShowAddShippingAddress {
    operator fun invoke(authFlow: AuthenticationFlow): Boolean
}
