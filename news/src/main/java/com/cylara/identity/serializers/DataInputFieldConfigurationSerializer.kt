/*
 * Converts DataInputFieldConfiguration to and from a structure of three elements: the field name,
 * a visible flag and a required flag. Serialization writes the field as its inputFieldSerialName
 * string. Deserialization reads the elements in whatever order the decoder yields them, requires
 * all three, and rebuilds the field with FirstPartyDataInputField.parse.
 */
package com.cylara.identity.serializers

import com.cylara.identity.model.DataInputFieldConfiguration
import com.cylara.identity.model.FirstPartyDataInputField
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
internal object DataInputFieldConfigurationSerializer : KSerializer<DataInputFieldConfiguration> {
    /**
     * The element indexes 0, 1 and 2 come from this declaration order and are hard-coded in both
     * serialize and deserialize, so reordering or inserting an element means changing both
     * methods.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("DataInputFieldConfiguration") {
            element("field", String.serializer().descriptor, emptyList(), false)
            element("visible", Boolean.serializer().descriptor, emptyList(), false)
            element("required", Boolean.serializer().descriptor, emptyList(), false)
        }

    override fun serialize(encoder: Encoder, value: DataInputFieldConfiguration) {
        encoder.encodeStructure(descriptor) {
            // The field is written as a plain string, and that same string is what deserialize
            // later passes to FirstPartyDataInputField.parse.
            encodeStringElement(descriptor, 0, value.field.inputFieldSerialName)
            encodeBooleanElement(descriptor, 1, value.visible)
            encodeBooleanElement(descriptor, 2, value.required)
        }
    }

    override fun deserialize(decoder: Decoder): DataInputFieldConfiguration =
        decoder.decodeStructure(descriptor) {
            // These nullable holders record which elements actually arrived; values are assembled
            // only after DECODE_DONE.
            var field: String? = null
            var visible: Boolean? = null
            var required: Boolean? = null

            loop@ while (true) {
                when (val nextIndex = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> field = decodeStringElement(descriptor, 0)
                    1 -> visible = decodeBooleanElement(descriptor, 1)
                    2 -> required = decodeBooleanElement(descriptor, 2)
                    else -> error("Unexpected index: $nextIndex")
                }
            }

            // If any element was absent, requireNotNull throws IllegalArgumentException, so input
            // with only field and visible fails here. The calls also smart-cast the locals for the
            // constructor.
            requireNotNull(field)
            requireNotNull(visible)
            requireNotNull(required)

            DataInputFieldConfiguration(
                FirstPartyDataInputField.parse(field),
                visible,
                required
            )
        }
}
