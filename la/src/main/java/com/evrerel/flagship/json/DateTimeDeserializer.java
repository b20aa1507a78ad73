/*
 * Gson deserializer that turns a JSON date into a java.util.Date. A JSON null gives null, and a
 * number is taken as epoch milliseconds. A string is tried against each pattern in FORMATS in
 * turn, in UTC, until one parses. A string that no pattern reads raises JsonParseException.
 */
package com.evrerel.flagship.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates are sent as epoch milliseconds or as ISO-8601 strings ("2018-03-05T15:07:00Z").
 */
public class DateTimeDeserializer implements JsonDeserializer<Date> {
    /**
     * Order matters because parse may stop before the end of the string, so the date-only pattern
     * would also accept longer strings; "2018-03-05T15:07:00Z" fails the millisecond pattern and
     * is read by the second.
     */
    private static final String[] FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd"};

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // An object or array fails here instead of reaching the parsers.
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            return new Date(primitive.getAsLong());
        }
        String value = primitive.getAsString();
        for (String format : FORMATS) {
            // A fresh parser for each format and call means no SimpleDateFormat state is shared
            // between calls.
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            // A string without a zone, such as a bare date, is read as UTC midnight.
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return parser.parse(value);
            } catch (ParseException ignored) {
                // next format
            }
        }
        throw new JsonParseException("Unparseable date: " + value);
    }
}
