/*
 * Adapts parallel arrays of top-up records to listtopup rows showing user id, name, amount with an
 * "Rs." prefix, product code and date. Row count comes from userid, so the other arrays must be at
 * least as long.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class CustomTopup extends ArrayAdapter<String> {

    private Activity context;
    private String[] userid;
    private String[] topamt;
    private String[] pcode;
    private String[] topupdate;
    private String[] name;
    /**
     * These are overwritten on every getView call, so they hold only the most recently built row's
     * views.
     */
    private TextView txtuserid, txtname, txtpcode, txttopamt,txttopupdate;

    public CustomTopup(Activity context, String[] userid, String[] topamt, String[]
            pcode, String[] topupdate,String[] name) {
        super(context, R.layout.listtopup, userid);
        this.context = context;
        this.userid = userid;
        this.topamt = topamt;
        this.pcode = pcode;
        this.topupdate = topupdate;
        this.name=name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.listtopup, null, true);
        txtuserid = (TextView) listViewItem.findViewById(R.id.pname);
        txtname = (TextView) listViewItem.findViewById(R.id.cname);
        txttopamt = (TextView) listViewItem.findViewById(R.id.amt);
        txtpcode = (TextView) listViewItem.findViewById(R.id.sta);
        txttopupdate = (TextView) listViewItem.findViewById(R.id.date);
        // Ids map userid to pname, name to cname, topamt to amt, pcode to sta and topupdate to
        // date; an amount "500" shows as "Rs.500" with no space.
        txtuserid.setText(userid[position]);
        txtname.setText(name[position]);
        txttopamt.setText("Rs." + topamt[position]);
        txtpcode.setText(pcode[position]);
        txttopupdate.setText(topupdate[position]);
        return listViewItem;
    }
}
