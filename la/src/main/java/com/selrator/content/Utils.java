/*
 * Small helpers for closing streams without propagating IO failures and for pulling the charset
 * out of a content-type header value.
 */
package com.selrator.content;

import java.io.Closeable;
import java.io.IOException;

public final class Utils {
    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignored
        }
    }

    static String getCharSetOrDefault(String contentType, String defaultCharset) {
        if (contentType == null) {
            return defaultCharset;
        }
        // Splitting needs the exact "; " separator, so "text/html;charset=utf-8" finds no part and
        // returns the default, while "text/html; charset=utf-8" yields "utf-8".
        String[] parts = contentType.split("; ");
        String charset = null;
        for (String part : parts) {
            if (part.startsWith("charset=")) {
                // 8 is the length of "charset=".
                charset = part.substring(8);
                break;
            }
        }
        if (charset == null) {
            return defaultCharset;
        }
        return charset;
    }
}
