/*
 * Lets a signed-in user buy silver by the gram against a live per-kilogram rate. onCreate reads
 * the session and starts three background requests: the wallet balance goes into the action bar
 * subtitle, the silver holding goes into grams, and silverprice parses the rate page into
 * priceperg. The quantity field stays disabled until a rate has been parsed. Each quantity edit
 * recomputes the price, due and net amounts and copies priceperg into goldrate; the proceed button
 * validates, asks for confirmation and sends the order through addgold with that rate and price.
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

public class buysilver extends AppCompatActivity {
    Button proceed;
    EditText qty;
    TextView mainprice;
    EditText price,pincode,fname,duepayment,netpayment;
    TextView grams;
    String uname,passw,wbal,appurl;
    linkclass link;
    /**
     * In milliseconds (5 seconds); the timer task only passes it through to doServiceWork.
     */
    private long UPDATE_INTERVAL = 1 * 5 * 1000;
    /**
     * Rate sent with an order; it is copied from priceperg on each successful quantity
     * recalculation, so it stays 0.0 until the user types a quantity after the rate has loaded.
     */
    Double goldrate = 0.0;
    Double qtyis = 0.0;
    /**
     * Rupees per kilogram parsed from the rate page; null until silverprice succeeds, which is why
     * qty stays disabled until then.
     */
    Double priceperg;
    /**
     * Shared by addgold and balgold; each task replaces it with a new dialog in onPreExecute.
     */
    CustomProgress pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buysilver);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        link = new linkclass();
        appurl = link.getlink();
        setTitle("Buy Silver");

        // Credentials come from the "session" preferences, and a missing uid sends the user to
        // Login and closes this screen. Any exception here is swallowed, leaving uname and passw
        // null.
        try {
            SharedPreferences prefs = getSharedPreferences(
                    "session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            wbal = prefs.getString("wbal", "0");
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(this, Login.class);
                startActivity(k);
                finish();
            }
        }
        catch (Exception e)
        {}


        // These requests start before the views are bound; their onPostExecute runs on the main
        // thread after onCreate returns, so grams and the action bar are ready by then.
        String urlx = appurl + "/app/onlyswal.aspx?uid=" + Uri.encode(uname)+"&pwd="+ Uri.encode(passw)+"&c=S";
        new loadbal().execute(urlx);
        String urlxn = appurl + "/app/balgold.aspx?uid=" + Uri.encode(uname)+"&pwd="+ Uri.encode(passw)+"&tp=silver";
        new balgold().execute(urlxn);

        mainprice = findViewById(R.id.mainprice);
        mainprice.setText("Loading..");
        qty = findViewById(R.id.gqty);
        grams = findViewById(R.id.grams);
        price = findViewById(R.id.priceofgold);
        pincode = findViewById(R.id.pincode);
        fname = findViewById(R.id.fname);
        proceed = findViewById(R.id.btn_recharge);
        duepayment = findViewById(R.id.txtdue);
        // Set before the watcher is attached, so this initial "0" triggers no price calculation.
        qty.setText("0");
        // silverprice re-enables it once a rate has been parsed.
        qty.setEnabled(false);
        netpayment = findViewById(R.id.txtnetpay);


        new silverprice().execute("http://goldratelive.com/liverate/index-support.php");


        proceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // If parsing fails, qtyis keeps its previous value (initially 0.0), so a first
                // non-numeric entry is caught by the below-100 check.
                try{ qtyis = Double.parseDouble(qty.getText().toString().trim()); }
                catch (Exception e) {}
                if(qty.getText().toString().equals(""))
                {
                    CustomReport cdbtn = new CustomReport(buysilver.this,"Error!", "Quantity Required!", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();



                }
                else if(qtyis < 100)
                {
                    CustomReport cdbtn = new CustomReport(buysilver.this,"Error!", "Silver quantity cannot be below 100 grams", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();

                }
                else if(price.getText().toString().trim().equals("0"))
                {
                    CustomReport cdbtn = new CustomReport(buysilver.this,"Error!", "Amount Cannot be 0", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();


                }
                else if(!((qtyis % 100) == 0))
                {
                    CustomReport cdbtn = new CustomReport(buysilver.this,"Error!", "Enter quantity in multiples of 100", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();

                }
                else {


                    // Confirmation dialog; nothing is sent until its OK button, relabelled below,
                    // is tapped.
                    final Pay_Dialog pl = new Pay_Dialog(buysilver.this, "Proceed", "Proceed To Pay ₹ " + price.getText().toString().trim(), R.drawable.ctick, "", "");
                    pl.show();

                    final Button b = (Button) pl.findViewById(R.id.btnok);
                    b.setText("Proceed");
                    b.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View cd) {
                            // The order request carries goldrate (the per-kg rate last used in the
                            // calculation), the quantity as typed and the trimmed price; name and
                            // pincode are sent empty and scharge as 0.
                            String urlx = appurl + "/app/addgold.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&rate="+Uri.encode(""+goldrate)+"&scharge=0&gold="  + Uri.encode(qty.getText().toString()) + "&pamt=" + Uri.encode(price.getText().toString().trim()) + "&name=" + ""+ "&tp=silver&pincode=";
                            new addgold().execute(urlx);



                            pl.dismiss();



                        }
                    });

                }



            }
        });

        // Initial display values carry a leading space, matching the format the watcher writes for
        // price.
        price.setText(" 0");
        duepayment.setText(" 0");
        netpayment.setText(" 0");

        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field resets all three amounts instead of parsing.
                if(qty.getText().toString().equals("")) {price.setText(" 0");duepayment.setText(" 0");netpayment.setText(" 0");}
                else{
                    // Any parse failure, or a null priceperg, throws here and is ignored, leaving
                    // the previous amounts on screen.
                    try {
                        Double getgrams = Double.parseDouble(qty.getText().toString());
                        // priceperg is per kilogram, so it is divided by 1000 to get a per-gram
                        // rate; for example, 200 g at 60000 per kg gives 200 × 60 = 12000.00.
                        Double finalprice = getgrams * (priceperg/1000);
                        // The due amount is grams × 2000 as it stands; for example, 200 g gives
                        // 400000.00.
                        Double dueprice = getgrams * (2000);
                        goldrate = priceperg;
                        final String getprice = String.format("%.2f", finalprice);
                        price.setText(" " + getprice);
                        // Net is taken from the rounded, formatted price rather than the raw
                        // product, so it agrees with what price shows to two decimals.
                        Double finalp = Double.parseDouble(getprice);
                        Double netprice = finalp-dueprice;
                        final String getdue = String.format("%.2f", dueprice);
                        final String getnet = String.format("%.2f", netprice);
                        duepayment.setText("" + getdue);
                        netpayment.setText("" + getnet);
                    }
                    catch (Exception e) {}
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _startService();
    }


    private Timer timer = new Timer();

    private void _startService() {
        // First run comes after 1000 ms, then every 10000 ms, on the Timer's own thread rather
        // than the main thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                doServiceWork(UPDATE_INTERVAL);
            }
        }, 1000, 10000);
        Log.i("letthemusic", "FileScannerService Timer started....");
    }

    private void doServiceWork(long UPDATE_INTERVAL) {
    }

    private void _shutdownService() {
        // Called from onDestroy; cancelling stops the Timer thread so it does not outlive the
        // activity.
        if (timer != null) timer.cancel();
        Log.i("gold", "Timer stopped...");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        _shutdownService();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up only closes this screen, returning to whatever activity lies underneath.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private class loadbal extends AsyncTask<String, Void, String> {




        protected void onPreExecute() {
            super.onPreExecute();



        }

        @Override
        protected String doInBackground(String... params) {


            httphandleclass sh = new httphandleclass();
            String jsonStr = sh.GET(params[0]);

            return jsonStr;
        }


        protected void onPostExecute(String result) {


            // The response body is shown trimmed as the rupee balance.
            getSupportActionBar().setSubtitle("Wallet Balance : ₹ " +result.trim());
        }
    }



    private class silverprice extends AsyncTask<String, Void, String> {




        protected void onPreExecute() {
            super.onPreExecute();



        }

        @Override
        protected String doInBackground(String... params) {


            httphandleclass2 sh = new httphandleclass2();
            String jsonStr = sh.GET(params[0]);

            return jsonStr;
        }


        protected void onPostExecute(String result) {
            try {
                // Parsing steps: the text between the first <script> and the first </script> is
                // removed (the tags themselves stay), spaces are stripped, HTML is turned into
                // plain text, and the five characters after the last "SilverBar(1kg)" are taken as
                // the price.
                StringBuilder sb = new StringBuilder(result);
                String startTag = "<script>";
                String endTag = "</script>";
                sb.replace(result.indexOf(startTag) + startTag.length(), result.indexOf(endTag), "");
                String word = "SilverBar(1kg)";
                String newresult = "" + Html.fromHtml(sb.toString().replace(" ", ""));
                // 14 is the length of "SilverBar(1kg)", so gindex points just past the label.
                int gindex = newresult.lastIndexOf(word) + 14;
                Log.d("newresult", "" + newresult);
                String finalprice = newresult.substring(gindex, gindex + 5);
                String lastpart = finalprice.substring(finalprice.length() - 1);
                char checkchar = lastpart.charAt(0);
                Log.d("newresult2", "" + checkchar);
                // A trailing letter in the five-character slice becomes "0"; for example, "5432x"
                // becomes "54320". replace swaps every occurrence of that letter in the slice, not
                // just the last one.
                if (Character.isLetter(checkchar)) {
                    finalprice = finalprice.replace(lastpart, "0");
                }
                mainprice.setText("₹ " + finalprice.trim() + "/KG");
                // The quantity field is enabled only after this parse succeeds; any failure above
                // is caught and leaves "Loading.." shown with qty disabled.
                priceperg =  Double.parseDouble(finalprice.trim());
                qty.setEnabled(true);
            }
            catch (Exception e) {}

        }
    }
    private class addgold extends AsyncTask<String, Void, String> {




        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancellable progress dialog blocks the screen while the order request runs.
            pDialog = new CustomProgress(buysilver.this);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {


            httphandleclass sh = new httphandleclass();
            String jsonStr = sh.GET(params[0]);

            return jsonStr;
        }


        protected void onPostExecute(String result) {


            if (pDialog.isShowing())
                pDialog.dismiss();
            Log.d("addgold",result);
            // Any response containing "success", in any letter case, counts as success; anything
            // else is shown verbatim as the error text.
            if(result.toLowerCase().contains("success"))
            {

                CustomReport cdbtn = new CustomReport(buysilver.this,"Success!", "Payment Succesfull", R.drawable.ctick);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                // The success dialog's OK button opens MainActivity and closes this screen.
                Button b = (Button) cdbtn.findViewById(R.id.btnok);
                b.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View cd) {

                        Intent i = new Intent(buysilver.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }

                });

            }
            else {
                CustomReport cdbtn = new CustomReport(buysilver.this,"Error!", "" + result, R.drawable.cross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
            }







        }
    }

    private class balgold extends AsyncTask<String, Void, String> {




        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is created without show(), so the isShowing check in onPostExecute finds
            // nothing to dismiss.
            pDialog = new CustomProgress(buysilver.this);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String... params) {


            httphandleclass sh = new httphandleclass();
            String jsonStr = sh.GET(params[0]);

            return jsonStr;
        }


        protected void onPostExecute(String result) {


            if (pDialog.isShowing())
                pDialog.dismiss();
            // The response is shown trimmed with a " g" suffix as the user's silver holding.
            grams.setText(result.trim() + " g" );







        }
    }
}
