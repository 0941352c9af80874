/*
 * Activity that lets a logged-in user spend a pin of a chosen kit to upgrade another ID. On
 * creation it reads the session credentials and requests the user's pin list. The spinner is
 * filled with kit names, and parallel arrays hold each kit's price and available count, which are
 * shown for the selected kit. Tapping the ID field reveals a control that looks up the target's
 * name. The purchase button validates the pin count and input, asks for confirmation, then sends
 * the topup request and reports the reply. Each request is an AsyncTask that shows a progress
 * dialog, runs the GET off the main thread, and updates views afterwards.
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
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class topup extends AppCompatActivity {
    /**
     * pinsav holds the available pin count for each kit. getpositions fills it, and it is parallel
     * to kitname and kitprice by spinner position.
     */
    private String[] pinsav;
    private String[] sta;
    EditText uidx;
    private String[] pinsav1;
    Spinner spinner;
    TextView pinamt,ava,ava1;
    Button pur;
    String passw, uname,appurl,rechurl,apptype;
    private String[] kitprice;
    private String[] kitname;
    private String[] names;
    private String[] date;
    private TextView amt;
    CustomDialogClass cdbtn;
    private ListView listView;
    /**
     * pDilaog is shared by getpositions and topupme, and pDialog is used by getopertors. Each task
     * assigns its dialog in onPreExecute and dismisses it in onPostExecute.
     */
    CustomProgress pDilaog,pDialog;
    private String mobno[];
    Double countpv = 0.0;
    RadioButton rbe,rbs;
    private TextView showname;
    TextView finalamt;
    linkclass link;
    NetworkReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);

        setTitle("Upgrade ID");
        spinner = (Spinner) findViewById(R.id.sizespinner);
        pinamt = (TextView) findViewById(R.id.amt);
        ava = (TextView) findViewById(R.id.ava);
        ava1 = (TextView) findViewById(R.id.ava1);
        uidx = (EditText) findViewById(R.id.no);
        pur=(Button)findViewById(R.id.btn_pur);
        showname=(TextView)findViewById(R.id.show);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        receiver = new NetworkReceiver();
        // The connectivity receiver registered here is unregistered in onDestroy, so each
        // registration has a matching release.
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

         link=new linkclass();
        apptype=link.type();
        // The normal app type takes a numeric mobile number limited to 10 characters. Other types
        // take a free-text user ID.
        if (apptype=="normal"){
            uidx.setHint("Enter Mobile Number");
            setEditTextMaxLength(10);
            uidx.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else {
            uidx.setHint("Enter UserID");
            uidx.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        try {
            // A missing or empty uid starts Login, but setup continues and the pin list request is
            // still sent with that uid.
            SharedPreferences prefs = getSharedPreferences("session",MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            if (uname == null||uname.isEmpty()) {

                Intent k = new Intent(topup.this, Login.class);
                startActivity(k);
            }
        } catch (Exception e) {
            Intent i = new Intent(topup.this, MainActivity.class);
            startActivity(i);
        }
         appurl=link.getlink();
        // The uid is URL-encoded so that characters such as '&' or spaces cannot split the query
        // string.
        String urlpos = appurl+"/app/pinlist.aspx?uid="+Uri.encode(uname);
        new getpositions().execute(urlpos);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // kitprice and pinsav are filled before getpositions sets the spinner adapter, so
                // selection callbacks arrive only once these arrays exist and line up with the
                // positions.
                pinamt.setText(kitprice[position]);
                ava.setText(pinsav[position]);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        uidx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showname.setVisibility(View.VISIBLE);
            }
        });
        showname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup sends the entered ID with the logged-in user's password, and
                // getopertors shows the reply in ava1.
                String uid = uidx.getText().toString();
                String urlst = appurl+"/app/getname.aspx?uid="+Uri.encode(uid)+"&pwd="+Uri.encode(passw);
                new getopertors().execute(urlst);
            }
        });
        pur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ava shows the available pins for the selected kit, and empty text counts as
                // zero. The checks run in order: the pin count first, then an empty ID, then the
                // mobile number length.
                int i = ava.getText().toString().isEmpty() ? 0 : Integer.parseInt(ava.getText().toString());
                if (i == 0) {
                    cdbtn = new CustomDialogClass(topup.this,"ERROR","You do Not Have Enough Pins");
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
                else if (uidx.getText().toString().equals(""))
                {
                    cdbtn = new CustomDialogClass(topup.this,"ERROR","All Fields Required!");
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
                else if (apptype.equals("normal") && uidx.getText().toString().length()<10) {
                    final CustomReport cdbtn = new CustomReport(topup.this, "Error!", "Invalid Mobile Numner!", R.drawable.ccross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }else {
                    final CustomReport cdbtn = new CustomReport(topup.this,"Confirmation","Topup ID "+uidx.getText().toString()+"?",R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    // btnok is the confirm button inside CustomReport's layout, so the request is
                    // sent only when the user taps it.
                    Button buttonpay = (Button)cdbtn.findViewById(R.id.btnok);
                    buttonpay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL is built when the button is tapped, so it uses the current
                            // ID text and spinner selection. newcode is the selected kit's name.
                            String myurl = appurl + "/app/topup.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&myid="+Uri.encode(uidx.getText().toString().trim())+"&newcode="+Uri.encode(spinner.getSelectedItem().toString());
                            Log.d("urlis", appurl + "/app/topup.aspx");
                            new topupme().execute(myurl);
                            // The confirmation dialog closes after the task starts, and the task's
                            // own progress dialog then covers the screen.
                            cdbtn.dismiss();

                        }
                    });
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This must match the registerReceiver call in onCreate; unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(receiver);
    }
    public void setEditTextMaxLength(int length){
        // setFilters replaces any filters already on the field with this single length limit.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        uidx.setFilters(filterArray);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow simply finishes this activity.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private class getopertors extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(topup.this);
            pDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass httpservice = new httphandleclass();
            return httpservice.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Any reply containing "Invalid" counts as a failed lookup. Otherwise the whole reply
            // is shown as the name, and the lookup control is hidden again.
            if (result.contains("Invalid"))
            {
                ava1.setTextColor(Color.RED);
                if (link.type()=="normal"){
                    ava1.setText("Invalid Mobile Number");
                }else {
                    ava1.setText("Invalid UserID");
                }
            }else {
                ava1.setText("NAME : " + result);
                ava1.setTextColor(Color.parseColor("#228B22"));
                showname.setVisibility(View.INVISIBLE);
            }


        }

    }
    private class getpositions extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(topup.this);
            pDilaog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass httpservice = new httphandleclass();
            return httpservice.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String posl) {
            if (pDilaog.isShowing()) {
                pDilaog.dismiss();
            }
            try {
                // entries are "name=price=available=other", separated by '%'
                String poslst[] = posl.split("%");

                kitprice = new String[poslst.length];
                kitname = new String[poslst.length];
                pinsav = new String[poslst.length];
                pinsav1 = new String[poslst.length];
                String res[];
                for (int i = 0; i < poslst.length; i++) {
                    res = poslst[i].split("=");
                    kitname[i] = res[0];
                    kitprice[i] = res[1];
                    pinsav[i] = res[2];
                    pinsav1[i] = res[3];
                    // Entry 0's price and pin count are written straight to the views, so the
                    // fields are filled before the spinner has an adapter.
                    if (i == 0) {
                        pinamt.setText("" + res[1]);
                        ava.setText("" + res[2]);
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(topup.this, android.R.layout.simple_spinner_dropdown_item, kitname);
                spinner.setAdapter(adapter);
                // This preselects the kit named by the "pcode" extra of the launching intent,
                // found by matching its text against kitname.
                String sel=getIntent().getStringExtra("pcode");
                int pos = adapter.getPosition(sel);
                spinner.setSelection(pos);
            }catch (Exception e){

            }

        }
    }
    private class topupme extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(topup.this);
            pDilaog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass httpservice = new httphandleclass();
            return httpservice.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDilaog.isShowing()) {
                pDilaog.dismiss();
            }

            try {
                // Success is detected by substring. The dialog's OK button opens MainActivity.
                if (result.contains("Success")) {
                    final CustomReport cdbtn = new CustomReport(topup.this,"Success","Topup Successfull",R.drawable.success);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    Button buttonpay = (Button) cdbtn.findViewById(R.id.btnok);
                    buttonpay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(topup.this, MainActivity.class);
                            startActivity(i);
                        }
                    });
                }
                else {
                    // Any reply without "Success" also marks the entered ID as invalid in ava1 and
                    // shows the raw reply in a warning dialog.
                    if (link.type()=="normal"){
                        ava1.setText("Invalid Mobile Number");
                    }else {
                        ava1.setText("Invalid UserID");
                    }
                    final CustomReport cdbtn = new CustomReport(topup.this,"Note:",result,R.drawable.cwarn);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }

            }catch (Exception e)
            {

            }
        }

    }
}
