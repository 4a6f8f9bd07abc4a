/*
 * Gson adapter that reads one image size from any of three JSON shapes: an object with url, width
 * and height keys, an array holding url, width and height in that order, or a bare string holding
 * just the url. Every failure is logged and swallowed, so Gson always gets a structure back,
 * filled as far as parsing got.
 */
package com.zalverel.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.zalverel.models.Image.ImageStructure;
import com.zalverel.tools.Crashlytics;

import java.lang.reflect.Type;

public class ImageDeserializer implements JsonDeserializer<ImageStructure> {

    /**
     * Maps a JSON null to "" so url keeps the non-null default of ImageStructure.
     */
    private static String getNullAsEmptyString(JsonElement je) {
        return je.isJsonNull() ? "" : je.getAsString();
    }

    @Override
    public ImageStructure deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        ImageStructure postImage = new ImageStructure();

        try {
            if (json instanceof JsonObject) {
                JsonElement je;
                // Each key is optional; a missing one leaves that field at its default.
                if ((je=((JsonObject) json).get(IMAGE_FIELDS.URL)) != null) {
                    postImage.url = getNullAsEmptyString(je);
                }
                if ((je=((JsonObject) json).get(IMAGE_FIELDS.WIDTH)) != null) {
                    postImage.width = je.getAsInt();
                }
                if ((je=((JsonObject) json).get(IMAGE_FIELDS.HEIGHT)) != null) {
                    postImage.height = je.getAsInt();
                }
            } else if (json instanceof JsonArray) {
                // Positions are fixed. A short array such as ["a.jpg", 100] sets url and width,
                // then throws at get(2), so the structure comes back with height 0.
                postImage.url    = getNullAsEmptyString(((JsonArray) json).get(0));
                postImage.width  = ((JsonArray) json).get(1).getAsInt();
                postImage.height = ((JsonArray) json).get(2).getAsInt();
            } else if (json instanceof JsonPrimitive) {
                // The literal "false" leaves url at "".
                if (!json.getAsString().equals("false"))
                    postImage.url    = json.getAsString();
            }
        } catch (Exception e) {
            // Catching Exception also covers a JSON null width or height, because getAsInt on a
            // JSON null throws.
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        return postImage;
    }

    /**
     * URL is public while WIDTH and HEIGHT are package-private.
     */
    public static class IMAGE_FIELDS {
        public static String URL = "url";
        static String WIDTH = "width";
        static String HEIGHT = "height";
    }
}
