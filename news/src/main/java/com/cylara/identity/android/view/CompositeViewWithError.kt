package com.cylara.identity.android.view

/**
 * A view that shows its own error text, so the error helpers can show and clear it.
 */
interface CompositeViewWithError {
    var isErrorVisible: Boolean
    /**
     * The message is kept apart from its visibility, so it can be set while hidden.
     */
    var errorMessage: String?
}
