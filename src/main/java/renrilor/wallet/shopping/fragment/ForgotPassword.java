/*
 * Collects a mobile number, requires at least ten characters, and sends it URL-encoded to
 * forgot1.aspx under the base link through a background task. The reply is trimmed and compared to
 * 'success' ignoring case. A match shows a confirmation whose OK button closes the screen;
 * anything else shows the reply itself as the error. A connectivity receiver is registered when
 * the screen is created, and the Up arrow simply finishes the activity.
 */
package renrilor.wallet.shopping.fragment;

import android.content.IntentFilter;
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

public class ForgotPassword extends AppCompatActivity {
    EditText mobno;
    Button btnforgot;
    linkclass link;
    String appurl,uname,passw;
    CustomProgress pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setTitle("Change Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registers a fresh NetworkReceiver for connectivity-change broadcasts each time the
        // activity is created.
        this.registerReceiver(new NetworkReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        link = new linkclass();
        appurl = link.getlink();
        mobno=(EditText)findViewById(R.id.txtmob);
        btnforgot=(Button) findViewById(R.id.btnforgot);
        btnforgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is checked on the untrimmed text, so ten spaces pass this check and are
                // then trimmed to an empty number before encoding; numbers longer than ten
                // characters are also accepted.
                if(mobno.getText().toString().length()<10) {
                    CustomReport cdbtn = new CustomReport(ForgotPassword.this, "Error!", "Invalid Mobile No.", R.drawable.ccross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }else{
                    String urlx=appurl+"/app/forgot1.aspx?mno="+ Uri.encode(mobno.getText().toString().trim());
                    // Logs the full request URL under the 'forgotpass' tag.
                    Log.d("forgotpass",urlx);
                    new forgotpassword().execute(urlx);
                }
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar Up arrow closes this screen instead of navigating to a parent.
            case android.R.id.home: {
                finish();
                return true;
            }
            default:return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Shows the progress dialog before the request and always dismisses it once the reply arrives.
     */
    private class forgotpassword extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(ForgotPassword.this);
            pDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result= new httphandleclass().GET(params[0]);
            return result;
        }



        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // Trimming strips surrounding whitespace such as a trailing newline, so ' Success\n'
            // still counts as success.
            if(result.trim().equalsIgnoreCase("success")){
                CustomReport cdbtn = new CustomReport(ForgotPassword.this, "Success!", "Password has been sent to your Mobile no.", R.drawable.ctick);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                Button b=(Button) cdbtn.findViewById(R.id.btnok);
                // Sets a new listener on the dialog's OK button so that pressing it also finishes
                // this activity.
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }else{
                // Whatever text the server returned, trimmed, becomes the error message.
                CustomReport cdbtn = new CustomReport(ForgotPassword.this, "Error!",result.trim(), R.drawable.ccross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
            }
        }

    }

}
