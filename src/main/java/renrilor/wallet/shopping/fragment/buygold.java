/*
 * Lets a logged-in user buy gold with their wallet. onCreate starts three independent fetches: the
 * wallet balance for the action bar subtitle, the user's gold holding in grams, and a live
 * per-gram rate read from an external web page. The quantity field stays disabled until the rate
 * is parsed into priceperg. After that, every quantity edit recomputes the total price, the part
 * due now at 2000 per gram, and the net remainder. Proceed checks the quantity and price, asks for
 * confirmation and sends the order through addgold, whose reply chooses the result dialog.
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
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class buygold extends AppCompatActivity {

    TextView mainprice, grams;
    EditText qty, price, pincode, fname, duepayment, netpayment;
    Button proceed;
    /**
     * Stays null until goldprice parses the rate, and qty is enabled only after that assignment.
     */
    Double priceperg;
    linkclass link;
    String appurl, uname, passw, wbal;
    CustomProgress pDialog;
    /**
     * Only passed to doServiceWork; the timer below uses its own 1000 ms delay and 10000 ms
     * period.
     */
    private long UPDATE_INTERVAL = 5000;
    /**
     * The rate sent with the order. The quantity watcher copies it from priceperg, so it stays 0.0
     * until a quantity has been priced.
     */
    Double goldrate = 0.0;
    /**
     * Holds the last quantity that parsed successfully; if the field fails to parse on a click,
     * the validation uses the previous value.
     */
    Double qtyis = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buygold);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        link = new linkclass();
        appurl = link.getlink();
        setTitle("Buy Gold");
        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            wbal = prefs.getString("wbal", "0");
            // finish() does not return from onCreate, so the requests below are still sent even
            // without a uid.
            if ((uname == null) || (uname.isEmpty())) {
                Intent k = new Intent(buygold.this, Login.class);
                startActivity(k);
                finish();
            }
        } catch (Exception e) {
        }
        // loadbal shows this reply, trimmed, as the action bar subtitle.
        String urlx = appurl + "/app/onlyswal.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw)+"&c=S";
        loadbal execute = new loadbal();
        execute.execute(urlx);

        // balgold shows this reply, trimmed and followed by " g", as the user's gold holding.
        String urlxn = appurl + "/app/balgold.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw)+"&tp=gold";
        Log.d("balurl",urlxn.replaceAll("pwd=[^&]*", "pwd=***"));
        balgold executeb = new balgold();
        executeb.execute(urlxn);

        // The views are looked up after the tasks have started. This works because onPostExecute
        // runs on the UI thread and so cannot run before onCreate returns.
        mainprice = (TextView) findViewById(R.id.mainprice);
        mainprice.setText("Loading..");
        qty = (EditText) findViewById(R.id.gqty);
        grams = (TextView) findViewById(R.id.grams);
        price = (EditText) findViewById(R.id.priceofgold);
        pincode = (EditText) findViewById(R.id.pincode);
        fname = (EditText) findViewById(R.id.fname);
        proceed = (Button) findViewById(R.id.btn_recharge);
        duepayment = (EditText) findViewById(R.id.txtdue);

        // Quantity entry is blocked until goldprice has a per-gram rate to multiply by.
        qty.setEnabled(false);

        netpayment = (EditText) findViewById(R.id.txtnetpay);

        goldprice goldpricex = new goldprice();
        // The rate page is fetched with httphandleclass2, not the httphandleclass used for the
        // app's own endpoints.
        goldpricex.execute("http://goldratelive.com/liverate/index-support.php");

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    qtyis = Double.parseDouble(qty.getText().toString().trim());
                }
                catch(Exception e)
                {}
                // The checks run in order: empty field, then the 0.1 to 20 gram range (both ends
                // allowed), then a zero price. For example, 0.05 fails the minimum, 20 passes and
                // 20.5 fails the maximum.
                if (qty.getText().toString().equals("")) {
                    CustomReport cdbtn = new CustomReport(buygold.this, "Error!", "Quantity Required!", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
                else if(qtyis < 0.1)
                {
                    CustomReport cdbtn = new CustomReport(buygold.this, "Error!", "Gold quantity cannot be below 0.1 grams", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
                else if(qtyis > 20.0)
                {
                    CustomReport cdbtn = new CustomReport(buygold.this, "Error!", "Gold quantity cannot exceed 20 grams", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
                else if (price.getText().toString().trim().equals("0")) {
                    CustomReport cdbtn = new CustomReport(buygold.this, "Error!", "Amount Cannot be 0", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                } else {
                    // The order is sent only from this confirmation dialog's button, never from
                    // Proceed itself.
                    final Pay_Dialog pl = new Pay_Dialog(buygold.this, "Proceed", "Proceed To Pay ₹ " + price.getText().toString().trim(), R.drawable.ctick, "", "");
                    pl.show();

                    Button b = (Button) pl.findViewById(R.id.btnok);
                    b.setText("Proceed");
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL is built at confirmation time from goldrate and the current
                            // field texts; scharge is sent as 0, and name and pincode are sent
                            // empty.
                            String urlx = appurl + "/app/addgold.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&rate=" + Uri.encode("" + goldrate) +
                                    "&scharge=0&gold=" + Uri.encode(qty.getText().toString()) + "&pamt="
                                    + Uri.encode(price.getText().toString().trim()) + "&name=&tp=gold&pincode=";

                            Log.d("addgold", urlx.replaceAll("pwd=[^&]*", "pwd=***"));
                            addgold addgold = new addgold();
                            addgold.execute(urlx);
                            pl.dismiss();
                        }
                    });
                }

            }
        });

        // The initial values have a leading space, the same form the watcher writes to price.
        price.setText(" 0");
        duepayment.setText(" 0");
        netpayment.setText(" 0");

        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the quantity resets all three amounts to zero.
                if (qty.getText().toString().equals("")) {
                    price.setText(" 0");
                    duepayment.setText(" 0");
                    netpayment.setText(" 0");

                } else if (qty.getText().toString().equals(".")) {
                    // A lone "." becomes "0." so parseDouble gets a number. The setText call
                    // re-enters this watcher, which then parses "0." as 0.0.
                    qty.setText("0.");
                } else {

                    Double getgrams = Double.parseDouble(qty.getText().toString());
                    try
                    {
                        // While priceperg is still null, unboxing it throws, and the catch leaves
                        // all three amounts unchanged.
                        Double finalprice = (getgrams * priceperg);
                        goldrate = priceperg;
                        String getprice = String.format( "%.2f", finalprice );
                        price.setText(" " +  getprice);
                        // 2000 per gram is due now, the rest is the net payment
                        Double finalp = Double.parseDouble(getprice);
                        // For example, 1.5 g at 6000.00/g gives price 9000.00, due 1.5 × 2000 =
                        // 3000.00 and net 6000.00. The net is computed from the price after it was
                        // rounded to two decimals.
                        Double dueprice = getgrams * 2000;
                        Double netprice = finalp - dueprice;
                        String getdue = String.format("%.2f",dueprice);
                        String getnet = String.format("%.2f",netprice);
                        duepayment.setText("" + getdue);
                        netpayment.setText("" + getnet);
                    }
                    catch(Exception e){}
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        _startService();
    }

    /**
     * The task first runs 1000 ms after scheduling and then every 10000 ms, on the Timer's own
     * thread rather than the UI thread.
     */
    private void _startService() {
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                doServiceWork(UPDATE_INTERVAL);
            }
        }, 1000, 10000);
        Log.i("letthemusic", "FileScannerService Timer started....");
    }

    private void doServiceWork(long uPDATE_INTERVAL) {
    }

    private void _shutdownService() {
        if (timer != null) timer.cancel();
        Log.i("gold", "Timer stopped...");
    }

    /**
     * Field initialisers run before onCreate, so the timer already exists when _startService
     * schedules on it.
     */
    private Timer timer = new Timer();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its background thread from running after the activity is
        // gone.
        _shutdownService();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class loadbal extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String url = strings[0];
            String result = "";
            httphandleclass ht = new httphandleclass();
            result = ht.GET(url);
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            getSupportActionBar().setSubtitle("Wallet Balance : ₹ " + result.trim());
        }
    }

    private class goldprice extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String url = strings[0];
            String result = "";
            httphandleclass2 ht = new httphandleclass2();
            result = ht.GET(url);
            return result;

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // drop the script contents, then read the 7 characters after the 24 carat per-gram label
                StringBuilder sb = new StringBuilder(result);
                String startTag = "<script>";
                String endTag = "</script>";
                // Everything between the first "<script>" and the first "</script>" is removed. If
                // there is no script tag, start is 7 and end is -1, so replace throws and the
                // catch leaves the rate unset.
                int start = result.indexOf(startTag) + startTag.length();
                int end = result.indexOf(endTag);
                sb.replace(start, end, "");

                String word = "24Carat(1gm)";
                // Spaces are removed before the HTML is turned into text, so the label can be
                // matched with no spaces, e.g. "24 Carat (1gm)" becomes "24Carat(1gm)".
                String newresult = "" + Html.fromHtml(sb.toString().replace(" ", ""));
                // Adding 12, the label's length, makes gindex point just past the label's last
                // occurrence; if the label is missing, lastIndexOf returns -1 and gindex is 11.
                int gindex = newresult.lastIndexOf(word) + 12;
                Log.d("newresult", "" + newresult);
                // Exactly 7 characters are taken. If the text ends before gindex + 7, substring
                // throws and the rate stays unset.
                String finalprice = newresult.substring(gindex, gindex + 7);

                String lastpart = finalprice.substring(finalprice.length() - 1);
                char checkchar = lastpart.charAt(0);
                Log.d("newresult2", "" + checkchar);
                // If the seventh character is a letter, every occurrence of that letter in the 7
                // characters becomes '0', e.g. "6012.5x" becomes "6012.50".
                if (Character.isLetter(checkchar)) {
                    finalprice = finalprice.replace(lastpart, "0");
                }


                // The label is set before parsing, so a value that then fails parseDouble is still
                // displayed while qty stays disabled.
                mainprice.setText("₹ " + finalprice.trim() + "/g");

                priceperg = Double.parseDouble(finalprice.trim());
                qty.setEnabled(true);
            } catch (Exception e) {
            }
        }
    }

    private class addgold extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new CustomProgress(buygold.this);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String url = strings[0];
            String result = "";
            httphandleclass ht = new httphandleclass();
            result = ht.GET(url);
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            Log.d("addgold",result);
            // Success is any reply containing "success" in any letter case; any other reply is
            // shown as the error message itself.
            if (result.toLowerCase().contains("success")) {

                CustomReport cdbtn = new CustomReport(buygold.this,"Success!","Payment Succesfull",R.drawable.ctick);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                Button b = (Button) cdbtn.findViewById(R.id.btnok);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(buygold.this,MainActivity.class);
                        startActivity(i);
                        buygold.this.finish();
                    }
                });

            } else {
                CustomReport cdbtn = new CustomReport(buygold.this,"Error!",""+result,R.drawable.cross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
            }
        }
    }

    private class balgold extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This dialog is created but never shown, and it replaces the pDialog field, so the
            // isShowing check in onPostExecute is false for it.
            pDialog = new CustomProgress(buygold.this);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            String url = strings[0];
            String result = "";
            httphandleclass ht = new httphandleclass();
            result = ht.GET(url);
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing())
                pDialog.dismiss();

            grams.setText(result.trim() + " g");
        }
    }
}
