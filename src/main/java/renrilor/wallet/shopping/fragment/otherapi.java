/*
 * Pays a school-fee or petrol payee from the user's wallet and sends a separate 1% surcharge to
 * "Admin". onCreate reads the session, fetches the balance through loadbal, titles the screen from
 * the "typ" extra, and recomputes the surcharge in txtmake on every change to the amount field.
 * SelectSeller picks the payee; onResume reads the name and mobile from the "seller" preferences
 * and then clears them. Proceed checks the amount, balance and payee, asks for confirmation, and
 * then starts two getdel transfers. These share count and failed, so one result dialog appears
 * only after both have answered.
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

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class otherapi extends AppCompatActivity {
    EditText fname,seller;
    EditText qty,price;
    TextView mainprice,grams,request;
    EditText txtmake,txtgst;
    private long UPDATE_INTERVAL = 5 * 1000;  /* 5 secs */

    Button proceed;
    String uname,passw,wbal,appurl;
    /**
     * count is the number of getdel transfers still running; failed holds the last reply that
     * lacked "success".
     */
    int count=0;
    String failed;
    linkclass link;
    CustomProgress pDialog;
    /**
     * gprice starts at 0.0 and is replaced by the price silverprice parses from a page.
     */
    Double gprice=0.0;
    Double priceperg;
    private Timer timer = new Timer();
    /**
     * sname and smobno are the chosen payee, filled in onResume. walletbal is the balance text
     * from loadbal and stays empty until that reply arrives.
     */
    String sname="",smobno="",walletbal="";
    String typ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherapi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Registers NetworkReceiver for connectivity-change broadcasts while this activity exists.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            NetworkReceiver receiver = new NetworkReceiver();
            this.registerReceiver(receiver, filter);
        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname=prefs.getString("uid", null);
            passw=prefs.getString("pass",null);
            // The default "0" keeps the parseDouble below from failing when no balance was stored.
            wbal = prefs.getString("wbal",  "0");


            // Login is started and this activity finishes, but the rest of onCreate still runs in
            // this call.
            if(uname==null || uname.isEmpty())
            {
                Intent k=new Intent(otherapi.this,Login.class);
                startActivity(k);
                finish();
            }}
        catch (Exception e){}
        link=new linkclass();
        appurl=link.getlink();

        Double walbal  =Double.parseDouble(wbal);

        String urlx=appurl+"/app/onlyswal.aspx?uid="+ Uri.encode(uname)+"&pwd="+ Uri.encode(passw)+"&c=S";
        // The password is kept out of the log
        Log.d("myurl",urlx.replace("&pwd="+ Uri.encode(passw),""));
        // The trimmed reply to this request becomes the displayed and checked wallet balance.
        new loadbal().execute(urlx);

        Intent i=getIntent();
        // The extra must be present: equalsIgnoreCase on a null typ throws. Any other value keeps
        // the layout's title.
        typ = i.getStringExtra("typ");
        if(typ.equalsIgnoreCase("Fees"))
        {
            setTitle("Pay School Fees");
        }
        if(typ.equalsIgnoreCase("petrol pump"))
        {
            setTitle("Pay Petrol Fees");
        }

        qty=(EditText)findViewById(R.id.gqty);

        txtmake=(EditText)findViewById(R.id.txtmake);
        seller=(EditText)findViewById(R.id.txtsell);
        // The surcharge starts at "0" so the proceed total parses before anything is typed.
        txtmake.setText("0");
        Intent in=getIntent();
        qty.addTextChangedListener(new TextWatcher() {


            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                // Empty input resets the surcharge. A lone "." is rewritten to "0.", which fires
                // this watcher again and parses as 0.0.
                if(qty.getText().toString().equals(""))
                {
                    txtmake.setText("0");
                }
                else if(qty.getText().toString().equals("."))
                {
                    qty.setText("0.");
                }

                else {
                    Double gqty = 0.00;
                    Double rate= Double.parseDouble(""+gprice) * 0.001;

                    Double calc = Double.parseDouble(""+gprice);

                    gqty = Double.parseDouble(qty.getText().toString().trim());
                    // Surcharge is 1% of the entered amount
                    rate = gqty * 0.01;
                    // For an entered "250", rate is 250 × 0.01 = 2.5, shown as "2.5".
                    txtmake.setText(""+rate);

                }
            }


            public void afterTextChanged(Editable s) {

            }

        });


        link=new linkclass();
        proceed=(Button)findViewById(R.id.proceed);

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Double wbalance = 0.00, total1 = 0.00;
                try {
                    // The total is surcharge plus amount: 250 + 2.5 = 252.5. If the balance text
                    // is still empty, its parse throws, wbalance stays 0.0 and the balance check
                    // below fails.
                    total1=Double.parseDouble(txtmake.getText().toString().trim())+Double.parseDouble(qty.getText().toString().trim());
                    wbalance = Double.parseDouble(walletbal.trim());

                }catch (Exception e){}
                Log.d("balancetot",""+wbalance);
                Log.d("balancetot1","2131559082");
                Log.d("balancetot1",""+total1);
                // Only the exact texts "" and "0" are rejected; "0.0" passes to the next checks.
                if((qty.getText().toString().equals(""))||(qty.getText().toString().equals("0")))
                {
                    CustomReport cdbtn=new CustomReport(otherapi.this,"Error!","Please Enter Some Quantity",R.drawable.cross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
                else
                {
                    // Checks run in order: amount entered, then enough balance for amount plus
                    // surcharge, then a payee chosen.
                    if(wbalance<total1)
                    {
                        CustomReport cdbtn=new CustomReport(otherapi.this,"Error!","Not Enough Amount In Wallet!" ,R.drawable.cross);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                    }
                    else if(smobno.isEmpty())
                    {
                        CustomReport cdbtn=new CustomReport(otherapi.this,"Error!","Please Choose Payee" ,R.drawable.cwarn);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                    }
                    else
                    {

                        final CustomReport cdbtn=new CustomReport(otherapi.this,"Confirm!","Proceed Now" ,R.drawable.ctick);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();

                        Button b=(Button)cdbtn.findViewById(R.id.btnok);

                        b.setText("Proceed");

                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {



                                // The payment goes to the chosen mobile with typ as the comment.
                                // The surcharge below goes to "Admin" with typ plus " Surcharge",
                                // and both use type=4.
                                String urlx2=link.getlink()+ "/app/transfer.aspx?fromid="+ Uri.encode(uname)+"&pwd="+ Uri.encode(passw)+"&toid="+Uri.encode(smobno)+"&cmt="+Uri.encode(typ)+"&amt="+Uri.encode(qty.getText().toString())+"&type=4";

                                Log.d("geturl",urlx2.replace("&pwd="+ Uri.encode(passw),""));
                                // execute runs getdel's onPreExecute at once on this thread, so
                                // count reaches 2 before either reply is handled.
                                new getdel().execute(urlx2);
                                String urlx3=link.getlink()+ "/app/transfer.aspx?fromid="+ Uri.encode(uname)+"&pwd="+ Uri.encode(passw)+"&toid="+Uri.encode("Admin")+"&cmt="+Uri.encode(typ+" Surcharge")+"&amt="+Uri.encode(txtmake.getText().toString())+"&type=4";

                                Log.d("geturl",urlx3.replace("&pwd="+ Uri.encode(passw),""));
                                new getdel().execute(urlx3);
                                cdbtn.dismiss();
                            }
                        });
                    }
                }

            }
        });
        appurl=link.getlink();

        // Opens SelectSeller for this payment type; the pick comes back through the "seller"
        // preferences read in onResume.
        seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(otherapi.this,SelectSeller.class);
                i.putExtra("type",typ);
                startActivity(i);
            }
        });




    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            SharedPreferences prefs = getSharedPreferences("seller", MODE_PRIVATE);
            // The current values are the defaults, so resuming without a new pick keeps the
            // earlier payee.
            sname=prefs.getString("sname", sname);
            smobno=prefs.getString("smob",smobno);
        }
        catch (Exception e){}
        seller.setText(sname);

        SharedPreferences prefsclear = getSharedPreferences("seller", MODE_PRIVATE);
        // Clearing right after reading stops an old pick from being applied again on a later
        // resume.
        prefsclear.edit().clear().commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }







    /**
     * Fetches the wallet balance through httphandleclass and shows it as the action bar subtitle.
     */
    private class loadbal extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            httphandleclass handle=new httphandleclass();
            return handle.GET(urls[0]);
        }
        @Override
        protected void onPostExecute(String result) {

            getSupportActionBar().setSubtitle("Wallet Balance : \u20B9 "+result.trim());


            walletbal=result.trim();

        }
    }

    /**
     * One transfer request. Two instances run together, and count and failed merge their results
     * into one report.
     */
    private class getdel extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            count=count+1;
            // The dialog is shown once both transfer requests are started
            if(count==2)
            {

                pDialog = new CustomProgress(otherapi.this);
                pDialog.setTitle("Loading");
                pDialog.setCancelable(false);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {

            httphandleclass handle=new httphandleclass();
            return handle.GET(urls[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            // Both transfers (the payment and its surcharge) have answered: show the one that failed, if any
            count=count-1;
            // Any reply without "success", in any case, is recorded. If both fail, the later reply
            // is the one shown.
            if(!result.toLowerCase().contains("success"))
            {
                failed=result;
            }
            // Only the last transfer to finish closes the dialog and shows the outcome.
            if(count==0) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                Log.d("sellgold", result);

                if(failed==null)
                {
                    final CustomReport cdbtn=new CustomReport(otherapi.this,"Success!","Amount Trasnfer Succesfully" ,R.drawable.ctick);

                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    Button b=(Button)cdbtn.findViewById(R.id.btnok);

                    // After success, OK returns to MainActivity and closes this screen.
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i=new Intent(otherapi.this,MainActivity.class);
                            startActivity(i);
                            finish();
                            cdbtn.dismiss();
                        }
                    });
                }
                else
                {
                    final CustomReport cdbtn=new CustomReport(otherapi.this,"Error!",""+failed ,R.drawable.cross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();

                    Button b=(Button)cdbtn.findViewById(R.id.btnok);

                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cdbtn.dismiss();
                        }
                    });

                }
                // Resetting failed, with count back at 0, lets the next pair start clean.
                failed=null;

            }
        }
    }

    /**
     * Scrapes a silver price from an HTML page, stores it in gprice and priceperg, and enables the
     * amount field.
     */
    private class silverprice extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            httphandleclass2 handle2=new httphandleclass2();
            return handle2.GET(urls[0]);
        }
        @Override
        protected void onPostExecute(String result) {



            try {
                    // Strip the script contents before reading the page text
                    StringBuilder sb = new StringBuilder(result);
                    String startTag = "<script>";
                    String endTag = "</script>";
                    // Deletes everything between the first <script> and the first </script>,
                    // keeping the tags themselves.
                    sb.replace(result.indexOf(startTag) + startTag.length(), result.indexOf(endTag), "");


                String word = "SilverBar(1kg)";

                // Spaces are removed first so the label appears as "SilverBar(1kg)"; fromHtml then
                // turns the markup into plain text.
                String newresult = ""+Html.fromHtml(sb.toString().replace(" ", ""));

                int gindex = newresult.lastIndexOf(word);

                // 14 is the length of "SilverBar(1kg)", so gindex now points just past the label's
                // last occurrence.
                gindex = gindex +14;
                Log.d("newresult", ""+newresult);
                // Takes the next five characters as the price. If the fifth is a letter, every
                // occurrence of that letter becomes "0": "7432k" becomes "74320".
                String finalprice = newresult.substring(gindex , gindex + 5);
                String lastpart = finalprice.substring(finalprice.length() - 1);

                char checkchar = lastpart.charAt(0);
                Log.d("newresult2", ""+checkchar);



                if(Character.isLetter(checkchar))
                {
                    finalprice = finalprice.replace(lastpart,"0");
                }
                // Any failure in this parsing is caught, leaving gprice unchanged and the amount
                // field's enabled state untouched.
                gprice = Double.parseDouble(finalprice.trim());

                priceperg = Double.parseDouble(finalprice.trim());
                qty.setEnabled(true);
                Log.d("newresult", ""+gprice);


            } catch (Exception ex) {
            }

        }
    }
}
