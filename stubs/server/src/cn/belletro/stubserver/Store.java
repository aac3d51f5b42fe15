// Stand-in API server data: the in-memory tables, seeded from /seed.json.
package cn.belletro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Predicate;

/**
 * Tables are JSON arrays of rows kept as in the seed (keys named like the app's beans); handlers change
 * them in place. In the seed, "createAgo"/"updateAgo" (minutes before start) become createTime/updateTime.
 */
public final class Store {
    final JsonObject root;
    /** Issued tokens -> user id. */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** SMS codes sent through the getVerifyCode endpoint: phone -> code. */
    public final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();

    private Store(JsonObject root) {
        this.root = root;
        times(root, System.currentTimeMillis());
        for (Map.Entry<String, JsonElement> e : root.remove("tokens").getAsJsonObject().entrySet())
            tokens.put(e.getKey(), e.getValue().getAsInt());
        for (Map.Entry<String, JsonElement> e : root.remove("files").getAsJsonObject().entrySet())
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
    }

    static Store load() {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IllegalStateException("seed.json is not on the class path");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void times(JsonElement e, long now) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) times(c, now);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (String key : new String[]{"createAgo", "updateAgo"}) {
            if (o.has(key)) o.addProperty(key.replace("Ago", "Time"), now - o.remove(key).getAsLong() * 60_000L);
        }
        for (Map.Entry<String, JsonElement> c : o.entrySet()) times(c.getValue(), now);
    }

    /** A table (array) or a settings object of the seed. */
    public JsonArray table(String name) { return root.getAsJsonArray(name); }

    public JsonObject object(String name) { return root.getAsJsonObject(name); }

    public List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    /** The row whose key (compared as text) equals value, or null. */
    public JsonObject find(String table, String key, Object value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    public void remove(String table, JsonObject row) {
        JsonArray t = table(table);
        for (int i = 0; i < t.size(); i++) if (t.get(i) == row) { t.remove(i); return; }
    }

    /** One more than the largest numeric id of the table. */
    public int nextId(String table) {
        int max = 0;
        for (JsonElement e : table(table)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /** A page (pageNum from 1) in the app's list shape: pageNum, pageSize, total, isLastPage, list. */
    public static JsonObject page(List<JsonObject> rows, int pageNum) {
        int size = Routes.PAGE_SIZE, from = Math.max(0, (pageNum - 1) * size), to = Math.min(rows.size(), from + size);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) list.add(rows.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", size);
        page.addProperty("total", rows.size());
        page.addProperty("isLastPage", to >= rows.size());
        page.add("list", list);
        return page;
    }
}
