/*
 * Screen for taking gold out as jewellery. It loads the user's gold balance and the live gold
 * price per gram, then charges making and GST amounts for the grams entered. The session uid and
 * password go into every server URL. The quantity field stays disabled until the price has been
 * parsed, so the charge formulas never run with a zero price. After a seller is picked, confirming
 * starts two wallet transfers to that seller. A shared counter and a shared failure field gather
 * their two answers into one result dialog.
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

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class getdelivery extends AppCompatActivity {
    Button proceed;
    EditText price,qty,seller,txtgst,txtmake;
    String uname,passw,wbal;
    linkclass link;
    String appurl;
    private long UPDATE_INTERVAL = 5 * 1000;
    EditText fname;
    CustomProgress pDialog;
    /**
     * Number of getdel transfers started but not yet answered. The progress dialog appears when it
     * reaches 2, and the result is shown when it drops back to 0.
     */
    int count=0;
    /**
     * Last response in the current pair that did not contain "success". It is reset to null after
     * the pair is reported, so the next confirmation starts clean.
     */
    String failed;
    TextView grams;
    TextView mainprice;
    TextView request;
    /**
     * Price per gram parsed by goldprice, and 0.0 until then.
     */
    Double gprice = 0.0;
    private Timer timer = new Timer();
    /**
     * Seller name and mobile number, filled in onResume from the "seller" preferences. Proceed
     * refuses to continue while smobno is empty.
     */
    String sname = "";
    String smobno = "";
    String walletbal="";
    Double priceperg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getdelivery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        try {
            final SharedPreferences prefs = getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            // The wallet balance defaults to "0", so a missing value parses to 0.0 below.
            wbal = prefs.getString("sbal","0");
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(getdelivery.this, Login.class);
                startActivity(k);
                finish();
            }
        } catch (Exception e) {

        }

        Double walbal = Double.parseDouble(wbal);
        // Rounded to two decimals, for example 1234.5 becomes "1234.50". This string appears in
        // the subtitle and is also what proceed parses as the wallet balance.
        walletbal = String.format("%.2f",walbal);

        setTitle("Purchase Hallmark Jewellery");
        mainprice = (TextView) findViewById(R.id.mainprice);

        getSupportActionBar().setSubtitle("Wallet Balance : ₹ "+walletbal);
        grams = (TextView) findViewById(R.id.grams);

        grams.setText("0");
        qty = (EditText) findViewById(R.id.gqty);
        txtmake = (EditText) findViewById(R.id.txtmake);
        txtgst = (EditText) findViewById(R.id.txtgst);
        seller = (EditText) findViewById(R.id.txtsell);
        txtmake.setText("0");
        txtgst.setText("0");
        Intent ii = getIntent();
        // Enabled again only by goldprice once the price is parsed. If parsing fails, the user can
        // never enter a quantity.
        qty.setEnabled(false);

        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Recomputes both charges on every edit. Empty input resets them to "0", and a
                // lone "." becomes "0.", which sets the text again and re-enters this listener.
                if(qty.getText().toString().equals("")){
                    txtmake.setText("0");
                    txtgst.setText("0");
                }else if(qty.getText().toString().equals(".")){
                    qty.setText("0.");
                }else {
                    Double qtyprice = Double.parseDouble(qty.getText().toString().trim());
                    int qtyx = qtyprice.intValue();
                    // The making charge uses only whole grams, while GST uses the exact quantity.
                    // For example, a price of 5000 and a quantity of 2.5 give qtyx 2, a making
                    // charge of 5000*0.001*0.1*2 = 1.00 and GST of 5000*0.03*2.5 = 375.00.
                    Double makingprice = Double.parseDouble("" + (gprice * 0.001 * 0.1 * qtyx));
                    Double gstprice = gprice * 0.03 * qtyprice;
                    txtgst.setText("" + String.format( "%.2f", gstprice));
                    txtmake.setText("" + String.format( "%.2f", makingprice));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        link = new linkclass();
        proceed = (Button) findViewById(R.id.proceed);
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are parsed in order inside one try. If one parse throws, that value and
                // all later ones stay 0.0. The grams text has its " g" suffix, added by balgold,
                // removed before parsing.
                Double gramsavail = 0.0,gramsentered = 0.0,wbalance = 0.0,extracharge = 0.0;

                try {
                    Double makeamt = Double.parseDouble(txtmake.getText().toString().trim());
                    Double gstamt = Double.parseDouble(txtgst.getText().toString().trim());
                    extracharge = makeamt + gstamt;
                    wbalance = Double.parseDouble(walletbal.trim());
                    gramsentered = Double.parseDouble(qty.getText().toString().trim());
                    gramsavail = Double.parseDouble(grams.getText().toString().trim().replace(" g", ""));
                }catch (Exception ee){

                }

                // Checks run in order: the quantity must be present and not "0", then the gold
                // balance must cover it, then the range of 0.1 to 20 grams, then the wallet, then
                // the seller, and only then the confirmation.
                if(qty.getText().toString().equals("")||qty.getText().toString().equals("0")){
                    final CustomReport cdbtn = new CustomReport(getdelivery.this, "Error!", "Please Enter Some Quantity", R.drawable.cross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }else{

                    if(gramsavail < gramsentered){

                        final CustomReport cdbtn = new CustomReport(getdelivery.this, "Error!", "Not Enough Gold Balance", R.drawable.cwarn);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();

                    }else if(!(gramsentered < 0.1)){

                        if(gramsentered < 0.1){

                            final CustomReport cdbtn = new CustomReport(getdelivery.this, "Error!", "Gold quantity cannot be below 0.1 grams", R.drawable.cwarn);
                            cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            cdbtn.show();

                        }else if(gramsentered > 20){

                            final CustomReport cdbtn = new CustomReport(getdelivery.this, "Error!", "Gold quantity cannot exceed 20 grams", R.drawable.cwarn);
                            cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            cdbtn.show();

                        }else if(wbalance < extracharge){

                            // The wallet only has to cover the making charge plus GST; the grams
                            // themselves are checked against the gold balance instead.
                            final CustomReport cdbtn = new CustomReport(getdelivery.this, "Error!", "Not Enough Amount In Wallet!", R.drawable.cross);
                            cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            cdbtn.show();

                        }else if(smobno.isEmpty()){

                            final CustomReport cdbtn = new CustomReport(getdelivery.this, "Error!", "Please Select Seller", R.drawable.cwarn);
                            cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            cdbtn.show();

                        }else{

                            // The confirmation dialog's OK button is relabelled Proceed. Only that
                            // button starts the transfers; closing the dialog any other way sends
                            // nothing.
                            final CustomReport cdbtn = new CustomReport(getdelivery.this, "Confirm!", "Proceed Now", R.drawable.ctick);
                            cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            cdbtn.show();

                            Button b = (Button) cdbtn.findViewById(R.id.btnok);
                            b.setText("Proceed");
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // First transfer, sending the displayed making charge text to
                                    // the seller with the comment "Making Charges". Its amount is
                                    // the same two-decimal string the user saw.
                                    String urlx2 = link.getlink() + "/app/transfer.aspx?fromid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&toid=" + Uri.encode(smobno) + "&cmt=" + Uri.encode("Making Charges") + "&amt=" + Uri.encode(txtmake.getText().toString());
                                    new getdel().execute(urlx2);

                                    String urlx3 = link.getlink() + "/app/transfer.aspx?fromid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&toid=" + Uri.encode(smobno) + "&cmt=" + Uri.encode("For GST") + "&amt=" + Uri.encode(txtgst.getText().toString());
                                    // The second task is started right after the first, so count
                                    // reaches 2 and the shared progress dialog opens. Both results
                                    // are then gathered in getdel.
                                    new getdel().execute(urlx3);
                                    cdbtn.dismiss();
                                }
                            });
                        }
                    }

                }



            }
        });

        appurl = link.getlink();
        // Asks the server for the user's gold balance. balgold shows the answer in grams.
        String urlxn = appurl + "/app/balgold.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&tp=gold";
        new balgold().execute(urlxn);

        seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getdelivery.this, SelectSeller.class);
                i.putExtra("type","gold");
                startActivity(i);
            }
        });
        try {
            // Fetches the live rate page, which goldprice parses for the price per gram.
            new goldprice().execute("http://goldratelive.com/liverate/index-support.php");
        }catch (Exception e){


        }
    }


    @Override
    protected void onResume(){
        super.onResume();


        try {
            final SharedPreferences prefs = getSharedPreferences("seller", Context.MODE_PRIVATE);
            // Falls back to the current in-memory values, so a resume without a new selection
            // keeps the seller already chosen.
            sname = prefs.getString("sname", sname);
            smobno = prefs.getString("smob", smobno);

        }catch (Exception e){

        }
        seller.setText(sname);
        final SharedPreferences prefsclear = getSharedPreferences("seller", Context.MODE_PRIVATE);
        // Cleared right after reading, so a selection is taken only once and a stale one cannot
        // return on a later launch.
        prefsclear.edit().clear().commit();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private class balgold extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created but not shown here, so the isShowing check below is normally
            // false. The reference also replaces any dialog getdel was using.
            pDialog = new CustomProgress(getdelivery.this);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... uri) {
            String responseString = null;
            responseString = new httphandleclass().GET(uri[0]);
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {


            if(pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // The trimmed response gets a " g" suffix, which the proceed handler strips again
            // before parsing.
            grams.setText(result.trim()+" g");

        }
    }
    private class getdel extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the second transfer of a pair opens the dialog, so one dialog covers both
            // requests.
            count = count +1;
            if(count==2) {
                pDialog = new CustomProgress(getdelivery.this);
                pDialog.setTitle("Loading");
                pDialog.setCancelable(false);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... uri) {
            String responseString = null;
            responseString = new httphandleclass().GET(uri[0]);
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {

            // both transfers (making charges and GST) have answered: show the one that failed, if any
            count = count - 1;
            // Any answer without "success", in any letter case, is kept as the error to show. If
            // both fail, only the one that arrives last is kept.
            if (!result.toLowerCase().contains(("success"))) {
                failed = result;
            }
            // Nothing is reported until both transfers of the pair have answered.
            if(count==0) {

                if (pDialog.isShowing()) {
                    pDialog.dismiss();

                }
                Log.d("sellgold", result);
                if (failed == null) {

                    final CustomReport cdbtn = new CustomReport(getdelivery.this, "Success!", "Amount Trasnfer Succesfully", R.drawable.ctick);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();

                    Button b = (Button) cdbtn.findViewById(R.id.btnok);

                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(getdelivery.this, MainActivity.class);
                            startActivity(i);
                            finish();
                            cdbtn.dismiss();

                        }
                    });

                } else {

                    final CustomReport cdbtn = new CustomReport(getdelivery.this, "Error!", "" + failed, R.drawable.cross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    Button b = (Button) cdbtn.findViewById(R.id.btnok);

                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            cdbtn.dismiss();

                        }
                    });

                }

                // Cleared so that the next pair of transfers starts with no failure recorded.
                failed = null;

            }

        }
    }
    private class goldprice extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... uri) {
            String responseString = null;
            responseString = new httphandleclass2().GET(uri[0]);
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                StringBuilder sb = new StringBuilder(result);
                String startTag = "<script>";
                String endTag = "</script>";
                // Deletes everything between the first <script> and the first </script>, keeping
                // the tags themselves, so script text cannot hold a copy of the label.
                sb.replace(result.indexOf(startTag) + startTag.length(), result.indexOf(endTag), "");
                String word = "24Carat(1gm)";
                // Spaces are removed before the HTML is turned into text, so the label is searched
                // in its spaceless form.
                String newresult = ""+Html.fromHtml(sb.toString().replace(" ", ""));

                // the price text follows the 12-character label
                int gindex = newresult.lastIndexOf(word)+12;

                Log.d("newresult", ""+newresult);
                // Takes the seven characters that follow the last occurrence of the label. If the
                // page has no label, lastIndexOf gives -1, the start becomes 11, and the wrong
                // text is read.
                String finalprice = newresult.substring(gindex,gindex+7);
                String lastpart = finalprice.substring(finalprice.length()-1);
                char checkchar = lastpart.charAt(0);
                Log.d("newresult2", ""+checkchar);
                // If the seventh character is a letter, it is replaced with "0". For example,
                // "6150.5g" becomes "6150.50". replace swaps every copy of that letter in the
                // string, not just the last one.
                if(Character.isLetter(checkchar)){
                    finalprice = finalprice.replace(lastpart,"0");
                }

                mainprice.setText("₹ "+finalprice.trim()+"/g");
                // gprice drives the charge formulas. Any failure up to this point is swallowed,
                // leaving the price at 0.0 and the quantity field disabled.
                gprice = Double.parseDouble(finalprice.trim());

                priceperg = Double.parseDouble(finalprice.trim());

                qty.setEnabled(true);

                Log.d("newresult", ""+gprice);
            }catch (Exception e){

            }


        }
    }
}
