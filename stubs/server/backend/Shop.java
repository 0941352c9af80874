package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/** Shopping: catalogue, cart, wishlist, addresses and orders. */
class Shop {

    static class Product {
        String pid, pcode, cat, name, seller, rating, desc;
        String[] images, zips;
        int mrp, price, delivery;
        String cashback, bv;
        /** Stock by size; "Standard" when the product has no sizes. */
        final Map<String, Integer> stock = new LinkedHashMap<>();
        /** Highlight groups, each a list of "name,value". */
        final Map<String, List<String>> highlights = new LinkedHashMap<>();
    }

    /** A cart or wishlist line; size "" when the product has none. */
    static class Line {
        Product p;
        String size;
        int qty;
    }

    static class Address {
        String first, last, line, city, state, zip, landmark, mobile, email;
    }

    static class Order {
        String no, uid, date, size, paid, address, status, reason = "", reply = "";
        Product p;
        int qty;
        double amount;
        boolean refund;
    }

    static final Map<String, Product> products = new LinkedHashMap<>();
    /** Carts, wishlists and addresses by member id. */
    static final Map<String, List<Line>> carts = new HashMap<>();
    static final Map<String, List<Line>> wishes = new HashMap<>();
    static final Map<String, List<Address>> addresses = new HashMap<>();
    static final List<Order> orders = new ArrayList<>();
    static int nextOrder = 5001;

    static void register() {
        // product|pid|pcode|category|name|images (;)|mrp|price|cashback %|bv|delivery|seller|rating|size=stock;...|zips (;)|description
        Backend.loaders.put("product", f -> {
            Product p = new Product();
            p.pid = f[1];
            p.pcode = f[2];
            p.cat = f[3];
            p.name = f[4];
            p.images = f[5].split(";");
            p.mrp = Integer.parseInt(f[6]);
            p.price = Integer.parseInt(f[7]);
            p.cashback = f[8];
            p.bv = f[9];
            p.delivery = Integer.parseInt(f[10]);
            p.seller = f[11];
            p.rating = f[12];
            for (String s : f[13].split(";")) {
                p.stock.put(s.split("=")[0], Integer.parseInt(s.split("=")[1]));
            }
            p.zips = f[14].split(";");
            p.desc = f[15];
            products.put(p.pid, p);
            for (String file : p.images) {
                byte[] png = image(file);
                Backend.files.put("/m/product_images/" + file, png);
                Backend.files.put("/shop/product_images/" + file, png);
            }
        });
        // highlight|pid|group|name|value
        Backend.loaders.put("highlight", f -> products.get(f[1]).highlights
                .computeIfAbsent(f[2], g -> new ArrayList<>()).add(f[3] + "," + f[4]));
        // cart|member|pid|size|qty   wish|member|pid|size
        Backend.loaders.put("cart", f -> list(carts, f[1]).add(line(products.get(f[2]), f[3], Integer.parseInt(f[4]))));
        Backend.loaders.put("wish", f -> list(wishes, f[1]).add(line(products.get(f[2]), f[3], 1)));
        // address|member|first name|last name|address line|city|state|pin|landmark|mobile|email
        Backend.loaders.put("address", f -> addresses.computeIfAbsent(Backend.member(f[1]).id, k -> new ArrayList<>())
                .add(address(f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10])));
        // order|no|member|date|pid|size|qty|amount|status|paid by (wal or cod)|address line|cancel reason|refund requested|admin reply
        Backend.loaders.put("order", f -> {
            Order o = new Order();
            o.no = f[1];
            o.uid = Backend.member(f[2]).id;
            o.date = f[3];
            o.p = products.get(f[4]);
            o.size = f[5];
            o.qty = Integer.parseInt(f[6]);
            o.amount = Double.parseDouble(f[7]);
            o.status = f[8];
            o.paid = f[9];
            o.address = f[10];
            o.reason = f[11];
            o.refund = Boolean.parseBoolean(f[12]);
            o.reply = f[13];
            orders.add(o);
            nextOrder = Math.max(nextOrder, Integer.parseInt(o.no.substring(2)) + 1);
        });

