/*
 * A product search screen that shows results in a two-column grid, with an autocomplete search box
 * placed in the action bar. When the "query" extra is present, onCreate runs a search on that
 * subcategory. Each non-blank edit fetches keyword suggestions through Autocomplete. The
 * keyboard's search action clears the grid and searches the typed text within the same
 * subcategory. ShoppingCartSearch parses each result into an Album through prepareAlbums, which
 * appends to albumList, the list the adapter was built with. GridSpacingItemDecoration spaces the
 * grid cells evenly.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renrilor.wallet.shopping.R;

public class ShoppingCartView extends AppCompatActivity {
    private RecyclerView recyclerView;
    private AlbumsAdapter adapter;
    /**
     * The same list object the adapter displays; it is cleared and appended to, never replaced.
     */
    private List<Album> albumList;
    AutoCompleteTextView textView;
    /**
     * A new dialog is created for every search and dismissed when that search returns.
     */
    CustomProgress pDialog;
    linkclass lk;
    /**
     * Subcategory from the launching intent, sent as subid with every search.
     */
    String catname="";
    String[] searcharr;

    private static final String[] COUNTRIES = new String[] {
            "Belgium", "France", "France_", "Italy", "Germany", "Spain"

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopping_cart_view);
        setTitle("");
        lk=new linkclass();
        // Any exception while reading or logging the extra resets catname to an empty string.
        try {
            catname = getIntent().getStringExtra("query");
            Log.d("gotcat",catname);

        } catch (Exception ee) {
            catname = "";
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated custom action bar view holds the search box.
        View v = inflator.inflate(R.layout.actionbar, null);
        actionBar.setCustomView(v);
        textView = (AutoCompleteTextView)v.findViewById(R.id.editText1);
        this.registerReceiver(new NetworkReceiver(),
                new IntentFilter(
                        ConnectivityManager.CONNECTIVITY_ACTION));
        recyclerView = (RecyclerView) findViewById(R.id.shoppingsearch);
        albumList = new ArrayList<>();
        adapter = new AlbumsAdapter(this, albumList);
        albumList.clear();
        // Two columns, with 10dp gaps that include the outer edges.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        if((!catname.equals(""))  || (!catname.equals(null))){
            // The first search filters by subcategory only, with an empty q.
            String urlx = lk.getlink() + "/app/search.aspx?subid=" + Uri.encode(catname) + "&q=";
            Log.d("queryis", urlx);
            new ShoppingCartSearch().execute(urlx);
        }

        textView.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // A new suggestion request goes out on every non-blank change, and each result
                // replaces the dropdown's adapter.
                if(!textView.getText().toString().trim().equals("")){
                    String urlx=lk.getlink()+"/app/keyword.aspx?q="+Uri.encode(textView.getText().toString());
                    Log.d("keywordis",urlx);
                    new Autocomplete().execute(urlx);
                }
            }
        });

        textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Clearing first makes the new results replace the old ones, since
                    // prepareAlbums only appends.
                    albumList.clear();
                    String urlx=lk.getlink()+"/app/search.aspx?q="+Uri.encode(v.getText().toString())+"&subid="+Uri.encode(catname);
                    Log.d("query",urlx);
                    new ShoppingCartSearch().execute(urlx);
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

    }
    private class Autocomplete extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = new httphandleclass().GET(params[0]);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // Suggestions arrive as one string separated by '%'.
            String[] vals=result.split("%");
            ArrayAdapter<String> adapternew = new ArrayAdapter<String>(ShoppingCartView.this,
                    android.R.layout.simple_dropdown_item_1line, vals);
            textView.setAdapter(adapternew);

        }
    }

    /**
     * The arguments are reordered into the Album constructor's order: name, price, image, cprice,
     * cashback, id.
     */
    private void prepareAlbums(String pname,String price,String cprice,String pimg,String cback,String pid){

        Album a = new Album(pname,price,pimg,cprice,cback,pid);
        albumList.add(a);
        adapter.notifyDataSetChanged();
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // For example, 10 dp on a screen of density 2.0 gives 20 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    private class ShoppingCartSearch extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until the response arrives.
            pDialog = new CustomProgress(ShoppingCartView.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        protected String doInBackground(String... urls) {
            String result = new httphandleclass().GET(urls[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if(pDialog.isShowing()){
                pDialog.dismiss();
            }
            String[] values;
            String[] pdesc;
            String pname;
            String price;
            String cprice;
            String cback;
            String pimg;
            String pid;

            try {

                // Records are split on '/' and fields on '=', in the order image, name, price,
                // cprice, cashback, id. A short record throws and ends the loop: records before it
                // are kept and later ones are dropped.
                values = result.split("/");
                for (int i = 0; i < values.length; i++) {

                    pdesc = values[i].split("=");
                    pname = pdesc[1];
                    price = pdesc[2];
                    cprice = pdesc[3];
                    cback = pdesc[4];
                    pimg = pdesc[0];
                    pid = pdesc[5];

                    prepareAlbums(pname, price, cprice, pimg, cback, pid);
                }
            }catch (Exception e){}
        }
    }


    /**
     * Splits the gap so every column gets equal total spacing, whether or not the outer edges are
     * padded.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Column comes from the adapter position, so with two columns even positions are left
            // and odd positions are right.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With two columns and 20 px spacing, column 0 gets left 20 and right 10, and
                // column 1 gets left 10 and right 20. The middle gap is 20, like the edges. Only
                // the first row gets a top gap, and every row gets a bottom gap.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the same numbers give column 0 left 0 and right 10, and column 1
                // left 10 and right 0. Rows after the first get a top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the search screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
