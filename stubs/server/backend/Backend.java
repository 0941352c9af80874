// Replacement back-end for the app's server (linkclass: portal.example, recharge-one.example,
// recharge-two.example and the live-rate page on goldratelive.com), which can't be had here.
// A small HTTP server on 127.0.0.1:80 built from what the app sends and reads: one handler per
// path, every answer computed from the state below, which is seeded from seed.txt beside this
// file and kept in memory for the run. The JVM reaches it through the hosts file stubs/hosts.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

public class Backend {

    /** A member of the network, with the balances and history the app reads. */
    static class Member {
        String id, pwd, name, email, mobile, sponsor;
        double ebal, sbal;
        String photo = "";
        String joined;
        final List<String> logins = new ArrayList<>();
        final List<String> notices = new ArrayList<>();
    }

    /** One movement of money, as the passbook and the reports list it. */
    static class Txn {
        String id, date, from, to, wallet, kind, status = "Success", operator = "", mobile = "", comment = "";
        double amount;
    }

    interface Loader {
        void load(String[] fields);
    }

    interface Handler {
        String answer(Map<String, String> q) throws Exception;
    }

    static final Map<String, Member> members = new LinkedHashMap<>();
    static final List<Txn> ledger = new ArrayList<>();
    static final Map<String, Handler> paths = new HashMap<>();
    /** Readers of the seed file's record kinds other than "member", by kind. */
    static final Map<String, Loader> loaders = new HashMap<>();
    /** Files stored through the server (uploaded images), by path; served as they are. */
    static final Map<String, byte[]> files = new HashMap<>();
    /** The access log: each request's path and query, as a server's log keeps them. */
    public static final List<String> requested = new java.util.concurrent.CopyOnWriteArrayList<>();
    static final Random random = new Random();
    static int nextId = 1001;

    private static final String SEED = "stubs/server/backend/seed.txt";

