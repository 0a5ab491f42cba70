/*
 * Stand-in for the database behind the app's backend: named tables of JSON rows, seeded from one data file
 * (stubs/server/data/seed.json) and changed in memory by the endpoints. Nothing is written back to disk.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** Top-level objects of the seed that are not tables (app version, distribution settings...). */
    final JsonObject settings = new JsonObject();

    static Store fromResource(String name) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new IllegalStateException("seed data not on the class path: " + name);
        JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Store s = new Store();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = s.table(e.getKey());
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
            } else s.settings.add(e.getKey(), e.getValue());
        }
        return s;
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose fields equal the given values, compared as text (pairs: field, value). */
    List<JsonObject> where(String table, Object... fieldValues) {
        return filter(table, r -> {
            for (int i = 0; i < fieldValues.length; i += 2)
                if (!eq(r.get((String) fieldValues[i]), fieldValues[i + 1])) return false;
            return true;
        });
    }

    List<JsonObject> filter(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) if (p.test(r)) out.add(r);
        return out;
    }

    JsonObject first(String table, Object... fieldValues) {
        List<JsonObject> l = where(table, fieldValues);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject get(String table, Object id) {
        return id == null ? null : first(table, "id", id);
    }

    /** Adds a row, giving it the next free numeric id when it has none. */
    JsonObject add(String table, JsonObject row) {
        if (!row.has("id")) {
            long max = 0;
            for (JsonObject r : table(table)) max = Math.max(max, num(r.get("id")));
            row.addProperty("id", max + 1);
        }
        table(table).add(row);
        return row;
    }

    boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    static boolean eq(JsonElement e, Object v) {
        if (v == null) return e == null || e.isJsonNull();
        return e != null && e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(v));
    }

    static long num(JsonElement e) {
        try {
            return e == null || !e.isJsonPrimitive() ? 0 : (long) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }
}
