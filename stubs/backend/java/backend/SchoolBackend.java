// Stands in for the school's backend server (www.school-portal.example, school-backend.example, www.school-gallery.example).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the app's JSON endpoints and image files from data.json and files/ under backend.dir
 * (default stubs/backend). Rows carry a "modified" date for getChangeLog; deletions are kept in
 * "deleted". Dates may be written "today", "today+N" or "today-N" and are resolved on loading.
 */
public class SchoolBackend {
    private static final String PREFIX = "/student/backend/";
    private static final String[] TABLES = {"absent", "agenda", "events", "class_event", "news",
            "schedule", "lessons", "score", "year_calendar"};
    private static final String[] KID_FIELDS = {"uid", "noinduk", "gender", "grade", "subgrade",
            "status", "pict", "accountid"};
    private static final Pattern TODAY = Pattern.compile("today([+-]\\d+)?");

    private static JSONObject data;
    private static final List<String> requests = new ArrayList<>();
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;

    public static synchronized void start() {
        try {
            db();
            if (http != null) return;
            KeyStore ks = KeyStore.getInstance("JKS");
            char[] pass = System.getProperty("backend.storepass").toCharArray();
            try (InputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            pool = Executors.newCachedThreadPool();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", SchoolBackend::handle);
                s.setExecutor(pool);
                s.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("backend did not start", e);
        }
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        https = null;
        pool = null;
    }

    /** Replaces all data with the given JSON text (the format of data.json). */
    public static synchronized void load(String json) {
        try {
            data = (JSONObject) resolve(new JSONObject(json));
            for (String t : new String[]{"accounts", "students", "deleted", "gallery"}) {
                if (data.optJSONArray(t) == null) data.put(t, new JSONArray());
            }
            for (String t : TABLES) {
                if (data.optJSONArray(t) == null) data.put(t, new JSONArray());
            }
            if (data.optJSONObject("tokens") == null) data.put("tokens", new JSONObject());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Reloads the shipped data.json and clears the request log. */
    public static synchronized void reset() {
        try {
            load(new String(Files.readAllBytes(file("data.json").toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        requests.clear();
    }

    public static synchronized JSONObject data() {
        return db();
    }

    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Puts row into table ("kid" or "students" for children), replacing the row with its uid. */
    public static synchronized void addRow(String table, JSONObject row) {
        try {
            String t = key(table);
            JSONObject r = (JSONObject) resolve(new JSONObject(row.toString()));
            r.put("modified", today());
            String uid = r.getString("uid");
            remove(db().getJSONArray(t), "uid", uid, null);
            remove(data.getJSONArray("deleted"), "uid", uid, t);
            data.getJSONArray(t).put(r);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static synchronized void deleteRow(String table, String uid) {
        try {
            String t = key(table);
            remove(db().getJSONArray(t), "uid", uid, null);
            data.getJSONArray("deleted").put(new JSONObject().put("table", t).put("uid", uid).put("date", today()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject db() {
        if (data == null) reset();
        return data;
    }

    private static File file(String name) {
        return new File(System.getProperty("backend.dir", "stubs/backend"), name);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String key(String table) {
        return "kid".equals(table) ? "students" : table;
    }

    private static String tableName(String key) {
        return "students".equals(key) ? "kid" : key;
    }

    private static Object resolve(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            JSONArray names = o.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                o.put(names.getString(i), resolve(o.get(names.getString(i))));
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) a.put(i, resolve(a.get(i)));
        } else if (v instanceof String) {
            Matcher m = TODAY.matcher((String) v);
            if (m.matches()) return LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1))).toString();
        }
        return v;
    }

    /** Removes the rows whose field equals value (and, when table is given, whose "table" is it). */
    private static void remove(JSONArray rows, String field, String value, String table) throws JSONException {
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject r = rows.getJSONObject(i);
            if (value.equals(r.optString(field)) && (table == null || table.equals(key(r.optString("table"))))) rows.remove(i);
        }
    }

    private static JSONObject find(String table, String field, String value) throws JSONException {
        JSONArray rows = data.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(field).equals(value)) return rows.getJSONObject(i);
        }
        return null;
    }

    private static boolean inScope(String table, JSONObject r, JSONObject kid) {
        switch (table) {
            case "absent":
            case "score":
                return r.optString("nomorinduk").equals(kid.optString("noinduk"));
            case "agenda":
            case "class_event":
            case "schedule":
                return r.optString("grade").equals(kid.optString("grade")) && r.optString("subgrade").equals(kid.optString("subgrade"));
            case "lessons":
                return r.optString("grade").equals(kid.optString("grade"));
            case "students":
                return r.optString("accountid").equals(kid.optString("accountid"));
            default:
                return true;
        }
    }

    /** The row as the app reads it: children get the kid fields, other rows lose "modified". */
    private static JSONObject out(String table, JSONObject r) throws JSONException {
        JSONObject o = new JSONObject();
        if ("students".equals(table)) {
            for (String f : KID_FIELDS) o.put(f, r.get(f));
            o.put("namaanak", r.get("name"));
        } else {
            o = new JSONObject(r.toString());
            o.remove("modified");
        }
        return o;
    }

    private static JSONArray kids(String accountid) throws JSONException {
        JSONArray kids = new JSONArray();
        JSONArray students = data.getJSONArray("students");
        for (int i = 0; i < students.length(); i++) {
            if (students.getJSONObject(i).optString("accountid").equals(accountid)) kids.put(out("students", students.getJSONObject(i)));
        }
        return kids;
    }

    private static JSONObject gallery() throws JSONException {
        JSONArray groups = data.getJSONArray("gallery"), list = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            JSONArray images = g.getJSONArray("data"), found = new JSONArray();
            for (int j = 0; j < images.length(); j++) {
                JSONObject img = images.getJSONObject(j);
                if (file("files/gallery/" + g.getString("groupname") + "/" + img.getString("imagename")).isFile()) {
                    found.put(img);
                }
            }
            if (found.length() > 0) {
                list.put(new JSONObject().put("grouptitle", g.getString("grouptitle")).put("groupname", g.getString("groupname")).put("data", found));
            }
        }
        return new JSONObject().put("isSuccess", "true").put("gallery", list);
    }

    private static synchronized JSONObject answer(String name, Map<String, String> form) throws JSONException {
        db();
        JSONObject res = new JSONObject().put("isSuccess", "true");
        JSONObject p = form.containsKey("param") ? new JSONObject(form.get("param")).getJSONObject("param") : new JSONObject();
        JSONObject kid = find("students", "noinduk", p.optString("nomorinduk"));
        JSONObject account = find("accounts", "accountid", p.optString("userid"));
        switch (name) {
            case "login.php":
                account = find("accounts", "username", form.get("username"));
                if (account == null || !account.optString("password").equals(form.get("password"))) return fail("Unknown username or wrong password");
                return res.put("username", account.getString("username")).put("accountid", account.getString("accountid"))
                        .put("kids", kids(account.getString("accountid")));
            case "register.php":
                if (account == null) return fail("Unknown account");
                data.getJSONObject("tokens").put(p.getString("userid"), p.optString("token"));
                return res;
            case "getBasicData.php":
                if (kid == null || account == null) return fail("Unknown student or account");
                return res.put("start_day", data.getString("start_day")).put("end_day", data.getString("end_day"))
                        .put("grade", kid.get("grade")).put("subgrade", kid.get("subgrade")).put("kids", kids(account.getString("accountid")));
            case "getFirstTime.php":
                if (kid == null) return fail("Unknown student");
                res.put("start_day", data.getString("start_day")).put("end_day", data.getString("end_day"));
                for (String t : TABLES) {
                    JSONArray rows = data.getJSONArray(t), sent = new JSONArray();
                    for (int i = 0; i < rows.length(); i++) {
                        if (inScope(t, rows.getJSONObject(i), kid)) sent.put(out(t, rows.getJSONObject(i)));
                    }
                    res.put(t, sent);
                }
                return res;
            case "getChangeLog.php":
                if (kid == null) return fail("Unknown student");
                String since = p.optString("datemodify");
                JSONArray change = new JSONArray();
                List<String> tables = new ArrayList<>(Arrays.asList(TABLES));
                tables.add("students");
                for (String t : tables) {
                    JSONArray rows = data.getJSONArray(t);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject r = rows.getJSONObject(i);
                        if (inScope(t, r, kid) && r.optString("modified").compareTo(since) >= 0) {
                            change.put(new JSONObject().put("type", "add").put("table_name", tableName(t)).put("data", out(t, r)));
                        }
                    }
                }
                JSONArray deleted = data.getJSONArray("deleted");
                for (int i = 0; i < deleted.length(); i++) {
                    JSONObject d = deleted.getJSONObject(i);
                    if (d.optString("date").compareTo(since) >= 0) {
                        change.put(new JSONObject().put("type", "delete").put("table_name", tableName(key(d.getString("table"))))
                                .put("data", new JSONObject().put("uid", d.getString("uid"))));
                    }
                }
                return res.put("change", change);
            case "getGallery.php":
                return gallery();
            default:
                return fail("Unknown request " + name);
        }
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("isSuccess", "false").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void log(String name) {
        requests.add(name);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
        log(name);
        int status = 200;
        byte[] out;
        if (name.endsWith(".php")) {
            Map<String, String> form = new HashMap<>();
            for (String pair : body.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            JSONObject res;
            try {
                res = answer(name, form);
            } catch (Exception e) {
                res = fail("Bad request: " + e.getMessage());
            }
            out = res.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            File f = name.startsWith("gallery/") ? file("files/" + name)
                    : name.startsWith("images/profile/") ? file("files/profile/" + name.substring("images/profile/".length())) : null;
            if (f != null && f.isFile()) {
                out = Files.readAllBytes(f.toPath());
                ex.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                status = 404;
                out = "Not found".getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
