/*
 * Receives sign-up details and the expected one-time code from the launching intent, shows the
 * target mobile number in a highlighted message, and checks what the user types against that code.
 * On a match it encodes every sign-up field into a query for otp.aspx under the base link and runs
 * gosingup on a background thread. The reply text then selects either a congratulation dialog that
 * leads to Login or an error dialog. A local broadcast receiver is active only between onResume
 * and onPause. GoLogin parses a JSON reply into the res, nm and photo fields and, on success,
 * writes session preferences and opens MainActivity.
 */
package renrilor.wallet.shopping.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterOTP extends AppCompatActivity {
    linkclass link;
    String appurl;
    EditText otp;
    Button proceed;
    /**
     * otps holds the trimmed entry and valid holds the expected code; both are refreshed on every
     * button press.
     */
    String otps, valid;
    Intent i;
    String mail,pass,mob,name,pos,refid;
    private CustomProgress pDialog;
    /**
     * Written by GoLogin's background loop and read in its onPostExecute; when the array has
     * several entries, only the last one's values remain.
     */
    String res,nm,photo;
    TextView det;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enter_otp);
        det=(TextView) findViewById(R.id.details);
        otp=(EditText) findViewById(R.id.txtotp);
        proceed=(Button) findViewById(R.id.btn_proceed);
        link = new linkclass();
        appurl = link.getlink();
        i=getIntent();
        // All six extras are required, since toString and trim are called on each one without a
        // null check.
        mail=i.getStringExtra("email").toString().trim();
        pass=i.getStringExtra("password").toString().trim();
        mob=i.getStringExtra("mobno").toString().trim();
        name=i.getStringExtra("name").toString().trim();
        pos=i.getStringExtra("pos").toString().trim();
        refid=i.getStringExtra("ref").toString().trim();
        // The number is taken untrimmed from the intent and wrapped in font tags, so it shows in
        // the same colour as the OTP label.
        Spanned text=Html.fromHtml("We Have Just Sent You An <font color=\"#00baf2\">OTP(One Time Password)</font> on Your Registered Mobile No. <font color=\"#00baf2\">"+i.getStringExtra("mobno")+"</font> Please Enter The OTP To Proceed");
        det.setText(text);
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                otps = otp.getText().toString().trim();
                // Read from the intent on each press rather than cached, so the expected code is
                // always the extra the launching screen supplied.
                valid = i.getStringExtra("otp").toString().trim();
                // Checks run in order: empty, then shorter than six characters, then a content
                // match. For example, '12345' stops at the length check, while '1234567' passes it
                // and must still equal the expected code.
                if (otp.getText().toString().isEmpty()) {
                    CustomReport cdbtn = new CustomReport(EnterOTP.this, "Error", "Please Enter The OTP To Proceed", R.drawable.cross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();


                } else if (otp.getText().toString().length() < 6) {

                    CustomReport cdbtn = new CustomReport(EnterOTP.this, "Error", "  Invalid OTP", R.drawable.cross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                } else if (otps != valid) {
                    // String content decides here: the sign-up request is sent only when the
                    // entered and expected codes are equal.
                    if (otps.equals(valid)) {
                        // Every value goes through Uri.encode, so a space, '@' or '&' in a name or
                        // email cannot split the query into extra parameters.
                        String urlx = appurl + "/app/otp.aspx?mno=" + Uri.encode(mob) + "&pwd=" + Uri.encode(pass) + "&eid=" + Uri.encode(mail) + "&name=" + Uri.encode(name) + "&refid=" + Uri.encode(refid) + "&pos=" + Uri.encode(pos);
                        new gosingup().execute(urlx);
                    } else {
                        CustomReport cdbtn = new CustomReport(EnterOTP.this, "Error", "  Invalid OTP", R.drawable.cross);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                    }
                }
            }
                });


    }

    @Override
    public void onResume() {
        // Registered here and removed in onPause, so the receiver listens only while the screen is
        // in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action name is checked; the intent's extras are never read.
            if (intent.getAction().equalsIgnoreCase("otp")) {
                // the message text carries the OTP, so only its arrival is logged
                Log.d("messageis", "OTP message received");
            }
        }
    };
    /**
     * Sends the sign-up GET off the main thread and reports the server's reply; no progress dialog
     * is shown while it runs.
     */
    private class gosingup extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String result= new httphandleclass().GET(params[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // Uses a case-sensitive substring test rather than an exact match, so 'Success:123'
            // counts as success but 'success' does not.
            if (result.contains("Success")) {
                final CustomMain cdbtn = new CustomMain(EnterOTP.this, "Congratulations", "You Have Successfully Signed Up", R.drawable.ctick);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                Button b=(Button) cdbtn.findViewById(R.id.btnok);
                b.setText("Proceed To Login");
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens Login and finishes this screen, so Back does not return to OTP
                        // entry.
                        Intent i=new Intent(EnterOTP.this,Login.class);
                        startActivity(i);
                        finish();
                    }
                });

            } else {
                // The raw server text is appended directly after 'Error' with no separator.
                final CustomMain cdbtn = new CustomMain(EnterOTP.this, "Failed!", "Error" + result, R.drawable.cross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
            }
        }
    }


    /**
     * Shows a non-cancelable progress dialog, fetches and parses a JSON reply in the background,
     * then acts on the parsed result after the dialog is dismissed.
     */
    private class GoLogin extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new CustomProgress(EnterOTP.this);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            pDialog.show();

        }
        @Override
        protected Void doInBackground(String... url) {
            // creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url[0]);

            // A null reply skips parsing and only shows a toast; toasts are posted through
            // runOnUiThread because doInBackground runs off the main thread.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray result = jsonObj.getJSONArray("ans");

                    // looping through all results
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject c = result.getJSONObject(i);

                        // Each iteration overwrites the shared fields, so the last array element
                        // wins.
                        res = c.getString("result");
                        nm = c.getString("name");
                        photo = c.getString("photo");

                    }

                } catch (final JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                }

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Couldn't get data from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG).show();
                    }
                });

            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The comparison ignores case, so 'Success' and 'SUCCESS' both lead to MainActivity.
            if (res.equalsIgnoreCase("success")) {

                Intent i = new Intent(EnterOTP.this, MainActivity.class);

                i.putExtra("uname",nm);

                SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(EnterOTP.this);

                SharedPreferences.Editor editor1 = wmbPreference.edit();
                // FIRSTRUN goes into the default preferences, a separate file from the 'session'
                // preferences written below.
                editor1.putBoolean("FIRSTRUN", true);
                editor1.commit();

                SharedPreferences pre = getSharedPreferences(
                        "session", MODE_PRIVATE);
                SharedPreferences.Editor edit = pre.edit();
                // The mobile number becomes the session uid, which GasRecharge reads back with a
                // 'nouser' default.
                edit.putString("uid", mob);
                edit.putString("pass", pass);
                edit.commit();
                startActivity(i);


            }
            else {

                // Any result other than success shows a credentials error instead of navigating.
                final CustomDialogClass cdd = new CustomDialogClass(EnterOTP.this, "ERROR", "Please Check Username/Password");
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();

            }
        }


    }

}
