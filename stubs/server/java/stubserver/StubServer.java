package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Local stand-in for the app's servers (OpenID token endpoint, REST API), for tests and the run
 * command. Plain JDK HttpServer on a free loopback port. Its data (clients, members with their
 * credentials, role, profile and lists, server settings) comes from stubs/server/data.json; what
 * the app posts is kept in memory. Tokens are JWT-shaped (HMAC-SHA256) and checked on each call.
 */
public class StubServer {

    private final HttpServer server;
    private final JsonObject data;
    private final byte[] secret = new byte[32];
    /** access token -> subject (username or client id) */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Long> accessExpiry = new ConcurrentHashMap<>();
    /** refresh token -> username */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** what the app posted, per path */
    public final Map<String, List<JsonElement>> posted = new ConcurrentHashMap<>();
    /** every request the app made, as "METHOD path" */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** seconds an access token lives; tests may shorten it */
    public volatile long tokenLifetimeSeconds = 3600;
    /** requests being answered, and when the last one was answered (ms): the host waits for them */
    public final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    public volatile long lastAnswered;
    /** when the app last drew a frame (System.nanoTime), set by the host; an answer waits for the next one */
    public volatile long frame;

    public StubServer(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        new SecureRandom().nextBytes(secret);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            busy.incrementAndGet();
            try {
                // as over a real network, the answer comes after the app's next frame (1 s at most)
                long arrived = System.nanoTime();
                for (int i = 0; i < 100 && frame < arrived; i++) {
                    sleep(10);
                }
                handle(exchange);
            } finally {
                lastAnswered = System.currentTimeMillis();
                busy.decrementAndGet();
            }
        });
    }

    public static StubServer start(File dataFile) throws IOException {
        StubServer stub = new StubServer(dataFile);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Text of the data with each ${STUB_SERVER} replaced by this server's address. */
    String local(String text) {
        return text.replace("${STUB_SERVER}", baseUrl());
    }

    /** Ends the lifetime of the access tokens issued to a member so far, as time passing would. */
    public void expireTokens(String username) {
        accessTokens.forEach((token, subject) -> {
            if (subject.equals(username)) {
                accessExpiry.put(token, 0L);
            }
        });
    }

    /** Server data, e.g. to change a setting in a test. */
    public JsonObject data() {
        return data;
    }

    /**
     * Writes the environment settings that the native-lib stand-in returns: the template with
     * every ${STUB_SERVER} replaced by this server's address; points the system property
     * membersapp.settings at the written file.
     */
    public File writeSettings(File template, File out) throws IOException {
        String text = new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8);
        Files.write(out.toPath(), local(text).getBytes(StandardCharsets.UTF_8));
        System.setProperty("membersapp.settings", out.getAbsolutePath());
        return out;
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            String method = exchange.getRequestMethod();
            byte[] body = exchange.getRequestBody().readAllBytes();
            requests.add(method + " " + path);
            if (path.endsWith("/connect/token") || path.endsWith("/oauth/token")) {
                token(exchange, form(new String(body, StandardCharsets.UTF_8)));
                return;
            }
            Route route = route(method, path);
            if (route == null) {
                send(exchange, 404, error("not_found", method + " " + path));
                return;
            }
            if (route.picture != null) {
                send(exchange, 200, route.picture.png(this), "image/png");
                return;
            }
            if (route.page != null) {
                String query = exchange.getRequestURI().getRawQuery();
                send(exchange, 200, route.page.html(this, form(new String(body, StandardCharsets.UTF_8) + "&" + (query == null ? "" : query)), path), "text/html");
                return;
            }
            String subject = subject(exchange);
            if (subject == null && !route.anonymous) {
                send(exchange, 401, error("invalid_token", "The access token is missing, unknown or expired"));
                return;
            }
            JsonObject member = member(subject);
            String text = new String(body, StandardCharsets.UTF_8);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            JsonElement json = text.isEmpty() ? null : type.startsWith("multipart/") || type.startsWith("application/x-www-form-urlencoded")
                    ? SosRoutes.fields(type, body) : JsonParser.parseString(text);
            if (json != null) {
                posted.computeIfAbsent(route.name, k -> new ArrayList<>()).add(json);
            }
            JsonElement answer = route.answer(this, member, json, path);
            if (answer == null) {
                send(exchange, member == null ? 403 : 404, error("not_found", route.name));
            } else {
                send(exchange, 200, answer.toString());
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error("bad_request", String.valueOf(e.getMessage())));
        }
    }

    interface Answer {
        JsonElement answer(StubServer server, JsonObject member, JsonElement body, String path);
    }

    /** A web page that the app's WebView loads; form fields come from the query or a posted form. */
    interface Page {
        String html(StubServer server, Map<String, String> form, String path);
    }

    /** A picture that the app loads by its address, a PNG from the data. */
    interface Picture {
        byte[] png(StubServer server);
    }

    static final class Route {
        final String method;
        final String name;
        final Answer answer;
        final boolean anonymous;
        Page page;
        Picture picture;
        /** the path's end; {name} stands for one path segment */
        final java.util.regex.Pattern pattern;

        Route(String method, String name, Answer answer, boolean anonymous) {
            this.method = method;
            this.name = name;
            this.pattern = java.util.regex.Pattern.compile(".*" + name.replaceAll("\\{[^}]*\\}", "[^/]+"),
                    java.util.regex.Pattern.CASE_INSENSITIVE);
            this.answer = answer;
            this.anonymous = anonymous;
        }

        JsonElement answer(StubServer server, JsonObject member, JsonElement body, String path) {
            return answer.answer(server, member, body, path);
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>();

    /** A route that needs a valid bearer token (client or member). */
    static void route(String method, String pathEnd, Answer answer) {
        ROUTES.add(new Route(method, pathEnd, answer, false));
    }

    /** A route open without a token (the account-recovery requests). */
    static void anonymous(String method, String pathEnd, Answer answer) {
        ROUTES.add(new Route(method, pathEnd, answer, true));
    }

    /** A web page open without a token, answered as text/html. */
    static void page(String method, String pathEnd, Page page) {
        Route route = new Route(method, pathEnd, null, true);
        route.page = page;
        ROUTES.add(route);
    }

    /** A picture open without a token, answered as image/png. */
    static void picture(String pathEnd, Picture picture) {
        Route route = new Route("GET", pathEnd, null, true);
        route.picture = picture;
        ROUTES.add(route);
    }

    private Route route(String method, String path) {
        for (Route route : ROUTES) {
            if (route.method.equals(method) && route.pattern.matcher(path).matches()) {
                return route;
            }
        }
        return null;
    }

    static {
        Routes.register();
    }

    // ---------------------------------------------------------------- OpenID token endpoint

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String clientId = form.get("client_id");
        String clientSecret = form.get("client_secret");
        String basic = exchange.getRequestHeaders().getFirst("Authorization");
        if (clientId == null && basic != null && basic.startsWith("Basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            clientId = pair[0];
            clientSecret = pair.length > 1 ? pair[1] : null;
        }
        String grant = String.valueOf(form.get("grant_type"));
        switch (grant) {
            case "client_credentials":
                if (!validClient(clientId, clientSecret)) {
                    send(exchange, 400, error("invalid_client", "Unknown client or wrong secret"));
                    return;
                }
                send(exchange, 200, issue(clientId, null, false).toString());
                return;
            case "password": {
                JsonObject member = member(form.get("username"));
                if (member == null || !member.get("password").getAsString().equals(form.get("password"))) {
                    send(exchange, 400, loginError(data.get("messages").getAsJsonObject().get("wrongCredentials").getAsString()));
                    return;
                }
                if (member.has("blocked") && member.get("blocked").getAsBoolean()) {
                    send(exchange, 400, loginError(data.get("messages").getAsJsonObject().get("blocked").getAsString()));
                    return;
                }
                send(exchange, 200, issue(member.get("username").getAsString(), member, true).toString());
                return;
            }
            case "refresh_token": {
                String username = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
                if (username == null) {
                    send(exchange, 400, error("invalid_grant", "Unknown refresh token"));
                    return;
                }
                send(exchange, 200, issue(username, member(username), true).toString());
                return;
            }
            default:
                send(exchange, 400, error("unsupported_grant_type", grant));
        }
    }

    private boolean validClient(String clientId, String clientSecret) {
        for (JsonElement client : data.getAsJsonArray("clients")) {
            JsonObject c = client.getAsJsonObject();
            if (c.get("client_id").getAsString().equals(clientId) && c.get("client_secret").getAsString().equals(clientSecret)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject issue(String subject, JsonObject member, boolean user) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", subject);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + tokenLifetimeSeconds);
        if (member != null) {
            JsonArray roles = new JsonArray();
            roles.add(member.get("role"));
            // the claim holds the JSON text of the role list, as the app parses it
            claims.addProperty("role", roles.toString());
            claims.addProperty("name", member.getAsJsonObject("profile").get("displayName").getAsString());
        }
        String access = jwt(claims);
        accessTokens.put(access, subject);
        accessExpiry.put(access, now + tokenLifetimeSeconds);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", access);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", String.valueOf(tokenLifetimeSeconds));
        if (user) {
            String refresh = randomToken();
            refreshTokens.put(refresh, subject);
            answer.addProperty("refresh_token", refresh);
            JsonObject idClaims = new JsonObject();
            idClaims.addProperty("sub", subject);
            idClaims.addProperty("iat", now);
            answer.addProperty("id_token", jwt(idClaims));
        }
        return answer;
    }

    /** Subject of the bearer token of the request, or null when missing, unknown or expired. */
    private String subject(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        String token = header.substring(7).trim();
        Long expiry = accessExpiry.get(token);
        if (expiry == null || expiry < System.currentTimeMillis() / 1000) {
            return null;
        }
        return accessTokens.get(token);
    }

    JsonObject member(String username) {
        if (username == null) {
            return null;
        }
        for (JsonElement m : data.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("username").getAsString().equalsIgnoreCase(username)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    List<JsonObject> members() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement m : data.getAsJsonArray("members")) {
            list.add(m.getAsJsonObject());
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    private String jwt(JsonObject claims) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String head = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            byte[] signature = mac.doFinal((head + "." + body).getBytes(StandardCharsets.UTF_8));
            return head + "." + body + "." + encoder.encodeToString(signature);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomToken() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String error(String code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        error.addProperty("error_description", description);
        return error.toString();
    }

    /** A sign-in refusal: error_description holds the JSON text of {responseDescription}. */
    private static String loginError(String description) {
        JsonObject inner = new JsonObject();
        inner.addProperty("isValid", false);
        inner.addProperty("responseDescription", description);
        return error("invalid_grant", inner.toString());
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body, "application/json");
    }

    private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8), type + "; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        System.out.println("stub-server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
