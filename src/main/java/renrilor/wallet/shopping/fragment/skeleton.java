/*
 * Sets up a demo screen with an up arrow and a connectivity receiver, and reads the stored uid and
 * pass from the "session" preferences. demoapi follows the request pattern used by the other
 * screens: it shows a progress dialog, runs an httphandleclass GET off the main thread, then
 * dismisses the dialog.
 */
package renrilor.wallet.shopping.fragment;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import renrilor.wallet.shopping.R;

public class skeleton extends AppCompatActivity {
    CustomProgress pDialog;
    String uname,passw,appurl;
    linkclass link;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skeleton);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        setTitle("DEMO");
        link = new linkclass();
        appurl = link.getlink();
        try {
            SharedPreferences pref = getSharedPreferences("session", MODE_PRIVATE);
            uname = pref.getString("uid", null);
            // Both values stay null when nothing was saved, and any preference error is ignored.
            passw = pref.getString("pass", null);
        } catch (Exception ignored) {
        }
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
        // finish() runs after the default back handling.
        finish();
    }

    private class demoapi extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog=new CustomProgress(skeleton.this);
            // The progress dialog gets a transparent window background, and unlike the sell
            // screen's dialog it stays cancelable.
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass httpservice = new httphandleclass();
            return httpservice.GET(urls[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            // The reply is not used here; only the dialog is closed.
            if (pDialog.isShowing())
                pDialog.dismiss();
        }
    }
}
