/*
 * Holds the text of one product card: title, shop link, price, cut price and cback, set once in
 * the constructor and read back through getters, with no setters.
 */
package renrilor.wallet.shopping.fragment;

//Model class for the shop product cards, with get methods.
public class Shop_Model {
    /**
     * Every value stays a String as given; nothing is parsed or checked, so nulls and formatting
     * pass through as they are.
     */
    private String title, shopurl, price, cutprice, cback;

    public Shop_Model(String title, String shopurl, String price, String cutprice, String cback) {
        this.title = title;
        this.shopurl = shopurl;
        this.price = price;
        this.cutprice = cutprice;
        this.cback = cback;
    }

    public String getTitle() {
        return this.title;
    }

    public String getShopurl() {
        return this.shopurl;
    }

    public String getPrice() {
        return this.price;
    }

    public String getCutprice() {
        return this.cutprice;
    }

    public String getCback() {
        return this.cback;
    }
}
