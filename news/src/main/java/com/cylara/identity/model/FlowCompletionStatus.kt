package com.cylara.identity.model

/**
 * Tri-state status of profile/registration flow completion:
 *
 * - True => `COMPLETE`
 * - False => `INCOMPLETE`
 * - null => `NOT_STARTED`
 */
enum class FlowCompletionStatus {
    COMPLETE,
    INCOMPLETE,
    NOT_STARTED;

    companion object {
        /**
         * Matching is exact and case-sensitive on the enum name. Null or any unknown string yields
         * NOT_STARTED instead of throwing.
         */
        fun valueOf(serialName: String?): FlowCompletionStatus =
            entries.firstOrNull { it.name == serialName } ?: NOT_STARTED

        fun valueOf(isComplete: Boolean?): FlowCompletionStatus =
            when (isComplete) {
                null -> NOT_STARTED
                false -> INCOMPLETE
                true -> COMPLETE
            }
    }
}
