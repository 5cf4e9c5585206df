package com.cylara.identity

import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.qualifier._q
import org.koin.core.scope.Scope

/**
 * Gives Android components one shared scope taken from the identity Koin instance.
 */
public interface IdentityScope : AndroidScopeComponent {
    override var scope: Scope
        get() = requireIdentityKoin().getOrCreateScope(scopeName, scopeQualifier)
        // The scope is always resolved from the identity Koin instance; assignments are ignored.
        set(value) {}
    /**
     * The same name and qualifier are used on every call, so getOrCreateScope returns the same
     * scope each time.
     */
    private companion object {
        private const val scopeName: String = "identityScope"
        private val scopeQualifier = _q("identityScope")
    }
}
