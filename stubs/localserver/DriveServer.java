// Stand-in for Google's Drive REST server, which can't be had here: a small HTTP server on 127.0.0.1 that keeps
// files in memory and serves the Drive v3 calls that Backup and DriveServiceHelper make: list (the
// appDataFolder space), create with a resumable upload, download with alt=media, delete. It accepts the token
// of the local sign-in (com.google.android.gms.auth.GoogleAuthUtil). Backup's Drive client reaches it when the
// system property drive.rootUrl holds its rootUrl().
package localserver;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps Drive files in memory behind a loopback HTTP server: a resumable POST parks metadata under
 * an upload id, the matching PUT turns it into a file with its bytes, and list, metadata or media
 * GET and DELETE read the shared maps under one lock.
 */
public class DriveServer {
    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD = "/upload/drive/v3/files";

    private final HttpServer server;
    private final Map<String, JsonObject> metadata = new LinkedHashMap<>();
    private final Map<String, byte[]> contents = new LinkedHashMap<>();
    private final Map<String, JsonObject> pendingUploads = new LinkedHashMap<>();
    private int nextId = 1;

    /** Starts the server on a free port of this machine. */
    public DriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The names of the files kept. */
    public synchronized java.util.List<String> names() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (JsonObject file : metadata.values()) {
            names.add(file.get("name").getAsString());
        }
        return names;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if (!("Bearer " + GoogleAuthUtil.LOCAL_TOKEN).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, error("not signed in"));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery();
            String method = exchange.getRequestMethod();
            String id = path.startsWith(FILES + "/") ? path.substring(FILES.length() + 1) : null;
            // The list returns every kept file in one response and ignores spaces, q, fields and
            // page size, unlike Drive, which filters by these and can page results with
            // nextPageToken.
            if (path.equals(FILES) && method.equals("GET")) {
                JsonArray files = new JsonArray();
                for (JsonObject file : metadata.values()) {
                    files.add(file);
                }
                JsonObject list = new JsonObject();
                list.add("files", files);
                send(exchange, 200, list);
            } else if (id != null && metadata.containsKey(id) && method.equals("DELETE")) {
                metadata.remove(id);
                contents.remove(id);
                exchange.sendResponseHeaders(204, -1);
            } else if (id != null && metadata.containsKey(id) && method.equals("GET")) {
                if (query.contains("alt=media")) {
                    byte[] body = contents.get(id);
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                } else {
                    send(exchange, 200, metadata.get(id));
                }
            } else if (path.equals(UPLOAD) && method.equals("POST") && query.contains("uploadType=resumable")) {
                String upload = String.valueOf(nextId++);
                pendingUploads.put(upload, new Gson().fromJson(new String(read(exchange), StandardCharsets.UTF_8), JsonObject.class));
                exchange.getResponseHeaders().add("Location", rootUrl() + UPLOAD.substring(1) + "?uploadType=resumable&upload_id=" + upload);
                exchange.sendResponseHeaders(200, -1);
            } else if (path.equals(UPLOAD) && method.equals("PUT") && pendingUploads.containsKey(param(query, "upload_id"))) {
                // Any PUT body is taken as the whole file and ends the session, with Content-Range
                // ignored; Drive instead accepts a resumable upload in chunks and answers 308
                // until the last one.
                JsonObject file = pendingUploads.remove(param(query, "upload_id"));
                String fileId = "file" + nextId++;
                file.addProperty("id", fileId);
                metadata.put(fileId, file);
                contents.put(fileId, read(exchange));
                send(exchange, 200, file);
            } else {
                send(exchange, 404, error("not found: " + method + " " + path));
            }
        } finally {
            exchange.close();
        }
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
        try (InputStream in = gzip ? new java.util.zip.GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toByteArray();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonObject wrapper = new JsonObject();
        wrapper.add("error", error);
        return wrapper;
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
