/*
 * Gson deserializer that converts a JSON string into a CommentsSystem value by way of
 * CommentsSystem.fromString.
 */
package com.zalverel.config.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.zalverel.config.type.CommentsSystem;

import java.lang.reflect.Type;

/**
 * Deserialize comments system
 */

public class CommentsSystemDeserializer implements JsonDeserializer<CommentsSystem> {

    @Override
    public CommentsSystem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Both checks must pass: the element is a primitive and that primitive is a string.
        if (json.isJsonPrimitive()) {
            JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
            if (jsonPrimitive.isString()) {
                return CommentsSystem.fromString(jsonPrimitive.getAsString());
            }
        }
        // Numbers, booleans, objects and arrays reach this point and abort deserialization.
        throw new JsonParseException("Wrong comments system");
    }

}
