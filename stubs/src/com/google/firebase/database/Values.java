/*
 * Part of the stand-in for Firebase Realtime Database (com.google.firebase.database): turns what
 * the app writes (POJOs via Gson, Maps, Lists, Strings, numbers, booleans, ServerValue
 * placeholders) into the tree's plain form, copies and orders tree values, and turns them back
 * into classes via Gson. Not a class of the real API (package-private).
 *
 * Tree form: null (absent), String, Long, Double, Boolean, or Map<String, Object> of those (never
 * empty). Whole-valued numbers are kept as Long, as the real database does.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts values between what the app writes, the stored tree and app classes. Both directions
 * use Gson, which maps an object's fields directly. The real database instead maps classes through
 * public getters, setters and public fields, so a class can convert differently here than it does
 * there.
 */
final class Values {

    static final Gson GSON = new Gson();

    private Values() {
    }

    // ---------------------------------------------------------------- writing

    /** Converts anything the app may write into tree form. ServerValue placeholders are kept. */
    static Object normalize(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof String || v instanceof Boolean) {
            return v;
        }
        // The real database refuses to write a Character value. This stub stores it as a
        // one-letter String instead.
        if (v instanceof Character) {
            return String.valueOf(v);
        }
        if (v instanceof Enum) {
            return ((Enum<?>) v).name();
        }
        if (v instanceof Number) {
            return normalizeNumber((Number) v);
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object value = normalize(e.getValue());
                if (value != null) {
                    out.put(String.valueOf(e.getKey()), value);
                }
            }
            return out.isEmpty() ? null : out;
        }
        if (v instanceof Collection) {
            return listToMap(new ArrayList<Object>((Collection<?>) v));
        }
        // Arrays are accepted here and stored like Lists, whereas the real database throws when
        // asked to write an array and wants a List instead.
        if (v.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(v); i++) {
                list.add(Array.get(v, i));
            }
            return listToMap(list);
        }
        if (v instanceof JsonElement) {
            return fromJson((JsonElement) v);
        }
        // A plain object: its fields, as Gson sees them (null fields are left out).
        return fromJson(GSON.toJsonTree(v));
    }

    private static Object listToMap(List<Object> list) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            Object value = normalize(list.get(i));
            if (value != null) {
                out.put(String.valueOf(i), value);
            }
        }
        return out.isEmpty() ? null : out;
    }

    private static Object normalizeNumber(Number n) {
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) {
            return n.longValue();
        }
        if (n instanceof BigInteger) {
            return n.longValue();
        }
        double d;
        if (n instanceof Double || n instanceof Float || n instanceof BigDecimal) {
            d = n.doubleValue();
        } else {
            // e.g. Gson's LazilyParsedNumber
            String s = n.toString();
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException ignored) {
                d = Double.parseDouble(s);
            }
        }
        // Whole doubles below 2^53 are stored as Long, so 3.0 reads back as 3L, while 3.5 and 1e20
        // stay Double.
        if (!Double.isInfinite(d) && !Double.isNaN(d) && d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) {
            return (long) d;
        }
        return d;
    }

    static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isNumber()) {
                return normalizeNumber(p.getAsNumber());
            }
            return p.getAsString();
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(fromJson(item));
            }
            return listToMap(list);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            Object value = fromJson(entry.getValue());
            if (value != null) {
                out.put(entry.getKey(), value);
            }
        }
        return out.isEmpty() ? null : out;
    }

    /** Replaces every ServerValue.TIMESTAMP placeholder with {@code now}; returns a fresh copy. */
    static Object resolveServerValues(Object v, long now) {
        if (!(v instanceof Map)) {
            return v;
        }
        Map<?, ?> map = (Map<?, ?>) v;
        if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
            return now;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            out.put(String.valueOf(e.getKey()), resolveServerValues(e.getValue(), now));
        }
        return out;
    }

    // ---------------------------------------------------------------- reading

    /** Deep copy whose maps iterate in the database's key order. */
    static Object sortedCopy(Object v) {
        if (!(v instanceof Map)) {
            return v;
        }
        Map<?, ?> map = (Map<?, ?>) v;
        List<String> keys = new ArrayList<>();
        for (Object k : map.keySet()) {
            keys.add(String.valueOf(k));
        }
        keys.sort(KEY_ORDER);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            out.put(k, sortedCopy(map.get(k)));
        }
        return out;
    }

    /** Deep copy into plain HashMaps, as DataSnapshot.getValue() hands them out. */
    static Object plainCopy(Object v) {
        if (!(v instanceof Map)) {
            return v;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
            out.put(String.valueOf(e.getKey()), plainCopy(e.getValue()));
        }
        return out;
    }

    static JsonElement toJson(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return o;
        }
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object item : (List<?>) v) {
                a.add(toJson(item));
            }
            return a;
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (valueType == Object.class) {
            return (T) plainCopy(value);
        }
        try {
            // Failures inside Gson, such as a type mismatch, are rethrown as DatabaseException
            // with the source and target type names.
            return GSON.fromJson(toJson(value), valueType);
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert value of type "
                    + value.getClass().getName() + " to type " + valueType.getName(), e);
        }
    }

    // ---------------------------------------------------------------- ordering

    /** Keys that read as 32-bit integers come first, in numeric order; then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                int c = Integer.compare(ia, ib);
                return c != 0 ? c : Integer.compare(a.length(), b.length());
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private static Integer asInt(String s) {
        if (s.isEmpty() || s.length() > 11) {
            return null;
        }
        if (s.length() > 1 && (s.charAt(0) == '0' || s.startsWith("-0"))) {
            return null;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (Boolean.FALSE.equals(v)) {
            return 1;
        }
        if (Boolean.TRUE.equals(v)) {
            return 2;
        }
        if (v instanceof Number) {
            return 3;
        }
        if (v instanceof String) {
            return 4;
        }
        return 5;
    }

    /** Order of values as orderByChild/orderByValue sees them: null, false, true, numbers, strings, objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (ra == 3) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 4) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    /** Value found at a '/'-separated path below {@code v}, or null. */
    static Object at(Object v, List<String> keys) {
        Object cur = v;
        for (String k : keys) {
            if (!(cur instanceof Map)) {
                return null;
            }
            cur = ((Map<?, ?>) cur).get(k);
        }
        return cur;
    }
}
