/*
 * Pin purchase screen. onCreate reads the stored uid and pass, then starts the pin kit request to
 * pkit.aspx and two onlyswal.aspx balance lookups, one with c=E and one with c=S. The kit reply
 * fills the spinner and a parallel price array. Choosing a kit or editing the quantity calls calc,
 * which writes price times quantity into finalamt. The radio group swaps the shown balance between
 * the two strings cached by the balance tasks. The buy button builds a purchasepins.aspx query,
 * and after the confirmation dialog's OK the purchase task sends it and reports the reply.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class purchasepins extends AppCompatActivity {
    private TextView amt;
    TextView ava;
    Spinner spinner;
    String uname, passw,rechurl;
    private ListView listView;
    /**
     * kitname and kitprice are filled together by getpositions with one entry per kit, so spinner
     * position i selects kitprice[i].
     */
    private String[] kitprice,kitname,date,names,mobno,sta;
    Double countpv=0.0;
    TextView pinamt,finalamt,balance,ava1;
    EditText no;
    CustomDialogClass cdbtn;
    /**
     * Both balance strings start as loading... and are replaced when each lookup returns. The
     * radio handler shows whatever is cached at the moment of the switch.
     */
    String ewal="loading...";
    String swal="loading...",ebal;
    Button pur;
    linkclass link;String appurl;CustomProgress pDilaog;
    RadioButton rbe,rbs;
    /**
     * Held in a field so onDestroy unregisters the same receiver instance that onCreate
     * registered.
     */
    NetworkReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchasepins);
        setTitle("Purchase Pins");
        spinner = (Spinner) findViewById(R.id.sizespinner);
        pinamt=(TextView)findViewById(R.id.amt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        receiver = new NetworkReceiver();
        this.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        finalamt=(TextView)findViewById(R.id.finalamt);
        no=(EditText)findViewById(R.id.no);
        pur=(Button)findViewById(R.id.btn_pur);
        rbe=(RadioButton)findViewById(R.id.ewallet);
        rbs=(RadioButton)findViewById(R.id.rwallet);
        balance=(TextView)findViewById(R.id.balance);
        try {
            SharedPreferences prefs = this.getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            // Starting Login does not end onCreate; the requests below are still built and started
            // with the values read here.
            if ((uname==null)||(uname.isEmpty())) {
                Intent intent = new Intent(purchasepins.this, Login.class);
                startActivity(intent);
            }
        }catch (Exception e){
            Intent intent = new Intent(purchasepins.this, MainActivity.class);
            startActivity(intent);
        }
        link = new linkclass();
        appurl = link.getlink();
        // Only this kit request shows a progress dialog; the two balance lookups update their
        // strings silently when they finish.
        new getpositions().execute(appurl + "/app/pkit.aspx");
        // c=E fetches the balance shown for the first radio choice and c=S the one for the second.
        String urlx=appurl + "/app/onlyswal.aspx?uid=" + Uri.encode(uname) + "&pwd=" +Uri.encode(passw) +"&c=E";
        new loadbal().execute(urlx);
        String urlx1=appurl + "/app/onlyswal.aspx?uid=" + Uri.encode(uname) + "&pwd=" +Uri.encode(passw) +"&c=S";
        new loadbal1().execute(urlx1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes kitprice directly, which works because the adapter was built
                // from kitname in the same order.
                pinamt.setText(kitprice[i]);
                calc();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        final RadioGroup radioGroup=(RadioGroup)findViewById(R.id.type);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // The checked id is turned into a position within the group: child 0 shows ewal,
                // child 1 shows swal, and any other child leaves the text unchanged.
                View radioButton = radioGroup.findViewById(i);
                int index = radioGroup.indexOfChild(radioButton);
                if (index == 0) {
                    balance.setText(ewal);
                } else if (index == 1) {
                    balance.setText(swal);
                }
            }
        });
        pur.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Requires a quantity and a selected kit; getSelectedItem stays null until the kit
                // list has been loaded into the spinner.
                if(no.getText().toString().equals("") || spinner.getSelectedItem()==null)
                {
                    cdbtn = new CustomDialogClass(purchasepins.this, "ERROR", "All Fields Required!");
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
                else
                {
                    String checked;
                    if(rbe.isChecked()){
                        checked="E";
                    }else checked="S";
                    // pcode is the kit name as displayed in the spinner, not its price.
                    final String pcode=spinner.getSelectedItem().toString();
                    // The total comes from finalamt. For example, price 100 with quantity 3 sends
                    // amt=300 along with no=3.
                    String ii=finalamt.getText().toString().trim();
                    String tot=no.getText().toString().trim();
                    // Kept in a field that the OK listener reads when pressed, and every value is
                    // Uri-encoded.
                    rechurl = appurl + "/app/purchasepins.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&pcode=" + Uri.encode(pcode.toString().trim())+ "&ttype=" + Uri.encode(checked) + "&amt=" + Uri.encode(ii) + "&no=" + Uri.encode(tot);
                    final CustomReport cdbtn = new CustomReport(purchasepins.this, "Confirmation", "Proceed To Pay Rs "+finalamt.getText().toString(), R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    Button buttonpay = (Button) cdbtn.findViewById(R.id.btnok);
                    buttonpay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request runs asynchronously, so the confirmation closes without
                            // waiting for the reply.
                            new purchase().execute(rechurl);
                            cdbtn.dismiss();
                        }
                    });
                }
            }
        });
        no.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every change to the quantity recomputes the total.
                calc();
            }

        });




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * An empty price counts as 0. A quantity that does not parse, such as empty text, shows the
     * unit price instead of a product: price 50 with a blank quantity gives 50, and with 4 it
     * gives 200.
     */
    public void calc() {
        String ss=pinamt.getText().toString().trim();
        int amt = ss.isEmpty() ? 0 : Integer.parseInt(ss);
        try {
            int num = Integer.parseInt(no.getText().toString().trim());
            int mul = amt * num;
            finalamt.setText("" + mul);
        }catch (Exception e){
            finalamt.setText(""+ amt);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private class getpositions extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(purchasepins.this);
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {

            final httphandleclass sh = new httphandleclass();
            final String strJSON = sh.GET(urls[0]);
            return strJSON;

        }
        @Override
        protected void onPostExecute(String result) {
            // Dismissed first so the progress dialog closes even when parsing below fails.
            if (pDilaog.isShowing()){ pDilaog.dismiss();}
            try {
                // The reply holds kit entries separated by %, each written as name=price; for
                // example, A=100%B=200 gives names A, B and prices 100, 200.
                final String[] vals = result.split("%");
                kitprice = new String[vals.length];
                kitname= new String[vals.length];

                for(int i=0;i<vals.length;i++)
                {
                    String[] res=vals[i].split("=");
                    kitname[i]=res[0];
                    kitprice[i]=res[1];
                    // The first kit's price is shown at once, so the total is right before any
                    // selection event fires.
                    if(i==0){
                        pinamt.setText(""+res[1]);
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(purchasepins.this,android.R.layout.simple_spinner_dropdown_item,kitname);
                spinner.setAdapter(adapter);
                // calc runs after the adapter is set, so finalamt reflects the first price and the
                // current quantity.
                calc();
            } catch (Exception e) {
            }
        }
    }
    private class loadbal1 extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {

            final httphandleclass sh = new httphandleclass();
            final String strJSON = sh.GET(urls[0]);
            return strJSON;

        }
        @Override
        protected void onPostExecute(String result) {
            // The S balance is only cached; it appears when the user picks the second radio
            // choice.
            swal = "Balance : "+result.trim();
        }
    }
    private class loadbal extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {

            final httphandleclass sh = new httphandleclass();
            final String strJSON = sh.GET(urls[0]);
            return strJSON;

        }
        @Override
        protected void onPostExecute(String result) {
            // The E balance is cached and also written to the balance view straight away.
            ewal = "Balance : "+result.trim();
            balance.setText(ewal);
        }
    }
    /**
     * Sends the prepared purchasepins.aspx URL and turns the plain-text reply into a result
     * dialog.
     */
    private class purchase extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(purchasepins.this);
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Shown before the request and then made non-cancellable, so back presses and outside
            // touches can't dismiss it while waiting.
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }
        @Override
        protected String doInBackground(String... urls) {
            final httphandleclass sh = new httphandleclass();
            final String strJSON = sh.GET(urls[0]);
            return strJSON;

        }
        @Override
        protected void onPostExecute(String result) {
            if (pDilaog.isShowing())
            { pDilaog.dismiss();}
            try {
                // Any reply containing Success counts as success; anything else is shown verbatim
                // as a note.
                if(result.contains("Success")){
                    CustomReport cdbtn = new CustomReport(purchasepins.this, "Success", "Pin Purchased Successfull", R.drawable.success);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    Button buttonpay = (Button) cdbtn.findViewById(R.id.btnok);
                    buttonpay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens MainActivity on top without finishing this screen.
                            Intent intent = new Intent(purchasepins.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                else
                {
                    CustomReport cdbtn = new CustomReport(purchasepins.this, "Note:", result, R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }

            } catch (Exception e) {

            }
        }
    }
}
