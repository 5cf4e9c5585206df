/*
 * Declares the logger dependency, and the empty companion lets an extension expose defaults.
 */
package com.cylara.identity.analytics

import com.cylara.identity.mparticle.AnalyticsLogger

public interface IdentityAnalyticsDependencies {
    public val analyticsLogger: AnalyticsLogger

    public companion object
}
