/*
 * Owns one node.js stub server per JVM. start() launches it on a port the system picks, reads its
 * first stdout line as JSON to learn its base URL, and stores that URL in the system property the
 * app reads for its host. The property also serves as the started flag, so later start() calls and
 * every call() or hold() reuse that server. start() is synchronized, so concurrent first calls
 * launch only one process. call() sends an optional JSON body and unwraps the server's code,
 * message and data reply.
 */
package com.solsano;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsano.utils.ZNetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The local server (stubs/server) for the tests and the start command: started once per JVM, and
 * the app's host setting pointed at it.
 */
public final class LocalServer {
    private LocalServer() {
    }

    /** Starts the server unless it runs already, and returns where it listens. */
    public static synchronized String start() {
        // Any value in the property counts as a running server, including one set before the JVM
        // started; then no process is launched.
        String api = System.getProperty(ZNetworkUtils.SERVER_PROPERTY);
        if (api != null) {
            return api;
        }
        try {
            // Port 0 lets the system choose a free port; the server reports which one in its first
            // output line.
            Process server = new ProcessBuilder("node", "stubs/server/server.js", "--host", "127.0.0.1", "--port", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // The child process is killed when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Blocks until the server prints its first line; null means its output closed first,
            // which happens when the process exits.
            String ready = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
            if (ready == null) {
                throw new IllegalStateException("the local server did not start");
            }
            // The ready line is a JSON object whose api field holds the base URL.
            api = JsonParser.parseString(ready).getAsJsonObject().get("api").getAsString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Set only after a successful start, so a failed start leaves the property empty and the
        // next call tries again.
        System.setProperty(ZNetworkUtils.SERVER_PROPERTY, api);
        return api;
    }

    /** Makes the server's next answer to the app's request for path come after ms, and with an HTTP status (0: as usual). */
    public static void hold(String path, int ms, int status) {
        call("POST", "/admin/hold", "{\"path\": \"" + path + "\", \"ms\": " + ms + ", \"status\": " + status + "}");
    }

    /** A call to the server outside the app (the test-only /admin/ paths); returns its data. */
    public static JsonObject call(String method, String path, String json) {
        try {
            // start() runs first, so a call alone brings the server up.
            HttpURLConnection connection = (HttpURLConnection) new URL(start() + path).openConnection();
            connection.setRequestMethod(method);
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection throws an IOException for an HTTP error status, so such replies
            // surface as UncheckedIOException rather than through the code check.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                JsonObject reply = JsonParser.parseReader(in).getAsJsonObject();
                // Any code other than 200 in the reply becomes an IllegalStateException carrying
                // the path and the server's message.
                if (reply.get("code").getAsInt() != 200) {
                    throw new IllegalStateException(path + ": " + reply.get("message").getAsString());
                }
                // A data field that is null, an array or a plain value gives null.
                return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
