package backend;

/** Shopping: catalogue, cart, wishlist, addresses and orders (section 7). */
class Shop {

    static void register() {
    }
}
