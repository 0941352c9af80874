/*
 * Fills a list with one row per reply, taking the text, sender and date for a row from three
 * parallel arrays at the same position. The row count comes from rpl, which is handed to the
 * superclass, so rplby and date must be at least as long. A row whose sender is "Admin" gets the
 * customercare image.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class customcomplist extends ArrayAdapter<String> {

    private String[] rpl;
    private String[] rplby;
    private String[] date;
    private Activity context;
    private TextView txtrpl;
    private TextView txtrplby;
    private TextView txtdt;
    ImageView pimg;

    public customcomplist(Activity context,String[] rpl,String[] rplby,String[] date) {
        // Passing rpl here makes getCount equal rpl.length; a shorter rplby or date throws when
        // its row is drawn.
        super(context, R.layout.activity_customcomplist, rpl);
        this.context = context;
        this.rpl = rpl;
        this.rplby = rplby;
        this.date = date;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // The recycled view is ignored and a fresh row is inflated on every call, so each row
        // starts from the layout's own image.
        View listViewItem = inflater.inflate(R.layout.activity_customcomplist, null, true);


        txtrpl = (TextView) listViewItem.findViewById(R.id.rpl);
        pimg=(ImageView) listViewItem.findViewById(R.id.pimg);
        txtrpl.setText(rpl[position]);

        txtrplby = (TextView) listViewItem.findViewById(R.id.rplby);
        txtrplby.setText(rplby[position]);
        // Case is ignored, so "admin" also matches; other senders keep the image from the layout.
        if(rplby[position].equalsIgnoreCase("Admin"))
        {
            pimg.setImageResource(R.drawable.customercare);
        }

        txtdt = (TextView) listViewItem.findViewById(R.id.date);
        txtdt.setText(date[position]);

        return listViewItem;
    }
}
