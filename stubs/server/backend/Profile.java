package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Profile, bank, PAN, KYC, cheque and support tickets. */
class Profile {

    /** What the profile screens keep for a member beside the core record; image fields hold file names. */
    static class Details {
        String city = "", dob = "", gender = "", so = "", address = "", state = "";
        String acno = "", holder = "", bank = "", branch = "", ifsc = "", bankCity = "";
        String pan = "", panImage = "", aadhaar = "", aadhaarImage = "", cheque = "";
    }

    /** A support ticket; each reply is {text, by, date}, oldest first. */
    static class Ticket {
        String no, uid, subject, dept, status, date;
        final List<String[]> replies = new ArrayList<>();
    }

    static final Map<String, Details> details = new HashMap<>();
    static final Map<String, Ticket> tickets = new LinkedHashMap<>();
    static String contact = "";
    static int nextTicket = 1, uploads = 0;

    static Details of(Backend.Member m) {
        return details.computeIfAbsent(m.id.toLowerCase(), k -> new Details());
    }

    /** A value as sent or stored, without the delimiters of these answers. */
    static String clean(String v) {
        return v == null ? "" : v.replace("%20", " ").replaceAll("[=%]", "").trim();
    }

    /** The member's field as sent, or its current value when the caller does not send it. */
    static String sent(Map<String, String> q, String key, String current) {
        return q.containsKey(key) ? clean(q.get(key)) : current;
    }

    /** A read of the member named by uid: empty when there is none. */
    static Backend.Handler read(boolean withPwd, Function<Backend.Member, String> answer) {
        return q -> {
            Backend.Member m = withPwd ? Backend.login(q, "uid") : Backend.member(q.get("uid"));
            return m == null ? "" : answer.apply(m);
        };
    }

