/*
 * Shows the signed-in user's promotion report for the type named in the "report" extra. onCreate
 * reads uid from the session preferences, requests dview.aspx with that uid and type, and runs
 * getreport. getreport splits the reply into parallel column arrays that back a Customrepos list
 * adapter. If parsing fails, the list instead shows a single "No Data" row through CustomFail.
 */
package renrilor.wallet.shopping.fragment;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import renrilor.wallet.shopping.R;

public class PromoteReport extends AppCompatActivity {
    /**
     * Parallel arrays: index k in each array holds one column of report row k, and all are sized
     * to the row count in onPostExecute.
     */
    String[] name, url, amt, clicks,used,invested,pending;
    ListView listView;
    String appurl,  uname, passw,ptype = "";
    CustomProgress pDialog;
    linkclass link;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,long id) {
            }
        });
        // The caller must supply the "report" extra, because toUpperCase is called on it directly
        // when the title is set.
        ptype = getIntent().getStringExtra("report");
        link = new linkclass();
        setTitle(ptype.toUpperCase()+" Promotion Report");
        appurl = link.getlink();
        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
        } catch (Exception e) {
        }

        // Only uid and the report type are sent; both are percent-escaped so they stay single
        // query values.
        String urlx = appurl+"/app/dview.aspx?uid="+Uri.encode(uname)+"&ptype="+Uri.encode(ptype);
        Log.d("reportis",urlx);
        new getreport().execute(urlx);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
    private class getreport extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(PromoteReport.this);
            pDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... urls) {
            return httphandleclass.GET(urls[0]);
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            try {
                // Rows are split on % and columns on commas. For example,
                // "a,u,10,3,2,5,1%b,v,20,4,1,8,0" gives two rows of seven columns each.
                String[] vals=result.trim().split("%");
                Log.d("vallenght",vals.length+"");
                name = new String[vals.length];
                url = new String[vals.length];
                amt = new String[vals.length];
                clicks = new String[vals.length];
                used = new String[vals.length];
                pending = new String[vals.length];
                invested = new String[vals.length];
                for (int k = 0; k < vals.length; k++) {
                   String[] newvals=vals[k].split(",");
                    // Column order is name (upper-cased), url, amount, clicks, used, invested,
                    // pending. Columns after the seventh are ignored.
                    name[k] = newvals[0].toString().toUpperCase();
                    url[k] = newvals[1] ;
                    amt[k] = newvals[2];
                    clicks[k] = newvals[3];
                    used[k] = newvals[4];
                    invested[k] = newvals[5];
                    pending[k] = newvals[6];
                }
                Customrepos customrep=new Customrepos(PromoteReport.this,name,url,amt,clicks,used,invested,pending);
                listView.setAdapter(customrep);
                customrep.notifyDataSetChanged();
            }catch (Exception e){
                Log.d("erroris",e.getMessage());
                String[] fail={"No Data"};
                CustomFail customList=new CustomFail(PromoteReport.this,fail);
                listView.setAdapter(customList);
            }
        }
    }
}
