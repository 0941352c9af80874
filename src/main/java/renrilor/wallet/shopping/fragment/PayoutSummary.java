/*
 * Shows the logged-in user's payout figures in a landscape grid that is widened to fit the
 * columns. onCreate reads the session uid, builds the sum.aspx URL and starts getheaders. The
 * reply is a table encoded as rows separated by "=" and cells separated by "%", and the first row
 * fixes the column count. The rows are flattened into one cell array and handed to CustomPayout
 * together with that count, so the grid wraps the cells back into rows.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class PayoutSummary extends AppCompatActivity {

    CustomProgress pDialog;
    String data, uname;
    String[] newdata, names;
    ArrayList<Data_Model> arrayList;
    linkclass link;
    private static GridView gridView;

    LinearLayout linear;

    String titlearr[] = {"Title 1", "Title 2", "Title3", "Title4", "Title5", "Title6"};
    String statsarr[] = {"stats 1", "stats 2", "stats 3", "stats 4", "stats 5", "stats 6"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registers NetworkReceiver for connectivity-change broadcasts before the layout is set.
        registerReceiver(new NetworkReceiver(), new IntentFilter(  ConnectivityManager.CONNECTIVITY_ACTION));
        setContentView(R.layout.activity_payout_summary);
        gridView = (GridView) findViewById(R.id.gridView1);
        link = new linkclass();
        setTitle("Payout Summary");
        linear = (LinearLayout) findViewById(R.id.linearLayout_gridtableLayout);



        try {
            // uid comes from the "session" preferences and is null when it is absent. Any
            // exception is swallowed, and the URL is built either way.
            uname = getSharedPreferences("session", Context.MODE_PRIVATE).getString("uid", null);
        }catch (Exception ex){}
        String urlx = link.getlink()+"/app/sum.aspx?uid=" + Uri.encode(uname);

        Log.d("paydata",urlx);
        new getheaders().execute(urlx);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this screen, MainActivity is started
        // explicitly, so the back key on this screen leads to MainActivity.
        Intent i=new Intent(PayoutSummary.this,MainActivity.class);
        startActivity(i);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class getheaders extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(PayoutSummary.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass handler = new httphandleclass();
            return handler.GET(urls[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing()) {
                // The progress dialog is hidden here rather than dismissed.
                pDialog.hide();
            }
            try {
                String merge="";
                String[] values = result.split("=");
                String[] getnew = values[0].split("%");
                gridView.setNumColumns(getnew.length);

                names = new String[getnew.length];
                // Each column gets 450 pixels of container width, so 3 header cells give a width
                // of 1350.
                int lwidth=getnew.length*450;
                Log.d("lengthis",""+lwidth);
                linear.getLayoutParams().width=lwidth;
                // Every row, header included, is appended cell by cell with a trailing "%". For
                // example, "A%B=1%2" becomes "A%B%1%2%", and splitting that gives four cells in
                // row order, because split drops the trailing empty piece.
                for (int i = 0; i < values.length; i++) {
                    names = values[i].split("%");
                    for(int j=0;j<names.length;j++)
                    {
                        merge=merge+names[j]+"%";
                    }
                    Log.d("mergeis",merge);
                }
                String[] newnames=merge.split("%");
                CustomPayout adapter = new CustomPayout(PayoutSummary.this,newnames, getnew.length);
                gridView.invalidateViews();
                adapter.notifyDataSetChanged();
                gridView.setAdapter(adapter);
            } catch (Exception ex) {
                // A null or malformed reply ends up here and is only logged, and no adapter is
                // set.
                Log.d("payouterror",ex.getMessage());
            }
        }

    }
}
