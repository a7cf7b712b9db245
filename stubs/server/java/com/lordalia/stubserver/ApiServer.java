// Stand-in: the app's API server (ConfigApi.API_URL + the IApi paths), in memory, on a free local port (see README)
package com.lordalia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.Executors;

/**
 * Answers the app's form-POSTs to API_URL + path with JSON in the shape of its network/response
 * classes ("code" "0" = success, "2" = unknown or expired session token).
 *
 * Each domain is an {@link Area} listed in META-INF/services/com.lordalia.stubserver.Area: it
 * registers its paths with {@link #on} / {@link #onSigned} and keeps its own state.
 */
public class ApiServer {

    /** The setting ConfigApi.API_URL is read from. */
    public static final String URL_PROPERTY = "lordalia.api.url";

    /** What an area answers for one path. */
    public interface Handler {
        JsonObject handle(Call call);
    }

    /** Adds to the sign-in reply (signin, sso) what an area knows about the user. */
    public interface SignInPart {
        void add(Store.Account user, JsonObject reply);
    }

    /** One request: its form fields, the sender's address and, on signed paths, the session's user. */
    public static class Call {
        public final String path;
        public final Map<String, String> form;
        public final InetAddress remote;
        public final String token;
        public Store.Account user;

        Call(String path, Map<String, String> form, InetAddress remote) {
            this.path = path;
            this.form = form;
            this.remote = remote;
            this.token = form.get("token");
        }

        /** The field as sent, or null when the app left it out. */
        public String get(String name) {
            return form.get(name);
        }

        public boolean has(String name) {
            String value = form.get(name);
            return value != null && !value.isEmpty();
        }
    }

    private static ApiServer shared;

    public final Store store;
    public final Outbox outbox = new Outbox();
    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<SignInPart> signInParts = new ArrayList<>();
    private final Map<Class<?>, Area> areas = new LinkedHashMap<>();
    private HttpServer http;

    private ApiServer() {
        store = new Store(Store.loadSeed());
    }

    /**
     * The shared server, started on first call: binds 127.0.0.1 on a free port and sets the
     * "lordalia.api.url" system property to it. Call it before anything loads ConfigApi.
     */
    public static synchronized ApiServer start() {
        if (shared == null) {
            ApiServer server = new ApiServer();
            for (Area area : ServiceLoader.load(Area.class, Area.class.getClassLoader())) {
                server.areas.put(area.getClass(), area);
                area.register(server);
            }
            server.listen();
            System.setProperty(URL_PROPERTY, server.url());
            shared = server;
        }
        return shared;
    }

    /** The shared server, or null when not started. */
    public static synchronized ApiServer get() {
        return shared;
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The instance of another area, e.g. for its state. */
    public <T extends Area> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** A path any caller may use (the app token of a signed-out app is enough). */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** A path that needs a session: an unknown token gets code "2"; call.user is the session's user. */
    public void onSigned(String path, Handler handler) {
        handlers.put(path, call -> {
            call.user = store.userOfSession(call.token);
            if (call.user == null) {
                return reply("2", "Your session has expired. Please sign in again.");
            }
            return handler.handle(call);
        });
    }

    public void onSignIn(SignInPart part) {
        signInParts.add(part);
    }

    /** Lets each area add its part of a sign-in reply. */
    public void addSignInParts(Store.Account user, JsonObject reply) {
        for (SignInPart part : signInParts) {
            part.add(user, reply);
        }
    }

    public static JsonObject reply(String code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        return json;
    }

    public static JsonObject ok(String msg) {
        return reply("0", msg);
    }

    private void listen() {
        // The dispatcher thread takes the daemon state of the thread that starts it: start it
        // from a daemon thread so a running server never keeps the JVM alive.
        Thread starter = new Thread(() -> {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                http.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "api-server");
                    thread.setDaemon(true);
                    return thread;
                }));
                http.createContext("/", this::exchange);
                http.start();
            } catch (IOException e) {
                throw new IllegalStateException("API server stand-in could not bind", e);
            }
        }, "api-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (http == null) {
            throw new IllegalStateException("API server stand-in did not start");
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        int status = 200;
        JsonObject json;
        try {
            Handler handler = handlers.get(path);
            if (handler == null) {
                status = 404;
                json = reply("1", "Unknown path " + path);
            } else {
                Call call = new Call(path, parseForm(exchange.getRequestBody()),
                        exchange.getRemoteAddress().getAddress());
                synchronized (this) {
                    json = handler.handle(call);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            json = reply("1", "Server error: " + e);
        }
        System.out.println("[api] " + exchange.getRequestMethod() + " /" + path + " -> "
                + (json.has("code") ? json.get("code").getAsString() : "?"));
        byte[] body = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** application/x-www-form-urlencoded, as Retrofit's @FormUrlEncoded sends it. */
    static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
