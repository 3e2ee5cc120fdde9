package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's state: every top-level array of the data files is a list of JSON records (keys as
 * the app reads them; keys starting with "_" are links and counters the app never sees), every
 * top-level object a single record. Relations that requests switch on and off (favourite, like,
 * vote, paid, VIP, read) are flags; sessions, devices, pending QR scans and uploaded files are kept
 * beside them.
 */
class Store {

    /** Written in data and answers where the stand-in's own url goes; replaced when sent. */
    static final String BASE = "{base}";

    final Map<String, JsonArray> lists = new HashMap<>();
    final JsonObject singles = new JsonObject();
    final Map<String, JsonObject> devices = new HashMap<>();
    /** Login token -> {parentId, studentId, deviceUuid}. */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** DeviceUuid -> login token of the phone's scan of that device's login QR, until the device's poll takes it. */
    final Map<String, String> scans = new HashMap<>();
    /** Uploaded (and Qiniu) files by key. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> flags = new HashSet<>();
    private final File dir;
    private int seq;

    Store(File dir) throws IOException {
        this.dir = dir;
        load();
    }

    /** Back to the seeded state: everything requests changed is dropped and the files are read again. */
    void load() throws IOException {
        for (Map<?, ?> m : Arrays.<Map<?, ?>>asList(lists, devices, sessions, scans, files)) {
            m.clear();
        }
        for (String k : new ArrayList<>(singles.keySet())) {
            singles.remove(k);
        }
        flags.clear();
        File[] data = dir.listFiles();
        if (data == null) {
            throw new IOException("no data folder " + dir.getAbsolutePath() + " (set -Dbackend.data)");
        }
        Arrays.sort(data);
        for (File f : data) {
            if (!f.getName().endsWith(".json")) {
                continue;
            }
            Reader in = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8);
            JsonObject root = new JsonParser().parse(in).getAsJsonObject();
            in.close();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    lists.put(e.getKey(), e.getValue().getAsJsonArray());
                } else {
                    singles.add(e.getKey(), e.getValue());
                }
            }
        }
    }

    JsonArray list(String name) {
        JsonArray a = lists.get(name);
        if (a == null) {
            a = new JsonArray();
            lists.put(name, a);
        }
        return a;
    }

    /** Records of a list whose key equals value (value null: all of them). */
    List<JsonObject> where(String list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (value == null || value.equals(s(e.getAsJsonObject(), key))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject find(String list, String key, String value) {
        List<JsonObject> found = where(list, key, value);
        if (value == null || found.isEmpty()) {
            throw new Backend.Fail(404, "not found: " + list + " " + value);
        }
        return found.get(0);
    }

    JsonObject find(String list, String id) {
        return find(list, "id", id);
    }

    void remove(String list, JsonObject record) {
        list(list).remove(record);
    }

    String newId(String prefix) {
        return prefix + "-n" + (++seq);
    }

    boolean flag(String kind, String owner, String id) {
        return flags.contains(kind + "|" + owner + "|" + id);
    }

    void flag(String kind, String owner, String id, boolean on) {
        if (on) {
            flags.add(kind + "|" + owner + "|" + id);
        } else {
            flags.remove(kind + "|" + owner + "|" + id);
        }
    }

    /** The seeded parent that tests' paid and VIP marks apply to. */
    String parentId() {
        return s(list("parents").get(0).getAsJsonObject(), "id");
    }

    /** One page of items: {pageData, pageNo, pageSize, totalPage, totalCount}. */
    static JsonObject page(List<JsonObject> items, int pageNo, int pageSize) {
        JsonObject p = new JsonObject();
        JsonArray data = new JsonArray();
        int size = Math.max(pageSize, 1);
        for (int i = (Math.max(pageNo, 1) - 1) * size; i < items.size() && i < Math.max(pageNo, 1) * size; i++) {
            data.add(items.get(i));
        }
        p.add("pageData", data);
        p.addProperty("pageNo", pageNo);
        p.addProperty("pageSize", size);
        p.addProperty("totalPage", (items.size() + size - 1) / size);
        p.addProperty("totalCount", items.size());
        return p;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || "".equals(e.getAsString()) ? 0 : e.getAsInt();
    }

    static boolean has(JsonObject o, String arrayKey, String value) {
        JsonElement a = o.get(arrayKey);
        if (a != null && a.isJsonArray()) {
            for (JsonElement e : a.getAsJsonArray()) {
                if (e.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** "yyyy-MM-dd HH:mm:ss", the date form the app compares as text. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
