/*
 * Gson deserializer that builds a ListFormat from a JSON string through ListFormat.fromString.
 */
package com.zalverel.config.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.zalverel.config.type.ListFormat;

import java.lang.reflect.Type;

/**
 * Deserialize list format
 */

public class ListFormatDeserializer implements JsonDeserializer<ListFormat> {

    @Override
    public ListFormat deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Non-string input, such as a number or an object, skips the conversion.
        if (json.isJsonPrimitive()) {
            JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
            if (jsonPrimitive.isString()) {
                return ListFormat.fromString(jsonPrimitive.getAsString());
            }
        }
        // Any rejected input surfaces as a JsonParseException thrown out of Gson's parse call.
        throw new JsonParseException("Wrong list format");
    }

}
