/*
 * Registers the app's category, home, search, explore, map and location-tree paths, each answering
 * from rows of the in-memory store, with long lists paged by Store.page. It also answers two paths
 * shaped after public services: a Nominatim place search over the "places" rows, and an OSRM
 * driving route computed on a grid rather than over roads. Lists of service points come from
 * enabled or nearest, then pass through shown, which adds each point's category name and area name
 * to a copy.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Part of the backend stand-in (see Backend).
 * The paths of the start, home, search, explore, the map, routes, place search and the location tree.
 */
class HomeRoutes {

    static final String API = "api/test/";
    /** Rows a page of popular places, search results or an explore list holds. */
    static final int PAGE = 10;
    /** The map's nearby places lie within this many kilometres. */
    static final double NEARBY_KM = 5;
    /** A keyword's "near me" results lie within this many kilometres. */
    static final double NEAR_ME_KM = 10;
    /** The route service's speed by road, metres a second (about 25 km/h in town). */
    static final double ROAD_SPEED = 7;

    static void register(Backend b) {
        b.get(API + "categories", req -> req.store.where("categories", c -> !c.has("parent_id")));
        b.get(API + "sub_category/{id}", req -> {
            int id = req.integer("id", 0);
            return req.store.where("categories", c -> c.has("parent_id") && c.get("parent_id").getAsInt() == id);
        });
        b.get(API + "references/{id}", req -> {
            int id = req.integer("id", 0);
            JsonObject answer = new JsonObject();
            answer.add("data", array(req.store.where("references", r -> num(r.get("category_id")) == id)));
            return answer;
        });
        // Popular places: the points nearest to the caller, a page of 10 from "item".
        b.post(API + "popular_places", req -> {
            List<JsonObject> near = req.store.nearest(req.number("latitude"), req.number("longitude"));
            JsonObject answer = new JsonObject();
            answer.add("data", Store.page(shown(req.store, near), req.integer("item", 0), PAGE));
            return answer;
        });
        b.post(API + "device_info", req -> {
            JsonObject device = req.body.deepCopy();
            req.store.insert("devices", device);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return answer;
        });

        // ------------------------------------------------------------ search, explore, nearby
        // A keyword alone: matching points, a page from "item". With latitude and longitude: the
        // matching points within NEAR_ME_KM of there, nearest first.
        b.get(API + "search", req -> {
            String keyword = req.str("search");
            if (keyword == null || keyword.trim().isEmpty()) throw new Backend.ApiError(422, "The search field is required.");
            List<JsonObject> found = matching(req.store, enabled(req.store), keyword);
            JsonObject answer = new JsonObject();
            answer.addProperty("keyword", keyword);
            if (req.str("latitude") != null && req.str("longitude") != null) {
                double lat = req.number("latitude"), lon = req.number("longitude");
                found = found.stream().filter(p -> Store.km(lat, lon, lat(p), lon(p)) <= NEAR_ME_KM).collect(Collectors.toList());
                found.sort(Comparator.comparingDouble(p -> Store.km(lat, lon, lat(p), lon(p))));
                answer.add("data", array(shown(req.store, found)));
            } else {
                answer.add("data", Store.page(shown(req.store, found), req.integer("item", 0), PAGE));
            }
            return answer;
        });
        // One category's points (by the category's name) nearest to a point, filtered by "search".
        b.get(API + "explore", req -> {
            String category = req.str("category");
            if (category == null || category.isEmpty()) throw new Backend.ApiError(422, "The category field is required.");
            String search = req.str("search") == null ? "" : req.str("search");
            List<JsonObject> points = req.store.nearest(req.number("latitude"), req.number("longitude")).stream()
                    .filter(p -> category.equalsIgnoreCase(categoryName(req.store, p)))
                    .filter(p -> search.trim().isEmpty() || contains(p, "name", search) || contains(p, "name_bn", search))
                    .collect(Collectors.toList());
            JsonObject answer = new JsonObject();
            answer.addProperty("keyword", search);
            answer.add("data", Store.page(shown(req.store, points), req.integer("item", 0), PAGE));
            return answer;
        });
        b.post(API + "nearby_places", req -> {
            double lat = req.number("latitude"), lon = req.number("longitude");
            List<JsonObject> near = req.store.nearest(lat, lon).stream()
                    .filter(p -> Store.km(lat, lon, lat(p), lon(p)) <= NEARBY_KM).collect(Collectors.toList());
            JsonObject answer = new JsonObject();
            answer.add("data", array(shown(req.store, near)));
            return answer;
        });

        // ------------------------------------------------------------ place names and routes
        // Place-name search: the places whose name holds every word asked, most important first.
        b.get("nominatim/v1/search.php", req -> {
            String q = req.str("q");
            if (q == null || q.trim().isEmpty()) throw new Backend.ApiError(400, "Nothing to search for.");
            // Only format=json is served here, while Nominatim itself also answers in xml, jsonv2,
            // geojson and geocodejson.
            if (req.str("format") != null && !req.str("format").equals("json")) throw new Backend.ApiError(400, "Only the json format is served.");
            String countries = req.str("countrycodes") == null ? "" : req.str("countrycodes").toLowerCase(Locale.ROOT);
            List<JsonObject> places = req.store.where("places", p -> {
                if (!countries.isEmpty() && !("," + countries + ",").contains("," + p.get("country_code").getAsString() + ",")) return false;
                for (String word : q.trim().split("[\\s,]+")) {
                    if (!contains(p, "display_name", word)) return false;
                }
                return true;
            });
            places.sort(Comparator.comparingDouble((JsonObject p) -> p.get("importance").getAsDouble()).reversed());
            JsonArray answer = new JsonArray();
            // At most 10 results, and a "limit" parameter is ignored, while Nominatim takes limit
            // (default 10, up to 40).
            for (JsonObject p : places.subList(0, Math.min(10, places.size()))) answer.add(place(p));
            return answer;
        });
        // A driving route through the given "lon,lat" points, as the route service answers: along
        // the streets of a grid, first east or west, then north or south.
        b.get("route/v1/driving/{coords}", req -> {
            List<double[]> stops = new ArrayList<>();
            for (String pair : req.str("coords").split(";")) {
                String[] lonLat = pair.split(",");
                try {
                    stops.add(new double[]{Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1])});
                } catch (RuntimeException e) {
                    throw new Backend.ApiError(400, "Query string malformed close to " + pair);
                }
            }
            if (stops.size() < 2) throw new Backend.ApiError(400, "Number of coordinates needs to be at least two.");
            return route(stops);
        });

        // ------------------------------------------------------------ the location tree
        b.get(API + "countries", req -> {
            JsonArray answer = new JsonArray();
            for (JsonObject c : req.store.table("countries")) {
                JsonObject country = new JsonObject();
                country.add("id", c.get("id"));
                country.add("name", c.get("name"));
                country.add("code_2", c.get("code_2"));
                answer.add(country);
            }
            return answer;
        });
        b.get(API + "districts", req -> districts(req.store.table("districts")));
        b.get(API + "district_search", req -> {
            String name = req.str("name") == null ? "" : req.str("name").trim();
            return districts(req.store.where("districts", d -> !name.isEmpty() && contains(d, "name", name)));
        });
        b.get(API + "sub_districts/{district_id}", req -> {
            int district = req.integer("district_id", 0);
            return subDistricts(req.store.where("sub_districts", s -> num(s.get("district_id")) == district));
        });
        b.get(API + "sub_district_search", req -> {
            int district = req.integer("district_id", 0);
            String name = req.str("name") == null ? "" : req.str("name").trim();
            return subDistricts(req.store.where("sub_districts", s -> num(s.get("district_id")) == district
                    && !name.isEmpty() && contains(s, "name", name)));
        });
        // A sub-district's municipalities and the unions that lie outside them.
        b.get(API + "union_municipality", req -> {
            JsonObject subDistrict = subDistrict(req);
            int id = subDistrict == null ? -1 : num(subDistrict.get("id"));
            JsonObject answer = new JsonObject();
            answer.add("municipalities", municipalities(req.store, req.store.where("municipalities", m -> num(m.get("sub_district_id")) == id)));
            answer.add("unions", unions(req.store, req.store.where("unions", u -> num(u.get("sub_district_id")) == id && !u.has("municipality_id"))));
            return answer;
        });
        // The unions of a municipality, or with none given those of the sub-district outside any.
        b.get(API + "unions", req -> {
            int municipality = num(req.str("municipality_id"));
            JsonObject subDistrict = subDistrict(req);
            int id = subDistrict == null ? -1 : num(subDistrict.get("id"));
            List<JsonObject> unions = municipality != 0
                    ? req.store.where("unions", u -> u.has("municipality_id") && num(u.get("municipality_id")) == municipality)
                    : req.store.where("unions", u -> num(u.get("sub_district_id")) == id && !u.has("municipality_id"));
            JsonObject answer = new JsonObject();
            answer.add("unions", unions(req.store, unions));
            answer.add("municipalities", new JsonArray());
            return answer;
        });
        // The villages of a union, and with a municipality given those lying in it outside any union.
        b.get(API + "villages", req -> {
            int union = req.integer("union_id", 0);
            int municipality = num(req.str("municipality_id"));
            List<JsonObject> villages = req.store.where("villages", v -> v.has("union_id")
                    ? union != 0 && num(v.get("union_id")) == union
                    : municipality != 0 && v.has("municipality_id") && num(v.get("municipality_id")) == municipality);
            JsonArray answer = new JsonArray();
            for (JsonObject v : villages) answer.add(village(req.store, v));
            return answer;
        });
    }

    // ---------------------------------------------------------------- service points as listed

    /** The points not disabled, in the store's order. */
    static List<JsonObject> enabled(Store store) {
        return store.where("service_points", p -> !p.has("enabled") || p.get("enabled").getAsBoolean());
    }

    /** The points whose name, category or area holds the keyword; those matched by name first. */
    static List<JsonObject> matching(Store store, List<JsonObject> points, String keyword) {
        List<JsonObject> byName = new ArrayList<>(), byOther = new ArrayList<>();
        String word = keyword.trim().toLowerCase(Locale.ROOT);
        for (JsonObject p : points) {
            if (contains(p, "name", word) || contains(p, "name_bn", word)) {
                byName.add(p);
            } else if (categoryName(store, p).toLowerCase(Locale.ROOT).contains(word)
                    || areaName(store, p).toLowerCase(Locale.ROOT).contains(word)) {
                byOther.add(p);
            }
        }
        byName.addAll(byOther);
        return byName;
    }

    /** Copies of the points as the lists show them: with the category's name and the area's. */
    static List<JsonObject> shown(Store store, List<JsonObject> points) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : points) {
            JsonObject row = p.deepCopy();
            row.addProperty("category", categoryName(store, p));
            row.addProperty("area_name", areaName(store, p));
            rows.add(row);
        }
        return rows;
    }

    /** The name of the point's main category. */
    static String categoryName(Store store, JsonObject point) {
        JsonObject category = store.byId("categories", num(point.get("category_id")));
        if (category != null) return category.get("name").getAsString();
        return point.has("category_name") && !point.get("category_name").isJsonNull() ? point.get("category_name").getAsString() : "";
    }

    /** "union, sub-district, district", leaving out the parts the point lacks. */
    static String areaName(Store store, JsonObject point) {
        List<String> parts = new ArrayList<>();
        String[][] levels = {{"unions", "unionid"}, {"sub_districts", "upazilaid"}, {"districts", "zillaid"}};
        for (String[] level : levels) {
            JsonObject row = store.byId(level[0], num(point.get(level[1])));
            if (row != null) parts.add(row.get("name").getAsString());
        }
        return String.join(", ", parts);
    }

    // ---------------------------------------------------------------- the location tree

    /** The sub-district asked for, when it lies in the district asked for (0 or none: any). */
    static JsonObject subDistrict(Req req) {
        JsonObject subDistrict = req.store.byId("sub_districts", req.integer("sub_district_id", 0));
        int district = req.integer("district_id", 0);
        if (subDistrict == null || (district != 0 && num(subDistrict.get("district_id")) != district)) return null;
        return subDistrict;
    }

    static JsonArray districts(List<JsonObject> rows) {
        JsonArray answer = new JsonArray();
        for (JsonObject d : rows) {
            JsonObject district = new JsonObject();
            district.add("id", d.get("id"));
            district.add("zillaid", d.get("id"));
            district.add("zillaname", d.get("name"));
            district.add("zillanamebn", d.get("name_bn"));
            answer.add(district);
        }
        return answer;
    }

    static JsonArray subDistricts(List<JsonObject> rows) {
        JsonArray answer = new JsonArray();
        for (JsonObject s : rows) {
            JsonObject subDistrict = new JsonObject();
            subDistrict.add("id", s.get("id"));
            subDistrict.add("upazilaid", s.get("id"));
            subDistrict.add("upazilaname", s.get("name"));
            subDistrict.add("upazilanamebn", s.get("name_bn"));
            subDistrict.add("zillaid", s.get("district_id"));
            subDistrict.add("district_id", s.get("district_id"));
            answer.add(subDistrict);
        }
        return answer;
    }

    static JsonArray municipalities(Store store, List<JsonObject> rows) {
        JsonArray answer = new JsonArray();
        for (JsonObject m : rows) {
            JsonObject municipality = new JsonObject();
            municipality.addProperty("municipalityid", num(m.get("id")));
            municipality.add("municipalityname", m.get("name"));
            municipality.add("municipalitynamebn", m.get("name_bn"));
            municipality.add("upazilaid", m.get("sub_district_id"));
            municipality.addProperty("zillaid", districtOf(store, num(m.get("sub_district_id"))));
            answer.add(municipality);
        }
        return answer;
    }

    static JsonArray unions(Store store, List<JsonObject> rows) {
        JsonArray answer = new JsonArray();
        for (JsonObject u : rows) {
            JsonObject union = new JsonObject();
            union.add("id", u.get("id"));
            union.add("unionid", u.get("id"));
            union.add("unionname", u.get("name"));
            union.add("unionnamebn", u.get("name_bn"));
            union.add("upazilaid", u.get("sub_district_id"));
            union.addProperty("zillaid", districtOf(store, num(u.get("sub_district_id"))));
            if (u.has("municipality_id")) union.addProperty("municipalityid", num(u.get("municipality_id")));
            answer.add(union);
        }
        return answer;
    }

    static JsonObject village(Store store, JsonObject v) {
        JsonObject village = new JsonObject();
        village.add("id", v.get("id"));
        village.add("villageid", v.get("id"));
        village.add("villagename", v.get("name"));
        village.add("villagenamebn", v.get("name_bn"));
        village.add("mouzaid", v.get("mouza_id"));
        village.add("mouza_id", v.get("mouza_id"));
        JsonObject union = v.has("union_id") ? store.byId("unions", num(v.get("union_id"))) : null;
        if (union != null) village.add("unionid", union.get("id"));
        JsonObject municipality = null;
        for (JsonObject m : store.table("municipalities")) {
            JsonElement id = v.has("municipality_id") ? v.get("municipality_id") : union != null ? union.get("municipality_id") : null;
            if (id != null && num(m.get("id")) == num(id)) municipality = m;
        }
        if (municipality != null) village.addProperty("municipalityid", num(municipality.get("id")));
        int subDistrict = union != null ? num(union.get("sub_district_id")) : municipality != null ? num(municipality.get("sub_district_id")) : 0;
        village.addProperty("upazilaid", subDistrict);
        village.addProperty("zillaid", districtOf(store, subDistrict));
        return village;
    }

    static int districtOf(Store store, int subDistrictId) {
        JsonObject subDistrict = store.byId("sub_districts", subDistrictId);
        return subDistrict == null ? 0 : num(subDistrict.get("district_id"));
    }

    // ---------------------------------------------------------------- places and routes

    static JsonObject place(JsonObject p) {
        double lat = p.get("lat").getAsDouble(), lon = p.get("lon").getAsDouble();
        JsonObject place = new JsonObject();
        place.addProperty("place_id", p.get("place_id").getAsString());
        // Nominatim sends the OpenStreetMap ODbL licence notice in this field instead.
        place.addProperty("licence", "Data from the place-name stand-in");
        // Every result is a node whose osm_id repeats place_id, while Nominatim gives the
        // OpenStreetMap object's own type and id, which differ from its place_id.
        place.addProperty("osm_type", "node");
        place.addProperty("osm_id", p.get("place_id").getAsString());
        JsonArray box = new JsonArray();
        // The box is a fixed 0.01 degrees each way around the point, where Nominatim gives the
        // object's own extent.
        box.add(String.valueOf(lat - 0.01));
        box.add(String.valueOf(lat + 0.01));
        box.add(String.valueOf(lon - 0.01));
        box.add(String.valueOf(lon + 0.01));
        place.add("boundingbox", box);
        place.addProperty("lat", String.valueOf(lat));
        place.addProperty("lon", String.valueOf(lon));
        place.add("display_name", p.get("display_name"));
        place.add("class", p.get("class"));
        place.add("type", p.get("type"));
        place.add("importance", p.get("importance"));
        place.addProperty("icon", (String) null);
        return place;
    }

    /** Each leg goes along the east-west street first, then the north-south one, in steps. */
    static JsonObject route(List<double[]> stops) {
        // The geometry is always a GeoJSON LineString, while OSRM sends an encoded polyline unless
        // geometries=geojson is asked; that parameter is not read here.
        JsonArray coordinates = new JsonArray();
        double distance = 0;
        addPoint(coordinates, stops.get(0));
        for (int i = 1; i < stops.size(); i++) {
            double[] from = stops.get(i - 1), to = stops.get(i);
            // Each leg turns at this grid corner instead of following the road network OSRM routes
            // over, so the distance is the sum of the two great-circle sides.
            double[] corner = {to[0], from[1]};
            distance += line(coordinates, from, corner) + line(coordinates, corner, to);
        }
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "LineString");
        geometry.add("coordinates", coordinates);
        JsonObject route = new JsonObject();
        route.add("geometry", geometry);
        route.addProperty("distance", Math.round(distance * 10) / 10.0);
        // The duration takes the one speed ROAD_SPEED for every metre, where OSRM uses the speeds
        // of the roads on the route.
        route.addProperty("duration", Math.round(distance / ROAD_SPEED * 10) / 10.0);
        route.addProperty("weight_name", "routability");
        // OSRM gives one leg per pair of consecutive waypoints, with distance, duration, summary
        // and weight; here legs is always empty, and the route carries no "weight" field.
        route.add("legs", new JsonArray());
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonArray waypoints = new JsonArray();
        for (double[] stop : stops) {
            JsonObject waypoint = new JsonObject();
            JsonArray location = new JsonArray();
            // Waypoints keep the coordinates sent, with an empty name and no distance or hint,
            // while OSRM snaps each to the nearest road and names that street.
            location.add(stop[0]);
            location.add(stop[1]);
            waypoint.add("location", location);
            waypoint.addProperty("name", "");
            waypoints.add(waypoint);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "Ok");
        answer.add("routes", routes);
        answer.add("waypoints", waypoints);
        return answer;
    }

    /** Adds the points after "from" up to "to", one about every 100 m, and gives the length in metres. */
    static double line(JsonArray coordinates, double[] from, double[] to) {
        double metres = Store.km(from[1], from[0], to[1], to[0]) * 1000;
        int steps = Math.max(1, (int) Math.ceil(metres / 100));
        if (metres == 0) return 0;
        for (int s = 1; s <= steps; s++) {
            addPoint(coordinates, new double[]{from[0] + (to[0] - from[0]) * s / steps, from[1] + (to[1] - from[1]) * s / steps});
        }
        return metres;
    }

    static void addPoint(JsonArray coordinates, double[] lonLat) {
        JsonArray point = new JsonArray();
        point.add(Math.round(lonLat[0] * 1e6) / 1e6);
        point.add(Math.round(lonLat[1] * 1e6) / 1e6);
        coordinates.add(point);
    }

    // ---------------------------------------------------------------- values

    /** A number, or the digits of a text id such as "M12" (12); 0 when there is none. */
    static int num(JsonElement value) {
        if (value == null || value.isJsonNull()) return 0;
        return num(value.getAsString());
    }

    static int num(String value) {
        String digits = value == null ? "" : value.replaceAll("\\.0+$", "").replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static double lat(JsonObject point) {
        return point.get("latitude").getAsDouble();
    }

    static double lon(JsonObject point) {
        return point.get("longitude").getAsDouble();
    }

    static boolean contains(JsonObject row, String field, String word) {
        JsonElement value = row.get(field);
        return value != null && !value.isJsonNull()
                && value.getAsString().toLowerCase(Locale.ROOT).contains(word.trim().toLowerCase(Locale.ROOT));
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        return array;
    }
}
