/*
 * Reads a success-screen link configuration from a structure of four strings, and yields null
 * instead of an object when the link cannot be shown. Elements are collected into nullable locals
 * in any order. A result exists only when url and buttonTitle are both non-blank, while
 * description and title may stay null.
 */
package com.cylara.identity.serializers

import com.cylara.identity.model.SuccessScreenLinkConfiguration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure

/**
 * Only used for config deserialization, so serialization is not supported
 */
object SuccessScreenLinkConfigurationSerializer : KSerializer<SuccessScreenLinkConfiguration?> {
    /**
     * The indexes 0 to 3 follow this declaration order and are hard-coded in deserialize.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SuccessScreenConfiguration") {
        element("buttonTitle", String.serializer().descriptor, emptyList(), false)
        element("description", String.serializer().descriptor, emptyList(), false)
        element("title", String.serializer().descriptor, emptyList(), false)
        element("url", String.serializer().descriptor, emptyList(), false)
    }

    override fun serialize(encoder: Encoder, value: SuccessScreenLinkConfiguration?) {
        @Suppress("KotlinUnreachableCode")
        throw NotImplementedError("An operation is not implemented: We will never serialize, so we don't need to implement it")
    }

    /**
     * The nullable return type lets a configuration with an unusable link decode to null instead
     * of throwing.
     */
    override fun deserialize(decoder: Decoder): SuccessScreenLinkConfiguration? =
        decoder.decodeStructure(descriptor) {
            var buttonTitle: String? = null
            var description: String? = null
            var title: String? = null
            var url: String? = null

            loop@ while (true) {
                // Any index outside 0 to 3 throws IllegalStateException through error().
                when (val nextIndex = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> buttonTitle = decodeStringElement(descriptor, 0)
                    1 -> description = decodeStringElement(descriptor, 1)
                    2 -> title = decodeStringElement(descriptor, 2)
                    3 -> url = decodeStringElement(descriptor, 3)
                    else -> error("Unexpected index: $nextIndex")
                }
            }

            // For example, buttonTitle "Open" with url "  " gives null, and so does input with no
            // url. A missing description or title on its own still yields an object.
            if (url.isNullOrBlank() || buttonTitle.isNullOrBlank()) {
                null
            } else {
                SuccessScreenLinkConfiguration(
                    buttonTitle = buttonTitle,
                    description = description,
                    title = title,
                    url = url,
                )
            }
        }
}
