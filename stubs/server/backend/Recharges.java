package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Recharge and bill payments and the plan browser. */
class Recharges {

    /** An operator of one recharge type, with the app drawable of its icon and what its gateway answers now. */
    static class Operator {
        String tp, name, icon, gateway;
    }

    /** A plan of an operator, in one of the plan browser's sections. */
    static class Plan {
        String operator, section, detail, validity;
        int amount;
    }

    static final List<Operator> operators = new ArrayList<>();
    /** Operator name by the first four digits of a mobile number. */
    static final Map<String, String> prefixes = new HashMap<>();
    static final List<Plan> plans = new ArrayList<>();
    /** The plan browser's sections, in the order of its tabs. */
    static final String[][] SECTIONS = {{"talktime", "Talktime"}, {"local", "Local"}, {"2g", "2G"}, {"3g", "3G"},
            {"std", "STD"}, {"sms", "SMS"}, {"isd", "ISD"}};

    static void register() {
        Backend.loaders.put("operator", f -> {
            Operator o = new Operator();
            o.tp = f[1];
            o.name = f[2];
            o.icon = f[3];
            o.gateway = f[4];
            operators.add(o);
        });
        Backend.loaders.put("prefix", f -> prefixes.put(f[1], f[2]));
        Backend.loaders.put("plan", f -> {
            Plan p = new Plan();
            p.operator = f[1];
            p.section = f[2];
            p.detail = f[3];
            p.amount = Integer.parseInt(f[4]);
            p.validity = f[5];
            plans.add(p);
        });
        Backend.paths.put("opname", q -> {
            List<String> out = new ArrayList<>();
            for (Operator o : operators) {
                if (o.tp.equalsIgnoreCase(q.getOrDefault("tp", "")) && out.size() < 30) {
                    out.add(clean(o.name) + "#" + o.icon);
                }
            }
            return String.join(",", out);
        });
        Backend.paths.put("opdeduct", q -> {
            String mno = q.getOrDefault("mno", "").trim();
            String name = mno.length() < 4 ? null : prefixes.get(mno.substring(0, 4));
            return name == null ? "" : clean(name);
        });
        Backend.paths.put("plans", q -> {
            String opname = q.getOrDefault("opname", "").trim();
            List<String> out = new ArrayList<>();
            for (String[] s : SECTIONS) {
                StringBuilder b = new StringBuilder();
                for (Plan p : plans) {
                    if (p.operator.equalsIgnoreCase(opname) && p.section.equals(s[0])) {
                        b.append(",#").append(clean(p.detail)).append('#').append(p.amount).append('#').append(clean(p.validity));
                    }
                }
                out.add(b.length() == 0 ? "" : s[1] + b);
            }
            return String.join("%", out);
        });
        Backend.paths.put("request", q -> {
            Backend.Member m = Backend.login(q, "uid");
            if (m == null) {
                return "Invalid User ID or Password";
            }
            double amt;
            try {
                amt = Double.parseDouble(q.getOrDefault("amt", "").trim());
            } catch (NumberFormatException e) {
                amt = 0;
            }
            if (!(amt > 0)) {
                return "Invalid Amount";
            }
            String tp = q.getOrDefault("tp", "").trim();
            String name = q.getOrDefault("opname", "").replace('_', ' ').trim();
            Operator op = null;
            for (Operator o : operators) {
                if (o.tp.equalsIgnoreCase(tp) && o.name.equalsIgnoreCase(name)) {
                    op = o;
                }
            }
            if (op == null) {
                return "Invalid Operator";
            }
            if (!op.gateway.equals("Failed")) {
                if (m.sbal < amt) {
                    return "Insufficient Balance";
                }
                m.sbal -= amt;
            }
            Backend.Txn t = Backend.record(m.id, "admin", "S", amt, "recharge", tp);
            t.operator = op.name;
            t.mobile = q.getOrDefault("mno", "").trim();
            t.status = op.gateway;
            return op.gateway;
        });
    }

    /** The text without the delimiters the answers use. */
    static String clean(String s) {
        return s.replaceAll("[,#%]", " ");
    }
}