        Backend.paths.put("getpro", q -> {
            Map<String, List<String>> cats = new LinkedHashMap<>();
            for (Product p : products.values()) {
                cats.computeIfAbsent(p.cat, c -> new ArrayList<>()).add(p.name + "," + p.images[0] + ","
                        + p.price + "," + p.mrp + "," + p.cashback + "," + p.pid);
            }
            List<String> out = new ArrayList<>();
            cats.forEach((c, l) -> out.add(c + "%" + String.join("/", l)));
            return String.join("#", out);
        });
        Backend.paths.put("viewproduct", q -> {
            Product p = products.get(q.getOrDefault("pid", "").trim());
            if (p == null) {
                return "Invalid Product";
            }
            String[] img = {"", "", "", "", ""};
            System.arraycopy(p.images, 0, img, 0, Math.min(5, p.images.length));
            int stock = 0;
            for (int n : p.stock.values()) {
                stock += n;
            }
            return p.name + "/" + String.join("/", img) + "/" + p.mrp + "/" + p.price + "/" + p.rating + "/" + p.desc
                    + "/" + p.cashback + "/" + p.seller + "/" + String.join(",", p.stock.keySet()) + "/" + p.pcode + "/" + p.bv + "/" + stock;
        });
        Backend.paths.put("highlights", q -> {
            Product p = products.get(q.getOrDefault("pid", "").trim());
            StringBuilder out = new StringBuilder();
            if (p != null) {
                p.highlights.forEach((g, l) -> out.append(g).append("/").append(String.join("%", l)).append("#"));
            }
            // the app skips the last '#' chunk: it is the number of groups
            return out.toString() + (p == null ? 0 : p.highlights.size());
        });
        Backend.paths.put("stock", q -> {
            Product p = products.get(q.getOrDefault("pid", "").trim());
            return String.valueOf(p == null ? 0 : p.stock.getOrDefault(q.getOrDefault("sz", "").trim(), 0));
        });
        Backend.paths.put("zip", q -> {
            Product p = products.get(q.getOrDefault("pid", "").trim());
            if (p != null) {
                for (String z : p.zips) {
                    if (z.equals(q.getOrDefault("zip", "").trim())) {
                        return "Success";
                    }
                }
            }
            return "Not Available";
        });
        Backend.paths.put("addtocart", q -> {
            Backend.Member m = Backend.login(q, "uid");
            Product p = byCode(q.get("pcod"));
            if (m == null || p == null) {
                return "Failed";
            }
            String size = q.getOrDefault("sz", "").trim();
            int qty = Integer.parseInt(q.getOrDefault("qty", "0").trim());
            Line l = find(list(carts, m.id), p, size);
            int had = l == null ? 0 : l.qty;
            if (qty < 1 || had + qty > stock(p, size)) {
                return "Out of Stock";
            }
            if (l == null) {
                list(carts, m.id).add(line(p, size, qty));
            } else {
                l.qty += qty;
            }
            return "Successfull";
        });
        Backend.paths.put("cart", q -> rows(q, carts, ","));
        Backend.paths.put("wishlist", q -> rows(q, wishes, "="));
        Backend.paths.put("update", q -> {
            Backend.Member m = Backend.login(q, "uid");
            Product p = byCode(q.get("pcod"));
            Line l = m == null || p == null ? null : find(list(carts, m.id), p, q.getOrDefault("sz", "").trim());
            int qty = (int) Double.parseDouble(q.getOrDefault("qty", "0"));
            if (l == null || qty < 1 || qty > stock(p, l.size)) {
                return "Failed";
            }
            l.qty = qty;
            return "Success";
        });
        Backend.paths.put("remove", q -> {
            Backend.Member m = Backend.login(q, "uid");
            Product p = byCode(q.get("pcod"));
            return m != null && p != null && list(carts, m.id).removeIf(l -> l.p == p) ? "Success" : "Failed";
        });
        Backend.paths.put("addwish", q -> {
            Backend.Member m = Backend.login(q, "uid");
            Product p = products.get(q.getOrDefault("pid", "").trim());
            Line l = m == null || p == null ? null : find(list(carts, m.id), p, null);
            if (l == null) {
                return "Failed";
            }
            list(carts, m.id).remove(l);
            if (find(list(wishes, m.id), p, null) == null) {
                list(wishes, m.id).add(line(p, l.size, 1));
            }
            return "Success";
        });
        Backend.paths.put("removewish", q -> {
            Backend.Member m = Backend.login(q, "uid");
            Product p = products.get(q.getOrDefault("pid", "").trim());
            return m != null && p != null && list(wishes, m.id).removeIf(l -> l.p == p) ? "Success" : "Failed";
        });
        Backend.paths.put("search", q -> {
            String cat = q.getOrDefault("subid", "").trim();
            String text = q.getOrDefault("q", "").trim().toLowerCase(Locale.ENGLISH);
            List<String> out = new ArrayList<>();
            for (Product p : products.values()) {
                if ((cat.isEmpty() || p.cat.equalsIgnoreCase(cat)) && p.name.toLowerCase(Locale.ENGLISH).contains(text)) {
                    out.add(p.images[0] + "=" + p.name + "=" + p.price + "=" + p.mrp + "=" + p.cashback + "=" + p.pid);
                }
            }
            return String.join("/", out);
        });
        Backend.paths.put("keyword", q -> {
            String text = q.getOrDefault("q", "").trim().toLowerCase(Locale.ENGLISH);
            List<String> out = new ArrayList<>();
            for (Product p : products.values()) {
                if (p.name.toLowerCase(Locale.ENGLISH).contains(text)) {
                    out.add(p.name);
                }
            }
            return String.join("%", out);
        });
        Backend.paths.put("address", q -> {
            Backend.Member m = Backend.login(q, "uid");
            List<String> out = new ArrayList<>();
            for (Address a : m == null ? new ArrayList<Address>() : addresses.getOrDefault(m.id, new ArrayList<>())) {
                out.add(a.line + "=" + a.city + "=" + a.first + " " + a.last + "=" + a.zip);
            }
            return String.join("#", out);
        });
        Backend.paths.put("addaddr", q -> {
            Backend.Member m = Backend.member(q.get("uid"));
            if (m == null) {
                return "0";
            }
            addresses.computeIfAbsent(m.id, k -> new ArrayList<>()).add(address(clean(q.get("fname")), clean(q.get("lname")),
                    clean(q.get("addr")), clean(q.get("ct")), clean(q.get("st")), clean(q.get("zip")),
                    clean(q.get("landmark")), clean(q.get("mno")), clean(q.get("eid"))));
            return "1";
        });
        Backend.paths.put("proceedcart", q -> {
            Backend.Member m = Backend.login(q, "uid");
            if (m == null) {
                return "Invalid Login";
            }
            List<Line> cart = list(carts, m.id);
            String line = q.getOrDefault("address", "").trim();
            Address to = null;
            for (Address a : addresses.getOrDefault(m.id, new ArrayList<>())) {
                to = a.line.equals(line) ? a : to;
            }
            if (cart.isEmpty()) {
                return "Your Cart is Empty";
            }
            if (to == null) {
                return "Invalid Address";
            }
            double total = 0;
            for (Line l : cart) {
                if (l.qty > stock(l.p, l.size)) {
                    return l.p.name + " is Out of Stock";
                }
                total += l.p.price * l.qty + l.p.delivery;
            }
            boolean wallet = "wal".equals(q.get("dtype"));
            if (wallet && m.sbal < total) {
                return "Insufficient Wallet Balance";
            }
            for (Line l : cart) {
                Order o = new Order();
                o.no = "OD" + nextOrder++;
                o.uid = m.id;
                o.date = Backend.today();
                o.p = l.p;
                o.size = l.size;
                o.qty = l.qty;
                o.amount = l.p.price * l.qty + l.p.delivery;
                o.status = "Pending";
                o.paid = wallet ? "wal" : "cod";
                o.address = to.line;
                orders.add(o);
                l.p.stock.merge(l.size.isEmpty() ? "Standard" : l.size, -l.qty, Integer::sum);
                if (wallet) {
                    m.sbal -= o.amount;
                    Backend.record(m.id, "admin", "S", o.amount, "shopping", "Order " + o.no + " " + o.p.name);
                }
            }
            cart.clear();
            return "Success";
        });
        Backend.paths.put("myorders", q -> {
            Backend.Member m = Backend.login(q, "uid");
            List<String> all = new ArrayList<>(), done = new ArrayList<>(), pending = new ArrayList<>(), cancelled = new ArrayList<>();
            for (Order o : orders) {
                if (m == null || !o.uid.equals(m.id)) {
                    continue;
                }
                String row = o.no + "," + o.date + "," + Backend.money(o.amount) + "," + o.p.name + "," + o.status + "," + o.p.images[0];
                all.add(o.status.equals("Cancelled") ? row + "," + o.reason : row);
                if (o.status.equals("Complete")) {
                    done.add(row + "," + o.reply + "," + o.refund);
                } else if (o.status.equals("Pending")) {
                    pending.add(row);
                } else {
                    cancelled.add(row + "," + o.reason);
                }
            }
            return all.isEmpty() ? "" : String.join("=", all) + "%" + String.join("=", done) + "%"
                    + String.join("=", pending) + "%" + String.join("=", cancelled);
        });
        Backend.paths.put("cancel", q -> {
            Order o = order(q.get("orderid"));
            if (o == null) {
                return "Invalid Order";
            }
            if (!o.status.equals("Pending")) {
                return "Order is already " + o.status;
            }
            o.status = "Cancelled";
            o.reason = clean(q.get("reason"));
            o.p.stock.merge(o.size.isEmpty() ? "Standard" : o.size, o.qty, Integer::sum);
            if (o.paid.equals("wal")) {
                Backend.member(o.uid).sbal += o.amount;
                Backend.record("admin", o.uid, "S", o.amount, "shopping", "Refund of cancelled order " + o.no);
            }
            return "Success";
        });
        Backend.paths.put("refund", q -> {
            Order o = order(q.get("orderid"));
            if (o == null || !o.status.equals("Complete")) {
                return "Only delivered orders can be refunded";
            }
            if (o.refund) {
                return "Refund already requested";
            }
            o.refund = true;
            o.reply = "";
            return "Success";
        });
    }

    /** A small product picture: a tile in a colour of the file's own, with a lighter centre. */
    static byte[] image(String file) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x404040 | (file.hashCode() & 0xBFBFBF));
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 32, 32);
        g.setColor(c.brighter());
        g.fillRect(8, 8, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The rows of a cart or wishlist: 13 fields each, split by sep, rows by "/". */
    static String rows(Map<String, String> q, Map<String, List<Line>> lists, String sep) {
        Backend.Member m = Backend.login(q, "uid");
        List<String> out = new ArrayList<>();
        for (Line l : m == null ? new ArrayList<Line>() : list(lists, m.id)) {
            Product p = l.p;
            out.add(String.join(sep, String.valueOf(p.delivery), p.seller, p.pcode, String.valueOf(l.qty), String.valueOf(p.mrp),
                    p.bv, String.valueOf(p.price * l.qty), p.name, p.pid, l.size, p.cashback, String.valueOf(p.price), p.images[0]));
        }
        return String.join("/", out);
    }

    static List<Line> list(Map<String, List<Line>> lists, String uid) {
        return lists.computeIfAbsent(Backend.member(uid).id, k -> new ArrayList<>());
    }

    static Line line(Product p, String size, int qty) {
        Line l = new Line();
        l.p = p;
        l.size = size;
        l.qty = qty;
        return l;
    }

    /** The line of the product (and of the size, unless size is null). */
    static Line find(List<Line> lines, Product p, String size) {
        for (Line l : lines) {
            if (l.p == p && (size == null || l.size.equals(size))) {
                return l;
            }
        }
        return null;
    }

    static int stock(Product p, String size) {
        return p.stock.getOrDefault(size.isEmpty() ? "Standard" : size, 0);
    }

    static Product byCode(String pcode) {
        for (Product p : products.values()) {
            if (p.pcode.equals(pcode == null ? "" : pcode.trim())) {
                return p;
            }
        }
        return null;
    }

    static Order order(String no) {
        for (Order o : orders) {
            if (o.no.equals(no == null ? "" : no.trim())) {
                return o;
            }
        }
        return null;
    }

    static Address address(String... f) {
        Address a = new Address();
        a.first = f[0];
        a.last = f[1];
        a.line = f[2];
        a.city = f[3];
        a.state = f[4];
        a.zip = f[5];
        a.landmark = f[6];
        a.mobile = f[7];
        a.email = f[8];
        return a;
    }

    /** A typed value with the answers' delimiters taken out. */
    static String clean(String v) {
        return v == null ? "" : v.replaceAll("[%=/#,_]", " ").trim();
    }
}
