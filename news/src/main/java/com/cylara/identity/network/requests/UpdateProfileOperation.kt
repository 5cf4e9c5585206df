/*
 * Describes one profile update step as a serializable sealed hierarchy. Each variant pairs an
 * operation type with a profile field, and the string and int variants add a value of that type.
 * Serializing through the base type lets kotlinx.serialization encode any variant polymorphically.
 */
package com.cylara.identity.network.requests

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

@Serializable
sealed class UpdateProfileOperation {

    abstract val operation: UpdateProfileOperationType

    abstract val field: UpdateProfileField

    @Serializable
    data class StringOperation(
        override val operation: UpdateProfileOperationType,
        override val field: UpdateProfileField,
        val value: String,
    ) : UpdateProfileOperation()

    @Serializable
    data class IntOperation(
        override val operation: UpdateProfileOperationType,
        override val field: UpdateProfileField,
        val value: Int,
    ) : UpdateProfileOperation()

    /**
     * Has no value and names only the field to remove.
     */
    @Serializable
    data class DeleteOperation(
        override val field: UpdateProfileField,
    ) : UpdateProfileOperation() {
        /**
         * Set to REMOVE. Without EncodeDefault ALWAYS, kotlinx.serialization would leave this
         * default out unless the format encodes defaults, and the payload would lose its
         * operation.
         */
        @OptIn(ExperimentalSerializationApi::class)
        @EncodeDefault(EncodeDefault.Mode.ALWAYS)
        override val operation: UpdateProfileOperationType = UpdateProfileOperationType.REMOVE
    }

}
