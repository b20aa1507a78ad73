/*
 * Serves canned HTTP answers on a free localhost port and runs the SDK's intent services
 * synchronously. Tests fill answers by path and read requests afterwards. listen() must be called
 * before handle(), because handle() delivers the broadcasts before it returns. configure()
 * combines both: it answers the config path and runs the configuration service, so the SDK's
 * placement and event URLs point here.
 */
package com.lanvalor.sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test helper: the SDK's config, placement and template servers on localhost, answering the bodies given by path. */
final class SdkServer implements AutoCloseable {
    /**
     * Response bodies keyed by request path without query; a path with no entry gets a 404.
     */
    final Map<String, String> answers = new HashMap<>();
    /**
     * Holds each request as its URI, plus a space and the body when there is one, in arrival
     * order. Writes come from the server's thread and are synchronized on the list.
     */
    final List<String> requests = new ArrayList<>();
    private final HttpServer server;

    SdkServer() throws IOException {
        // Port 0 lets the system pick a free port; url() reads back the one chosen.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                in.transferTo(read);
                body = read.toString(StandardCharsets.UTF_8);
            }
            synchronized (requests) {
                requests.add(exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
            }
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends the 404 with no body; for a 200, the exact byte count is
            // declared before the body is written.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** Handles the intent in the service that the LA app's manifest declares for it, and delivers its broadcasts. */
    static <T extends IntentService> void handle(Class<T> service, Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, service), 0));
        // Only create() is run here. onHandleIntent is then called on the test thread, so the work
        // finishes before this method returns.
        T instance = Robolectric.buildIntentService(service, intent).create().get();
        if (instance instanceof ConfigurationService) {
            ((ConfigurationService) instance).onHandleIntent(intent);
        } else if (instance instanceof PlacementDataService) {
            ((PlacementDataService) instance).onHandleIntent(intent);
        } else if (instance instanceof TemplateDataService) {
            ((TemplateDataService) instance).onHandleIntent(intent);
        } else {
            ((AssetDownloadService) instance).onHandleIntent(intent);
        }
        // Idling the main looper delivers the local broadcasts the service sent, so the lists from
        // listen() are filled when handle() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Collects the SDK's local broadcasts of the given action. */
    static List<Intent> listen(String action) {
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    /** Stores a configuration of version 1.0 whose servers are this server's, as the ConfigurationService does. */
    void configure(String extra) {
        // The extra text lands just before the closing brace, so it must be empty or start with a
        // comma.
        answers.put("/config/app-1", "{\"version\":1.0,\"placement_url\":\"" + url("/placements")
                + "\",\"event_url\":\"" + url("/events") + "\"" + extra + "}");
        handle(ConfigurationService.class, new Intent()
                .putExtra("com.lanvalor.sdk.extra.CONFIGURATION_URL", url("/config/"))
                .putExtra("com.lanvalor.sdk.extra.APP_ID", "app-1"));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
