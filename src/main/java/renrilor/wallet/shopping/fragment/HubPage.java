/*
 * Inflates fragment_hub, asks the subclass for an adapter over the single-entry names array, and
 * sets it on the ListView, so each subclass decides what the one row shows.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import renrilor.wallet.shopping.R;

/**
 * A page whose ListView has a single row, built by the page's hub adapter, and that row holds the
 * whole page (as rechargenow does). Sub-screens opened from the page go into the row's container.
 */
public abstract class HubPage extends Fragment {
    /**
     * Assigned in onCreateView; null until the view exists.
     */
    ListView listView;
    /**
     * A single entry, so the ListView shows exactly one row.
     */
    String[] names = {
            "1",
    };

    /**
     * Called on every onCreateView with the host activity, so a recreated view gets a fresh
     * adapter.
     */
    abstract ArrayAdapter<String> hub(Activity context, String[] names);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hub, container, false);

        listView = (ListView) v.findViewById(R.id.listView);
        ArrayAdapter<String> customList = hub(this.getActivity(), names);
        listView.setAdapter(customList);
        customList.notifyDataSetChanged();

        return v;
    }
}
