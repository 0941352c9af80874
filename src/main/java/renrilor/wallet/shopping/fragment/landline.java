/*
 * Collects a landline recharge request (operator, card number and amount), builds a request URL
 * from the session credentials and the base link, and sends it only after the user confirms in a
 * dialog. Picking an operator goes through operator_activity: this screen passes the typed number
 * and amount along and finishes, and a later launch restores all three fields from its intent
 * extras. DoRechagrge runs the GET off the main thread and then shows a report dialog for the
 * reply. Whatever the reply, it then swaps PhotosFragment into the fragdth container. pDialog is
 * created in onPreExecute and dismissed in onPostExecute of the same task.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class landline extends AppCompatActivity {
    Button btn_proceed;
    EditText operator,cardno,amt;
    CustomProgress pDialog;
    /**
     * uname and pass come from the "session" preferences, with the fallbacks "nouser" and
     * "nopass". appurl is the base link from linkclass. All three are read once in onCreate and
     * reused by every request built later.
     */
    String uname,appurl,pass;
    linkclass link;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landline);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        SharedPreferences prefs = this.getSharedPreferences("session", this.MODE_PRIVATE);
        uname = prefs.getString("uid", "nouser");
        link=new linkclass();
        appurl=link.getlink();
        pass = prefs.getString("pass", "nopass");
        setTitle("Landline");
        // The launch intent carries operator, cno and amt only when it was started with them, as
        // after picking an operator. On a plain launch these extras may be absent.
        Intent i=getIntent();
        operator=(EditText)findViewById(R.id.operate);
        cardno=(EditText)findViewById(R.id.cno);
        amt=(EditText)findViewById(R.id.amount);
        operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this instance, so the number and amount already typed survive
                // only through these extras.
                Intent i = new Intent(landline.this, operator_activity.class);
                i.putExtra("type", "landline");
                i.putExtra("cno", cardno.getText().toString());
                i.putExtra("amt", amt.getText().toString());
                startActivity(i);
                finish();
            }
        });
        operator.setText(i.getStringExtra("operator"));
        cardno.setText(i.getStringExtra("cno"));
        amt.setText(i.getStringExtra("amt"));
        btn_proceed=(Button)findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is rejected. A field holding just spaces passes this
                // check and is trimmed to empty in the URL.
                if (operator.getText().toString().equals("")||cardno.getText().toString().equals("")||amt.getText().toString().equals(""))
                {

                    CustomDialogClass cdbtn=new CustomDialogClass(landline.this, "ERROR", "All Fields Required!");
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();

                }
                else
                {
                    // Spaces become underscores before trimming, so surrounding spaces are kept as
                    // underscores: " Alpha Line " becomes "_Alpha_Line_" and trim() leaves it
                    // unchanged.
                    String operat=operator.getText().toString().replace(" ", "_");
                    // Every value is percent-encoded with Uri.encode, and the amount and number
                    // are trimmed first. The login id and password travel as the uid and pwd query
                    // parameters. The query ends with tp=landline and an empty stv value.
                    final String rechurl=appurl+"/app/request.aspx?uid="+ Uri.encode(uname)+"&pwd="+Uri.encode(pass)+"&str=rch&amt=" + Uri.encode(amt.getText().toString().trim()) + "&opname=" + Uri.encode(operat.trim()) +
                            "&mno=" + Uri.encode(cardno.getText().toString().trim())+"&tp=landline&stv=";

                    // The confirm dialog only displays the number, amount and URL. The request is
                    // sent from the btnok listener attached here, not by Rech_Dialog itself.
                    final Rech_Dialog pay = new Rech_Dialog(landline.this, "Confirm Recharge",cardno.getText().toString(), R.drawable.ctick, rechurl,amt.getText().toString());
                    pay.show();
                    Button buttonpay = (Button) pay.findViewById(R.id.btnok);
                    buttonpay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the background request and closes the confirm dialog straight
                            // away, without waiting for the reply.
                            new DoRechagrge().execute(rechurl);

                            pay.dismiss();
                        }
                    });
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and MainActivity is then started
        // explicitly. The Up button below only finishes.
        super.onBackPressed();

        Intent i = new Intent(landline.this, MainActivity.class);
        startActivity(i);
    }
    private class DoRechagrge extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(landline.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
        }
        /**
         * Fetches each URL in turn with httphandleclass.GET and returns only the last reply.
         * Exactly one URL is passed here.
         */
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
            // The progress dialog is closed before any report appears.
            if(pDialog.isShowing())
                pDialog.dismiss();
            Log.d("resultnow",result);
            // Only this check trims the reply, so "Success " is recognised. By contrast, "Failed "
            // with a trailing space misses the next test and lands in the last branch, which also
            // shows "Failed!" but with the cwarn icon.
            if(result.trim().equalsIgnoreCase("Success")) {
                CustomReport cdbtn = new CustomReport(landline.this, "Done!", "Succesfully Recharged",R.drawable.success);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();

                // All four branches finish the same way: the fragdth frame is emptied, then
                // PhotosFragment replaces it under the tag "ANY" with fade animations.
                Fragment fragment = new PhotosFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ((FrameLayout) findViewById(R.id.fragdth)).removeAllViews();
                fragmentTransaction.replace(R.id.fragdth, fragment, "ANY");
                fragmentTransaction.commit();

            } else if(result.equalsIgnoreCase("Failed")) {
                CustomReport cdbtn = new CustomReport(landline.this, "Failed!", result ,R.drawable.cross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();

                Fragment fragment = new PhotosFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ((FrameLayout) findViewById(R.id.fragdth)).removeAllViews();
                fragmentTransaction.replace(R.id.fragdth, fragment, "ANY");
                fragmentTransaction.commit();

            } else if(result.equalsIgnoreCase("Pending")){
                CustomReport cdbtn = new CustomReport(landline.this, "Pending!", result ,R.drawable.cwarn);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();

                Fragment fragment = new PhotosFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ((FrameLayout) findViewById(R.id.fragdth)).removeAllViews();
                fragmentTransaction.replace(R.id.fragdth, fragment, "ANY");
                fragmentTransaction.commit();

            }else{
                CustomReport cdbtn = new CustomReport(landline.this, "Failed!", result ,R.drawable.cwarn);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();

                Fragment fragment = new PhotosFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ((FrameLayout) findViewById(R.id.fragdth)).removeAllViews();
                fragmentTransaction.replace(R.id.fragdth, fragment, "ANY");
                fragmentTransaction.commit();

            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes without starting MainActivity, unlike the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
