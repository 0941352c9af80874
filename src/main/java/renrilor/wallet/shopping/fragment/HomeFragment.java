/*
 * Builds the home screen. It greets the user by the name saved in the "session" preferences and
 * fills four horizontal rows of fixed shortcuts from the parallel namearr and mImgArr arrays. Taps
 * on those rows start activities or swap fragments into the activity's frame. In onCreateView each
 * initViews call points the shared static recyclerView at one row and attaches its tap handler,
 * and the populatRecyclerView call after it fills that same row, so the two stay paired and in
 * that order. GetProducts then fetches a product list from the server, shows up to five product
 * rows, and keeps each product's id in procount1 to procount5 so a tap opens Shopping with that
 * id. onResume turns the back key into an exit prompt.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;

public class HomeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static String navigateFrom;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    /**
     * Static, so every HomeFragment instance shares it. initViews, populatRecyclerView and
     * GetProducts.onPostExecute all reassign or read it, and whichever ran last decides which row
     * the next call acts on.
     */
    private static RecyclerView recyclerView;
    public static final String[] TITLES = {"Hood","Full Sleeve Shirt","Shirt","Jean Jacket","Jacket"};

    public static final Integer[] IMAGES = { R.mipmap.ic_launcher, R.mipmap.ic_launcher ,
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher};
    /**
     * split, arrayList, pronum and price hold GetProducts' parse state. split has one entry per
     * '#'-separated category, arrayList is rebuilt for each category, and pronum holds that
     * category's '/'-separated products.
     */
    String[] split;
    ArrayList<Shop_Model> arrayList;
    String fname="";
    int rcid=0;
    TextView cat1, cat2, cat3, cat4, cat5,wbal;
    String imgurl, price, appurl;
    TextView welcome;

    String[] pronum;
    CustomProgress pDialog;
    linkclass link;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        // Values passed through setArguments are kept when the system recreates the fragment, and
        // onCreate reads them back from there.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.recyclerview, container, false);
        // Field initializers run before this method even though shopimg is declared further down,
        // so the array is already filled here and has 13 entries.
        Log.d("Count","" + shopimg.length);
        link=new linkclass();
        try {
            // If no name is stored, fname ends up null and the greeting reads "Welcome null".
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("session", Context.MODE_PRIVATE);
            fname = sharedPreferences.getString("fname", null);
        }catch (Exception ex){}
        // Base server address, used both for the GetProducts request and for building product
        // image URLs.
        appurl=link.getlink();

        // These five category labels stay as laid out until GetProducts sets them, one per product
        // row, from the category names in the response.
        cat1 = (TextView) v.findViewById(R.id.cat1);
        cat2 = (TextView) v.findViewById(R.id.cat2);
        cat3 = (TextView) v.findViewById(R.id.cat3);
        cat4 = (TextView) v.findViewById(R.id.cat4);
        cat5 = (TextView) v.findViewById(R.id.cat5);
        welcome=(TextView)v.findViewById(R.id.welcome);
        welcome.setText("Welcome "+fname);


        // initViews sets the static recyclerView to row rv1 with tap branch num 1, and
        // populatRecyclerView then fills it with namearr entries 0 to 5, which makes six
        // shortcuts.
        initViews(v,R.id.rv1,1);
        populatRecyclerView(0,5,"white");

        // Row rv2 gets entries 6 to 10, five items whose taps go to the num 2 branch.
        initViews(v,R.id.rv2,2);
        populatRecyclerView(6,10,"black");

        // Row rv3 gets entries 11 to 14. The tap handler has no branch for num 3, so taps in this
        // row start nothing.
        initViews(v,R.id.rv3,3);
        populatRecyclerView(11,14,"black");
        populatimgRecyclerView(5,10,"black");

        // Row rv5 gets entries 15 to 27, thirteen items. As with rv3, no branch handles num 5.
        initViews(v,R.id.rv5,5);
        populatRecyclerView(15,27,"black");
        // doInBackground runs on a background thread, and onPostExecute fills rows rv6 to rv10
        // only after this view has been returned and attached. That is why it finds those rows
        // through getActivity() and not through v.
        new GetProducts().execute(appurl+"/app/getpro.aspx");
        Log.d("getprourl",appurl+"/app/getpro.aspx");

        wbal = (TextView) v.findViewById(R.id.wbal);
        // A tap on the balance swaps PhotosFragment into the activity's frame with tag "Passbook",
        // like position 4 of row rv1. The swap has no addToBackStack, so it is not recorded on the
        // back stack.
        wbal.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Fragment fragment = null;
                fragment=new PhotosFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.frame,fragment, "Passbook");
                fragmentTransaction.commit();
            }


        });


        return v;
    }
    /**
     * namearr and mImgArr are parallel: a label and its icon share one index, and
     * populatRecyclerView reads both with that index, so the two arrays stay at 33 entries each
     * and in the same order.
     */
    String [] namearr=new String[]{"Dashboard","Shopping","Transfer","Landline","Wallet","My Orders","Mobile Prepaid","Mobile Postpaid","DTH","Gas","Broadband",
            "Landline","Insurance","Water","Electricity","Datacard","Train","Bus","Movies","Giftcards","Men","Women","Books","Fitness",
            "Kitchen","SuperMarket","Car Accessrioes","Baby","World Store","Electronics","Musical","Stationary","Industrial"};
    int[]  mImgArr =new int[]{R.drawable.dashboard,R.drawable.rsz_noitem,R.drawable.pay,R.drawable.landline,R.drawable.passbook,R.drawable.accept_payment,R.drawable.prepaid,R.drawable.postpaid,R.drawable.dth,R.drawable.gas,
            R.drawable.data_card,R.drawable.landline,R.drawable.insurance,R.drawable.water,R.drawable.electricity,R.drawable.data_card,
            R.drawable.train,R.drawable.bus,R.drawable.movie,R.drawable.gift_card,R.drawable.men,R.drawable.women,R.drawable.books,R.drawable.fitness,R.drawable.kitchen,
            R.drawable.supermarket,R.drawable.car_accessrioes,R.drawable.baby,R.drawable.world_store,
            R.drawable.electronics,R.drawable.musical,R.drawable.statenory,R.drawable.industrail};
    int[] imgarr =new int[]{R.drawable.banner,R.drawable.banner,R.drawable.banner,R.drawable.banner};
    int[] shopimg =new int[]{R.drawable.men,R.drawable.women,R.drawable.books,R.drawable.fitness,R.drawable.kitchen,
            R.drawable.supermarket,R.drawable.car_accessrioes,R.drawable.baby,R.drawable.world_store,
            R.drawable.electronics,R.drawable.musical,R.drawable.statenory,R.drawable.industrail};
    /**
     * Points the shared recyclerView at the view recid inside v, gives it a horizontal
     * LinearLayoutManager and adds a tap listener. The listener captures num, which picks the
     * branch that handles a tap. position is the tapped item's adapter index, counted from the
     * start of that row's namearr range.
     */
    private void initViews(View v,int recid,final int num){
        recyclerView = (RecyclerView)v.findViewById(recid);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row num 2 (entries 6 to 10). Positions 0 and 1 both open MoviesFragment, with
                // "type" true and false respectively. Positions 2 to 4 start the DTH, GasRecharge
                // and datacard activities.
                if(num==2) {
                    if (position == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("type", false);
                        Fragment fragment = null;
                        fragment = new MoviesFragment();
                        fragment.setArguments(bundle);

                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        // fraglay's child views are removed before the replace. Position 1 then
                        // puts the fragment in R.id.frame, and position 0 puts it in fraglay
                        // itself. Both add the transaction to the back stack so that back can pop
                        // it.
                        RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.fraglay);
                        relativeLayout.removeAllViews();
                        fragmentTransaction.replace(R.id.frame, fragment, "movies");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                    else if (position == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("type", true);
                        Fragment fragment = null;
                        fragment = new MoviesFragment();
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.fraglay);
                        relativeLayout.removeAllViews();
                        fragmentTransaction.replace(R.id.fraglay, fragment, "TAG");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    }
                    else if (position==2){
                        Intent i;
                        i = new Intent(getActivity(), DTH.class);
                        startActivity(i);
                    }
                    else if (position==3){
                        Intent i;
                        i = new Intent(getActivity(), GasRecharge.class);
                        startActivity(i);
                    }
                    else if (position==4){
                        Intent i;
                        i = new Intent(getActivity(), datacard.class);
                        startActivity(i);
                    }


                }
                // Row num 1 (entries 0 to 5). Positions 0 to 3 start addmoney, ShoppingCart,
                // pay_money and landline. Position 4 shows PhotosFragment the same way the balance
                // tap does, and position 5 starts ordersummary.
                if(num==1){
                    if(position==0){

                        Intent i;
                        i = new Intent(getActivity(), addmoney.class);
                        startActivity(i);
                    }
                    else if(position==1){
                        Intent i;
                        i = new Intent(getActivity(), ShoppingCart.class);
                        startActivity(i);

                    }
                    else if(position==2){
                        Intent i;
                        i = new Intent(getActivity(), pay_money.class);
                        startActivity(i);
                    }
                    else if(position==3){
                        Intent i;
                        i = new Intent(getActivity(), landline.class);
                        startActivity(i);
                    }
                    else if(position==4){
                        Fragment fragment = null;
                        fragment=new PhotosFragment();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        fragmentTransaction.replace(R.id.frame, fragment,"Passbook");
                        fragmentTransaction.commit();
                    }
                    else if(position==5){
                        Intent i;
                        i = new Intent(getActivity(), ordersummary.class);
                        startActivity(i);
                    }
                }
                if(num==6){
                    int p=position+1;
                    Intent i;
                    i = new Intent(getActivity(), Shopping.class);
                    i.putExtra("pname", "Mobile Phone " +p);
                    i.putExtra("pprice", "Rs.95");
                    i.putExtra("imglink", "http://images.example/smartphones/" +p +".png");
                    startActivity(i);
                }
                if(num==7){
                    int p=position+5;
                    Intent i;
                    i = new Intent(getActivity(), Shopping.class);
                    i.putExtra("pname", "Mobile Phone " +p);
                    i.putExtra("pprice", "Rs.95");
                    i.putExtra("imglink", "http://images.example/smartphones/" +p +".png");
                    startActivity(i);
                }
                if(num==8){
                    int p=position+9;
                    Intent i;
                    i = new Intent(getActivity(), Shopping.class);
                    i.putExtra("pname", "Mobile Phone " + p);
                    i.putExtra("pprice", "Rs.95");
                    i.putExtra("imglink", "http://images.example/smartphones/" +p +".png");
                    startActivity(i);
                }
            }
        }));
    }

    /**
     * start and end are both inclusive, so (0,5) makes six items and (15,27) makes thirteen. An
     * end above 32 runs past namearr and throws. Each call builds a fresh adapter, so every row
     * keeps its own list even after the recyclerView field moves on.
     */
    private void populatRecyclerView(int start, int end,String col){
        final ArrayList<Data_Model> arrayList=new ArrayList<>();
        for(int k=start;k<=end;k++){
            arrayList.add(new Data_Model(namearr[k],1,mImgArr[k],col,""));

        }
        RecyclerView_Adapter adapter = new RecyclerView_Adapter(getActivity(), arrayList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    private void populatimgRecyclerView(int start, int end,String col){
    }
    private void populatshopRecyclerView(int start, int end,String col){
    }
    /**
     * Forwards only while a listener is set. onDetach clears it, so calls made after detaching do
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

        // Only a focused view receives key events, so the root view is made focusable even in
        // touch mode and takes focus before the key listener is attached.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Each back press sends a down event and an up event. Acting only on the up shows
                // one prompt per press, and returning true marks that up event as handled.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        // The dialog title comes from link.getcompany(). Only the dialog's OK
                        // button is rewired here, relabelled YES and made to end the app.
                        final Pay_Dialog pl = new Pay_Dialog(getActivity(), link.getcompany(), "Are You Sure You Want To Exit", R.drawable.ctick, "","");
                        pl.show();
                        Button b = (Button) pl.findViewById(R.id.btnok);
                        b.setText("YES");
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getActivity().finish();
                                getActivity().moveTaskToBack(true);
                                System.exit(0);
                            }
                        });

                        return true;
                    }
                }

                return false;
            }
        });
    }
    String [] imgar;
    String [] imgs;
    private class GetadvImages extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... urls) {
            httphandleclass httpClient=new httphandleclass();
            String result = httpClient.GET(urls[0]);
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            final String[] imgs=result.split(",");
            imgar=new String[imgs.length];
            final ArrayList<Data_Model> arrayList=new ArrayList<>();
            for(int k=0;k<imgs.length;k++){
                arrayList.add(new Data_Model(namearr[k],0,0,imgs[k],""));

            }
            RecyclerView recyclerView;
            recyclerView = (RecyclerView)getActivity().findViewById(R.id.rv4);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            ImageRecyclerView_Adapter adapter = new ImageRecyclerView_Adapter(getActivity(), arrayList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }
    /**
     * Fetches the product list from urls[0] off the UI thread and builds rows rv6 to rv10 from it
     * on the UI thread. The body holds '#'-separated categories, each written as "name%products".
     * Products are '/'-separated, and each has six ','-separated fields: name, image file, display
     * price, price, cashback and pid. For example,
     * "Phones%A,a.png,100,90,5,17/B,b.png,200,180,10,18" gives category Phones with two products,
     * pids 17 and 18.
     */
    private class GetProducts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... urls) {
            httphandleclass httpClient=new httphandleclass();
            // Runs off the UI thread, so no views are touched here. The raw body goes unchanged to
            // onPostExecute.
            String result = httpClient.GET(urls[0]);
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                split = result.split("#");
            }catch (Exception ex){}
            for (int i = 0; i <split.length && i < 5; i++) {
                String cat="";
                try {
                    // A new list for each category, so each row's adapter gets only its own
                    // products. A category without '%' has no prod[1], throws, and is skipped by
                    // the continue.
                    arrayList = new ArrayList<>();
                    String[] prod = split[i].split("%");
                    cat = prod[0];
                    String prods = prod[1];
                    pronum = prods.split("/");
                }catch (Exception ex){
                    continue;
                }
                // Only the first five categories have a layout; each one is made visible and
                // becomes the target recyclerView. A category whose row is not found is skipped.
                if (i==0){
                    try {
                        LinearLayout layout = (LinearLayout)getActivity().findViewById(R.id.linear6);
                        layout.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv6);
                        recyclerView.setVisibility(View.VISIBLE);
                    }catch (Exception e){continue;}
                }
                if (i==1) {
                    try {
                        LinearLayout layout = (LinearLayout)getActivity().findViewById(R.id.linear7);
                        layout.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView)getActivity().findViewById(R.id.rv7);
                        recyclerView.setVisibility(View.VISIBLE);
                    }catch (Exception e){continue;}
                }
                if (i==2) {
                    try {
                        LinearLayout layout = (LinearLayout)getActivity().findViewById(R.id.linear8);
                        layout.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView)getActivity().findViewById(R.id.rv8);
                        recyclerView.setVisibility(View.VISIBLE);
                    }catch (Exception e){continue;}
                }
                if (i==3) {
                    try {
                        LinearLayout layout = (LinearLayout)getActivity().findViewById(R.id.linear9);
                        layout.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView)getActivity().findViewById(R.id.rv9);
                        recyclerView.setVisibility(View.VISIBLE);
                    }catch (Exception e){continue;}
                }
                if (i==4) {
                    try {
                        LinearLayout layout = (LinearLayout)getActivity().findViewById(R.id.linear10);
                        layout.setVisibility(View.VISIBLE);
                        recyclerView = (RecyclerView)getActivity().findViewById(R.id.rv10);
                        recyclerView.setVisibility(View.VISIBLE);
                    }catch (Exception e){continue;}
                }
                // Acts on whichever row the if blocks above selected, with the same horizontal
                // layout that initViews uses.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                // The category name from the response becomes the heading of row i, in the
                // matching label from cat1 to cat5.
                if (i==0){
                    cat1.setText(cat);
                }
                else if (i==1){
                    cat2.setText(cat);
                }
                else if (i==2){
                    cat3.setText(cat);
                }
                else if (i==3){
                    cat4.setText(cat);
                }
                else if (i==4){
                    cat5.setText(cat);
                }
                for (int j = 0; j < pronum.length; j++) {
                    try {
                        String[] prodet = pronum[j].split(",");
                        String pname = prodet[0];
                        String pimg = prodet[1];
                        String dprice = prodet[2];
                        price = prodet[3];
                        // The pid goes to procountN at the product's position in the list, the
                        // array for category i. The click listener below reads it back by the
                        // touched position. Each array holds 20 slots, so a 21st product throws
                        // here and is dropped, along with any product with fewer than six fields.
                        String pid=prodet[5];
                        // A product that throws before the add below leaves the list size
                        // unchanged. The next valid product then overwrites that slot, which keeps
                        // slots and adapter positions in step.
                        if (i==0) {
                            procount1[arrayList.size()] = pid;
                        }
                        if (i==1) {
                            procount2[arrayList.size()] = pid;
                        }
                        if (i==2) {
                            procount3[arrayList.size()] = pid;
                        }
                        if (i==3) {
                            procount4[arrayList.size()] = pid;
                        }
                        if (i==4) {
                            procount5[arrayList.size()] = pid;
                        }
                        String cback = prodet[4];
                        ImageView imageView = new ImageView(getActivity());
                        // A backslash followed by a newline in the name becomes the platform line
                        // separator. Spaces in the image file become %20, so "red shoe.png"
                        // becomes "red%20shoe.png" under appurl + "/shop/product_images/". The
                        // display price gets an "Rs. " prefix, and a cashback of " 5" becomes "5%
                        // Cashback".
                        arrayList.add(new Shop_Model(pname.replace("\\\n", System.getProperty("line.separator")), appurl + "/shop/product_images/" + pimg.replace(" ", "%20"), "Rs. " + dprice, price, cback.trim() + "% Cashback"));
                    } catch (Exception ba) {
                    }
                }
                final ShoppingView_Adapter adapter1 = new ShoppingView_Adapter(getActivity(), arrayList);
                recyclerView.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();
                // Copies the loop index into an effectively final variable so the listener can use
                // it. Its value picks which procount array a tap reads.
                final int finalI = i;
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),new RecyclerItemClickListener.OnItemClickListener(){
                    @Override
                    public void onItemClick(View view, int position) {
                        // position is the tapped item's adapter index, the same as the slot
                        // written for that product during parsing.
                        if (finalI ==0) {
                            Log.d("checkpos",""+procount1[position]);
                            Intent i;

                            i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount1[position]);
                            startActivity(i);
                        }
                        if (finalI ==1) {
                            Log.d("checkpos",""+procount2[position]);
                            Intent i;

                            i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount2[position]);
                            startActivity(i);
                        }
                        if (finalI ==2) {
                            Log.d("checkpos",""+procount3[position]);
                            Intent i;

                            i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount3[position]);
                            startActivity(i);
                        }
                        if (finalI ==3) {
                            Log.d("checkpos",""+procount4[position]);
                            Intent i;

                            i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount4[position]);
                            startActivity(i);
                        }
                        if (finalI ==4) {
                            Log.d("checkpos",""+procount5[position]);
                            Intent i;

                            i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount5[position]);
                            startActivity(i);
                        }
                    }
                }));
            }
        }

    }
    /**
     * One array per product row, indexed by adapter position and filled by GetProducts. Each holds
     * up to 20 pids, and slots past the row's product count stay null.
     */
    String[] procount1=new String[20];
    String[] procount2=new String[20];
    String[] procount3=new String[20];
    String[] procount4=new String[20];
    String[] procount5=new String[20];
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops onButtonPressed from reaching an activity this fragment has
        // left.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
