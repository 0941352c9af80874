/*
 * Runs a three-reel slot game staked from the user's wallet balance. On create it reads the saved
 * session, fetches the balance with loadbal, and a text watcher turns the typed stake into the
 * prizes shown. Start asks for confirmation, sends the stake through DoPayMoney and starts three
 * Wheel instances; Stop halts them and compares their currentIndex values to pick a prize. The
 * isStarted flag, the shared amt and balamt fields and the button's enabled state link these
 * steps, so each click depends on the state the previous one left.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class slotmachine extends AppCompatActivity {
private Wheel wheel1, wheel2, wheel3;
    private ImageView img1, img2, img3;
    private TextView msg,winnings;
    private Button btn;
    /**
     * True from the moment the reels start until Stop or a refused stake; the one button toggles
     * on it, and DoPayMoney reads it to tell a stake reply from a payout reply.
     */
    private boolean isStarted;
    EditText txtamt;
    /**
     * amt holds the three-match prize, five times the typed stake, recomputed on every edit;
     * balamt holds the last balance that parsed and stays 0.0 until one does, so before that every
     * positive stake is refused as too large.
     */
    Double amt=0.0,balamt=0.0;
    private InterstitialAd mInterstitialAd;
    public static final Random RANDOM = new Random();
    String uname,passw;
    linkclass link;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * a receiver left registered leaks with the activity and unregistering one never registered
     * throws.
     */
    private NetworkReceiver networkReceiver = new NetworkReceiver();
    /**
     * The result runs from lower up to but not including upper, because nextDouble is below 1 and
     * the cast truncates; for 0 and 200 it lies between 0 and 199.
     */
    public static long randomLong(long lower, long upper) {
        return lower + (long) (RANDOM.nextDouble() * (upper - lower));
    }


    /**
     * Fetches the balance text on a background thread and shows it on the main thread in
     * onPostExecute.
     */
    private class loadbal extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            return new httphandleclass().GET(arg0[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // A reply that is null or not a number throws and is swallowed here, leaving balamt
            // and the subtitle as they were.
            try {
                balamt = Double.parseDouble(result.trim());
                getSupportActionBar().setSubtitle("Wallet Balance : \u20B9 " + result.trim());
            } catch (Exception e) {
            }
        }
    }
    /**
     * Sends one transfer request in the background; the same task carries both the stake and the
     * payouts, and only the isStarted check tells them apart, because isStarted is already false
     * by the time a payout is sent.
     */
    private class DoPayMoney extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... arg0) {
            return new httphandleclass().GET(arg0[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // the stake's answer comes while the reels run: a refused stake ends the game unplayed
            if (isStarted && !result.contains("Success")) {
                wheel1.stopWheel();
                wheel2.stopWheel();
                wheel3.stopWheel();
                btn.setText("Start");
                isStarted = false;
                txtamt.setEnabled(true);
                CustomReport cdbtn = new CustomReport(slotmachine.this, "Sorry!", result, R.drawable.ccross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
            }
            // Re-enabling after any reply is what unlocks Stop once the stake's answer has
            // arrived.
            btn.setEnabled(true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slotmachine);

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        btn = (Button) findViewById(R.id.btn);
        // Stays disabled until the text watcher sees a stake that parses as a whole number.
        btn.setEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        msg = (TextView) findViewById(R.id.msg);

        try {
            // The stored user id and password are reused in every request below; with no user id
            // the login screen opens and this activity is finished.
            SharedPreferences settings = getSharedPreferences("session", MODE_PRIVATE);
            uname = settings.getString("uid", null);
            passw = settings.getString("pass", null);
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(slotmachine.this, Login.class);
                startActivity(k);
                finish();
            }
        } catch (Exception e) {
        }
        txtamt=(EditText)findViewById(R.id.txtamt);
        link = new linkclass();
        String urlx = "";

        // Each credential is URL-encoded so characters such as & or spaces cannot break the query
        // string.
        urlx = link.getlink() + "/app/onlyswal.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&c=S";
        new loadbal().execute(urlx);
        winnings = (TextView)findViewById(R.id.txtwin);
        txtamt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try{
                    // Only a whole number parses; empty text or a decimal such as 2.5 throws and
                    // takes the catch. A stake of 20 gives amt 100.0 for three matches and 10.0
                    // for two.
                    amt = Integer.parseInt(txtamt.getText().toString().trim())*5.0;
                    winnings.setText("3 Same Winnings : Rs." + amt + System.getProperty("line.separator")
                            + "2 Same Winnings : Rs." + (amt / 10));
                    btn.setEnabled(true);
                }catch (Exception e)
                {
                    // Disabling here keeps the click handler from parsing text that is not a whole
                    // number.
                    btn.setEnabled(false);
                    winnings.setText("Enter Some Amount");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Double deduct_amt = 1.0;
                deduct_amt = deduct_amt * (amt / 5);
                // Three cases in order: a stake above the loaded balance is refused, a stake from
                // 1 to 100 starts or stops the game, and anything else, including zero and
                // negatives, gets the range error.
                if(Integer.parseInt(txtamt.getText().toString().trim())>balamt)
                {
                    final CustomReport cdbtn=new CustomReport(slotmachine.this, "Sorry!", "You Do Not Have enough Balance",   R.drawable.ccross);
                    cdbtn.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    cdbtn.setCancelable(false);
                    cdbtn.setCanceledOnTouchOutside(false);
                    final Button b = (Button) cdbtn.findViewById(R.id.btnok);
                    b.setText("Ok");
                    b.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Leaving the button disabled forces a fresh edit of the amount, whose
                            // text watcher enables it again.
                            btn.setEnabled(false);
                            cdbtn.dismiss();

                        }
                    });
                }else if(Integer.parseInt(txtamt.getText().toString().trim())<=100 && Integer.parseInt(txtamt.getText().toString().trim())>0) {
                    // The same button starts the game when isStarted is false and stops it when
                    // true.
                    if (!isStarted) {
                        //then now start the wheel
                        btn.setEnabled(true);
                        // Nothing is sent and no reel moves until the proceed button in this
                        // dialog is pressed.
                        final CustomReport cdbtn=new CustomReport(slotmachine.this, "Confirm!", "Amount of Rs." + txtamt.getText().toString().trim()+ " will be deducted from your wallet?",   R.drawable.ctick);
                        cdbtn.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                        final Button b = (Button) cdbtn.findViewById(R.id.btnok);
                        b.setText("Proceed to play");
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("myanem","D");
                                String urlx = link.getlink() + "/app/transfer.aspx?fromid=" + Uri.encode(uname)
                                        + "&pwd=" + Uri.encode(passw) +
                                        "&toid=admin&amt=" + Uri.encode(txtamt.getText().toString()) + "&cmt=playedslotmachine&type=3";
                                // The stake goes out and the reels start at once, without waiting
                                // for the reply; DoPayMoney stops them again if the reply lacks
                                // Success.
                                new DoPayMoney().execute(urlx);
                                cdbtn.dismiss();
                                // Each Wheel is given 200 and a random value, 0 to 199 for the
                                // first and 150 to 399 for the other two; runOnUiThread keeps each
                                // image change on the main thread whichever thread calls newImage.
                                wheel1 = new Wheel(new Wheel.WheelListener() {
                                    @Override
                                    public void newImage(final int img) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                img1.setImageResource(img);
                                            }
                                        });
                                    }
                                }, 200, randomLong(0, 200));
                                wheel1.start();

                                wheel2 = new Wheel(new Wheel.WheelListener() {
                                    @Override
                                    public void newImage(final int img) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                img2.setImageResource(img);
                                            }
                                        });
                                    }
                                }, 200, randomLong(150, 400));
                                wheel2.start();

                                wheel3 = new Wheel(new Wheel.WheelListener() {
                                    @Override
                                    public void newImage(final int img) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                img3.setImageResource(img);
                                            }
                                        });
                                    }
                                }, 200, randomLong(150, 400));
                                wheel3.start();
                                btn.setText("Stop");
                                // Stop waits for the stake's answer, and the stake can't change while the reels run
                                btn.setEnabled(false);
                                txtamt.setEnabled(false);
                                msg.setText("");
                                isStarted = true;
                            }
                        });
                    } else {
                        //then stop it
                        btn.setEnabled(true);
                        // All three wheels are stopped before any currentIndex is read.
                        wheel1.stopWheel();
                        wheel2.stopWheel();
                        wheel3.stopWheel();
                        // Three equal indexes pay amt, any one pair pays amt / 10, no match pays
                        // nothing; with a stake of 20 that is 100.0, 10.0 or 0.
                        if (wheel1.currentIndex == wheel2.currentIndex && wheel2.currentIndex == wheel3.currentIndex) {
                            final CustomReport cdbtn=new CustomReport(slotmachine.this, "Congrats!", "You Won an Amount of Rs." + amt,   R.drawable.ctick);
                            cdbtn.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            cdbtn.show();
                            cdbtn.setCancelable(false);
                            cdbtn.setCanceledOnTouchOutside(false);
                            final Button b = (Button) cdbtn.findViewById(R.id.btnok);
                            b.setText("Ok");
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("myanem","A");
                                    // The prize moves from admin to the user only when Ok is
                                    // pressed, then the main screen opens; the reply reaches
                                    // DoPayMoney with isStarted already false, so it only
                                    // re-enables the button.
                                    String urlx = link.getlink() + "/app/transfer.aspx?fromid=admin&pwd="
                                            + Uri.encode(passw) + "&toid=" + Uri.encode(uname)
                                            + "&amt=" + amt
                                            + "&cmt=playedslotmachine&type=3";
                                    new DoPayMoney().execute(urlx);
                                    Intent i=new Intent(slotmachine.this,MainActivity.class);
                                    startActivity(i);
                                    cdbtn.dismiss();
                                }
                            });
                        } else if (wheel1.currentIndex == wheel2.currentIndex || wheel1.currentIndex == wheel3.currentIndex || wheel2.currentIndex == wheel3.currentIndex) {

                            // Reached only when exactly two reels match, because the all-equal
                            // case was taken first.
                            final CustomReport cdbtn=new CustomReport(slotmachine.this, "Note", "You got an Amount of Rs." + (amt / 10),   R.drawable.cwarn);
                            cdbtn.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            cdbtn.show();
                            cdbtn.setCancelable(false);
                            cdbtn.setCanceledOnTouchOutside(false);
                            final Button b = (Button) cdbtn.findViewById(R.id.btnok);
                            b.setText("Ok");
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("myanem","B");
                                    String urlx = link.getlink() + "/app/transfer.aspx?fromid=admin&pwd="
                                            + Uri.encode(passw) + "&toid=" + Uri.encode(uname)
                                            + "&amt=" + (amt / 10)
                                            + "&cmt=playedslotmachine&type=3";
                                    new DoPayMoney().execute(urlx);
                                    Intent i=new Intent(slotmachine.this,MainActivity.class);
                                    startActivity(i);
                                    cdbtn.dismiss();
                                }
                            });
                        } else {
                            btn.setEnabled(true);
                            // A loss sends no transfer; Ok only opens the main screen.
                            final CustomReport cdbtn=new CustomReport(slotmachine.this, "Sorry!", "      You Lost",   R.drawable.sadicon);
                            cdbtn.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            cdbtn.show();
                            cdbtn.setCancelable(false);
                            cdbtn.setCanceledOnTouchOutside(false);
                            final Button b = (Button) cdbtn.findViewById(R.id.btnok);
                            b.setText("Ok");
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("myanem","C");
                                    Intent i=new Intent(slotmachine.this,MainActivity.class);
                                    startActivity(i);
                                    cdbtn.dismiss();
                                }
                            });
                        }
                        // This reset runs right after the result dialog is shown, before Ok is
                        // pressed, so the next click starts a new game and the stake field can be
                        // edited again.
                        btn.setText("Start");
                        isStarted = false;
                        txtamt.setEnabled(true);
                    }
                }
                else
                {
                    // As with the balance error, Ok leaves the button disabled until the amount is
                    // edited.
                    final CustomReport cdbtn=new CustomReport(slotmachine.this, "Error!", "Amount should Be Between 1 And 100",   R.drawable.ccross);
                    cdbtn.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    cdbtn.setCancelable(false);
                    cdbtn.setCanceledOnTouchOutside(false);
                    final Button b = (Button)cdbtn.findViewById(R.id.btnok);
                    b.setText("Ok");
                    b.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            btn.setEnabled(false);
                            cdbtn.dismiss();

                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
