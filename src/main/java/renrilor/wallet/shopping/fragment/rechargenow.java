/*
 * Fragment that inflates a layout holding one ListView and fills it through rechargeadapter from
 * the one-entry names array. Helper methods wire horizontal RecyclerViews. Their taps are routed
 * by a row number and the tapped position to activities or fragment replacements, and they are
 * filled from the parallel namearr and mImgArr tables. A background task fetches a delimited
 * product listing and shows up to five category rows. It records each product id in a per-row
 * array so a tap can open Shopping with that id. The static recyclerView field is shared state:
 * the helpers and the task reassign or read it, so whichever view was assigned last is the one
 * filled.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;

public class rechargenow extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Parallel five-entry arrays: TITLES[k] pairs with IMAGES[k], and every image is the launcher
     * icon.
     */
    public static final String[] TITLES = {"Hood", "Full Sleeve Shirt", "Shirt", "Jean Jacket", "Jacket"};
    public static final Integer[] IMAGES = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};

    float x1, x2;
    float y1, y2;
    ListView listView;

    int rcid = 0;
    String fname = "";
    String imgurl, appurl;
    TextView wbal, welcome;
    CustomProgress pDialog;
    linkclass link;

    TextView cat1, cat2, cat3, cat4, cat5;
    private String mParam1;
    private String mParam2;
    private static String navigateFrom;

    private OnFragmentInteractionListener mListener;
    /**
     * Static, so it is shared by every instance of this fragment and outlives any one view;
     * initViews and GetProducts.onPostExecute reassign it, and populatRecyclerView sets its
     * adapter on whatever it last pointed to.
     */
    private static RecyclerView recyclerView;
    String[] split, pronum;
    ArrayList<Shop_Model> arrayList;
    String price;
    int[] imgarr = {
            R.drawable.banner,
            R.drawable.banner,
            R.drawable.banner,
            R.drawable.banner,
    };
    /**
     * mImgArr and namearr both have 33 entries and are read with the same index in
     * populatRecyclerView, so index k pairs a name with an icon, e.g. 6 gives "Mobile Prepaid"
     * with the prepaid icon; any index outside 0 to 32 throws.
     */
    int[] mImgArr = {R.drawable.dashboard,
            R.drawable.rsz_noitem,
            R.drawable.pay,
            R.drawable.landline, R.drawable.passbook, R.drawable.accept_payment, R.drawable.prepaid,
            R.drawable.postpaid, R.drawable.dth, R.drawable.gas, R.drawable.data_card, R.drawable.landline, R.drawable.insurance, R.drawable.water,
            R.drawable.electricity, R.drawable.data_card, R.drawable.train, R.drawable.bus, R.drawable.movie, R.drawable.gift_card,
            R.drawable.men, R.drawable.women, R.drawable.books, R.drawable.fitness, R.drawable.kitchen, R.drawable.supermarket, R.drawable.car_accessrioes,
            R.drawable.baby, R.drawable.world_store, R.drawable.electronics, R.drawable.musical, R.drawable.statenory, R.drawable.industrail};

    String namearr[] = {"Dashboard", "Shopping", "Transfer", "Landline", "Wallet", "My Orders", "Mobile Prepaid",
            "Mobile Postpaid", "DTH", "Gas", "Broadband", "Landline", "Insurance", "Water", "Electricity", "Datacard",
            "Train", "Bus", "Movies", "Giftcards", "Men", "Women", "Books", "Fitness", "Kitchen", "SuperMarket", "Car Accessrioes",
            "Baby", "World Store", "Electronics", "Musical", "Stationary", "Industrial"};

    /**
     * These 13 icons repeat the last 13 of mImgArr, from men through industrail.
     */
    int[] shopimg = {R.drawable.men, R.drawable.women, R.drawable.books, R.drawable.fitness, R.drawable.kitchen, R.drawable.supermarket, R.drawable.car_accessrioes,
            R.drawable.baby, R.drawable.world_store, R.drawable.electronics, R.drawable.musical, R.drawable.statenory, R.drawable.industrail};

    /**
     * One product-id table per category row, indexed by the product's position j in the downloaded
     * list; with 20 slots, a twenty-first product makes the store throw inside the per-product
     * try, so that product is not added to the row.
     */
    String[]
            procount1 = new String[20],
            procount2 = new String[20],
            procount3 = new String[20],
            procount4 = new String[20],
            procount5 = new String[20];

    String[] imgs;
    /**
     * A single entry, so the list adapter built in onCreateView receives a one-element array.
     */
    String[] names = {
            "1",

    };
    String[] imgar;

    public rechargenow() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     */
    public static newHomeFragment newInstance(String param1, String param2) {
        newHomeFragment fragment = new newHomeFragment();
        // The parameters travel in the arguments bundle so they survive the framework recreating
        // the fragment; onCreate reads them back under the same keys.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments set, as after the public no-arg constructor alone, mParam1 and mParam2
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_rechargenow, container, false);

        listView = (ListView) v.findViewById(R.id.listView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        rechargeadapter customList = new rechargeadapter(this.getActivity(), names);
        listView.setAdapter(customList);
        customList.notifyDataSetChanged();

        return v;
    }


    /**
     * Binds the RecyclerView with id recid into the static field, lays it out horizontally and
     * installs a tap handler whose branch is picked by num: 1 for wallet actions, 2 for recharge
     * and movie actions, 6 to 8 for the three phone rows. Any other num, or a position with no
     * branch such as 6 in row 1, does nothing.
     */
    private void initViews(View v, final int recid, final int num) {
        recyclerView = (RecyclerView) v.findViewById(recid);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Row 2: positions 0 and 1 swap in MoviesFragment with opposite values for the
                // "type" flag, and 2 to 4 start the DTH, gas and data card activities.
                if (num == 2) {
                    if (position == 1) {
                        Bundle args = new Bundle();
                        args.putBoolean("type", false);
                        Fragment fragment = new MoviesFragment();
                        fragment.setArguments(args);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        // The fraglay container is emptied before the transaction runs; v is the
                        // view passed into initViews, so the lookup stays within that view.
                        RelativeLayout lay = (RelativeLayout) v.findViewById(R.id.fraglay);
                        lay.removeAllViews();
                        // Position 1 puts the movies fragment into R.id.frame under the tag
                        // "movies", while position 0 below puts it into the just-emptied fraglay
                        // under "TAG".
                        fragmentTransaction.replace(R.id.frame, fragment, "movies");
                        // Adding to the back stack lets Back undo the replacement.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    } else if (position == 0) {
                        Bundle args = new Bundle();
                        args.putBoolean("type", true);
                        Fragment fragment = new MoviesFragment();
                        fragment.setArguments(args);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

                        RelativeLayout lay = (RelativeLayout) v.findViewById(R.id.fraglay);
                        lay.removeAllViews();
                        fragmentTransaction.replace(R.id.fraglay, fragment, "TAG");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    } else if (position == 2) {
                        Intent i = new Intent(rechargenow.this.getActivity(), DTH.class);
                        startActivity(i);
                    } else if (position == 3) {
                        Intent i = new Intent(rechargenow.this.getActivity(), GasRecharge.class);
                        startActivity(i);
                    } else if (position == 4) {
                        Intent i = new Intent(rechargenow.this.getActivity(), datacard.class);
                        startActivity(i);
                    }

                }
                if (num == 1) {
                    // Row 1: positions 0 to 3 and 5 start activities; position 4 swaps in
                    // PhotosFragment instead.
                    if (position == 0) {

                        Intent i = new Intent(rechargenow.this.getActivity(), addmoney.class);
                        startActivity(i);

                    } else if (position == 1) {
                        Intent i = new Intent(rechargenow.this.getActivity(), ShoppingCart.class);
                        startActivity(i);
                    } else if (position == 2) {
                        Intent i = new Intent(rechargenow.this.getActivity(), pay_money.class);
                        startActivity(i);
                    } else if (position == 3) {
                        Intent i = new Intent(rechargenow.this.getActivity(), landline.class);
                        startActivity(i);
                    } else if (position == 4) {
                        Fragment fragment = new PhotosFragment();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        // Unlike the movie branches, this transaction is not added to the back
                        // stack, so Back does not undo it.
                        fragmentTransaction.replace(R.id.frame, fragment, "Passbook");
                        fragmentTransaction.commit();
                    } else if (position == 5) {
                        Intent i = new Intent(rechargenow.this.getActivity(), ordersummary.class);
                        startActivity(i);
                    }
                }
                // The phone rows share one product template and differ only in the offset added to
                // position: row 6 adds 1, row 7 adds 5, row 8 adds 9. Tapping position 2 in row 7
                // gives 7, so the name is "Mobile Phone 7" and the image file is 7.png; the price
                // is always "Rs.95".
                if (num == 6) {
                    position = position + 1;
                    Intent i = new Intent(rechargenow.this.getActivity(), Shopping.class);
                    i.putExtra("pname", "Mobile Phone " + position);
                    i.putExtra("pprice", "Rs.95");
                    i.putExtra("imglink", "http://shop.example/smartphones/" + position + ".png");
                    startActivity(i);
                }
                if (num == 7) {
                    position = position + 5;
                    Intent i = new Intent(rechargenow.this.getActivity(), Shopping.class);
                    i.putExtra("pname", "Mobile Phone " + position);
                    i.putExtra("pprice", "Rs.95");
                    i.putExtra("imglink", "http://shop.example/smartphones/" + position + ".png");
                    startActivity(i);
                }
                if (num == 8) {
                    position = position + 9;
                    Intent i = new Intent(rechargenow.this.getActivity(), Shopping.class);
                    i.putExtra("pname", "Mobile Phone " + position);
                    i.putExtra("pprice", "Rs.95");
                    i.putExtra("imglink", "http://shop.example/smartphones/" + position + ".png");
                    startActivity(i);
                }
            }
        }));
    }


    /**
     * Builds one Data_Model per index from start to end inclusive, so start 0 and end 5 give six
     * items, Dashboard through My Orders; the second argument is always 1 and the last an empty
     * string. The adapter goes to the static recyclerView, so the target view must be bound first,
     * for example by initViews.
     */
    private void populatRecyclerView(int start, int end, String col) {
        ArrayList<Data_Model> arrayList = new ArrayList<>();
        for (int k = start; k <= end; k++) {
            int l = 1;
            arrayList.add(new Data_Model(namearr[k], l, mImgArr[k], col, ""));
        }
        RecyclerView_Adapter adapter = new RecyclerView_Adapter(getActivity(), arrayList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void populatimgRecyclerView(int start, int end, String col) {
    }

    private void populatshopRecyclerView(int start, int end, String col) {
    }

    /**
     * Forwards the uri only while a listener is set; onDetach clears it, after which calls do
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from calling into, or holding, a host it is no
        // longer attached to.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Fetches the product listing on a background thread with httphandleclass.GET, then parses it
     * on the UI thread in onPostExecute, filling up to five category rows.
     */
    private class GetProducts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {


            httphandleclass ht = new httphandleclass();
            // Only the first URL passed to execute is fetched.
            return ht.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            String pname, pimg, dprice;

            // Categories are separated by '#', a category name from its products by '%',
            // products by '/' and product fields by ','
            try {
                // A null result makes this split throw; the exception is swallowed and split keeps
                // whatever value it held before.
                split = result.split("#");
            } catch (Exception e) {

            }


            // Each '#' segment is one category; indices 0 to 4 map to the rows linear6/rv6 through
            // linear10/rv10 and to the labels cat1 to cat5.
            for (int i = 0; i < split.length; i++) {

                String realone;
                try {
                    // A fresh list per category, so each row's adapter holds only its own
                    // products.
                    arrayList = new ArrayList<>();

                    // For a segment such as "Men%p1/p2", getf[0] is the label "Men" and the
                    // products are p1 and p2; a segment without '%' has no getf[1], throws, and
                    // the continue skips that category entirely.
                    String getf[] = split[i].split("%");

                    realone = getf[0];
                    String temp = getf[1];
                    pronum = temp.split("/");


                } catch (Exception e) {
                    continue;
                }


                // The row views are looked up in the hosting activity's hierarchy rather than this
                // fragment's view; if the activity or a view is missing, the exception is
                // swallowed and recyclerView keeps its previous target.
                if (i == 0) {
                    try {
                        LinearLayout ln = (LinearLayout) getActivity().findViewById(R.id.linear6);
                        ln.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv6);
                        recyclerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }

                } else if (i == 1) {
                    try {
                        LinearLayout ln = (LinearLayout) getActivity().findViewById(R.id.linear7);
                        ln.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv7);
                        recyclerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                } else if (i == 2) {
                    try {
                        LinearLayout ln = (LinearLayout) getActivity().findViewById(R.id.linear8);
                        ln.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv8);
                        recyclerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                } else if (i == 3) {
                    try {
                        LinearLayout ln = (LinearLayout) getActivity().findViewById(R.id.linear9);
                        ln.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv9);
                        recyclerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                } else if (i == 4) {
                    try {
                        LinearLayout ln = (LinearLayout) getActivity().findViewById(R.id.linear10);
                        ln.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv10);
                        recyclerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }


                // Each category row gets its own horizontal layout manager before its adapter is
                // set.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                if (i == 0) {
                    cat1.setText(realone);
                } else if (i == 1) {
                    cat2.setText(realone);
                } else if (i == 2) {
                    cat3.setText(realone);
                } else if (i == 3) {
                    cat4.setText(realone);
                } else if (i == 4) {
                    cat5.setText(realone);
                }

                // Each product is a comma list of at least six fields: name, image file, display
                // price, price, cashback, id. For "Shirt,shirt 1.png,499,599,10,77" the model gets
                // name Shirt, image file shirt%201.png under appurl's product_images path, "Rs.
                // 499", "599" and "10% Cashback", and 77 is stored at procountN[j]. A product with
                // fewer fields throws at the missing index and is skipped.
                for (int j = 0; j < pronum.length; j++) {
                    try {

                        String prodet[] = pronum[j].split(",");

                        pname = prodet[0];
                        pimg = prodet[1];
                        dprice = prodet[2];
                        // price is a field, so after the loop it holds the price of the last
                        // parsed product.
                        price = prodet[3];
                        String pid = prodet[5];
                        if (i == 0) {
                            procount1[j] = pid;
                        }
                        if (i == 1) {
                            procount2[j] = pid;
                        }
                        if (i == 2) {
                            procount3[j] = pid;
                        }
                        if (i == 3) {
                            procount4[j] = pid;
                        }
                        if (i == 4) {
                            procount5[j] = pid;
                        }
                        String cback = prodet[4];

                        ImageView view = new ImageView(getActivity());

                        // The replace turns a backslash followed by a newline into the platform
                        // line separator, and spaces in the file name become %20 so they can
                        // appear in the image URL.
                        arrayList.add(new Shop_Model(pname.replace("\\\n", System.getProperty("line.separator")), appurl + "/shop/product_images/" + pimg.replace(" ", "%20"), "Rs. " + dprice, price, cback.trim() + "% Cashback"));
                    } catch (Exception e) {
                    }

                }

                ShoppingView_Adapter adapter = new ShoppingView_Adapter(getActivity(), arrayList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();


                // The loop variable i is not effectively final, so its value is copied into finalI
                // for the anonymous listener to capture.
                final int finalI = i;
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // The tapped position indexes the id table of the row this listener
                        // belongs to, and the id goes to Shopping as the "pid" extra; an empty
                        // slot holds null, which the + "" turns into the text "null".
                        if (finalI == 0) {
                            Log.d("checkpos", procount1[position] + "");
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", procount1[position] + "");
                            startActivity(i);
                        }
                        if (finalI == 1) {

                            Log.d("checkpos", procount2[position] + "");
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", procount2[position] + "");
                            startActivity(i);
                        }
                        if (finalI == 2) {

                            Log.d("checkpos", procount3[position] + "");
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", procount3[position] + "");
                            startActivity(i);
                        }
                        if (finalI == 3) {

                            Log.d("checkpos", procount4[position] + "");
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", procount4[position] + "");
                            startActivity(i);
                        }
                        if (finalI == 4) {

                            Log.d("checkpos", procount5[position] + "");
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", procount5[position] + "");
                            startActivity(i);
                        }
                    }
                }));
            }


        }


    }


    /**
     * Fetches a comma-separated response on a background thread; onPostExecute splits it and sizes
     * imgar to the number of entries.
     */
    private class GetadvImages extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {


            httphandleclass ht = new httphandleclass();
            return ht.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            String[] imgs = result.split(",");
            imgar = new String[imgs.length];

            new ArrayList<String>();
        }

    }

}
