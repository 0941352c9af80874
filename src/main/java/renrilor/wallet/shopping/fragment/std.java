/*
 * Shows the plans passed under the key std as a tappable list, parsed the same way as the other
 * plan fragments: comma-separated entries with the first skipped, each split on # into detail,
 * amount and validity. onActivityCreated finds the list inside the inflated view and calls
 * listfill, and a tap forwards the row's amount, operator and number to plandirect.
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

import java.util.ArrayList;
import java.util.List;

import renrilor.wallet.shopping.R;

public class std extends Fragment{
    View view;
    ListView listview;
    RowItem2 item;
    List<RowItem2> rowItems;
    ProgressDialog dialog;
    String local;
    String[] rowd,res,detail,amt,clickamt,val;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle bundle = this.getArguments();
        if (bundle != null)
        {
            local = bundle.getString("std");
        }
        view=inflater.inflate(R.layout.fragment_talktime, container, false);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (view==null)
            listview = (ListView) getActivity().findViewById(R.id.lst1);
        else
            listview = (ListView)view.findViewById(R.id.lst1);
        if (listview != null)
            listfill(local);
    }
    /**
     * Entry 0 is never shown; with an argument such as x,#Plan#49#28 days the single row reads
     * detail Plan, amount 49 and validity 28 days, and an entry with fewer than four #-fields is
     * dropped by the catch below.
     */
    public void listfill(String filldata){
        rowItems = new ArrayList<RowItem2>();
        if(!filldata.isEmpty())
        {
            try {
                res = filldata.split(",");
            } catch (Exception e) {

            }
            detail = new String[res.length];
            amt = new String[res.length];
            val = new String[res.length];
            for (int k = 1; k < res.length; k++) {
                try {
                    rowd = res[k].split("#");
                }catch(Exception e){

                }

                String h="\u0930 "+k;
                String j="VALIDITY:"+k;
                String l=""+k;

                try {
                    String avlbl="\u0930 "+rowd[2];
                    // Writing at rowItems.size() keeps amt indexed like the list: a row that fails
                    // after this line leaves the slot to be overwritten by the next row that
                    // succeeds.
                    amt[rowItems.size()]=rowd[2];
                    String validity="VALIDITY: "+rowd[3];
                    String detx=rowd[1];
                    item = new RowItem2(validity, avlbl,detx);
                    rowItems.add(item);
                }catch(Exception e) {

                }
            }
            amountreport adapter = new amountreport(
                    getActivity(), R.layout.fragment_talktime, rowItems);
            try {
                listview.setAdapter(adapter);
            }catch (Exception e){

            }
            // The tapped position reads amt, and the operator name and number come from the extras
            // of the intent that opened the hosting activity, number forwarded as mno.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view,
                                        int position, long id) {
                    String amt1 = amt[position].toLowerCase().trim();
                    String opname = getActivity().getIntent().getExtras().getString("opname");
                    String mno = getActivity().getIntent().getExtras().getString("num");
                    Intent k = new Intent(getActivity(), plandirect.class);
                    k.putExtra("opname",opname);
                    k.putExtra("mno", mno);
                    k.putExtra("amt", amt1);
                    // Finishing first means back from plandirect skips this plan list.
                    getActivity().finish();
                    startActivity(k);

                }
            });
        }

    }
}
