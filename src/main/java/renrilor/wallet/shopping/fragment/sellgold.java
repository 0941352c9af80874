/*
 * Runs a sell-gold screen. It reads the stored login from the "session" preferences and starts
 * three background GETs: the wallet balance goes into the action bar subtitle, the held gold goes
 * into grams, and a scraped live-rate page sets priceperg. Only after the rate arrives is the
 * quantity field enabled. Each quantity edit recomputes price, due and net amounts from priceperg.
 * Proceed validates those fields, asks for confirmation and sends the sale through salegold, which
 * shows the server reply. A Timer started in onCreate and cancelled in onDestroy runs a periodic
 * logging task.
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

public class sellgold extends AppCompatActivity {
    EditText price,netpayment,duepayment,fname,qty;
    TextView grams,mainprice,request;
    private long UPDATE_INTERVAL=5000;
    String appurl,wbal;
    /**
     * A single Timer serves the whole activity; once _shutdownService cancels it, it cannot be
     * scheduled again.
     */
    private Timer timer=new Timer();
    Button proceed;
    linkclass link;
    String uname,passw;
    CustomProgress pDialog;
    /**
     * priceperg is set only by goldprice, and stays null until the rate page parses. goldrate is
     * copied from it on every quantity change and is the rate sent with the sale.
     */
    Double priceperg,goldrate=0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sellgold);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        link = new linkclass();
        appurl = link.getlink();
        setTitle("Sell Gold");
        try {
            SharedPreferences pref = getSharedPreferences("session", MODE_PRIVATE);
            // The stored uid and pass are URL-encoded into the query string of every request this
            // screen sends.
            uname = pref.getString("uid", null);
            passw = pref.getString("pass", null);
            wbal = pref.getString("wbal", "0");
            // finish() only schedules closing, so the rest of onCreate still runs, with a null
            // uname.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(sellgold.this, Login.class);
                startActivity(k);
                finish();
            }
        } catch (Exception ignored) {
        }
        //Wallet Balance
        String urlx = appurl + "/app/onlyswal.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw)+"&c=S";
        // loadbal puts the trimmed reply into the action bar subtitle.
        new loadbal().execute(urlx);
        String urlxn = appurl + "/app/balgold.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw)+"&tp=gold";
        // balgold writes the reply into grams with a " g" suffix, which Proceed strips off before
        // parsing.
        new balgold().execute(urlxn);
        mainprice=(TextView)findViewById(R.id.mainprice);
        mainprice.setText("Loading..");
        fname=(EditText)findViewById(R.id.fname);
        qty=(EditText)findViewById(R.id.gqty);
        grams=(TextView)findViewById(R.id.grams);
        request=(TextView)findViewById(R.id.request);
        grams.setText("0");
        price=(EditText)findViewById(R.id.priceofgold);
        duepayment=(EditText)findViewById(R.id.txtduepayment);
        netpayment=(EditText)findViewById(R.id.txtnetpay);
        proceed=(Button)findViewById(R.id.btn_recharge);
        // qty stays disabled until goldprice parses a rate, so quantity math normally runs with
        // priceperg already set.
        qty.setEnabled(false);
        // The goldprice task scrapes this page for the 24 carat per-gram rate.
        new goldprice().execute("http://goldratelive.com/liverate/index-support.php");
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // With grams showing "12.5 g" this gives 12.5. Non-numeric text in grams or
                    // qty, including an empty qty, throws here and ends in the "Cannot Proceed!"
                    // branch.
                    Double gramsavail= Double.parseDouble(grams.getText().toString().trim().replace(" g",""));
                    Double gramsentered= Double.parseDouble(qty.getText().toString().trim());
                    if(qty.getText().toString().equals("")){
                        CustomReport cdbtn = new CustomReport(sellgold.this, "Error!", "Quantity Required!", R.drawable.cwarn);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        cdbtn.show();
                    }
                    else if(price.getText().toString().trim().equals("0")){
                        CustomReport cdbtn = new CustomReport(sellgold.this, "Error!", "Amount Cannot be 0.Re-enter the amount of gold you want to purchase", R.drawable.cwarn);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        cdbtn.show();
                    }
                    else if(gramsentered>gramsavail) {
                        CustomReport cdbtn = new CustomReport(sellgold.this, "Error!", "You do not have enough gold balance", R.drawable.cwarn);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        cdbtn.show();
                    }
                    else if(gramsentered<0.1){
                        CustomReport cdbtn = new CustomReport(sellgold.this, "Error!", "Gold quantity cannot be below 0.1 grams", R.drawable.cwarn);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        cdbtn.show();
                    }
                    else if(gramsentered>20){
                        CustomReport cdbtn = new CustomReport(sellgold.this, "Error!", "Gold quantity cannot be exceed 20 grams", R.drawable.cwarn);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        cdbtn.show();
                    }
                    else {
                        // Nothing is sent until the dialog's btnok is pressed. Its click handler
                        // is replaced with the one that starts the sale.
                        final Pay_Dialog pl = new Pay_Dialog(sellgold.this, "Confirm", "Amount of \u20B9 " + price.getText().toString() + " will be added to your wallet.", R.drawable.ctick, "", "");
                        pl.show();
                        Button b = (Button) pl.findViewById(R.id.btnok);
                        b.setText("Proceed");
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The price field text keeps its leading space, so Uri.encode
                                // turns " 9000.00" into "%209000.00" in the cost parameter.
                                String urlx = appurl + "/app/salegold.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&rate=" + Uri.encode("" + goldrate)+ "&scharge=10" + "&amt=" + Uri.encode(qty.getText().toString()) + "&cost=" + Uri.encode(price.getText().toString()) + "&tp=gold" + "&name=";
                                new salegold().execute(urlx);
                                // The confirm dialog closes right after the task starts, and
                                // salegold shows its own progress dialog.
                                pl.dismiss();
                            }
                        });
                    }
                }
                catch (Exception e){
                    CustomReport cdbtn = new CustomReport(sellgold.this, "Error!", "Cannot Proceed!", R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    cdbtn.show();
                }
            }
        });
        // These starting values are what the zero-price check and the empty-quantity reset rely
        // on.
        price.setText(" 0");
        duepayment.setText(" 0");
        netpayment.setText(" 0");
        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(qty.getText().toString().equals("")){
                    price.setText(" 0");
                    duepayment.setText(" 0");
                    netpayment.setText(" 0");
                }
                else if(qty.getText().toString().equals(".")){
                    // Setting "0." fires this watcher again. The new text parses as 0.0, which
                    // gives a price of 0.00.
                    qty.setText("0.");
                }
                else {
                    Double getgrams = Double.parseDouble(qty.getText().toString());
                    try {
                        // Example: with priceperg 5960.00 and qty 1.5, price becomes " 8940.00",
                        // due is 1.5 × 2000 = 3000.00 and net is 5940.00. If priceperg is still
                        // null, the exception is swallowed and the fields stay unchanged.
                        Double finalprice = getgrams * priceperg;
                        goldrate=priceperg;
                        String getprice = String.format("%.2f", finalprice);
                        price.setText(" " + getprice);
                        // Net is taken from the rounded price, so it always equals the shown price
                        // minus the due amount.
                        Double finalp = Double.parseDouble(getprice);
                        Double dueprice = getgrams * 2000;
                        Double netprice = finalp - dueprice;
                        String getdue = String.format("%.2f", dueprice);
                        String getnet = String.format("%.2f", netprice);
                        duepayment.setText("" + getdue);
                        netpayment.setText("" + getnet);
                    } catch (Exception ignored) {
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
        // The first run comes after 1000 ms and then every 10000 ms. UPDATE_INTERVAL is only
        // passed through as the value that gets logged.
        timer.scheduleAtFixedRate(new TimerTask(){ public void run() {doServiceWork(UPDATE_INTERVAL);}}, 1000, 10000);
        Log.i("letthemusic","FileScannerService Timer started....");
    }
    private void doServiceWork(final long UPDATE_INTERVAL){
        try {
            Log.d("runningx","itis : "+UPDATE_INTERVAL);
        }
        catch (Exception ignored){}

    }
    private void _shutdownService() {
        if (timer != null) timer.cancel();
        Log.i("gold","Timer stopped...");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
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
    private class loadbal extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass httpservice = new httphandleclass();
            return httpservice.GET(urls[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            // The reply from the balance GET is shown as-is after trimming.
            getSupportActionBar().setSubtitle("Wallet Balance : \u20B9 " + result.trim());
        }
    }
    private class goldprice extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass2 httpservice = new httphandleclass2();
            return httpservice.GET(urls[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                StringBuilder sb = new StringBuilder(result);
                String st="<script>";
                String et="</script>";
                // Deletes the text between the first <script> and the first </script> but keeps
                // the tags, so script content does not end up in the parsed text.
                sb.replace(result.indexOf(st) + st.length(), result.indexOf(et), "");
                String word="24Carat(1gm)";
                // All spaces are removed first, so the label reads "24Carat(1gm)" and the rate
                // follows it directly.
                String newresult=""+ Html.fromHtml(sb.toString().replace(" ",""));
                int gindex=newresult.lastIndexOf(word);
                // 12 is the length of "24Carat(1gm)", so gindex now points at the first character
                // after the last occurrence of the label.
                gindex=gindex+12;
                Log.d("newresult",""+newresult);
                // Exactly seven characters are taken. If the last one is a letter, it is replaced
                // by "0", so "6543.2x" becomes "6543.20". Any parse failure leaves mainprice at
                // "Loading.." and qty disabled.
                String finalprice=newresult.substring(gindex,gindex+7);
                String lastpart=finalprice.substring(finalprice.length()-1);
                char checkchar= lastpart.charAt(0);
                Log.d("newresult2",""+checkchar);
                if(Character.isLetter(checkchar)){
                    finalprice = finalprice.replace(lastpart, "0");
                }
                Double priceis=Double.parseDouble(finalprice.trim());
                // The sell price is the rate minus 1% plus 20. For example, 6000 becomes 6000 − 60
                // + 20 = 5960, which is then rounded to two decimals.
                Double Sellprice=priceis-(0.01*priceis)+20;
                priceperg=Double.parseDouble(String.format("%.2f",Sellprice));
                mainprice.setText("\u20B9 "+priceperg+"/g");
                qty.setEnabled(true);
            }
            catch (Exception ignored){}
        }
    }
    private class salegold extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
           super.onPreExecute();
            // salegold and balgold both assign the shared pDialog field. This dialog cannot be
            // dismissed by the user while the sale request runs.
            pDialog=new CustomProgress(sellgold.this);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass httpservice = new httphandleclass();
            return httpservice.GET(urls[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            Log.d("sellgold",result);
            // Any reply containing "success", in any case, counts as success. Any other reply is
            // shown word for word as the error message.
            if(result.toLowerCase().contains("success")){
                CustomReport cdbtn = new CustomReport(sellgold.this, "Success!", "Amount added to your wallet.", R.drawable.ctick);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdbtn.show();
                // The OK button's handler is replaced so that it opens MainActivity and closes
                // this screen.
                Button b = (Button) cdbtn.findViewById(R.id.btnok);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i=new Intent(sellgold.this,MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
            }
            else {
                CustomReport cdbtn = new CustomReport(sellgold.this, "Error!", "" + result, R.drawable.cross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdbtn.show();
            }
        }
    }
    private class balgold extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built here but never shown, so the isShowing check in onPostExecute
            // guards the dismiss.
            pDialog=new CustomProgress(sellgold.this);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass httpservice = new httphandleclass();
            return httpservice.GET(urls[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            grams.setText(result.trim()+" g");
        }
    }

}
