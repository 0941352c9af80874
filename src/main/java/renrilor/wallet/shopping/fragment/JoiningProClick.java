/*
 * Shows the details of one joining product named by the "joinname" extra. The name is displayed at
 * once, then viewdet fetches viewdetail.aspx for that product and fills in the per-day link,
 * download and video counts from a reply of three values separated by "=". The top-up button
 * passes the same product name as "pcode" to the topup activity.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class JoiningProClick extends AppCompatActivity {

    String appurl;
    linkclass link;
    String uname,passw;
    TextView proname,clicks,downloads,videos;
    Button topup;
    CustomProgress pDialog;
    String pname="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joining_pro_click);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        registerReceiver(new NetworkReceiver(), new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        setTitle("Joining Product");
        link=new linkclass();
        appurl=link.getlink();
        // The "joinname" extra must be present, because the trim on the next display line throws a
        // NullPointerException when it is null.
        pname=getIntent().getStringExtra("joinname");
        proname=(TextView) findViewById(R.id.pname);
        clicks=(TextView) findViewById(R.id.clicks);
        downloads=(TextView) findViewById(R.id.downloads);
        videos=(TextView) findViewById(R.id.videos);
        proname.setText(pname.trim());
        topup=(Button) findViewById(R.id.btntopup);
        // If reading the session fails, uname and passw simply stay null.
        try {
            SharedPreferences prefs = getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid",null);
            passw = prefs.getString("pass", null);
        }catch (Exception e){}
        // The URL carries the untrimmed product name, while the label shows the trimmed one.
        String urlx=appurl+"/app/viewdetail.aspx?pcode=" + Uri.encode(pname);
        Log.d("jprois",urlx);
        new viewdet().execute(urlx);
        topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(JoiningProClick.this,topup.class);
                i.putExtra("pcode",pname);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    private class viewdet extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown while the detail request runs and closed as soon as the
            // reply arrives.
            pDialog = new CustomProgress(JoiningProClick.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            return httphandleclass.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing()){
                pDialog.dismiss();
            }
            try {
                // A reply of "5=2=3" shows 5 links, 2 downloads and 3 videos; with "5=2" the first
                // two labels are set before the missing third part throws and is caught, and a
                // null reply changes no label.
                String[] vals = result.split("=");
                clicks.setText("Links Per Day : "+vals[0].trim());
                downloads.setText("Downloads Per Day : "+vals[1].trim());
                videos.setText("Videos Per Day : "+vals[2].trim());
            }catch (Exception e){
            }
        }
    }
}
