/*
 * Shows a list of cancelled orders built from one encoded string passed as the "myorders"
 * argument. onCreateView keeps the inflated view, onActivityCreated finds the list in it and calls
 * listfill, which splits the string into parallel arrays and hands them to an OrderList adapter.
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

public class CancelledOrders extends  Fragment{
    ListView listview;
    RowItem2 item;
    String[] pname, dt,orderno, amt,sta,pimg,reason;
    List<RowItem2> rowItems;
    ProgressDialog dialog;
    String[] rowd;
    String[] clickamt;
    String local;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments local stays null; listfill then throws on isEmpty inside its try and
        // returns without setting an adapter.
        Bundle arg = getArguments();
        if (arg != null) {
            local = arg.getString("myorders");
        }
        view = inflater.inflate(R.layout.cancelledorders, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to the activity's view tree only if onCreateView has not stored a view.
        if(view==null) {
            listview = (ListView) getActivity().findViewById(R.id.lst1);
        }else{
            listview = (ListView) view.findViewById(R.id.lst1);
        }
        if(listview!=null) {
            listfill(local);
        }
    }




    public  void listfill(String filldata){
            try {
                rowItems = new ArrayList<>();
                if (filldata.isEmpty()){
                    return;
                }
                // Records are separated by "=" and fields by ","; each record needs at least seven
                // fields in the order order number, date, amount, product name, status, image,
                // reason. For "A1,d1,50,Pen,Cancelled,p.png,late" index 6 gives the reason "late".
                String[] values = filldata.split("=");
                orderno = new String[values.length];
                dt = new String[values.length];
                amt = new String[values.length];
                pname = new String[values.length];
                sta = new String[values.length];
                pimg = new String[values.length];
                reason = new String[values.length];
                for (int i = 0; i < values.length; i++) {
                    // A record with fewer than seven fields throws an index error, caught below,
                    // so no list is shown at all rather than a partial one.
                    String[] res = values[i].split(",");
                    orderno[i] = res[0];
                    dt[i] = res[1];
                    amt[i] = res[2];
                    pname[i] = res[3];
                    sta[i] = res[4];
                    pimg[i] = res[5];
                    reason[i]=res[6];

                }
                OrderList adapter = new OrderList(getActivity(), orderno, dt, amt, pname, sta, pimg,reason);

                listview.setAdapter(adapter);
            }catch (Exception e){
                return;
            }



        listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });

    }
}
