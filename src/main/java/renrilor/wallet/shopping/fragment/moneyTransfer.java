/*
 * Verifies the user's identity before money transfer. On opening, it requests an OTP from
 * money.aspx on the getlink1 host, sending the session uid as the mobile number along with fname.
 * getotp reads the reply and either stores a reference code, goes straight to addben on success,
 * or shows an error. Proceed then sends the typed OTP and that code to verifyotc.aspx, and
 * verifyotc opens addben on success. Replies are sorted by marker: '*' means an error, '#' carries
 * success or data, and anything else counts as invalid. Both tasks share the single pDialog field.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class moneyTransfer extends AppCompatActivity {
    Button proceed;
    String fname;
    linkclass link;
    EditText otp;
    String uname;
    CustomProgress pDialog;
    /**
     * code starts empty, so tapping proceed before the OTP reply arrives sends an empty
     * otcrefcode.
     */
    String code="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);
        otp=(EditText)findViewById(R.id.txtotp);
        proceed=(Button)findViewById(R.id.btn_proceed);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        setTitle("Verify Identity");
        link = new linkclass();
        try {
            SharedPreferences prefs = this.getSharedPreferences("session", this.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            fname = prefs.getString("fname", null);
        }catch (Exception e){

        }
        // lname is always the fixed value "aa", and the mobile number sent is the stored login id.
        String urlx=link.getlink1()+"/app/money.aspx?mno="+Uri.encode(uname)+"&fname="+Uri.encode(fname)+"&lname=aa";
        Log.d("otplink",urlx);
        // The OTP request fires as soon as the screen opens, before the user does anything.
        new getotp().execute(urlx);
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(otp.getText().toString().equals(""))
                {
                    CustomReport cdbtn=new CustomReport(moneyTransfer.this,"Error!","Enter OTP to proceed",R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }else{
                    // Only an empty OTP is refused locally. The reference code is trimmed before
                    // encoding.
                    new verifyotc().execute(link.getlink1()+"/app/verifyotc.aspx?mno="+Uri.encode(uname)+"&otc="+Uri.encode(otp.getText().toString())+"&otcrefcode="+Uri.encode(code.trim()));
                }
            }
        });
    }
    private class getotp extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(moneyTransfer.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            // The progress dialog cannot be dismissed by the user while a request runs.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }
        protected String doInBackground(String... urls) {

            String output = null;
            for (String url : urls) {
                httphandleclass h=new httphandleclass();
                output = h.GET(url);
            }
            return output;
        }
        @Override
        protected void onPostExecute(String result) {
            if(pDialog.isShowing())
                pDialog.dismiss();
            // '*' is tested before '#', so a reply containing both is treated as an error. That
            // path hides the OTP field and the button, so no verification can follow on this
            // screen.
            if(result.contains("*"))
            {
                CustomDialogClass cdd=new CustomDialogClass(moneyTransfer.this,"ERROR","" + result + "");
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
                otp.setVisibility(View.GONE);
                proceed.setVisibility(View.GONE);
            }else if(result.contains("#")) {
               // Every '#' is stripped. A reply containing "success" means verification is already
               // done. Otherwise "#code=AB12#" becomes "code=AB12", and code ends up as "AB12".
               String s= result.replace("#","");
                if(s.toLowerCase().trim().contains("success")) {
                    Intent i = new Intent(moneyTransfer.this, addben.class);
                    startActivity(i);
                    finish();
                }else{
                  // otherwise the reply carries the reference code for verification
                  String s1=s.replace("code=","");
                    code=s1;
                }
            } else
            {
                CustomDialogClass cdd=new CustomDialogClass(moneyTransfer.this,"ERROR","Invalid Mobile No.");
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
            }
        }
    }

    private class verifyotc extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(moneyTransfer.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }
        protected String doInBackground(String... urls) {

            String output = null;
            for (String url : urls) {
                httphandleclass h=new httphandleclass();
                output = h.GET(url);
            }
            return output;
        }
        @Override
        protected void onPostExecute(String result) {
            if(pDialog.isShowing())
                pDialog.dismiss();
            // The error text here is fixed, not taken from the reply.
            if(result.contains("*"))
            {
                CustomDialogClass cdd=new CustomDialogClass(moneyTransfer.this,"ERROR","OTP Not Matched");
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
            }else if(result.contains("#")) {
                // A '#' reply without "success" only closes the progress dialog and leaves the
                // screen as it was.
                String s= result.replace("#","");
                if(s.toLowerCase().trim().contains("success")) {
                    Intent i = new Intent(moneyTransfer.this, addben.class);
                    startActivity(i);
                    finish();
                }
            }else
            {
                CustomDialogClass cdd=new CustomDialogClass(moneyTransfer.this,"ERROR","Invalid OTP");
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