    static void register() {
        Backend.loaders.put("profile", f -> {
            Details d = of(Backend.member(f[1]));
            d.city = f[2];
            d.dob = f[3];
            d.gender = f[4];
            d.so = f[5];
            d.address = f[6];
            d.state = f[7];
        });
        Backend.loaders.put("bank", f -> {
            Details d = of(Backend.member(f[1]));
            d.acno = f[2];
            d.holder = f[3];
            d.bank = f[4];
            d.branch = f[5];
            d.ifsc = f[6];
            d.bankCity = f[7];
        });
        Backend.loaders.put("kyc", f -> {
            of(Backend.member(f[1])).pan = f[2];
            of(Backend.member(f[1])).aadhaar = f[3];
        });
        Backend.loaders.put("ticket", f -> {
            Ticket t = new Ticket();
            t.no = f[1];
            t.uid = f[2];
            t.subject = f[3];
            t.dept = f[4];
            t.status = f[5];
            t.date = f[6];
            tickets.put(t.no, t);
            nextTicket = Math.max(nextTicket, Integer.parseInt(t.no) + 1);
        });
        Backend.loaders.put("reply", f -> tickets.get(f[1]).replies.add(new String[] {f[4], f[2], f[3]}));
        Backend.loaders.put("contact", f -> contact = f[1] + "=" + f[2] + "=" + f[3]);

        // Profile, bank, PAN, KYC, images
        Backend.paths.put("edit", read(true, m -> {
            Details d = of(m);
            return String.join("=", clean(m.name), clean(m.email), d.city, d.dob, d.gender, d.so, d.address, d.state,
                    clean(m.mobile));
        }));
        Backend.paths.put("updateprofile", q -> {
            Backend.Member m = Backend.login(q, "uid");
            if (m == null) {
                return "0";
            }
            Details d = of(m);
            m.name = sent(q, "name", m.name);
            m.email = sent(q, "eid", m.email);
            m.mobile = sent(q, "mno", m.mobile);
            d.city = sent(q, "ct", d.city);
            d.dob = sent(q, "dob", d.dob);
            d.gender = sent(q, "gen", d.gender);
            d.so = sent(q, "so", d.so);
            d.address = sent(q, "add", d.address);
            d.state = sent(q, "st", d.state);
            return "1";
        });
        Backend.paths.put("edit2", read(true, m -> {
            Details d = of(m);
            return String.join("=", d.acno, d.holder, d.bank, d.branch, d.ifsc, d.bankCity);
        }));
        Backend.paths.put("updatebank", q -> {
            Backend.Member m = Backend.login(q, "uid");
            if (m == null) {
                return "0";
            }
            Details d = of(m);
            d.acno = sent(q, "an", "");
            d.holder = sent(q, "hn", "");
            d.bank = sent(q, "bn", "");
            d.branch = sent(q, "bb", "");
            d.ifsc = sent(q, "ifsc", "");
            d.bankCity = sent(q, "city", "");
            return "1";
        });
        Backend.paths.put("getpan", read(false, m -> of(m).pan + "%" + of(m).panImage));
        Backend.paths.put("updatepan", q -> {
            Backend.Member m = Backend.login(q, "uid");
            String pan = q.getOrDefault("pan", "").trim().toUpperCase();
            if (m == null || !of(m).pan.isEmpty() || !pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
                return "0";
            }
            of(m).pan = pan;
            return "1";
        });
        Backend.paths.put("getkyc", read(false, m -> of(m).aadhaar + "%" + of(m).aadhaarImage));
        Backend.paths.put("updatekyc", q -> {
            Backend.Member m = Backend.login(q, "uid");
            String kyc = clean(q.get("kyc")).toUpperCase();
            if (m == null || kyc.length() < 12) {
                return "0";
            }
            of(m).aadhaar = kyc;
            return "1";
        });
        Backend.paths.put("getcheque", read(false, m -> of(m).cheque));
        Backend.paths.put("uploadimage", q -> {
            Backend.Member m = Backend.member(q.get("uid"));
            String name = q.getOrDefault("name", "");
            if (m == null || !name.matches("pancard|aadhar|cheque|photo")) {
                return "0";
            }
            String file = m.id + "_" + name + "_" + ++uploads + ".jpg";
            Backend.files.put("/m/user_photos/" + file, Base64.getMimeDecoder().decode(q.getOrDefault("image", "")));
            Details d = of(m);
            if (name.equals("pancard")) {
                d.panImage = file;
            } else if (name.equals("aadhar")) {
                d.aadhaarImage = file;
            } else if (name.equals("cheque")) {
                d.cheque = file;
            } else {
                m.photo = file;
            }
            return "1";
        });

        // Support tickets, contact
        Backend.paths.put("addcomp", q -> {
            Backend.Member m = Backend.login(q, "uid");
            String subject = clean(q.get("subject")), detail = clean(q.get("detail"));
            if (m == null) {
                return "Invalid User ID or Password";
            }
            if (subject.isEmpty() || detail.isEmpty()) {
                return "All Fields Required!";
            }
            Ticket t = new Ticket();
            t.no = String.valueOf(nextTicket++);
            t.uid = m.id;
            t.subject = subject;
            t.dept = "Support";
            t.status = "Open";
            t.date = Backend.today();
            t.replies.add(new String[] {detail, m.id, Backend.now()});
            tickets.put(t.no, t);
            return "Success";
        });
        Backend.paths.put("viewcomp", read(false, m -> {
            List<String> rows = new ArrayList<>();
            for (Ticket t : tickets.values()) {
                if (t.uid.equalsIgnoreCase(m.id)) {
                    rows.add(0, String.join("=", t.subject, t.dept, t.status, t.no, t.date));
                }
            }
            return String.join("%", rows);
        }));
        Backend.paths.put("viewticket", q -> {
            Ticket t = tickets.get(q.getOrDefault("cid", "").trim());
            List<String> rows = new ArrayList<>();
            for (String[] r : t == null ? new ArrayList<String[]>() : t.replies) {
                rows.add(String.join("=", r));
            }
            return String.join("%", rows);
        });
        Backend.paths.put("addreply", q -> {
            Ticket t = tickets.get(q.getOrDefault("cid", "").trim());
            String detail = clean(q.get("detail"));
            if (t == null || !t.uid.equalsIgnoreCase(q.getOrDefault("uid", "").trim())) {
                return "Invalid Complaint No.";
            }
            if (detail.isEmpty()) {
                return "Please Enter Your Reply";
            }
            t.replies.add(new String[] {detail, t.uid, Backend.now()});
            return "Success";
        });
        Backend.paths.put("contact", q -> contact);
    }
}
