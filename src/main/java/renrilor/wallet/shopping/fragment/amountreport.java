/*
 * Turns RecyclerView-free RowItem2 lists into plan rows: getView fetches the item at the position
 * and writes its detail, amount and validity into the three text views of a row built from
 * list_plan.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import renrilor.wallet.shopping.R;

/**
 * Rows of the recharge plan tabs: plan detail, amount and validity. The resource passed by the
 * callers is their own page layout, so each row inflates list_plan instead.
 */
public class amountreport extends ArrayAdapter<RowItem2> {

    Context context;

    public amountreport(Context context, int resourceId, List<RowItem2> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A fresh list_plan row is inflated on every call, whatever convertView holds.
        View listViewItem = inflater.inflate(R.layout.list_plan, null, true);
        TextView txtdetail = (TextView) listViewItem.findViewById(R.id.plandetail);
        TextView txtamt = (TextView) listViewItem.findViewById(R.id.planamt);
        TextView txtval = (TextView) listViewItem.findViewById(R.id.planval);

        // getItem reads from the list given to the constructor, and each text is set exactly as
        // RowItem2 returns it.
        RowItem2 rowItem = getItem(position);
        txtdetail.setText(rowItem.getdetail());
        txtamt.setText(rowItem.getamt());
        txtval.setText(rowItem.getval());

        return listViewItem;
    }
}
