package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** The paths of the start, home, search, explore, the map, routes, place search and the location tree. */
class HomeRoutes {

    static final String API = "api/test/";

    static void register(Backend b) {
        b.get(API + "categories", req -> req.store.where("categories", c -> !c.has("parent_id")));
        b.get(API + "sub_category/{id}", req -> {
            int id = req.integer("id", 0);
            return req.store.where("categories", c -> c.has("parent_id") && c.get("parent_id").getAsInt() == id);
        });
        // Popular places: the points nearest to the caller, a page of 10 from "item".
        b.post(API + "popular_places", req -> {
            List<JsonObject> near = req.store.nearest(req.number("latitude"), req.number("longitude"));
            JsonObject answer = new JsonObject();
            answer.add("data", Store.page(near, req.integer("item", 0), 10));
            return answer;
        });
        b.post(API + "device_info", req -> {
            JsonObject device = req.body.deepCopy();
            req.store.insert("devices", device);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return answer;
        });
    }
}
