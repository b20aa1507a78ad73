// Stand-in for the Urban Airship SDK (com.urbanairship.json.JsonException).
package com.urbanairship.json;

public class JsonException extends Exception {
    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
