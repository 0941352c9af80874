package backend;

import static backend.Backend.ledger;
import static backend.Backend.login;
import static backend.Backend.member;
import static backend.Backend.money;
import static backend.Backend.paths;
import static backend.Backend.record;

import backend.Backend.Member;
import backend.Backend.Txn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Wallet, transfers, withdrawals, add money and the bank transfer host. */
public class Money {

    /** A bank account a member sends money to. */
    static class Ben {
        String code, name, acno, ifsc;
    }

    /** An OTP sent to a member, waiting for verifyotc: action verify, add or delete. */
    static class Otp {
        String mno, otp, action;
        Ben ben;
    }

    /** Members registered for bank transfer (lower-case ids). */
    static final Set<String> remitters = new HashSet<>();
    static final Map<String, List<Ben>> bens = new HashMap<>();
    static final Map<String, Otp> otps = new HashMap<>();
    /** The last OTP sent to each member (lower-case id): the SMS the member gets. */
    static final Map<String, String> sent = new HashMap<>();
    /** Online payments begun on default2 and not yet paid or cancelled: ref to member and amount. */
    static final Map<String, Object[]> payments = new LinkedHashMap<>();
    static int nextRef = 5001, nextBen = 7001;

    /** The OTP last sent to a member by SMS (the tests read it as the member reads the SMS). */
    public static synchronized String lastOtp(String uid) {
        return sent.get(uid.toLowerCase());
    }

