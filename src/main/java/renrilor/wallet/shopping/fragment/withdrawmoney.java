/*
 * Lets a signed-in user withdraw an amount from their wallet balance. On creation it reads the
 * stored session credentials, sends them to a server endpoint in the background to fetch the
 * current balance, and keeps the parsed number in amtis. The proceed button later checks the typed
 * amount against amtis. A confirmed amount is sent with the same credentials to a withdrawal
 * endpoint, and the reply text decides whether a success or an error dialog appears. Both back
 * paths leave the screen, and the hardware back key also opens MainActivity.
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

public class withdrawmoney extends AppCompatActivity {

    /**
     * Session credentials read from the "session" preferences and copied into every request URL.
     */
    String uname,pass;
    linkclass link;
    Button btnproceed;
    EditText money;
    CustomProgress pDialog;
    String urlx,payment="";
    /**
     * Whole-number balance filled by loadbal. It stays 0 until that reply parses, so any positive
     * amount is refused before then.
     */
    int amtis=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawmoney);
        setTitle("Withdraw Money");
link=new linkclass();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            money = (EditText) findViewById(R.id.opr);



        // When no user id is stored, Login is opened and this screen finishes, but onCreate still
        // runs on and builds the balance URL with whatever uname holds.
        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            pass = prefs.getString("pass", null);
            if ((uname != null) && !uname.isEmpty()) {
            } else {
                Intent i = new Intent(withdrawmoney.this, Login.class);
                startActivity(i);
                finish();
            }
        } catch (Exception e) {
        }
        // Uri.encode escapes each credential so characters such as & or = cannot split the query
        // string.
        String urlx=link.getlink()+"/app/onlyswal.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(pass) + "&c=E";
        new loadbal().execute(urlx);

            registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        btnproceed=(Button)findViewById(R.id.btnproceed);


        btnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank input is rejected first, so parseDouble below only ever sees non-empty
                // text.
                if(money.getText().toString().equals("")){
                    final CustomReport cdbtn = new CustomReport(withdrawmoney.this, "Error", "Please enter some amount to countinue.", R.drawable.cwarn);                cdbtn.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();

                }else
                if(Double.parseDouble(money.getText().toString().trim())>amtis){
                    CustomReport cdbtn = new CustomReport(withdrawmoney.this, "Error", "You do not have enough balance for this transaction.", R.drawable.cross);                cdbtn.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }else{
                    final CustomReport cdbtn = new CustomReport(withdrawmoney.this,"Confirm", "Are you sure you want to withdraw  ₹ "+money.getText().toString()+" from your wallet?",
                        R.drawable.ctick);                cdbtn.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    // The dialog's own OK button is relabelled and rewired, so the withdrawal
                    // request starts only after this second confirmation.
                    Button b=(Button)cdbtn.findViewById(R.id.btnok);
                    b.setText("Proceed");
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The amount is read from the field again at the moment of confirming,
                            // and trimmed before encoding.
                            String urlx =link.getlink()+ "/app/withdrawal.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(pass) + "&amt=" + Uri.encode(money.getText().toString().trim());
                            Log.d("withmoney",link.getlink()+ "/app/withdrawal.aspx");
                            new withmoney().execute(urlx);

                            cdbtn.dismiss();
                        }
                    });

                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Fetches the balance text, shows it in the action bar subtitle, then tries to parse it into
     * amtis.
     */
    private class loadbal extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... arg0) {
            httphandleclass sh = new httphandleclass();
            String jsonStr;
            jsonStr = sh.GET(arg0[0]);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            getSupportActionBar().setSubtitle("EWallet Balance : ₹ "+result.trim());
            try {
// A reply that is not a plain integer, such as "250.75", leaves amtis unchanged, though the
// subtitle still shows the raw text.
amtis=Integer.parseInt(result.trim());
            }catch(Exception e){}
            money.setEnabled(true);

        }
    }



    /**
     * Sends the withdrawal request and turns the plain-text reply into a dialog.
     */
    private class withmoney extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(withdrawmoney.this);
            pDialog.setTitle("Loading...");
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }
        @Override
        protected String doInBackground(String... arg0) {
            httphandleclass sh = new httphandleclass();
            String jsonStr;
            jsonStr = sh.GET(arg0[0]);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            // pDialog is created in onPreExecute, so it is dismissed here only if it is showing.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            final CustomReport cdbtn;
            // Any reply containing "success" in any letter case counts as success. Every other
            // reply is shown, trimmed, as the error message.
            if(result.toLowerCase().contains("success")) {
                cdbtn = new CustomReport(withdrawmoney.this, "Done", "Success", R.drawable.ctick);
                cdbtn.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                Button b=(Button)cdbtn.findViewById(R.id.btnok);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       cdbtn.dismiss();
                        // After a success, OK opens MainActivity without finishing this screen.
                        Intent i=new Intent(withdrawmoney.this,MainActivity.class);
                        startActivity(i);
                    }
                });

            }else{
                cdbtn = new CustomReport(withdrawmoney.this, "Error", "" + result.trim(), R.drawable.ccross);
                cdbtn.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
            }

        }
    }
    /**
     * After the default back handling, explicitly starts MainActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

            Intent intent = new Intent(withdrawmoney.this, MainActivity.class);
            startActivity(intent);
            finish();

    }

}
