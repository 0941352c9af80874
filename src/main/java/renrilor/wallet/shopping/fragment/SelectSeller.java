/*
 * Fetches the sellers for one metal type from the server and shows them in a list. onCreate reads
 * the "type" extra and the session uid, builds the seller URL and starts viewseller. viewseller
 * shows a blocking progress dialog and runs the GET off the UI thread. It then splits the response
 * into records and fields, fills four parallel arrays and hands them to the CustomSeller adapter.
 * Any failure while parsing or building the adapter replaces the list with a single "No Seller
 * Found!" row shown by CustomFail.
 */
package renrilor.wallet.shopping.fragment;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import renrilor.wallet.shopping.R;

public class SelectSeller extends AppCompatActivity{
    linkclass link;
    String uname, fname;
    Button proceed;
    EditText otp;
    ListView listView;
    /**
     * Parallel arrays indexed by seller: entry i of each comes from the same response record, so
     * all four always have the same length.
     */
    String[] names,address,mno,pimg;
    String code = "", type="gold";
    /**
     * Shared between viewseller's onPreExecute and onPostExecute: created and shown before the
     * request, dismissed when the result arrives.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_seller);
        listView = (ListView)findViewById(R.id.listView);

//set title and toolbar icons
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //check network connectivity
        registerReceiver(new NetworkReceiver(), new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        link = new linkclass();

        try {
            // The "type" extra replaces the "gold" default and is sent URL-encoded as the tp query
            // value, so it decides which sellers the server lists.
            type = getIntent().getStringExtra("type");
        }catch (Exception e){

        }

        setTitle("View Seller");


        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
        } catch (Exception w) {

        }

        String urlx = link.getlink() +"/app/seller.aspx?tp="+Uri.encode(type);
        Log.d("seller",urlx);
        new viewseller().execute(urlx);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    private class viewseller extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SelectSeller.this);
            pDialog.setMessage("Loading..");
            pDialog.show();
            // Non-cancelable and immune to outside touches, so the dialog blocks the screen until
            // onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }


        protected String doInBackground(String... urls) {
            httphandleclass http = new httphandleclass();
            String result = http.GET(urls[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                // An empty body skips parsing, so the adapter below gets whatever arrays are
                // already set, which is null on a first load. A null body throws here and ends in
                // the fail row.
                if (result.equals("")) {

                } else {

                    Log.d("resultok", result);
                    String values[] = result.split("=");
                    names = new String[values.length];
                    address = new String[values.length];
                    mno = new String[values.length];
                    pimg = new String[values.length];

                    for(int i=0;i<values.length;i++){
                        // Records are split on "=" and fields on "%", in the order mobile,
                        // address, name, image. For example "m%a%n%p=m2%a2%n2%p2" gives two
                        // sellers. A record with fewer than four fields throws
                        // ArrayIndexOutOfBoundsException, which replaces the whole list with the
                        // fail row.
                        String getvals[] = values[i].split("%");
                        names[i] = getvals[2];
                        address[i] = getvals[1];
                        mno[i] = getvals[0];
                        pimg[i] = getvals[3];
                        Log.d("resultis",names[i]);
                    }


                }

                CustomSeller cbb = new CustomSeller(SelectSeller.this, names, address,mno, pimg);
                listView.setAdapter(cbb);

            }catch(Exception e){
                String[] fail = {"No Seller Found!"};
                CustomFail customList = new CustomFail(SelectSeller.this,fail);
                listView.setAdapter(customList);
            }



        }
    }




}
