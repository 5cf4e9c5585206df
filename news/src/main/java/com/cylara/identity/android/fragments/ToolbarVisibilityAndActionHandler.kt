/*
 * Lets a screen describe its toolbar's visibility, title and button style; the close and back
 * hooks do nothing by default.
 */
package com.cylara.identity.android.fragments

interface ToolbarVisibilityAndActionHandler {
    fun getToolbarVisible(): Boolean
    fun getCloseButtonIsVisible(): Boolean
    fun getShowIcon(): Boolean
    val toolbarTitleResId: Int?
    fun getUseBlackNavigationButtons(): Boolean
    fun onToolbarClosePressed() {}
    fun onToolbarBackPressed() {}
}
