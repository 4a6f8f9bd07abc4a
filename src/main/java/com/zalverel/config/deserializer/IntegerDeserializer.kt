/*
 * Turns a JSON value into an Int for Gson. JSON numbers are read directly, and other primitives
 * are tried as numbers. A string that fails to parse gives 0, and anything else throws
 * JsonParseException.
 */
package com.zalverel.config.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class IntegerDeserializer : JsonDeserializer<Int?> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Int {
        if (json.isJsonPrimitive) {
            val jsonPrimitive: JsonPrimitive = json.asJsonPrimitive
            if (jsonPrimitive.isNumber) {
                return jsonPrimitive.asInt
            }
            // This point is reached for strings and booleans. "42" gives 42 and "abc" gives 0,
            // while a boolean throws here, skips the string branch and ends in JsonParseException.
            try {
                return jsonPrimitive.asNumber.toInt()
            } catch (ignore: Exception) {
                // Strings that cannot be parsed as a number fall back to 0
                if (jsonPrimitive.isString) {
                    return 0
                }
            }
        }
        throw JsonParseException("Wrong integer")
    }
}
