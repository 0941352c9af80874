/*
 * Displays one receipt fetched from the server. The receipt number comes from the "rece" extra and
 * the uid from the session preferences. getreceipt requests reciept.aspx and splits the reply into
 * body text, email, phone and amount. The company name is set locally from linkclass before the
 * request starts.
 */
package renrilor.wallet.shopping.fragment;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class Receipt extends AppCompatActivity {
    TextView emailid,phno,cname,money,bodytxt;
    String appurl,passw,uname;
    CustomProgress pDialog;
    linkclass link;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        String recein=getIntent().getStringExtra("rece");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        setTitle("Receipt");

        link=new linkclass();
        bodytxt=(TextView)findViewById(R.id.bodytxt);
        cname=(TextView)findViewById(R.id.cname);
        emailid=(TextView)findViewById(R.id.emailid);
        money=(TextView)findViewById(R.id.money);
        phno=(TextView)findViewById(R.id.phno);
        // ORing the flag into the existing paint flags adds underlining without clearing the flags
        // already set.
        emailid.setPaintFlags(emailid.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        phno.setPaintFlags(phno.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        cname.setText(link.getfullcompany());
        appurl=link.getlink();
        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
        } catch (Exception e) {
        }

        // Uri.encode stops a receipt number containing & or = from breaking the query.
        String urlx = appurl+"/app/reciept.aspx?uid="+Uri.encode(uname)+"&rno="+Uri.encode(recein);
        Log.d("receiptis",urlx);
        new getreceipt().execute(urlx);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
    private class getreceipt extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(Receipt.this);
            pDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... urls) {
            return httphandleclass.GET(urls[0]);
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            try {
                // The reply is read as four '/'-separated fields in the order body, email, phone,
                // amount. If fewer arrive, the views before the missing index are already set when
                // the exception is swallowed. For example, "text/mail/123" fills three views and
                // leaves the amount view as laid out. A '/' inside the body text shifts every
                // later field.
                String[] spl=result.trim().split("/");
                bodytxt.setText(spl[0]);
                emailid.setText(spl[1]);
                phno.setText(spl[2]);
                money.setText(spl[3]);
            }catch(Exception e){

            }

        }
    }
}
