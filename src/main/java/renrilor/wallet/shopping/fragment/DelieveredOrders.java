/*
 * Shows a list of orders built from one packed string passed in the fragment arguments under
 * "myorders". onCreateView keeps that string and the inflated layout. onActivityCreated then finds
 * the ListView and calls listfill, which splits the string into parallel per-field arrays and
 * hands them to an OrderList adapter.
 */
package renrilor.wallet.shopping.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import renrilor.wallet.shopping.R;

public class DelieveredOrders extends android.support.v4.app.Fragment {

    String[] values, rowd;
    /**
     * Parallel arrays: index i in each one holds one field of the i-th order, and each array is
     * sized to the number of '='-separated records.
     */
    String[] orderno, amt, dt, pname, sta, pimg, reason;
    ListView listview;
    RowItem2 item;
    List<RowItem2> rowItems;

    /**
     * Reused for every record, so it holds only the fields of the record being copied.
     */
    String[] res;
    String local;
    ProgressDialog dialog;

    String[] clickamt;
    View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            local = bundle.getString("myorders");
        }
        view = inflater.inflate(R.layout.delieveredorders, container, false);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // view is set in onCreateView, so the activity-wide lookup only runs if it is still null;
        // the list is filled only when lst1 is found.
        if(view==null){
            listview = (ListView) getActivity().findViewById(R.id.lst1);
        }else{
            listview = (ListView) view.findViewById(R.id.lst1);
        }

        if (listview != null) {
            listfill(local);
        }


    }

    public void listfill(String filldata) {
        try {
            rowItems = new ArrayList<RowItem2>();
            // A null argument makes isEmpty throw, and the outer catch swallows it, so no adapter
            // is set; an empty string returns early, leaving no adapter.
            if (filldata.isEmpty()) {
                return;
            } else {
                // Orders are separated by '=', fields within an order by ','
                values = filldata.split("=");
                orderno = new String[values.length];
                dt = new String[values.length];
                amt = new String[values.length];
                pname = new String[values.length];
                sta = new String[values.length];
                pimg = new String[values.length];
                reason = new String[values.length];

                for (int i = 0; i < values.length; i++) {
                    try {
                        res = values[i].split(",");
                    } catch (Exception e) {

                    }
                    // Each record needs at least six comma fields. With fewer, indexing throws,
                    // the outer catch ends the loop and no adapter is set for any record.
                    orderno[i] = res[0];
                    dt[i] = res[1];
                    amt[i] = res[2];
                    pname[i] = res[3];
                    sta[i] = res[4];
                    pimg[i] = res[5];
                    // Fields 6 and 7 are joined with '%', so a record ending in ",x,y" gives
                    // "x%y". When either field is missing, the index error is caught and the fixed
                    // "H%J" value is stored instead.
                    try {
                        reason[i] = res[6] + "%" + res[7];
                    }catch (Exception e){
                        reason[i] = "H%J";
                    }
                    Log.d("reasonis",reason[i]);
                }

                OrderList adapter = new OrderList(getActivity(), orderno, dt, amt, pname, sta, pimg,reason);
                listview.setAdapter(adapter);
            }
        } catch (Exception e) {

        }
        // The listener is attached even when parsing failed, because it sits after the outer
        // catch.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


}
