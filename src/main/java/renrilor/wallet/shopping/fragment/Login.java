/*
 * Signs a user in against the server at the link.getlink() base URL and opens MainActivity on
 * success. When online, onCreate puts the saved uid and pass from the "session" preferences into
 * the fields and, if present, submits them at once; the login button submits whatever is typed.
 * Both paths build a rapp_login.aspx URL with uid, pwd, model and did and run GoLogin. GoLogin
 * shows a progress dialog and parses the JSON reply into the activity's fields on a worker thread.
 * onPostExecute then reads those fields on the UI thread, saves them to preferences and either
 * starts MainActivity or shows an error dialog.
 */
package renrilor.wallet.shopping.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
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

public class Login extends  AppCompatActivity {
    checkConnection con;
    EditText uid, pass;

    TextView terms;
    Button forgot,tour;
    linkclass link;
    CustomProgress cdrep;
    private CustomProgress pDialog;
    BroadcastReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must exist before the auto-login check below and before any click handler calls
        // isConnected().
        con = new checkConnection(this);

        terms = (TextView) findViewById(R.id.terms);
        forgot = (Button) findViewById(R.id.btnforgot);
        uid = (EditText) findViewById(R.id.uid);
        pass = (EditText) findViewById(R.id.pass);
        tour=(Button) findViewById(R.id.tour);
        link=new linkclass();
        // ggnurl is the prefix of every login URL, so it has to be set before the auto-login
        // request is built.
        ggnurl =link.getlink();
        // Sent as the "did" parameter in both login URLs.
        androidID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("idsis",androidID);


        // Auto-login runs only when online. getString returns null if nothing was saved, and any
        // exception is swallowed so the screen still loads with empty fields.
        try {
            if(con.isConnected()) {
                SharedPreferences user = getSharedPreferences("session", MODE_PRIVATE);
                uname = user.getString("uid", null);
                passw = user.getString("pass", null);

                uid.setText(uname);
                pass.setText(passw);

                if (uname != "" && (uname != null || !uname.isEmpty())) {
                    // Each value goes through Uri.encode, so a uid of "a b" is sent as "a%20b".
                    // The stored values are sent as saved, without the apostrophe stripping that
                    // the button path applies.
                    String urlx = ggnurl + "/app/rapp_login.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&model=" + Uri.encode(getDeviceName()) + "&did=" + Uri.encode(androidID);
                    new GoLogin().execute(urlx);
                }
            }
        }catch (Exception e){

        }


