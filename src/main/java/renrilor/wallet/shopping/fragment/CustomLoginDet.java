/*
 * Lists login records, showing for each position a serial number from count, a name and a date.
 * The row count follows names, so date and count must be at least as long.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class CustomLoginDet extends ArrayAdapter<String> {

    private String[] names;
    private String[] date;
    private Activity context;
    int[] count;

    public CustomLoginDet(Activity context, String[] names, String[] date, int[] count) {
        super(context, R.layout.listlogindetail, names);
        this.context = context;
        this.names = names;
        this.date = date;
        this.count = count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.listlogindetail, null, true);

        TextView sno = (TextView) listViewItem.findViewById(R.id.sno);
        TextView textViewdate = (TextView) listViewItem.findViewById(R.id.date);
        TextView textViewname = (TextView) listViewItem.findViewById(R.id.pname);
        textViewname.setText(names[position]);
        textViewdate.setText(date[position]);
        // Concatenating with an empty string turns the int into text. Passing the int to setText
        // directly would treat it as a string resource id instead.
        sno.setText(""+count[position]);

        return listViewItem;
    }
}
