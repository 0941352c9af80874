package backend;

/** Gold and silver, the live-rate page, sellers and payee payments (section 8). */
class Metals {

    static void register() {
    }
}
