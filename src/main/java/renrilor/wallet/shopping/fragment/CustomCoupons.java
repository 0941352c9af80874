/*
 * Binds five parallel string arrays into list rows, one row per index. The row count comes from
 * the userid array passed to the superclass, so every other array must be at least as long or
 * getView throws at that index. Each getView call inflates a fresh listcoupons row and fills its
 * five text views from the arrays at that position.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class CustomCoupons extends ArrayAdapter<String> {

    private String[] userid;
    private String[] topamt;
    private String[] pcode;
    private String[] topupdate;
    private String[] name;
    private Activity context;

    public CustomCoupons(Activity context, String[] userid,
                         String[] topamt, String[] pcode,String[] topupdate,String[] name) {
        // The layout id given here is only used by the base adapter's own view building; getView
        // below inflates its own row layout instead.
        super(context, R.layout.listtopup, userid);
        this.context = context;
        this.userid = userid;
        this.topamt = topamt;
        this.pcode = pcode;;
        this.topupdate = topupdate;
        this.name = name;

    }
    /**
     * These fields are overwritten on every getView call, so they only ever point at the views of
     * the most recently built row.
     */
    private TextView txtuserid;
    private TextView txttopamt;
    private TextView txtpcode;
    private TextView txttopupdate;
    private TextView txtname;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.listcoupons, null, true);

        txtuserid= (TextView) listViewItem.findViewById(R.id.pname);
        txtpcode= (TextView) listViewItem.findViewById(R.id.cname);
        txttopamt= (TextView) listViewItem.findViewById(R.id.amt);
        txtname=(TextView)listViewItem.findViewById(R.id.sta);
        txttopupdate=(TextView)listViewItem.findViewById(R.id.date);
        txtuserid.setText(userid[position]);
        // The cname view shows the name array with a balance label, while pcode goes to the sta
        // view below.
        txtpcode.setText("Balance Amount : Rs. "+name[position]);
        txttopamt.setText(topamt[position]);
        txtname.setText(pcode[position]);
        txttopupdate.setText("Used Amount : Rs. "+topupdate[position]);

        return listViewItem;
    }
}
