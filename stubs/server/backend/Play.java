package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Earn and play: campaigns, clicks, the daily spin and the slot machine. */
class Play {

    /** A promotion: the owner pays amt per click for up to max clicks on a website, video or app. */
    static class Campaign {
        String id, owner, ptype, name, url;
        int amt, max, clicks;
    }

    static final List<Campaign> campaigns = new ArrayList<>();
    /** "member|campaign|day" of each click credit, so a campaign pays a member once a day. */
    static final Set<String> credits = new HashSet<>();
    /** The spin wheel's prize amounts, by prize number 1..10. */
    static final Map<String, Double> prizes = new HashMap<>();
    /** The day each member last used the daily spin. */
    static final Map<String, String> spun = new HashMap<>();
    /** Staked spins each member has played, to match against the stakes paid in the ledger. */
    static final Map<String, Integer> stakesPlayed = new HashMap<>();

    static void register() {
        Backend.loaders.put("prize", f -> prizes.put(f[1], Double.parseDouble(f[2])));
        Backend.loaders.put("campaign", f -> {
            Campaign c = new Campaign();
            c.id = f[1];
            c.owner = f[2];
            c.ptype = f[3];
            c.name = f[4];
            c.url = f[5];
            c.amt = Integer.parseInt(f[6]);
            c.max = Integer.parseInt(f[7]);
            c.clicks = Integer.parseInt(f[8]);
            campaigns.add(c);
        });

        Backend.paths.put("promote", q -> {
            Backend.Member m = Backend.login(q, "uid");
            if (m == null) {
                return "Invalid User";
            }
            String ptype = q.getOrDefault("ptype", "");
            String url = q.getOrDefault("url", "").trim();
            if (!ptype.matches("Website|Video|App")) {
                return "Invalid Promotion Type";
            }
            if (url.matches(".*[,%].*") || ptype.equals("App") && !url.contains("id=")
                    || ptype.equals("Video") && !url.contains("v=")) {
                return "Invalid URL";
            }
            int amt = Integer.parseInt(q.getOrDefault("amt", "").trim());
            int max = Integer.parseInt(q.getOrDefault("maxclicks", "").trim());
            if (amt < 2 || max < 0) {
                return "Invalid Amount";
            }
            boolean e = "E".equals(q.get("ttype"));
            double cost = (double) amt * max;
            if ((e ? m.ebal : m.sbal) < cost) {
                return "Insufficient Balance In Wallet";
            }
            if (e) {
                m.ebal -= cost;
            } else {
                m.sbal -= cost;
            }
            Campaign c = new Campaign();
            c.id = String.valueOf(campaigns.size() + 1);
            c.owner = m.id;
            c.ptype = ptype;
            c.name = q.getOrDefault("name", "").trim().replaceAll("[,%]", "");
            c.url = url;
            c.amt = amt;
            c.max = max;
            campaigns.add(c);
            Backend.record(m.id, "admin", e ? "E" : "S", cost, "Promotion", ptype + " " + c.name);
            return "Success";
        });
        Backend.paths.put("dview", q -> {
            List<String> rows = new ArrayList<>();
            for (Campaign c : campaigns) {
                if (c.owner.equalsIgnoreCase(q.getOrDefault("uid", "").trim()) && c.ptype.equalsIgnoreCase(q.get("ptype"))) {
                    rows.add(c.name + "," + c.url + "," + c.amt + "," + c.clicks + "," + c.amt * c.clicks
                            + "," + c.amt * c.max + "," + c.amt * (c.max - c.clicks));
                }
            }
            return String.join("%", rows);
        });
        Backend.paths.put("earnlist", q -> {
            Backend.Member m = Backend.member(q.get("uid"));
            List<String> rows = new ArrayList<>();
            for (Campaign c : campaigns) {
                if (m != null && payable(c, m, q.get("ptype"))) {
                    rows.add(c.name + "," + (c.max - c.clicks) + " Clicks Left," + c.url + "," + c.amt + "," + c.id);
                }
            }
            return String.join("%", rows);
        });
        Backend.paths.put("click", q -> {
            Backend.Member m = Backend.login(q, "uid");
            for (Campaign c : campaigns) {
                if (m != null && c.id.equals(q.get("did")) && payable(c, m, q.get("ptype"))) {
                    c.clicks++;
                    credits.add(m.id + "|" + c.id + "|" + Backend.today());
                    m.ebal += c.amt;
                    Backend.record("admin", m.id, "E", c.amt, "Click Earn", c.ptype + " " + c.name);
                    return "Success";
                }
            }
            return "Not Credited";
        });

        Backend.paths.put("gifts", q -> {
            List<String> slots = new ArrayList<>();
            for (int n = 1; n <= 10; n++) {
                slots.add(Backend.money(prizes.getOrDefault(String.valueOf(n), 0.0)) + "=" + n);
            }
            return String.join("/", slots);
        });
        Backend.paths.put("giftno", q -> Backend.money(prizes.getOrDefault(q.get("no"), 0.0)));
        Backend.paths.put("checkspin", q -> {
            Backend.Member m = Backend.member(q.get("uid"));
            return m != null && Backend.today().equals(spun.get(m.id)) ? "1" : "0";
        });
        Backend.paths.put("post", q -> {
            Backend.Member m = Backend.login(q, "uid");
            if (m == null) {
                return "Invalid User";
            }
            // a stake paid through transfer.aspx buys one spin; otherwise this is the daily spin
            int stakes = 0;
            for (Backend.Txn t : Backend.ledger) {
                if (m.id.equalsIgnoreCase(t.from) && "playedspinwin".equals(t.comment)) {
                    stakes++;
                }
            }
            if (stakes > stakesPlayed.getOrDefault(m.id, 0)) {
                stakesPlayed.put(m.id, stakesPlayed.getOrDefault(m.id, 0) + 1);
            } else if (!Backend.today().equals(spun.get(m.id))) {
                spun.put(m.id, Backend.today());
            } else {
                return "You Have Used Today's Spin";
            }
            double prize = prizes.getOrDefault(q.get("no"), 0.0);
            if (prize > 0) {
                m.sbal += prize;
                Backend.record("admin", m.id, "S", prize, "Spin Win", "Prize No." + q.get("no"));
            }
            return "Success";
        });
    }

    /** Whether the campaign, of the given type, may still pay this member a click today. */
    static boolean payable(Campaign c, Backend.Member m, String ptype) {
        return c.ptype.equalsIgnoreCase(ptype) && c.clicks < c.max && !c.owner.equalsIgnoreCase(m.id)
                && !credits.contains(m.id + "|" + c.id + "|" + Backend.today());
    }
}
