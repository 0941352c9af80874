package backend;

/** Earn and play: campaigns, clicks, the daily spin and the slot machine (section 12). */
class Play {

    static void register() {
    }
}
