package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The MLM network, pins, kits and top-ups. */
class Network {

    /** A joining kit: its pin price, the PV it gives the ID topped up with it, and its daily tasks. */
    static class Kit {
        String name;
        int price;
        double pv;
        int links, downloads, videos;
    }

    /** A joining pin of a kit, bought by its owner; used once, to top up an ID. */
    static class Pin {
        String code, kit, owner, usedBy = "", usedOn = "";
    }

    /** An ID topped up (activated) with a pin: who did it, for which ID, with which kit, and its receipt. */
    static class Topup {
        String rno, by, id, kit, date;
        int amount;
    }

    static final Map<String, Kit> kits = new LinkedHashMap<>();
    static final List<Pin> pins = new ArrayList<>();
    /** Top-ups, oldest first. */
    static final List<Topup> topups = new ArrayList<>();

    static void register() {
        Backend.loaders.put("kit", f -> {
            Kit k = new Kit();
            k.name = f[1];
            k.price = Integer.parseInt(f[2]);
            k.pv = Double.parseDouble(f[3]);
            k.links = Integer.parseInt(f[4]);
            k.downloads = Integer.parseInt(f[5]);
            k.videos = Integer.parseInt(f[6]);
            kits.put(k.name, k);
        });
        Backend.loaders.put("pin", f -> {
            Pin p = new Pin();
            p.code = f[1];
            p.kit = f[2];
            p.owner = f[3];
            p.usedBy = f[4];
            p.usedOn = f[5];
            pins.add(p);
        });
        Backend.loaders.put("topup", f -> topup(f[1], f[2], kits.get(f[3]), f[4]));
        Backend.loaders.put("joined", f -> Backend.member(f[1]).joined = f[2]);

        // Pins, kits, top-ups
        Backend.paths.put("pkit", q -> {
            List<String> rows = new ArrayList<>();
            for (Kit k : kits.values()) {
                rows.add(k.name + "=" + k.price);
            }
            return String.join("%", rows);
        });
        Backend.paths.put("viewdetail", q -> {
            Kit k = kits.get(q.getOrDefault("pcode", "").trim());
            return k == null ? "" : k.links + "=" + k.downloads + "=" + k.videos;
        });
        Backend.paths.put("purchasepins", q -> {
            Backend.Member m = Backend.login(q, "uid");
            if (m == null) {
                return "Invalid User";
            }
            Kit k = kits.get(q.getOrDefault("pcode", "").trim());
            if (k == null) {
                return "Invalid Kit";
            }
            int no;
            try {
                no = Integer.parseInt(q.getOrDefault("no", "").trim());
            } catch (NumberFormatException e) {
                no = 0;
            }
            if (no <= 0) {
                return "Invalid Number Of Pins";
            }
            boolean e = "E".equals(q.get("ttype"));
            double total = (double) k.price * no;
            if ((e ? m.ebal : m.sbal) < total) {
                return "Insufficient Balance";
            }
            if (e) {
                m.ebal -= total;
            } else {
                m.sbal -= total;
            }
            Backend.record(m.id, "admin", e ? "E" : "S", total, "pin", no + " " + k.name + " Pins");
            for (int i = 0; i < no; i++) {
                Pin p = new Pin();
                p.code = "PIN" + (100001 + pins.size());
                p.kit = k.name;
                p.owner = m.id;
                pins.add(p);
            }
            return "Success";
        });
        Backend.paths.put("pinlist", q -> {
            Backend.Member m = Backend.member(q.get("uid"));
            List<String> rows = new ArrayList<>();
            for (Kit k : kits.values()) {
                int free = 0, used = 0;
                for (Pin p : pins) {
                    if (m != null && p.owner.equalsIgnoreCase(m.id) && p.kit.equals(k.name)) {
                        if (p.usedBy.isEmpty()) {
                            free++;
                        } else {
                            used++;
                        }
                    }
                }
                rows.add(k.name + "=" + k.price + "=" + free + "=" + used);
            }
            return String.join("%", rows);
        });
        Backend.paths.put("topup", q -> {
            Backend.Member m = Backend.login(q, "uid");
            if (m == null) {
                return "Invalid User";
            }
            Backend.Member target = Backend.member(q.get("myid"));
            if (target == null) {
                return "Invalid UserID";
            }
            Kit k = kits.get(q.getOrDefault("newcode", "").trim());
            for (Pin p : pins) {
                if (k != null && p.owner.equalsIgnoreCase(m.id) && p.kit.equals(k.name) && p.usedBy.isEmpty()) {
                    p.usedBy = target.id;
                    p.usedOn = Backend.today();
                    topup(m.id, target.id, k, p.usedOn);
                    return "Success";
                }
            }
            return "No Pin Available";
        });
        Backend.paths.put("mytopup", q -> {
            Backend.Member m = Backend.member(q.get("uid"));
            List<String> rows = new ArrayList<>();
            for (int i = topups.size() - 1; i >= 0 && m != null; i--) {
                Topup t = topups.get(i);
                if (t.by.equalsIgnoreCase(m.id)) {
                    rows.add(t.id + "=" + t.amount + "=" + t.kit + "=" + t.date + "=" + clean(Backend.member(t.id).name) + "=" + t.rno);
                }
            }
            return String.join("%", rows);
        });

        // The network: directs, downline, tree
        Backend.paths.put("direct", q -> {
            Backend.Member m = Backend.login(q, "uid");
            Backend.Member view = Backend.member(q.get("viewid"));
            if (m == null || view == null || !within(view, m)) {
                return "";
            }
            List<String> rows = new ArrayList<>();
            for (Backend.Member d : directs(view)) {
                rows.add(row(d, ","));
            }
            return String.join("=", rows);
        });
        Backend.paths.put("downpos", q -> "Left,Right");
        Backend.paths.put("down", q -> {
            Backend.Member m = Backend.login(q, "uid");
            String pos = q.getOrDefault("pos", "").trim();
            List<String> rows = new ArrayList<>();
            double pv = 0;
            for (Backend.Member d : m == null ? new ArrayList<Backend.Member>() : downline(m)) {
                if ((pos.isEmpty() || pos.equalsIgnoreCase(team(d, m))) && between(d.joined, q.get("fdt"), q.get("tdt"))) {
                    rows.add(row(d, ","));
                    pv += pv(d);
                }
            }
            String first = rows.isEmpty() ? "-,-,-,0,-" : String.join("=", rows);
            return first + "/" + rows.size() + " (PV : " + Backend.money(pv) + ")/" + rows.size();
        });
        Backend.paths.put("tree", q -> {
            Backend.Member m = Backend.login(q, "uid");
            Backend.Member view = Backend.member(q.get("viewid"));
            if (m == null) {
                return "*Invalid User";
            }
            if (view == null || !within(view, m)) {
                return "*ID Not In Your Team";
            }
            List<String> rows = new ArrayList<>();
            for (Backend.Member d : directs(view)) {
                rows.add(row(d, "%"));
            }
            return String.join("=", rows);
        });
        Backend.paths.put("mystat", q -> {
            Backend.Member m = Backend.member(q.get("viewid"));
            if (m == null) {
                return "";
            }
            int left = 0, right = 0;
            for (Backend.Member d : downline(m)) {
                if (team(d, m).equals("Left")) {
                    left++;
                } else {
                    right++;
                }
            }
            return clean(m.name) + "%" + (m.sponsor == null ? "" : m.sponsor) + "%" + left + "%" + right + "%" + (pv(m) > 0 ? 1 : 0);
        });
    }

