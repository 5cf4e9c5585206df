/*
 * Gives an Author's name as text, or empty text when author or name is null.
 */
package com.qualara.android.e.mapper

import com.qualara.android.e.model.Author

internal object WidgetAuthorNamesAlt : (Author?) -> CharSequence {
    override fun invoke(author: Author?) = author?.name.orEmpty()
}
