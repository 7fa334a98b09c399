// Stand-in for the app's server: one request's parameters, with the paging and reply helpers the endpoints share.
package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final Map<String, String> params;

    Req(Map<String, String> params) {
        this.params = params;
    }

    /** The parameter, or "" when the app did not send it (the app leaves out null values). */
    String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    Double number(String name) {
        try {
            return Double.valueOf(get(name));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The items of the page the app asks for with `page` (1, 2, ...; empty or bad means 1). */
    <T> List<T> page(List<T> all, int size) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(get("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = (int) Math.min(all.size(), (page - 1L) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A JSON object from name/value pairs, in order. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** The app's Code reply: "0" is success, other values are the failures each caller names. */
    static Map<String, Object> code(int code) {
        return obj("code", String.valueOf(code));
    }
}
