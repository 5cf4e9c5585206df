/*
 * Supplies Koin a coroutine scope; every invoke creates a fresh MainScope on the main dispatcher.
 */
package com.cylara.identity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MainScopeSingle : Function2<Scope, ParametersHolder, CoroutineScope> {
    override fun invoke(scope: Scope, params: ParametersHolder): CoroutineScope = MainScope()
}