    static void register() {
        Backend.loaders.put("remitter", f -> remitters.add(f[1].toLowerCase()));
        Backend.loaders.put("beneficiary", f -> {
            Ben b = new Ben();
            b.code = f[2];
            b.name = f[3];
            b.acno = f[4];
            b.ifsc = f[5];
            bens(f[1]).add(b);
        });
        // txn|from|to|wallet|amount|kind|comment: history the passbook starts with
        Backend.loaders.put("txn", f -> record(f[1], f[2], f[3], Double.parseDouble(f[4]), f[5], f[6]));

        paths.put("getname", q -> {
            Member m = member(q.get("uid"));
            return m == null ? "Invalid User ID" : m.name;
        });
        paths.put("transfer", Money::transfer);
        paths.put("withdrawal", q -> {
            Member m = login(q, "uid");
            if (m == null) {
                return "Invalid Login";
            }
            double amt = amount(q.get("amt"));
            if (amt <= 0) {
                return "Invalid Amount";
            }
            if (amt > m.ebal) {
                return "Insufficient Balance";
            }
            m.ebal = cents(m.ebal - amt);
            record(m.id, "bank", "E", amt, "withdrawal", "Withdrawal to bank");
            return "Success";
        });
        paths.put("passbook", Money::passbook);

        // Add money: the payment page, then resp1 (paid, credits the E-wallet) or resp2 (cancelled)
        paths.put("default2", q -> {
            Member m = member(q.get("uid"));
            double amt = amount(q.get("amt"));
            if (m == null || amt <= 0) {
                return page("Invalid request", "<a href=\"resp2.aspx\">Back</a>");
            }
            String ref = "P" + nextRef++;
            payments.put(ref, new Object[]{m, amt});
            return page("Add &#8377; " + money(amt) + " to the E-Wallet of " + m.id + " (" + m.name + ")",
                    "<a href=\"resp1.aspx?ref=" + ref + "\">Pay</a></p><p><a href=\"resp2.aspx?ref=" + ref + "\">Cancel</a>");
        });
        paths.put("resp1", q -> {
            Object[] p = payments.remove(q.getOrDefault("ref", ""));
            if (p == null) {
                return page("No such payment", "");
            }
            Member m = (Member) p[0];
            double amt = (Double) p[1];
            m.ebal = cents(m.ebal + amt);
            record("gateway", m.id, "E", amt, "addmoney", "Added online");
            return page("&#8377; " + money(amt) + " credited to your E-Wallet", "");
        });
        paths.put("resp2", q -> {
            payments.remove(q.getOrDefault("ref", ""));
            return page("Payment cancelled", "");
        });

        // Money transfer to bank
        paths.put("money", q -> {
            Member m = member(q.get("mno"));
            if (m == null) {
                return "*Invalid Member ID";
            }
            return remitters.contains(m.id.toLowerCase()) ? "#success" : otp(m, "verify", null);
        });
        paths.put("verifyotc", q -> {
            Otp o = otps.get(q.getOrDefault("otcrefcode", "").trim());
            if (o == null || !o.mno.equalsIgnoreCase(q.getOrDefault("mno", "").trim())) {
                return "*Invalid Reference";
            }
            if (!o.otp.equals(q.getOrDefault("otc", "").trim())) {
                return "*OTP Not Matched";
            }
            otps.values().remove(o);
            if (o.action.equals("verify")) {
                remitters.add(o.mno.toLowerCase());
            } else if (o.action.equals("add")) {
                bens(o.mno).add(o.ben);
            } else {
                bens(o.mno).remove(o.ben);
            }
            return "#success";
        });
        paths.put("addb", q -> {
            Member m = member(q.get("mno"));
            if (m == null || !remitters.contains(m.id.toLowerCase())) {
                return "*Remitter Not Registered";
            }
            Ben b = new Ben();
            b.name = clean(q.get("benname"));
            b.acno = clean(q.get("benacno"));
            b.ifsc = clean(q.get("benifsc")).toUpperCase();
            if (b.name.isEmpty() || b.acno.isEmpty()) {
                return "*All Fields Required";
            }
            if (!b.ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
                return "*Invalid IFSC Code";
            }
            for (Ben o : bens(m.id)) {
                if (o.acno.equals(b.acno)) {
                    return "*Beneficiary Already Added";
                }
            }
            b.code = "B" + nextBen++;
            return otp(m, "add", b);
        });
        paths.put("viewb", q -> {
            Member m = member(q.get("mno"));
            if (m == null) {
                return "";
            }
            List<String> out = new ArrayList<>();
            for (Ben b : bens(m.id)) {
                out.add("mobile:" + m.mobile + ",beneficiarycode:" + b.code + ",beneficiaryname:" + b.name
                        + ",bankname:" + b.ifsc.substring(0, 4) + ",accountnumber:" + b.acno + ",status:Active,ifsc:" + b.ifsc);
            }
            return String.join("_", out);
        });
        paths.put("deleteb", q -> {
            Member m = member(q.get("mno"));
            Ben b = m == null ? null : ben(m, q.get("bencode"), q.get("benifsc"));
            return b == null ? "*Beneficiary Not Found" : otp(m, "delete", b);
        });
        paths.put("transferm", q -> {
            Member m = member(q.get("mno"));
            Ben b = m == null ? null : ben(m, q.get("bencode"), q.get("benifsc"));
            if (b == null) {
                return "*Beneficiary Not Found";
            }
            double amt = amount(q.get("amt"));
            if (amt <= 0 || amt > 5000 || amt != Math.floor(amt)) {
                return "*Invalid Amount";
            }
            // 5 per started 1000, as the app shows it
            double total = amt + 5 * Math.ceil(amt / 1000);
            if (total > m.ebal) {
                return "*Insufficient Balance";
            }
            m.ebal = cents(m.ebal - total);
            Txn t = record(m.id, b.code, "E", total, "bank", "To " + b.name);
            t.operator = b.ifsc;
            t.mobile = b.acno;
            return "#success";
        });
    }

    /**
     * Moves money between the wallets of two ids. type 1: E to E, 2: E to the R (S) wallet, 3, 4 or
     * none: S to S. The company account (admin) pays prizes: a player asks for the payout from admin
     * with the player's own password, and admin's balance is not limited.
     */
    static String transfer(Map<String, String> q) {
        Member from = member(q.get("fromid"));
        Member to = member(q.get("toid"));
        String pwd = q.getOrDefault("pwd", "").trim();
        boolean house = from != null && from.id.equalsIgnoreCase("admin");
        if (from == null || !(from.pwd.equals(pwd) || house && to != null && to.pwd.equals(pwd))) {
            return "Invalid Login";
        }
        if (to == null) {
            return "Invalid User ID";
        }
        double amt = amount(q.get("amt"));
        if (amt <= 0) {
            return "Invalid Amount";
        }
        String type = q.getOrDefault("type", "").trim();
        String fw = type.equals("1") || type.equals("2") ? "E" : "S";
        String tw = type.equals("1") ? "E" : "S";
        if (!house && amt > (fw.equals("E") ? from.ebal : from.sbal)) {
            return "Insufficient Balance";
        }
        if (fw.equals("E")) {
            from.ebal = cents(from.ebal - amt);
        } else {
            from.sbal = cents(from.sbal - amt);
        }
        if (tw.equals("E")) {
            to.ebal = cents(to.ebal + amt);
        } else {
            to.sbal = cents(to.sbal + amt);
        }
        Txn t = record(from.id, to.id, fw.equals(tw) ? fw : fw + ">" + tw, amt, "transfer", clean(q.get("cmt")));
        return "Success/" + t.id;
    }

