/*
 * Adapts parallel arrays of repurchase records to listrepurchase rows, labelling each value with a
 * D.P, MRP, Product Code or B.V prefix and trimming every entry. Row count comes from dp.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class CustomRepurchase extends ArrayAdapter<String> {

    private Activity context;
    private String[] dp;
    private String[] mrp;
    private String[] pcode;
    private String[] date;
    private String[] bv;
    /**
     * These are rewritten on every getView call, so they always refer to the views of the most
     * recently built row, not to any particular position.
     */
    private TextView txtdp, txtmrp, txtpcode, txtdate,txtbv;

    public CustomRepurchase(Activity context, String[] dp, String[] mrp, String[]
            pcode, String[] date, String[] bv) {
        super(context, R.layout.listrepurchase, dp);
        this.context = context;
        this.dp = dp;
        this.mrp = mrp;
        this.pcode = pcode;
        this.date = date;
        this.bv=bv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.listrepurchase, null, true);

        txtdp = (TextView) listViewItem.findViewById(R.id.pdp);
        txtmrp = (TextView) listViewItem.findViewById(R.id.pmrp);
        txtpcode = (TextView) listViewItem.findViewById(R.id.pcode);
        txtdate = (TextView) listViewItem.findViewById(R.id.pdate);
        txtbv = (TextView) listViewItem.findViewById(R.id.pbv);
        // Each of mrp, pcode, date and bv must be at least as long as dp and hold no null at a
        // shown position, since trim() is called on every entry.
        txtdp.setText("D.P : " + "\u20B9" + dp[position].trim());
        txtmrp.setText("MRP : " + "\u20B9" + mrp[position].trim());
        txtpcode.setText("Product Code : " + pcode[position].trim());
        txtdate.setText(date[position].trim());
        txtbv.setText("B.V : " + bv[position].trim());
        return listViewItem;
    }
}
