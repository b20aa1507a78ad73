// Stand-in for the Urban Airship SDK (com.urbanairship.json.JsonSerializable).
package com.urbanairship.json;

public interface JsonSerializable {
    JsonValue toJsonValue();
}
