package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

/**
 * The Education sub-screen of the MLM page. Its ListView has a single row, built by
 * educationlist, that holds the English and Hindi course grids. The back key leads to
 * MainActivity.
 */
public class Educationfragment extends Fragment {
    ListView listView;
    /**
     * A single entry, so the ListView shows exactly one row.
     */
    String[] names = {
            "1",
    };

    public Educationfragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_education, container, false);

        listView = (ListView) v.findViewById(R.id.listView);
        educationlist customList = new educationlist(this.getActivity(), names);
        listView.setAdapter(customList);
        customList.notifyDataSetChanged();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Back key returns to the main screen
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    return true;
                }
                return false;
            }
        });
    }
}
