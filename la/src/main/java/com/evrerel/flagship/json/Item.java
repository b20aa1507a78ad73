package com.evrerel.flagship.json;

import java.io.Serializable;

/**
 * One entry of a content's "items" array; ArticleItemDeserializer picks the class from "type".
 */
public interface Item extends Serializable {
}
