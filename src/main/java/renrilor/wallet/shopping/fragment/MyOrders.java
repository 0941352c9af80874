/*
 * Shows the user's orders in the list lst1, built from one delimited string passed in under the
 * argument key "myorders". onCreateView stores that string and inflates the layout.
 * onActivityCreated then finds the list and calls listfill, which splits the string into rows and
 * fields, spreads them over parallel arrays and hands them to an OrderList adapter.
 */
package renrilor.wallet.shopping.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import renrilor.wallet.shopping.R;

public class MyOrders extends Fragment {


    View view  ;String local ;
    ListView listview ;String[] values  ;String[] res ;String orderno[] ; String dt[] ; String amt[] ;String sta[] ;
    String pname[] ; String pimg[] ; String reason[] ;
    List<RowItem2> rowItems;
    RowItem2 item;
    String rowd[];
    ProgressDialog dialog;
    String clickamt[] ;
    public MyOrders() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            local =bundle.getString("myorders");
        }


        view = inflater.inflate(R.layout.myorders, container, false);

        return view;

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // view is normally set by onCreateView, and the activity lookup is used when it is not; a
        // missing list skips listfill entirely.
        if (view == null)
            listview=(ListView) getActivity().findViewById(R.id.lst1);
        else
            listview=(ListView) view.findViewById(R.id.lst1);

        if (listview != null) {


            listfill(local);
        }



    }
    public void listfill(String filldata)
    {
        try
        {
            rowItems = new ArrayList<RowItem2>();
            // An empty string returns here, before the adapter and the click listener are set. A
            // null string throws inside the try and is swallowed, so only the listener is set.
            if(filldata.isEmpty())
                return;
            // Rows are split on '=' and fields on ','. For example,
            // "7,d1,500,Shoes,Pending,a.jpg=8,d2,90,Pen,Cancelled,b.jpg,Late" gives two rows: the
            // first has an empty reason and the second has the reason "Late".
            values=filldata.split("=");
            orderno=new String[values.length];
            dt=new String[values.length];
            amt=new String[values.length];
            pname=new String[values.length];
            sta=new String[values.length];
            pimg=new String[values.length];
            reason=new String[values.length];
            for(int  i=0;i<values.length;i++)
            {
                try {
                    res = values[i].split(",");
                }catch (Exception e){

                }
                // Fields 0 to 5 are required. A row with fewer throws out of the loop into the
                // outer catch, so no row at all gets an adapter.
                orderno[i]=res[0];  dt[i]=res[1] ; amt[i]=res[2] ;pname[i]=res[3];sta[i]=res[4] ; pimg[i]=res[5];
                try {
                    reason[i] = res[6];
                }catch (Exception e){
                    reason[i] = "";

                }

            }

            OrderList adapter = new OrderList(getActivity(),orderno, dt,amt,pname,sta,pimg,reason);
            listview.setAdapter(adapter);
        }catch (Exception e){

        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,final int position, final long id) {


            }
        });

    }


}
