package backend;

/** MLM reports, receipts, ID card, news, education and banners (sections 9, 4 and 11). */
class Reports {

    static void register() {
    }
}
