// The small working replacement of the school servers that the app calls by host name (api, zone, tracking,
// notification, chat and media hosts; stubs/server/hosts maps them all to 127.0.0.1). It answers HTTPS on 443 and
// HTTP on 80 from the data in seed.json, following the route templates in routes.json (their header explains
// the template language). Login checks the password and issues a token; every other route needs that token in
// the Authtoken header (or an authtoken field) unless it is marked "!open"; adds, edits and deletes change the
// data in memory. Images get a small PNG, other files a placeholder, and /socket.io/ the chat socket (ChatSocket).
// /stub/reset (for tests) puts the data back as the seed has it and signs everyone out; /stub/clock?minutes=N (for
// tests) runs the server's clock N minutes ahead, so a period can be seen to end; /stub/delay?path=P&ms=N (for tests)
// holds the next reply of path P back N milliseconds, so another reply can be seen to come first.
// Usage (stubs/server/run.sh does it): java server.StubServer [dir-with-json] [keystore.p12] [password].
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public final class StubServer implements HttpHandler {
    /** The one error text that Parser turns into "logout". */
    static final String LOGOUT = "Please provide a valid OAuth token";
    private static final Pattern INTERPOLATE = Pattern.compile("\\{([$%][^{}]*)\\}");

    private final Map<String, List<Map<String, Object>>> db = new LinkedHashMap<>();
    private final String seed;
    private final Map<String, Object> routes = new LinkedHashMap<>();
    private final Map<String, Object> defs;
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();
    private final Map<String, String> schoolTokens = new HashMap<>();
    /** Milliseconds the next reply of a path waits (/stub/delay). */
    private final Map<String, Long> delays = new java.util.concurrent.ConcurrentHashMap<>();
    private final byte[] png;
    private final ChatSocket chat = new ChatSocket(this);

    /** One request: its fields, the signed-in user (me), the user it is about (user), the school, the current record. */
    static final class Ctx {
        final Map<String, String> params = new LinkedHashMap<>();
        final List<String> wild = new ArrayList<>();
        Map<String, Object> me, user, school, rec;
        String token, schoolToken;
    }

    StubServer(String seed, String routeText) throws IOException {
        Matcher day = Pattern.compile("\\{day([+-]\\d+)?\\}").matcher(seed);
        StringBuffer dated = new StringBuffer();
        while (day.find()) {
            long shift = day.group(1) == null ? 0 : Long.parseLong(day.group(1).replace("+", ""));
            day.appendReplacement(dated, clock().format(new Date(System.currentTimeMillis() + shift * 86400000L)).substring(0, 10));
        }
        this.seed = day.appendTail(dated).toString();
        reset();
        Map<String, Object> r = (Map<String, Object>) Json.parse(routeText);
        defs = (Map<String, Object>) r.get("defs");
        for (Map.Entry<String, Object> e : ((Map<String, Object>) r.get("routes")).entrySet())
            for (String p : e.getKey().split("\\|")) routes.put(normalize(p.trim()), e.getValue());
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3F51B5));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
    }

    /** The data back as the seed has it (the dated seed of this start), and no one signed in. */
    private synchronized void reset() {
        db.clear();
        tokens.clear();
        schoolTokens.clear();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) Json.parse(seed)).entrySet())
            db.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
    }

    public static void main(String[] args) throws Exception {
        String dir = args.length > 0 ? args[0] : "stubs/server";
        String store = args.length > 1 ? args[1] : "target/server/server.p12";
        char[] pass = (args.length > 2 ? args[2] : "changeit").toCharArray();
        StubServer handler = new StubServer(read(dir + "/seed.json"), read(dir + "/routes.json"));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        for (HttpServer s : new HttpServer[]{secure, plain}) {
            s.createContext("/", handler);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("stub server ready");
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            serve(ex);
        } catch (RuntimeException | InterruptedException e) {
            e.printStackTrace();
            reply(ex, 500, "application/json; charset=utf-8", Json.write(map("error", e.toString())).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serve(HttpExchange ex) throws IOException, InterruptedException {
        Ctx c = new Ctx();
        addFields(c.params, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // The app's URLs hold "//" after the host; URI would read "//users/..." as an authority, so split the raw text.
        String path = normalize(ex.getRequestURI().toString().replaceFirst("[?#].*", ""));
        if (path.equals("/stub/reset")) {
            // For tests: each test may begin from the seed again, whatever earlier tests changed.
            reset();
            ahead = 0;
            delays.clear();
            reply(ex, 200, "application/json; charset=utf-8", "{\"status\":\"true\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/stub/clock")) {
            ahead = num(c.params.get("minutes"), 0);
            reply(ex, 200, "application/json; charset=utf-8", "{\"status\":\"true\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/stub/delay")) {
            delays.put(normalize(c.params.get("path")), num(c.params.get("ms"), 0));
            reply(ex, 200, "application/json; charset=utf-8", "{\"status\":\"true\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/socket.io")) {
            reply(ex, 200, "text/plain; charset=UTF-8", chat.poll(ex.getRequestMethod(), c.params.get("sid"), body).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (body.startsWith("{")) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) Json.parse(body)).entrySet())
                c.params.put(e.getKey(), text(e.getValue()));
        } else if (type.startsWith("multipart")) {
            // Text parts by name; of a file part only its file name, as "<name>_filename".
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : body.split(Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]+)\"(; filename=\"([^\"]*)\")?").matcher(part);
                if (end > 0 && name.find())
                    c.params.put(name.group(1) + (name.group(2) == null ? "" : "_filename"), name.group(2) == null ? part.substring(end + 4).replaceAll("\r\n$", "") : name.group(3));
            }
        } else {
            addFields(c.params, body);
        }
        c.token = first(ex.getRequestHeaders().getFirst("Authtoken"), c.params.get("Authtoken"), c.params.get("authtoken"));
        c.schoolToken = ex.getRequestHeaders().getFirst("School-Token");
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] out;
        if (path.matches(".*\\.(png|jpe?g|gif)")) {
            out = png;
            contentType = "image/png";
        } else if (path.matches(".*\\.(pdf|mp3|mp4|docx?)")) {
            out = ("stub file " + path).getBytes(StandardCharsets.UTF_8);
            contentType = "application/octet-stream";
        } else {
            Long wait = delays.remove(path);
            if (wait != null) Thread.sleep(wait);
            Object[] reply;
            synchronized (this) {
                reply = answer(path, c);
            }
            status = (Integer) reply[0];
            if (reply[2] != null) {
                contentType = (String) reply[2];
                out = text(reply[1]).getBytes(StandardCharsets.UTF_8);
            } else {
                out = Json.write(reply[1]).getBytes(StandardCharsets.UTF_8);
            }
        }
        reply(ex, status, contentType, out);
    }

    private static void reply(HttpExchange ex, int status, String contentType, byte[] out) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** Fields of a query string or form body. "a[]" and "a[3]" are also gathered, comma-joined, under "a"; "a[b]" is also "b". */
    private static void addFields(Map<String, String> to, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            to.put(k, to.containsKey(k) && k.endsWith("[]") ? to.get(k) + "," + v : v);
            Matcher m = Pattern.compile("(\\w+)\\[(\\w*)\\]").matcher(k);
            if (m.matches() && m.group(2).matches("\\d*")) to.put(m.group(1), to.containsKey(m.group(1)) ? to.get(m.group(1)) + "," + v : v);
            else if (m.matches() && !to.containsKey(m.group(2))) to.put(m.group(2), v);
        }
    }

    static String normalize(String path) {
        String p = path.replaceAll("/+", "/").toLowerCase();
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    // ---- routes ----

    /** Returns {status, body, content type or null for JSON}. */
    private Object[] answer(String path, Ctx c) {
        Object route = routes.get(path);
        if (route == null) {
            for (Map.Entry<String, Object> e : routes.entrySet()) {
                if (!e.getKey().contains("*")) continue;
                Matcher m = Pattern.compile(e.getKey().replace("*", "([^/]+)")).matcher(path);
                if (!m.matches()) continue;
                for (int g = 1; g <= m.groupCount(); g++) c.wild.add(m.group(g));
                route = e.getValue();
                break;
            }
        }
        if (route == null) return new Object[]{404, map("error", "Unknown path " + path), null};
        Map<String, Object> spec = route instanceof Map && ((Map<String, Object>) route).containsKey("!reply")
                ? (Map<String, Object>) route : map("!reply", route);
        c.me = c.token == null ? null : tokens.get(c.token);
        if (c.me == null && !Boolean.TRUE.equals(spec.get("!open"))) return new Object[]{200, map("error", LOGOUT), null};
        chooseUser(c, spec.get("!user"));
        Object ops = spec.get("!do");
        for (Object op : ops instanceof List ? (List<Object>) ops : ops == null ? Collections.emptyList() : Collections.singletonList(ops)) {
            if (!run((Map<String, Object>) op, c)) {
                Object fail = spec.containsKey("!fail") ? spec.get("!fail") : map("status", "false", "error_message", "Not found", "error", "Not found");
                return new Object[]{spec.containsKey("!failstatus") ? ((Number) spec.get("!failstatus")).intValue() : 200, eval(fail, c), null};
            }
        }
        return new Object[]{200, eval(spec.get("!reply"), c), spec.get("!type")};
    }

    /**
     * The user a request is about: the user_id (or student_user_id) field when that is me, my child, my driven
     * student, or anyone in my school for staff; on an open route without a token, whoever the field names.
     */
    private void chooseUser(Ctx c, Object userRef) {
        c.user = c.me;
        Map<String, Object> u = byId("users", userRef != null ? text(eval(userRef, c)) : first(c.params.get("user_id"), c.params.get("student_user_id")));
        if (c.me == null) {
            c.user = u;
        } else {
            String role = text(c.me.get("role_id"));
            if (u != null && (u == c.me || same(u.get("parent_id"), c.me.get("id")) || same(u.get("driver_id"), c.me.get("id"))
                    || !role.equals("6") && !role.equals("3") && same(u.get("school_id"), c.me.get("school_id")))) c.user = u;
        }
        String school = c.schoolToken == null ? null : schoolTokens.get(c.schoolToken);
        c.school = byId("schools", school != null ? school : c.user == null ? null : text(c.user.get("school_id")));
    }

    /** One write step; false when it finds nothing to act on (the route then answers "!fail"). */
    private boolean run(Map<String, Object> op, Ctx c) {
        if (op.containsKey("each")) return each(op, c);
        if (op.containsKey("when") && !truthy(eval(op.get("when"), c))) return true;
        if (op.containsKey("let")) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) op.get("let")).entrySet()) c.params.put(e.getKey(), text(eval(e.getValue(), c)));
            return true;
        }
        if (op.containsKey("login")) {
            Map<String, Object> where = (Map<String, Object>) op.get("login");
            for (Map<String, Object> u : table("users")) {
                boolean ok = true;
                for (Map.Entry<String, Object> w : where.entrySet()) {
                    String v = text(eval(w.getValue(), c));
                    ok &= !v.isEmpty() && v.equals(text(u.get(w.getKey())));
                }
                if (!ok) continue;
                c.token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(c.token, u);
                c.params.put("auth_token", c.token);
                c.me = u;
                c.schoolToken = null;
                chooseUser(c, null);
                return true;
            }
            return false;
        }
        if (op.containsKey("logout")) {
            tokens.remove(c.token);
            return true;
        }
        if (op.containsKey("schooltoken")) {
            String id = text(eval(op.get("schooltoken"), c));
            if (!contains(c.me.get("schools"), id)) return false;
            String t = UUID.randomUUID().toString().replace("-", "");
            schoolTokens.put(t, id);
            c.params.put("school_token", t);
            return true;
        }
        if (op.containsKey("add")) {
            List<Map<String, Object>> t = table((String) op.get("add"));
            Map<String, Object> r = new LinkedHashMap<>();
            if (!Boolean.FALSE.equals(op.get("params")))
                for (Map.Entry<String, String> p : c.params.entrySet())
                    if (!p.getKey().contains("[") && !p.getKey().matches("(?i)access_token|authtoken|p|r|user_id")) r.put(p.getKey(), p.getValue());
            long next = 1;
            for (Map<String, Object> o : t) next = Math.max(next, num(text(o.get("id")), 0) + 1);
            r.put("id", next);
            r.putIfAbsent("created", now());
            c.rec = r;
            set(op, r, c);
            t.add(r);
            return true;
        }
        String name = (String) (op.containsKey("edit") ? op.get("edit") : op.get("delete"));
        List<Map<String, Object>> found = select(name, (Map<String, Object>) op.get("where"), c, !Boolean.FALSE.equals(op.get("scope")));
        if (found.isEmpty()) return Boolean.TRUE.equals(op.get("optional"));
        for (Map<String, Object> r : found) {
            c.rec = r;
            if (op.containsKey("delete")) {
                table(name).remove(r);
                continue;
            }
            if (!Boolean.FALSE.equals(op.get("params")))
                for (Map.Entry<String, String> p : c.params.entrySet())
                    if (r.containsKey(p.getKey()) && !p.getKey().matches("id|user_id|school_id")) r.put(p.getKey(), p.getValue());
            set(op, r, c);
        }
        return true;
    }

    /**
     * "each": name runs the rest of the step once per index of the request's fields "name[i][field]" (a further
     * "[j]" joins the values by comma in j order) with those fields as $field, or per "name[key]" with $key and $value.
     */
    private boolean each(Map<String, Object> op, Ctx c) {
        Pattern p = Pattern.compile(Pattern.quote((String) op.get("each")) + "\\[(\\w+)\\](?:\\[(\\w+)\\](?:\\[(\\d+)\\])?)?");
        Map<String, Map<String, Map<Long, String>>> groups = new java.util.TreeMap<>();
        for (Map.Entry<String, String> e : c.params.entrySet()) {
            Matcher m = p.matcher(e.getKey());
            if (!m.matches()) continue;
            Map<String, Map<Long, String>> g = groups.computeIfAbsent(m.group(1), k -> new LinkedHashMap<>());
            if (m.group(2) == null) {
                g.put("key", Collections.singletonMap(0L, m.group(1)));
                g.put("value", Collections.singletonMap(0L, e.getValue()));
            } else {
                g.computeIfAbsent(m.group(2), k -> new java.util.TreeMap<>()).put(m.group(3) == null ? 0L : Long.parseLong(m.group(3)), e.getValue());
            }
        }
        Map<String, Object> rest = new LinkedHashMap<>(op);
        rest.remove("each");
        Map<String, String> saved = new LinkedHashMap<>(c.params);
        try {
            for (Map<String, Map<Long, String>> g : groups.values()) {
                for (Map.Entry<String, Map<Long, String>> f : g.entrySet()) c.params.put(f.getKey(), String.join(",", f.getValue().values()));
                if (!run(rest, c)) return false;
                c.params.clear();
                c.params.putAll(saved);
            }
        } finally {
            c.params.clear();
            c.params.putAll(saved);
        }
        return true;
    }

    /** "set": a template (or a list of them) giving fields to write; a null value removes the field. */
    private void set(Map<String, Object> op, Map<String, Object> r, Ctx c) {
        Object set = op.get("set");
        for (Object t : set instanceof List ? (List<Object>) set : set == null ? Collections.emptyList() : Collections.singletonList(set)) {
            for (Map.Entry<String, Object> s : ((Map<String, Object>) eval(t, c)).entrySet()) {
                if (s.getValue() == null) r.remove(s.getKey());
                else r.put(s.getKey(), s.getValue());
            }
        }
    }

    // ---- templates ----

    Object eval(Object t, Ctx c) {
        if (t instanceof String) {
            String s = (String) t;
            if (s.startsWith("\\")) s = s.substring(1);
            else if (s.startsWith("$") || s.startsWith("%")) return ref(s, c);
            if (s.indexOf('{') < 0) return s;
            Matcher m = INTERPOLATE.matcher(s);
            StringBuffer b = new StringBuffer();
            while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(text(ref(m.group(1), c))));
            return m.appendTail(b).toString();
        }
        if (t instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) t) out.add(eval(o, c));
            return out;
        }
        if (!(t instanceof Map)) return t;
        Map<String, Object> m = (Map<String, Object>) t;
        if (m.containsKey("@")) return query(m, c);
        if (m.containsKey("#")) return eval(defs.get(m.get("#")), c);
        if (m.containsKey("?")) {
            Object v = eval(m.get("?"), c);
            boolean ok = m.containsKey("is") ? text(v).equals(text(eval(m.get("is"), c)))
                    : m.containsKey("same") ? new java.util.HashSet<>(split(text(v))).equals(new java.util.HashSet<>(split(text(eval(m.get("same"), c)))))
                    : m.containsKey("has") ? contains(v, text(eval(m.get("has"), c)))
                    : m.containsKey("below") ? compare(text(v), text(eval(m.get("below"), c))) < 0 : truthy(v);
            return eval(m.get(ok ? "then" : "else"), c);
        }
        if (m.containsKey("+")) {
            Object v = eval(m.get("+"), c);
            List<Object> out = v instanceof List ? new ArrayList<>((List<Object>) v) : new ArrayList<>(split(text(v)));
            for (String a : split(text(eval(m.get("add"), c)))) if (!contains(out, a)) out.add(a);
            return out;
        }
        if (m.containsKey("*") || m.containsKey("/")) {
            List<Object> args = (List<Object>) eval(m.containsKey("*") ? m.get("*") : m.get("/"), c);
            double a = number(args.get(0)), b = number(args.get(1));
            return m.containsKey("*") ? Math.round(a * b) : b == 0 ? 0 : Math.round(a / b);
        }
        if (m.containsKey("pair")) {
            // The id of a two-person chat thread: both user ids, the lower first ("11-20").
            List<Object> ab = (List<Object>) eval(m.get("pair"), c);
            String a = text(ab.get(0)), b = text(ab.get(1));
            return compare(a, b) <= 0 ? a + "-" + b : b + "-" + a;
        }
        if (m.containsKey("later")) {
            // The time that many minutes from now (when a period that starts now ends).
            return at(number(eval(m.get("later"), c)));
        }
        if (m.containsKey("left")) {
            // Whole seconds left of a span that began at a time ("yyyy-MM-dd HH:mm:ss"): {"left": [seconds, since]}, at least 0.
            List<Object> span = (List<Object>) eval(m.get("left"), c);
            long used = 0;
            try {
                used = (System.currentTimeMillis() - clock().parse(padDate(text(span.get(1)))).getTime()) / 1000;
            } catch (java.text.ParseException e) {
                // No start recorded: none of the span is used.
            }
            return Math.max(0, Math.round(number(span.get(0))) - used);
        }
        if (m.containsKey("near")) {
            // A tapped point "x,y" within a radius of another, in the same units: {"near": [a, b, radius]} is "1", else "".
            List<Object> abr = (List<Object>) eval(m.get("near"), c);
            String[] a = text(abr.get(0)).split(","), b = text(abr.get(1)).split(",");
            if (a.length != 2 || b.length != 2) return "";
            return Math.hypot(number(a[0]) - number(b[0]), number(a[1]) - number(b[1])) <= number(abr.get(2)) ? "1" : "";
        }
        if (m.containsKey("nonempty")) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) eval(m.get("nonempty"), c)) if (!text(o).isEmpty()) out.add(o);
            return out;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(text(eval(e.getKey(), c)), eval(e.getValue(), c));
        return out;
    }

    private static double number(Object v) {
        try {
            return Double.parseDouble(text(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean truthy(Object v) {
        return !text(v).isEmpty() && !text(v).matches("0|false");
    }

    /**
     * "$field" request field ("$school" too), "$me.x" / "$user.x" / "$school.x", "$1" path wildcard, "$now", "$today", "$today-N"; "%x" current record
     * ("%*" all of it); then ">table.field" hops by id; "a|b" takes b when a is empty.
     */
    private Object ref(String s, Ctx c) {
        int bar = s.indexOf('|');
        if (bar > 0) {
            Object v = ref(s.substring(0, bar), c);
            return text(v).isEmpty() ? eval(s.substring(bar + 1), c) : v;
        }
        String[] hops = s.split(">");
        String head = hops[0];
        Object v;
        if (head.equals("%*")) {
            Map<String, Object> copy = c.rec == null ? null : new LinkedHashMap<>(c.rec);
            if (copy != null) copy.remove("password");
            v = copy;
        } else if (head.startsWith("%")) {
            v = path(c.rec, head.substring(1));
        } else {
            String n = head.substring(1);
            int dot = n.indexOf('.');
            String root = dot < 0 ? n : n.substring(0, dot);
            Map<String, Object> r = root.equals("me") ? c.me : root.equals("user") ? c.user : root.equals("school") ? c.school : null;
            if (dot > 0 && root.matches("me|user|school")) v = path(r, n.substring(dot + 1));
            else if (n.equals("now")) v = now();
            else if (n.equals("today")) v = now().substring(0, 10);
            else if (n.matches("today-\\d+")) v = clock().format(new Date(System.currentTimeMillis() - Long.parseLong(n.substring(6)) * 86400000L)).substring(0, 10);
            else if (n.matches("\\d")) v = c.wild.size() >= Integer.parseInt(n) ? c.wild.get(Integer.parseInt(n) - 1) : "";
            else v = c.params.containsKey(n) ? c.params.get(n) : "";
        }
        for (int k = 1; k < hops.length; k++) {
            String[] tf = hops[k].split("\\.", 2);
            Map<String, Object> r = byId(tf[0], text(v));
            v = r == null ? null : tf.length > 1 ? path(r, tf[1]) : r;
        }
        return v;
    }

    /**
     * {"@": table, "where": {field: template}, "scope": false, "sort": "[-]field", then one of "count": true,
     * "sum"/"avg": template, "one": true (with "none": template), "group"/"key": template (an object of lists / of
     * items), or a list; "page": true pages it; "item": template (default "%*") shapes each row.
     */
    private Object query(Map<String, Object> q, Ctx c) {
        List<Map<String, Object>> rows = select((String) q.get("@"), (Map<String, Object>) q.get("where"), c, !Boolean.FALSE.equals(q.get("scope")));
        if (q.containsKey("sort")) {
            final String f = ((String) q.get("sort")).replace("-", "");
            final int dir = ((String) q.get("sort")).startsWith("-") ? -1 : 1;
            Collections.sort(rows, (a, b) -> dir * compare(text(path(a, f)), text(path(b, f))));
        }
        if (Boolean.TRUE.equals(q.get("count"))) return (long) rows.size();
        if (q.containsKey("sum") || q.containsKey("avg")) {
            double sum = 0;
            Map<String, Object> saved = c.rec;
            for (Map<String, Object> r : rows) {
                c.rec = r;
                sum += number(eval(q.containsKey("sum") ? q.get("sum") : q.get("avg"), c));
            }
            c.rec = saved;
            if (q.containsKey("avg")) sum = rows.isEmpty() ? 0 : Math.round(sum * 10 / rows.size()) / 10.0;
            return sum == Math.rint(sum) ? (Object) (long) sum : (Object) sum;
        }
        if (Boolean.TRUE.equals(q.get("page"))) rows = page(rows, c);
        Object item = q.containsKey("item") ? q.get("item") : "%*";
        Map<String, Object> saved = c.rec;
        try {
            if (Boolean.TRUE.equals(q.get("one"))) {
                if (rows.isEmpty()) return eval(q.get("none"), c);
                c.rec = rows.get(0);
                return eval(item, c);
            }
            if (q.containsKey("group") || q.containsKey("key")) {
                Map<String, Object> groups = new LinkedHashMap<>();
                for (Map<String, Object> r : rows) {
                    c.rec = r;
                    String key = text(eval(q.containsKey("key") ? q.get("key") : q.get("group"), c));
                    if (q.containsKey("key")) groups.put(key, eval(item, c));
                    else {
                        if (!groups.containsKey(key)) groups.put(key, new ArrayList<>());
                        ((List<Object>) groups.get(key)).add(eval(item, c));
                    }
                }
                return groups;
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : rows) {
                c.rec = r;
                out.add(eval(item, c));
            }
            return out;
        } finally {
            c.rec = saved;
        }
    }

    /**
     * Rows of a table that are in scope (school_id, user_id and course_id against the request's school, user and the
     * user's courses) and meet every where-condition (its key a field, "field>table.field" to follow an id, or a text
     * with "{...}" over the row, e.g. "{%first_name} {%family_name}"). A
     * condition's template may start with "~" (contains), "!" (not
     * equal), "^" (one of a comma list, none when empty), "<" or ">" (at most / at least, as text); any other empty
     * value drops the condition. "!" also takes a comma list (none of them).
     */
    private List<Map<String, Object>> select(String name, Map<String, Object> where, Ctx c, boolean scoped) {
        List<String[]> conds = new ArrayList<>();
        if (where != null) {
            for (Map.Entry<String, Object> w : where.entrySet()) {
                String t = text(w.getValue());
                String op = t.length() > 0 && "~!^<>".indexOf(t.charAt(0)) >= 0 ? t.substring(0, 1) : "=";
                String v = text(eval(op.equals("=") ? w.getValue() : t.substring(1), c));
                if (!v.isEmpty() || op.equals("^")) conds.add(new String[]{w.getKey(), op, v});
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> saved = c.rec;
        rows:
        for (Map<String, Object> r : table(name)) {
            if (scoped && !inScope(r, c)) continue;
            for (String[] w : conds) {
                c.rec = r;
                Object f = w[0].contains("{") ? eval(w[0], c) : w[0].contains(">") ? ref("%" + w[0], c) : path(r, w[0]);
                String s = text(f);
                boolean ok;
                switch (w[1]) {
                    case "~": ok = s.toLowerCase().contains(w[2].toLowerCase()); break;
                    case "!": ok = !anyIn(f, split(w[2])); break;
                    case "^": ok = anyIn(f, split(w[2])); break;
                    case "<": ok = compare(s, w[2]) <= 0; break;
                    case ">": ok = compare(s, w[2]) >= 0; break;
                    default: ok = contains(f, w[2]);
                }
                if (!ok) continue rows;
            }
            out.add(r);
        }
        c.rec = saved;
        return out;
    }

    private boolean inScope(Map<String, Object> r, Ctx c) {
        if (r.containsKey("school_id") && c.school != null && !contains(r.get("school_id"), text(c.school.get("id")))) return false;
        if (c.user == null) return true;
        if (r.containsKey("user_id") && !contains(r.get("user_id"), text(c.user.get("id")))) return false;
        return !r.containsKey("course_id") || c.user.get("courses") == null || contains(c.user.get("courses"), text(r.get("course_id")));
    }

    /** p/r (page from 1) or page/limit (page from 0). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Ctx c) {
        Map<String, String> p = c.params;
        int from, size;
        if (p.containsKey("p") || p.containsKey("r")) {
            size = (int) num(p.get("r"), 10);
            from = (int) (Math.max(1, num(p.get("p"), 1)) - 1) * size;
        } else if (p.containsKey("page") || p.containsKey("limit")) {
            size = (int) num(p.get("limit"), 20);
            from = (int) Math.max(0, num(p.get("page"), 0)) * size;
        } else {
            return rows;
        }
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    // ---- helpers ----

    /** A table of the data, made when missing; callers hold this server's lock. */
    List<Map<String, Object>> table(String name) {
        if (!db.containsKey(name)) db.put(name, new ArrayList<>());
        return db.get(name);
    }

    private Map<String, Object> byId(String name, String id) {
        if (id == null || id.isEmpty()) return null;
        for (Map<String, Object> r : table(name)) if (text(r.get("id")).equals(id)) return r;
        return null;
    }

    private static Object path(Map<String, Object> r, String p) {
        Object v = r;
        for (String k : p.split("\\.")) v = v instanceof Map ? ((Map<String, Object>) v).get(k) : null;
        return v;
    }

    /** Equal as text, or an element of a list field. */
    private static boolean contains(Object field, String v) {
        if (field instanceof List) {
            for (Object o : (List<Object>) field) if (text(o).equals(v)) return true;
            return false;
        }
        return text(field).equals(v);
    }

    /** The field, or one of its elements when it is a list, is among the values. */
    private static boolean anyIn(Object field, List<String> values) {
        for (Object o : field instanceof List ? (List<Object>) field : Collections.singletonList(field)) if (values.contains(text(o))) return true;
        return false;
    }

    private static boolean same(Object a, Object b) {
        return a != null && text(a).equals(text(b));
    }

    static String text(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        if (v instanceof List) {
            StringBuilder b = new StringBuilder();
            for (Object o : (List<Object>) v) b.append(b.length() > 0 ? "," : "").append(text(o));
            return b.toString();
        }
        if (v instanceof Map) return Json.write(v);
        return v.toString();
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private static int compare(String a, String b) {
        if (a.matches("-?\\d+(\\.\\d+)?") && b.matches("-?\\d+(\\.\\d+)?")) return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        return padDate(a).compareTo(padDate(b));
    }

    /** "2025-3-5 18:00:00" (or "2025/03/05") as "2025-03-05 18:00:00": dates the app writes without leading zeros or with slashes compare as dates. */
    private static String padDate(String s) {
        Matcher m = Pattern.compile("^(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})").matcher(s);
        if (!m.find()) return s;
        return String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) + s.substring(m.end());
    }

    private static long num(String s, long dflt) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static String first(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return null;
    }

    /** Minutes the server's clock runs ahead of the machine's (/stub/clock). */
    static volatile long ahead;

    static String now() {
        return at(0);
    }

    static String at(double minutes) {
        return clock().format(new Date(System.currentTimeMillis() + (long) ((ahead + minutes) * 60000)));
    }

    /** Times as the server writes them, in the zone the app takes server times in (Asia/Amman, three hours ahead of UTC). */
    static SimpleDateFormat clock() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Amman"));
        return f;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }
}
