/*
 * Part of the stand-in server for the apps' back ends: one HTTP response, and the error a back end throws.
 */
package com.news.stubs.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Status, content type, body and extra headers of a response. */
final class Reply {
    final int status;
    final String type;
    final byte[] body;
    final List<String[]> headers = new ArrayList<>();

    Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static Reply json(int status, JsonNode node) {
        try {
            return new Reply(status, "application/json; charset=utf-8", Json.M.writeValueAsBytes(node));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    static Reply json(JsonNode node) {
        return json(200, node);
    }

    static Reply text(String type, String text) {
        return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(String type, byte[] data) {
        return new Reply(200, type, data);
    }

    static Reply empty(int status) {
        return new Reply(status, null, new byte[0]);
    }

    Reply header(String name, String value) {
        headers.add(new String[] {name, value});
        return this;
    }

    Reply cookie(String name, String value) {
        return header("Set-Cookie", name + "=" + value + "; Path=/");
    }
}

/** An error answer: thrown by a back end, sent with its status and JSON body. */
final class Fail extends RuntimeException {
    final int status;
    final JsonNode body;

    Fail(int status, JsonNode body) {
        super(status + " " + body);
        this.status = status;
        this.body = body;
    }

    /** The common error body: {"error": code, "error_description": message}. */
    static Fail of(int status, String code, String message) {
        ObjectNode body = Json.obj().put("error", code).put("error_description", message);
        return new Fail(status, body);
    }

    static Fail notFound(String what) {
        return of(404, "not_found", what + " not found");
    }
}
