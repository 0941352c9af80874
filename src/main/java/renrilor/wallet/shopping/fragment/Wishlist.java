/*
 * Loads the signed-in user's wishlist from the server and shows it through WishListView. onCreate
 * reads the session credentials, registers a connectivity receiver and runs wishlistmove with the
 * wishlist URL. In onPostExecute, wishlistmove splits the reply into items and fields, fills
 * parallel arrays and sets the adapter. An empty reply swaps in the no-items layout instead.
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
import android.widget.ListView;

import renrilor.wallet.shopping.R;

public class Wishlist extends AppCompatActivity {
    linkclass link;
    String uname,passw;
    ListView listView;
    String[] products,pname,cname,pimg,bv,cutp,values,deprice,pcod,pid,qty,total,size;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);
        setTitle("My Wishlist");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        listView=(ListView)findViewById(R.id.listView);
        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw=prefs.getString("pass",null);
            // Opens Login without finishing, so this screen stays underneath and the request below
            // still runs.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(Wishlist.this, Login.class);
                startActivity(k);
            }
        }catch (Exception e){}
        link=new linkclass();
        String url=link.getlink()+"/app/wishlist.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw);
        new wishlistmove().execute(url);
        // The logged URL leaves out the password.
        Log.d("wishurl",link.getlink()+"/app/wishlist.aspx?uid="+Uri.encode(uname));

    }
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    private class wishlistmove extends AsyncTask<String, Void, String> {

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
            // Only an exactly empty reply shows the no-items layout; a reply of whitespace goes to
            // the parsing branch.
            if (result.equals("")){
                setContentView(R.layout.activity_noitem);
            }
            else {
                // items are separated by "/", fields within an item by "="
                try {
                    products= result.split("/");
                }catch (Exception e){}
                // sumtotal and tship add up item prices and delivery charges. sumtotal is logged,
                // and neither total is shown.
                int sumtotal=0,tship=0,n=0;
                // Arrays are sized for every item, so slots from n onward stay null when items are
                // skipped.
                cname=new String[products.length];
                pcod=new String[products.length];
                bv=new String[products.length];
                pid=new String[products.length];
                qty=new String[products.length];
                total=new String[products.length];
                pimg=new String[products.length];
                cutp=new String[products.length];
                size=new String[products.length];
                deprice=new String[products.length];
                pname=new String[products.length];
                for(int i=0;i<products.length;i++){
                    try {
                        // an entry takes the next free index once its fields and prices are read
                        values = products[i].split("=");
                        deprice[n] = values[0];
                        cname[n] = values[1];
                        pcod[n] = values[2];
                        qty[n] = values[3];
                        pid[n] = values[8];
                        cutp[n] = values[4];
                        bv[n] = values[5];
                        pimg[n] = values[12];
                        total[n] = values[6];
                        pname[n] = values[7];
                        size[n]=values[9];

                        sumtotal += Integer.parseInt(total[n].trim());
                        tship += Integer.parseInt(deprice[n].trim());
                        Log.d("TOTALIS", "" + sumtotal);
                        n++;
                        // The adapter is rebuilt after every accepted item. pname is cut to n
                        // entries so the row count leaves out unfilled slots, while the other
                        // arrays are passed whole. For example, with 3 items where the second is
                        // malformed, the final adapter shows 2 rows.
                        WishListView wishcart = new WishListView(Wishlist.this, java.util.Arrays.copyOf(pname, n), qty, cname, deprice, total, pimg, cutp, pcod, bv,size,pid);
                        listView.setAdapter(wishcart);
                        wishcart.notifyDataSetChanged();
                    }catch (Exception e){}

                }
            }
        }
    }
}
