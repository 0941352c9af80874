/*
 * Shows filtered transaction rows with a name, description, amount, operator, status, date and
 * transaction id, each read by position from parallel arrays whose count is set by names. The
 * status decides both the colour of the status text and the amount reported as affected.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class CustomListFilter extends ArrayAdapter<String> {

    private String[] names;
    private String[] operator;
    private String[] desc;
    private String[] cash;
    private String[] status;
    private String[] txnid;
    private String[] date;
    private Activity context;

    public CustomListFilter(Activity context, String[] names,
                      String[] desc, String[] cash, String[] status,String[] date,String[] operator, String[] txnid) {
        super(context, R.layout.list_layout_filter, names);
        this.context = context;
        this.names = names;
        this.operator=operator;
        this.desc = desc;
        this.cash = cash;
        this.status = status;
        this.txnid=txnid;
        this.date=date;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.list_layout_filter, null, true);

        TextView textViewName = (TextView) listViewItem.findViewById(R.id.pname);
        TextView textViewDesc = (TextView) listViewItem.findViewById(R.id.cname);
        TextView textcash = (TextView) listViewItem.findViewById(R.id.amt);
        TextView txtop = (TextView) listViewItem.findViewById(R.id.oppos);
        TextView textsta = (TextView) listViewItem.findViewById(R.id.sta);
        TextView textdate = (TextView) listViewItem.findViewById(R.id.date);
        TextView txttxn = (TextView) listViewItem.findViewById(R.id.transid);
        ImageView image = (ImageView) listViewItem.findViewById(R.id.pimg);
        TextView txtamtded = (TextView) listViewItem.findViewById(R.id.amtded);

        textcash.setText(cash[position]);

        // Only a status equal to SUCCESS, ignoring case, reports the row's cash as affected, with
        // green status text. Every other status shows red text and an affected amount of 0.
        if(status[position].equalsIgnoreCase("SUCCESS")){
            textsta.setTextColor(Color.parseColor("#148f00"));
            txtamtded.setText("Amount Effected : "+cash[position]);
        }
        else
        {
            textsta.setTextColor(Color.parseColor("#cc0202"));
            // For example, a failed row with cash 100 still shows 100 in the amount field but
            // reads Amount Effected : 0 below it.
            txtamtded.setText("Amount Effected : "+"0");
        }
        txttxn.setText(txnid[position]);
        txtop.setText(operator[position]);
        textsta.setText(status[position]);
        textdate.setText(date[position]);
        textViewName.setText(names[position]);
        // An empty description hides the cname view instead of leaving a blank line; the hidden
        // view keeps whatever text the layout gave it.
        if(desc[position].isEmpty()){
            textViewDesc.setVisibility(View.GONE);
        }
        else {
            textViewDesc.setText(desc[position]);
        }
        image.setImageResource(R.drawable.icon_smart);

        return listViewItem;
    }
}
