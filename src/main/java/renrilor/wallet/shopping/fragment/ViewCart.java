/*
 * Shows the signed-in user's cart. onCreate reads the stored user id and password from the
 * "session" preferences, builds the cart request address and passes it to the viewcartsize
 * background task. That task fetches the cart text on a worker thread. Back on the main thread it
 * either swaps in the empty-cart layout, or parses the records into parallel per-field arrays,
 * totals them, wires the pay button and hands the arrays to ViewCartList for the rows. The payable
 * total is kept in tprice and also saved under "amt" in the "amount" preferences.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import renrilor.wallet.shopping.R;

public class ViewCart extends AppCompatActivity {
    /**
     * Parallel arrays filled by viewcartsize.onPostExecute with one slot per cart record, so index
     * i in every array refers to the same record.
     */
    String uname,passw,pcod[], bv[], qty[], cname[], deprice[], total[],pimg[],cutp[],size[];
    String values[],products[];
    String pid[],pname[];
    ListView listView;
    Button paybtn;
    /**
     * Sum of item totals plus delivery charges over all parsed records; the pay button listener
     * reads it at click time, so it carries the value from the latest fetch.
     */
    double tprice=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cart);
        setTitle("My Cart");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        listView=(ListView)findViewById(R.id.listView);
        paybtn=(Button)findViewById(R.id.btnpay);
        try{
            SharedPreferences settings = getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = settings.getString("uid",null);
            passw=settings.getString("pass",null);
            // With no stored user id the login screen is started, but onCreate does not return
            // here, so the cart request below is still sent.
            if(uname==null||uname.isEmpty()){
                Intent loginIntent = new Intent(this,Login.class);
                this.startActivity(loginIntent);
            }
        }
        catch(Exception ex){}
        linkclass link=new linkclass();
        // User id and password are URL-encoded so characters such as "&" or spaces cannot split
        // the query string.
        String url= link.getlink()+"/app/cart.aspx?uid="+ Uri.encode(uname)+"&pwd="+Uri.encode(passw);
        new viewcartsize().execute(url);
        // the password is left out of the logged address
        Log.d("carturl",link.getlink()+"/app/cart.aspx?uid="+ Uri.encode(uname));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wishlist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        else if(id == R.id.action_wishlist) {
            // Go to activity for WishList button
            Intent i = new Intent(ViewCart.this, Wishlist.class);
            startActivity(i);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Fetches the raw cart text on a worker thread and builds the cart screen from it on the main
     * thread.
     */
    private class viewcartsize extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... urls) {
            httphandleclass service = new httphandleclass();
            String stream = null;
            stream = service.GET(urls[0]);
            return stream;
        }
        @Override
        protected void onPostExecute(String result) {
            // An empty reply means an empty cart: the whole layout is replaced by the no-item
            // layout, whose start button opens ShoppingCartNew and closes this screen.
            if(result.equals("")){
                setContentView(R.layout.activity_noitem);
                Button startshop=(Button)findViewById(R.id.btnstart);
                startshop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(), ShoppingCartNew.class);
                        startActivity(i);
                        finish();
                    }
                });
            }
            else {
                try {
                    double sumtotal = 0;
                    double tship = 0;
                    // Records are separated by "/" and fields by ","; a record needs at least 13
                    // fields, since index 12 is the image. Example:
                    // "40,ShopA,P7,2,999,10,500,Shirt,55,M,x,x,img.jpg" gives delivery 40, seller
                    // ShopA, quantity 2, total 500, product id 55 and size M.
                    products = result.split("/");
                    cname = new String[products.length];
                    pcod = new String[products.length];
                    bv = new String[products.length];
                    qty = new String[products.length];
                    total = new String[products.length];
                    pimg = new String[products.length];
                    cutp = new String[products.length];
                    size = new String[products.length];
                    deprice = new String[products.length];
                    pname = new String[products.length];
                    pid = new String[products.length];
                    int i;
                    for (i = 0; i < products.length; i++) {
                        // A record with too few fields or a non-integer amount throws, and the
                        // catch moves on to the next record; slots not yet filled for that record
                        // stay null.
                        try {
                            values = products[i].split(",");
                            deprice[i] = values[0];
                            cname[i] = values[1];
                            pcod[i] = values[2];
                            qty[i] = values[3];
                            cutp[i] = values[4];
                            bv[i] = values[5];
                            pid[i] = values[8];
                            pimg[i] = values[12];
                            total[i] = values[6];
                            pname[i] = values[7];
                            size[i] = values[9];
                            // Field 6 is the item total and field 0 the delivery charge; both must
                            // be whole numbers, since Integer.parseInt rejects text such as
                            // "499.50".
                            sumtotal += Integer.parseInt(total[i].trim());
                            tship += Integer.parseInt(deprice[i].trim());
                            Log.d("TOTALIS", sumtotal + "");
                        } catch (Exception ex) {

                        }
                    }
                    // Example: totals 500 and 300 with delivery 40 and 0 give sumtotal 800, tship
                    // 40 and tprice 840.0.
                    tprice=sumtotal+tship;
                    paybtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                        public void onClick(View v) {
                            Intent i = new Intent(ViewCart.this, SelectPayment.class);
                            // The amount is sent as text built from a double, for example "840.0".
                            i.putExtra("payment",tprice+"");
                            Log.d("payis",tprice+"");
                            startActivity(i);
                            finish();
                        }
                    });
                    paybtn.setText("Proceed To Pay \u20b9 "+tprice);
                    // The same amount is stored under "amt" in the "amount" preferences; commit
                    // writes it before returning.
                    SharedPreferences settingsx = getSharedPreferences("amount", Context.MODE_PRIVATE);
                    SharedPreferences.Editor amount=settingsx.edit();
                    amount.putString("amt",tprice+"");
                    amount.commit();
                    // products.length is passed as the row count; the adapter compares it with
                    // each position to find the last row, which carries the summary block.
                    ViewCartList viewcart = new ViewCartList(ViewCart.this, pname, qty, cname, deprice, total, pimg, cutp, pcod, bv, size, products.length,sumtotal,tship,pid);
                    listView.setAdapter(viewcart);
                    viewcart.notifyDataSetChanged();
                } catch (Exception ex) {
                }
            }
        }
    }
    /**
     * Sends one GET request and then, whatever the reply, opens the Address screen and closes this
     * one; a short toast shows while the request runs.
     */
    private class proceedtocart extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(ViewCart.this,"Loading...", Toast.LENGTH_SHORT).show();
        }
        @Override
        protected String doInBackground(String... urls) {
            httphandleclass service = new httphandleclass();
            String stream = null;
            stream = service.GET(urls[0]);
            return stream;
        }
        @Override
        protected void onPostExecute(String result) {

                Intent i = new Intent(ViewCart.this, Address.class);
                startActivity(i);
                finish();


        }
    }
}
