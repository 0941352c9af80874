/*
 * Shows a receipt after a completed wallet transaction. The amount, mobile number and transaction
 * id come from the launching intent's "amt", "mob" and "txid" extras, and the time shown is when
 * the screen opens. It also loads the current wallet balance in the background from onlyswal.aspx,
 * using the uid and pass saved in the "session" preferences. Its links to add money, pay money or
 * go to the dashboard each open their screen and then finish this one.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.DateFormat;
import java.util.Date;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class ShowTransaction extends AppCompatActivity {

    TextView amt,mob,dt,txid,wbal,passb,addmo,dash;
    String uname,passw,appurl; linkclass link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_transaction);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registers a NetworkReceiver for connectivity-change broadcasts.
        this.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        setTitle("Transaction Successfull");

        amt=(TextView)findViewById(R.id.amts);mob=(TextView)findViewById(R.id.mobno);dt=(TextView)findViewById(R.id.datetime);
        txid=(TextView)findViewById(R.id.txnid);wbal=(TextView)findViewById(R.id.wbal);
        addmo=(TextView)findViewById(R.id.txtadm);
        passb=(TextView)findViewById(R.id.txtpass);
        dash=(TextView)findViewById(R.id.txtdash);
        ImageView tickimg=(ImageView)findViewById(R.id.tick);

        Intent i=getIntent();
        // A missing extra is concatenated as the text "null" after the rupee sign.
        amt.setText("\u20B9 " + i.getStringExtra("amt"));
        mob.setText(i.getStringExtra("mob"));
        txid.setText("Wallet Txn ID : "+i.getStringExtra("txid"));

        addmo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ShowTransaction.this,addmoney.class);
                startActivity(i);
                finish();
            }
        });

        passb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ShowTransaction.this,pay_money.class);
                startActivity(i);
                finish();
            }
        });

        dash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ShowTransaction.this,MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        // The time comes from the device clock in its default locale format, not from the
        // transaction itself.
        String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
        dt.setText(currentDateTimeString);

        link=new linkclass();
        appurl=link.getlink();

        Glide.with(this).load(link.getshop()+"ticks.gif").into(tickimg);

        try
        {
            SharedPreferences prefs = getSharedPreferences("session",MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass",null);
            // With no saved uid, Login is opened but this method does not return, so the balance
            // request below is still started.
            if(uname==null||uname.isEmpty())
            {
                Intent k=new Intent(ShowTransaction.this,Login.class);
                startActivity(k);
            }

            // Uri.encode escapes the credentials so characters such as & or spaces cannot break
            // the query string.
            new getbal().execute(appurl+"/app/onlyswal.aspx?uid="+ Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&c=S");
        }
        catch (Exception e){
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow goes to MainActivity and closes this screen instead of using the
        // default up navigation.
        if(item.getItemId()==android.R.id.home) {
            Intent k=new Intent(ShowTransaction.this,MainActivity.class);
            startActivity(k);
            finish();
            return true;}
        else
            return super.onOptionsItemSelected(item);
    }

    private class getbal extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            httphandleclass h = new httphandleclass();
            return h.GET(urls[0]);
        }


        @Override
        protected void onPostExecute(String result) {
            // The balance text is written only when a uid was read from the preferences, and the
            // response body is shown trimmed.
            if(uname!=null)
            {
                wbal.setText("Current Wallet Balance : "+result.trim());
            }
        }
    }

}
