/*
 * Lets a logged-in user view and change their bank account details. onCreate reads uid and pass
 * from the session preferences and starts getbank, which fetches the current details from edit2
 * and fills the form. The update button sends the edited fields to updatebank through setbank,
 * which picks a success or error dialog from the reply. Both tasks share the pDialog field,
 * creating and showing a dialog before their request and dismissing it afterwards. The
 * connectivity receiver registered in onCreate is unregistered in onDestroy.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class bankupdate  extends AppCompatActivity{

    EditText txtname,txtno,txtbname,txtbranch,txtcity,txtifsc,txtatm;
    Button btnupdate;

    String passw,gen;
    String txtlink,upurl;

    CustomProgress pDialog;
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registers.
     */
    NetworkReceiver networkChangeReceiver = new NetworkReceiver();
    linkclass link;
    String[] values;

    String uname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle("Update Bank Details");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(networkChangeReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        txtno = (EditText) findViewById(R.id.txtno);
        txtname = (EditText) findViewById(R.id.txtname);
        link = new linkclass();
        txtbname = (EditText) findViewById(R.id.txtbname);
        txtbranch = (EditText) findViewById(R.id.txtbranch);
        txtcity = (EditText) findViewById(R.id.txtcity);
        txtifsc = (EditText) findViewById(R.id.txtifsc);
        txtatm = (EditText) findViewById(R.id.txtcard);
        btnupdate = (Button) findViewById(R.id.btn_update);

        try
        {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);

            // Login is started without finishing this activity, so onCreate carries on and still
            // sends the fetch request with the missing uid.
            if((uname == null) || (uname.isEmpty()))
            {
                Intent k = new Intent(bankupdate.this,Login.class);
                startActivity(k);
            }
        }catch(Exception e){}
        txtlink = link.getlink();

        String  url = txtlink+ "/app/edit2.aspx?uid="+ Uri.encode(uname)+"&pwd="+Uri.encode(passw);
        // The regex masks the password before logging by replacing everything from "pwd=" up to
        // the next '&', e.g. "uid=a&pwd=x1&y=2" is logged as "uid=a&pwd=***&y=2".
        Log.d("bankurl",url.replaceAll("pwd=[^&]*", "pwd=***"));
        getbank getbank = new getbank();
        getbank.execute(url);
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The field values are read when the button is clicked, and each is URL-encoded so
                // a bank name or branch containing spaces or '&' stays one parameter.
                String  urlx = link.getlink()+ "/app/updatebank.aspx?uid="+ Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&an="+ Uri.encode(txtno.getText().toString())+
                        "&hn="+Uri.encode(txtname.getText().toString())+"&bn="+Uri.encode(txtbname.getText().toString())+"&bb="+Uri.encode(txtbranch.getText().toString())+
                        "&ifsc="+Uri.encode(txtifsc.getText().toString())+"&city="+Uri.encode(txtcity.getText().toString());

                // A new task is made for each click because an AsyncTask instance can execute only
                // once.
                setbank setbank = new setbank();
                setbank.execute(urlx);
                Log.d("setbank",urlx.replaceAll("pwd=[^&]*", "pwd=***"));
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key always returns to MainActivity and closes this screen.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }

    private class setbank extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Both tasks assign the same pDialog field, so each onPostExecute dismisses whichever
            // dialog the field holds at that moment.
            pDialog = new CustomProgress(bankupdate.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... strings)
        {
            String url = strings[0];
            String result = "";
            httphandleclass ht = new httphandleclass();
            result = ht.GET(url);
            return result;

        }

        @Override
        protected void onPostExecute(String result)
        {
            if(pDialog.isShowing())
                pDialog.dismiss();

            // The reply is checked with substring tests in order. A '1' anywhere counts as success
            // before '0' is checked, so "10" is treated as success. A reply containing neither
            // digit shows no dialog.
            if(result.contains("1"))
            {
                CustomReport cdbtn = new CustomReport(bankupdate.this,"Done!","Succesfully Updated",R.drawable.ctick);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                // Only the success dialog's OK button gets a listener, which returns to
                // MainActivity and closes this screen; after an error the form stays open.
                Button b = (Button) cdbtn.findViewById(R.id.btnok);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(bankupdate.this,MainActivity.class);
                        startActivity(i);
                        bankupdate.this.finish();
                    }
                });

            }
            else if(result.contains("0"))
            {
                CustomReport cdbtn = new CustomReport(bankupdate.this,"Error!","Error Updating Details",R.drawable.ccross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
            }
        }
    }

    private class getbank extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            pDialog = new CustomProgress(bankupdate.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... strings)
        {
            String url = strings[0];
            String result = "";
            httphandleclass ht = new httphandleclass();
            result = ht.GET(url);
            return result;

        }

        @Override
        protected void onPostExecute(String result)
        {
            if(pDialog.isShowing())
                pDialog.dismiss();
            try {
                // fields arrive '='-separated: account no, holder, bank, branch, IFSC, city
                String[] vals = result.trim().split("=");
                // The reply is trimmed before it is split. If it has fewer than six parts, the
                // fields before the missing index are filled and the exception is swallowed, e.g.
                // "123=Ann=Bank" fills only account number, holder and bank name.
                txtno.setText(vals[0]);
                txtname.setText(vals[1]);
                txtbname.setText(vals[2]);
                txtbranch.setText(vals[3]);
                txtifsc.setText(vals[4]);
                txtcity.setText(vals[5]);

            }catch(Exception e){}
        }
    }
}