    static Topup topup(String by, String id, Kit k, String date) {
        Topup t = new Topup();
        t.rno = "R" + (5001 + topups.size());
        t.by = by;
        t.id = id;
        t.kit = k.name;
        t.amount = k.price;
        t.date = date;
        topups.add(t);
        return t;
    }

    /** The member's latest top-up, or null if never topped up. */
    static Topup latest(Backend.Member m) {
        for (int i = topups.size() - 1; i >= 0; i--) {
            if (topups.get(i).id.equalsIgnoreCase(m.id)) {
                return topups.get(i);
            }
        }
        return null;
    }

    /** The PV of a member: that of the kit of its latest top-up, 0 if never topped up. */
    static double pv(Backend.Member m) {
        Topup t = latest(m);
        return t == null ? 0 : kits.get(t.kit).pv;
    }

    /** A member as the network lists show it: id, join date, joining amount, PV, name, leg. */
    static String row(Backend.Member d, String sep) {
        Topup t = latest(d);
        return String.join(sep, d.id, d.joined, t == null ? "0" : String.valueOf(t.amount), Backend.money(pv(d)), clean(d.name), leg(d));
    }

    static List<Backend.Member> directs(Backend.Member m) {
        List<Backend.Member> out = new ArrayList<>();
        for (Backend.Member d : Backend.members.values()) {
            if (m.id.equalsIgnoreCase(d.sponsor)) {
                out.add(d);
            }
        }
        return out;
    }

    /** All of m's descendants, level by level. */
    static List<Backend.Member> downline(Backend.Member m) {
        List<Backend.Member> out = new ArrayList<>();
        out.addAll(directs(m));
        for (int i = 0; i < out.size(); i++) {
            out.addAll(directs(out.get(i)));
        }
        return out;
    }

    /** The leg under its sponsor: the sponsor's directs go Left, Right, Left, ... in order of joining. */
    static String leg(Backend.Member d) {
        Backend.Member s = Backend.member(d.sponsor);
        return s == null || directs(s).indexOf(d) % 2 == 0 ? "Left" : "Right";
    }

    /** The leg of top's team that d belongs to (the leg of top's direct above d). */
    static String team(Backend.Member d, Backend.Member top) {
        while (!top.id.equalsIgnoreCase(d.sponsor)) {
            d = Backend.member(d.sponsor);
        }
        return leg(d);
    }

    /** Whether m is top or in top's downline. */
    static boolean within(Backend.Member m, Backend.Member top) {
        for (; m != null; m = Backend.member(m.sponsor)) {
            if (m == top) {
                return true;
            }
        }
        return false;
    }

    static boolean between(String date, String from, String to) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        long d = f.parse(date).getTime();
        return (from == null || from.trim().isEmpty() || d >= f.parse(from.trim()).getTime())
                && (to == null || to.trim().isEmpty() || d <= f.parse(to.trim()).getTime());
    }

    /** A value without the characters the answers use as delimiters. */
    static String clean(String s) {
        return s.replaceAll("[,=/%#_*]", " ");
    }
}
