package com.evrerel.flagship.json;

/**
 * One entry of a content's "items" array; ArticleItemDeserializer picks the class from "type".
 */
public interface Item {
}
