/*
 * Lists the signed-in user's saved addresses so one can be chosen during checkout. onCreate reads
 * the payment and dtype extras and the uid and pass values from the "session" preferences, opening
 * Login when uid is missing. It then starts proceedto with an address.aspx request. The reply is
 * split into records and fields, which fill parallel arrays handed to AddressList along with
 * payment and dtype. Tapping the add-address text opens AddAddress and forwards this intent's
 * extras, so they survive the return trip.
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class Address extends AppCompatActivity {
    ListView listView;
    String[] values,addr,city,fname,pin;
    String payment,dtype,uname,passw;
    TextView address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setTitle("Select Delivery Address");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            // getStringExtra gives null for an absent extra, so payment and dtype may reach
            // AddressList as null.
            payment=getIntent().getStringExtra("payment");
            dtype=getIntent().getStringExtra("dtype");
        }catch (Exception e){

        }

        listView=(ListView)findViewById(R.id.addressview);

        address=(TextView)findViewById(R.id.txtadd);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent k=new Intent(Address.this,AddAddress.class);
                k.putExtras(getIntent());
                startActivity(k);
                finish();
            }
        });
        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            // Starting Login does not end onCreate, so the request below is still built with
            // whatever uname and passw hold.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(Address.this, Login.class);
                startActivity(k);
            }
        }catch (Exception e){

        }
        linkclass link=new linkclass();
        // Both credentials are URL-encoded into the query string.
        String url=link.getlink()+"/app/address.aspx?uid="+ Uri.encode(uname)+"&pwd="+ Uri.encode(passw);
        new proceedto().execute(url);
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

    private class proceedto extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            return new httphandleclass().GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Records are separated by '#' and fields by '=', in the order address, city,
                // name, pin. For example "addrA=cityA=nameA=111111#addrB=cityB=nameB=222222" gives
                // two rows.
                values = result.split("#");

                // All four arrays are sized to the record count, so they stay parallel even when a
                // record is short.
                addr = new String[values.length];
                city = new String[values.length];
                fname = new String[values.length];
                pin = new String[values.length];

                Log.d("valueis",values[0]);
                for (int i = 0; i < values.length; i++) {
                    // A record with fewer than four fields throws at the first missing index. The
                    // fields before it stay filled, and the remaining slots for that row stay
                    // null.
                    try {
                        String[] mainres = values[i].split("=");
                        addr[i] = mainres[0];
                        city[i] = mainres[1];
                        fname[i] = mainres[2];
                        pin[i] = mainres[3];


                    }
                    catch (Exception e){

                    }
                }
                // The arguments are passed as address, name, city and pin, which matches
                // AddressList's parameter order.
                AddressList addressList = new AddressList(Address.this, addr,fname,city,pin,payment,dtype);
                listView.setAdapter(addressList);
                addressList.notifyDataSetChanged();

            }catch(Exception e){ }

        }

    }
}
