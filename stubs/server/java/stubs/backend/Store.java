package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The backend stand-in's data: named tables of JSON rows, seeded from seed.json, and the files it serves. */
public class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** Served files by path, e.g. "images/logo/12.png". */
    public final Map<String, byte[]> files = new HashMap<>();

    /**
     * A store holding the rows of stubs/server/seed.json and of each seed-AREA.json beside it, and
     * serving each file under stubs/server/media/ at its path there (media/storage/x.pdf at storage/x.pdf).
     */
    public static Store seeded() throws IOException {
        Store store = new Store();
        Path media = Paths.get("stubs/server/media");
        if (Files.isDirectory(media)) {
            try (java.util.stream.Stream<Path> all = Files.walk(media)) {
                for (Path file : all.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    store.files.put(media.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
                }
            }
        }
        try (java.util.stream.Stream<Path> seeds = Files.list(Paths.get("stubs/server"))) {
            for (Path seed : seeds.filter(p -> p.getFileName().toString().matches("seed(-.+)?\\.json")).sorted().collect(Collectors.toList())) {
                try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> table : root.entrySet()) {
                        for (JsonElement row : table.getValue().getAsJsonArray()) {
                            store.table(table.getKey()).add(row.getAsJsonObject());
                        }
                    }
                }
            }
        }
        return store;
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    public JsonObject byId(String table, int id) {
        for (JsonObject row : table(table)) {
            if (row.has("id") && row.get("id").getAsInt() == id) return row;
        }
        return null;
    }

    public JsonObject need(String table, int id) throws Backend.ApiError {
        JsonObject row = byId(table, id);
        if (row == null) throw new Backend.ApiError(404, "Not found.");
        return row;
    }

    /** Adds the row with the next free id and the creation time, and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        int id = table(table).stream().mapToInt(r -> r.has("id") ? r.get("id").getAsInt() : 0).max().orElse(0) + 1;
        row.addProperty("id", id);
        if (!row.has("created_at")) row.addProperty("created_at", now());
        table(table).add(row);
        return row;
    }

    /** The user a token was issued to: "token" is the newest, and the earlier ones in "tokens" stay valid. */
    public JsonObject userByToken(String token) {
        for (JsonObject user : table("users")) {
            if (user.has("token") && user.get("token").getAsString().equals(token)) return user;
            if (user.has("tokens") && user.getAsJsonArray("tokens").contains(new JsonPrimitive(token))) return user;
        }
        return null;
    }

    /** A new token for the user; a sign-in does not end the ones issued before it. */
    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        if (user.has("token")) {
            if (!user.has("tokens")) user.add("tokens", new JsonArray());
            user.getAsJsonArray("tokens").add(user.get("token"));
        }
        user.addProperty("token", token);
        return token;
    }

    /** The rows from offset on, at most count of them. */
    public static JsonArray page(List<JsonObject> rows, int offset, int count) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, offset); i < rows.size() && i < offset + count; i++) page.add(rows.get(i));
        return page;
    }

    /** Distance in kilometres between two points. */
    public static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The service points sorted by distance from a point, nearest first. */
    public List<JsonObject> nearest(double lat, double lon) {
        List<JsonObject> points = new ArrayList<>(where("service_points", p -> !p.has("enabled") || p.get("enabled").getAsBoolean()));
        points.sort(Comparator.comparingDouble(p -> km(lat, lon, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())));
        return points;
    }

    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }
}
