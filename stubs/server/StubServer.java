/*
 * Stand-in for the SDK's backend (sign-in, config, user centre, cloud and the pay gateway), which is
 * not part of this project. A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that
 * answers the endpoints the plugin calls, from in-memory data that the requests change. The routes
 * are registered by CoreRoutes, LoginRoutes, UserCenterRoutes, CloudRoutes and PayRoutes.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    /** The one setting of a local run: the plugin's hosts all point at this base URL. */
    public static final String BASE_PROPERTY = "stv.apiBase";
    private static final String RUNNING_PROPERTY = "stv.stub.running";

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** A handler for one path. It returns a Reply, or any other object, which is sent as JSON. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** One request: the path, the form and query parameters merged, the headers. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        Req(String method, String path, Map<String, String> params, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A raw answer: status, content type and bytes. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply json(Object body) {
            String text = body instanceof String ? (String) body : GSON.toJson(body);
            return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(byte[] data) {
            return new Reply(200, "application/octet-stream", data);
        }

        public static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }
    }

    /** The usual envelope of the newer endpoints: {code: 200, status: 1, message, data}. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("status", 1);
        m.put("message", "success");
        m.put("data", data);
        return m;
    }

    /** A refusal in the envelope: code, status 0, the message (also as data.message). */
    public static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("status", 0);
        m.put("message", message);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("message", message);
        m.put("data", data);
        return m;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    /** Paths that answer HTTP 503 for now: a server failure a test sets with {@link #down}. */
    private static final java.util.Set<String> DOWN = ConcurrentHashMap.newKeySet();

    /** For tests: the endpoint of this URL fails with HTTP 503 (down) or answers again. */
    public static void down(String url, boolean down) {
        String path = URI.create(url).getRawPath().substring(1);
        if (down) {
            DOWN.add(path);
        } else {
            DOWN.remove(path);
        }
    }
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer server;

    /** Registers the handler of an exact path (without the leading "/"), as the constants give it. */
    public static void route(String path, Route route) {
        ROUTES.put(path.startsWith("/") ? path.substring(1) : path, route);
    }

    /**
     * The same handler for the path of a full URL built from the plugin's constants (registration
     * runs after the setting points the hosts here, so the constants can be read).
     */
    public static void routeUrl(String url, Route route) {
        route(URI.create(url).getRawPath(), route);
    }

    /**
     * Starts the server once per JVM and returns its base URL. With the setting already holding a
     * URL its port is used; otherwise a free port is taken and the setting is set to it. Each
     * Robolectric sandbox has its own copy of these classes (routes, Store): a copy that finds the
     * server run by another copy stops it and serves the port itself, so tests reach their own data.
     */
    public static synchronized String start() {
        Object running = System.getProperties().get(RUNNING_PROPERTY);
        if (server != null && running == server) {
            return System.getProperty(BASE_PROPERTY);
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        try {
            int port = 0;
            String base = System.getProperty(BASE_PROPERTY);
            if (base != null && base.startsWith("http")) {
                port = URI.create(base).getPort();
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Math.max(port, 0)), 0);
            server.createContext("/", StubServer::dispatch);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty(BASE_PROPERTY, url);
            System.getProperties().put(RUNNING_PROPERTY, server);
            if (ROUTES.isEmpty()) {
                registerAll();
            }
            return url;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    private static void registerAll() {
        CoreRoutes.register();
        LoginRoutes.register();
        UserCenterRoutes.register();
        CloudRoutes.register();
        PayRoutes.register();
    }

    /** The paths requested so far, oldest first ("METHOD path?params"). */
    public static List<String> requests() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            String path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                if (type != null && type.contains("json") || text.startsWith("{")) {
                    params.put("body", text);
                } else {
                    parseForm(text, params);
                }
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            LOG.add(ex.getRequestMethod() + " " + path + " " + params);
            Route route = ROUTES.get(path);
            Reply reply;
            if (DOWN.contains(path)) {
                reply = Reply.status(503);
            } else if (route == null) {
                reply = new Reply(404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                Object result = route.handle(new Req(ex.getRequestMethod(), path, params, headers));
                reply = result instanceof Reply ? (Reply) result : Reply.json(result);
            }
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (Exception e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(msg);
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
