/*
 * Activity version of the change-password form: it reads the uid from the "session" preferences,
 * validates the three fields and sends the current and new passwords in a background request. A
 * response containing "1" stores the new password in the session and shows a success dialog; one
 * containing "0" reports a wrong current password. A connectivity receiver is registered in
 * onCreate and unregistered in onDestroy, so those two calls must stay paired.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class changepass extends AppCompatActivity {
    EditText txtcpass,txtnpass,txtnewcpass;
    Button changepass;
    String uname,passw;
    CustomProgress pDialog;
    /**
     * Held in a field so that the same instance registered in onCreate can be unregistered in
     * onDestroy.
     */
    NetworkReceiver networkChangeReceiver = new NetworkReceiver();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        setContentView(R.layout.fragment_passchange);
        setTitle("Change Password");

        try {
            SharedPreferences prefs = getSharedPreferences(
                    "session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            // A missing uid opens Login, while this screen stays on the back stack behind it.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(this, Login.class);
                startActivity(k);

            }
        }
        catch (Exception e)
        {}

        txtcpass = (EditText)findViewById(R.id.txtcpass);
        txtnpass = (EditText)findViewById(R.id.txtnpass);
        txtnewcpass = (EditText)findViewById(R.id.txtnewcpass);
        changepass = (Button)findViewById(R.id.btn_change);
        linkclass link = new linkclass();

        changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: any empty field, then new and confirm passwords that
                // differ, then either one under 6 characters; the request is sent only when all
                // pass.
                if(txtcpass.getText().toString().equals("")||txtnpass.getText().toString().equals("")||txtnewcpass.getText().toString().equals("")) {
                    final CustomReport  cdd=new CustomReport(changepass.this,"Error", "All Fields Required!",R.drawable.ccross);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdd.show();
                }
                else if(!txtnewcpass.getText().toString().equals(txtnpass.getText().toString())) {
                    final CustomReport  cdd=new CustomReport(changepass.this,"Error", "Passwords Didnt Match!",R.drawable.ccross);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdd.show();
                }
                else if(txtnewcpass.getText().toString().length() <6 || txtnpass.getText().toString().length() <6) {
                    final CustomReport  cdd=new CustomReport(changepass.this,"Error", "Passwords Must Be Atleast 6 Characters",R.drawable.ccross);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdd.show();
                }
                else {
                    // uid plus the trimmed current and new passwords, each URL-encoded.
                    String url
                            =  link.getlink()+"/app/updatepwd.aspx?uid="
                            + Uri.encode(uname)+"&old="+Uri.encode(txtcpass.getText().toString().trim())+"&pwd="+ Uri.encode(txtnpass.getText().toString().trim());

                    new changepassword().execute(url);
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen without starting MainActivity, unlike the back key.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // super finishes this activity, and a fresh MainActivity is then started on top.
        super.onBackPressed();
        Intent i =  new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate; without this call the receiver would leak
        // along with the activity.
        unregisterReceiver(networkChangeReceiver);
    }
    private class changepassword extends AsyncTask<String, Void, String> {




        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancellable progress dialog, dismissed at the end of onPostExecute whatever
            // the response.
            pDialog = new CustomProgress(changepass.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String... params) {


            httphandleclass sh = new httphandleclass();
            String jsonStr = sh.GET(params[0]);

            return jsonStr;
        }


        protected void onPostExecute(String result) {


            // "1" is checked before "0", so a response containing both counts as success; the
            // session password is replaced before the dialog shows so later requests use the new
            // one.
            if(result.contains("1")) {
                getSharedPreferences("session", MODE_PRIVATE).edit().putString("pass", txtnpass.getText().toString().trim()).commit();
                CustomMain cdd=new CustomMain(changepass.this,"Done", "Password Updated Succesfully",R.drawable.ctick);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
            }
            else if(result.contains("0")) {
                CustomReport cdd=new CustomReport(changepass.this,"Error", "Incorrect Current Password",R.drawable.ccross);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();

            }



            pDialog.dismiss();



        }
    }
}