        tour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i=new Intent(Login.this,taketour.class);
                startActivity(i);
            }
        });


        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlx = link.terms();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                startActivity(browserIntent);
            }
        });

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(Login.this,ForgotPassword.class);
                startActivity(i);
            }
        });


        Button btnlogin = (Button) findViewById(R.id.btn_login);
        Button btnsignup = (Button) findViewById(R.id.signup);

        // The receiver is registered for connectivity broadcasts for the life of the activity;
        // onDestroy unregisters it.
        networkChangeReceiver = new NetworkReceiver();
        registerReceiver(networkChangeReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        setTitle(Html.fromHtml("<b>Login To Gain Access</b>"));
        Spanned text = Html. fromHtml( "By Logging in, you agree to our <font color=\"#00baf2\">Terms & Conditions</font> and that you have read our <font color=\"#00baf2\">Privacy Policy</font>");



        terms.setText(text);


        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Signup only when online; otherwise it shows a warning dialog and stays
                // here.
                if(!(con.isConnected())) {
                    CustomReport cdd = new CustomReport(Login.this, "Connection Problem", "Please Check Your Internet Connection", R.drawable.cwarn);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    cdd.show();
                }
                else
                {
                    Intent i = new Intent(Login.this, Signup.class);
                    startActivity(i);
                }
            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!(con.isConnected())) {
                    CustomReport cdd = new CustomReport(Login.this, "Connection Problem", "Please Check Your Internet Connection", R.drawable.cwarn);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    cdd.show();
                }
                else {
                    // Apostrophes are removed from both fields and the password is also trimmed
                    // before encoding. For example, uid "o'neil" is sent as "oneil", while the raw
                    // text is what gets saved on success.
                    url = ggnurl+"/app/rapp_login.aspx?uid=" + Uri.encode(uid.getText().toString().replace("'", "")) + "&pwd=" + Uri.encode(pass.getText().toString().replace("'", "").trim()) + "&model=" + Uri.encode(getDeviceName()) + "&did=" + Uri.encode(androidID);
                    new GoLogin().execute(url);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * If the model already begins with the manufacturer, only the model is returned; the test is
     * case-sensitive. For example, "samsung" with "SM-G900" gives "Samsung SM-G900", and "Google"
     * with "Google Pixel" gives "Google Pixel".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Only the first character is upper-cased; null or empty input gives "". For example, "xiaomi"
     * becomes "Xiaomi", and "HTC" is returned unchanged.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }



    private static String url ;

    /**
     * res, nm, photo, sbal, ebal and the counters below are written by GoLogin.doInBackground and
     * read by onPostExecute. AsyncTask runs onPostExecute after doInBackground has returned, so
     * these reads see the parsed values. Values from an earlier run stay in place if a later reply
     * fails to parse.
     */
    String nm,res,androidID,photo,ggnurl,uname,passw ,sbal,ebal;

    String jamount = "";
    int count=0;
    int count1=0;
    int web1=0;
    int app1=0;
    int video1=0;

    @Override
    public void onBackPressed() {

        // Moves the task to the background and ends the process, so Back never returns to an
        // earlier screen.
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        finish();
    }
    /**
     * One login request. onPreExecute shows a blocking dialog, doInBackground fills the activity
     * fields from the reply, and onPostExecute decides between success and error using res.
     */
    private class GoLogin extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new CustomProgress(Login.this);
            // Cannot be cancelled or touched away, so the user waits for the request to finish.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(String... urls) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String url = urls[0];
            // A null reply takes the "couldn't get data" branch below, leaving res at its previous
            // value.
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray result = jsonObj.getJSONArray("ans");
                    // looping through all result entries
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject c = result.getJSONObject(i);

                        res = c.getString("result");
                        nm = c.getString("name");
                        photo = c.getString("photo");
                        jamount = c.getString("amt");
                        ebal = c.getString("ebal");
                        sbal = c.getString("sbal");

                        // The count fields are trimmed and parsed as ints. A non-numeric value
                        // throws NumberFormatException, which is caught below, and any fields
                        // assigned before it in this entry keep their new values.
                        count = Integer.parseInt(c.getString("cnt").trim());
                        count1 = Integer.parseInt(c.getString("cnt1").trim());
                        app1 = Integer.parseInt(c.getString("app1").trim());
                        web1 = Integer.parseInt(c.getString("web1").trim());
                        video1 = Integer.parseInt(c.getString("video1").trim());

                    }

                } catch (final JSONException | NumberFormatException e) {
                    // doInBackground runs on a worker thread, so the Toast is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Couldn't get data from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

            // Results travel through the activity fields, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The comparison ignores case, so "SUCCESS" also passes. res is null when no reply has
            // ever been parsed.
            if(res != null && res.equalsIgnoreCase("success")){

                Intent i = new Intent(Login.this, MainActivity.class);
                i.putExtra("uname", nm);

                // Sets FIRSTRUN to true in the default preferences on every successful login.
                SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(Login.this);
                SharedPreferences.Editor editor = wmbPreference.edit();
                editor.putBoolean("FIRSTRUN", true);
                editor.commit();

                SharedPreferences user = getSharedPreferences("session", MODE_PRIVATE);

                SharedPreferences.Editor edit = user.edit();
                // Saves the field text as typed, before stripping or trimming. This is what the
                // auto-login in onCreate reads on the next launch.
                edit.putString("uid", uid.getText().toString());
                edit.putString("pass", pass.getText().toString());

                // parsed name is stored here in fname
                edit.putString("fname", nm);
                edit.putString("jamt", jamount);
                edit.putString("photo", photo);
                edit.putString("ebal", ebal);
                edit.putString("sbal", sbal);
                edit.putInt("count",count);
                edit.putInt("count1",count1);
                edit.putInt("web1",web1);
                edit.putInt("app1",app1);
                edit.putInt("video1",video1);
                // commit writes synchronously, so the values are stored before startActivity runs.
                edit.commit();
                startActivity(i);
            }
            else{

                // Shown for any non-success result, including network and parse failures, with the
                // same credentials message.
                CustomDialogClass cdd=new CustomDialogClass(Login.this,"ERROR","Please Check Username/Password");
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdd.show();

            }

        }

    }
}
