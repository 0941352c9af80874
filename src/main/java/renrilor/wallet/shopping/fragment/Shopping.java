/*
 * Shows one product's page and lets the user pick a quantity and size, check delivery by zip code,
 * and add the item to a cart on the server. onCreate reads the session credentials and the "pid"
 * extra, wires the buttons, then starts getProducts and getHighlights. Each AsyncTask fetches a
 * URL built from link with httphandleclass.GET in the background and updates the views on the UI
 * thread. getProducts fills the shared fields (dprice, pcode, stockcount, sizes, sizecheck) that
 * the quantity buttons, size spinner and buy button read, so those handlers rely on that task
 * having returned.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class Shopping extends AppCompatActivity {


    /**
     * Working copy of the quantity, re-parsed from the qty label on every plus or minus click; the
     * label, not this field, carries the value between clicks.
     */
    int qtycn = 0;
    String link;
    Button pprice, availablity, plsbtn, mnsbtn;
    TextView pname, stock, txtqty, qty, txtdesc, txtprice, txtdprice, txtseller, mybv, cback;
    ViewPager pimg;
    RatingBar rate;
    String pid;
    String[] pimgs;
    String[] values;
    String[] sizes;
    /**
     * True only when getProducts loaded a size list whose first entry is not "Standard"; it
     * decides whether the cart URL carries the spinner's size.
     */
    Boolean sizecheck = false;
    Spinner dropdown;
    String pcode, bv;
    /**
     * Upper bound for the plus button, first set from the product response and then replaced per
     * size by getstocksize.
     */
    int stockcount;
    /**
     * Price string from piece 7 of the product response, parsed as a double for totals: "250" with
     * quantity 3 shows "Buy Now For Rs.750.0".
     */
    String dprice;
    String cprice;
    String uname, passw, prname;
    TextView scrolltxt;
    linkclass lnk;
    /**
     * Five minus the number of empty image entries, passed to the slider next to the full
     * five-entry array.
     */
    int imgcount = 0;
    String primg1, primg2, primg3, primg4, primg5;
    CustomTreefield ctt;
    CustomProgress pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        registerReceiver(new NetworkReceiver(), new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        scrolltxt = (TextView) findViewById(R.id.scrolltxt);

        //To check for connectivity manager

        registerReceiver(new NetworkReceiver(), new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        Intent i = getIntent();


        plsbtn = (Button) findViewById(R.id.plussign);
        mnsbtn = (Button) findViewById(R.id.minussign);
        qty = (TextView) findViewById(R.id.qtytxt);
        mybv = (TextView) findViewById(R.id.mybv);

        lnk = new linkclass();
        // Base address that every request URL in this class starts with; the availability dialog
        // also tests it for "demo".
        link = lnk.getlink();

        try {
            // Credentials come from the private "session" preferences under "uid" and "pass"; both
            // go into the add-to-cart URL.
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);

            // Login is started but this activity is not finished, so onCreate goes on building the
            // product page behind it.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(Shopping.this, Login.class);
                startActivity(k);
            }

        } catch (Exception e) {


        }

        stock = (TextView) findViewById(R.id.stock);
        pname = (TextView) findViewById(R.id.shop_txt);
        txtqty = (TextView) findViewById(R.id.txtqty);
        txtprice = (TextView) findViewById(R.id.price);
        txtdprice = (TextView) findViewById(R.id.pricecut);
        txtdesc = (TextView) findViewById(R.id.txtdesc);
        cback = (TextView) findViewById(R.id.cashback);
        rate = (RatingBar) findViewById(R.id.ratingBar);

        txtdprice.setText("RS.600");
        pname = (TextView) findViewById(R.id.shop_txt);
        pprice = (Button) findViewById(R.id.btnpay);
        txtseller = (TextView) findViewById(R.id.txtpro);

        pimg = (ViewPager) findViewById(R.id.shop_img);

        // The caller must supply this extra, since every product, highlight, stock and zip URL
        // below calls pid.trim().
        pid = i.getStringExtra("pid");

        availablity = (Button) findViewById(R.id.availablity);


        // Sends the add-to-cart request with product code, credentials, trimmed quantity text and
        // size; getConfimation handles the reply.
        pprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sizecheck == false) {
                    // The logged copy replaces the password with asterisks; only the executed URL
                    // carries the encoded value.
                    Log.d("ourlc", link + "/app/addtocart.aspx?pcod=" +
                            android.net.Uri.encode(pcode) +
                            "&uid=" + android.net.Uri.encode(uname) + "&pwd=***" +
                            "&qty=" + android.net.Uri.encode(qty.getText().toString().trim()) + "&sz=");
                    new getConfimation().execute(link + "/app/addtocart.aspx?pcod=" +
                            android.net.Uri.encode(pcode) +
                            "&uid=" + android.net.Uri.encode(uname) + "&pwd=" + android.net.Uri.encode(passw) +
                            "&qty=" + android.net.Uri.encode(qty.getText().toString().trim()) + "&sz=");

                } else {
                    {
                        // With a size list the spinner's current item is appended, e.g. "M" gives
                        // "&sz=M"; without one sz stays empty.
                        new getConfimation().execute(link + "/app/addtocart.aspx?pcod=" +
                                android.net.Uri.encode(pcode) +
                                "&uid=" + android.net.Uri.encode(uname) + "&pwd=" + android.net.Uri.encode(passw) +
                                "&qty=" + android.net.Uri.encode(qty.getText().toString().trim()) + "&sz=" +
                                android.net.Uri.encode(dropdown.getSelectedItem().toString()));

                        Log.d("urlcheck", link + "/app/addtocart.aspx?pcod=" +
                                android.net.Uri.encode(pcode) +
                                "&uid=" + android.net.Uri.encode(uname) + "&pwd=***" +
                                "&qty=" + android.net.Uri.encode(qty.getText().toString().trim()) + "&sz=" +
                                android.net.Uri.encode(dropdown.getSelectedItem().toString()));

                    }


                }
            }


        });

        plsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label is padded with spaces, so it is trimmed before parsing: "  2  " parses
                // to 2.
                qtycn = Integer.parseInt(qty.getText().toString().trim());

                // Stops at stockcount: with stockcount 3 and label 3 nothing changes, while with
                // label 2 it becomes 3 and a dprice of "120.5" shows Rs.361.5.
                if (qtycn < stockcount) {
                    qtycn = qtycn + 1;
                    qty.setText("  " + qtycn + "  ");
                    double bprice = Double.parseDouble(dprice.trim()) * qtycn;
                    pprice.setText("Buy Now For Rs." + bprice);

                }


            }
        });

        mnsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qtycn = Integer.parseInt(qty.getText().toString().trim());

                // Quantity never goes below 1; the total is recomputed the same way as in the plus
                // handler.
                if (qtycn > 1) {
                    qtycn = qtycn - 1;
                    qty.setText("  " + qtycn + "  ");
                    double bprice = Double.parseDouble(dprice.trim()) * qtycn;
                    pprice.setText("Buy Now For Rs." + bprice);
                }


            }
        });


        availablity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog's own layout has a txtdesc field, used here for the zip code and
                // limited to 10 characters.
                ctt = new CustomTreefield(Shopping.this, "Check Availability");
                ctt.show();

                final EditText txtzip = (EditText) ctt.findViewById(R.id.txtdesc);
                txtzip.setHint("Enter Zip Code");

                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(10);
                txtzip.setFilters(fArray);

                // A base link containing "demo" prefills the zip field so the check can run
                // without typing.
                if (link.contains("demo")) {
                    txtzip.setText("143001");

                }

                Button b = (Button) ctt.findViewById(R.id.btnok);

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The entered zip is sent untrimmed; getzips shows the answer and closes
                        // this dialog.
                        String urlx = link + "/app/zip.aspx?pid=" + android.net.Uri.encode(pid.trim()) + "&zip=" + android.net.Uri.encode(txtzip.getText().toString());
                        Log.d("availurl", urlx);
                        new getzips().execute(urlx);

                    }
                });

            }
        });


        // Both requests start at once, so either may finish first; they write to different views.
        new getProducts().execute(link + "/app/viewproduct.aspx?pid=" + android.net.Uri.encode(pid.trim()));
        new getHighlights().execute(link + "/app/highlights.aspx?pid=" + android.net.Uri.encode(pid.trim()));
        Log.d("ProductID", "" + pid);
        // The image link extra is only logged; the slider images come from the product response.
        String imglink = i.getStringExtra("imglink");
        Log.d("CHECK", "" + imglink);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.cart) {
            Intent s = new Intent(Shopping.this, ViewCart.class);
            startActivity(s);
            return true;
        }

        // The shared text is the name, description and app link on separate lines; this branch has
        // no return and ends in the super call.
        if (id == R.id.share) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, pname.getText().toString().trim() +
                    System.getProperty("line.separator") + txtdesc.getText().toString()
                    + System.getProperty("line.separator") + "Download the app to view the product : " + lnk.getapplink());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.shop, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the stock count for one size; the body must be a plain integer, since parseInt runs
     * on it unguarded on the UI thread.
     */
    private class getstocksize extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            httphandleclass jsonparser = new httphandleclass();

            String json = jsonparser.GET(params[0]);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {

            Log.d("resultof", "b" + result.trim() + "a");

            stockcount = Integer.parseInt(result.trim());

            Log.d("stock", "" + stockcount);

            // Same in-stock and out-of-stock view switch as getProducts; in stock it resets the
            // quantity label to 1.
            if (stockcount > 0) {
                stock.setText("IN STOCK");
                stock.setTextColor(Color.parseColor("#19A05A"));
                pprice.setText("Buy Now For Rs." + dprice);
                pprice.setClickable(true);
                plsbtn.setVisibility(View.VISIBLE);
                mnsbtn.setVisibility(View.VISIBLE);
                qty.setVisibility(View.VISIBLE);
                qty.setText(" 1 ");
                txtqty.setVisibility(View.VISIBLE);

            } else {
                stock.setText("OUT OF STOCK");
                stock.setTextColor(Color.parseColor("#B8270A"));
                plsbtn.setVisibility(View.GONE);
                mnsbtn.setVisibility(View.GONE);
                qty.setVisibility(View.GONE);
                txtqty.setVisibility(View.GONE);

                pprice.setText("OUT OF STOCK");
                pprice.setClickable(false);
            }

            // Out of stock, the hidden label keeps its old value, so a label of 3 with stockcount
            // 0 becomes " 0 ".
            if (Integer.parseInt(qty.getText().toString().trim()) > stockcount) {
                qty.setText(" " + stockcount + " ");
            }

        }
    }


    private class getHighlights extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // pDialog is shared with getzips, so the field holds whichever dialog was created
            // last.
            pDialog = new CustomProgress(Shopping.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();


        }

        @Override
        protected String doInBackground(String... params) {
            httphandleclass jsonparser = new httphandleclass();

            String json = jsonparser.GET(params[0]);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {

            if (pDialog.isShowing())
                pDialog.dismiss();


            TextView txthigh = (TextView) findViewById(R.id.txthigh);
            TextView view = (TextView) findViewById(R.id.viewhigh);

            // A group missing its '/' or an entry missing its ',' throws here; the catch keeps
            // what was already appended and drops the remaining groups.
            try {
                // Groups are separated by '#', a group's title and entries by '/',
                // entries by '%' and an entry's name and value by ','
                String[] values = result.split("#");


                // Only the first length-1 pieces are drawn: "A/x,1%y,2#B/z,3#end" shows groups A
                // and B and skips "end".
                for (int i = 0; i < values.length - 1; i++) {
                    String[] highlights = values[i].split("/");
                    String[] hval = highlights[1].split("%");

                    String brcount = "";


                    // One "<br>" per entry, added after the group's last entry, so a three-entry
                    // group ends with three extra breaks.
                    for (int cnt = 0; cnt < hval.length; cnt++) {
                        brcount = brcount + "<br>";
                        Log.d("brcnt", brcount);
                    }


                    for (int s = 0; s < hval.length; s++) {


                        String[] mainval = hval[s].split(",");

                        // The title span is built for every entry but appended only before the
                        // first one.
                        Spanned toptxt = Html.fromHtml("<font color=\"#00baf2\"><b><big>" + highlights[0] + " : </b></big></font><br><br>");

                        if (s == 0)
                            txthigh.append(toptxt);

                        Spanned htext;
                        // The last entry's name is coloured and followed by the group's extra
                        // breaks; other entries end with a double break.
                        if (s == hval.length - 1)
                            htext = Html.fromHtml("<font color=\"#00baf2\">" + mainval[0] + "</font> : " + mainval[1] + "<br>" + brcount);
                        else
                            htext = Html.fromHtml(mainval[0] + " : " + mainval[1] + "<br><br>");

                        txthigh.append("        " + htext);


                    }


                }
            } catch (Exception e) {

            }

        }
    }


    private class getProducts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            httphandleclass jsonparser = new httphandleclass();

            String json = jsonparser.GET(params[0]);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {

            // Product fields come separated by '/'
            values = result.split("/");
            // Pieces by index: 0 name, 1-5 images, 6 cprice, 7 dprice, 8 rating, 9 description, 10
            // cashback percent, 11 seller, 12 comma-separated sizes, 13 product code, 14 bv, 15
            // stock; fewer than 16 pieces throws, as nothing here is caught.
            prname = values[0];
            primg1 = values[1];
            primg2 = values[2];
            primg3 = values[3];
            primg4 = values[4];
            primg5 = values[5];

            imgcount = 5;


            pimgs = new String[]{primg1, primg2, primg3, primg4, primg5};

            // Empty image slots keep their place in pimgs; only the count shrinks, e.g. two empty
            // entries give imgcount 3.
            if (primg1.equals(""))
                imgcount--;
            if (primg2.equals(""))
                imgcount--;
            if (primg3.equals(""))
                imgcount--;
            if (primg4.equals(""))
                imgcount--;
            if (primg5.equals(""))
                imgcount--;

            cprice = values[6];
            dprice = values[7];
            rate.setRating(Float.parseFloat(values[8]));
            txtdesc.setText(values[9].trim());
            pname.setText(prname);

            Log.d("Values1", cprice + dprice);

            txtprice.setText("Rs." + dprice.trim());


            // The scroll hint is hidden only when exactly one image remains.
            if (imgcount == 1)
                scrolltxt.setVisibility(View.GONE);

            txtdprice.setText(cprice.trim());

            pimg.setAdapter(new ImageSliderAdapter(Shopping.this, pimgs, imgcount));

            pprice.setText("Buy Now For Rs." + dprice);

            cback.setText(values[10].trim() + "% Cashback");


            // Long names are cut to 20 characters plus "...", so a 25-character name shows its
            // first 20.
            if (prname.trim().length() > 20)
                setTitle(prname.trim().substring(0, 20) + "...");
            else
                setTitle(prname.trim());

            txtseller.setText("Sold By : " + values[11].trim());

            String sval = values[12].trim();

            try {
                sizes = sval.split(",");
            } catch (Exception e) {
            }

            pcode = values[13].trim();

            bv = values[14].trim();

            Log.d("Productc", pcode);

            // Initial stock for the whole product; for sized products the spinner's selection
            // replaces it via getstocksize.
            stockcount = Integer.parseInt(values[15].trim());

            Log.d("stock", "" + stockcount);

            mybv.setText("BV : " + bv);

            if (stockcount > 0) {
                stock.setText("IN STOCK");
                stock.setTextColor(Color.parseColor("#19A05A"));
                pprice.setText("Buy Now For Rs." + dprice);
                pprice.setClickable(true);
                plsbtn.setVisibility(View.VISIBLE);
                mnsbtn.setVisibility(View.VISIBLE);
                qty.setVisibility(View.VISIBLE);
                qty.setText(" 1 ");
                txtqty.setVisibility(View.VISIBLE);

            } else {
                stock.setText("OUT OF STOCK");
                stock.setTextColor(Color.parseColor("#B8270A"));
                plsbtn.setVisibility(View.GONE);
                mnsbtn.setVisibility(View.GONE);
                qty.setVisibility(View.GONE);
                txtqty.setVisibility(View.GONE);
                pprice.setText("OUT OF STOCK");
                pprice.setClickable(false);
            }

            dropdown = (Spinner) findViewById(R.id.sizespinner);

            final TextView txtsize = (TextView) findViewById(R.id.txtsize);
            final View view2 = findViewById(R.id.views2);

            // A first size of "Standard" means no choice, so the spinner and its label stay hidden
            // and the cart URL sends an empty size.
            if (sizes[0].equalsIgnoreCase("Standard")) {
                sizecheck = false;

                dropdown.setVisibility(View.GONE);
                txtsize.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);

            } else {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Shopping.this, android.R.layout.simple_spinner_dropdown_item, sizes);
                dropdown.setAdapter(adapter);
                sizecheck = true;

                // Each selection, including the first item the spinner selects itself after the
                // adapter is set, requests that size's stock.
                dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                        new getstocksize().execute(link + "/app/stock.aspx?pid=" +
                                android.net.Uri.encode(pid.trim()) + "&sz=" + android.net.Uri.encode(adapterView.getItemAtPosition(pos).toString().trim()));
                        Log.d("Stocks", link + "/app/stock.aspx?pid=" + android.net.Uri.encode(pid.trim()) + "&sz=" + adapterView.getItemAtPosition(pos).toString().trim());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


            }
        }
    }


    private class getzips extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled by back or outside taps, so the user waits for the
            // zip reply.
            pDialog = new CustomProgress(Shopping.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String... params) {
            httphandleclass jsonparser = new httphandleclass();

            String json = jsonparser.GET(params[0]);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {


            pDialog.dismiss();

            try {

                // Any reply containing "success" in any case counts as available; otherwise the
                // buy button is hidden until a later check succeeds.
                if (result.toLowerCase().contains("success")) {

                    CustomReport cdbtn = new CustomReport(Shopping.this, "Congrats!", "The Product is Available in Your Area!", R.drawable.ctick);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    cdbtn.show();
                    pprice.setVisibility(View.VISIBLE);


                } else {

                    CustomReport cdbtn = new CustomReport(Shopping.this, "Sorry!", "Product Not Avaialble in Your Area!", R.drawable.ccross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    pprice.setVisibility(View.GONE);

                }

                // The zip dialog closes after the report in both cases; a null reply throws before
                // this line, so the dialog stays open.
                ctt.dismiss();

            } catch (Exception e) {

            }
        }
    }


    private class getConfimation extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {

            httphandleclass jsonparser = new httphandleclass();

            String json = jsonparser.GET(params[0]);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {

            // Only "Successfull", ignoring case and surrounding whitespace, opens the cart; any
            // other reply leaves the page unchanged with no message.
            if (result.trim().equalsIgnoreCase("Successfull")) {
                Intent i = new Intent(Shopping.this, ViewCart.class);
                startActivity(i);
            }

        }
    }


}
