/*
 * Final step of a bank transfer to a saved beneficiary. It shows the account details passed in the
 * intent, works out a fee while the user types an amount, asks for confirmation and sends the
 * payment request. On creation it reads the user id and password from the "session" preferences
 * and starts getbal, whose reply becomes the action bar subtitle as the wallet balance. The amount
 * watcher keeps the fees field and the total field in step. The pay button checks the amount and
 * shows the total in a confirmation dialog, and only that dialog's OK button starts payben. getbal
 * and payben both store their progress dialog in the shared pDialog field.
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
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class moneytransferfinal extends AppCompatActivity {


    TextView accname,accno,ifsc,bencode;
    EditText amount,fees;
    Button proceed;
    CustomProgress pDialog;
    String uname,passw;
    linkclass link;
    /**
     * Amount plus fee, updated only by the amount watcher. It is shown in the confirmation dialog
     * and is not sent to the server.
     */
    int total=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneytransferfinal);
        accname=findViewById(R.id.accname);
        accno=findViewById(R.id.accno);
        ifsc=findViewById(R.id.ifsc);
        bencode=findViewById(R.id.bencode);
        amount=findViewById(R.id.amount);
        fees=findViewById(R.id.fees);
        proceed=findViewById(R.id.btn_pay);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        link=new linkclass();
        try
        {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
        }
        catch (Exception e)
        {}
        // The balance request starts before the fields are filled. It runs on its own, and its
        // reply sets the subtitle later. The uid and pwd from the session go as query parameters
        // together with c=E.
        new getbal().execute(link.getlink()+"/app/onlyswal.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&c=E");
        setTitle("Money Transfer");
        Intent i=getIntent();
        accname.setText(i.getStringExtra("accname"));
        accno.setText(i.getStringExtra("accno"));
        ifsc.setText(i.getStringExtra("ifsc"));
        // All four values come straight from the launching intent's extras and are not checked.
        bencode.setText(i.getStringExtra("bencode"));

        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Any parse failure lands in the empty catch below, so a non-numeric amount, or
                // one too large for an int, leaves fees and total as they were.
                try {
                    // An empty field clears fees. The parse just below then throws on "", and the
                    // catch leaves total at its last value.
                    if(amount.getText().toString().length()==0)
                    {
                        fees.setText("");
                    }
                    // The division is done on ints before the result becomes a double, so
                    // 2500/1000 gives 2.0. value is therefore always whole, fractionalPart is 0,
                    // and integralPart equals value.
                    double value = Integer.parseInt(amount.getText().toString().trim()) / 1000;
                    double fractionalPart = value % 1;

                    double integralPart = value - fractionalPart;
                    Log.d("newvals",""+integralPart);
                    // Fee is 5 per started block of 1000
                    int newval;
                    // The fee is rounded up to whole blocks of 1000. For 2500 the remainder is
                    // 500, giving 2+1 = 3 blocks, a fee of 15 and a total of 2515. For 2000 it
                    // gives 2 blocks, a fee of 10 and a total of 2010. For 1 it gives 0+1 = 1
                    // block and a fee of 5.
                    if (Integer.parseInt(amount.getText().toString().trim()) % 1000 == 0) {
                         newval=(int)integralPart;
                    } else {
                         newval=(int)integralPart+1;
                    }

                    newval=newval*5;
                    Log.d("newvals",""+newval);
                    fees.setText(""+newval);
                    total=Integer.parseInt(amount.getText().toString().trim())+newval;
                } catch (Exception e) {


                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: empty first, then the upper limit. Because the test is >
                // 5000, exactly 5000 passes, and so does 0, which gets a fee of 0.
                if(amount.getText().toString().equals("") )
                {
                    final CustomReport cdbtn=new CustomReport(moneytransferfinal.this,"Error!","Enter Amount To Proceed",R.drawable.ccross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();

                }
                else if(Double.parseDouble(amount.getText().toString().trim())>5000)
                {
                    final CustomReport cdbtn=new CustomReport(moneytransferfinal.this,"Error!","Please enter an amount below Rs.5000",R.drawable.ccross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();

                }
                else
                {
                    // The total shown is the one the watcher last stored; it is not worked out
                    // again here.
                    final CustomReport cdbtn=new CustomReport(moneytransferfinal.this,"Confirm","Proceed to Pay : ₹ "+total,R.drawable.ctick);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    // The OK button of the confirmation dialog gets a new click handler, so the
                    // payment is sent only when the user confirms.
                    Button b=cdbtn.findViewById(R.id.btnok);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The label prefixes "IFSC Code : " and "Beneficiary Code : " are
                            // removed if the text views hold them. The amount is sent as typed and
                            // the fee as the watcher last set it, with the session uid as mno.
                            String urlx=link.getlink()+"/app/transferm.aspx?amt="+Uri.encode(amount.getText().toString())+"&mno="+Uri.encode(uname)+"&benifsc="+Uri.encode(ifsc.getText().toString().replace("IFSC Code : ","").trim())+"&bencode="+Uri.encode(bencode.getText().toString().replace("Beneficiary Code : ","").trim())+"&fees="+Uri.encode(fees.getText().toString());
                            Log.d("payurl",urlx);
                            new payben().execute(urlx);
                            // The dialog is closed after the task starts; payben then shows its
                            // own progress dialog.
                            cdbtn.dismiss();
                        }
                    });
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sends the payment URL on a background thread and reads the reply with the same markers as
     * the OTP check: '*' means an error, '#' with "success" means done.
     */
    private class payben extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(moneytransferfinal.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {

            String read = "";

            // Making HTTP request
            httphandleclass request = new httphandleclass();
            read = request.GET(urls[0]);


            return read;

        }

        @Override
        protected void onPostExecute(String result) {


            if (pDialog.isShowing())
                pDialog.dismiss();
            if(result.contains("*"))
            {
                final CustomDialogClass cdd=new CustomDialogClass(moneytransferfinal.this,"ERROR",result);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdd.show();

            }
            else if(result.contains("#"))
            {
                // On success, the dialog's OK button returns to MainActivity and finishes this
                // screen, so Back does not lead here again. A '#' reply without "success" shows
                // nothing.
                if(result.replace("#","").toLowerCase().trim().contains("success")){
                    final CustomReport cdd=new CustomReport(moneytransferfinal.this,"Success","Payment Transferred Successfully",R.drawable.ctick);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    cdd.show();
                    Button b=cdd.findViewById(R.id.btnok);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i=new Intent(moneytransferfinal.this,MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });
                }
            }
            else
            {
                // A reply with neither marker shows a generic "Cannot Proceed" message instead of
                // the server's text.
                final CustomDialogClass cdd=new CustomDialogClass(moneytransferfinal.this,"ERROR","Cannot Proceed");
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdd.show();

            }
        }
    }
    /**
     * Fetches the wallet balance for the subtitle; it shows the same non-cancelable progress
     * dialog as payment.
     */
    private class getbal extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(moneytransferfinal.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {

            String read = "";

            // Making HTTP request
            httphandleclass request = new httphandleclass();
            read = request.GET(urls[0]);


            return read;

        }

        @Override
        protected void onPostExecute(String result) {


            if (pDialog.isShowing())
                pDialog.dismiss();
            // The trimmed reply is shown exactly as received, with no parsing or number
            // formatting.
            getSupportActionBar().setSubtitle("Wallet Balance : ₹ "+result.trim());
        }
    }
}
