package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in (test code, not the real server): the in-memory tables, seeded at
 * start from the JSON files under /serverdata/ on the class path. Each table file holds a JSON
 * array of rows; config.json holds one object of single settings. The text "{root}" in a file is
 * replaced with the running server's root URL (for media URLs the app plays as absolute URLs).
 */
final class Store {

    private static final String[] TABLES = {"news", "ads", "channels", "users", "media", "lives",
            "teletexts", "videos", "cities", "reminds"};

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    final JSONObject config;

    Store(String root) {
        for (String name : TABLES) {
            String text = read(name, root);
            List<JSONObject> rows = new ArrayList<>();
            if (text != null) {
                JSONArray array = JSON.parseArray(text);
                for (int i = 0; i < array.size(); i++) {
                    rows.add(array.getJSONObject(i));
                }
            }
            tables.put(name, rows);
        }
        String text = read("config", root);
        config = text == null ? new JSONObject() : JSON.parseObject(text);
    }

    private static String read(String name, String root) {
        try (InputStream in = Store.class.getResourceAsStream("/serverdata/" + name + ".json")) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{root}", root);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read server data " + name, e);
        }
    }

    /** The rows of a table; a table without a data file starts empty. */
    List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    List<JSONObject> where(String name, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(name)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    JSONObject first(String name, Predicate<JSONObject> test) {
        for (JSONObject row : table(name)) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    /** The row whose "id" equals the given text, or null (also for a blank or non-numeric id). */
    JSONObject byId(String name, String id) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        return first(name, row -> id.trim().equals(row.getString("id")));
    }

    /** Adds a row with the next free numeric id and returns it. */
    JSONObject insert(String name, JSONObject row) {
        int max = 0;
        for (JSONObject r : table(name)) {
            Integer id = r.getInteger("id");
            if (id != null && id > max) {
                max = id;
            }
        }
        row.put("id", max + 1);
        table(name).add(row);
        return row;
    }
}
