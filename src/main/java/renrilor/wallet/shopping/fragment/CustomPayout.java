/*
 * Adapts a string array to item_textrow rows, drawing the first top rows as bold grey headers and
 * the rest as plain white lines with trimmed text.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class CustomPayout extends ArrayAdapter<String> {

    /**
     * Count of leading header rows; 0 highlights none, and a value at or above names.length
     * highlights every row.
     */
    int top;
    private Activity context;

    private String[] names;

    public CustomPayout(Activity context, String[] names,int top) {
        super(context, R.layout.item_textrow, names);
        this.context = context;
        this.names = names;
        this.top=top;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View GridViewItem = inflater.inflate(R.layout.item_textrow, null, true);

        TextView txtname = (TextView) GridViewItem.findViewById(R.id.title);
        RelativeLayout rel=(RelativeLayout)GridViewItem.findViewById(R.id.rel);
        // White is set first so non-header rows are plain, and the header branch below overrides
        // it. Example: top = 2 makes positions 0 and 1 bold 16sp on grey while position 2 stays
        // white.
        rel.setBackgroundColor(Color.parseColor("#FFFFFF"));
        txtname.setText(names[position].trim());
        if(position<top)
        {
            txtname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtname.setTypeface(null, Typeface.BOLD);
            rel.setBackgroundColor(Color.parseColor("#c7c7c7"));
        }
        return GridViewItem;
    }
}
