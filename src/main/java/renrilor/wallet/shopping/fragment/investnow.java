/*
 * Sets up an investment screen. onCreate titles it from the "heading" extra, registers a
 * NetworkReceiver for connectivity changes, and reads the server base link and the stored uid and
 * pass. onDestroy unregisters that same receiver, so the two calls must stay paired. demoapi
 * performs a GET on a background thread while a CustomProgress dialog is visible, and dismisses
 * the dialog when the response arrives.
 */
package renrilor.wallet.shopping.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import renrilor.wallet.shopping.R;

public class investnow extends AppCompatActivity {

    String uname, passw;
    String appurl;
    linkclass link;
    CustomProgress pDialog;
    BroadcastReceiver networkReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skeleton);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        networkReceiver = new NetworkReceiver();
        // The receiver is kept in a field so onDestroy can unregister the exact instance
        // registered here.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        try {
            // Any exception here is swallowed and the screen keeps its default title. A missing
            // extra does not throw; string concatenation turns it into the title "Invest null".
            setTitle("Invest "+ getIntent().getStringExtra("heading"));
        } catch (Exception ex) {

        }

        link = new linkclass();


        appurl = link.getlink();

        try {
            SharedPreferences prefs = getSharedPreferences(
                    "session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
        } catch (Exception ex) {

        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering in onDestroy matches the registration in onCreate, so the receiver stops
        // getting broadcasts once the activity is gone.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    private class demoapi extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog

            pDialog = new CustomProgress(investnow.this);
            // A transparent window background leaves only the dialog's own content visible over
            // the screen.
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();

        }

        protected String doInBackground(String... arg0) {
            String ux = arg0[0];

            return httphandleclass.GET(ux);
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

        }

    }

}
