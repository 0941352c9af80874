/*
 * Complaint form. After checking that a session user is stored, it takes a subject and a detail
 * and sends them to the addcomp page, along with the stored user id and password as query
 * parameters. The request runs in an AsyncTask behind a progress dialog that can't be cancelled. A
 * reply of "success" shows a confirmation whose OK button reopens MainActivity asking for the
 * complaint list; any other reply is shown as the error text. Back and Up both bring up
 * MainActivity and close this screen.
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

public class addComplaint extends AppCompatActivity {
    EditText txtsubject, txtdetail;
    Button btnsubmit;
    String uname, passw, appurl;
    linkclass link;
    CustomProgress pDilaog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_complaint);
        setTitle("Add Complaint");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A NetworkReceiver is registered for connectivity-change broadcasts each time this screen
        // is created.
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        txtsubject = (EditText) findViewById(R.id.txtsubject);
        txtdetail = (EditText) findViewById(R.id.txtdetail);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        try {
            // The values come from the private "session" preferences; uid and pass are null when
            // no one has logged in.
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            // Without a user id the login screen opens and this one finishes, but onCreate still
            // runs to the end, so the submit listener is set up anyway.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(addComplaint.this, Login.class);
                startActivity(k);
                finish();
            }
        } catch (Exception e) {
            // If reading the preferences throws, MainActivity is started, and uname and passw stay
            // null.
            Intent ia = new Intent(addComplaint.this, MainActivity.class);
            startActivity(ia);
        }
        link = new linkclass();
        // This base server address is used for the request built below.
        appurl = link.getlink();

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sub = txtsubject.getText().toString().trim();
                String det = txtdetail.getText().toString().trim();
                // Both fields are required after trimming, so input made only of spaces counts as
                // empty and nothing is sent.
                if (sub.equals("") || det.equals("")) {
                    CustomReport cdbtn = new CustomReport(addComplaint.this, "Error!", "All Fields Required!", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                } else {
                    // Each value is URL-encoded; for example, the subject "No cash" goes out as
                    // subject=No%20cash, so spaces or '&' can't split the query.
                    String urlx = appurl + "/app/addcomp.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&subject=" + Uri.encode(sub) + "&detail=" + Uri.encode(det);
                    Log.d("addcomp", urlx);
                    new addcomp().execute(urlx);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up opens MainActivity and finishes this screen, rather than only popping back.
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(addComplaint.this, MainActivity.class);
            startActivity(i);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity; the start that follows brings
        // MainActivity up in its place.
        super.onBackPressed();
        Intent i = new Intent(addComplaint.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    private class addcomp extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(addComplaint.this);
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            // The network call runs on the background thread, and the reply text is passed on to
            // onPostExecute.
            return httphandleclass.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before any result dialog is built, so the two never
            // show at once.
            if (pDilaog.isShowing()) {
                pDilaog.dismiss();
            }
            // Only the exact word counts, ignoring case and surrounding whitespace: " Success\n"
            // passes, but "success: 1" goes to the error branch.
            if (result.trim().equalsIgnoreCase("success")) {
                final CustomReport cdbtn = new CustomReport(addComplaint.this, "Success", "Complaint Added Successfully", R.drawable.ctick);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                // The dialog's OK button gets a handler here that opens MainActivity and finishes
                // this screen.
                Button b = (Button) cdbtn.findViewById(R.id.btnok);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // MainActivity opens on the MLM page, which opens the complaint list when it sees this extra
                        Intent ia = new Intent(addComplaint.this, MainActivity.class);
                        ia.putExtra("openwhat", "viewcomp");
                        // position is sent as the String "1", so it has to be read with
                        // getStringExtra, not as an int.
                        ia.putExtra("position", "1");
                        startActivity(ia);
                        finish();
                    }
                });
            } else {
                // Any other reply, such as a server message, is shown word for word as the error.
                CustomReport cdbtn = new CustomReport(addComplaint.this, "Error!", result, R.drawable.ccross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
            }
        }
    }
}
