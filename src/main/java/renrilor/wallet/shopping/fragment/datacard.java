/*
 * Collects an operator, card number and amount for a data card recharge, sends the request to the
 * server and shows the outcome. Tapping the operator field opens operator_activity with the
 * current card number and amount as extras and finishes this screen. When datacard is started
 * again, onCreate reads "operator", "cno" and "amt" back into the fields, so typed values survive
 * the round trip. Proceed checks the fields, builds a request.aspx URL from them and the session
 * credentials, and shows a Rech_Dialog to confirm. Confirming runs DoRechagrge, which fetches the
 * reply in the background, reports it, and swaps PhotosFragment into the fragdth container.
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

public class datacard extends AppCompatActivity {
    Button btn_proceed;
    EditText operator, cardno, amt;
    CustomProgress pDialog;
    String uname, pass,appurl;
    linkclass link;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    NetworkReceiver receiver = new NetworkReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datacard);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        SharedPreferences prfs = getSharedPreferences("session", MODE_PRIVATE);
        // If no session is stored, "nouser" and "nopass" are sent instead.
        uname = prfs.getString("uid", "nouser");
        link = new linkclass();
        appurl = link.getlink();
        pass = prfs.getString("pass", "nopass");
        this.setTitle("Datacard");
        final Intent i = getIntent();
        operator = (EditText) findViewById(R.id.operate);
        cardno = (EditText) findViewById(R.id.cno);
        amt = (EditText) findViewById(R.id.amount);
        operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local i shadows the outer one. The extras carry the current entries because
                // this activity finishes itself just below.
                Intent i = new Intent(datacard.this, operator_activity.class);
                i.putExtra("type", "datacard");
                i.putExtra("cno", cardno.getText().toString());
                i.putExtra("amt", amt.getText().toString());
                startActivity(i);
                finish();
            }
        });
        // On a first launch these extras are absent; getStringExtra returns null, and setText
        // shows an empty field.
        operator.setText(i.getStringExtra("operator"));
        cardno.setText(i.getStringExtra("cno"));
        amt.setText(i.getStringExtra("amt"));
        btn_proceed = (Button) findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked as typed; a field holding only spaces passes here and becomes
                // empty after the trim below.
                if (operator.getText().toString().equals("") || cardno.getText().toString().equals("") ||
                        amt.getText().toString().equals("")) {
                    CustomDialogClass cdbtn = new CustomDialogClass(datacard.this, "ERROR", "All Fields Required!");
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();

                } else {
                    // Spaces in the operator name become underscores before encoding; e.g. "Big
                    // Net" becomes "Big_Net".
                    String operat = operator.getText().toString().replace(" ", "_");
                    // Every user value is escaped with Uri.encode; the request is fixed to str=rch
                    // and tp=datacard, and stv is left empty.
                    final String rechurl = appurl + "/app/request.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(pass) +
                            "&str=rch&amt=" + Uri.encode(amt.getText().toString().trim()) +
                            "&opname=" + Uri.encode(operat.trim()) + "&mno=" + Uri.encode(cardno.getText().toString().trim()) +
                            "&tp=datacard&stv=";
                    // the password is left out of the log
                    Log.d("linkgoin", rechurl.replace("&pwd=" + Uri.encode(pass), ""));
                    final Rech_Dialog pay = new Rech_Dialog(datacard.this, "Confirm Recharge", cardno.getText().toString(), R.drawable.ctick, rechurl, amt.getText().toString());
                    pay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    pay.show();
                    // The button is looked up after show(), once the dialog's layout is in place.
                    // setOnClickListener replaces any listener the dialog set on it.
                    Button buttonpay = (Button) pay.findViewById(R.id.btnok);
                    buttonpay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The task reads the URL as urls[0]; the dialog closes at once while
                            // the progress dialog covers the request.
                            new DoRechagrge().execute(rechurl);
                            pay.dismiss();
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and MainActivity is then started, so back returns to a new
        // main screen.
        super.onBackPressed();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The up arrow only finishes this activity; unlike back, it does not start
                // MainActivity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class DoRechagrge extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in a field so that onPostExecute can dismiss the same dialog.
            pDialog = new CustomProgress(datacard.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass http = new httphandleclass();
            return http.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Log.d("resultnow", result);
            // The reply is trimmed and compared ignoring case, so "success\n" counts as success.
            // The four branches differ only in the title, message and icon, and each ends by
            // showing PhotosFragment.
            if (result.trim().equalsIgnoreCase("Success")) {
                CustomReport cdbtn = new CustomReport(datacard.this, "Done!", "Succesfully Recharged", R.drawable.success);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                Fragment fragment = new PhotosFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // replace() only swaps fragments, so views placed directly in fragdth by the
                // layout are removed by hand first.
                FrameLayout frm = (FrameLayout) findViewById(R.id.fragdth);
                frm.removeAllViews();
                fragmentTransaction.replace(R.id.fragdth, fragment, "ANY");
                // Allowing state loss keeps the commit from throwing when the reply arrives after
                // the activity has saved its state.
                fragmentTransaction.commitAllowingStateLoss();
            } else if (result.trim().equalsIgnoreCase("Failed")) {
                // For "Failed" and "Pending", the dialog shows the raw reply as its message.
                CustomReport cdbtn = new CustomReport(datacard.this, "Failed!", result, R.drawable.cross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                Fragment fragment = new PhotosFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                FrameLayout frm = (FrameLayout) findViewById(R.id.fragdth);
                frm.removeAllViews();
                fragmentTransaction.replace(R.id.fragdth, fragment, "ANY");
                fragmentTransaction.commitAllowingStateLoss();
            } else if (result.trim().equalsIgnoreCase("Pending")) {
                CustomReport cdbtn = new CustomReport(datacard.this, "Pending!", result, R.drawable.cwarn);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                Fragment fragment = new PhotosFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                FrameLayout frm = (FrameLayout) findViewById(R.id.fragdth);
                frm.removeAllViews();
                fragmentTransaction.replace(R.id.fragdth, fragment, "ANY");
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                // Any other reply is shown as it came back, with the warning icon.
                CustomReport cdbtn = new CustomReport(datacard.this, "Failed!", result, R.drawable.cwarn);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                Fragment fragment = new PhotosFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                FrameLayout frm = (FrameLayout) findViewById(R.id.fragdth);
                frm.removeAllViews();
                fragmentTransaction.replace(R.id.fragdth, fragment, "ANY");
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }
}
