/*
 * Lets a user sell part of their silver holding for a wallet credit. onCreate reads the session
 * credentials and sends the user to Login when no uid is stored. It then fires three async
 * requests: wallet balance for the action-bar subtitle, silver holding for the grams label, and
 * the live silver rate, which is scraped from a public rate page into priceperg. The quantity
 * field stays disabled until that rate is known; every edit recomputes price, due and net amounts
 * from it. Proceed validates the quantity, asks for confirmation and calls the salegold endpoint,
 * then reports success or the server's message. A repeating Timer only logs and is cancelled in
 * onDestroy.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

public class SellSilver extends AppCompatActivity {
    String uname, passw, wbal;
    linkclass link;
    EditText fname, qty, price, duepayment, netpayment;
    TextView mainprice,grams,request;
    Button proceed;
    String appurl;
    /**
     * Passed to doServiceWork, which only logs it; the timer's real period is set separately in
     * _startService.
     */
    private long UPDATE_INTERVAL = 5000;
    /**
     * priceperg is the scraped per-kg sell rate and stays null until silverprice succeeds.
     * goldrate is copied from it on each recalculation and sent as the sale rate.
     */
    Double goldrate = 0.0,priceperg;
    private Timer timer = new Timer();
    /**
     * Shared by salegold and balgold; each onPreExecute replaces it with a new CustomProgress.
     */
    CustomProgress pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_silver);

        //set title and toolbar icons
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //check network connectivity
        registerReceiver(new NetworkReceiver(), new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        link =new linkclass();
        appurl = link.getlink();
        setTitle("Sell Silver");

        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            wbal =  prefs.getString("wbal", "0");

            if(uname == null || uname.isEmpty()){
                Intent k = new Intent(SellSilver.this,Login.class);
                startActivity(k);
                finish();
            }

        }catch(Exception w){

        }

        // loadbal shows the raw response of this request, trimmed, as the wallet balance subtitle.
        String urlx = appurl +"/app/onlyswal.aspx?uid="+Uri.encode(uname)+"&pwd="+ Uri.encode(passw)+"&c=S";
        new loadbal().execute(urlx);

        String urlxn = appurl +"/app/balgold.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&tp=silver";
        // the request URL carries the password, so only the endpoint is logged
        Log.d("balurl",appurl +"/app/balgold.aspx");
        // balgold writes the holding into the grams label as "<value> g", the format the proceed
        // handler strips again.
        new balgold().execute(urlxn);


