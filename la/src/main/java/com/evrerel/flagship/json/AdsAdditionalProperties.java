/*
 * Has no fields, so the adProperties object is read into an empty instance.
 */
package com.evrerel.flagship.json;

import java.io.Serializable;

public final class AdsAdditionalProperties implements Serializable {
}
