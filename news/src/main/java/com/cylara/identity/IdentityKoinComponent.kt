/*
 * Routes implementers' Koin lookups to the identity SDK's own Koin instance.
 */
package com.cylara.identity

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

internal interface IdentityKoinComponent : KoinComponent {
    override fun getKoin(): Koin = requireIdentityKoin()
}
