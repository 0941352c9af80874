package backend;

/** Recharge and bill payments (server-endpoints.md section 5) and the plan browser. */
class Recharges {

    static void register() {
    }
}
