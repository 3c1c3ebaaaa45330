/*
 * Stand-in for the app's backend: a small HTTP server on the loopback interface (the JDK's
 * com.sun.net.httpserver, no framework). It serves the endpoints that the app's API classes call,
 * with the request and response shapes those classes build and parse, on the in-memory Store
 * seeded from the seed-*.json files beside it. Each part of the app registers its own endpoints
 * in stubserver.parts.<Part>Endpoints (a static register(StubServer) method).
 * The app reaches it through the base-URL setting of analytics.ApiEndpoints (see README).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
    /** The parts whose endpoint classes are registered when present. */
    private static final String[] PARTS = {
        "Network", "Shell", "Search", "Apply", "Account", "Profile", "Company", "Premium", "Consent"
    };

    /** One request as the handlers see it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        public final List<String> pathParams;
        public final String token;
        public final Store store;
        final HttpExchange exchange;

        Call(HttpExchange ex, String path, List<String> pathParams, Store store) throws IOException {
            this.exchange = ex;
            this.method = ex.getRequestMethod();
            this.path = path;
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            this.body = readAll(ex.getRequestBody());
            this.pathParams = pathParams;
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            this.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            this.store = store;
        }

        /** The body as JSON (an empty object when there is none or it is a form). */
        public JSONObject json() throws JSONException {
            String b = body.trim();
            if (b.startsWith("{")) {
                return new JSONObject(b);
            }
            JSONObject o = new JSONObject();
            for (Map.Entry<String, String> e : parseForm(b).entrySet()) {
                o.put(e.getKey(), e.getValue());
            }
            return o;
        }

        /** A value from the query string or the body. */
        public String param(String name) throws JSONException {
            String v = query.get(name);
            if (v != null) {
                return v;
            }
            Object o = json().opt(name);
            return o == null || o == JSONObject.NULL ? null : String.valueOf(o);
        }

        /** The logged-in user of the bearer token, or null. */
        public JSONObject user() throws JSONException {
            return store.userOfToken(token);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** An endpoint: returns the answer, a {@link Reply}. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** A status code with a JSON (or plain) body. */
    public static final class Reply {
        public final int status;
        public final byte[] body;
        public final String contentType;

        public Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, String.valueOf(value).getBytes(StandardCharsets.UTF_8),
                "application/json;charset=UTF-8");
        }

        public static Reply ok(Object value) {
            return json(200, value);
        }

        /** An error with the message shape the app's parsers read. */
        public static Reply error(int status, String message) {
            try {
                return json(status, new JSONObject().put("error", message).put("message", message)
                    .put("status", status));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store = new Store();
    private HttpServer server;

    public StubServer() {
        for (String part : PARTS) {
            try {
                Class.forName("stubserver.parts." + part + "Endpoints")
                    .getMethod("register", StubServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that part serves no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part, e);
            }
        }
    }

    public Store store() {
        return store;
    }

    /**
     * Adds an endpoint. The path is matched against the request path after the base path; `{}`
     * stands for one path segment, handed to the handler in {@link Call#pathParams}; a trailing
     * `*` takes the rest. Method "*" takes any method.
     */
    public StubServer route(String method, String path, Handler handler) {
        String rx = Pattern.quote(path).replace("{}", "\\E([^/]+)\\Q").replace("*", "\\E(.*)\\Q");
        routes.add(new Route(method, Pattern.compile(rx + "/?"), handler));
        return this;
    }

    /** Starts on a free loopback port; returns the base URL the app is pointed at. */
    public String start() throws IOException {
        return start(0);
    }

    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/"); // as web servers merge slashes
            reply = Reply.error(404, "Not found: " + path);
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (m.matches() && (r.method.equals("*") || r.method.equals(ex.getRequestMethod()))) {
                    List<String> params = new ArrayList<>();
                    for (int i = 1; i <= m.groupCount(); i++) {
                        params.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
                    }
                    synchronized (store) {
                        reply = r.handler.handle(new Call(ex, path, params, store));
                    }
                    break;
                }
            }
        } catch (Exception e) {
            reply = Reply.error(400, String.valueOf(e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty() || raw.trim().startsWith("{") || raw.trim().startsWith("[")) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // a repeated key (ids[]=1&ids[]=2) keeps every value, joined with commas
            out.merge(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8),
                (a, b) -> a + "," + b);
        }
        return out;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }

    /** Runs the server alone: `StubServer [port]`. */
    public static void main(String[] args) throws IOException {
        String url = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + url);
    }
}
