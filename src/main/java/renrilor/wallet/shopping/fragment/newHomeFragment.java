/*
 * Shows a home screen with a list and up to five horizontal product rows, and opens other screens
 * when a tile or card is tapped. onCreateView inflates the layout, reads the base server address
 * into appurl and gives the list its adapter. GetProducts fetches a text response in the
 * background, then on the main thread splits it into categories, reveals one row per category,
 * fills it with product cards and records each card's product id so a tap can open Shopping with
 * that id. initViews and populatRecyclerView work on fixed tile arrays and map tile positions to
 * screens by a row number. All of these share the static recyclerView field, so a row must be
 * assigned to it before it is configured or filled.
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

public class newHomeFragment extends Fragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads back, so the two strings travel in
     * the fragment's arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * TITLES and IMAGES are parallel arrays of five entries each, so a title and its image share
     * the same index.
     */
    public static final String[] TITLES = {"Hood", "Full Sleeve Shirt", "Shirt", "Jean Jacket", "Jacket"};
    public static final Integer[] IMAGES = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    int rcid = 0;
    String fname = "";
    /**
     * mImgArr and namearr are parallel arrays of 33 entries each, and populatRecyclerView reads
     * both with the same index k, so an entry added to one must be added to the other at the same
     * position.
     */
    int mImgArr[] = {R.drawable.dashboard, R.drawable.rsz_noitem, R.drawable.pay, R.drawable.landline, R.drawable.passbook, R.drawable.accept_payment, R.drawable.prepaid, R.drawable.postpaid, R.drawable.dth, R.drawable.gas, R.drawable.data_card, R.drawable.landline, R.drawable.insurance, R.drawable.water, R.drawable.electricity, R.drawable.data_card, R.drawable.train, R.drawable.bus, R.drawable.movie, R.drawable.gift_card, R.drawable.men, R.drawable.women, R.drawable.books, R.drawable.fitness, R.drawable.kitchen, R.drawable.supermarket, R.drawable.car_accessrioes, R.drawable.baby, R.drawable.world_store, R.drawable.electronics, R.drawable.musical, R.drawable.statenory, R.drawable.industrail};
    String[] namearr = {"Dashboard", "Shopping", "Transfer", "Landline", "Wallet", "My Orders", "Mobile Prepaid", "Mobile Postpaid", "DTH", "Gas", "Broadband", "Landline", "Insurance", "Water", "Electricity", "Datacard", "Train", "Bus", "Movies", "Giftcards", "Men", "Women", "Books", "Fitness", "Kitchen", "SuperMarket", "Car Accessrioes", "Baby", "World Store", "Electronics", "Musical", "Stationary", "Industrial"};
    /**
     * Four banner drawables.
     */
    int imgarr[] = {R.drawable.banner, R.drawable.banner, R.drawable.banner, R.drawable.banner};
    /**
     * Holds the same drawables, in the same order, as mImgArr entries 20 through 32.
     */
    int shopimg[] = {R.drawable.men, R.drawable.women, R.drawable.books, R.drawable.fitness, R.drawable.kitchen, R.drawable.supermarket, R.drawable.car_accessrioes, R.drawable.baby, R.drawable.world_store, R.drawable.electronics, R.drawable.musical, R.drawable.statenory, R.drawable.industrail};
    String imgurl;
    /**
     * Rebuilt for each category in GetProducts; its size just before a card is added is the index
     * at which that card's pid is stored.
     */
    ArrayList<Shop_Model> arrayList;
    CustomProgress pDialog;
    /**
     * Base address that GetProducts prefixes to every product image path; set in onCreateView,
     * which runs before any product card is built from it.
     */
    String appurl;
    /**
     * split holds the '#' chunks of the product response and pronum the '/' chunks of the category
     * being parsed, so each category overwrites pronum.
     */
    String[] split;
    String[] pronum;
    String price;
    String[] imgs, imgar;
    /**
     * The only data handed to the list adapter in onCreateView.
     */
    String[] names = {"1"};
    /**
     * Headings for the five product rows, indexed by category position 0 to 4 in GetProducts.
     */
    TextView cat1, cat2, cat3, cat4, cat5;
    float x1, x2, y1, y2;
    /**
     * These five arrays store product ids for the five category rows, one array per row, at the
     * product's position in its row. Each array holds 20 entries.
     */
    String[] procount1 = new String[20];
    String[] procount2 = new String[20];
    String[] procount3 = new String[20];
    String[] procount4 = new String[20];
    String[] procount5 = new String[20];
    TextView wbal, welcome;
    ListView listView;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    linkclass link;
    /**
     * Shared by initViews, populatRecyclerView and GetProducts; each assignment replaces the
     * previous row, so later calls act on whichever row was assigned last.
     */
    private static RecyclerView recyclerView;
    private static String navigateFrom;

    public newHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the strings as arguments rather than fields lets the framework hand them back to a
     * re-created fragment through getArguments.
     */
    public static newHomeFragment newInstance(String param1, String param2) {
        newHomeFragment fragment = new newHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the empty constructor is used directly, mParam1 and mParam2
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.newhomelayout, container, false);
        // Read here so that appurl is ready before any product response is turned into image URLs.
        appurl = new linkclass().getlink();
        listView = (ListView) v.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // The list gets one adapter built from names, and it is set once per created view.
        CustomnewList customList = new CustomnewList(getActivity(), names);
        listView.setAdapter(customList);
        customList.notifyDataSetChanged();
        return v;
    }


    /**
     * Binds the row with id recid to recyclerView and attaches a tap handler whose behaviour
     * depends on num: 1, 2, 6, 7 and 8 each have a mapping, and any other value gives a handler
     * that does nothing. For num 2 the view v must contain fraglay, since taps at positions 0 and
     * 1 clear it.
     */
    private void initViews(final View v, int recid, final int num) {
        recyclerView = (RecyclerView) v.findViewById(recid);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions 0 and 1 both open MoviesFragment and differ only in the type flag:
                // true for 0 and false for 1. Position 0 places it in fraglay with tag "TAG",
                // while position 1 places it in frame with tag "movies". Both are added to the
                // back stack.
                if (num == 2) {
                    if (position == 1) {
                        Bundle args = new Bundle();
                        args.putBoolean("type", false);
                        Fragment fragment = new MoviesFragment();
                        fragment.setArguments(args);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations
                                (android.R.anim.fade_in, android.R.anim.fade_out);
                        ((RelativeLayout) v.findViewById(R.id.fraglay)).removeAllViews();
                        fragmentTransaction.replace(R.id.frame, fragment, "movies");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    } else if (position == 0) {
                        Bundle args = new Bundle();
                        args.putBoolean("type", true);
                        Fragment fragment = new MoviesFragment();
                        fragment.setArguments(args);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations
                                (android.R.anim.fade_in, android.R.anim.fade_out);
                        ((RelativeLayout) v.findViewById(R.id.fraglay)).removeAllViews();
                        fragmentTransaction.replace(R.id.fraglay, fragment, "TAG");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    } else if (position == 2) {
                        Intent i = new Intent(getActivity(), DTH.class);
                        startActivity(i);
                    } else if (position == 3) {
                        Intent i = new Intent(getActivity(), GasRecharge.class);
                        startActivity(i);
                    } else if (position == 4) {
                        Intent i = new Intent(getActivity(), datacard.class);
                        startActivity(i);
                    }
                }
                if (num == 1) {
                    if (position == 0) {
                        Intent i = new Intent(getActivity(), addmoney.class);
                        startActivity(i);
                    } else if (position == 1) {
                        Intent i = new Intent(getActivity(), ShoppingCart.class);
                        startActivity(i);
                    } else if (position == 2) {
                        Intent i = new Intent(getActivity(), pay_money.class);
                        startActivity(i);
                    } else if (position == 3) {
                        Intent i = new Intent(getActivity(), landline.class);
                        startActivity(i);
                    } else if (position == 4) {
                        // Committed without addToBackStack, so this replacement is not recorded as
                        // a back stack entry, unlike the MoviesFragment cases.
                        Fragment fragment = new PhotosFragment();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations
                                (android.R.anim.fade_in, android.R.anim.fade_out);
                        fragmentTransaction.replace(R.id.frame, fragment, "Passbook");
                        fragmentTransaction.commit();
                    } else if (position == 5) {
                        Intent i = new Intent(getActivity(), ordersummary.class);
                        startActivity(i);
                    }
                }
                if (num == 6) {
                    // Each row offsets the tapped position into one numbering: num 6 adds 1, num 7
                    // adds 5 and num 8 adds 9. For example, num 8 at position 2 gives pos 11, so
                    // Shopping receives "Mobile Phone 11" and an image link ending in 11.png, with
                    // the fixed price "Rs.95".
                    int pos = position + 1;
                    Intent i = new Intent(getActivity(), Shopping.class);
                    i.putExtra("pname", "Mobile Phone " + pos);
                    i.putExtra("pprice", "Rs.95");
                    i.putExtra("imglink", "http://images.example/smartphones/" + pos + ".png");
                    startActivity(i);
                }
                if (num == 7) {
                    int pos = position + 5;
                    Intent i = new Intent(getActivity(), Shopping.class);
                    i.putExtra("pname", "Mobile Phone " + pos);
                    i.putExtra("pprice", "Rs.95");
                    i.putExtra("imglink", "http://images.example/smartphones/" + pos + ".png");
                    startActivity(i);
                }
                if (num == 8) {
                    int pos = position + 9;
                    Intent i = new Intent(getActivity(), Shopping.class);
                    i.putExtra("pname", "Mobile Phone " + pos);
                    i.putExtra("pprice", "Rs.95");
                    i.putExtra("imglink", "http://images.example/smartphones/" + pos + ".png");
                    startActivity(i);
                }
            }
        }));
    }

    /**
     * Adds one Data_Model for every index from i to j inclusive, pairing namearr[k] with
     * mImgArr[k]. For example, i = 6 and j = 10 gives five tiles, from "Mobile Prepaid" to
     * "Broadband". j must be below 33 or the array read throws, and recyclerView must already
     * point at the target row, usually through initViews.
     */
    private void populatRecyclerView(int i, int j, String cat) {
        ArrayList<Data_Model> arrayList = new ArrayList<>();
        for (int k = i; k <= j; k++) {
            arrayList.add(new Data_Model(namearr[k], 1, mImgArr[k], cat, ""));
        }
        RecyclerView_Adapter adapter = new RecyclerView_Adapter(getActivity(), arrayList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void populatimgRecyclerView(int i, int j, String cat) {
    }

    private void populatshopRecyclerView(int i, int j, String cat) {
    }


    /**
     * Forwards the uri only while a listener is held; onDetach clears it, so the call becomes a
     * no-op after the fragment leaves its host.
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
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Run with a single URL argument; the response is parsed on the main thread in onPostExecute,
     * where views can be changed.
     */
    private class GetProducts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            httphandleclass sh = new httphandleclass();
            // Making a request to url and getting response
            String jsonStr = sh.GET(arg0[0]);

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A failure here, such as a null result, is swallowed and leaves split holding
                // whatever it held before.
                split = result.split("#");
            } catch (Exception e) {

            }
            // Categories beyond the fifth are ignored, even if the response contains more.
            for (int i = 0; i < split.length && i < 5; i++) {
                String cat;
                try {
                    // A fresh list per category restarts arrayList.size() at 0, so each row's pid
                    // array is filled from index 0.
                    arrayList = null;
                    arrayList = new ArrayList<>();
                    // A category chunk is "name%products", for example "Phones%p1/p2". A chunk
                    // without '%' has no prod[1], so it throws and the category is skipped before
                    // any row is shown.
                    String[] prod = split[i].split("%");
                    cat = prod[0];
                    String prods = prod[1];
                    pronum = null;
                    pronum = prods.split("/");
                } catch (Exception e) {
                    continue;
                }

                // Only the first five categories (i = 0..4) are shown, each in its own row,
                // linear6/rv6 through linear10/rv10. A category whose row is not found is skipped.
                if (i == 0) {
                    try {
                        LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.linear6);
                        linearLayout.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv6);
                        recyclerView.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        continue;
                    }
                } else if (i == 1) {
                    try {
                        LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.linear7);
                        linearLayout.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv7);
                        recyclerView.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        continue;
                    }
                } else if (i == 2) {
                    try {
                        LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.linear8);
                        linearLayout.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv8);
                        recyclerView.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        continue;
                    }

                } else if (i == 3) {
                    try {
                        LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.linear9);
                        linearLayout.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv9);
                        recyclerView.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        continue;
                    }

                } else if (i == 4) {
                    try {
                        LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.linear10);
                        linearLayout.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv10);
                        recyclerView.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        continue;
                    }

                }
                // Applies to the row revealed just above for this i, since recyclerView was
                // reassigned in the matching branch.
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                // The heading uses the same index as the row, so category 2 titles the rv8 row
                // through cat3.
                if (i == 0) {
                    cat1.setText(cat);
                } else if (i == 1) {
                    cat2.setText(cat);
                } else if (i == 2) {
                    cat3.setText(cat);
                } else if (i == 3) {
                    cat4.setText(cat);
                } else if (i == 4) {
                    cat5.setText(cat);
                }
                // Each product chunk is "name,image,displayPrice,price,cashback,pid". For example,
                // "Phone,a b.png,90,100, 5,17" yields pid 17, the image path "a%20b.png", "Rs. 90"
                // and "5% Cashback".
                for (int j = 0; j < pronum.length; j++) {
                    try {
                        // A chunk with fewer than six fields throws at prodet[5] before its pid is
                        // stored, so it is dropped without shifting the ids of later cards.
                        String[] prodet = pronum[j].split(",");
                        String pname = prodet[0];
                        String pimg = prodet[1];
                        String dprice = prodet[2];
                        price = prodet[3];
                        String pid = prodet[5];
                        if (i == 0) {
                            // The pid arrays hold 20 entries, so a 21st product throws here and
                            // is dropped by the catch. Its card is never added.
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
                        String cback = prodet[4];
                        ImageView imageView = new ImageView(getActivity());

                        // The two-character sequence of a backslash and a newline in the name
                        // becomes the platform line separator, spaces in the image path become
                        // %20, the display price gets a "Rs. " prefix, and the cashback is trimmed
                        // before "% Cashback" is appended.
                        arrayList.add(new Shop_Model(pname.replace("\\\n", System.getProperty("line.separator")), appurl + "/shop/product_images/" + pimg.replace(" ", "%20"), "Rs. " + dprice, price, cback.trim() + "% Cashback"));
                    } catch (Exception e) {

                    }
                }
                // The adapter is built after all of the category's products are parsed, so the row
                // shows every card that passed parsing.
                final ShoppingView_Adapter adapter = new ShoppingView_Adapter(getActivity(), arrayList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Copied into a final local because the anonymous listener below needs an
                // unchanging value, while i keeps changing across iterations.
                final int finalI = i;
                // The listener belongs to this row only, and finalI picks which of the five pid
                // arrays it reads.
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped position is used as the index into the same pid array that
                        // was filled at each card's position for this category.
                        if (finalI == 0) {
                            Log.d("checkpos", "" + procount1[position]);
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount1[position]);
                            startActivity(i);
                        }
                        if (finalI == 1) {
                            Log.d("checkpos", "" + procount2[position]);
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount2[position]);
                            startActivity(i);
                        }
                        if (finalI == 2) {
                            Log.d("checkpos", "" + procount3[position]);
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount3[position]);
                            startActivity(i);
                        }
                        if (finalI == 3) {
                            Log.d("checkpos", "" + procount4[position]);
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount4[position]);
                            startActivity(i);
                        }
                        if (finalI == 4) {
                            Log.d("checkpos", "" + procount5[position]);
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount5[position]);
                            startActivity(i);
                        }

                    }
                }));


            }

        }
    }

    /**
     * Fetches a comma-separated response in the background and, on the main thread, sizes imgar to
     * its entries.
     */
    private class GetadvImages extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            httphandleclass sh = new httphandleclass();
            // Making a request to url and getting response
            String jsonStr = sh.GET(arg0[0]);

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            // For example, "a.png,b.png,c.png" gives three entries, so imgar gets length 3; a
            // response with no comma gives length 1.
            String[] imgs = result.split(",");
            imgar = new String[imgs.length];

        }
    }

}
