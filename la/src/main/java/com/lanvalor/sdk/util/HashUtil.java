package com.lanvalor.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests to the SDK's servers: a GET or a JSON POST whose answer body comes back as text.
 */
public class HashUtil {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 10000;

    /**
     * GETs the URL.
     *
     * @return the body of a successful answer, or null if none was received
     */
    public static String digest(String url) {
        return send(url, null);
    }

    /**
     * GETs the URL.
     *
     * @return the body of a successful answer, or "invalid_resp"
     */
    public static String request(String url) {
        String result = send(url, null);
        return result == null ? "invalid_resp" : result;
    }

    /**
     * POSTs a JSON body to the URL.
     *
     * @return the body of a successful answer, or "invalid_resp"
     */
    public static String post(String url, String json) {
        String result = send(url, json);
        return result == null ? "invalid_resp" : result;
    }

    public static String userAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null || agent.isEmpty() ? "lanvalor-sdk" : agent;
    }

    private static String send(String url, String json) {
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("User-Agent", userAgent());
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            if (json != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                YMLogger.w("HashUtil", "Request answered " + code + ": " + url);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
                return body.toString("UTF-8");
            }
        } catch (IOException | ClassCastException | IllegalArgumentException ex) {
            YMLogger.e("HashUtil", "Request failed: " + url, ex);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
