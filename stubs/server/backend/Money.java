package backend;

/** Wallet, transfers, withdrawals, add money and the bank transfer host (sections 4 and 6). */
class Money {

    static void register() {
    }
}
