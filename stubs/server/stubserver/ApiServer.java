/*
 * A small working replacement for the app's web API and its push endpoint, which cannot be had
 * here. It serves 127.0.0.1 only, on the port of the "outlet.api.url" setting, reads its data from
 * stubs/api-data.json and keeps its state (favourites, devices, taken offers, push registrations)
 * in memory. Every answer is {"error": 0|1, "data": [...]}, computed from the data and the request.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {

    private static HttpServer server;

    final JSONObject data;
    final Map<String, Set<Integer>> favourites = new HashMap<>();
    public final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> pushRegistrations = new LinkedHashMap<>();
    final Set<String> takenOffers = new LinkedHashSet<>();
    public static ApiServer instance;

    ApiServer(JSONObject data) {
        this.data = data;
    }

    /** Starts the server once for this JVM; a port already served is taken as started. */
    public static synchronized ApiServer start() throws IOException, JSONException {
        if (instance != null)
            return instance;
        String file = System.getProperty("outlet.stub.data", "stubs/api-data.json");
        instance = new ApiServer(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        int port = URI.create(System.getProperty("outlet.api.url", "http://127.0.0.1:8765/index.php/")).getPort();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return instance;
        }
        server.createContext("/", instance::handle);
        server.start();
        return instance;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("/img/")) {
                body = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
            } else {
                JSONObject answer = answer(exchange.getRequestMethod(), path, params, exchange.getLocalAddress().getPort());
                status = answer == null ? 404 : 200;
                body = (answer == null ? envelope(1, new JSONArray()) : answer).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form.isEmpty())
            return params;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static JSONObject envelope(int error, JSONArray items) throws JSONException {
        return new JSONObject().put("error", error).put("data", items);
    }

    /** The answer to one request, or null for a path that the API does not have. */
    synchronized JSONObject answer(String method, String path, Map<String, String> params, int port) throws JSONException {
        if (path.endsWith("/api/add_device") && method.equals("POST")) {
            pushRegistrations.put(params.get("reg_id"), params);
            return envelope(0, new JSONArray().put(new JSONObject(params)));
        }
        String[] parts = path.replaceFirst("^/index\\.php", "").replaceAll("^/|/$", "").split("/");
        String id = parts.length > 1 ? parts[1] : "";
        boolean post = method.equals("POST");
        switch (parts[0]) {
            case "setting":
                JSONArray rows = new JSONArray();
                for (JSONObject row : list("config"))
                    if (id.equals("config") || row.getString("setting_key").equals(id))
                        rows.put(row);
                return envelope(0, rows);
            case "categories":
                return envelope(0, withImages(data.getJSONArray("categories"), port));
            case "nearby":
                return post ? envelope(0, withImages(nearby(params), port)) : null;
            case "brand":
                JSONObject brand = brand(id);
                if (!post || brand == null)
                    return envelope(1, new JSONArray());
                brand.put("isFav", favouritesOf(params.get("user_id")).contains(brand.getInt("id")) ? 1 : 0);
                return envelope(0, withImages(new JSONArray().put(brand), port));
            case "favourite":
                Set<Integer> favs = favouritesOf(id);
                if (post) {
                    int brandId = Integer.parseInt(params.get("brand_id"));
                    if ("1".equals(params.get("status")))
                        favs.add(brandId);
                    else
                        favs.remove(brandId);
                }
                JSONArray brands = new JSONArray();
                for (int brandId : favs)
                    brands.put(brand(String.valueOf(brandId)));
                return envelope(0, withImages(brands, port));
            case "register":
                if (!post)
                    return null;
                devices.put(params.get("udid"), params);
                return envelope(0, new JSONArray().put(new JSONObject(params)));
            case "offer":
                JSONObject offer = find("offers", id);
                if (!post || offer == null || !takenOffers.add(id + ":" + params.get("user_id")))
                    return envelope(1, new JSONArray());
                return envelope(0, new JSONArray().put(offer.put("user_id", params.get("user_id")).put("taken", 1)));
            case "store":
                JSONObject store = find("stores", id);
                return envelope(store == null ? 1 : 0, store == null ? new JSONArray() : withImages(new JSONArray().put(store), port));
            case "list-app":
                JSONArray apps = new JSONArray();
                for (JSONObject app : list("apps"))
                    if (app.getString("type").equals(id))
                        apps.put(new JSONObject().put("name", app.get("name")).put("price", app.get("price")).put("url", app.get("url")));
                return envelope(0, apps);
            default:
                return null;
        }
    }

    private Set<Integer> favouritesOf(String user) {
        return favourites.computeIfAbsent(String.valueOf(user), k -> new LinkedHashSet<>());
    }

    /** Brands of the category (all when none) within the distance in km of the point, nearest first. */
    public JSONArray nearby(Map<String, String> params) throws JSONException {
        String category = params.get("category");
        String lat = params.getOrDefault("latitude", ""), lng = params.getOrDefault("longitude", "");
        double radius = Double.parseDouble(params.getOrDefault("distance", "0"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject brand : list("brands")) {
            if (category != null && !category.equals(brand.getString("category")))
                continue;
            JSONObject copy = new JSONObject(brand.toString());
            if (!lat.isEmpty() && !lng.isEmpty()) {
                double km = distance(Double.parseDouble(lat), Double.parseDouble(lng),
                        brand.getDouble("latitude"), brand.getDouble("longitude"));
                if (km > radius)
                    continue;
                copy.put("distance", String.format(java.util.Locale.ROOT, "%.2f", km));
            }
            found.add(copy);
        }
        if (!lat.isEmpty() && !lng.isEmpty())
            Collections.sort(found, (a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        return new JSONArray(found);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JSONObject brand(String id) throws JSONException {
        JSONObject brand = find("brands", id);
        return brand == null ? null : new JSONObject(brand.toString());
    }

    private JSONObject find(String table, String id) throws JSONException {
        for (JSONObject row : list(table))
            if (String.valueOf(row.get("id")).equals(id))
                return row;
        return null;
    }

    private List<JSONObject> list(String table) throws JSONException {
        JSONArray rows = data.getJSONArray(table);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++)
            list.add(rows.getJSONObject(i));
        return list;
    }

    /** Image paths of the data file become addresses on this server. */
    private static JSONArray withImages(JSONArray rows, int port) throws JSONException {
        JSONArray copy = new JSONArray(rows.toString());
        for (int i = 0; i < copy.length(); i++)
            for (String key : new String[]{"image", "logo", "header_image"})
                if (copy.getJSONObject(i).optString(key).startsWith("/"))
                    copy.getJSONObject(i).put(key, "http://127.0.0.1:" + port + copy.getJSONObject(i).getString(key));
        return copy;
    }
}