    /**
     * The passbook of one wallet (w=E or R), newest first, in five parts split by '#': every movement of
     * the wallet, transfers sent, money received, recharges and shopping. Records are split by '%',
     * fields by ',': date, amount (- paid, + received), txn id, status, operator, mobile, name.
     */
    static String passbook(Map<String, String> q) {
        Member m = login(q, "uid");
        if (m == null) {
            return "";
        }
        String w = "E".equals(q.get("w")) ? "E" : "S";
        List<List<String>> parts = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            parts.add(new ArrayList<>());
        }
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Txn t = ledger.get(i);
            boolean mine = m.id.equalsIgnoreCase(t.from);
            boolean out = mine && side(t.wallet, 0).equals(w);
            boolean in = m.id.equalsIgnoreCase(t.to) && side(t.wallet, 1).equals(w);
            boolean kept = "recharge".equals(t.kind) || "shopping".equals(t.kind);
            if (kept && (mine || m.id.equalsIgnoreCase(t.to))) {
                parts.get("recharge".equals(t.kind) ? 3 : 4).add(row(t, mine));
            }
            if (out) {
                parts.get(0).add(row(t, true));
                if (!kept) {
                    parts.get(1).add(row(t, true));
                }
            }
            if (in) {
                parts.get(0).add(row(t, false));
                if (!kept) {
                    parts.get(2).add(row(t, false));
                }
            }
        }
        List<String> out = new ArrayList<>();
        for (List<String> p : parts) {
            out.add(String.join("%", p));
        }
        return String.join("#", out);
    }

    static String row(Txn t, boolean paid) {
        String other = paid ? t.to : t.from;
        Member o = member(other);
        String comment = clean(t.comment);
        // a member by name; the company (admin) and outside parties by what was paid for
        String name = clean(o != null && !o.id.equals("admin") ? o.name : !comment.isEmpty() ? comment : other);
        return clean(t.date) + "," + (paid ? "-" : "+") + money(t.amount) + "," + clean(t.id) + ","
                + clean(t.status == null ? "Success" : t.status) + ","
                + clean(t.operator != null && !t.operator.isEmpty() ? t.operator : !comment.isEmpty() ? comment : t.kind) + ","
                + clean(t.mobile != null && !t.mobile.isEmpty() ? t.mobile : o != null ? o.id : "") + ","
                + (name.isEmpty() ? clean(t.kind) : name);
    }

    /** The wallet a movement takes from (0) or gives to (1): "E", "S", or "E>S"; R stands for S. */
    static String side(String wallet, int i) {
        String[] s = String.valueOf(wallet).split(">");
        String w = i == 0 ? s[0] : s[s.length - 1];
        return w.equals("R") ? "S" : w;
    }

    static String otp(Member m, String action, Ben b) {
        Otp o = new Otp();
        o.mno = m.id;
        o.otp = String.valueOf(100000 + Backend.random.nextInt(900000));
        o.action = action;
        o.ben = b;
        String ref = "R" + nextRef++;
        otps.put(ref, o);
        sent.put(m.id.toLowerCase(), o.otp);
        m.notices.add("Your bank transfer OTP is " + o.otp);
        return "#code=" + ref;
    }

    static Ben ben(Member m, String code, String ifsc) {
        for (Ben b : bens(m.id)) {
            if (b.code.equalsIgnoreCase(clean(code)) && b.ifsc.equalsIgnoreCase(clean(ifsc))) {
                return b;
            }
        }
        return null;
    }

    static List<Ben> bens(String id) {
        return bens.computeIfAbsent(id.toLowerCase(), k -> new ArrayList<>());
    }

    static double amount(String v) {
        try {
            double d = Double.parseDouble(v.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? 0 : cents(d);
        } catch (Exception e) {
            return 0;
        }
    }

    static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A value without the delimiters the app splits answers on. */
    static String clean(String v) {
        return v == null ? "" : v.replaceAll("[#%,_:*/=]", " ").trim();
    }

    static String page(String text, String links) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<h3>NORTHWIND WALLET</h3><p>" + text + "</p><p>" + links + "</p></body></html>";
    }
}
