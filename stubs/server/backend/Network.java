package backend;

/** The MLM network, pins, kits and top-ups (sections 4 and 9). */
class Network {

    static void register() {
    }
}
