/*
 * Builds the wallet's home screen. onCreateView inflates the dashboard layout, reads the user's
 * first name from the "session" preferences and takes a base URL from linkclass. It then fills a
 * horizontal list with the first six tiles of namearr/mImgArr and a grid with nine service cells.
 * Taps on list items are routed by the numeric mode passed to initViews, either starting
 * activities or swapping fragments. Two AsyncTasks fetch text over HTTP and parse it on the UI
 * thread: GetadvImages builds banner entries, and GetProducts builds up to five product rows whose
 * ids are kept in procount1..5 for clicks. onResume traps the back key to confirm exit.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;

/**
 * {@link Fragment} subclass.
 * Activities that contain this fragment may implement the
 * {@link DashboardFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link DashboardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DashboardFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
       /**
        * Static, so every instance of this fragment shares it; initViews points it at rv1 and
        * GetProducts.onPostExecute re-points it at rv6..rv10, so populatRecyclerView fills
        * whichever list was assigned last.
        */
       private static RecyclerView recyclerView;

    private String mParam1;
    private String mParam2;
    TextView cat1,cat2,cat3,cat4,cat5,welcome;
    String price;int rcid=0;String imgurl,fname="";
    /**
     * pronum holds the '/'-separated product entries of the category GetProducts is currently
     * parsing; imgar is sized to the banner count in GetadvImages.
     */
    private static String navigateFrom;String[]pronum,imgs,imgar;

    /**
     * TITLES and IMAGES are parallel five-element arrays, so index i of one pairs with index i of
     * the other.
     */
    public static final String[] TITLES = {"Hood","Full Sleeve Shirt","Shirt","Jean Jacket","Jacket"};
    public static final Integer[] IMAGES = { R.mipmap.ic_launcher,R.mipmap.ic_launcher,R.mipmap.ic_launcher,R.mipmap.ic_launcher,R.mipmap.ic_launcher};

    /**
     * split holds the '#'-separated category blocks of the last GetProducts response.
     */
    private OnFragmentInteractionListener mListener;String[]split;
    /**
     * Rebuilt for each category block in GetProducts and handed to that block's
     * ShoppingView_Adapter.
     */
    ArrayList<Shop_Model> arrayList;
    /**
     * appurl is the base from linkclass.getlink(), set in onCreateView; banner and product image
     * URLs are built by appending paths to it.
     */
    TextView wbal;String appurl;
    CustomProgress pDialog;
