package com.cylara.identity.mparticle.helpers

import com.cylara.identity.ext.orNone

/**
 * The value sent for an optional text attribute: the text itself, or "None" when it is missing.
 */
val String?.asEventString: String get() = orNone()
