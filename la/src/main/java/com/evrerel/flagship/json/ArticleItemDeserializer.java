/*
 * Turns each JSON element read as an Item into a concrete Item subclass chosen by the element's
 * "type" string. Gson calls the public deserialize, which hands off to the static helper. The
 * helper looks the type up in the static JsonNames table, asks the matching ITypeParser for a
 * class, and lets the Gson context build that class. An element it cannot place comes back as an
 * UnknownItem instead of an exception: one that is not an object, lacks a usable type, names an
 * unknown type, or fails with one of the three caught errors.
 */
package com.evrerel.flagship.json;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ArticleItemDeserializer implements JsonDeserializer<Item> {
    public static final String TAG = ArticleItemDeserializer.class.getSimpleName();

    /**
     * Non-object input, such as a JSON array or a bare string, is logged as a warning and replaced
     * by an UnknownItem rather than thrown.
     */
    private static Item deserialize(JsonElement elem, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jsonObj = null;
        if (elem instanceof JsonObject) {
            jsonObj = (JsonObject) elem;
        }
        if (jsonObj == null) {
            final StringBuilder messageSb = new StringBuilder();
            messageSb.append("Failed parsing: \"");
            messageSb.append(elem == null ? "null" : elem.toString()).append("\".");
            messageSb.append(" elem is not an JsonObject");
            Log.w(TAG, messageSb.toString());
            return new UnknownItem();

        }
        try {
            String key = "type";
            JsonElement jsonElement = jsonObj.get(key);
            if (jsonElement == null || jsonElement.isJsonNull() || jsonElement.isJsonObject()) {
                // Thrown inside the try, so the catch below turns a missing, null or object type
                // into an UnknownItem.
                throw new JsonParseException("no '" + key + "' member found in json file.");
            }
            Type type = null;
            // getAsString also accepts numbers and booleans, so "type": 5 looks up the key "5" and
            // ends as UnknownItem.
            String value = jsonElement.getAsString();
            // Lookup is an exact, case-sensitive match: "Image" finds no parser, leaves type null
            // and falls through to UnknownItem below.
            ITypeParser iTypeParser = JsonNames.get(value);
            if (iTypeParser != null) {
                type = iTypeParser.getType(jsonObj);
            }
            if (type == null) {
                type = UnknownItem.class;
            }
            // Passing the concrete class rather than Item keeps Gson from routing back here, since
            // this deserializer is registered for Item itself in NativeContent.parse.
            return context.deserialize(elem, type);
        } catch (IncompatibleClassChangeError e) {
            final StringBuilder messageSb = new StringBuilder();
            messageSb.append("Failed parsing: \"");
            messageSb.append(elem == null ? "null" : elem.toString()).append("\"");
            Log.d(TAG, messageSb.toString(), e);
            return new UnknownItem();
        } catch (IllegalArgumentException e) {
            final StringBuilder messageSb = new StringBuilder();
            messageSb.append("Failed parsing: \"");
            messageSb.append(elem == null ? "null" : elem.toString()).append("\"");
            Log.d(TAG, messageSb.toString(), e);
            return new UnknownItem();
        } catch (JsonParseException e) {
            final StringBuilder messageSb = new StringBuilder();
            messageSb.append("Failed parsing: \"");
            messageSb.append(elem == null ? "null" : elem.toString()).append("\"");
            Log.d(TAG, messageSb.toString(), e);
            return new UnknownItem();
        }
    }

    /**
     * The requested type is ignored because the class comes from the element's own type member.
     */
    @Override
    public final Item deserialize(JsonElement jsonElement, Type type,
                                  JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        return deserialize(jsonElement, jsonDeserializationContext);
    }

    /**
     * Maps a JSON object to the Java type to create for it; a null return makes the caller use
     * UnknownItem.
     */
    interface ITypeParser {
        Type getType(JsonObject jsonObject);
    }

    /**
     * Parser for type names that map to one class, whatever the object contains.
     */
    static final class SingleType implements ITypeParser {
        private final Type[] types;

        public SingleType(Type type) {
            types = new Type[]{type};
        }

        @Override
        public final Type getType(JsonObject jsonObject) {
            return types[0];
        }
    }

    static final class ImageTypes implements ITypeParser {
        private ImageTypes() {
        }

        // images given by "src" or "uri" are simple images
        @Override
        public final Type getType(JsonObject jsonObject) {
            // For example, {"type":"image","src":"a.jpg"} gives ImageSimpleItem, while an image
            // object with neither member, such as one carrying only imageURL, gives ImageItem.
            return (!jsonObject.has("src") && !jsonObject.has("uri")) ? ImageItem.class : ImageSimpleItem.class;
        }
    }

    /**
     * Filled once in the static block below and only read afterwards; keys are the exact type
     * strings found in the JSON.
     */
    private static final Map<String, ITypeParser> JsonNames = new HashMap<>();

    static {
        JsonNames.put("image", new ImageTypes());
        JsonNames.put("sanitized_html", new SingleType(SanatizedHtmlItem.class));
        JsonNames.put("instagram", new SingleType(InstagramItem.class));
        JsonNames.put("gallery", new SingleType(GalleryItem.class));
        JsonNames.put("tweet", new SingleType(TweetItem.class));
        JsonNames.put("video", new SingleType(VideoItem.class));
        JsonNames.put("byline", new SingleType(BylineItem.class));
        JsonNames.put("title", new SingleType(TitleItem.class));
        JsonNames.put("kicker", new SingleType(KickerItem.class));
        JsonNames.put("deck", new SingleType(DeckItem.class));
        JsonNames.put("pull_quote", new SingleType(PullQuote.class));
        JsonNames.put("date", new SingleType(DateItem.class));
        JsonNames.put("author_info", new SingleType(AuthorInfoItem.class));
        JsonNames.put("list", new SingleType(ListItem.class));
        JsonNames.put("ar-wikitude", new SingleType(ArWikitudeItem.class));
        JsonNames.put("olympics", new SingleType(OlympicsMedalsItem.class));
    }
}
