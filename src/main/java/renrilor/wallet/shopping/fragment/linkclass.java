/*
 * Holds fixed configuration strings: the portal and two recharge base URLs, the terms page, image
 * folders, the store page, the company name, and short codes such as type, plan and several
 * position values. Every getter returns a literal. landline appends request paths to getlink, and
 * moneyTransfer appends them to getlink1.
 */
package renrilor.wallet.shopping.fragment;

public class linkclass {

    public String getlink()
    {
        return "http://portal.example";
    }
	
	public String terms()
    {
        return "http://portal.example/m/terms.aspx";
    }
    /**
     * Unlike getlink and getlink1, this base ends with a slash, so an appended path that starts
     * with "/" would give a double slash.
     */
    public String getlink2()
    {
        return "http://recharge-two.example/";
    }
	
	public String getlink1()
    {
        return "http://recharge-one.example";
    }
	
    public String getfullcompany()
    {
        return "NORTHWIND WALLET";
    }
    public String getcompany()
    {
        return "NORTHWIND WALLET";
    }
    public String getapplink()
    {
        return "https://play.google.com/store/apps/details?id=renrilor.wallet.shopping";
    }
    public String getimglink()
    {
        return "http://portal.example/m/user_photos/";
    }
    public String getshop()
    {
        return "http://portal.example/m/product_images/";
    }
    public String businessplan()
    {
        return "http://portal.example";
    }
    public String rewards()
    {
        return "http://portal.example";
    }

    public String type()
    {
        return "mlm";
    }
	
    /**
     * Position codes are returned as strings, not numbers.
     */
    public String rechargepos()
    {
        return "2";
    }    public String plan()
    {
        return "s";
    }
    public String invitepos()
    {
        return "4";
    }
    public String downloadpos()
    {
        return "6";
    }
    public String clickpos()
    {
        return "5";
    }
    public String watchpos()
    {
        return "7";
    }
}
