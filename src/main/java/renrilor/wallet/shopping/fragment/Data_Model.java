/*
 * Holds one list entry: the constructor stores a title, two ints, a colour string and a string
 * kept in shopurl, and getters return them; getimgurl returns imageRes, getstats returns shopurl,
 * and getend returns end, which nothing assigns, so it is 0.
 */
package renrilor.wallet.shopping.fragment;

//Model class for RecyclerView items, with get methods.
public class Data_Model {
    private int end;
    private int start;
    private String title,color,shopurl;
    private int image ,imageRes;

    /**
     * DashboardFragment passes a drawable id as imageRes for tiles, and for banners passes a URL
     * as color with both ints 0.
     */
    public Data_Model(String title,  int image, int imageRes,String color,String surl) {
        this.color = color;
        this.title = title;
        this.imageRes = imageRes;
        this.image = image;
        this.shopurl=surl;
    }

    public String getTitle() {
        return this.title;
    }
    public String getcol() {
        return this.color;
    }
    public String getstats() {
        return this.shopurl;
    }

    public int getimgurl() {
        return this.imageRes;
    }

    public int getend() {
        return this.end;
    }

    public int getImage() {
        return this.image;
    }
}
