// Stand-in for the app's backend (http://api.babycare.example): a small JDK HttpServer on 127.0.0.1 with in-memory
// tables; each endpoint a job calls answers from them in the shape the client code parses.
package babycare.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BabyServer {

    /** One endpoint: answers a request with a String (sent as is) or an object (sent as JSON). */
    public interface Handler { Object handle(Req r) throws Exception; }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    static final Gson GSON_NULLS = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, List<Row>> tables = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;

    /** Starts a server on 127.0.0.1:port (0 = any free port), loading the seed file when one is given. */
    public static BabyServer start(int port, String seedFile) throws Exception {
        BabyServer s = new BabyServer();
        AccountApi.routes(s);
        HomeApi.routes(s);
        QaApi.routes(s);
        RecordApi.routes(s);
        CommunityApi.routes(s);
        HospitalApi.routes(s);
        MeApi.routes(s);
        if (seedFile != null) s.loadSeed(seedFile);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        BabyServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, args.length > 1 ? args[1] : null);
        System.out.println("babycare backend stand-in on " + s.url());
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    /** The value for the app's babycare.api setting. */
    public String url() { return "http://127.0.0.1:" + port(); }

    /** The last SMS code sent to this phone (as its inbox would show it), or null. */
    public synchronized String lastCode(String phone) { return codes.get(phone); }

    /** The bytes stored by an upload, by the Url the upload answered. */
    public synchronized byte[] upload(String url) { return uploads.get(url); }

    /** Puts a file in place that the server then sends at this Url, as it sends uploads (e.g. a 4D video). */
    public synchronized void putFile(String url, byte[] data) { uploads.put(url, data); }

    /** Loads a seed file: a JSON object of table name → array of rows. */
    public synchronized void loadSeed(String file) throws Exception {
        Map<String, List<Map<String, Object>>> seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) for (Map<String, Object> m : e.getValue()) add(e.getKey(), m);
    }

    // ---- table store -------------------------------------------------------------------------------------------

    /** One table row (or reply object); keys are the JSON keys the client reads. */
    public static class Row extends LinkedHashMap<String, Object> {
        public Row with(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) put((String) kv[i], kv[i + 1]);
            return this;
        }
        public String s(String k) { Object v = get(k); return v == null ? "" : v instanceof Number ? num(v) : v.toString(); }
        public int i(String k) { try { return (int) Double.parseDouble(s(k)); } catch (Exception e) { return 0; } }
        public boolean is(String k, Object v) { return s(k).equals(str(v)); }
    }

    public synchronized List<Row> rows(String table) { return tables.computeIfAbsent(table, k -> new ArrayList<>()); }

    /** Adds a row from key/value pairs; a row without Id gets the next free one. */
    public synchronized Row add(String table, Object... kv) { return add(table, new Row().with(kv)); }

    public synchronized Row add(String table, Map<String, ?> m) {
        Row r = new Row();
        r.putAll(m);
        List<Row> t = rows(table);
        if (!r.containsKey("Id")) {
            long max = 0;
            for (Row x : t) max = Math.max(max, (long) Double.parseDouble("0" + x.s("Id").replaceAll("[^0-9.]", "")));
            r.put("Id", max + 1);
        }
        t.add(r);
        return r;
    }

    /** The row with this Id, or null. */
    public synchronized Row get(String table, Object id) { return find(table, "Id", id); }

    /** The first row whose keys equal the given values (compared as text), or null. */
    public synchronized Row find(String table, Object... kv) { List<Row> l = where(table, kv); return l.isEmpty() ? null : l.get(0); }

    public synchronized List<Row> where(String table, Object... kv) {
        List<Row> out = new ArrayList<>();
        next:
        for (Row r : rows(table)) {
            for (int i = 0; i < kv.length; i += 2) if (!r.is((String) kv[i], kv[i + 1])) continue next;
            out.add(r);
        }
        return out;
    }

    public synchronized int count(String table, Object... kv) { return where(table, kv).size(); }

    public synchronized boolean remove(String table, Row r) { return rows(table).remove(r); }

    /** Adds the row when absent, removes it when present; true when it is now present. */
    public synchronized boolean toggle(String table, Object... kv) {
        Row r = find(table, kv);
        if (r != null) return !remove(table, r);
        add(table, kv);
        return true;
    }

    static <T> List<T> filter(List<T> l, Predicate<T> p) { List<T> o = new ArrayList<>(); for (T x : l) if (p.test(x)) o.add(x); return o; }

    /** Newest first (highest Id first). */
    static List<Row> newest(List<Row> l) { List<Row> o = new ArrayList<>(l); o.sort((a, b) -> Double.compare(b.i("Id"), a.i("Id"))); return o; }

    /** The row with the largest key not above v (day and week tables), or null. */
    static Row upTo(List<Row> l, String k, double v) {
        Row best = null;
        for (Row r : l) if (r.i(k) <= v && (best == null || r.i(k) > best.i(k))) best = r;
        return best;
    }

    /** The page the request asks for (page from 1, pagesize; key case does not matter). */
    static <T> List<T> page(List<T> l, Req r) {
        int size = r.i("pagesize", 15), from = (Math.max(r.i("page", 1), 1) - 1) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    // ---- helpers shared by the handlers ------------------------------------------------------------------------

    static String str(Object v) { return v == null ? "" : v instanceof Number ? num(v) : v.toString(); }

    static String num(Object v) { double d = ((Number) v).doubleValue(); return d == Math.rint(d) ? Long.toString((long) d) : v.toString(); }

    /** A form value as a number when it is one (Gson/fastjson beans read int fields), else the text. */
    static Object n(String v) { return v.matches("-?\\d{1,18}") ? (Object) Long.parseLong(v) : v.matches("-?\\d*\\.\\d+") ? (Object) Double.parseDouble(v) : v; }

    static Row err(String msg) { return new Row().with("Code", "500", "Msg", msg); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String today() { return now().substring(0, 10); }

    /** Picture lists arrive as a JSON array (of urls or {PicUrl}) or as comma-separated text. */
    static List<String> pics(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof List) for (Object o : (List<?>) v) out.add(o instanceof Map ? str(((Map<?, ?>) o).get("PicUrl")) : str(o));
        else for (String s : str(v).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /** Registers an endpoint; routing ignores the case of the path. */
    void on(String path, Handler h) { routes.put(path.toLowerCase(), h); }

    /** Stores uploaded bytes and returns the relative Url the client keeps (HttpConstant.formatUrl adds the host). */
    synchronized String store(byte[] data) {
        String url = "/Upload/" + (uploads.size() + 1) + ".jpg";
        uploads.put(url, data);
        return url;
    }

    synchronized String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    // ---- HTTP --------------------------------------------------------------------------------------------------

    /** A request: path, parameters of query and body (names matched without case), the form body, a JSON body, an uploaded file. */
    public static class Req {
        public final String path;
        public final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final Map<String, String> form = new LinkedHashMap<>();
        public Map<String, Object> json;
        public byte[] file;

        Req(String path) { this.path = path; }

        public String p(String k) { String v = p.get(k); return v == null ? "" : v; }

        public int i(String k, int def) { try { return Integer.parseInt(p(k).trim()); } catch (Exception e) { return def; } }

        /** The signed-in user as the client names it: the ididid query value. */
        public String uid() { return p("ididid"); }
    }

    private void serve(HttpExchange ex) {
        try {
            Req r = new Req(ex.getRequestURI().getPath());
            parse(ex.getRequestURI().getRawQuery(), r.p);
            byte[] raw = readAll(ex.getRequestBody());
            String header = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), type = header.toLowerCase();
            if (type.contains("multipart/")) multipart(raw, header, r);
            else if (type.contains("x-www-form-urlencoded")) { parse(new String(raw, StandardCharsets.UTF_8), r.form); r.p.putAll(r.form); }
            else if (raw.length > 0 && (type.contains("json") || raw[0] == '{')) {
                r.json = GSON.fromJson(new String(raw, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {}.getType());
                r.json.forEach((k, v) -> { if (!(v instanceof Map || v instanceof List)) r.p.put(k, str(v)); });
            } else if (raw.length > 0) r.file = raw;
            Handler h = routes.get(r.path.toLowerCase());
            byte[] file = h == null ? upload(r.path) : null; // a stored file is sent as it is
            String out;
            int status = 200;
            if (h == null) { status = file == null ? 404 : 200; out = "no such endpoint: " + r.path; }
            else {
                Object o;
                synchronized (this) {
                    try { o = h.handle(r); } catch (Exception e) { e.printStackTrace(); o = err("内部错误: " + e); }
                }
                out = o instanceof String ? (String) o : GSON.toJson(o);
            }
            byte[] b = file != null ? file : out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private static void parse(String q, Map<String, String> into) throws Exception {
        if (q == null) return;
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: the part with a filename is the file, the others are fields. */
    private static void multipart(byte[] raw, String type, Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!m.find()) return;
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(m.group(1)))) {
            int cut = part.indexOf("\r\n\r\n");
            if (cut < 0) continue;
            String head = part.substring(0, cut), data = part.substring(cut + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (head.toLowerCase().contains("filename=")) r.file = bytes;
            else if (name.find()) r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
