/*
 * Stand-in for the servers the app talks to (the remote settings storage, the post pages with their media, the
 * help video host, and the consent EEA lookup): a small local HTTP server on this machine that serves the files of its
 * data folder.
 * A file under settings/ answers a plain GET with its metadata (name, size, downloadTokens) and
 * "?alt=media&token=<token>" with its content, as also "?alt=media" without a token (a public file); a wrong token
 * gets 403. In .html and .json files "{{base}}" becomes this server's address.
 * Run alone: java -cp target/classes server.StubServer [port] [data folder]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public final class StubServer {

    private final HttpServer http;
    private final Path root;

    private StubServer(HttpServer http, Path root) {
        this.http = http;
        this.root = root.toAbsolutePath().normalize();
    }

    /** Starts the server on the given port of localhost (0 picks a free one). */
    public static StubServer start(Path root, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        StubServer server = new StubServer(http, root);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String getBaseUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (Files.isDirectory(file)) {
            file = file.resolve("index.html");
        }
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        byte[] body = Files.readAllBytes(file);
        if (name.endsWith(".html") || name.endsWith(".json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{{base}}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        if (file.getParent().getFileName().toString().equals("settings")) {
            String token = Integer.toHexString(Arrays.hashCode(body));
            String query = exchange.getRequestURI().getQuery();
            if (query == null) {
                String meta = "{\"name\":\"" + name + "\",\"size\":\"" + body.length + "\",\"downloadTokens\":\"" + token + "\"}";
                send(exchange, 200, "application/json", meta.getBytes(StandardCharsets.UTF_8));
            } else if (query.contains("alt=media") && (query.contains("token=" + token) || !query.contains("token="))) {
                send(exchange, 200, "application/json", body);
            } else {
                send(exchange, 403, "text/plain", "Bad token".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        send(exchange, 200, contentType(name), body);
    }

    private static String contentType(String name) {
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("Serving " + root + " at " + start(root, port).getBaseUrl());
    }
}
