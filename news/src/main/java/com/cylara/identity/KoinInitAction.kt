/*
 * A Koin application hook whose invocation leaves the application unchanged.
 */
package com.cylara.identity

import org.koin.core.KoinApplication

internal object KoinInitAction : (KoinApplication) -> Unit {
    override fun invoke(koinApplication: KoinApplication) {}
}
