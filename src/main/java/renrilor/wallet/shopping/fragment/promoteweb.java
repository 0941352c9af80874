/*
 * Orders paid promotion of a website, Play Store app or YouTube video for the signed-in user.
 * onCreate reads the stored uid and pass from the "session" preferences and the ptype intent
 * extra, sets up the form, and keeps finalamt equal to amount per click times maximum clicks
 * through two text watchers. The purchase button runs a chain of checks and then opens a
 * confirmation dialog. That dialog's OK button builds a promote.aspx query from the form and hands
 * it to the purchase task. The task shows a progress dialog, fetches the URL off the main thread
 * and reports the server's reply, offering a jump to MainActivity on success.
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
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class promoteweb extends AppCompatActivity {
    EditText amt, maxamt,namex,url;
    TextView finalamt;
    String uname, passw,ptype;
    Button pur;
    RadioButton rbe,rbs;
    /**
     * appurl is the base address returned by linkclass; it is set only once the form passes every
     * check, and it prefixes the promote.aspx request.
     */
    linkclass link;String appurl;
    CustomDialogClass cdbtn;
    CustomProgress pDilaog;
    /**
     * Last parsed per-click amount and click count; both text watchers write them, and empty
     * fields count as 0.
     */
    int amountValue = 0,maxValue=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promoteweb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registers a NetworkReceiver for connectivity-change broadcasts for this screen.
        this.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        SharedPreferences prefs = this.getSharedPreferences("session", Context.MODE_PRIVATE);
        uname = prefs.getString("uid", null);
        // ptype must arrive as an intent extra. Its substrings Website, App or Video pick the URL
        // hint here and the URL checks on purchase, and it is sent unchanged as the ptype
        // parameter.
        ptype=getIntent().getStringExtra("ptype").toString().trim();
        setTitle("Promote "+ptype);
        passw = prefs.getString("pass", null);
        url=(EditText)findViewById(R.id.txt1);
        // The three checks are not exclusive, so a later match overwrites hin: a ptype containing
        // both App and Video gets the Youtube hint, and one matching none shows "Enter  URL".
        String hin="";
        if(ptype.contains("Website"))
        {
            hin="Website";
        }if(ptype.contains("App"))
        {
            hin="Playstore";
        }
        if(ptype.contains("Video"))
        {
            hin="Youtube";
        }
        url.setHint("Enter "+hin +" URL");
        amt=(EditText)findViewById(R.id.txt2);
        maxamt=(EditText)findViewById(R.id.txt3);
        namex=(EditText)findViewById(R.id.txt0);
        pur=(Button)findViewById(R.id.btn_pur);
        rbe=(RadioButton)findViewById(R.id.ewallet);
        rbs=(RadioButton)findViewById(R.id.rwallet);
        finalamt=(TextView)findViewById(R.id.finalamt);

        pur.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Any empty field stops here with a generic dialog, so the parseInt calls below
                // only ever see non-empty text.
                if((namex.getText().toString().equals(""))||(url.getText().toString().equals(""))||(amt.getText().toString().equals(""))||(maxamt.getText().toString().equals("")))
                {
                    cdbtn = new CustomDialogClass(promoteweb.this, "ERROR", "All Fields Required!");
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
                else
                {
                    final int amount=Integer.parseInt(amt.getText().toString());
                    final int maxClicks=Integer.parseInt(maxamt.getText().toString());
                    // Per-click amount below 2 is rejected; for example, amount 1 shows the
                    // minimum message and nothing is sent.
                    if(amount<2)
                    {
                        CustomReport cdbtn = new CustomReport(promoteweb.this, "Error", "Minimum Amount Per Click Should Be 2", R.drawable.ccross);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                    }else
                    {
                        // Only negative click counts are rejected at this step; 0 passes on to the
                        // URL checks.
                        if(maxClicks<0)
                        {
                            CustomReport cdbtn = new CustomReport(promoteweb.this, "Error", "Enter Value More Than 0", R.drawable.ccross);
                            cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            cdbtn.show();
                        }
                        else
                        {
                            // For App promotions the URL must contain play.google. The text is
                            // compared in lowercase, so typing Play.Google also passes.
                            if(ptype.contains("App")&&!url.getText().toString().toLowerCase().contains("play.google"))
                            {
                                CustomReport cdbtn = new CustomReport(promoteweb.this, "Error", "Enter Playstore URL Only", R.drawable.ccross);
                                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdbtn.show();
                            }else
                            {
                                // Video promotions likewise need youtube somewhere in the
                                // lowercased URL; Website promotions skip both host checks.
                                if(ptype.contains("Video")&&!url.getText().toString().toLowerCase().contains("youtube"))
                                {
                                    CustomReport cdbtn = new CustomReport(promoteweb.this, "Error", "Enter Youtube URL Only", R.drawable.ccross);
                                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    cdbtn.show();
                                }else
                                {
                                    if((url.getText().toString().toLowerCase().contains("http://"))||(url.getText().toString().toLowerCase().contains("www."))||(url.getText().toString().toLowerCase().contains("https://")))
                                    {
                                        link = new linkclass();
                                        appurl = link.getlink();
                                        // The amount shown is finalamt as last set by the text
                                        // watchers, and the same text is later sent as finalamt.
                                        final CustomReport cdbtn = new CustomReport(promoteweb.this, "Confirmation", "Proceed To Pay Rs "+finalamt.getText().toString(), R.drawable.cwarn);
                                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                        cdbtn.show();
                                        // The order is sent only when this OK button is pressed;
                                        // merely opening the dialog sends nothing.
                                        Button buttonpay = (Button) cdbtn.findViewById(R.id.btnok);
                                        buttonpay.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String checked;
                                                // E when the ewallet radio is checked, otherwise S,
                                                // so both the rwallet choice and no selection send
                                                // S.
                                                if(rbe.isChecked()){
                                                    checked="E";
                                                }else checked="S";
                                                // Every value is Uri-encoded so spaces, & or = in
                                                // user text stay inside their parameter. The URL,
                                                // amounts, name and ttype are trimmed, while ptype
                                                // is sent as received.
                                                String rechurl = appurl + "/app/promote.aspx?uid=" + Uri.encode(uname) + "&pwd=" +Uri.encode(passw) +"&url=" + Uri.encode(url.getText().toString().trim())+ "&amt="  +Uri.encode(amt.getText().toString().trim())+ "&maxclicks="  +Uri.encode(maxamt.getText().toString().trim())+ "&finalamt="  +Uri.encode(finalamt.getText().toString().trim()) +"&name="  +Uri.encode(namex.getText().toString().trim()) + "&ttype="+Uri.encode(checked.toString().trim()) +"&ptype="+Uri.encode(ptype);
                                                new purchase().execute(rechurl);
                                                // The request runs asynchronously, so the dialog
                                                // closes without waiting for the reply.
                                                cdbtn.dismiss();
                                            }
                                        });
                                    }else  {
                                        CustomReport cdbtn = new CustomReport(promoteweb.this, "Error", "Invalid URL", R.drawable.ccross);
                                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        cdbtn.show();
                                    }
                                }
                            }
                        }

                    }


                }
            }
        });
        amt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Re-reads both fields on each change instead of trusting the cached values, so the
            // total follows whichever field changed. For example, amount 3 with max empty shows 0,
            // and max 50 then gives 150.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(amt.getText().toString().equals(""))
                {
                    amountValue = 0;
                }else {
                    amountValue = Integer.parseInt(amt.getText().toString().trim());
                }
                if(maxamt.getText().toString().equals(""))
                {
                    maxValue = 0;
                }else {
                    maxValue = Integer.parseInt(maxamt.getText().toString().trim());
                }

                int mul = amountValue * maxValue;
                finalamt.setText(""+mul);

            }

        });
        maxamt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Mirrors the amount watcher with the two fields read in the opposite order; the
            // product written is the same.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(maxamt.getText().toString().equals(""))
                {
                    maxValue = 0;
                }else {
                    maxValue = Integer.parseInt(maxamt.getText().toString().trim());
                }
                if(amt.getText().toString().equals(""))
                {
                    amountValue = 0;
                }else {
                    amountValue = Integer.parseInt(amt.getText().toString().trim());
                }

                int mul = amountValue * maxValue;
                finalamt.setText(""+mul);

            }

        });
    }

    /**
     * Recomputes the total straight from both fields. Unlike the watchers it has no empty-text
     * branch, so both fields must hold integers when it is called.
     */
    public void calc() {
        String ss=amt.getText().toString();
        int amount = Integer.parseInt(ss);
        int maxClicks = Integer.parseInt(maxamt.getText().toString().trim());

        int mul = amount * maxClicks;
        finalamt.setText(""+mul);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate just finishes this screen, returning to whatever
        // started it.
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Sends the prepared promote.aspx URL and turns the plain-text reply into a result dialog.
     */
    private class purchase extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(promoteweb.this);
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Shown before the request starts, and made non-cancellable just after, so back
            // presses and outside touches can't dismiss it while waiting.
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);

        }
        @Override
        protected String doInBackground(String... urls) {
            final httphandleclass sh = new httphandleclass();
            // Runs off the main thread; only the first URL passed to execute is used.
            return sh.GET(urls[0]);

        }
        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the reply is inspected, so the progress dialog never stays behind
            // the result dialog.
            if (pDilaog.isShowing())
            { pDilaog.dismiss();}
            try {
                // Any reply containing Success counts as success. Anything else is shown verbatim
                // as a note, so the server's own text reaches the user.
                if(result.contains("Success")){
                    CustomReport cdbtn = new CustomReport(promoteweb.this, "Success", "Payment Successfull", R.drawable.success);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    Button buttonpay = (Button) cdbtn.findViewById(R.id.btnok);
                    buttonpay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens MainActivity on top without finishing this screen.
                            Intent intent = new Intent(promoteweb.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                else
                {
                    CustomReport cdbtn = new CustomReport(promoteweb.this, "Note:", result, R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }

            } catch (Exception e) {

            }
        }
    }
}
