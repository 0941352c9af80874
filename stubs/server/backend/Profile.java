package backend;

/** Profile, bank, PAN, KYC, cheque and support tickets (sections 3 and 10). */
class Profile {

    static void register() {
    }
}
