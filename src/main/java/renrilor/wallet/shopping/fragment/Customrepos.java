/*
 * Builds one report row per promotion from seven parallel arrays read at the row position: name,
 * URL, per-click amount, click count, and the used, invested and pending amounts. name sets the
 * row count, so the other arrays must be at least as long.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class Customrepos extends ArrayAdapter<String> {

    String[] name;
    String[] url;
    String[] amt;
    String[] clicks;
    String[] used;
    String[] invested;
    String[] pending;
    private Activity context;

    /**
     * Each getView reassigns these view fields, so they always refer to the most recent row.
     */
    private TextView txtname;
    private TextView txturl;
    private TextView txtamt;
    private TextView txtclicks;
    private TextView txtpending;


    public Customrepos(Activity context, String[] name, String[] url, String[] amt, String[] clicks,String[] used, String[] invested, String[] pending){
        super(context, R.layout.listreport,name);
        this.context = context;
        this.name = name;
        this.url = url;
        this.amt = amt;
        this.clicks = clicks;
        this.used = used;
        this.invested = invested;
        this.pending = pending;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.listreport, null, true);

        txtname = (TextView) listViewItem.findViewById(R.id.pname);
        txtclicks = (TextView) listViewItem.findViewById(R.id.cname);
        txtamt = (TextView) listViewItem.findViewById(R.id.amt);
        txturl = (TextView) listViewItem.findViewById(R.id.url);

        TextView txtused = (TextView) listViewItem.findViewById(R.id.used);
        TextView txtpending = (TextView) listViewItem.findViewById(R.id.pending);
        TextView txtinvested = (TextView) listViewItem.findViewById(R.id.sta);

        // name, url, amt and clicks are trimmed before display, while pending, invested and used
        // are shown as given; amt " 0.5 " becomes "Amount per click Rs.0.5".
        txtpending.setText("Amount Pending : Rs."+pending[position]);
        txtinvested.setText("Amount Invested : Rs."+invested[position]);
        txtname.setText(name[position].trim());
        txturl.setText(url[position].trim());
        txtused.setText("Amount Used : Rs."+used[position]);
        txtamt.setText("Amount per click Rs." + amt[position].trim());
        txtclicks.setText("Clicks : " +clicks[position].trim());


        return listViewItem;
    }
}
