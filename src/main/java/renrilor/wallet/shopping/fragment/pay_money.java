/*
 * Collects a recipient (user ID or mobile number), an amount and an optional note, then builds a
 * transfer request URL and hands it to a confirmation dialog instead of calling the server
 * directly. Session credentials come from the "session" preferences. Intent extras can prefill the
 * fields, or set a transfer type that changes the title and can lock the recipient. When the
 * recipient field loses focus, a background GET looks up the name and writes it into myname. The
 * pay button later reads that same label, so a lookup reply containing "Invalid" blocks payment.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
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
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class pay_money extends AppCompatActivity{
    ImageButton btnpick;
    EditText mobno, amt, why;
    Button btnpay;
    TextView myname;
    String uname, passw, appurl;
    linkclass link;
    /**
     * Transfer type taken from the "type" extra and sent as the type query parameter. It stays
     * empty when the extra is absent, and then none of the title or lock branches below apply.
     */
    String ttype = "";
    /**
     * A new dialog is created in each lookup's onPreExecute and dismissed in its onPostExecute.
     */
    CustomProgress pDialog;

    protected void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        mobno = (EditText) findViewById(R.id.mobno);
        myname = (TextView) findViewById(R.id.myname);
        amt = (EditText) findViewById(R.id.amt);
        btnpay = (Button) findViewById(R.id.btn_pay);
        btnpick = (ImageButton) findViewById(R.id.btn_pick);
        setTitle("Pay Money");

        link = new linkclass();
        appurl = link.getlink();
        // The mlm variant takes a free-form user ID and hides the contact picker. Otherwise the
        // field accepts only digits, for a mobile number.
        if(link.type()=="mlm")
        {
            mobno.setHint("UserID*");
            myname.setText("Enter UserID");
            btnpick.setVisibility(View.INVISIBLE);
        }
        else
        {
            btnpick.setVisibility(View.VISIBLE);
            mobno.setHint("Mobile Number*");
            mobno.setInputType(InputType.TYPE_CLASS_NUMBER);
            myname.setText("Enter UserID");

        }

        why = (EditText) findViewById(R.id.why);

//Get my userid + password from shared prefs
        String fname = "";
        // When a key is missing, uname defaults to "nouser" and passw and fname to null. If
        // reading throws, the exception is swallowed and the earlier values remain.
        try {
            SharedPreferences prefs = this.getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid", "nouser");
            passw = prefs.getString("pass", null);
            fname = prefs.getString("fname", null);

        } catch (Exception ex) {

        }

        Intent i = getIntent();
        // All three extras are read before any field is set. A missing extra makes toString throw,
        // so every field stays empty rather than being partly prefilled.
        try {
            String mob = i.getStringExtra("mob").toString();
            String amount = i.getStringExtra("amt").toString();
            String optional = i.getStringExtra("why").toString();
            mobno.setText(mob);
            amt.setText(amount);
            why.setText(optional);
        } catch (Exception ex) {

        }
        // A missing type extra throws here and is caught, which leaves ttype as the empty string.
        try {
            ttype = i.getStringExtra("type").toString();
        } catch (Exception ex) {

        }
        // These checks use contains and do not exclude each other. A value such as "12" matches
        // both the E->E and E->R branches, and the later setTitle wins, giving "E->R Transfer".
        if (ttype.contains("1"))
            setTitle("E->E Transfer");

        if (ttype.contains("3"))
            setTitle("R->R Transfer");

        // Type 2 pays the user's own account: the recipient is fixed to uname and disabled, the
        // picker is hidden, and the label shows the stored first name instead of a looked-up one.
        if (ttype.contains("2")) {
            setTitle("E->R Transfer");
            mobno.setText(uname);
            mobno.setEnabled(false);
            btnpick.setVisibility(View.INVISIBLE);
            myname.setText(fname);
        }

        btnpick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen is finished before the picker starts, so the typed amount and note
                // are carried as extras, together with page set to "pay".
                Intent i = new Intent(pay_money.this, Contact_Picker.class);
                i.putExtra("amt", amt.getText().toString());
                i.putExtra("why", why.getText().toString());
                i.putExtra("page", "pay");
                finish();
                startActivity(i);

            }
        });



        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// myname holds the text of the last lookup. The Invalid test therefore depends on the focus-change
// lookup having run; if the field never lost focus, the label still shows its initial text and the
// check passes.
String res=myname.getText().toString();
                if (mobno.getText().toString().equals("") || amt.getText().toString().equals("")) {
                    final CustomReport cdbtn = new CustomReport(pay_money.this, "Error!", "All Fields(*) Required!", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
else if(res.contains("Invalid")) {
                    final CustomReport cdbtn = new CustomReport(pay_money.this, "Error!", "Enter Valid ID", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();

                } else {

                   // Every value is URL-encoded; only the recipient is trimmed. For example, uname
                   // A1, recipient " 9876 ", amount 50 and an empty note give fromid=A1,
                   // toid=9876, amt=50, cmt= and type= with the current ttype.
                   String urlx = appurl + "/app/transfer.aspx?fromid=" + Uri.encode(uname) +
                            "&pwd=" + Uri.encode(passw) + "&toid=" + Uri.encode(mobno.getText().toString().trim()) + "&amt=" + Uri.encode(amt.getText().toString()) + "&cmt=" + Uri.encode(why.getText().toString()) + "&type=" + Uri.encode(ttype);
                    // the password is left out of the log
                    Log.d("paymoney",urlx.replace("&pwd=" + Uri.encode(passw), ""));
                    // The URL is only built here. Pay_Dialog receives it together with the
                    // recipient and the amount.
                    final Pay_Dialog pay = new Pay_Dialog(pay_money.this, "Confirm Payment", mobno.getText().toString(), R.drawable.ctick, urlx, amt.getText().toString());
                    pay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    pay.show();
                }

            }
        });


mobno.setOnFocusChangeListener(new View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // A lookup runs only when the field loses focus while holding text. Every such blur starts
        // a new request and a new progress dialog.
        if (hasFocus==false && !mobno.getText().toString().equals("")) {
            String uid = mobno.getText().toString();
            new getopertors().execute(appurl + "/app/getname.aspx?uid=" + Uri.encode(uid) + "&pwd=" + Uri.encode(passw));
        }
    }
});
    }

    /**
     * The Up arrow only finishes this screen, without the explicit MainActivity launch that back
     * performs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int mid = item.getItemId();

        if (mid == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * After the default back handling, MainActivity is started explicitly, so the user lands on
     * the main screen even if earlier screens were finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * A cancelled result closes this screen; any other result is only logged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("codeare", requestCode + " " + resultCode);
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Resolves a user ID to a display name with a GET and writes the reply into myname, which the
     * pay button checks later.
     */
    private class getopertors extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(pay_money.this);
            pDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return httphandleclass.GET(params[0]);
        }

        protected void onPostExecute(String result) {
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The reply is set first, so an Invalid reply stays in its raw form, coloured red. Any
            // other reply is replaced with "NAME : " plus the reply, shown in green.
            myname.setText(result);
            if (result.contains("Invalid")) {
                myname.setTextColor(Color.RED);
            } else {
                myname.setText("NAME : " + result);
                myname.setTextColor(Color.parseColor("#228B22"));
            }

        }

    }

}
