// Stand-in for the servers the app talks to (log server, area lookup and the content APIs), which
// can't be had here. A small HTTP server on 127.0.0.1: it answers each request, GET or POST, with
// the file at the request's path under a data folder (404 where there is none), gives every answer
// a "timestamp" header with its own time in seconds, and appends each request it receives to
// requests.log in that folder, one JSON line: method, path and fields (query and form fields).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StandInServer {
    public static final String LOG_NAME = "requests.log";

    private final HttpServer server;
    private final File folder;

    public StandInServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject fields = new JSONObject();
        addFields(fields, exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            addFields(fields, body);
        }
        log(exchange.getRequestMethod(), path, fields);

        File file = new File(folder, path);
        byte[] answer = file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())
                ? Files.readAllBytes(file.toPath()) : null;
        exchange.getResponseHeaders().set("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        // no kept-alive connections, so clients never reuse one from an earlier server on the port
        exchange.getResponseHeaders().set("Connection", "close");
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private static void addFields(JSONObject fields, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            try {
                fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (JSONException | IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private synchronized void log(String method, String path, JSONObject fields) throws IOException {
        try (FileWriter writer = new FileWriter(new File(folder, LOG_NAME), true)) {
            JSONObject line = new JSONObject();
            line.put("method", method);
            line.put("path", path);
            line.put("fields", fields);
            writer.write(line + "\n");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
