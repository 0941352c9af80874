/*
 * Shows a list of transactions that arrives as one string in the fragment's "myorders" argument.
 * onCreateView stores that argument and inflates the layout. onActivityCreated then finds the
 * ListView and passes the stored string to listfill. listfill splits it into records and fields
 * and fills seven parallel arrays. CustomListFilter displays those arrays.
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

public class Sentrec extends android.support.v4.app.Fragment{
    ListView listview;
    /**
     * values holds the record strings and res the fields of the record being parsed. The seven
     * display arrays are indexed by record.
     */
    String[]values,res,names,mobno,cash,sta,date,operator,txnid, clickamt;
    String[] rowd;
    ProgressDialog dialog;
    RowItem2 item;
    List<RowItem2> rowItems;
    String local;
    View view;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Read once per view creation; without arguments local stays null and listfill shows
            // nothing.
            local =  bundle.getString("myorders");
        }
        view = inflater.inflate(R.layout.sentrec, container,false);
        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // Falls back to looking the list up in the host activity when this fragment has no
        // inflated view.
        if(view == null){
            listview = (ListView) getActivity().findViewById(R.id.lst1);
        } else{
            listview = (ListView) view.findViewById(R.id.lst1);
        }

        if(listview!=null){
            listfill(local);
        }

    }





    public void listfill(String filldata){
        rowItems = new ArrayList<RowItem2>();

        // A null or empty string leaves the ListView without a new adapter.
        if(filldata!=null && !filldata.isEmpty()){
            try{
                values = filldata.split("%");
            }catch(Exception q){

            }

            // All display arrays are sized to the record count so index i matches record i.
            names = new String[values.length];
            mobno = new String[values.length];
            cash = new String[values.length];
            sta = new String[values.length];
            date = new String[values.length];
            operator = new String[values.length];
            txnid = new String[values.length];


            try{
                for(int i=0;i<values.length;i++){



                    // Fields are 0 date, 1 amount, 2 transaction id, 3 status, 4 operator, 5
                    // mobile, 6 name. For example "d,100,42,ok,op,m,n" yields txnid "#42" and
                    // status "OK". A record with fewer than seven fields throws, and the adapter
                    // below is then never set, so one short record hides the whole list.
                    res = values[i].split(",");

                    operator[i] = res[4];
                    date[i] = res[0];
                    cash[i] = res[1];
                    sta[i] = res[3].toUpperCase();
                    names[i] = res[6];
                    txnid[i] ="#"+res[2];
                    mobno[i] = res[5];



                }

                CustomListFilter customList = new CustomListFilter(getActivity(),names,mobno,cash,sta,date,operator,txnid);
                listview.setAdapter(customList);

            } catch(Exception e){

            }

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent,
                                        final View view, int position, long id) {

                }

            });

        }
    }






}
