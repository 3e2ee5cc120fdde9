package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request as the routes see it: path parameters, query (the app sends some values unencoded,
 * so each pair is decoded on its own), the app's headers (Authorization: Token t, StudentId,
 * DeviceUuid), the body, and who is calling.
 */
class Call {

    /** A non-JSON answer (files, pages, Qiniu's reply). */
    static class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        Raw(String type, byte[] bytes) {
            this(200, type, bytes);
        }
    }

    final HttpExchange ex;
    final Store store;
    final Map<String, String> params = new HashMap<>();
    final Map<String, String> query = new HashMap<>();
    /** errmsg of a successful answer when a route sets one (default "ok"). */
    String msg;
    private byte[] body;

    Call(HttpExchange ex, Store store) {
        this.ex = ex;
        this.store = store;
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    String param(String name) {
        return params.get(name);
    }

    String query(String name, String fallback) {
        String v = query.get(name);
        return v == null || v.isEmpty() || "null".equals(v) ? fallback : v;
    }

    int queryInt(String name, int fallback) {
        try {
            return Integer.parseInt(query(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    String device() {
        return header("DeviceUuid");
    }

    /** http://host:port as the app reached us. */
    String base() {
        String host = header("Host");
        return "http://" + (host != null ? host : ex.getLocalAddress().getAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort());
    }

    byte[] body() throws IOException {
        if (body == null) {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
        }
        return body;
    }

    /** The body as a JSON object; empty when the app sent "" or no body. */
    JsonObject json() throws IOException {
        String text = new String(body(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = new JsonParser().parse(text);
        if (!e.isJsonObject()) {
            throw new Backend.Fail(400, "body is not a JSON object");
        }
        return e.getAsJsonObject();
    }

    /** The login session of the Authorization token; a missing or unknown token is a token error. */
    JsonObject session() {
        JsonObject s = sessionOrNull();
        if (s == null) {
            throw new Backend.Fail(Backend.TOKEN_ERROR, "请先登录");
        }
        return s;
    }

    JsonObject sessionOrNull() {
        String auth = header("Authorization");
        return auth == null ? null : store.sessions.get(token());
    }

    String token() {
        return header("Authorization").replaceFirst("^Token\\s+", "").trim();
    }

    JsonObject parent() {
        return store.find("parents", Store.s(session(), "parentId"));
    }

    /** The baby the call is for: the StudentId header when it is one of the parent's, else the session's. */
    JsonObject student() {
        JsonObject parent = parent();
        String id = header("StudentId");
        if (id == null || !Store.has(parent, "_students", id)) {
            id = Store.s(session(), "studentId");
        }
        return store.find("students", id);
    }

    String studentId() {
        return Store.s(student(), "id");
    }
}
