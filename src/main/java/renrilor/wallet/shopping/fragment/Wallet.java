/*
 * Shows a list of transactions passed to the fragment as one delimited string. onCreateView keeps
 * the "myorders" argument and inflates the layout. onActivityCreated then finds the list view and
 * hands the string to listfill. listfill splits it into one array per column and binds them to a
 * CustomListFilter adapter.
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

public class Wallet extends Fragment {
    List<RowItem2> rowItems;
    RowItem2 item;
    String[] rowd;
    View view;
    String local;
    String[] names;
    String[] mobno;
    String[] cash;
    String[] sta;
    String[] date;
    String[] operator;
    String[] res;
    ProgressDialog dialog;
    ListView listview;
    String[] clickamt;
    String[] values;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
          local = bundle.getString("myorders");

        }
        view = inflater.inflate(R.layout.wallet,container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // view is set in onCreateView, so this branch is a fallback that searches the activity's
        // layout instead.
        if(view==null) {
            listview = (ListView) getActivity().findViewById(R.id.lst1);
        }
        else
        {
            listview=(ListView)view.findViewById(R.id.lst1);
        }
        // Without a list view, listfill is not called and nothing is shown.
        if(listview!=null)
        {
            listfill(local);
        }
    }

    /**
     * filldata holds records separated by '%', with ',' fields: date, amount,
     * txn id, status, operator, mobile, name. Example: "d,100,55,ok,op,m,n" gives status "OK" and
     * id "#55". A null or empty string sets neither an adapter nor a click listener.
     */
    public void listfill(String filldata) {

        rowItems = new ArrayList<RowItem2>();


        if(filldata!=null && !filldata.isEmpty())
        {

try {
    values = filldata.split("%");
}catch(Exception exl)
{}
             // Every column array has one slot per record, so index i across all of them describes
             // the same transaction.
             names = new String[values.length];
            mobno = new String[values.length];
            cash = new String[values.length];
             sta = new String[values.length];

           date = new String[values.length];
            operator=new String[values.length];
            String[] txnid =new String[values.length];



            try
            {
                // A record with fewer than seven fields throws here. The outer catch then skips
                // the adapter for the whole list, not just that record.
                for (int i = 0; i <values.length; i++) {
                    try {
                        res = values[i].split(",");
                    }catch(Exception exf){}

                    operator[i]=res[4];
                     date[i]=res[0];
                    cash[i]=res[1];
                    // Status is upper-cased for display, so "ok" shows as "OK".
                    sta[i]=res[3].toUpperCase();
                    names[i]=res[6];
                    mobno[i] = res[5];
                    txnid[i]="#"+res[2];


                }

                CustomListFilter customList = new
                        CustomListFilter(getActivity(),names,mobno,cash,sta,date,operator,txnid);
                listview.setAdapter(customList);
            }catch(Exception rex) {
                }

            // The click listener is set even if parsing failed, and its handler does nothing when
            // an item is tapped.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                }
            });
        }
    }
}