//declare all components
        mainprice = (TextView)findViewById(R.id.mainprice);
        mainprice.setText("Loading..");
        fname = (EditText) findViewById(R.id.fname);
        qty = (EditText) findViewById(R.id.gqty);
        grams = (TextView)findViewById(R.id.grams);
        request = (TextView)findViewById(R.id.request);
        grams.setText("0");
        price = (EditText) findViewById(R.id.priceofgold);
        duepayment = (EditText) findViewById(R.id.txtduepayment);
        netpayment = (EditText) findViewById(R.id.txtnetpay);
        proceed = (Button) findViewById(R.id.btn_recharge);

        // Kept disabled until silverprice sets priceperg, so quantity edits always have a rate to
        // compute with.
        qty.setEnabled(false);

        // Uses httphandleclass2 rather than httphandleclass; the page is parsed as HTML text in
        // silverprice.onPostExecute.
        new silverprice().execute("http://goldratelive.com/liverate/index-support.php");



        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });



        proceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {


                    // Both values are parsed before any check. Non-numeric text in either field
                    // throws and lands in the generic "Cannot Proceed!" report. Until balgold
                    // returns, the label reads "0", so every positive quantity fails the balance
                    // check.
                    Double gramsavail = Double.parseDouble(grams.getText().toString().trim().replace(" g", ""));
                    Double gramsentered = Double.parseDouble(qty.getText().toString().trim());

                    if(qty.getText().toString().equals("")){
                        CustomReport cdbtn = new CustomReport(SellSilver.this, "Error!", "Quantity Required!", R.drawable.cwarn);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        cdbtn.show();
                    }else if(price.getText().toString().trim().equals("0")){
                        CustomReport cdbtn = new CustomReport(SellSilver.this, "Error!", "Amount Cannot be 0.Re-enter the amount of silver you want to purchase", R.drawable.cwarn);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        cdbtn.show();
                    }else if(gramsentered>gramsavail) {
                        CustomReport cdbtn = new CustomReport(SellSilver.this, "Error!", "You do not have enough silver balance", R.drawable.cwarn);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        cdbtn.show();
                    }else if(gramsentered%100!=0) {
                        CustomReport cdbtn = new CustomReport(SellSilver.this, "Error!", "Enter quantity in multiples of 100", R.drawable.cwarn);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        cdbtn.show();
                    }else if(gramsentered<100){
                        CustomReport cdbtn = new CustomReport(SellSilver.this, "Error!", "Silver quantity cannot be below 100 grams", R.drawable.cwarn);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        cdbtn.show();
                    }else{

                        // The sale request is sent only when the relabelled btnok is tapped;
                        // closing the dialog otherwise sends nothing.
                        final Pay_Dialog pl = new Pay_Dialog(SellSilver.this,"Confirm","Amount of ₹ "+price.getText().toString()+" will be added to your wallet.",R.drawable.ctick,"","");
                        pl.show();
                        Button b = (Button)pl.findViewById(R.id.btnok);
                        b.setText("Proceed");
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The rate is goldrate, the last priceperg used in a
                                // recalculation. scharge is fixed at 10 and amt is the quantity
                                // text. cost is the price text including its leading space, which
                                // Uri.encode sends as %20.
                                String urlx = appurl +"/app/salegold.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&rate="+Uri.encode(""+goldrate)+"&scharge=10&amt="+ Uri.encode(qty.getText().toString())+"&cost="+ Uri.encode(price.getText().toString())+"&tp=silver&name=";
                                // the request URL carries the password, so only the endpoint is logged
                                Log.d("salegold",appurl +"/app/salegold.aspx");
                                new salegold().execute(urlx);

                                // The request was already started, so dismissing here does not
                                // cancel it.
                                pl.dismiss();
                            }
                        });




                    }

                }catch(Exception e){
                    CustomReport cdbtn = new CustomReport(SellSilver.this, "Error!", "Cannot Proceed!", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    cdbtn.show();
                }

            }
        });


        // Initial values use the same leading-space format as the recalculation below, which the
        // zero-amount check relies on.
        price.setText(" 0");
        duepayment.setText(" 0");
        netpayment.setText(" 0");

        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the quantity resets all three amounts rather than parsing an empty
                // string.
                if(qty.getText().toString().equals("")){
                    price.setText(" 0");
                    duepayment.setText(" 0");
                    netpayment.setText(" 0");
                }else if(qty.getText().toString().equals(".")){
                    // A lone "." becomes "0.", which re-enters this listener and parses as 0.0.
                    qty.setText("0.");
                }else {

                    Double getgrams = Double.parseDouble(qty.getText().toString());

                        try {
                        // priceperg is per kilogram and the quantity is in grams, hence the
                        // division by 1000. For example, 200 g at 70557.50/kg gives 200 × 70.5575
                        // = 14111.50. If priceperg is still null, unboxing throws and the catch
                        // leaves the fields unchanged.
                        Double finalprice = getgrams * (priceperg / 1000);
                        goldrate = priceperg;
                        String getprice = String.format("%.2f", finalprice);
                        price.setText(" " + getprice);
                        // Re-parses the two-decimal string so the net amount is built from the
                        // price exactly as displayed.
                        Double finalp  =Double.parseDouble(getprice);
                        // The due amount is grams × 2000, and net is the rounded price minus due;
                        // both are shown to two decimals.
                        Double dueprice = getgrams*2000;
                        Double netprice = finalp - dueprice;
                        String getdue = String.format("%.2f", dueprice);
                        String getnet = String.format("%.2f", netprice);
                        duepayment.setText("" + getdue);
                        netpayment.setText("" + getnet);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        _startService();

    }



    private void _startService(){
        // First run after 1000 ms, then every 10000 ms on the Timer's own background thread; each
        // run only logs.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                doServiceWork(UPDATE_INTERVAL);
            }
        }, 1000, 10000);
        Log.i("letthemusic", "FileScannerService Timer started....");
    }

    private void doServiceWork(long UPDATE_INTERVAL) {
        try{

            Log.d("runningx","itis : "+UPDATE_INTERVAL);

        }catch(Exception e){

        }

    }

    private void _shutdownService(){
        // A cancelled Timer cannot be rescheduled, so the timer is only restarted by creating the
        // activity again.
        if (timer != null) timer.cancel();
        Log.i("gold", "Timer stopped...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its thread does not keep running after the activity is gone.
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
        protected void onPreExecute() {
            super.onPreExecute();
        }


        protected String doInBackground(String... urls) {
            httphandleclass http = new httphandleclass();
            String result = http.GET(urls[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {


            getSupportActionBar().setSubtitle("Wallet Balance : ₹ " + result.trim());


        }
    }


    private class salegold extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(SellSilver.this);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }


        protected String doInBackground(String... urls) {
            httphandleclass http = new httphandleclass();
            String result = http.GET(urls[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if(pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Log.d("sellgold",result);
            // Any body containing "success", in any case, counts as success; otherwise the raw
            // body is shown as the error text.
            if(result.toLowerCase().contains("success")){


                CustomReport cdbtn = new CustomReport(SellSilver.this, "Success!","Amount added to your wallet.", R.drawable.ctick);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdbtn.show();
                Button b = (Button)cdbtn.findViewById(R.id.btnok);
                // Replaces the report's OK handler so confirming returns to MainActivity and
                // closes this screen.
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(SellSilver.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
            }else{
                CustomReport cdbtn = new CustomReport(SellSilver.this, "Error!",""+result, R.drawable.cross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdbtn.show();
            }

        }
    }

    private class silverprice extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        String finalprice;

        protected String doInBackground(String... urls) {
            httphandleclass2 http = new httphandleclass2();
            String result = http.GET(urls[0]);

            return result;

        }

        @Override
        protected void onPostExecute(String result) {


            try {
                String startTag = "<script>";
                String endTag = "</script>";
                StringBuilder sb = new StringBuilder(result);
                // Deletes the text between the first <script> and </script>, keeping the tags, so
                // script content does not end up in the extracted text. A page without these tags
                // makes indexOf return -1 and this call throws. The catch then leaves priceperg
                // null, the label at "Loading.." and the quantity field disabled.
                sb.replace(result.indexOf(startTag) + startTag.length(), result.indexOf(endTag), "");
                String word = "SilverBar(1kg)";
                // Spaces are removed before HTML-to-text conversion, which is why the search label
                // is written without spaces.
                String newresult = ""+Html.fromHtml(sb.toString().replace(" ", ""));
                // 14 is the length of "SilverBar(1kg)", so gindex points at the first character
                // after the last occurrence of that label.
                Integer gindex = newresult.lastIndexOf(word)+14;
                Log.d("newresult",""+newresult);
                // Takes exactly five characters after the label as the price text.
                finalprice = newresult.substring(gindex,gindex+5);

                String lastpart = finalprice.substring(finalprice.length() - 1);

                char checkchar = lastpart.charAt(0);
                Log.d("newresult2",""+checkchar);
                if(Character.isLetter(checkchar)){
                    // If the fifth character is a letter, that letter is replaced by "0": "7125R"
                    // becomes "71250". String.replace swaps every occurrence of that letter in the
                    // five characters.
                    finalprice = finalprice.replace(lastpart,"0");
                }

                Double priceis = Double.parseDouble(finalprice.trim());
                // The sell rate is the scraped price minus 1% plus 20. For example, 71250 − 712.5
                // + 20 = 70557.5, stored as 70557.50 after two-decimal rounding.
                Double Sellprice = priceis - (0.01 * priceis)+20;
                priceperg = Double.parseDouble(String.format("%.2f",Sellprice));

                mainprice.setText("₹ "+priceperg + "/kg");
                // Enabling the quantity field only here keeps quantity edits from running before
                // priceperg exists.
                qty.setEnabled(true);
            } catch (Exception e) {

            }



        }
    }



    private class balgold extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(SellSilver.this);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }


        protected String doInBackground(String... urls) {
            httphandleclass http = new httphandleclass();
            String result = http.GET(urls[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if(pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // The " g" suffix must stay in step with the replace(" g", "") in the proceed handler.
            grams.setText(result.trim()+" g");


        }
    }



}
