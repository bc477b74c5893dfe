// Stand-in for the cross-promotion server that api.RetroClient reaches at https://apps.example/
// (not reachable here). It serves the files under a folder (stubs/apps.example holds the ones the
// app asks for) over HTTP on 127.0.0.1; "${base}" in a served JSON file becomes the server's own
// base URL. Point the app at it with the system property RetroClient.ROOT_URL_PROPERTY.
package com.evnonex.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrossPromotionServer {

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private CrossPromotionServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            File file = new File(root, path);
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            if (body != null && path.endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("${base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** Serves the files under root until stop(). */
    public static CrossPromotionServer start(File root) throws IOException {
        return new CrossPromotionServer(root);
    }

    /** The base URL to give RetroClient, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The paths asked for so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
