/*
 * Gson deserializer that turns a JSON string into an AdPlatform by passing the text to
 * AdPlatform.fromString.
 */
package com.zalverel.config.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.zalverel.config.type.AdPlatform;

import java.lang.reflect.Type;

/**
 * Deserialize AdPlatform
 */

public class AdPlatformDeserializer implements JsonDeserializer<AdPlatform> {

    @Override
    public AdPlatform deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Only a string primitive is accepted; numbers, booleans, objects and arrays fall through
        // to the exception.
        if (json.isJsonPrimitive()) {
            JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
            if (jsonPrimitive.isString()) {
                return AdPlatform.fromString(jsonPrimitive.getAsString());
            }
        }
        // The exception propagates out of Gson's parse call instead of leaving the field unset.
        throw new JsonParseException("Wrong platform");
    }

}
