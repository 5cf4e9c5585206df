/*
 * Supplies the default dependencies: the shared extension returns one private object whose logger
 * Koin injects lazily on first access. JvmName sets the generated Java class name.
 */
@file:JvmName("IdentityAnalyticsDependenciesKt")

package com.cylara.identity.analytics

import com.cylara.identity.IdentityKoinComponent
import com.cylara.identity.mparticle.AnalyticsLogger

import org.koin.core.component.inject

public val IdentityAnalyticsDependencies.Companion.shared: IdentityAnalyticsDependencies
    get() = KoinIdentityAnalyticsDependencies

private object KoinIdentityAnalyticsDependencies : IdentityAnalyticsDependencies, IdentityKoinComponent {
    override val analyticsLogger: AnalyticsLogger by inject()
}
