package com.cylara.identity.ext

import com.cylara.identity.validator.ValidationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Given a [Flow] of [ValidationState] produce a [Flow]
 * of [Boolean] based on [ValidationState.isValid] being true or false
 */
public fun Flow<ValidationState>.isValidForSubmission(): Flow<Boolean> = map {
    // Emits one Boolean per upstream state; nothing is filtered or deduplicated here.
    it.isValid()
}
