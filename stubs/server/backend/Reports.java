package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** MLM reports, receipts, ID card, news, education and banners. */
class Reports {

    /** The income levels below a member: percent of each top-up and of each repurchase's BV. */
    static final List<double[]> levels = new ArrayList<>();
    /** Team business (top-ups in the whole downline) a reward needs, and the reward. */
    static final List<String[]> rewards = new ArrayList<>();
    /** Width of the auto-fill matrix: the places a level holds grow by this factor. */
    static int matrix = 2;
    /** Shopping coupons: member, code, expiry, amount, amount used. */
    static final List<String[]> coupons = new ArrayList<>();
    /** News: heading, content. */
    static final List<String[]> news = new ArrayList<>();
    /** Education categories, each a list of {sub-category id, name}; lessons by sub-category id. */
    static final Map<String, List<String[]>> subjects = new LinkedHashMap<>();
    static final Map<String, List<String[]>> lessons = new HashMap<>();
    /** Course videos by "language,course" (1 English, 2 Hindi; courses 1-6). */
    static final Map<String, String> videos = new HashMap<>();
    static final List<String> banners = new ArrayList<>();

    static void register() {
        Backend.loaders.put("level", f -> levels.add(new double[]{Double.parseDouble(f[1]), Double.parseDouble(f[2])}));
        Backend.loaders.put("reward", f -> rewards.add(new String[]{f[1], f[2]}));
        Backend.loaders.put("matrix", f -> matrix = Integer.parseInt(f[1]));
        Backend.loaders.put("coupon", f -> coupons.add(new String[]{f[1], f[2], f[3], f[4], f[5]}));
        Backend.loaders.put("news", f -> news.add(new String[]{f[1], f[2]}));
        Backend.loaders.put("subject", f -> subjects.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new String[]{f[2], f[3]}));
        Backend.loaders.put("lesson", f -> lessons.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new String[]{f[2], f[3], f[4]}));
        Backend.loaders.put("video", f -> videos.put(f[1] + "," + f[2], f[3]));
        Backend.loaders.put("banner", f -> banners.add(f[1]));

        // Reports: grid tables, the first row being the header
        Backend.paths.put("sum", q -> {
            Backend.Member m = Backend.member(q.get("uid"));
            if (m == null) {
                return "Invalid User";
            }
            SimpleDateFormat month = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
            Map<Long, double[]> byMonth = earnings(m);
            List<String> rows = new ArrayList<>();
            rows.add("Month%Level Income%Repurchase Income%Total");
            double[] total = new double[2];
            for (Map.Entry<Long, double[]> e : byMonth.entrySet()) {
                double[] v = e.getValue();
                rows.add(month.format(e.getKey()) + "%" + Backend.money(v[0]) + "%" + Backend.money(v[1]) + "%" + Backend.money(v[0] + v[1]));
                total[0] += v[0];
                total[1] += v[1];
            }
            rows.add("Total%" + Backend.money(total[0]) + "%" + Backend.money(total[1]) + "%" + Backend.money(total[0] + total[1]));
            return String.join("=", rows);
        });
        Backend.paths.put("lvl2", q -> {
            Backend.Member m = Backend.member(q.get("uid"));
            if (m == null) {
                return "Invalid User";
            }
            List<String> rows = new ArrayList<>();
            rows.add("Level%Members%Active%Business%Income");
            List<List<Backend.Member>> tree = tree(m);
            int members = 0, active = 0;
            double business = 0, income = 0;
            for (int l = 0; l < levels.size(); l++) {
                List<Backend.Member> at = l < tree.size() ? tree.get(l) : new ArrayList<>();
                int a = 0;
                double b = 0;
                for (Backend.Member d : at) {
                    a += Network.latest(d) == null ? 0 : 1;
                    b += topups(d);
                }
                double i = b * levels.get(l)[0] / 100;
                rows.add((l + 1) + "%" + at.size() + "%" + a + "%" + Backend.money(b) + "%" + Backend.money(i));
                members += at.size();
                active += a;
                business += b;
                income += i;
            }
            rows.add("Total%" + members + "%" + active + "%" + Backend.money(business) + "%" + Backend.money(income));
            return String.join("#", rows);
        });
        Backend.paths.put("replvl", q -> {
            Backend.Member m = Backend.member(q.get("uid"));
            if (m == null) {
                return "Invalid User";
            }
            List<String> rows = new ArrayList<>();
            rows.add("Level%Members%BV%Income");
            List<List<Backend.Member>> tree = tree(m);
            double bvs = 0, income = 0;
            for (int l = 0; l < levels.size(); l++) {
                List<Backend.Member> at = l < tree.size() ? tree.get(l) : new ArrayList<>();
                double b = 0;
                for (Backend.Member d : at) {
                    for (Shop.Order o : purchases(d)) {
                        b += bv(o);
                    }
                }
                double i = b * levels.get(l)[1] / 100;
                rows.add((l + 1) + "%" + at.size() + "%" + Backend.money(b) + "%" + Backend.money(i));
                bvs += b;
                income += i;
            }
            rows.add("Total%-%" + Backend.money(bvs) + "%" + Backend.money(income));
            return String.join("#", rows);
        });
        Backend.paths.put("lvl3", q -> {
            Backend.Member m = Backend.member(q.get("uid"));
            if (m == null) {
                return "Invalid User";
            }
            List<String> rows = new ArrayList<>();
            rows.add("Level%Places%Filled%Pending");
            List<List<Backend.Member>> tree = tree(m);
            int places = 1;
            for (int l = 0; l < levels.size(); l++) {
                places *= matrix;
                int filled = Math.min(places, l < tree.size() ? tree.get(l).size() : 0);
                rows.add((l + 1) + "%" + places + "%" + filled + "%" + (places - filled));
            }
            return String.join("#", rows);
        });
        Backend.paths.put("topach", q -> {
            Map<Backend.Member, Double> incomes = new HashMap<>();
            for (Backend.Member m : Backend.members.values()) {
                double i = income(m);
                if (i > 0 && sponsored(m)) {
                    incomes.put(m, i);
                }
            }
            List<Backend.Member> top = new ArrayList<>(incomes.keySet());
            top.sort((a, b) -> Double.compare(incomes.get(b), incomes.get(a)));
            List<String> rows = new ArrayList<>();
            for (Backend.Member m : top.subList(0, Math.min(10, top.size()))) {
                rows.add(clean(m.photo) + "=" + clean(m.name));
            }
            return String.join("%", rows);
        });
        Backend.paths.put("rewach", q -> {
            List<String> rows = new ArrayList<>();
            for (Backend.Member m : Backend.members.values()) {
                double business = 0;
                for (Backend.Member d : Network.downline(m)) {
                    business += topups(d);
                }
                String reward = null;
                for (String[] r : rewards) {
                    if (business >= Double.parseDouble(r[0])) {
                        reward = r[1];
                    }
                }
                if (reward != null && sponsored(m)) {
                    rows.add(clean(m.photo) + "=" + clean(m.name) + "=" + clean(reward));
                }
            }
            return String.join("%", rows);
        });
        // Repurchase report and coupons
        Backend.paths.put("bv", q -> {
            Backend.Member m = Backend.member(q.get("uid"));
            if (m == null) {
                return "";
            }
            List<String> rows = new ArrayList<>();
            double total = 0;
            for (Shop.Order o : purchases(m)) {
                rows.add(o.p.price * o.qty + "=" + o.p.mrp * o.qty + "=" + Backend.money(bv(o)) + "=" + o.date + "=" + o.p.pcode);
                total += bv(o);
            }
            return rows.isEmpty() ? "" : String.join("%", rows) + "#" + Backend.money(total);
        });
        Backend.paths.put("coupons", q -> {
            List<String> rows = new ArrayList<>();
            for (String[] c : coupons) {
                if (c[0].equalsIgnoreCase(q.getOrDefault("uid", "").trim())) {
                    double amount = Double.parseDouble(c[3]), used = Double.parseDouble(c[4]);
                    rows.add(c[1] + "=" + c[2] + "=" + Backend.money(amount) + "=" + Backend.money(used) + "=" + Backend.money(amount - used));
                }
            }
            return String.join("%", rows);
        });
        // Receipts of top-ups; ID card
        Backend.paths.put("reciept", q -> {
            Backend.Member m = Backend.member(q.get("uid"));
            String rno = q.getOrDefault("rno", "").trim();
            for (int i = Network.topups.size() - 1; i >= 0 && m != null; i--) {
                Network.Topup t = Network.topups.get(i);
                boolean mine = t.by.equalsIgnoreCase(m.id) || t.id.equalsIgnoreCase(m.id);
                if (mine && (t.rno.equalsIgnoreCase(rno) || rno.isEmpty() || rno.equals("null"))) {
                    Backend.Member by = Backend.member(t.by), id = Backend.member(t.id);
                    return "Receipt No. " + t.rno + " dated " + t.date + ": received from " + clean(by.name) + " (" + by.id
                            + ") for the topup of ID " + id.id + " (" + clean(id.name) + ") with the " + t.kit + " kit"
                            + "/" + by.email + "/" + by.mobile + "/Rs. " + t.amount;
                }
            }
            return "No Receipt Found";
        });
        Backend.paths.put("idcard", q -> {
            Backend.Member m = Backend.member(q.get("uid"));
            if (m == null) {
                return "Invalid UserID";
            }
            Network.Topup t = Network.latest(m);
            return "Name : " + clean(m.name) + "%User ID : " + m.id + "%Sponsor ID : " + (sponsored(m) ? m.sponsor : "-")
                    + "%Mobile : " + m.mobile + "%Joining Date : " + m.joined
                    + "%Package : " + (t == null ? "Not Active" : t.kit + " (Rs. " + t.amount + ")");
        });
        // News, education, banners
        Backend.paths.put("viewnews", q -> {
            List<String> rows = new ArrayList<>();
            for (int i = news.size() - 1; i >= 0; i--) {
                rows.add(clean(news.get(i)[0]) + "=" + clean(news.get(i)[1]));
            }
            return String.join("%", rows);
        });
        Backend.paths.put("edu", q -> {
            List<String> rows = new ArrayList<>();
            for (Map.Entry<String, List<String[]>> e : subjects.entrySet()) {
                List<String> subs = new ArrayList<>();
                for (String[] s : e.getValue()) {
                    subs.add(clean(s[1]) + "," + s[0]);
                }
                rows.add(clean(e.getKey()) + "/" + String.join("=", subs));
            }
            return String.join("%", rows);
        });
        Backend.paths.put("education", q -> {
            List<String> rows = new ArrayList<>();
            for (String[] l : lessons.getOrDefault(q.getOrDefault("subid", "").trim(), new ArrayList<>())) {
                rows.add(clean(l[0]) + "=" + clean(l[1]) + "=" + l[2]);
            }
            return String.join("%", rows);
        });
        Backend.paths.put("educ", q -> videos.getOrDefault(q.get("a") + "," + q.get("b"), ""));
        Backend.paths.put("banner", q -> String.join(",", banners));
    }

    /** The members below m, by level: element l holds those l + 1 levels down the sponsor tree. */
    static List<List<Backend.Member>> tree(Backend.Member m) {
        List<List<Backend.Member>> out = new ArrayList<>();
        List<Backend.Member> at = Network.directs(m);
        while (!at.isEmpty()) {
            out.add(at);
            List<Backend.Member> next = new ArrayList<>();
            for (Backend.Member d : at) {
                next.addAll(Network.directs(d));
            }
            at = next;
        }
        return out;
    }

    /** What the member's top-ups came to. */
    static double topups(Backend.Member m) {
        double sum = 0;
        for (Network.Topup t : Network.topups) {
            sum += t.id.equalsIgnoreCase(m.id) ? t.amount : 0;
        }
        return sum;
    }

    /** The member's shop orders that stand (not cancelled): the repurchases. */
    static List<Shop.Order> purchases(Backend.Member m) {
        List<Shop.Order> out = new ArrayList<>();
        for (Shop.Order o : Shop.orders) {
            if (o.uid.equalsIgnoreCase(m.id) && !o.status.equals("Cancelled")) {
                out.add(o);
            }
        }
        return out;
    }

    static double bv(Shop.Order o) {
        return Double.parseDouble(o.p.bv) * o.qty;
    }

    /** The level income and repurchase income the member earns from the levels below, by month. */
    static Map<Long, double[]> earnings(Backend.Member m) throws ParseException {
        SimpleDateFormat month = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        Map<Long, double[]> byMonth = new TreeMap<>();
        List<List<Backend.Member>> tree = tree(m);
        for (int l = 0; l < Math.min(levels.size(), tree.size()); l++) {
            for (Backend.Member d : tree.get(l)) {
                for (Network.Topup t : Network.topups) {
                    if (t.id.equalsIgnoreCase(d.id)) {
                        byMonth.computeIfAbsent(month.parse(t.date.substring(3)).getTime(), k -> new double[2])[0] += t.amount * levels.get(l)[0] / 100;
                    }
                }
                for (Shop.Order o : purchases(d)) {
                    byMonth.computeIfAbsent(month.parse(o.date.substring(3)).getTime(), k -> new double[2])[1] += bv(o) * levels.get(l)[1] / 100;
                }
            }
        }
        return byMonth;
    }

    static double income(Backend.Member m) throws ParseException {
        double sum = 0;
        for (double[] v : earnings(m).values()) {
            sum += v[0] + v[1];
        }
        return sum;
    }

    /** Whether the member has a sponsor (is not the company or an outside account). */
    static boolean sponsored(Backend.Member m) {
        return m.sponsor != null && !m.sponsor.isEmpty();
    }

    /** A value without the characters the answers use as delimiters. */
    static String clean(String s) {
        return s == null ? "" : s.replaceAll("[,=/%#]", " ");
    }
}
