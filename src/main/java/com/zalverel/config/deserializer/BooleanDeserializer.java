/*
 * Gson deserializer that reads a Boolean from a JSON boolean, number or string, counting 1 and "1"
 * as true.
 */
package com.zalverel.config.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class BooleanDeserializer implements JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            // Worked cases: true gives true, 1 gives true, 0 or 2 gives false, "1" gives true, and
            // "true" gives false because the string branch compares only with "1".
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            } else if (primitive.isNumber()) {
                return primitive.getAsInt() == 1;
            } else if (primitive.isString()) {
                return "1".equals(primitive.getAsString());
            }
        }

        // Objects and arrays are rejected.
        throw new JsonParseException("Wrong boolean");
    }

}
