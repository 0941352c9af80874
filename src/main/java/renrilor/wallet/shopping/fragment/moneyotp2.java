/*
 * Checks a one-time code typed by the user against the server and opens the beneficiary list when
 * it is accepted. onCreate reads the reference code from the launching intent and the user id from
 * the "session" preferences, then wires the proceed button. A non-empty entry builds a GET URL
 * from the user id, the typed code and the reference code, and verifyotc sends it off the main
 * thread behind a blocking progress dialog. The reply is sorted by marker characters: '*' is shown
 * as an error, '#' with "success" moves on, and anything else is reported as an invalid OTP.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import renrilor.wallet.shopping.R;

public class moneyotp2 extends AppCompatActivity {
    EditText otp;
    Button proceed;
    /**
     * Reference code from the launching intent's "code" extra, sent as otcrefcode.
     */
    String code="";
    linkclass link;
    String uname,fname;
    CustomProgress pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);
        otp=findViewById(R.id.txtotp);
        proceed=findViewById(R.id.btn_proceed);
        Intent i=getIntent();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        setTitle("Enter OTP");
        try
        {
            // getStringExtra returns null when the extra is absent, and that null replaces the ""
            // default.
            code=i.getStringExtra("code");
        }
        catch (Exception e)
        {

        }
        link=new linkclass();
        try
        {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            // The session's "uid" is sent as the mno parameter; it is null when no session is
            // stored.
            uname = prefs.getString("uid", null);
            fname=prefs.getString("name",null);

        }
        catch (Exception e)
        {}
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; whether the code is right is left to the server
                // reply.
                if(otp.getText().toString().equals(""))
                {
                    final CustomReport cdbtn=new CustomReport(moneyotp2.this,"Error!","Enter OTP to proceed",R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    cdbtn.show();


                }
                else
                {
                    // Uri.encode escapes each value, so spaces or '&' in the inputs cannot split
                    // the query string.
                    String urlx=link.getlink1()+"/app/verifyotc.aspx?mno="+ Uri.encode(uname)+"&otc="+Uri.encode(otp.getText().toString())+"&otcrefcode="+Uri.encode(code.trim());
                    Log.d("verify",urlx);
                    new verifyotc().execute(urlx);

                }
            }
        });

    }
    /**
     * Sends the verification URL on a background thread and turns the server's marker-prefixed
     * reply into a dialog or a screen change on the UI thread.
     */
    private class verifyotc extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(moneyotp2.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            // The dialog is not cancelable, so the user cannot act again until the reply arrives
            // and onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {

            String read = "";

            // Making HTTP request
            httphandleclass request = new httphandleclass();
            read = request.GET(urls[0]);


            return read;

        }

        @Override
        protected void onPostExecute(String result) {


            if (pDialog.isShowing())
                pDialog.dismiss();
            // '*' is tested first, so a reply that holds both '*' and '#' is treated as an error
            // and shown verbatim.
            if(result.contains("*"))
            {
                final CustomDialogClass cdd=new CustomDialogClass(moneyotp2.this,"ERROR",result);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdd.show();

            }
            else if(result.contains("#"))
            {
                // The '#' markers are removed and the rest is lowercased and trimmed, so
                // "#Success#" becomes "success" and matches. A '#' reply without "success" shows
                // nothing and leaves the screen as it is.
                if(result.replace("#","").toLowerCase().trim().contains("success")){
                    Intent i=new Intent(moneyotp2.this,viewBeneificary.class);
                    startActivity(i);
                }
            }
            else
            {
                final CustomDialogClass cdd=new CustomDialogClass(moneyotp2.this,"ERROR","Invalid OTP");
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdd.show();

            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow, enabled in onCreate, closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
