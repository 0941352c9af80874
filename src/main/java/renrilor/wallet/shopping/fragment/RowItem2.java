/*
 * Holds three strings for one row, set once by the constructor in the order val, amt, detail, and
 * read back through matching getters.
 */
package renrilor.wallet.shopping.fragment;

public class RowItem2 {
    private String amt,val,detail;

    public RowItem2(String val,String amt,String detail) {
    	this.detail=detail;
    	this.amt=amt;
    	this.val=val;
    }
    
    public String getval() {
        return val;
    }

    public String getdetail() {
        return detail;
    }

    public String getamt() {
        return amt;
    }

}
