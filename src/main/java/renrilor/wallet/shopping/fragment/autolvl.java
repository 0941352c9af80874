/*
 * Shows a repurchase level report as a landscape grid. onCreate reads the session uid from shared
 * preferences, builds the lvl3 report URL and passes it to the getheaders task. That task shows a
 * progress dialog and fetches the text on a background thread. Back on the UI thread it splits the
 * text into rows and cells, sizes the grid and its container from the first row's cell count, and
 * hands CustomPayout one flat array of cells. gridView, linear and pDialog are fields that
 * onCreate and onPreExecute set and onPostExecute reads.
 */
package renrilor.wallet.shopping.fragment;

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

public class autolvl extends AppCompatActivity {

    CustomProgress pDialog;
    LinearLayout linear;
    linkclass link;

    String uname;
    String data;
    String[] titlearr = {"Title 1","Title 2","Title3","Title4","Title5","Title6"};
    String[] statsarr = {"stats 1","stats 2","stats 3","stats 4","stats 5","stats 6"};
    ArrayList<Data_Model> arrayList;
    private static GridView gridView;
    String[] names;
    String[] newdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(),new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_payout_summary);
        gridView=(GridView)findViewById(R.id.gridView1);
        link = new linkclass();
        setTitle("Repurchase Level Report");
        linear = (LinearLayout) findViewById(R.id.linearLayout_gridtableLayout);
        try
        {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
        }catch(Exception e){}

        // The uid is URL-encoded so that spaces or '&' in it cannot split the query string.
        String  urlx = link.getlink()+ "/app/lvl3.aspx?uid="+ Uri.encode(uname);
        Log.d("paydata",urlx);

        getheaders request = new getheaders();
        request.execute(urlx);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default handling finishes this screen, MainActivity is started explicitly, so
        // the back key always leads to the main screen.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow only finishes this screen, while the back key also starts
            // MainActivity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class getheaders extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // A new dialog is made for each run and stored in the field so onPostExecute can hide
            // it; it cannot be cancelled, so the user waits for the report.
            pDialog = new CustomProgress(autolvl.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... strings)
        {
            String url = strings[0];
            String result = "";
            httphandleclass ht = new httphandleclass();
            // Runs off the UI thread, and the returned text reaches onPostExecute as result.
            result = ht.GET(url);
            return result;

        }

        @Override
        protected void onPostExecute(String result)
        {

            if(pDialog.isShowing())
                pDialog.hide();
            try
            {
                String merge="";

                // rows are separated by '#', cells by '%'; the first row defines the column count
                String[] values = result.split("#");
                String[] getnew = values[0].split("%");
                // The column count is the cell count of the first row, e.g. "Level%Name%Amount"
                // gives 3 columns.
                gridView.setNumColumns(getnew.length);

                names = new String[getnew.length];
                // Each column gets 450 pixels of container width, e.g. 3 columns give 1350.
                int lwidth = (getnew.length*450);
                Log.d("lengthis",lwidth+"");
                linear.getLayoutParams().width = lwidth;


                // Every row, header included, is appended cell by cell with a trailing '%', e.g.
                // rows "A%B" and "1%2" give "A%B%1%2%".
                for ( int i = 0 ; i < values.length ; i ++ )
                {
                    names = values[i].split("%");
                    for(int j = 0; j < names.length ; j++)
                    {
                        merge += names[j]+"%";
                    }
                    Log.d("mergeis",merge);
                }

                // String.split drops the trailing empty piece, leaving a flat row-major array that
                // is passed to CustomPayout together with the column count.
                String[] newnames = merge.split("%");
                CustomPayout adapter= new CustomPayout(autolvl.this,newnames,getnew.length);
                gridView.invalidateViews();

                adapter.notifyDataSetChanged();
                gridView.setAdapter(adapter);
            }
            catch (Exception e)
            {
                // Any exception while parsing or laying out is only logged, and the grid keeps
                // whatever it showed before.
                Log.d("payouterror",e.getMessage());
            }

        }
    }


}
