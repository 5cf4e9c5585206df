/*
 * Lists deployment environments and builds each one's config base URL. PROD and LOCAL share the
 * same host.
 */
package com.cylara.identity

public enum class IdentityEnvironment {
    DEV,
    STAGE,
    PROD,
    LOCAL;

    internal fun getConfigBaseUrl() = "https://" + when (this) {
        DEV -> "dev.id-envs"
        STAGE -> "stage.id-envs"
        PROD -> "id"
        LOCAL -> "id"
    } + ".nbcuni.com/"
}
