/*
 * Stands in for the back ends that the News app and the LA app call (remote configuration, CMS, feature flags,
 * newsletters, sign-in and entitlements, e-newspaper, the LA app's config, articles, sections, search and
 * paywall API, and their feeds), which can't be reached here. It answers on http://localhost:8089 (system
 * property stubs.port changes the port), computing each answer from a data set: a folder of JSON files, by
 * default the sample set shipped beside it (stubs/server/data). What requests create (users, subscriptions,
 * sessions) is kept in memory until stop or reset.
 */
package com.news.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final int DEFAULT_PORT = 8089;
    private static final String SIGNATURE = "stubs-server";

    /** The server this class loader started, if any. */
    private static StubServer running;
    /** The base URL of a server found already answering on the port (another class loader or process). */
    private static String foreign;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path dataDir;
    private final String base;
    private volatile Map<String, BackEnd> backEnds;

    /** One back end: answers the requests under /<name>/. */
    interface BackEnd {
        Reply handle(Call call) throws IOException;
    }

    private StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.base = "http://localhost:" + port;
        load();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubs-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Reads the data set afresh: what requests stored so far is dropped. */
    private void load() {
        Data data = new Data(dataDir, base);
        backEnds = Map.of(
                "news", new NewsBackEnd(data),
                "enews", new ENewsBackEnd(data),
                "la", new LaBackEnd(data),
                "images", new Images());
    }

    /** The port: system property stubs.port, else 8089. */
    public static int port() {
        return Integer.getInteger("stubs.port", DEFAULT_PORT);
    }

    /** The base URL the server answers on, e.g. http://localhost:8089 (no trailing slash). */
    public static String baseUrl() {
        return "http://localhost:" + port();
    }

    /** Starts the server with the sample data set; does nothing if it already runs. Returns the base URL. */
    public static String start() {
        return start(null);
    }

    /**
     * Starts the server with the data set in the given folder (null: the sample set); does nothing if it
     * already runs in this JVM. Returns the base URL.
     */
    public static synchronized String start(Path dataDir) {
        if (running != null) return running.base;
        if (foreign != null && isStubServer(foreign)) return foreign;
        try {
            running = new StubServer(port(), dataDir);
            return running.base;
        } catch (BindException e) {
            // The port is taken: by this server started from another class loader (Robolectric loads
            // classes per sandbox) or by a ./start run. Anything else on the port is an error.
            if (isStubServer(baseUrl())) {
                foreign = baseUrl();
                return foreign;
            }
            throw new IllegalStateException("Port " + port() + " is taken by another program", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server that this class loader started. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
        foreign = null;
    }

    /** Reloads the data set, dropping what requests stored (users, subscriptions, sessions). */
    public static synchronized void reset() {
        if (running != null) {
            running.load();
        } else if (foreign != null) {
            request("POST", foreign + "/stubs/reset");
        }
    }

    private static boolean isStubServer(String base) {
        String body = request("GET", base + "/stubs/health");
        return SIGNATURE.equals(body);
    }

    private static String request(String method, String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            String name = call.path.replaceFirst("^/+", "").split("/", 2)[0];
            if (name.equals("stubs")) {
                if ("reset".equals(call.seg(0)) && call.method.equals("POST")) load();
                reply = Reply.text("text/plain", SIGNATURE);
            } else {
                BackEnd backEnd = backEnds.get(name);
                if (backEnd == null) throw Fail.notFound("Route " + call.path);
                reply = backEnd.handle(call);
            }
        } catch (Fail f) {
            reply = Reply.json(f.status, f.body);
        } catch (RuntimeException e) {
            reply = Reply.json(500, Fail.of(500, "server_error", String.valueOf(e)).body);
        }
        try {
            reply.headers.forEach(h -> exchange.getResponseHeaders().add(h[0], h[1]));
            if (reply.type != null) exchange.getResponseHeaders().set("Content-Type", reply.type);
            boolean noBody = reply.body.length == 0 || exchange.getRequestMethod().equalsIgnoreCase("HEAD");
            exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Runs the server on its own until the process ends: {@code StubServer [data folder]}. Without a folder
     * it serves stubs/server/data when run from the project root, else the sample set on the class path.
     */
    public static void main(String[] args) {
        Path dir = args.length > 0 ? Paths.get(args[0]) : null;
        if (dir == null && Files.isDirectory(Paths.get("stubs/server/data"))) dir = Paths.get("stubs/server/data");
        String base = start(dir);
        System.out.println("Stand-in server on " + base + " with data from " + (dir == null ? "the sample set" : dir.toAbsolutePath()));
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            stop();
        }
    }
}
