/*
 * Holds the values for one list row. The long constructor sets them once and getters read them
 * back; the one-argument constructor sets only optype, leaving the ints 0 and the other fields
 * null. Several getters return fields under other names: getImageId2 gives num, getTitle3 gives
 * title3, getopname gives bank, gettxid gives trnid and getb gives b. toString returns the title,
 * so anything that shows the object as text shows its title.
 */
package renrilor.wallet.shopping.fragment;

public class RowItem {
    private int imageId, cid, imgst, redph;
    private Boolean flag;
    private String title, title2, mobileNumber, opname, amt, txid, disp, optype;

    public RowItem(int imageId, int num, int imgst, String title, String title2, String title3, String bank, String trnid, String amt, Boolean b, int cid) {
        this.imageId = imageId;
        this.title = title;
        this.title2 = title2;
        this.mobileNumber = title3;
        this.imgst = imgst;
        this.opname = bank;
        this.txid = trnid;
        this.amt = amt;
        this.redph = num;
        this.flag = b;
        this.cid = cid;

    }

    public RowItem(String optype) {
        this.optype = optype;

    }

    public int getcid() {
        return cid;
    }

    public int getImageId() {
        return imageId;
    }

    public int getImageId2() {
        return redph;
    }

    public int getimgst() {
        return imgst;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getoptype() {
        return optype;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle3() {
        return mobileNumber;
    }

    public String getTitle2() {
        return title2;
    }

    public String getopname() {
        return opname;
    }

    public String gettxid() {
        return txid;
    }

    public String getamt() {
        return amt;
    }

    /**
     * Returns the boxed Boolean as it was passed in, so it can be null and unboxing it would then
     * throw.
     */
    public Boolean getb() {
        return flag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