linkclass link;
    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DashboardFragment.
     */
    public static DashboardFragment newInstance(String param1, String param2) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments stored in the Bundle are kept by the framework when it recreates the fragment
        // through the empty constructor, and onCreate reads them back.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was made with the plain constructor; mParam1
        // and mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dashboardlayout, container, false);
        // Field initializers have run by now, so shopimg is set and this logs 13.
        Log.d("Count",""+shopimg.length);
        link=new linkclass();
        try{
            // A failure here is swallowed and fname keeps "", while a missing "fname" key makes
            // getString return its null default.
            SharedPreferences prefs = getActivity().getSharedPreferences("session",Context.MODE_PRIVATE);
            fname=prefs.getString("fname", null);
        }catch (Exception e){}

        // appurl must be set before populatimgRecyclerView runs, because the banner request URL is
        // built from it.
        appurl=link.getlink();
        // initViews must come first: it assigns the static recyclerView that populatRecyclerView
        // then gives an adapter, and mode 1 selects the dashboard tile routing.
        initViews(v,R.id.rv1,1);
        // end is inclusive, so (0,5) yields six tiles, namearr[0..5] paired with mImgArr[0..5].
        populatRecyclerView(0,5,"white");

        GridView griddash = (GridView) v.findViewById(R.id.menugrid);
        String[] name  = {"Recharge","DTH","Data Card","Landline","Insurance","Broadband","Electricity","Gas","Gift Card"};
        // The nine names and nine drawables are paired by index, so both arrays must keep the same
        // order and length.
        CustomGridedu cdd = new CustomGridedu(getActivity(), name , new int[]{R.drawable.d_recharge, R.drawable.d_dth, R.drawable.data_card, R.drawable.d_landline, R.drawable.d_insurance, R.drawable.d_broadband, R.drawable.d_electricity, R.drawable.d_gas,R.drawable.d_signupbonus});
        griddash.setAdapter(cdd);

        griddash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position , long i) {

            }
        });

        return v;

    }

    /**
     * Binds the static recyclerView to the view with id recid and adds a touch listener whose
     * routing depends on num: 1 for dashboard tiles, 2 for movie and recharge tiles, 6, 7 and 8
     * for phone rows; any other num falls through every branch and taps do nothing.
     */
    private void initViews(final View v,int recid,final int num){
        recyclerView = (RecyclerView) v.findViewById(recid);
        // Tells RecyclerView that item changes do not alter its own size, so it can skip relayout
        // of the container.
        recyclerView.setHasFixedSize(true);
        // reverseLayout false keeps item 0 at the start.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                // Positions 0 and 1 both open MoviesFragment but differ in the "type" flag (true
                // for 0, false for 1) and in container: position 0 replaces into fraglay tagged
                // "TAG", position 1 into frame tagged "movies".
                if(num==2){
                    if(position==1){
                        Bundle args = new Bundle();
                        args.putBoolean("type",false);
                        Fragment fragment=new MoviesFragment();
                        fragment.setArguments(args);
                        FragmentTransaction  fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((RelativeLayout)v.findViewById(R.id.fraglay)).removeAllViews();
                        fragmentTransaction.replace(R.id.frame, fragment, "movies");
                        // Pushing onto the back stack lets the back key pop the movies screen and
                        // return here.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                    else if(position==0){
                Bundle args = new Bundle();
                args.putBoolean("type",true);
                Fragment fragment=new MoviesFragment();
                fragment.setArguments(args);
                FragmentTransaction  fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ((RelativeLayout)v.findViewById(R.id.fraglay)).removeAllViews();
                fragmentTransaction.replace(R.id.fraglay, fragment, "TAG");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
                    else if(position==2){
                        Intent i = new Intent(getActivity(), DTH.class);
                        startActivity(i);
                    }
                    else if(position==3){
                        Intent i = new Intent(getActivity(), GasRecharge.class);
                        startActivity(i);
                    }
                    else if(position==4){
                        Intent i = new Intent(getActivity(), datacard.class);
                        startActivity(i);
                    }
                }

                // Positions follow namearr[0..5] as loaded by populatRecyclerView(0,5): Dashboard,
                // Shopping, Transfer, Landline, Wallet, My Orders. Reordering namearr or mImgArr
                // changes which screen each tile opens.
                if(num==1){
                if(position==0){
                    Intent i = new Intent(getActivity(),addmoney.class);
                    startActivity(i);
                }
                    else if(position==1){
                    Intent i = new Intent(getActivity(),ShoppingCart.class);
                    startActivity(i);
                }
                    else if(position==2){
                    Intent i = new Intent(getActivity(),pay_money.class);
                    startActivity(i);
                }
                    else if(position==3){
                    Intent i = new Intent(getActivity(),landline.class);
                    startActivity(i);
                }
                    else if(position==4){
                    Fragment fragment = new PhotosFragment();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    // Unlike the num==2 branches, this transaction is not added to the back stack,
                    // so back does not pop it.
                    fragmentTransaction.replace(R.id.frame, fragment, "Passbook");
                    fragmentTransaction.commit();
                }
                    else if(position==5){
                    Intent i = new Intent(getActivity(), ordersummary.class);
                    startActivity(i);

                }
                }
                // Modes 6, 7 and 8 offset the tapped position by 1, 5 and 9 to get the phone
                // number; for example position 2 in mode 7 gives pos 7, the name "Mobile Phone 7"
                // and an image URL ending in /7.png, with the price fixed at "Rs.95".
                if(num==6){
                    int pos=position+1;
                    Intent i = new Intent(getActivity(), Shopping.class);
                    i.putExtra("pname","Mobile Phone "+pos);
                    i.putExtra("pprice","Rs.95");
                    i.putExtra("imglink","http://shop.example/smartphones/"+pos+".png");
                    startActivity(i);
                }
                if(num==7){
                    int pos=position+5;
                    Intent i = new Intent(getActivity(), Shopping.class);
                    i.putExtra("pname","Mobile Phone "+pos);
                    i.putExtra("pprice","Rs.95");
                    i.putExtra("imglink","http://shop.example/smartphones/"+pos+".png");
                    startActivity(i);
                }
                if(num==8){
                    int pos=position+9;
                    Intent i = new Intent(getActivity(), Shopping.class);
                    i.putExtra("pname","Mobile Phone "+pos);
                    i.putExtra("pprice","Rs.95");
                    i.putExtra("imglink","http://shop.example/smartphones/"+pos+".png");
                    startActivity(i);
                }

            }
        }));

    }
    /**
     * mImgArr and namearr hold 33 entries each and are read at the same index k, so adding or
     * removing an entry in one shifts every later tile's image.
     */
    int[] mImgArr = {
            R.drawable.dashboard,
            R.drawable.rsz_noitem,
            R.drawable.pay,
            R.drawable.landline,
            R.drawable.passbook,
            R.drawable.accept_payment,
            R.drawable.prepaid,
            R.drawable.postpaid,
            R.drawable.dth,
            R.drawable.gas,
            R.drawable.data_card,
            R.drawable.landline,
            R.drawable.insurance,
            R.drawable.water,
            R.drawable.electricity,
            R.drawable.data_card,
            R.drawable.train,
            R.drawable.bus,
            R.drawable.movie,
            R.drawable.gift_card,
            R.drawable.men,
            R.drawable.women,
            R.drawable.books,
            R.drawable.fitness,
            R.drawable.kitchen,
            R.drawable.supermarket,
            R.drawable.car_accessrioes,
            R.drawable.baby,
            R.drawable.world_store,
            R.drawable.electronics,
            R.drawable.musical,
            R.drawable.statenory,
            R.drawable.industrail

    };
    /**
     * GetadvImages also takes banner titles from this array by banner position, so a banner
     * response must not list more than 33 entries.
     */
    String []namearr={"Dashboard", "Shopping", "Transfer","Landline", "Wallet", "My Orders", "Mobile Prepaid", "Mobile Postpaid", "DTH", "Gas", "Broadband", "Landline","Insurance","Water", "Electricity", "Datacard","Train","Bus","Movies","Giftcards"
            ,"Men","Women","Books","Fitness","Kitchen","SuperMarket","Car Accessrioes","Baby","World Store","Electronics","Musical","Stationary","Industrial"
    };
    /**
     * shopimg pairs index for index with the shopping categories namearr[20..32], Men through
     * Industrial.
     */
    int[]imgarr={
            R.drawable.banner,R.drawable.banner,R.drawable.banner,R.drawable.banner
    };int[]shopimg={R.drawable.men,R.drawable.women,R.drawable.books,R.drawable.fitness,R.drawable.kitchen,R.drawable.supermarket,R.drawable.car_accessrioes,R.drawable.baby,R.drawable.world_store,R.drawable.electronics,R.drawable.musical,R.drawable.statenory,R.drawable.industrail};

    /**
     * Each array stores one category row's product ids at the product's index j in its '/' list;
     * with 20 slots, a 21st product throws inside the per-product try and is left out of the row.
     */
    String[] procount1=new String[20];
    String[] procount2=new String[20];
    String[] procount3=new String[20];
    String[] procount4=new String[20];
    String[] procount5=new String[20];

    /**
     * Builds one Data_Model per index from start to end inclusive, passing 1 as image and the
     * mImgArr drawable as imageRes (read back by getimgurl), then sets the adapter on the static
     * recyclerView.
     */
    private void populatRecyclerView(int start,int end,String col){
        ArrayList<Data_Model> arrayList = new ArrayList<>();
        for(int k=start;k<=end;k++){
            int l=1;
            arrayList.add(new Data_Model(namearr[k],l, mImgArr[k],col,""));
        }
        RecyclerView_Adapter adapter = new RecyclerView_Adapter(getActivity(), arrayList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void populatimgRecyclerView(int start,int end,String col) {
        // start, end and col are not read; the banner list is fetched in the background and filled
        // in by GetadvImages.onPostExecute.
        new GetadvImages().execute(appurl+"/app/banner.aspx");
    }

    private void populatshopRecyclerView(int start, int end, String col) {
    }


    /**
     * The call is forwarded only while mListener is non-null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view is made focusable and focused on each resume so its key listener receives
        // hardware key events; setOnKeyListener replaces the previously registered listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_UP opens the dialog once per press instead of on both the
                // down and up events.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // ask before leaving the app
                    Pay_Dialog pl=new Pay_Dialog(getActivity(),link.getcompany(),"Are You Sure You Want To Exit",R.drawable.ctick,"","");
                    pl.show();
                    Button b= (Button) pl.findViewById(R.id.btnok);
                    b.setText("YES");
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Finishing the activity, sending the task to the back and then
                            // System.exit(0) ends the process.
                            getActivity().finish();
                            getActivity().moveTaskToBack(true);
                            System.exit(0);
                        }
                    });
                    // Returning true consumes the back key so the default handling does not also
                    // pop the screen; other keys return false and proceed normally.
                    return true;
                }

                return false;
            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach stops the fragment from holding the activity after it
        // leaves.
        mListener = null;
    }



    /**
     * Parses a catalogue of '#'-separated blocks, each "category%products" with products split by
     * '/' and fields by ','; "Phones%Alpha,a.png,90,100,5,17/Beta,b.png,80,95,3,18" gives row
     * "Phones" with ids 17 and 18 stored in procount1[0] and procount1[1].
     */
    private class GetProducts extends AsyncTask<String,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            httphandleclass hc = new httphandleclass();
            // GET runs on the background thread, and its result is passed to onPostExecute on the
            // UI thread.
            String file = hc.GET(params[0]);
            return file;
        }
        @Override
        protected void onPostExecute(String s) {
            try{
                // A null response makes split throw; the exception is caught, so split keeps
                // whatever it held before.
                split=s.split("#");
            }
            catch (Exception e){

            }
            for(int i=0;i<split.length;i++){
                String cat;
                try{
                    // A block with no '%' throws at prod[1] and is skipped by continue, but i
                    // still advances, so the next block fills the next row.
                    arrayList = new ArrayList<>();
                    String[] prod=split[i].split("%");
                    cat=prod[0];
                    String prods=prod[1];
                    pronum=prods.split("/");
                }catch (Exception e){
                    continue;
                }
                // Blocks 0 to 4 map to linear6..linear10 and rv6..rv10 and re-point the static
                // recyclerView; a block at index 5 or later matches none and replaces the adapter
                // of whichever list was pointed at last.
                if(i==0){
                 try {
                     LinearLayout linearLayout= (LinearLayout) getActivity().findViewById(R.id.linear6);
                     linearLayout.setVisibility(View.VISIBLE);
                     recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv6);
                     recyclerView.setVisibility(View.VISIBLE);
                 }catch (Exception e){}

                }
                    else if(i==1){
                    try {
                    LinearLayout linearLayout= (LinearLayout) getActivity().findViewById(R.id.linear7);
                    linearLayout.setVisibility(View.VISIBLE);
                    recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv7);
                    recyclerView.setVisibility(View.VISIBLE);
                }catch (Exception e){}
                    }
                    else if(i==2){
                    try {
                    LinearLayout linearLayout= (LinearLayout) getActivity().findViewById(R.id.linear8);
                    linearLayout.setVisibility(View.VISIBLE);
                    recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv8);
                    recyclerView.setVisibility(View.VISIBLE);
                }catch (Exception e){}
                    }
                    else if(i==3){
                    try {
                    LinearLayout linearLayout= (LinearLayout) getActivity().findViewById(R.id.linear9);
                    linearLayout.setVisibility(View.VISIBLE);
                    recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv9);
                    recyclerView.setVisibility(View.VISIBLE);
                }catch (Exception e){}
                    }
                    else if(i==4){
                    try {
                    LinearLayout linearLayout= (LinearLayout) getActivity().findViewById(R.id.linear10);
                    linearLayout.setVisibility(View.VISIBLE);
                    recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv10);
                    recyclerView.setVisibility(View.VISIBLE);
                }catch (Exception e){}
                }
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
                if(i==0)
                    cat1.setText(cat);
                else if(i==1)
                    cat2.setText(cat);
                else if(i==2)
                    cat3.setText(cat);
                else if(i==3)
                    cat4.setText(cat);
                else if(i==4)
                    cat5.setText(cat);


                for(int j=0;j<pronum.length;j++){
                    try{
                        // A product with fewer than six comma fields throws here and is skipped;
                        // pid is field 5 and is stored before the cashback in field 4 is read.
                        String[]prodet=pronum[j].split(",");
                        String pname=prodet[0];
                        String pimg=prodet[1];
                        String dprice=prodet[2];
                        price=prodet[3];
                        String pid=prodet[5];
                        if(i==0)
                            procount1[j]=pid;;
                        if(i==1)
                            procount2[j]=pid;;
                        if(i==2)
                            procount3[j]=pid;;
                        if(i==3)
                            procount4[j]=pid;;
                        if(i==4)
                            procount5[j]=pid;;
                        String cback=prodet[4];



                        ImageView logo=new ImageView(getActivity());
                        // The name has each backslash-newline pair replaced with the platform line
                        // separator, spaces in the image name become %20, and cashback "5 "
                        // becomes "5% Cashback".
                        arrayList.add(new Shop_Model(pname.replace("\\\n", System.getProperty("line.separator")), appurl+"/shop/product_images/" +pimg.replace(" ","%20"), "Rs. " + dprice, price,cback.trim()+"% Cashback"));

                    }catch (Exception e){

                    }
                }
                ShoppingView_Adapter adapter = new ShoppingView_Adapter(getActivity(), arrayList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The loop variable i changes each pass, so it is copied into a final local the
                // anonymous listener can capture.
                final int finalI1 = i;
                // Each row gets its own listener that reads the procount array of its row; an
                // unset slot is concatenated into the string "null" as the pid extra.
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View v, int position) {
                        if(finalI1==0)
                        {Log.d("checkpos",""+procount1[position]);
                            Intent i=new Intent(getActivity(),Shopping.class);
                            i.putExtra("pid",""+procount1[position]);
                            startActivity(i);}
                        if(finalI1==1)
                        {Log.d("checkpos",""+procount2[position]);
                            Intent i=new Intent(getActivity(),Shopping.class);
                            i.putExtra("pid",""+procount2[position]);
                            startActivity(i);}
                        if(finalI1==2)
                        {Log.d("checkpos",""+procount3[position]);
                            Intent i=new Intent(getActivity(),Shopping.class);
                            i.putExtra("pid",""+procount3[position]);
                            startActivity(i);}
                        if(finalI1==3)
                        {Log.d("checkpos",""+procount4[position]);
                            Intent i=new Intent(getActivity(),Shopping.class);
                            i.putExtra("pid",""+procount4[position]);
                            startActivity(i);}
                        if(finalI1==4)
                        {Log.d("checkpos",""+procount5[position]);
                            Intent i=new Intent(getActivity(),Shopping.class);
                            i.putExtra("pid",""+procount5[position]);
                            startActivity(i);}
                    }
                }));

            }

        }
    }

    // Loads the banner image URLs and shows them in a horizontal list
    private class GetadvImages extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            httphandleclass hc = new httphandleclass();
            String file = hc.GET(params[0]);
            return file;
        }

        @Override
        protected void onPostExecute(String result) {
            // Each comma-separated entry becomes a banner: the title comes from namearr[k], both
            // ints are 0 and the URL travels in the color slot.
            String[]imgs=result.split(",");
            imgar=new String[imgs.length];
            ArrayList<Data_Model> arrayList = new ArrayList<>();
            for(int k=0;k<imgs.length;k++){
                    arrayList.add(new Data_Model(namearr[k],0,0, imgs[k],""));
            }
            // rv2 is looked up through the activity, so the fragment must still be attached when
            // the request finishes.
            RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv2);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
            ImageRecyclerView_Adapter adapter = new ImageRecyclerView_Adapter(getActivity(), arrayList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }




    /**
     * This interface may be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
