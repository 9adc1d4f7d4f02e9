// Stand-in for the app maker's online servers (home adverts, start-up config and update check, device
// report, unlocker query, help page, material store, featured videos and likes, recommended-apps
// playlist, app-store tab, log upload), which can't be had here. It listens on 127.0.0.1 and computes
// each reply from the request and the data in stubs/server/data (system property "stubserver.data").
// It never reports an unlocker or a purchase and serves no native library.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Routes (base = ConfigServer.SERVER_URL): /ads?type=homeTopAdvert|getAppStartCfg|reportDevice|
 * queryUnlockerTime|getSettingHelp; /material?type=getMaterialVer|getMaterialList|downMaterialItem;
 * /api/v1/login (sign-in page; POST username -> token); /api/v1/medium/{recommend,recent}.json;
 * POST /api/v1/medium/{id}/like_media (needs a token the sign-in gave);
 * /download/playlist*.txt; POST /appClient/*, /user/* (DESede body); POST /log/upload; /res/* (data files).
 */
public class StubServer {
    public static final int DEFAULT_PORT = 8088;
    static final String KEY_SEED = "YOUR_KEY_SEED";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    static File dataDir;
    public static File uploadDir;
    static final Map<String, Integer> likes = new ConcurrentHashMap<String, Integer>();
    static final Map<Integer, Integer> appClicks = new ConcurrentHashMap<Integer, Integer>();
    static final AtomicInteger uploads = new AtomicInteger();
    static final java.util.Set<String> tokens = ConcurrentHashMap.newKeySet();

