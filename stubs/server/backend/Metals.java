package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Gold and silver, the live-rate page, sellers and payee payments. */
class Metals {

    /** A shop or payee the app lists by type; its mobile is the member id payments go to. */
    static class Seller {
        String tp, mobile, address, shop, image;
    }

    /** Live rates: gold per gram, silver per kg. */
    static final Map<String, Double> rates = new HashMap<>();
    /** Grams held, by lower-case member id then "gold" / "silver". */
    static final Map<String, Map<String, Double>> holdings = new HashMap<>();
    static final List<Seller> sellers = new ArrayList<>();

    static void register() {
        // rate|gold|<per gram>   rate|silver|<per kg>
        Backend.loaders.put("rate", f -> rates.put(f[1], Double.parseDouble(f[2])));
        // metal|member id|gold|silver|grams
        Backend.loaders.put("metal", f -> held(f[1]).put(f[2], Double.parseDouble(f[3])));
        // seller|type|mobile (payee member id)|address|shop name|image file
        Backend.loaders.put("seller", f -> {
            Seller s = new Seller();
            s.tp = f[1];
            s.mobile = f[2];
            s.address = f[3];
            s.shop = f[4];
            s.image = f[5];
            sellers.add(s);
        });

        // The live-rate page of goldratelive.com, in the shape the screens scrape: after its first
        // script is blanked and spaces dropped, 7 chars follow "24Carat(1gm)", 5 follow "SilverBar(1kg)".
        Backend.paths.put("index-support.php", q -> "<html><head><title>Gold Rate Live</title>"
                + "<script>var refresh = 60;</script></head><body>\n"
                + "<table><tr><th>Metal</th><th>Rate (INR)</th></tr>\n"
                + "<tr><td>24 Carat (1gm)</td><td>" + String.format(Locale.ENGLISH, "%.2f", rates.get("gold")) + "</td></tr>\n"
                + "<tr><td>Silver Bar (1kg)</td><td>" + Math.round(rates.get("silver")) + "</td></tr>\n"
                + "</table></body></html>");
        Backend.paths.put("balgold", q -> {
            Backend.Member m = Backend.login(q, "uid");
            return m == null ? "0" : Backend.money(held(m.id).getOrDefault(tp(q), 0.0));
        });
        Backend.paths.put("addgold", q -> {
            Backend.Member m = Backend.login(q, "uid");
            if (m == null) {
                return "Invalid User";
            }
            String tp = tp(q);
            double grams = grams(q.get("gold"));
            if (tp == null || grams <= 0) {
                return "Invalid Quantity";
            }
            double amount = cost(tp, grams, rates.get(tp));
            if (m.sbal < amount) {
                return "Insufficient Wallet Balance";
            }
            Backend.Member company = Backend.member("admin");
            m.sbal = round2(m.sbal - amount);
            company.sbal = round2(company.sbal + amount);
            held(m.id).merge(tp, grams, Double::sum);
            Backend.record(m.id, company.id, "S", amount, "Buy " + name(tp), Backend.money(grams) + " g at " + Backend.money(rates.get(tp)));
            return "Success";
        });
        Backend.paths.put("salegold", q -> {
            Backend.Member m = Backend.login(q, "uid");
            if (m == null) {
                return "Invalid User";
            }
            String tp = tp(q);
            double grams = grams(q.get("amt"));
            if (tp == null || grams <= 0) {
                return "Invalid Quantity";
            }
            if (held(m.id).getOrDefault(tp, 0.0) < grams) {
                return "Not Enough " + name(tp) + " Balance";
            }
            double rate = round2(rates.get(tp) - 0.01 * rates.get(tp) + 20);
            double amount = cost(tp, grams, rate);
            Backend.Member company = Backend.member("admin");
            held(m.id).merge(tp, -grams, Double::sum);
            company.sbal = round2(company.sbal - amount);
            m.sbal = round2(m.sbal + amount);
            Backend.record(company.id, m.id, "S", amount, "Sell " + name(tp), Backend.money(grams) + " g at " + Backend.money(rate));
            return "Success";
        });
        Backend.paths.put("seller", q -> {
            List<String> out = new ArrayList<>();
            for (Seller s : sellers) {
                if (s.tp.equalsIgnoreCase(q.getOrDefault("tp", "").trim())) {
                    out.add(s.mobile + "%" + s.address + "%" + s.shop + "%" + s.image);
                }
            }
            return String.join("=", out);
        });
    }

    static Map<String, Double> held(String id) {
        return holdings.computeIfAbsent(id.toLowerCase(), k -> new HashMap<>());
    }

    static String tp(Map<String, String> q) {
        String tp = q.getOrDefault("tp", "").trim().toLowerCase();
        return rates.containsKey(tp) ? tp : null;
    }

    static double grams(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String name(String tp) {
        return tp.equals("gold") ? "Gold" : "Silver";
    }

    /** Price of the grams as the screens work it out: gold rate per gram, silver per kg. */
    static double cost(String tp, double grams, double rate) {
        return round2(grams * (tp.equals("gold") ? rate : rate / 1000));
    }

    static double round2(double v) {
        return Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", v));
    }
}
