/*
 * Lists orders that arrive as one encoded string under the "myorders" argument. onCreateView keeps
 * that string and inflates the layout, and then onActivityCreated finds the list and calls
 * listfill. listfill splits the string into records separated by "=", each with six
 * comma-separated fields, and binds them through OrderList.
 */
package renrilor.wallet.shopping.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import renrilor.wallet.shopping.R;

public class PendingOrders extends android.support.v4.app.Fragment {
    String local;
    ProgressDialog dialog;
    String res[];
    View view;
    List<RowItem2> rowItems;
    RowItem2 item;
    ListView listview;
    String[] pname, orderno, pimg, amt, dt, sta,values;

    public PendingOrders() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            local = bundle.getString("myorders");
        }
        view = inflater.inflate(R.layout.pendingorders, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When no view was inflated, the list is looked up in the activity's view hierarchy
        // instead.
        if (view == null) {
            listview = (ListView) getActivity().findViewById(R.id.lst1);

        } else {
            listview = (ListView) view.findViewById(R.id.lst1);
        }
        // listfill reads listview unconditionally after its try block, so it is only called once
        // the list has been found.
        if (listview != null) {

            listfill(local);
        }
    }

    public void listfill (String filldata)
    {
        try {
            rowItems = new ArrayList<RowItem2>();
            // An empty string leaves the list without an adapter. Returning here also skips
            // attaching the click listener below.
            if (filldata.isEmpty()) {
                return;
            }
            values = filldata.split("=");
            orderno = new String[values.length];
            dt = new String[values.length];
            amt = new String[values.length];
            pname = new String[values.length];
            sta = new String[values.length];
            pimg = new String[values.length];
            // Field order is fixed. For example, "A7,today,250,Shoes,Pending,s.png" gives orderno
            // A7, dt today, amt 250, pname Shoes, sta Pending and pimg s.png. A record with fewer
            // than six fields throws, the outer catch swallows it, and no adapter is set.
            for (int i = 0; i < values.length; i++) {
                try {
                    res = values[i].split(",");
                }catch(Exception ex){}
                orderno[i] = res[0];
                dt[i] = res[1];
                amt[i] = res[2];
                pname[i] = res[3];
                sta[i] = res[4];
                pimg[i] = res[5];
            }
            OrderList adapter = new OrderList(getActivity(), orderno, dt, amt, pname, sta, pimg,amt);
            listview.setAdapter(adapter);
        }catch(Exception ex){}
        listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            final View view, int position, long id) {
                    }
                });
    }
}