    /** Starts the server on 127.0.0.1 at port (a free one if port is 0 or taken); returns the port bound. */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            dataDir = new File(System.getProperty("stubserver.data", "stubs/server/data"));
            uploadDir = new File(System.getProperty("stubserver.uploads", "target/stubserver-uploads"));
            InetAddress host = InetAddress.getLoopbackAddress();
            try {
                server = HttpServer.create(new InetSocketAddress(host, port), 0);
            } catch (BindException e) {
                server = HttpServer.create(new InetSocketAddress(host, 0), 0);
            }
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("StubServer on http://127.0.0.1:" + port + "/ data " + dataDir.getAbsolutePath());
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/ads")) {
                ads(ex, q, body, base);
            } else if (path.equals("/material")) {
                material(ex, q, base);
            } else if (path.equals("/api/v1/login")) {
                login(ex, body, base);
            } else if (path.startsWith("/api/v1/medium/")) {
                medium(ex, path, q, body, base);
            } else if (path.matches("/download/playlist[a-z_0-9]*\\.txt")) {
                playlist(ex, base);
            } else if (path.startsWith("/appClient/") || path.startsWith("/user/")) {
                community(ex, path, body, base);
            } else if (path.equals("/log/upload")) {
                upload(ex, body);
            } else if (path.startsWith("/res/")) {
                File f = new File(dataDir, path.substring(5));
                if (f.isFile() && f.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
                    send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                // Includes /download/*.so and the APK: no file of that kind is served.
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- /ads?type=...
    static void ads(HttpExchange ex, Map<String, String> q, byte[] body, String base) throws IOException {
        String type = q.getOrDefault("type", "");
        JsonObject r = new JsonObject();
        if (type.equals("getSettingHelp")) {
            String lang = q.getOrDefault("lang", "en").replaceAll("[^A-Za-z_-]", "");
            String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>Help (" + lang + ")</h3>"
                    + "<p>Local help page of the stand-in server.</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        } else if (type.equals("homeTopAdvert")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : page(array("adverts/adverts.json"), q)) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("pic_url", base + "/res/adverts/" + a.remove("pic").getAsString());
                a.addProperty("advert_url", absolute(base, a.get("advert_url").getAsString()));
                list.add(a);
            }
            r.addProperty("ret", 1);
            r.add("advertlist", list);
        } else if (type.equals("getAppStartCfg")) {
            r = read("config.json").getAsJsonObject();
            r.addProperty("ret", 1);
            r.addProperty("app_down_url", absolute(base, r.get("app_down_url").getAsString()));
        } else if (type.equals("reportDevice")) {
            r.addProperty("ret", 1);
            r.addProperty("received", body.length);
        } else if (type.equals("queryUnlockerTime")) {
            r.addProperty("ret", 1);
            r.addProperty("is_unlocker", 0);
        } else {
            r.addProperty("ret", 0);
        }
        json(ex, r);
    }

    // ---- /material?type=...
    static void material(HttpExchange ex, Map<String, String> q, String base) throws IOException {
        String type = q.getOrDefault("type", "");
        int materialType = intParam(q, "materialType", 1);
        JsonObject r = new JsonObject();
        if (type.equals("downMaterialItem")) {
            File dir = new File(dataDir, "materials/" + intParam(q, "materialId", -1));
            if (!new File(dir, "material.json").isFile()) {
                send(ex, 404, "text/plain", "no such material".getBytes(StandardCharsets.UTF_8));
            } else {
                sendRange(ex, zip(dir));
            }
            return;
        }
        List<JsonObject> materials = new ArrayList<JsonObject>();
        File[] dirs = new File(dataDir, "materials").listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            if (!new File(dir, "material.json").isFile()) {
                continue;
            }
            JsonObject m = read("materials/" + dir.getName() + "/material.json").getAsJsonObject();
            if (m.get("material_type").getAsInt() != materialType) {
                continue;
            }
            JsonArray items = new JsonArray();
            for (String item : itemFiles(dir)) {
                JsonObject i = new JsonObject();
                i.addProperty("item_url", item);
                items.add(i);
            }
            m.addProperty("id", Integer.parseInt(dir.getName()));
            m.addProperty("material_icon", "materials/" + dir.getName() + "/icon.png");
            m.addProperty("material_pic", "materials/" + dir.getName() + "/"
                    + (items.size() > 0 ? itemFiles(dir).get(0) : "icon.png"));
            m.add("itemlist", items);
            m.addProperty("itemlist_str", GSON.toJson(items));
            m.addProperty("file_size", zip(dir).length);
            materials.add(m);
        }
        materials.sort(Comparator.comparingInt(m -> m.get("material_sort").getAsInt()));
        if (type.equals("getMaterialVer")) {
            int ver = 0;
            for (JsonObject m : materials) {
                ver = Math.max(ver, m.get("ver_code").getAsInt());
            }
            r.addProperty("ret", 1);
            r.addProperty("material_type", materialType);
            r.addProperty("ver_code", ver);
        } else if (type.equals("getMaterialList")) {
            JsonArray all = new JsonArray();
            materials.forEach(all::add);
            r.addProperty("ret", 1);
            r.addProperty("resource_url", base + "/res/");
            r.add("materiallist", page(all, q));
        } else {
            r.addProperty("ret", 0);
        }
        json(ex, r);
    }

    static List<String> itemFiles(File dir) {
        List<String> names = new ArrayList<String>();
        for (String n : dir.list()) {
            if (!n.equals("icon.png") && !n.equals("material.json")) {
                names.add(n);
            }
        }
        names.sort(null);
        return names;
    }

    /** The material's zip: its icon and item images, flat. */
    static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            List<String> names = itemFiles(dir);
            names.add(0, "icon.png");
            for (String n : names) {
                ZipEntry e = new ZipEntry(n);
                e.setTime(0);
                z.putNextEntry(e);
                z.write(Files.readAllBytes(new File(dir, n).toPath()));
                z.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    // ---- /api/v1/medium/...
    // ---- /api/v1/login: the sign-in page; a POST of a user name redirects to .../done#access_token=<token>
    static void login(HttpExchange ex, byte[] body, String base) throws IOException {
        String user = query(new String(body, StandardCharsets.UTF_8)).getOrDefault("username", "").replaceAll("[^A-Za-z0-9_]", "");
        if (!ex.getRequestMethod().equals("POST") || user.isEmpty()) {
            String html = "<html><body><form method=\"post\" action=\"/api/v1/login\">"
                    + "<input name=\"username\"/><input type=\"submit\" value=\"Sign in\"/></form></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String token = user + "." + Integer.toHexString((user + tokens.size()).hashCode());
        tokens.add(token);
        ex.getResponseHeaders().set("Location", base + "/api/v1/login/done#access_token=" + token);
        send(ex, 302, "text/plain", new byte[0]);
    }

    static void medium(HttpExchange ex, String path, Map<String, String> q, byte[] body, String base) throws IOException {
        JsonArray videos = array("videos/videos.json");
        for (JsonElement e : videos) {
            JsonObject v = e.getAsJsonObject();
            likes.putIfAbsent(v.get("id").getAsString(), v.get("likes").getAsInt());
        }
        String[] parts = path.substring("/api/v1/medium/".length()).split("/");
        if (parts.length == 2 && parts[1].equals("like_media") && ex.getRequestMethod().equals("POST")) {
            if (!tokens.contains(String.valueOf(query(new String(body, StandardCharsets.UTF_8)).get("access_token")))) {
                send(ex, 400, "application/json", "{\"meta\":{\"code\":400}}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The app sends the id of the video's user; a video id is accepted too.
            for (JsonElement e : videos) {
                JsonObject v = e.getAsJsonObject();
                String id = v.get("id").getAsString();
                if (id.equals(parts[0]) || v.getAsJsonObject("user").get("id").getAsString().equals(parts[0])) {
                    int count = likes.merge(id, 1, Integer::sum);
                    json(ex, GSON.fromJson("{\"meta\":{\"code\":200},\"data\":{\"id\":\"" + id
                            + "\",\"likes\":{\"count\":" + count + "}}}", JsonObject.class));
                    return;
                }
            }
            send(ex, 404, "application/json", "{\"meta\":{\"code\":404}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (parts.length != 1 || !parts[0].matches("(recommend|recent)\\.json")) {
            send(ex, 404, "application/json", "{\"meta\":{\"code\":404}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : videos) {
            JsonObject v = e.getAsJsonObject();
            JsonObject u = v.getAsJsonObject("user");
            String id = v.get("id").getAsString();
            JsonObject m = new JsonObject();
            m.add("videos", urlHolder(base + "/res/videos/" + v.get("video").getAsString()));
            m.add("images", urlHolder(base + "/res/videos/" + v.get("thumb").getAsString()));
            m.addProperty("created_time", v.get("created_time").getAsLong());
            m.addProperty("id", id);
            m.addProperty("link", base + "/res/videos/" + v.get("video").getAsString());
            JsonObject count = new JsonObject();
            count.addProperty("count", likes.get(id));
            m.add("likes", count);
            JsonObject user = new JsonObject();
            user.addProperty("username", u.get("username").getAsString());
            user.addProperty("profile_picture", base + "/res/videos/" + u.get("picture").getAsString());
            user.addProperty("full_name", u.get("full_name").getAsString());
            user.addProperty("id", u.get("id").getAsString());
            m.add("user", user);
            list.add(m);
        }
        if (parts[0].startsWith("recommend")) {
            list.sort(Comparator.comparingInt((JsonObject m) -> -m.getAsJsonObject("likes").get("count").getAsInt()));
        } else {
            list.sort(Comparator.comparingLong((JsonObject m) -> -m.get("created_time").getAsLong()));
        }
        JsonArray all = new JsonArray();
        list.forEach(all::add);
        Map<String, String> paging = new HashMap<String, String>(q);
        paging.put("item", "10");
        json(ex, page(all, paging));
    }

    static JsonObject urlHolder(String url) {
        JsonObject low = new JsonObject();
        low.addProperty("url", url);
        JsonObject o = new JsonObject();
        o.add("low_resolution", low);
        return o;
    }

    // ---- /download/playlist*.txt
    static void playlist(HttpExchange ex, String base) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : array("apps/apps.json")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("title", a.get("app_name").getAsString());
            p.addProperty("imageurl", base + "/res/apps/" + a.get("icon").getAsString());
            p.addProperty("apkurl", absolute(base, a.get("download_url").getAsString()));
            p.addProperty("info", a.get("des").getAsString());
            list.add(p);
        }
        JsonObject r = new JsonObject();
        r.add("applist", list);
        json(ex, r);
    }

    // ---- app-store tab: the body is DESede(JSON) with the app's key; the reply is plain JSON
    static void community(HttpExchange ex, String path, byte[] body, String base) throws IOException {
        JsonObject r = new JsonObject();
        JsonObject req;
        try {
            req = JsonParser.parseString(decrypt(body)).getAsJsonObject();
        } catch (Exception e) {
            r.addProperty("actionId", path);
            r.addProperty("retCode", "0");
            json(ex, r);
            return;
        }
        String action = req.has("actionId") ? req.get("actionId").getAsString() : path;
        r.addProperty("actionId", action);
        if (action.equals("/appClient/getApps.htm")) {
            int startId = req.has("startId") ? req.get("startId").getAsInt() : 0;
            JsonArray list = new JsonArray();
            int next = startId;
            for (JsonElement e : array("apps/apps.json")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("id").getAsInt() <= startId || list.size() == 2) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add("id", a.get("id"));
                o.add("seq_no", a.get("seq_no"));
                o.add("app_name", a.get("app_name"));
                o.addProperty("icon_name", base + "/res/apps/" + a.get("icon").getAsString());
                o.add("des", a.get("des"));
                o.addProperty("download_url", absolute(base, a.get("download_url").getAsString()));
                list.add(o);
                next = a.get("id").getAsInt();
            }
            r.addProperty("retCode", "1");
            r.addProperty("nextStartId", next);
            r.add("app_list", list);
        } else if (action.equals("/appClient/clickApp.htm") && req.has("appId")) {
            int appId = req.get("appId").getAsInt();
            r.addProperty("retCode", "1");
            r.addProperty("appId", appId);
            r.addProperty("clicks", appClicks.merge(appId, 1, Integer::sum));
        } else {
            r.addProperty("retCode", "0");
        }
        json(ex, r);
    }

    static String decrypt(byte[] body) throws Exception {
        // The key comes from the app's own key code (security.crypto.des.util.DesKeyUtil).
        String key = (String) Class.forName("security.crypto.des.util.DesKeyUtil")
                .getMethod("generateKey", String.class, int.class, String.class).invoke(null, KEY_SEED, 3, "UTF-8");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
        return new String(cipher.doFinal(body), StandardCharsets.UTF_8);
    }

    // ---- /log/upload: the (first) multipart file part, or the whole body, is stored
    static void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String name = "upload.bin";
        byte[] content = body;
        int b = type.indexOf("boundary=");
        if (b >= 0) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(b + 9).replace("\"", "");
            int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
            int end = text.indexOf("\r\n" + boundary, start);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"")
                    .matcher(text.substring(0, start));
            if (m.find()) {
                name = new File(m.group(1)).getName();
            }
            content = Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
        }
        uploadDir.mkdirs();
        File f = new File(uploadDir, System.currentTimeMillis() + "-" + uploads.incrementAndGet() + "-" + name);
        Files.write(f.toPath(), content);
        JsonObject r = new JsonObject();
        r.addProperty("ret", 1);
        r.addProperty("file", f.getName());
        r.addProperty("size", content.length);
        json(ex, r);
    }

    // ---- helpers
    static JsonArray page(JsonArray all, Map<String, String> q) {
        int item = Math.max(1, intParam(q, "item", 10));
        int from = (Math.max(1, intParam(q, "page", 1)) - 1) * item;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + item); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static JsonElement read(String name) throws IOException {
        try (Reader r = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    static JsonArray array(String name) throws IOException {
        return read(name).getAsJsonArray();
    }

    static String absolute(String base, String url) {
        return url.isEmpty() || url.startsWith("http") ? url : base + "/" + url;
    }

    static int intParam(Map<String, String> q, String name, int def) {
        try {
            return Integer.parseInt(q.get(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String contentType(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".json") ? "application/json"
                : name.endsWith(".html") ? "text/html" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    static void json(HttpExchange ex, JsonElement r) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends data whole, or the part a "Range: bytes=a-b" header asks for (206). */
    static void sendRange(HttpExchange ex, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        java.util.regex.Matcher m = range == null ? null
                : java.util.regex.Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, "application/zip", data);
            return;
        }
        long from, to;
        if (m.group(1).isEmpty()) {
            from = Math.max(0, data.length - Long.parseLong(m.group(2)));
            to = data.length - 1;
        } else {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(m.group(2)), data.length - 1);
        }
        if (from >= data.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        send(ex, 206, "application/zip", Arrays.copyOfRange(data, (int) from, (int) to + 1));
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
