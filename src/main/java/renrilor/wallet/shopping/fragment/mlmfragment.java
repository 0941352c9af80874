package renrilor.wallet.shopping.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import renrilor.wallet.shopping.R;

/**
 * The "MLM" page. Its ListView has a single row, built by mlm from content_mlm, and that row
 * holds the whole page. Sub-screens opened from the page go into the row's mlmfrag layout.
 */
public class mlmfragment extends Fragment {
    ListView listView;
    /**
     * A single entry, so the ListView shows exactly one row.
     */
    String[] names = {
            "1",
    };

    public mlmfragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mlm, container, false);

        listView = (ListView) v.findViewById(R.id.listView);
        mlm customList = new mlm(this.getActivity(), names);
        listView.setAdapter(customList);
        customList.notifyDataSetChanged();

        return v;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
