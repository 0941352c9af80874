/*
 * Shows transaction rows with a name, description, amount, date, status badge and credit or debit
 * marker, reading parallel arrays by position. The row count follows names. Status and tpx drive
 * the two images, the texts are copied directly, and every row gets the same icon_smart image.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class CustomList extends ArrayAdapter<String> {

    private String[] names;
    private String[] desc;
    private String[] cash;
    private String[] status;
    private String[] date;
    private String[] tpx;
    private Activity context;

    public CustomList(Activity context, String[] names,
                      String[] desc, String[] cash, String[] status,String[] date, String[] tpx) {
        super(context, R.layout.list_layout, names);
        this.context = context;
        this.names = names;
        this.desc = desc;
        this.cash = cash;
        this.status = status;
        this.date=date;
        this.tpx=tpx;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.list_layout, null, true);

        TextView textViewName = (TextView) listViewItem.findViewById(R.id.pname);
        TextView textViewDesc = (TextView) listViewItem.findViewById(R.id.cname);
        TextView textcash = (TextView) listViewItem.findViewById(R.id.amt);
        TextView textdate = (TextView) listViewItem.findViewById(R.id.date);
        ImageView image = (ImageView) listViewItem.findViewById(R.id.pimg);
        ImageView sta = (ImageView) listViewItem.findViewById(R.id.sta);
        ImageView imtpx=(ImageView)listViewItem.findViewById(R.id.tpx);

        // Status is compared ignoring case. SUCCESS leaves the status image as the layout defines
        // it, and PROCESSING or PENDING shows the pending image. Any other value shows the failed
        // image and hides the credit or debit marker.
        if (status[position].equalsIgnoreCase("SUCCESS")) {
        }
        else if (status[position].equalsIgnoreCase("PROCESSING")||status[position].equalsIgnoreCase("PENDING")) {
            sta.setImageResource(R.drawable.pending_btn);
        }  else {
            sta.setImageResource(R.drawable.failed_btn);
            imtpx.setVisibility(View.GONE);
        }
        // CR in any case gives the plus image and every other value the minus image. This also
        // runs for failed rows, so their marker image changes but stays hidden.
        if(tpx[position].equalsIgnoreCase("CR")){
            Log.d("ntypeis",tpx[position]);
            imtpx.setImageResource(R.drawable.plusm);

        }
        else{
            imtpx.setImageResource(R.drawable.minusm);
        }

        textcash.setText(cash[position]);
        textdate.setText(date[position]);
        textViewName.setText(names[position]);
        textViewDesc.setText(desc[position]);

        image.setImageResource(R.drawable.icon_smart);

        return listViewItem;
    }
}
