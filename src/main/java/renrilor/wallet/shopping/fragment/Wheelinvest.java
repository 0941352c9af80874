/*
 * Lets a signed-in user stake up to Rs.100 on a spin game, charging the stake to their wallet
 * before opening the Rotate screen. onCreate reads the session credentials and starts loadbal,
 * which fetches the wallet balance into balamt. It also wires a text watcher that keeps amt at
 * five times the entered whole number. The button handler checks the stake against balamt and the
 * Rs.100 cap, then asks for confirmation. Confirming runs DoPayMoney, which sends the transfer
 * and, on a reply containing Success, opens Rotate with amt as the amtis extra. balamt stays 0.0
 * until the balance reply parses, so any positive stake is refused before then.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class Wheelinvest extends AppCompatActivity {
    linkclass link;
    String uname,passw;
    EditText txtamt;
    TextView winnings;
    /**
     * amt is the potential winnings shown to the user, not the stake. balamt is the last balance
     * parsed by loadbal and stays at its earlier value if that reply is not a number.
     */
    Double amt=0.0,balamt=0.0;
    Button btn;
    NetworkReceiver networkReceiver = new NetworkReceiver();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheelinvest);
        btn=(Button)findViewById(R.id.btn);
        // Stays disabled until the text watcher parses a whole number from txtamt.
        btn.setEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            // Without a stored uid the user is sent to Login and this activity finishes, but the
            // setup below still runs before the activity closes.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(Wheelinvest.this, Login.class);
                startActivity(k);
                finish();
            }
        }catch (Exception e){}
        txtamt=(EditText)findViewById(R.id.txtamt);
        link = new linkclass();
        // The reply to this balance request is expected to be the bare balance number, which
        // loadbal parses.
        String urlx = link.getlink() + "/app/onlyswal.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&c=S";
        new loadbal().execute(urlx);
        winnings=(TextView)findViewById(R.id.txtwin);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomReport cdbtn;
                final int pay= 1;
                // amt holds the potential winnings (5x the stake), so this recovers the stake
                Double iamt = (pay * (amt / 5));
                // With 20 entered, amt is 100.0 and iamt is 20.0, so a balance of 15.0 lands here
                // and the play is refused.
                if (iamt > balamt) {
                    cdbtn = new CustomReport(Wheelinvest.this, "Sorry!", "You Do Not Have enough Balance", renrilor.wallet.shopping.R.drawable.ccross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.TRANSPARENT));
                    cdbtn.show();
                    cdbtn.setCancelable(false);
                    cdbtn.setCanceledOnTouchOutside(false);
                    Button b = (Button) cdbtn.findViewById(renrilor.wallet.shopping.R.id.btnok);
                    b.setText("Ok");
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Leaves play disabled after the refusal until an edit to the amount
                            // lets the text watcher enable it again.
                            btn.setEnabled(false);
                            cdbtn.dismiss();
                        }
                    });
                }else if (Integer.parseInt(txtamt.getText().toString().trim()) >100){
                    // Checked only after the balance test and read again from the raw field, so
                    // 150 with a balance of 200 is refused here.
                    cdbtn = new CustomReport(Wheelinvest.this, "Error!", "Amount should not be more than Rs.100", renrilor.wallet.shopping.R.drawable.ccross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.TRANSPARENT));
                    cdbtn.show();
                    cdbtn.setCancelable(false);
                    cdbtn.setCanceledOnTouchOutside(false);
                    Button b = (Button) cdbtn.findViewById(renrilor.wallet.shopping.R.id.btnok);
                    b.setText("Ok");
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btn.setEnabled(false);
                            cdbtn.dismiss();
                        }
                    });
                } else {
                    btn.setEnabled(true);
                    cdbtn = new CustomReport(Wheelinvest.this, "Confirm!", "Amount of Rs." + txtamt.getText().toString().trim() + " will be deducted from your wallet?", R.drawable.ctick);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.TRANSPARENT));
                    cdbtn.show();
                    Button b = (Button) cdbtn.findViewById(renrilor.wallet.shopping.R.id.btnok);
                    b.setText("Proceed to play");
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stake is sent as the field text, so the transferred amount
                            // matches the figure shown in the confirmation dialog.
                            String urlx = link.getlink() + "/app/transfer.aspx?fromid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&toid=admin&amt=" + Uri.encode(txtamt.getText().toString()) + "&cmt=playedspinwin&type=3";
                            new DoPayMoney().execute(urlx);
                            cdbtn.dismiss();
                        }});
                }
            }
        });
        txtamt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Text that is not a whole number, including an empty field, throws here and
                    // disables the button. For example, 12 sets amt to 60.0.
                    amt = Integer.parseInt(txtamt.getText().toString().trim()) * 5.0;
                    winnings.setText("Potential Winnings : Rs." + amt);
                    btn.setEnabled(true);
                } catch (Exception e) {
                    btn.setEnabled(false);
                    winnings.setText("Enter Some Amount");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    private class DoPayMoney extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            return new httphandleclass().GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Any reply without the substring Success is shown as is in the dialog, and Rotate is
            // not opened.
            if (!result.contains("Success")) {
                CustomReport cdbtn = new CustomReport(Wheelinvest.this, "Sorry!", result, R.drawable.ccross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                return;
            }
            Intent i = new Intent(Wheelinvest.this, Rotate.class);
            // Passes the winnings figure, which is five times the stake, as the text of the
            // Double, e.g. 100.0.
            i.putExtra("amtis", ""+amt);
            startActivity(i);
        }
    }

    private class loadbal extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            return new httphandleclass().GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A non-numeric reply throws before the subtitle is set, so both balamt and the
                // subtitle keep their previous values.
                balamt=Double.parseDouble(result.trim());
                getSupportActionBar().setSubtitle("Wallet Balance : \u20B9 " + result.trim());
            }catch (Exception e){}

        }
    }
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
