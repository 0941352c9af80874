/*
 * Add-beneficiary form. It takes a name, account number and IFSC and sends them, with the session
 * user id, to the addb page on the getlink1 server. A reply containing '*' is shown as an error
 * exactly as received. A '#' reply is stripped of its markers and then either carries a code,
 * which moves on to moneyotp2, or reports success, which opens the beneficiary list; anything else
 * gives a generic error. The request runs in an AsyncTask behind a progress dialog that can't be
 * cancelled, and Back or Up lead to MainActivity.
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
import renrilor.wallet.shopping.activity.MainActivity;

public class addben extends AppCompatActivity {
    EditText bname, bacno, bifsc;
    Button proceed;
    linkclass link;
    String uname;
    CustomProgress pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addben);
        bname = (EditText) findViewById(R.id.txtbname);
        bacno = (EditText) findViewById(R.id.txtbacno);
        bifsc = (EditText) findViewById(R.id.txtbifsc);
        proceed = (Button) findViewById(R.id.btnaddben);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A NetworkReceiver is registered for connectivity-change broadcasts each time this screen
        // is created.
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        setTitle("Add Beneficiary");
        link = new linkclass();
        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            // A missing or empty uid sends the user to Login and finishes this screen, though the
            // rest of onCreate still runs. An exception from the preferences is ignored and leaves
            // uname null.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(addben.this, Login.class);
                startActivity(k);
                finish();
            }
        } catch (Exception e) {

        }
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-blank after trimming; otherwise a warning shows and
                // nothing is sent.
                if (bname.getText().toString().trim().equals("") || bacno.getText().toString().trim().equals("") || bifsc.getText().toString().trim().equals("")) {
                    CustomReport cdbtn = new CustomReport(addben.this, "Error!", "All Fields Required!", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                } else {
                    // The IFSC is upper-cased before sending, so "abcd0123456" goes out as
                    // ABCD0123456. All values are trimmed and URL-encoded, and the user id travels
                    // as mno.
                    String urlx = link.getlink1() + "/app/addb.aspx?mno=" + Uri.encode(uname) + "&benname=" + Uri.encode(bname.getText().toString().trim()) + "&benacno=" + Uri.encode(bacno.getText().toString().trim()) + "&benifsc=" + Uri.encode(bifsc.getText().toString().trim().toUpperCase());
                    Log.d("addben", urlx);
                    new addbenf().execute(urlx);
                }
            }
        });
    }

    private class addbenf extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(addben.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass sh = new httphandleclass();
            String result = sh.GET(urls[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            CustomDialogClass cdd;
            // '*' is checked first, so a reply holding both '*' and '#' is treated as an error and
            // shown whole.
            if (result.contains("*")) {
                cdd = new CustomDialogClass(addben.this, "ERROR", result);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
            } else if (result.contains("#")) {
                // Every '#' is removed before matching; for example, "#code=12345#" becomes
                // "code=12345", which then yields the code "12345".
                String s = result.replace("#", "");
                // "code" is tested before "success", both ignoring case, so a reply containing
                // both words takes the code path.
                if (s.toLowerCase().contains("code")) {
                    // the reply carries the reference code of the OTP that confirms the beneficiary
                    String s1 = s.replace("code=", "").trim();
                    Intent i = new Intent(addben.this, moneyotp2.class);
                    i.putExtra("code", s1);
                    startActivity(i);
                    finish();
                } else if (s.toLowerCase().contains("success")) {
                    // On success the beneficiary list opens and the form closes.
                    Intent i = new Intent(addben.this, viewBeneificary.class);
                    startActivity(i);
                    finish();
                } else {
                    // A '#' reply with neither word ends here.
                    cdd = new CustomDialogClass(addben.this, "ERROR", "Cannot Proceed!");
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdd.show();
                }
            } else {
                // A reply with no marker at all is also a failure, and its text is not shown.
                cdd = new CustomDialogClass(addben.this, "ERROR", "Cannot Proceed!");
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up opens MainActivity rather than returning to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(addben.this, MainActivity.class);
            startActivity(i);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen, and MainActivity is then started in its
        // place.
        super.onBackPressed();
        Intent i = new Intent(addben.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
