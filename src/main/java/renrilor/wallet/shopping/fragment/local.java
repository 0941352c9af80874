/*
 * Shows a list of plans parsed from the "val" string argument. listfill splits that string on
 * commas and each entry on '#', then turns fields 1 to 3 into RowItem2 rows for an amountreport
 * adapter. Tapping a row starts plandirect with that row's amount plus the opname and num extras
 * read from the host activity's intent. It finishes the host first.
 */
package renrilor.wallet.shopping.fragment;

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

public class local extends Fragment{
    ListView listview;
    View view;
    List<RowItem2> rowItems;
    String local;
    RowItem2 item;
    String[] res,detail,amt,val;
    String[] rowd;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if(bundle!=null) {
            // "val" holds the comma-separated plan entries that listfill parses in
            // onActivityCreated.
            local = bundle.getString("val");
        }
        view= inflater.inflate(R.layout.fragment_local, container, false);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // view is normally set by onCreateView. The activity lookup is only a fallback.
        if(view == null) {
            listview = (ListView) getActivity().findViewById(R.id.lst1);
        }else{
            listview = (ListView) view.findViewById(R.id.lst1);
        }
        if (listview != null)
        {
            listfill(local);
        }
    }
    public void listfill(String filldata) {
        rowItems = new ArrayList<RowItem2>();
        try{
            res=filldata.split(",");
        }catch (Exception e){}
        // The arrays are sized to the full entry count even though entry 0 is skipped, so at least
        // one slot always stays unused.
        detail = new String[res.length];
        amt = new String[res.length];
        val = new String[res.length];
        // entry 0 is skipped; each entry is split on '#' into detail, amount and validity
        for (int k = 1; k < res.length; k++) {
            try {
                rowd = res[k].split("#");
            }catch(Exception e){}
            String s1,s2,s3;
            try {
                s1="\u0930 "+k;
                s1="VALIDITY:"+k;
                s2=""+k;
                s1="\u0930 "+rowd[2];
                // The index is rowItems.size(), not k, so amt stays aligned with list positions
                // even when bad entries are skipped. For example, "hdr,Talk#Pack A#199#28 days"
                // yields one row with detail "Pack A", amount 199 and "VALIDITY: 28 days", and
                // amt[0] = "199". An entry with only three fields writes its amount, then fails on
                // rowd[3] before adding a row. The next valid entry then overwrites that same
                // slot.
                amt[rowItems.size()] = rowd[2];
                s1="VALIDITY: "+rowd[3];
                s3=rowd[1];
                item = new RowItem2(s1,"\u0930 "+rowd[2],s3);
                rowItems.add(item);
            }
            catch (Exception e){}
        }
        amountreport adapter = new amountreport(getActivity(),R.layout.fragment_local, rowItems);
        try {
            listview.setAdapter(adapter);
        }catch(Exception e){

        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long lng) {
                // i is the tapped list position, which matches amt through the alignment above.
                // The amount is lowercased and trimmed before being sent on.
                String amt1=amt[i].toLowerCase().trim();
                String opname = getActivity().getIntent().getExtras().getString("opname");
                String mno = getActivity().getIntent().getExtras().getString("num");
                Intent k=new Intent(getActivity(),plandirect.class);
                k.putExtra("opname",opname);
                k.putExtra("mno",mno);
                k.putExtra("amt",amt1);
                // The host activity is finished before plandirect starts, so back will not return
                // to this plan list.
                getActivity().finish();
                startActivity(k);
            }
        });
    }
}
