/*
 * Gson deserializer that parses a login type from a JSON primitive and, while the PianoClient
 * integration is enabled, swaps the plain login modes for their OAuth ones.
 */
package com.zalverel.config.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalverel.config.type.LoginType;
import com.zalverel.tools.PianoClient;

import java.lang.reflect.Type;

/**
 * Deserialize login type
 */

public class LoginTypeDeserializer implements JsonDeserializer<LoginType> {

    @Override
    public LoginType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            // Any primitive is read with getAsString, so a number or boolean reaches fromString as
            // text, unlike the string-only checks elsewhere.
            LoginType loginType = LoginType.fromString(json.getAsJsonPrimitive().getAsString());
            // The flag is read at parse time, so it must be settled before the config is parsed:
            // LOGIN becomes OAUTH and LOGIN_SUBSCRIPTION becomes OAUTH_SUBSCRIPTION.
            if (PianoClient.isEnabled()) {
                if (loginType == LoginType.LOGIN) {
                    return LoginType.OAUTH;
                } else if (loginType == LoginType.LOGIN_SUBSCRIPTION) {
                    return LoginType.OAUTH_SUBSCRIPTION;
                }
            } else {
                // With the integration off, the parsed value is returned unchanged.
                return loginType;
            }
        }
        throw new JsonParseException("Wrong login type");
    }

}
