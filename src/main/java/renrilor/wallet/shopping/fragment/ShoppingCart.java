/*
 * Shows the shop's product catalogue as up to eight category rows, each a title plus a
 * horizontally scrolling RecyclerView. onCreate binds the eight title views, registers a
 * connectivity receiver, reads the base URLs from linkclass and starts GetProducts. GetProducts
 * downloads the getpro.aspx response in the background and then parses it on the UI thread.
 * Categories are split on '#', a category's name and products on '%', products on '/', and product
 * fields on ','. Each row keeps its product ids in its own procount array, indexed like its
 * adapter list, so a tap can open Shopping with the tapped product's id.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;

public class ShoppingCart extends AppCompatActivity {

    /**
     * Replaced with a new list for every category row, so each row's adapter owns a separate list.
     */
    ArrayList<Shop_Model> arrayList;
    RecyclerView recyclerView;
    /**
     * Overwritten for each parsed product; it only ever holds the most recently parsed price.
     */
    String price;
    /**
     * Category chunks of the last response, set in onPostExecute and read by its loop.
     */
    String[] split;
    /**
     * Product chunks of the category currently being built.
     */
    String[] pronum;
    /**
     * Base server address; appurl1 is the prefix put in front of every image path.
     */
    String appurl;
    linkclass link;
    String appurl1;
    /**
     * One array per row, mapping adapter position to product id. They hold 15 slots, so a 16th
     * product in a row throws inside the product try block and is skipped before it is added.
     */
    String procount1[] = new String[15];
    String procount2[] = new String[15];
    String procount3[] = new String[15];
    String procount4[] = new String[15];
    String procount5[] = new String[15];
    String procount6[] = new String[15];
    String procount7[] = new String[15];
    String procount8[] = new String[15];
    /**
     * Title views for rows one to eight, filled with the category names in response order.
     */
    TextView cat1,cat2,cat3,cat4,cat5,cat6,cat7,cat8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        setTitle("Shopping Cart");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Registers NetworkReceiver for connectivity-change broadcasts.
        this.registerReceiver(new NetworkReceiver(),
                new IntentFilter(
                        ConnectivityManager.CONNECTIVITY_ACTION));


        cat1=(TextView) findViewById(R.id.cat1);
        cat2=(TextView) findViewById(R.id.cat2);
        cat3=(TextView) findViewById(R.id.cat3);
        cat4=(TextView) findViewById(R.id.cat4);
        cat5=(TextView) findViewById(R.id.cat5);
        cat6=(TextView) findViewById(R.id.cat6);
        cat7=(TextView) findViewById(R.id.cat7);
        cat8=(TextView) findViewById(R.id.cat8);

        link=new linkclass();
        appurl=link.getlink();
        appurl1=link.getshop();



        // The request runs off the main thread, and the views are filled only when onPostExecute
        // runs.
        new GetProducts().execute(appurl+"/app/getpro.aspx");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private class GetProducts extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            // Whatever httphandleclass returns for the URL is passed unchanged to onPostExecute.
            String result = new httphandleclass().GET(urls[0]);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // A failed split is swallowed, so split keeps its previous value.
                split = result.split("#");
                split = result.split("#");


            } catch (Exception e) {
            }

            int rcid = 0;
            int lid = 0;
            // Only the first eight chunks are used, one per fixed row, and extra categories are
            // ignored. For example, "Books%...#Toys%..." fills row one with Books and row two with
            // Toys.
            for (int i = 0; i < split.length && i < 8; i++) {
                String prods;
                String cat;
                try {
                    arrayList = new ArrayList<Shop_Model>();
                    // A chunk with no '%' makes prod[1] throw, and the catch skips the whole row,
                    // leaving its views untouched.
                    String[] prod = split[i].split("%");
                    cat = prod[0];
                    prods = prod[1];
                    pronum = prods.split("/");
                    // The chunk index decides which RecyclerView and container this row uses.
                    if (i == 0) {
                        rcid = R.id.rv1;
                        lid = R.id.linear1;

                    }

                    else if (i == 1) {
                        rcid = R.id.rv2;
                        lid = R.id.linear2;
                    }
                     else if (i == 2) {
                        rcid = R.id.rv3;
                        lid = R.id.linear3;
                    }
                     else if (i == 3) {
                        rcid = R.id.rv4;
                        lid = R.id.linear4;
                    }
                    else if (i == 4) {
                        rcid = R.id.rv5;
                        lid = R.id.linear5;
                    }
                    else if (i == 5) {
                        rcid = R.id.rv6;
                        lid = R.id.linear6;
                    }
                    else if (i == 6) {
                        rcid = R.id.rv7;
                        lid = R.id.linear7;
                    }
                    else if (i == 7) {
                        rcid = R.id.rv8;
                        lid = R.id.linear8;
                    }
                } catch (Exception e) {
                    continue;
                }
                try {
                    // The container may be a LinearLayout or a RelativeLayout. A RelativeLayout
                    // fails the LinearLayout cast, and the catch retries with the other type.
                    LinearLayout lv = (LinearLayout) findViewById(lid);
                    lv.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    RelativeLayout lv = (RelativeLayout) findViewById(lid);
                    lv.setVisibility(View.VISIBLE);
                }


                // This local view is the row's own list; the field of the same name is not set
                // here.
                final RecyclerView recyclerView = (RecyclerView) findViewById(rcid);

                recyclerView.setHasFixedSize(true);
                recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                recyclerView.setVisibility(View.VISIBLE);
                // Products in a row scroll sideways.
                recyclerView.setLayoutManager(new LinearLayoutManager(ShoppingCart.this, LinearLayoutManager.HORIZONTAL, false));

                if (i == 0) {
                    cat1.setText(cat);
                } else if (i == 1) {
                    cat2.setText(cat);
                } else if (i == 2) {
                    cat3.setText(cat);
                }
                if (i == 3) {
                    cat4.setText(cat);
                }
                if (i == 4) {
                    cat5.setText(cat);
                }
                if (i == 5) {
                    cat6.setText(cat);
                }
                if (i == 6) {
                    cat7.setText(cat);
                }
                if (i == 7) {
                    cat8.setText(cat);
                }


                for (int j = 0; j < pronum.length; j++) {

                        try {
                            // Fields are name, image path, shown price, price, cashback and id, at
                            // indexes 0 to 5. A product with fewer than six fields throws at
                            // prodet[5], before its id or list entry is written, so positions stay
                            // aligned.
                            String[] prodet = pronum[j].split(",");
                            String pname = prodet[0];
                            String pimg = prodet[1];
                            String dprice = prodet[2];
                            price = prodet[3];
                            String pid = prodet[5];
                            if (i == 0) {
                                // The id is stored at the index the product gets in this row,
                                // so a click position maps to its id.
                                procount1[arrayList.size()] = pid;
                            }
                            if (i == 1) {
                                procount2[arrayList.size()] = pid;
                            }
                            if (i == 2) {
                                procount3[arrayList.size()] = pid;
                            }
                            if (i == 3) {
                                procount4[arrayList.size()] = pid;
                            }
                            if (i == 4) {
                                procount5[arrayList.size()] = pid;
                            }
                            if (i == 5) {
                                procount6[arrayList.size()] = pid;
                            }
                            if (i == 6) {
                                procount7[arrayList.size()] = pid;
                            }
                            if (i == 7) {
                                procount8[arrayList.size()] = pid;
                            }


                            String cback=prodet[4];

                            // Logs the full image URL built from the shop prefix and the path.
                            Log.d("linkimg",""+link.getshop()+pimg);
                            // An escaped line break in the name becomes the platform line
                            // separator, and spaces in the image path become %20. Prices and
                            // cashback are formatted for display; for example, cashback "5 "
                            // becomes "5% Cashback".
                            arrayList.add(new Shop_Model(pname.replace("\\\n", System.getProperty("line.separator")), appurl1+pimg.replace(" ","%20"), "Rs. " + dprice, "" + price,cback.trim()+"% Cashback"));
                                       } catch (Exception e) {

                        }
                }
                // The adapter is bound to this row's list only after every product of the row is
                // parsed.
                final ShoppingView_Adapter adapter = new ShoppingView_Adapter(ShoppingCart.this, arrayList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // A final copy of the row index, so the listener can pick the right id array
                // later.
                final int finalI = i;
                // The tapped position indexes the row's procount array, and the id found there is
                // sent to Shopping as the "pid" extra.
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ShoppingCart.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        if(finalI==0) {
                            Log.d("checkpos", "" + procount1[position]);
                            Intent ii = new Intent(ShoppingCart.this, Shopping.class);
                            ii.putExtra("pid", "" + procount1[position]);
                            startActivity(ii);
                        }
                        if(finalI==1) {
                            Log.d("checkpos", "" + procount2[position]);
                            Intent ii = new Intent(ShoppingCart.this, Shopping.class);
                            ii.putExtra("pid", "" + procount2[position]);
                            startActivity(ii);
                        }
                        if(finalI==2) {
                            Log.d("checkpos", "" + procount2[position]);
                            Intent ii = new Intent(ShoppingCart.this, Shopping.class);
                            ii.putExtra("pid", "" + procount3[position]);
                            startActivity(ii);
                        }
                        if(finalI==3) {
                            Log.d("checkpos", "" + procount2[position]);
                            Intent ii = new Intent(ShoppingCart.this, Shopping.class);
                            ii.putExtra("pid", "" + procount4[position]);
                            startActivity(ii);
                        }
                        if(finalI==4) {
                            Log.d("checkpos", "" + procount5[position]);
                            Intent ii = new Intent(ShoppingCart.this, Shopping.class);
                            ii.putExtra("pid", "" + procount5[position]);
                            startActivity(ii);
                        }
                        if(finalI==5) {
                            Log.d("checkpos", "" + procount2[position]);
                            Intent ii = new Intent(ShoppingCart.this, Shopping.class);
                            ii.putExtra("pid", "" + procount6[position]);
                            startActivity(ii);
                        }
                        if(finalI==6) {
                            Log.d("checkpos", "" + procount2[position]);
                            Intent ii = new Intent(ShoppingCart.this, Shopping.class);
                            ii.putExtra("pid", "" + procount7[position]);
                            startActivity(ii);
                        }
                        if(finalI==7) {
                            Log.d("checkpos", "" + procount2[position]);
                            Intent ii = new Intent(ShoppingCart.this, Shopping.class);
                            ii.putExtra("pid", "" + procount8[position]);
                            startActivity(ii);
                        }

                    }
                }));



            }
        }
    }
}
