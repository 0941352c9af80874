/*
 * Lists recharge plans decoded from a string passed in the fragment's "isd" argument. onCreateView
 * stores that string and inflates the layout, and onActivityCreated finds the ListView and hands
 * the string to listfill. listfill splits it on commas and each plan on '#', then builds a
 * RowItem2 per well-formed plan for the amountreport adapter and records each plan's amount by
 * row. Tapping a row finishes the host activity and opens plandirect with the operator name and
 * number from the host's intent plus the chosen amount.
 */
package renrilor.wallet.shopping.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import renrilor.wallet.shopping.R;

public class isd extends Fragment {


    ListView listview;

    View view;
    String[] rowd, res, detail, amt, val, clickamt;

    RowItem2 item;
    List<RowItem2> rowItems;
    String local;
    ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            local = bundle.getString("isd");

        }

        view = inflater.inflate(R.layout.fragment_talktime, container, false);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If the fragment view is absent, the list is looked up in the activity's layout instead;
        // listfill only runs when a ListView is found.
        if (view == null) {
            listview = (ListView) getActivity().findViewById(R.id.lst1);

        } else {
            listview = (ListView) view.findViewById(R.id.lst1);
        }

        if (listview != null) {

            listfill(local);

        }


    }


    public void listfill(String filldata) {
        rowItems = new ArrayList<RowItem2>();


        // An empty string shows a toast and leaves the list without an adapter or click listener.
        if (filldata.isEmpty()) {
            Toast.makeText(getContext(), "No Plans Available", Toast.LENGTH_LONG).show();
        } else {
            try {
                res = filldata.split(",");

            } catch (Exception ex) {

            }
            // Sized to the whole comma split even though element 0 is never read, so amt always
            // has room for every row that can be added.
            detail = new String[res.length];
            amt = new String[res.length];
            val = new String[res.length];


            // Each plan is "#"-separated: [1] details, [2] amount, [3] validity
            for (int i = 1; i < res.length; i++) {
                // The first comma-separated element is skipped, and each plan fills the amt slot of
                // its list row, so the first row reads amt[0]. For example, "0#Unlimited calls#199#28
                // days" gives detail "Unlimited calls", amount "199" and validity "28 days".
                try {
                    rowd = res[i].split("#");
                } catch (Exception ex) {

                }

                String rss = "\u0930 " + i;
                String va = "VALIDITY:" + i;

                String num = "" + i;
                try {

                    String main_amt = "\u0930 " + rowd[2];
                    // Writing amt before the add keeps amt indices equal to list positions when a
                    // plan is skipped. A plan with only three '#' fields stores its amount here,
                    // then throws at rowd[3] without adding a row, and the next good plan
                    // overwrites the same slot.
                    amt[rowItems.size()] = rowd[2];
                    String des = "VALIDITY: " + rowd[3];
                    String detx = rowd[1];

                    item = new RowItem2(des, main_amt, detx);
                    rowItems.add(item);
                } catch (Exception ex) {

                }
            }

            amountreport adapter = new amountreport(
                    getActivity(), R.layout.fragment_talktime, rowItems);

            try {
                listview.setAdapter(adapter);
            } catch (Exception ex) {

            }


            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The tapped row's amount is lowercased and trimmed before it is passed on.
                    String m = amt[position];
                    m = m.toLowerCase();
                    m = m.trim();

                    // The host activity must have been started with "opname" and "num" extras;
                    // these are forwarded as opname and mno.
                    String p = getActivity().getIntent().getExtras().getString("opname");
                    String n = getActivity().getIntent().getExtras().getString("num");


                    Intent i;
                    i = new Intent(getActivity(), plandirect.class);
                    i.putExtra("opname", p);
                    i.putExtra("mno", n);
                    i.putExtra("amt", m);
                    // The host activity is finished before plandirect starts, so going back from
                    // plandirect does not return to this list.
                    getActivity().finish();
                    startActivity(i);
                }

            });
        }

    }

}
