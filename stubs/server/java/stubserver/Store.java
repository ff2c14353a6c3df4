package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in (test code, not the real server): the in-memory tables, seeded at
 * start from the JSON files under /serverdata/ on the class path. Each table file holds a JSON
 * array of rows; a config file holds one object of single settings. The text "{root}" in a file is
 * replaced with the running server's root URL (for media URLs the app plays as absolute URLs).
 */
final class Store {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    final JSONObject config = new JSONObject();
    /** The running server's root URL, "http://127.0.0.1:PORT". */
    final String root;
    /** The uploaded files, by the /upload/ path that serves them. */
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Seeds the tables from every file under /serverdata/, in name order: "T.json" or "T-AREA.json"
     * adds its rows to table T (each area keeps its seed rows in a file of its own); the config files
     * ("config.json", "config-AREA.json") add their keys to the settings.
     */
    Store(String root) {
        this.root = root;
        for (String file : dataFiles()) {
            String table = file.substring(0, file.length() - 5).split("-")[0];
            Object data = JSON.parse(read(file, root));
            if (data instanceof JSONObject) {
                config.putAll((JSONObject) data);
            } else {
                JSONArray array = (JSONArray) data;
                for (int i = 0; i < array.size(); i++) {
                    table(table).add(array.getJSONObject(i));
                }
            }
        }
    }

    private static List<String> dataFiles() {
        try {
            File dir = new File(Store.class.getResource("/serverdata/").toURI());
            List<String> names = new ArrayList<>();
            for (String name : dir.list()) {
                if (name.endsWith(".json")) {
                    names.add(name);
                }
            }
            Collections.sort(names);
            return names;
        } catch (URISyntaxException | NullPointerException e) {
            throw new IllegalStateException("cannot list the server data", e);
        }
    }

    private static String read(String file, String root) {
        try (InputStream in = Store.class.getResourceAsStream("/serverdata/" + file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{root}", root);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read server data " + file, e);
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
