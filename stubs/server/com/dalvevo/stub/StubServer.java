package com.dalvevo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's backend (and the statistics and ad report servers): a plain HTTP server on
 * loopback with in-memory state. Each Routes class registers its paths; every request is
 * recorded so runs and tests can read what reached the server. Started in-process by the start command
 * and the tests; {@link #start()} points the SDK's server setting (system property {@value #URL_PROPERTY})
 * at it.
 */
public class StubServer {

    public static final String URL_PROPERTY = "esdk.server.url";

    /** Answers one request with a body (JSON, HTML or plain text). */
    public interface Route {
        String handle(Req req) throws Exception;
    }

    /** One request as the server saw it: query and form parameters are merged into params. */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    /** An account of the stand-in backend; the routes read and set the fields they need. */
    public static class Account {
        public String userId, loginName, password, loginType, thirdId, phone, email, sign, timestamp;
        public final Map<String, String> extra = new ConcurrentHashMap<>();
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final List<Req> requests = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Free-form state shared by the routes (verification codes, bindings, uploaded files ...). */
    public final Map<String, String> state = new ConcurrentHashMap<>();
    private HttpServer http;
    /** The last port, taken again when free, so URLs the SDK caches in statics stay valid across tests. */
    private static int lastPort;

    public StubServer() {
        CustomRoutes.register(this);
        LoginRoutes.register(this);
        BaseRoutes.register(this);
        StatsRoutes.register(this);
        AccountRoutes.register(this);
        PlatformRoutes.register(this);
        PayRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path.startsWith("/") ? path : "/" + path, route);
    }

    public StubServer start() throws IOException {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", lastPort), 0);
        } catch (java.net.BindException e) {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
        lastPort = http.getAddress().getPort();
        http.createContext("/", this::dispatch);
        http.start();
        System.setProperty(URL_PROPERTY, baseUrl());
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** Base URL ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Requests seen on a path, oldest first. */
    public List<Req> seen(String path) {
        List<Req> out = new ArrayList<>();
        synchronized (requests) {
            for (Req r : requests) {
                if (r.path.equals(path.startsWith("/") ? path : "/" + path)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        parse(ex.getRequestURI().getRawQuery(), req.params);
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        req.body = readAll(ex.getRequestBody());
        String type = req.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(req.body, StandardCharsets.UTF_8), req.params);
        }
        requests.add(req);
        Route route = routes.get(req.path);
        int status = 200;
        String body;
        try {
            body = route == null ? null : route.handle(req);
            if (body == null) {
                status = 404;
                body = "not found";
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        String trimmed = body.trim();
        ex.getResponseHeaders().set("Content-Type", trimmed.startsWith("<") ? "text/html; charset=utf-8"
                : trimmed.startsWith("{") || trimmed.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        if (body.startsWith("hex:")) {
            // A binary answer (an uploaded picture) given as "hex:" and its bytes in hex.
            out = java.util.HexFormat.of().parseHex(body.substring(4));
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