    /** Starts the server once per JVM (tests of several classes share it). */
    public static synchronized void start() throws IOException {
        if (System.getProperty("backend.started") != null) {
            return;
        }
        register();
        load(new File(System.getProperty("backend.seed", SEED)));
        HttpServer server = HttpServer.create(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), 80), 0);
        server.createContext("/", Backend::serve);
        server.start();
        System.setProperty("backend.started", "true");
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    static void load(File seed) throws IOException {
        for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if (f[0].equals("member")) {
                Member m = new Member();
                m.id = f[1];
                m.pwd = f[2];
                m.name = f[3];
                m.email = f[4];
                m.mobile = f[5];
                m.sponsor = f[6];
                m.ebal = Double.parseDouble(f[7]);
                m.sbal = Double.parseDouble(f[8]);
                m.joined = today();
                members.put(m.id.toLowerCase(), m);
            } else {
                loaders.get(f[0]).load(f);
            }
        }
    }

    static synchronized void serve(HttpExchange ex) throws IOException {
        requested.add(ex.getRequestURI().toString());
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".aspx", "");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equals("POST")) { // a form (uploadimage): its fields join the query's
            q.putAll(query(new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))
                    .lines().collect(Collectors.joining())));
        }
        String body;
        int status = 200;
        Handler h = paths.get(name);
        byte[] file = files.get(path);
        if (h == null) {
            status = file == null ? 404 : 200;
            body = "";
        } else {
            try {
                body = h.answer(q);
            } catch (Exception e) {
                body = "*" + e.getMessage();
            }
        }
        byte[] out = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    static String today() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(new Date());
    }

    static Member member(String id) {
        return id == null ? null : members.get(id.trim().toLowerCase());
    }

    /** The member whose id and password match, or null. */
    static Member login(Map<String, String> q, String idKey) {
        Member m = member(q.get(idKey));
        String pwd = q.get("pwd");
        return m != null && pwd != null && m.pwd.equals(pwd.trim()) ? m : null;
    }

    static String money(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.format(Locale.ENGLISH, "%.2f", v);
    }

    /** Records a movement of money between two ids in the ledger. */
    static Txn record(String from, String to, String wallet, double amount, String kind, String comment) {
        Txn t = new Txn();
        t.id = "T" + (10001 + ledger.size());
        t.date = today();
        t.from = from;
        t.to = to;
        t.wallet = wallet;
        t.amount = amount;
        t.kind = kind;
        t.comment = comment;
        ledger.add(t);
        return t;
    }

    static void register() {
        // Login, sign-up, password
        paths.put("rapp_login", q -> {
            Member m = login(q, "uid");
            if (m != null) {
                m.logins.add(0, q.getOrDefault("model", "") + "=" + now());
            }
            return "{\"ans\":[{\"result\":\"" + (m != null ? "success" : "failed") + "\",\"name\":\""
                    + (m != null ? m.name : "") + "\",\"photo\":\"" + (m != null ? m.photo : "")
                    + "\",\"amt\":\"" + (m != null ? money(Network.pv(m)) : "0")
                    + "\",\"ebal\":\"" + (m != null ? money(m.ebal) : "0")
                    + "\",\"sbal\":\"" + (m != null ? money(m.sbal) : "0")
                    + "\",\"cnt\":\"0\",\"cnt1\":\"0\",\"app1\":\"0\",\"web1\":\"0\",\"video1\":\"0\"}]}";
        });
        paths.put("otp", q -> {
            String mno = q.getOrDefault("mno", "").trim();
            String refid = q.getOrDefault("refid", "").trim();
            if (member(refid) == null) {
                return "*Invalid Referral ID";
            }
            for (Member o : members.values()) {
                if (o.mobile.equals(mno)) {
                    return "*Mobile No. Already Registered";
                }
            }
            Member m = new Member();
            do {
                m.id = "NW" + nextId++;
            } while (member(m.id) != null);
            m.pwd = q.getOrDefault("pwd", "").trim();
            m.name = q.getOrDefault("name", "").trim();
            m.email = q.getOrDefault("eid", "").trim();
            m.mobile = mno;
            m.sponsor = member(refid).id;
            m.joined = today();
            members.put(m.id.toLowerCase(), m);
            member(refid).notices.add("New member " + m.id + " joined under you");
            return q.containsKey("pos") ? "Success" : m.id;
        });
        paths.put("signup", q -> {
            String mno = q.getOrDefault("mno", "").trim();
            for (Member o : members.values()) {
                if (o.mobile.equals(mno)) {
                    return "Already";
                }
            }
            return String.valueOf(100000 + random.nextInt(900000));
        });
        paths.put("forgot1", q -> {
            String mno = q.getOrDefault("mno", "").trim();
            for (Member o : members.values()) {
                if (o.mobile.equals(mno)) {
                    return "Success";
                }
            }
            return "Mobile No. Not Registered";
        });
        paths.put("updatepwd", q -> {
            Member m = member(q.get("uid"));
            if (m == null || !m.pwd.equals(q.getOrDefault("old", "").trim())) {
                return "0";
            }
            m.pwd = q.getOrDefault("pwd", "").trim();
            return "1";
        });
        paths.put("logins", q -> {
            Member m = member(q.get("uid"));
            return m == null ? "" : String.join("%", m.logins);
        });
        paths.put("notify", q -> {
            Member m = login(q, "uid");
            if (m == null || m.notices.isEmpty()) {
                return "";
            }
            String out = "*" + String.join("#", m.notices);
            m.notices.clear();
            return out;
        });
        // Wallet
        paths.put("onlyswal", q -> {
            Member m = login(q, "uid");
            if (m == null) {
                return "0";
            }
            return money(Math.floor("E".equals(q.get("c")) ? m.ebal : m.sbal));
        });
        Recharges.register();
        Money.register();
        Metals.register();
        Shop.register();
        Network.register();
        Reports.register();
        Profile.register();
        Play.register();
    }
}
