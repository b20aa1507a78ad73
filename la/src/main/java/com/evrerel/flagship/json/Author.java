/*
 * Has no fields, so Gson builds each author empty and ignores its members.
 */
package com.evrerel.flagship.json;

import java.io.Serializable;

public final class Author implements Serializable {
}
