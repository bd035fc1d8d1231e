/*
 * Stand-in for the app's backend. The real one is a PHP server under Controller.system_url that
 * can't be had, so this small JDK HTTP server takes its place for runs and tests. It serves every
 * "android/<endpoint>.php" the app calls, with the request and reply shapes its callers use, and
 * the file folders (uploads_media/, user_photos/, uploads/providers/, uploads/news/,
 * android/audio/). State is kept in memory, seeded at start from the JSON file named by the
 * system property "stub.seed" (default stubs/server/seed.json); seeded files are served from the
 * "files" folder next to it, uploaded ones from memory.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** The status a query has until an expert responds; the callers compare it literally. */
    private static final String PENDING = "pending for response";

    private final HttpServer server;
    private final ExecutorService executor;
    /** Table name to JSONArray of rows; every value in a row is a string. */
    private final JSONObject db;
    /** Folder of the seeded files, e.g. files/uploads_media/leaf.png. */
    private final File files;
    /** Files received at run time, by path below the root, e.g. "uploads_media/x.jpg". */
    private final Map<String, byte[]> uploads = new HashMap<>();

    private StubServer(int port) throws IOException, JSONException {
        File seed = new File(System.getProperty("stub.seed", "stubs/server/seed.json"));
        db = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        files = new File(seed.getAbsoluteFile().getParentFile(), "files");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad seed file", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stub.url());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type;
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Object reply;
            synchronized (this) {
                if (path.startsWith("/android/") && path.endsWith(".php")) {
                    Map<String, String> p = new HashMap<>();
                    Map<String, String[]> fileParts = new HashMap<>();
                    parseParams(ex, body, p, fileParts);
                    String host = ex.getRequestHeaders().getFirst("Host");
                    String base = host != null ? "http://" + host + "/" : url();
                    reply = endpoint(path.substring(9, path.length() - 4), p, fileParts, base);
                } else {
                    reply = file(URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8));
                }
            }
            if (reply == null) {
                code = 404;
                type = "text/plain; charset=utf-8";
                out = "Not found".getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof byte[]) {
                type = contentType(path);
                out = (byte[]) reply;
            } else {
                type = (reply instanceof String ? "text/plain" : "application/json") + "; charset=utf-8";
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Query string, then the body: urlencoded form, JSON object, or multipart (fields into p,
     * files into fileParts as {file name, bytes as ISO-8859-1 text}).
     */
    private static void parseParams(HttpExchange ex, byte[] body, Map<String, String> p,
                                    Map<String, String[]> fileParts) throws JSONException {
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || body.length == 0) {
            return;
        }
        if (ct.startsWith("application/json")) {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                p.put(k, json.get(k).toString());
            }
        } else if (ct.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (!m.find()) {
                return;
            }
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + m.group(1)))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue; // the preamble and the closing "--"
                }
                String head = part.substring(0, headEnd);
                String data = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                if (fileName.find()) {
                    fileParts.put(name.group(1), new String[]{fileName.group(1), data});
                } else {
                    p.put(name.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
    }

    private static void parseForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** An uploaded or seeded file under one of the served folders, or null. */
    private Object file(String path) throws IOException {
        if (!(path.startsWith("uploads_media/") || path.startsWith("user_photos/")
                || path.startsWith("uploads/providers/") || path.startsWith("uploads/news/")
                || path.startsWith("android/audio/")) || path.contains("..")) {
            return null;
        }
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        File f = new File(files, path);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".3gp")) return "audio/3gpp";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- state helpers

    private JSONArray table(String name) throws JSONException {
        if (!db.has(name)) {
            db.put(name, new JSONArray());
        }
        return db.getJSONArray(name);
    }

    /** The first row of table whose key equals value, or null. */
    private JSONObject find(String table, String key, String value) throws JSONException {
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            if (t.getJSONObject(i).optString(key).equals(value)) {
                return t.getJSONObject(i);
            }
        }
        return null;
    }

    /** Adds row to table with the next numeric id under idKey; returns the row. */
    private JSONObject insert(String table, String idKey, JSONObject row) throws JSONException {
        JSONArray t = table(table);
        int max = 0;
        for (int i = 0; i < t.length(); i++) {
            max = Math.max(max, Integer.parseInt(t.getJSONObject(i).getString(idKey)));
        }
        row.put(idKey, String.valueOf(max + 1));
        t.put(row);
        return row;
    }

    /** A row of the given form fields, missing ones as "". */
    private static JSONObject row(Map<String, String> p, String... keys) throws JSONException {
        JSONObject row = new JSONObject();
        for (String k : keys) {
            row.put(k, p.getOrDefault(k, ""));
        }
        return row;
    }

    /** Copies keys of row; "out=in" renames in to out. */
    private static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            int eq = k.indexOf('=');
            o.put(eq < 0 ? k : k.substring(0, eq), row.optString(eq < 0 ? k : k.substring(eq + 1)));
        }
        return o;
    }

    /** pick of every row of table whose key equals value (key null: every row). */
    private JSONArray list(String table, String key, String value, String... keys) throws JSONException {
        JSONArray t = table(table);
        JSONArray out = new JSONArray();
        for (int i = 0; i < t.length(); i++) {
            JSONObject r = t.getJSONObject(i);
            if (key == null || r.optString(key).equals(value)) {
                out.put(pick(r, keys));
            }
        }
        return out;
    }

    private int count(String table, String key, String value) throws JSONException {
        return list(table, key, value).length();
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** A garden row joined with its land, variety and season, in the gardens reply shape. */
    private JSONObject gardenReply(JSONObject g) throws JSONException {
        JSONObject land = find("lands", "land_id", g.optString("land_id"));
        JSONObject variety = find("crop_varieties", "variety_id", g.optString("variety_id"));
        JSONObject season = find("seasons", "season_id", g.optString("season_id"));
        JSONObject o = pick(g, "garden_id", "garden_name", "planted_crop_quatity");
        o.put("land_size", land == null ? "" : land.optString("land_size"));
        o.put("location", land == null ? "" : land.optString("location"));
        o.put("variety_name", variety == null ? "" : variety.optString("variety_name"));
        o.put("date_of_planting", g.optString("date_of_planting"));
        o.put("date_of_harvest", g.optString("date_of_harvest"));
        o.put("season_period", season == null ? "" : season.optString("season_period"));
        o.put("cassava_type", g.optString("cassava_type"));
        o.put("land_name", land == null ? "" : land.optString("land_name"));
        return o;
    }

    private JSONObject gardens(String key, String value) throws JSONException {
        JSONArray t = table("gardens");
        JSONArray out = new JSONArray();
        for (int i = 0; i < t.length(); i++) {
            JSONObject g = t.getJSONObject(i);
            JSONObject land = find("lands", "land_id", g.optString("land_id"));
            String v = key == null ? null : key.equals("land_id") ? g.optString("land_id")
                    : land == null ? "" : land.optString(key);
            if (key == null || v.equals(value)) {
                out.put(gardenReply(g));
            }
        }
        return out.length() > 0 ? obj("success", 1, "gardens", out)
                : obj("success", 0, "message", "No gardens found");
    }

    private JSONArray users(String group) throws JSONException {
        JSONArray t = table("users");
        JSONArray out = new JSONArray();
        for (int i = 0; i < t.length(); i++) {
            JSONObject u = t.getJSONObject(i);
            if (u.optString("user_group").equals(group)) {
                JSONObject o = pick(u, "id=user_id", "contact=mobile", "added_date", "image", "districts=district");
                o.put("full_name", u.optString("firstname") + " " + u.optString("lastname"));
                out.put(o);
            }
        }
        return out;
    }

    /** The English queries, newest first, in the list shape; only pending ones if pendingOnly. */
    private JSONArray englishQueries(boolean pendingOnly) throws JSONException {
        JSONArray t = table("english_queries");
        JSONArray out = new JSONArray();
        for (int i = t.length() - 1; i >= 0; i--) {
            JSONObject q = t.getJSONObject(i);
            if (!pendingOnly || q.optString("status").equals(PENDING)) {
                out.put(pick(q, "english_query_id", "title", "description", "media", "date", "audio"));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- endpoints

    private Object endpoint(String name, Map<String, String> p, Map<String, String[]> fileParts, String base)
            throws JSONException {
        String id = p.getOrDefault("id", "");
        switch (name) {
            case "users_login": {
                JSONObject u = find("users", "username", p.getOrDefault("username", ""));
                if (u == null || !u.optString("password").equals(p.get("password"))) {
                    return obj("success", 0, "message", "Wrong username or password");
                }
                return obj("success", 1, "user_id", u.optString("user_id"),
                        "full_name", u.optString("firstname") + " " + u.optString("lastname"),
                        "user_group", u.optString("user_group"), "image", u.optString("image"));
            }
            case "farmer_profile": {
                JSONObject u = find("users", "user_id", id);
                JSONArray result = new JSONArray();
                if (u != null) {
                    result.put(pick(u, "firstname", "lastname", "mobile", "personal_email"));
                }
                return obj("result", result);
            }
            case "changeUserPassword": {
                JSONObject u = find("users", "user_id", p.getOrDefault("user_id", ""));
                if (u == null || !u.optString("password").equals(p.get("oldPassword"))) {
                    return "Wrong old password, password not changed";
                }
                u.put("password", p.getOrDefault("newPassword", ""));
                return "Password changed successfully";
            }
            case "fetch_farmers":
                return users("Farmer");
            case "fetch_experts":
                return users("Expert");

            // English queries
            case "farmer_queries":
                return englishQueries(false);
            case "getExpert_Queries":
                return englishQueries(true);
            case "fetch_query_details":
            case "fetch_expert_query_details": {
                JSONObject q = find("english_queries", "english_query_id", id);
                JSONArray result = new JSONArray();
                if (q != null) {
                    JSONObject cat = find("query_categories", "id", q.optString("category_id"));
                    JSONObject o = pick(q, "description", "title");
                    o.put(name.equals("fetch_query_details") ? "category" : "query_name", cat == null ? "" : cat.optString("name"));
                    if (name.equals("fetch_query_details")) {
                        o.put("status", q.optString("status"));
                        o.put("r_description", q.optString("r_description"));
                    }
                    o.put("media", q.optString("media"));
                    result.put(o);
                }
                return obj("result", result);
            }
            case "expert_query_response": {
                JSONObject q = find("english_queries", "english_query_id", p.getOrDefault("english_query_english_query_id", ""));
                if (q == null) {
                    return "Query not found";
                }
                q.put("status", "responded");
                q.put("r_description", p.getOrDefault("response", ""));
                q.put("expert_id", p.getOrDefault("expert_expert_id", ""));
                return "Response sent successfully";
            }
            case "insertQuery": {
                JSONObject q = row(p, "title", "description", "category_id", "farmer_id", "media", "audio");
                q.put("date", now("yyyy-MM-dd"));
                q.put("status", PENDING);
                q.put("r_description", "");
                insert("english_queries", "english_query_id", q);
                return "Query sent successfully";
            }
            case "upload_query_images": {
                String[] f = fileParts.get("uploaded_file");
                if (f == null) {
                    return "No file uploaded";
                }
                uploads.put("uploads_media/" + new File(f[0]).getName(), f[1].getBytes(StandardCharsets.ISO_8859_1));
                return "File uploaded successfully";
            }
            case "fetch_query_categories":
                return list("query_categories", null, null, "id", "name");
            case "fetch_comments":
                return list("comments", "query_id", p.getOrDefault("query_id", ""), "comment", "name", "time_stamp");
            case "post_comment":
                insert("comments", "comment_id", row(p, "query_id", "comment", "name", "time_stamp"));
                return "Comment posted successfully";

            // Non-English queries: full_path is a whole URL
            case "fetch_non_english_queries": {
                JSONArray t = table("non_english_queries");
                JSONArray out = new JSONArray();
                for (int i = t.length() - 1; i >= 0; i--) {
                    JSONObject q = t.getJSONObject(i);
                    JSONObject o = pick(q, "not_english_query_id", "title", "description");
                    o.put("full_path", base + "uploads_media/" + q.optString("media"));
                    o.put("audio", q.optString("audio"));
                    out.put(o);
                }
                return out;
            }
            case "non_english_query_details": {
                JSONObject q = find("non_english_queries", "not_english_query_id", id);
                JSONArray result = new JSONArray();
                if (q != null) {
                    JSONObject o = pick(q, "description", "status", "r_description", "title");
                    o.put("full_path", base + "uploads_media/" + q.optString("media"));
                    result.put(o);
                }
                return obj("result", result);
            }
            case "fetch_common_problems": {
                // A common problem is an answered English query of the type asked for.
                JSONArray t = table("english_queries");
                JSONArray data = new JSONArray();
                for (int i = 0; i < t.length(); i++) {
                    JSONObject q = t.getJSONObject(i);
                    if (q.optString("status").equals("responded") && q.optString("type").equals(p.getOrDefault("type", ""))) {
                        data.put(pick(q, "id=english_query_id", "title", "description", "photo=media", "when_added=date"));
                    }
                }
                return data.length() > 0 ? obj("status", 1, "data", data) : obj("status", 0);
            }

            case "statistics": {
                int responded = count("english_queries", "status", "responded") + count("non_english_queries", "status", "responded");
                int all = count("english_queries", null, null) + count("non_english_queries", null, null);
                return obj("farmers", String.valueOf(users("Farmer").length()),
                        "gardens", String.valueOf(count("gardens", null, null)),
                        "queries", String.valueOf(all),
                        "crop_varieties", String.valueOf(count("crop_varieties", null, null)),
                        "responded_queries", String.valueOf(responded),
                        "non_responded_queries", String.valueOf(all - responded),
                        "input_providers", String.valueOf(count("input_providers", null, null)),
                        "output_providers", String.valueOf(count("output_providers", null, null)));
            }
            case "fetch_coverage": {
                JSONArray t = table("coverage");
                JSONArray out = new JSONArray();
                for (int i = 0; i < t.length(); i++) {
                    String district = t.getJSONObject(i).optString("district");
                    int farmers = 0;
                    JSONArray users = table("users");
                    for (int j = 0; j < users.length(); j++) {
                        JSONObject u = users.getJSONObject(j);
                        if (u.optString("user_group").equals("Farmer") && u.optString("district").equals(district)) {
                            farmers++;
                        }
                    }
                    out.put(obj("district", district, "farmers", String.valueOf(farmers)));
                }
                return out;
            }

            // Crop varieties and gardens
            case "fetch_crop_varieties":
                return list("crop_varieties", null, null, "variety_name", "suitable_soil", "ecological_zone", "period",
                        "cmd_tolerance", "cbsd_tolerance", "offically_released", "projected_yield");
            case "add_variety": {
                JSONObject v = row(p, "variety_name", "suitable_soil", "ecological_zone", "cmd_tolerance",
                        "cbsd_tolerance", "projected_yield");
                v.put("period", p.getOrDefault("growth_period", ""));
                v.put("offically_released", p.getOrDefault("officially_released", ""));
                insert("crop_varieties", "variety_id", v);
                return "Variety added successfully";
            }
            case "fetch_crop_variety":
                return obj("varieties", list("crop_varieties", null, null, "variety_id", "variety_name"));
            case "fetch_garden_seasion":
                return obj("seasons", list("seasons", null, null, "season_id", "season_period"));
            case "register_land":
                insert("lands", "land_id", row(p, "farmer_id", "land_name", "address", "land_size", "location"));
                return obj("success", 1, "message", "Land registered successfully");
            case "fetch_land":
                return obj("land_details", list("lands", "farmer_id", p.getOrDefault("farmer_id", ""),
                        "land_id", "land_name", "address", "land_size", "location"));
            case "register_garden":
                insert("gardens", "garden_id", row(p, "land_id", "garden_name", "variety_id", "season_id",
                        "planted_crop_quatity", "cassava_type", "date_of_planting", "date_of_harvest"));
                return obj("success", 1, "message", "Garden registered successfully");
            case "fetch_gardens":
                return gardens("farmer_id", p.getOrDefault("farmer_id", ""));
            case "fetch_land_gardens":
                return gardens("land_id", p.getOrDefault("land_id", ""));
            case "all_gardens":
                return gardens(null, null);

            // Disease reports: one row per report, counted per disease
            case "garden_disease_report":
            case "report_details": {
                JSONArray t = table("disease_reports");
                JSONArray data = new JSONArray();
                Map<String, JSONObject> perDisease = new HashMap<>();
                for (int i = 0; i < t.length(); i++) {
                    JSONObject r = t.getJSONObject(i);
                    if (!r.optString("farmer_id").equals(p.getOrDefault("farmer_id", ""))) {
                        continue;
                    }
                    JSONObject disease = find("diseases", "disease_id", r.optString("disease_id"));
                    String diseaseName = disease == null ? "" : disease.optString("disease");
                    if (name.equals("report_details")) {
                        if (r.optString("disease_id").equals(p.getOrDefault("disease_id", ""))) {
                            JSONObject garden = find("gardens", "garden_id", r.optString("garden_id"));
                            data.put(obj("diseases", diseaseName,
                                    "garden_name", garden == null ? "" : garden.optString("garden_name"),
                                    "number_faced", r.optString("number_faced"),
                                    "report_date", r.optString("report_date")));
                        }
                    } else if (perDisease.containsKey(r.optString("disease_id"))) {
                        JSONObject o = perDisease.get(r.optString("disease_id"));
                        o.put("number_faced", String.valueOf(Integer.parseInt(o.getString("number_faced")) + 1));
                    } else {
                        JSONObject o = obj("diseases", diseaseName, "number_faced", "1", "disease_id", r.optString("disease_id"));
                        perDisease.put(r.optString("disease_id"), o);
                        data.put(o);
                    }
                }
                return data.length() > 0 ? obj("status", true, "data", data)
                        : obj("status", false, "message", "No disease reports found");
            }

            // Products and providers
            case "fetch_input_products":
                return list("input_products", null, null, "id", "product");
            case "input_product_registration":
                insert("input_products", "id", obj("product", p.getOrDefault("product_name", "")));
                return obj("success", 1, "message", "Product registered successfully");
            case "fetch_out_products":
                return obj("products", list("output_products", null, null, "id", "product_name"));
            case "output_product_registration":
                insert("output_products", "id", obj("product_name", p.getOrDefault("product_name", "")));
                return obj("success", 1, "message", "Product registered successfully");
            case "fetch_planting_material":
                return list("planting_material", null, null, "id", "product");
            case "fetch_input_providers":
            case "fetch_out_providers": {
                boolean input = name.equals("fetch_input_providers");
                String product = p.getOrDefault("product_id", "");
                if (input) {
                    return obj("input_provider_array", list("input_providers", product.isEmpty() ? null : "product_id", product,
                            "input_id", "full_name", "contact", "business_type", "location", "image"));
                }
                return obj("outputprovider_array", list("output_providers", product.isEmpty() ? null : "product_id", product,
                        "output_id", "full_name", "contact", "location", "image"));
            }
            case "input_provider_registration":
            case "register_output_provider": {
                boolean input = name.equals("input_provider_registration");
                JSONObject r = obj("full_name", (p.getOrDefault("fname", "") + " " + p.getOrDefault("lname", "")).trim(),
                        "contact", p.getOrDefault("mcontact", ""),
                        "business_name", p.getOrDefault("mbusiness_name", ""),
                        "business_type", p.getOrDefault("mbusiness_type", ""),
                        "location", "", "image", "", "product_id", p.getOrDefault("product_id", ""));
                insert(input ? "input_providers" : "output_providers", input ? "input_id" : "output_id", r);
                return obj("success", 1, "message", "Provider registered successfully");
            }

            // News
            case "fetch_news": {
                JSONArray t = table("news");
                JSONArray out = new JSONArray();
                for (int i = t.length() - 1; i >= 0; i--) {
                    out.put(pick(t.getJSONObject(i), "id", "title", "description", "when_added", "image_path"));
                }
                return out;
            }
            case "sendNews": {
                JSONObject n = row(p, "title", "description");
                n.put("when_added", now("yyyy-MM-dd"));
                n.put("image_path", "");
                insert("news", "id", n);
                byte[] image = Base64.getMimeDecoder().decode(p.getOrDefault("image", ""));
                if (image.length > 0) {
                    boolean png = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
                    String file = "news_" + n.getString("id") + (png ? ".png" : ".jpg");
                    uploads.put("uploads/news/" + file, image);
                    n.put("image_path", file);
                }
                return "News posted successfully";
            }
            default:
                return null;
        }
    }
}
