/*
 * Part of the stand-in server for the apps' back ends: JSON helpers and the reader of the data set.
 */
package com.news.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class Json {
    static final ObjectMapper M = new ObjectMapper();

    private Json() {
    }

    static ObjectNode obj() {
        return M.createObjectNode();
    }

    static ArrayNode arr() {
        return M.createArrayNode();
    }

    /** The text of a field, or null when it is missing or null. */
    static String str(JsonNode node, String field) {
        JsonNode v = node == null ? null : node.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    /** The elements of an array field (an empty list when it is missing). */
    static List<JsonNode> list(JsonNode node, String field) {
        List<JsonNode> out = new ArrayList<>();
        JsonNode v = node == null ? null : node.get(field);
        if (v != null && v.isArray()) v.forEach(out::add);
        return out;
    }

    static List<JsonNode> list(JsonNode array) {
        List<JsonNode> out = new ArrayList<>();
        if (array != null && array.isArray()) array.forEach(out::add);
        return out;
    }

    static JsonNode find(List<JsonNode> items, Predicate<JsonNode> test) {
        for (JsonNode item : items) {
            if (test.test(item)) return item;
        }
        return null;
    }

    /** True when every word of the query is in one of the texts (case-insensitive). */
    static boolean matches(String query, String... texts) {
        StringBuilder all = new StringBuilder();
        for (String t : texts) {
            if (t != null) all.append(' ').append(t.toLowerCase(Locale.ROOT));
        }
        String words = query.toLowerCase(Locale.ROOT).trim();
        if (words.isEmpty()) return false;
        for (String word : words.split("\\s+")) {
            if (all.indexOf(word) < 0) return false;
        }
        return true;
    }
}

/**
 * The data set: a folder of JSON files, or the sample set on the class path (stubs-data/). Text files have
 * every "{base}" replaced by the server's base URL, so the URLs in them point back at this server.
 */
final class Data {
    private final Path dir;
    final String base;

    Data(Path dir, String base) {
        this.dir = dir;
        this.base = base;
    }

    byte[] bytes(String rel) {
        try {
            if (dir != null) return Files.readAllBytes(dir.resolve(rel));
            try (InputStream in = Data.class.getClassLoader().getResourceAsStream("stubs-data/" + rel)) {
                if (in == null) throw new IOException("missing data file " + rel);
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    JsonNode read(String rel) {
        String text = new String(bytes(rel), StandardCharsets.UTF_8).replace("{base}", base);
        try {
            return Json.M.readTree(text);
        } catch (IOException e) {
            throw new UncheckedIOException("bad JSON in " + rel, e);
        }
    }
}
