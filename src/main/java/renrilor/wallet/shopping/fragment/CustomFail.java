/*
 * Produces one row per entry of names, each an identical list_fail layout. The text of the names
 * is never shown; only their count decides how many rows appear.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import renrilor.wallet.shopping.R;

public class CustomFail extends ArrayAdapter<String> {

    private String[] names;
    private Activity context;


    public CustomFail(Activity context, String[] names
    ) {
        super(context, R.layout.list_fail, names);
        this.context = context;
        this.names = names;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call; convertView is not reused.
        View listViewItem = inflater.inflate(R.layout.list_fail, null, true);




        return listViewItem;
    }
}
