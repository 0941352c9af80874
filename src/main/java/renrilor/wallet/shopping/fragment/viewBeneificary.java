/*
 * Lists the user's saved beneficiaries. onCreate reads uid from the "session" preferences, builds
 * the viewb.aspx URL and runs viewben, which shows a progress dialog and fetches the reply off the
 * main thread. Back on the main thread, an empty reply opens addben. Otherwise the reply is parsed
 * into four parallel arrays that CustomBeneficary shows in the ListView. The home button, the back
 * key and a cancelled activity result all close the screen.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import renrilor.wallet.shopping.R;

public class viewBeneificary extends AppCompatActivity {
    ListView listView;
    CustomProgress pDialog;
    linkclass link;
    String uname,fname,code="";
    EditText otp;
    Button proceed;
    /**
     * accname, accno, ifsc and bencode are parallel: index i of each describes the same
     * beneficiary, in reply order.
     */
    String[]names,accno,ifsc,accname,bencode;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_beneificary);
        listView=(ListView) findViewById(R.id.listView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registers a NetworkReceiver for connectivity-change broadcasts.
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        link=new linkclass();
        setTitle("View Beneficiary");
        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
        } catch (Exception e) {

        }
        // The uid is sent as the mno parameter, percent-encoded.
        String urlx = link.getlink1() + "/app/viewb.aspx?mno=" + Uri.encode(uname);
        Log.d("otplink", urlx);
        new viewben().execute(urlx);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("codeare", requestCode + " " + resultCode);
        // A cancelled result from any activity started here also closes this screen.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }
    private class viewben extends AsyncTask<String,Void,String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog=new CustomProgress(viewBeneificary.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String... urls) {
            String result="";
            httphandleclass handler=new httphandleclass();
            result=handler.GET(urls[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            String[]values;
            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            // An empty reply is taken to mean no beneficiaries: addben opens and this screen
            // finishes, so leaving addben does not return here.
            if(result.equals(""))
            {
                Intent i=new Intent(viewBeneificary.this,addben.class);
                startActivity(i);
                finish();
            }
            else
            {
                // A record with fewer than seven comma fields throws, and the empty catch leaves
                // the list without an adapter.
                try{
                    Log.d("resultis",result);
                    // Records are split on "_" and fields on ",", and only fields 1, 2, 4 and 6
                    // are read.
                    // "x,beneficiarycode:B1,beneficiaryname:sample,y,accountnumber:123,z,ifsc:AB01"
                    // gives "Beneficiary Code : B1", "SAMPLE", "Account No. : " with 123 on the
                    // next line, and "IFSC Code : AB01".
                    values=result.split("_");
                    accname=new String[values.length];
                    accno=new String[values.length];
                    ifsc=new String[values.length];
                    bencode=new String[values.length];
                    for(int i=0;i<values.length;i++)
                    {
                        String[]getvals=values[i].split(",");
                        bencode[i]=getvals[1].toString().replace("beneficiarycode:", "Beneficiary Code : ");
                        accname[i]=getvals[2].toString().replace("beneficiaryname:","").toUpperCase();
                        accno[i]=getvals[4].toString().replace("accountnumber:", "Account No. : \n");
                        ifsc[i]=getvals[6].toString().replace("ifsc:","IFSC Code : ");
                    }
                        CustomBeneficary cbb=new CustomBeneficary(viewBeneificary.this,accname,accno,ifsc,bencode );
                        listView.setAdapter(cbb);


                }
                catch (Exception e)
                {

                }
            }


        }
    }
}
