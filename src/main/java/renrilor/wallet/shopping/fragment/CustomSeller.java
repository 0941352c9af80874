/*
 * Lists sellers in listsellet rows with shop name, address, mobile number and a remote picture,
 * hiding any text field that is blank. Tapping a row stores that seller's trimmed name and mobile
 * in the "seller" preferences, then finishes the hosting activity. The screen that resumes can
 * then read the choice from there.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import renrilor.wallet.shopping.R;

public class CustomSeller extends ArrayAdapter<String> {

    String uname;
    linkclass link;
    ProgressDialog pDialog;
    String[] pimg;
    private Activity context;
    private String[] names;
    private String[] address;
    private String[] ifsc;
    private String[] mobileno;
    private String[] bencode;

    /**
     * Row count comes from names; address, mobileno and pimg are indexed by the same position and
     * must be at least as long.
     */
    public CustomSeller(Activity context, String[] names, String[] address, String[] mobileno,String[] pimg) {
        super(context, R.layout.listsellet, names);
        this.context = context;
        this.names = names;
        this.address = address;
        this.mobileno = mobileno;
        this.pimg=pimg;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.listsellet, null, true);

        TextView tname = (TextView) listViewItem.findViewById(R.id.pname);
        TextView taddress = (TextView) listViewItem.findViewById(R.id.address);
        TextView tmob = (TextView) listViewItem.findViewById(R.id.mobno);
        ImageView imgpic = (ImageView) listViewItem.findViewById(R.id.pimg);
        linkclass link= new linkclass();

        // The picture URL is the string from getlink(), then "/images/", then the file name in
        // pimg; loady shows until the download finishes.
        Picasso.with(context)
                .load(link.getlink()+"/images/"+pimg[position])
                .placeholder( R.drawable.loady)
                .into(imgpic);

        // Trimming first means whitespace-only values count as blank and hide their line, e.g. "
        // " hides the shop name.
        if (names[position].trim().equals("")) {
            tname.setVisibility(View.GONE);
        } else {
            tname.setText("Shop Name : " + names[position].trim());
        }
        if (address[position].trim().equals("")) {
            taddress.setVisibility(View.GONE);
        } else {
            taddress.setText("Address : " + address[position].trim());
        }
        if (mobileno[position].trim().equals("")) {
            tmob.setVisibility(View.GONE);
        } else {
            tmob.setText("Mobile : " + mobileno[position].trim());
        }

        listViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = context.getSharedPreferences("seller", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("sname", names[position].trim());
                editor.putString("smob", mobileno[position].trim());
                // commit() writes synchronously, so the values are stored before finish() and
                // readable by whatever activity resumes next.
                editor.commit();

                context.finish();
            }
        });

        return listViewItem;
    }
}
