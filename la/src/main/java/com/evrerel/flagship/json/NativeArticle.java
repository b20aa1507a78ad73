package com.evrerel.flagship.json;

/**
 * Content of type "article" or "wordpress_story".
 */
public class NativeArticle extends NativeContent {
}
