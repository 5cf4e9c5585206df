package com.cylara.identity

import android.os.Build

public actual object Platform {
    public actual fun name(): String = "Android"

    /**
     * Build.VERSION.CODENAME is "REL" on release builds, so OS reads "Android REL (SDK Version
     * N)".
     */
    public actual fun mparticleEventAttributes(): Map<String, String> = mapOf(
        "OS" to "Android ${Build.VERSION.CODENAME} (SDK Version ${Build.VERSION.SDK_INT})",
        "Device Model" to Build.MODEL
    )
}
