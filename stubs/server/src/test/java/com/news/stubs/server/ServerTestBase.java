package com.news.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** Starts the server with the sample data set on a free port, and sends requests to it. */
public abstract class ServerTestBase {
    protected String base;
    private final HttpClient http = HttpClient.newHttpClient();

    @Before
    public void startServer() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("stubs.port", String.valueOf(socket.getLocalPort()));
        }
        base = StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
        System.clearProperty("stubs.port");
    }

    protected HttpResponse<byte[]> send(String method, String path, String body, String... headers) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        for (int i = 0; i < headers.length; i += 2) b.header(headers[i], headers[i + 1]);
        return http.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    protected JsonNode json(String method, String path, String body, int status, String... headers) throws Exception {
        HttpResponse<byte[]> r = send(method, path, body, headers);
        if (r.statusCode() != status) throw new AssertionError(method + " " + path + ": " + r.statusCode() + " " + new String(r.body()));
        return r.body().length == 0 ? null : Json.M.readTree(r.body());
    }

    protected JsonNode get(String path, String... headers) throws Exception {
        return json("GET", path, null, 200, headers);
    }
}
