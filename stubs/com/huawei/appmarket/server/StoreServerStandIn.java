/*
 * Stand-in for the app store server that the game-service SDK asks where to download the GameBox
 * app (net.StoreClient, query "gamebox/query?pkg=..&versionCode=..") and that then serves the APK.
 * A loopback HTTP server (127.0.0.1, free port) for runs and tests: it serves the files it was
 * given, computing their SHA-256 and size itself, and answers the error code a test sets.
 */
package com.huawei.appmarket.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StoreServerStandIn {
    private final HttpServer server;
    private final Map<String, File> files = new ConcurrentHashMap<>();
    private final Map<String, String> hashes = new ConcurrentHashMap<>();
    private volatile int responseCode = 0;
    private final AtomicInteger queries = new AtomicInteger();
    private final AtomicInteger downloads = new AtomicInteger();

    /** Starts the server on a free loopback port. */
    public StoreServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/gamebox/query", this::answerQuery);
        server.createContext("/files/", this::serveFile);
        server.start();
    }

    /** Base address for the SDK's store setting (StoreClient.serverUrl), ending in "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Offers the file as the download of the package; the hash is the file's SHA-256 now, so a
     * file changed later no longer matches it.
     */
    public void serve(String packageName, File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            hashes.put(packageName, hex.toString());
            files.put(packageName, file);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Error code of the next answers: 0 normal, 1 bad request, 2 server exception, 3 not found. */
    public void setResponseCode(int code) {
        responseCode = code;
    }

    public int getQueryCount() {
        return queries.get();
    }

    public int getDownloadCount() {
        return downloads.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerQuery(HttpExchange exchange) throws IOException {
        queries.incrementAndGet();
        String query = exchange.getRequestURI().getQuery();
        String pkg = null;
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("pkg=")) {
                pkg = pair.substring(4);
            }
        }
        String body;
        if (responseCode != 0) {
            body = "{\"responseCode\":" + responseCode + "}";
        } else if (pkg == null) {
            body = "{\"responseCode\":1}";
        } else if (!files.containsKey(pkg)) {
            body = "{\"responseCode\":3}";
        } else {
            body = "{\"responseCode\":0,\"downurl\":\"" + getBaseUrl() + "files/" + pkg + ".apk\",\"hash\":\""
                    + hashes.get(pkg) + "\",\"size\":" + files.get(pkg).length() + "}";
        }
        send(exchange, HttpURLConnection.HTTP_OK, body.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = name.endsWith(".apk") ? files.get(name.substring(0, name.length() - 4)) : null;
        if (file == null || !file.isFile()) {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
            return;
        }
        downloads.incrementAndGet();
        send(exchange, HttpURLConnection.HTTP_OK, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", status == HttpURLConnection.HTTP_OK && body.length > 0
                && body[0] == '{' ? "application/json" : "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
