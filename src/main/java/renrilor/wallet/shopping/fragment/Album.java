/*
 * Immutable holder for one product card: the six values are set once in the constructor and read
 * back unchanged.
 */
package renrilor.wallet.shopping.fragment;

//Model class for the product cards of the shopping search, with get methods.
public class Album {
    /**
     * All values are kept as text; AlbumsAdapter adds the "Rs. " and "% Cashback" decorations and
     * passes pid on to the product page.
     */
    private String pname, price, pimg, cprice, cback, pid;

    public Album(String pname, String price, String pimg, String cprice, String cback, String pid) {
        this.pname = pname;
        this.price = price;
        this.pimg = pimg;
        this.cprice = cprice;
        this.cback = cback;
        this.pid = pid;
    }

    public String getPname() {
        return this.pname;
    }

    public String getPrice() {
        return this.price;
    }

    public String getPimg() {
        return this.pimg;
    }

    public String getCprice() {
        return this.cprice;
    }

    public String getCback() {
        return this.cback;
    }

    public String getPid() {
        return this.pid;
    }
}
