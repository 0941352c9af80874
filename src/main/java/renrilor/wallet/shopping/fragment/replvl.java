/*
 * Activity that shows a repurchase level report as a landscape grid. It reads the uid saved in the
 * "session" preferences, requests the report with it, and turns the response into a flat cell
 * array for CustomPayout. The response's '#' segments are rows and '%' separates cells, with the
 * first row fixing the column count. A NetworkReceiver is registered for connectivity changes in
 * onCreate and unregistered in onDestroy, so the two calls must stay paired.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class replvl extends AppCompatActivity {
    String uname, data;
    private static GridView gridView;
    String[] newdata,names;
    CustomProgress pDialog;
    String[] titlearr = {"Title 1","Title 2","Title3","Title4","Title5","Title6"};
    String[] statsarr = {"stats 1","stats 2","stats 3","stats 4","stats 5","stats 6"};
    ArrayList<Data_Model> arrayList;
    linkclass link;
    LinearLayout linear;
    NetworkReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkReceiver();
        this.registerReceiver(receiver, filter);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_payout_summary);
        // Get reference of widgets from XML layout

        gridView = (GridView) findViewById(R.id.gridView1);
        link = new linkclass();
        setTitle("Repurchase Level Report");
        linear = (LinearLayout)findViewById(R.id.linearLayout_gridtableLayout);
        try {
            // getString returns null when no uid was saved, so uname stays null in that case.
            SharedPreferences getit = getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = getit.getString("uid", null);
        }catch(Exception e){

        }
        // Uri.encode keeps characters in the uid from breaking the query string.
        final String urlx =  link.getlink()+"/app/replvl.aspx?uid=" + Uri.encode(uname);
        Log.d("paydata", urlx);

        new getheaders().execute(urlx);


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and MainActivity is then started, so Back
        // lands on the main screen while the Up button below only finishes.
        super.onBackPressed();
        Intent i = new Intent(replvl.this, MainActivity.class);
        startActivity(i);
    }
    @Override

    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private class getheaders extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog blocks touches and cannot be cancelled until onPostExecute hides it.
            pDialog = new CustomProgress(replvl.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {


            httphandleclass ht = new httphandleclass();
            return ht.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if(pDialog.isShowing()){
                pDialog.hide();
            }
            try {
                String[] values = result.split("#");
                // The -1 limit keeps trailing empty cells, so a header "Name%Level%" counts three
                // columns.
                String [] getnew = values[0].split("%", -1);

                gridView.setNumColumns(getnew.length);
                names = new String[getnew.length];
                // Each column gets 450 pixels of container width, e.g. three columns make the
                // layout 1350 wide.
                int lwidth = 450;
                lwidth = lwidth * getnew.length;
                Log.d("lengthis", lwidth+"");
                linear.getLayoutParams().width = lwidth;
                String merge = "";
                // All rows are flattened into one string with a '%' after every cell, e.g. rows
                // "A%B" and "1%2" give "A%B%1%2%".
                for(int i = 0; i < values.length; i ++) {
                    names = values[i].split("%", -1);
                    for (int j = 0; j < names.length; j++) {
                        merge += names[j] + "%";
                    }
                    Log.d("mergeis", merge);
                }
                // Without a limit, split drops trailing empty strings, so the final '%' adds no
                // extra cell; the column count from the first row is passed alongside the flat
                // array.
                String[] newnames = merge.split("%");
                CustomPayout adapter = new CustomPayout(replvl.this, newnames, getnew.length);
                gridView.invalidateViews();
                adapter.notifyDataSetChanged();
                gridView.setAdapter(adapter);
            }catch(Exception e){
                // Any parse error, such as one caused by a null result, is logged and leaves the
                // grid's adapter as it was.
                Log.d("payouterror",e.getMessage());

            }

        }
    }

}
