/*
 * Confirms the deletion of a beneficiary with a one-time code. The screen receives the "dcode"
 * reference as an extra and reads the uid from the "session" preferences. On proceed, it sends the
 * uid, the typed code and the reference to verifyotc.aspx in the background. A reply containing
 * "*" is shown as an error. A reply containing "#" with "success" shows a confirmation whose OK
 * button opens viewBeneificary. Any other reply shows "Invalid OTP".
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

public class deleteotp extends AppCompatActivity{
    EditText otp;
    Button proceed;
/**
 * code starts empty, but onCreate overwrites it with the "dcode" extra.
 */
String uname,fname,code="";
    linkclass link;
    CustomProgress pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);
        otp=(EditText) findViewById(R.id.txtotp);
        proceed=(Button)findViewById(R.id.btn_proceed);
        final Intent i=getIntent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        this.setTitle("Enter OTP");
        try {
             code = i.getStringExtra("dcode");
        }
        catch (Exception e){}
        link=new linkclass();
        try{
            SharedPreferences prfs = getSharedPreferences("session", MODE_PRIVATE);
            // The session uid is what is sent as the mno parameter below.
            uname = prfs.getString("uid", null);
            fname = prfs.getString("name", null);
        }
        catch(Exception e){

        }
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(otp.getText().toString().equals(""))
                {
                    CustomReport cdbtn = new CustomReport(deleteotp.this, "Error!", "Enter OTP to proceed", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }else
                {

                    // The uid, typed code and trimmed reference are each escaped with Uri.encode.
                    String urlx=link.getlink()+"/app/verifyotc.aspx?mno="+ Uri.encode(uname)+"&otc="+Uri.encode(otp.getText().toString())+"&otcrefcode="+ Uri.encode(code.trim());
                    Log.d("verify",urlx);
                    new verifyotc().execute(urlx);

                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private class verifyotc extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(deleteotp.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            // Back and outside touches cannot close the progress dialog, so it stays until
            // onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }
        @Override
        protected String doInBackground(String... urls) {
            httphandleclass http=new httphandleclass();
            return http.GET(urls[0]);
        }
        @Override
        protected void onPostExecute(String result) {

            if(pDialog.isShowing()){
                pDialog.dismiss();
            }

            // "*" is tested before "#", so a reply holding both, such as "*#err", is treated as an
            // error and shown verbatim.
            if(result.contains("*"))
            {
                CustomDialogClass cdd=new CustomDialogClass(deleteotp.this,"ERROR",result);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();

            }
            else if(result.contains("#"))
            {
                // "#" is stripped, then the text is lowercased and trimmed; e.g. "#Success#"
                // becomes "success" and matches. A "#" reply without "success" shows nothing.
                if(result.replace("#","").toLowerCase().trim().contains("success"))
                {
                    CustomReport cdd = new CustomReport(deleteotp.this,"Success","Beneficiary Deleted Successfully",R.drawable.ctick);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdd.show();
                    Button b = (Button) cdd.findViewById(R.id.btnok);
                    // Replaces the dialog's own OK handling: it opens the beneficiary list and
                    // finishes this screen, so back does not return here.
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(deleteotp.this, viewBeneificary.class);
                            startActivity(i);
                            finish();

                        }
                    });
                }
            }
            else{
                // Whatever the reply says, only "Invalid OTP" is shown.
                CustomDialogClass cdd=new CustomDialogClass(deleteotp.this,"ERROR","Invalid OTP");
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();

            }
        }
    }

}
