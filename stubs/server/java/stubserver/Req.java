package stubserver;

import java.util.Map;

/** Part of the backend stand-in (test code): the parameters of one request, query and body merged. */
final class Req {

    private final Map<String, String> params;

    Req(Map<String, String> params) {
        this.params = params;
    }

    /** The first non-blank value among the given names (the app spells some names in several cases), else "". */
    String p(String... names) {
        for (String name : names) {
            String v = params.get(name);
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return "";
    }

    int i(String name, int def) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
