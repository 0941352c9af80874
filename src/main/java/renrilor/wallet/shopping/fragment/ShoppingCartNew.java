/*
 * A simpler product screen that fetches the same getpro.aspx response and hands its raw
 * '#'-separated category chunks to shopcustomadapter, which fills a ListView. onCreate sets up the
 * list, registers a connectivity receiver and starts GetProducts. Up finishes the screen, while
 * Back also opens MainActivity.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class ShoppingCartNew extends AppCompatActivity {

    ArrayList<Shop_Model> arrayList;
    ListView listView;
    String price;
    String[] split;
    String[] pronum;
    /**
     * Declared for product fields, though the chunks here go to the adapter unparsed.
     */
    String[] prodet;
    String appurl;
    linkclass link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_new);
        setTitle("Shop Here");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Registers NetworkReceiver for connectivity-change broadcasts.
        this.registerReceiver(new NetworkReceiver(),
                new IntentFilter(
                        ConnectivityManager.CONNECTIVITY_ACTION));

        listView=(ListView) findViewById(R.id.listView);
        // The handler body is empty, so tapping a list row starts nothing from this activity.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        link=new linkclass();
        appurl=link.getlink();
        new GetProducts().execute(appurl+"/app/getpro.aspx");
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
    /**
     * super finishes this activity first, then MainActivity is started, so Back lands on the main
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent i=new Intent(ShoppingCartNew.this,MainActivity.class);
        startActivity(i);


    }
    private class GetProducts extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            // The response text goes straight to onPostExecute on the UI thread.
            String result = new httphandleclass().GET(urls[0]);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

                try {
                // A failed split is swallowed, and split keeps its previous value.
                split = result.split("#");



                } catch (Exception e) {
                }

            // Each category chunk, including its name and products, is passed whole to the adapter
            // to parse.
            shopcustomadapter adapter=new shopcustomadapter(ShoppingCartNew.this,split);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            }
}
