/*
 * Shows a screen titled "DEMO" that loads the server base URL from linkclass and reads the "uid"
 * and "pass" values that a successful signup saves in the "session" preferences. It registers a
 * network receiver for connectivity changes. The demoapi task shows a progress dialog, issues a
 * GET for the URL it is given and dismisses the dialog when the call returns, without otherwise
 * using the result.
 */
package renrilor.wallet.shopping.fragment;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;

import renrilor.wallet.shopping.R;

public class TalktimeRecharge extends AppCompatActivity {
    Button btnpay;
    linkclass link;
    /**
     * uname and passw stay null when the preferences hold no saved session.
     */
    String appurl,uname,passw;
    CustomProgress pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talktime_recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This receiver instance is not kept in a field.
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        setTitle("DEMO");
        link=new linkclass();
        appurl=link.getlink();
        // Any exception while reading preferences is swallowed, leaving uname and passw null.
        try{
            SharedPreferences myPrefs = getSharedPreferences("session", MODE_PRIVATE);
            uname=myPrefs.getString("uid", null);
            passw=myPrefs.getString("pass", null);
        }catch (Exception e){
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;}
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    public void onBackPressed() {
        // finish runs after the default back handling.
        super.onBackPressed();
        finish();
    }

    private class demoapi extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(TalktimeRecharge.this);
            // Unlike Signup's dialog, this one keeps its default cancelable settings.
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
        }
        // automatically done on worker thread (separate from UI thread)
        protected String doInBackground(final String... args) {
            //get Method
            httphandleclass h1=new httphandleclass();
            return h1.GET(args[0]);
        }

        @Override
        protected void onPostExecute(final String result) {
            // The result is ignored, and only the dialog is closed.
            if (pDialog.isShowing())
                pDialog.dismiss();
        }
    }

}
