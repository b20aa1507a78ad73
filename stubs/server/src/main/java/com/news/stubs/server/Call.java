/*
 * Part of the stand-in server for the apps' back ends: one HTTP request as the back ends read it.
 */
package com.news.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A request: method, path segments below the back end's prefix, query, headers, cookies and body. */
final class Call {
    final String method;
    final String path;
    /** Decoded path segments after the first one (the back end's name). */
    final List<String> segs;
    final Map<String, List<String>> query;
    final byte[] body;
    private final HttpExchange exchange;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod().toUpperCase();
        path = exchange.getRequestURI().getRawPath();
        List<String> all = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) all.add(decode(s));
        }
        segs = all.isEmpty() ? all : all.subList(1, all.size());
        query = parsePairs(exchange.getRequestURI().getRawQuery());
        body = exchange.getRequestBody().readAllBytes();
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Map<String, List<String>> parsePairs(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return map;
    }

    /** Path segment i (below the back end's prefix), or null. */
    String seg(int i) {
        return i < segs.size() ? segs.get(i) : null;
    }

    /** The segments from i on, joined by "/". */
    String rest(int i) {
        return i >= segs.size() ? "" : String.join("/", segs.subList(i, segs.size()));
    }

    String q(String name) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    List<String> qs(String name) {
        List<String> v = query.get(name);
        return v == null ? List.of() : v;
    }

    /** An integer query parameter; a value that is not a number is a bad request. */
    int qInt(String name, int otherwise) {
        String v = q(name);
        if (v == null || v.isEmpty()) return otherwise;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw Fail.of(400, "bad_request", name + " must be a number");
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** Cookies of every Cookie header, by name (the first of a name wins). */
    Map<String, String> cookies() {
        Map<String, String> map = new LinkedHashMap<>();
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) return map;
        for (String header : headers) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq <= 0) continue;
                map.putIfAbsent(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return map;
    }

    /** A form-encoded body as name to first value. */
    Map<String, String> form() {
        Map<String, String> map = new LinkedHashMap<>();
        parsePairs(new String(body, StandardCharsets.UTF_8)).forEach((k, v) -> map.put(k, v.get(0)));
        return map;
    }

    /** A JSON body; a missing or malformed one is a bad request. */
    JsonNode json() {
        try {
            JsonNode node = Json.M.readTree(body);
            if (node == null || node.isMissingNode()) throw new IOException("empty body");
            return node;
        } catch (IOException e) {
            throw Fail.of(400, "bad_request", "The body must be JSON");
        }
    }
}
