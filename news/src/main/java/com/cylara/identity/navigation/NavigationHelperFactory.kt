/*
 * Each create() call returns the same shared Koin-backed helper object.
 */
package com.cylara.identity.navigation

object NavigationHelperFactory {
    fun create(): NavigationHelper = KoinNavigationHelper
}
