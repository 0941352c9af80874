package renrilor.wallet.shopping.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import renrilor.wallet.shopping.R;

/**
 * The "Money" page. Its ListView has a single row, built by transferadapter, and that row holds
 * the whole page.
 */
public class transfer extends Fragment {
    ListView listView;
    /**
     * A single entry, so the ListView shows exactly one row.
     */
    String[] names = {
            "1",
    };

    public transfer() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transfer, container, false);

        listView = (ListView) v.findViewById(R.id.listView);
        transferadapter customList = new transferadapter(this.getActivity(), names);
        listView.setAdapter(customList);
        customList.notifyDataSetChanged();

        return v;
    }
}
