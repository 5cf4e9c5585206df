/*
 * Reports the platform name and mParticle event attributes: OS codename with SDK level, and device
 * model.
 */
package com.cylara.identity

import android.os.Build

public object Platform {
    public fun name(): String = "Android"

    public fun mparticleEventAttributes(): Map<String, String> = mapOf(
        "OS" to "Android ${Build.VERSION.CODENAME} (SDK Version ${Build.VERSION.SDK_INT})",
        "Device Model" to Build.MODEL
    )
}
