package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (the /dz/... API host, the version host and Qiniu's upload host):
 * a JDK HTTP server on the loopback address whose state lives in memory, seeded from the JSON
 * files in stubs/server/data. Every API route answers {errcode, errmsg, data} computed from that
 * state and the request. Routes are the {@link Route} methods of {@link Accounts}, {@link Courses},
 * {@link Family} and {@link Media}.
 * <p>
 * Tests: {@code Backend.shared()} (one per JVM, sets api.domain) and {@link #reset()}, or
 * {@code Backend b = Backend.start(0); System.setProperty("api.domain", b.url()); ... b.stop();}.
 * Only the Java methods {@link #markPaid} and {@link #markVip} can make anything paid; the phone's
 * part of QR login is {@code POST /standin/login/scan} with the device's DeviceUuid.
 * Run alone: {@code java -cp <test-classes>:<gson jar> backend.Backend 8088}.
 */
public class Backend {

    /** Marks a route method; each value is "VERB /path/{param}/{rest...}". */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface Route {
        String[] value();
    }

    /** An answer other than success: errcode and errmsg, sent with HTTP 200 like the real server. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** errcode the app's BaseErrorBean.isTokenError() treats as an unknown or expired token. */
    public static final int TOKEN_ERROR = 4010;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static class Entry {
        String verb;
        Pattern pattern;
        List<String> names = new ArrayList<>();
        Object owner;
        Method method;
        int literal;
    }

    final Store store;
    private final List<Entry> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    private Backend(File dataDir) throws IOException {
        store = new Store(dataDir);
        for (Object area : new Object[]{new Accounts(store), new Courses(store), new Family(store), new Media(store)}) {
            for (Method m : area.getClass().getDeclaredMethods()) {
                Route r = m.getAnnotation(Route.class);
                for (String spec : r == null ? new String[0] : r.value()) {
                    routes.add(entry(spec, area, m));
                }
            }
        }
        // Literal paths win over parameters (".../video/my/all" before ".../video/{id}").
        Collections.sort(routes, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return b.literal - a.literal;
            }
        });
    }

    private static Entry entry(String spec, Object owner, Method m) {
        Entry e = new Entry();
        String[] parts = spec.split(" ", 2);
        e.verb = parts[0];
        StringBuffer regex = new StringBuffer();
        Matcher pm = Pattern.compile("\\{(\\w+)(\\.\\.\\.)?\\}|[^{]+").matcher(trimSlash(parts[1]));
        while (pm.find()) {
            if (pm.group(1) != null) {
                e.names.add(pm.group(1));
                regex.append(pm.group(2) != null ? "(.+)" : "([^/]+)");
            } else {
                regex.append(Pattern.quote(pm.group()));
                e.literal += pm.group().length();
            }
        }
        e.pattern = Pattern.compile(regex.toString());
        e.owner = owner;
        e.method = m;
        m.setAccessible(true);
        return e;
    }

    private static String trimSlash(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    /** Starts a stand-in on the loopback address; port 0 takes a free port. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(new File(System.getProperty("backend.data", "stubs/server/data")));
        b.listen(port);
        return b;
    }

    private void listen(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-standin");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    private static Backend shared;
    private final Map<String, Integer> hits = new HashMap<String, Integer>();

    /**
     * One stand-in for the whole test JVM, started on a free port the first time and named in the
     * api.domain property (the app reads it when its classes load, so every test must see the same
     * url). Tests that change state call {@link #reset()} first.
     */
    public static synchronized Backend shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty("api.domain", shared.url());
        }
        return shared;
    }

    /** Test only: drops every change requests made and reads the data files again. */
    public void reset() throws IOException {
        synchronized (store) {
            store.load();
        }
        synchronized (hits) {
            hits.clear();
        }
    }

    /** Test only: how many requests came for this path (without its query) since the last reset. */
    public int hits(String path) {
        synchronized (hits) {
            Integer n = hits.get(path);
            return n == null ? 0 : n;
        }
    }

    /** Test only: what the stand-in keeps of a device (register, ext, jid, jpush_reg_id) as JSON text, or null. */
    public String device(String uuid) {
        synchronized (store) {
            return store.devices.containsKey(uuid) ? store.devices.get(uuid).toString() : null;
        }
    }

    /** Base url for the api.domain property, e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Test only: the seeded parent has bought this course or package (price plan). */
    public void markPaid(String courseOrPackageId) {
        synchronized (store) {
            store.flag("paid", store.parentId(), courseOrPackageId, true);
        }
    }

    /** Test only: the seeded parent is (or is no longer) a VIP member. */
    public void markVip(boolean vip) {
        synchronized (store) {
            store.flag("vip", store.parentId(), "", vip);
        }
    }

    /** Test only: the version host offers major.minor.patch (versionCode major<<24|minor<<12|patch) at this importance. */
    public void release(int major, int minor, int patch, int importance) {
        synchronized (store) {
            JsonObject v = store.singles.getAsJsonObject("version");
            v.addProperty("versionCode", major << 24 | minor << 12 | patch);
            v.addProperty("major", major);
            v.addProperty("minor", minor);
            v.addProperty("patch", patch);
            v.addProperty("importance", importance);
        }
    }

    /** Test only: a copy of a list of the state as the routes left it (e.g. "watchLog"). */
    public JsonArray state(String list) {
        synchronized (store) {
            return store.list(list).deepCopy();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Call call = new Call(ex, store);
        try {
            String path = trimSlash(ex.getRequestURI().getRawPath());
            synchronized (hits) {
                Integer n = hits.get(path);
                hits.put(path, n == null ? 1 : n + 1);
            }
            for (Entry e : routes) {
                Matcher m = e.pattern.matcher(path);
                if (e.verb.equals(ex.getRequestMethod()) && m.matches()) {
                    for (int i = 0; i < e.names.size(); i++) {
                        call.params.put(e.names.get(i), Call.decode(m.group(i + 1)));
                    }
                    Object data;
                    synchronized (store) {
                        data = e.method.invoke(e.owner, call);
                    }
                    if (data instanceof Call.Raw) {
                        Call.Raw raw = (Call.Raw) data;
                        send(ex, raw.status, raw.type, raw.bytes);
                    } else {
                        sendJson(ex, 200, call, 0, call.msg != null ? call.msg : "ok", (JsonElement) data);
                    }
                    return;
                }
            }
            sendJson(ex, 404, call, 404, "no route " + ex.getRequestMethod() + " " + path, null);
        } catch (InvocationTargetException ite) {
            Throwable t = ite.getCause();
            if (t instanceof Fail) {
                sendJson(ex, 200, call, ((Fail) t).code, t.getMessage(), null);
            } else {
                t.printStackTrace();
                sendJson(ex, 500, call, 500, String.valueOf(t), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, call, 500, String.valueOf(e), null);
        }
    }

    private void sendJson(HttpExchange ex, int status, Call call, int code, String msg, JsonElement data) throws IOException {
        JsonObject env = new JsonObject();
        env.addProperty("errcode", code);
        env.addProperty("errmsg", msg);
        if (data != null) {
            env.add("data", strip(data));
        }
        String text = GSON.toJson(env).replace(Store.BASE, call.base());
        send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A copy without the "_" keys (links and counters the app never sees). */
    private static JsonElement strip(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) {
                    o.add(entry.getKey(), strip(entry.getValue()));
                }
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(strip(x));
            }
            return a;
        }
        return e;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Runs the stand-in until killed: {@code backend.Backend [port]} (default 8088). */
    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("backend stand-in on " + b.url() + " (run the app with -Dapi.domain=" + b.url() + ")");
        Thread.currentThread().join();
    }
}
