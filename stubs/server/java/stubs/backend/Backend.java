package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend servers, on loopback: the app's API (under /api/test/), the
 * content API (under /api/), the jobs API, the route service, the place-name search and the
 * images and media they serve. It does the real work on an in-memory store seeded from
 * stubs/server/seed.json. Start it with `bash stubs/run-backend.sh`, or from a test with
 * Backend.start(0); the app reaches it through -Dapp.server=http://127.0.0.1:PORT.
 */
public class Backend {

    public interface Route {
        Object handle(Req req) throws ApiError;
    }

    /** An error answer: the status and the JSON {"message": ...} body the app shows. */
    public static class ApiError extends Exception {
        final int status;

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Entry {
        final String method;
        final String[] parts;
        final Route route;

        Entry(String method, String pattern, Route route) {
            this.method = method;
            this.parts = pattern.split("/");
            this.route = route;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public Store store;
    private final List<Entry> routes = new ArrayList<>();
    private HttpServer server;

    public Backend(Store store) {
        this.store = store;
        Routes.register(this);
    }

    public void get(String pattern, Route route) {
        routes.add(new Entry("GET", pattern, route));
    }

    public void post(String pattern, Route route) {
        routes.add(new Entry("POST", pattern, route));
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one) and sets app.server to it. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(Store.seeded());
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.setExecutor(Executors.newFixedThreadPool(4));
        backend.server.start();
        System.setProperty("app.server", backend.url());
        return backend;
    }

    /** Puts the store back to its seeded state. */
    public void reset() throws IOException {
        synchronized (this) {
            store = Store.seeded();
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        int status = 200;
        byte[] answer;
        String type = "application/json";
        try {
            byte[] file = store.files.get(path);
            if (file != null && exchange.getRequestMethod().equals("GET")) {
                answer = file;
                type = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".mp4") ? "video/mp4" : "image/png";
            } else {
                Object result = dispatch(exchange, path);
                answer = (result instanceof JsonElement ? result.toString() : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            answer = error.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = ("{\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Object dispatch(HttpExchange exchange, String path) throws ApiError, IOException {
        String[] parts = path.split("/");
        for (Entry entry : routes) {
            if (!entry.method.equals(exchange.getRequestMethod()) || entry.parts.length != parts.length) continue;
            Store store = this.store;
            Req req = new Req(exchange, store);
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (entry.parts[i].startsWith("{")) {
                    req.params.put(entry.parts[i].substring(1, entry.parts[i].length() - 1), parts[i]);
                } else {
                    match = entry.parts[i].equals(parts[i]);
                }
            }
            if (match) {
                synchronized (store) {
                    return entry.route.handle(req.read());
                }
            }
        }
        throw new ApiError(404, "No such path: " + path);
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in on " + backend.url());
    }
}
