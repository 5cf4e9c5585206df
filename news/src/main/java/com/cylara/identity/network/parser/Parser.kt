package com.cylara.identity.network.parser

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * The JSON format of the identity service: unknown keys are skipped and nulls read as defaults.
 */
val json = Json {
    ignoreUnknownKeys = true
    // A null or unknown enum value for a property with a default falls back to that default.
    coerceInputValues = true
    // Also accepts malformed JSON such as unquoted keys and string values.
    isLenient = true
}

/**
 * Copies every setting of json and adds pretty printing.
 */
private val prettyJson = Json(json) { prettyPrint = true }

fun <T> decodeFromString(deserializer: DeserializationStrategy<T>, string: String): T =
    json.decodeFromString(deserializer, string)

inline fun <reified T> String.decodeFromString(): T = json.decodeFromString(this)

fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T, prettyPrint: Boolean): String =
    (if (prettyPrint) prettyJson else json).encodeToString(serializer, value)

inline fun <reified T> T.encodeToString(): String = json.encodeToString(this)

/**
 * Reads a flat JSON object; nested values are kept as their JSON text.
 */
fun String.decodeAsMapOfStrings(): Map<String, String> =
    json.parseToJsonElement(this).jsonObject.mapValues { (_, value) ->
        if (value is JsonPrimitive) value.content else value.toString()
    }

/**
 * The extension String.decodeFromString compiles to the same JVM signature, so this function needs
 * a different JVM name.
 */
@JvmName("decodeModelFromString")
inline fun <reified T> decodeFromString(model: String): T = json.decodeFromString(model)
