/*
 * Sets up what the tests rely on: database writes the JSON file that DatabaseReference reads
 * through the "firebase.database" property, serve and baseUrl run a local HTTP server with one
 * fixed reply, and waitFor drains the main looper, where DatabaseReference posts its callbacks.
 * Call database before a listener is added, since the file is read at that moment.
 */
package com.caldedex.programmingebooks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** What the tests share: a database file, a server on 127.0.0.1, and waiting on the main looper. */
public final class TestSupport {

    /** Writes the JSON (single quotes stand for double) and points the Firebase stand-in at it. */
    public static void database(String json) throws IOException {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        // Every single quote becomes a double quote, so the JSON can hold no apostrophe: {'a': 1}
        // is written as {"a": 1}.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // This is a global property, so the last call wins for every later read.
        System.setProperty("firebase.database", file.getPath());
    }

    /** Starts a server that answers every request with this status and body; its base URL ends in "/". */
    public static HttpServer serve(int status, byte[] body) throws IOException {
        // Port 0 lets the system pick a free port, which baseUrl reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is tested before idling, so one that already holds returns at once; the
        // sleep gives server threads time to answer.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
