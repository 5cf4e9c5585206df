/*
 * Looks up the current mParticle user through getVariableWithTimeout, with the timeout defaulting
 * to 60000. The lambda yields null when MParticle.getInstance() returns null.
 */
package com.cylara.identity.android.ext

import com.mparticle.MParticle
import com.mparticle.identity.MParticleUser
import com.cylara.identity.analytics.IdentityAnalytics
import com.cylara.identity.getVariableWithTimeout

suspend fun IdentityAnalytics.getMParticleUser(timeout: Long = 60_000): MParticleUser? =
    getVariableWithTimeout(timeout) { MParticle.getInstance()?.Identity()?.currentUser }
