/*
 * Turns a nullable Author into its name, or empty text when either is null.
 */
package com.qualara.android.e.mapper

import com.qualara.android.e.model.Author

internal object WidgetAuthorNames : (Author?) -> CharSequence {
    override fun invoke(author: Author?) = author?.name.orEmpty()
}
