/*
 * Builds each row of a list as a dashboard panel. The panel holds a banner ad, a horizontal strip
 * of six shortcut items, a horizontal image strip and a three-entry grid, and each tap opens a
 * screen or fragment. getView drives the flow: it calls initViews before populatRecyclerView, and
 * it assigns recyclerView2 before populatimgRecyclerView, because the fill methods read those
 * shared fields. The lifecycle-named methods forward pause, resume and destroy to the ad view of
 * the last row built. GetadvImages can replace the image strip with addresses fetched over HTTP.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;

public class rechargeadapter extends ArrayAdapter<String> {
    private Activity context;
    private String[] names;
    linkclass link;
    /**
     * Drawables kept in step with namearr, so entry K of each describes the same item; both hold
     * 33 entries and must be edited together.
     */
    int[] mImgArr = { R.drawable.dashboard, R.drawable.rsz_noitem,R.drawable.pay,R.drawable.landline,
            R.drawable.passbook, R.drawable.accept_payment,
            R.drawable.prepaid,R.drawable.postpaid,R.drawable.dth,R.drawable.gas,R.drawable.data_card,R.drawable.landline,
            R.drawable.insurance,R.drawable.water,R.drawable.electricity,R.drawable.data_card,
            R.drawable.train,R.drawable.bus,R.drawable.movie,R.drawable.gift_card,
            R.drawable.men,R.drawable.women,R.drawable.books,R.drawable.fitness,
            R.drawable.kitchen,R.drawable.supermarket,R.drawable.car_accessrioes,
            R.drawable.baby,R.drawable.world_store,R.drawable.electronics,R.drawable.musical,
            R.drawable.statenory,R.drawable.industrail
    };
    String[] imgar;
    /**
     * populatRecyclerView pairs namearr[K] with mImgArr[K], and the image strips borrow names from
     * the start of this array.
     */
    String[] namearr={"Dashboard","Shopping","Transfer",
            "Landline","Wallet","My Orders","Mobile Prepaid","Mobile Postpaid","DTH","Gas","Broadband","Landline"
            ,"Insurance","Water","Electricity","Datacard","Train","Bus","Movies","Giftcards",
            "Men","Women","Books","Fitness","Kitchen","SuperMarket","Car Accessrioes","Baby","World Store",
            "Electronics","Musical","Stationary","Industrial"};
    String appurl="";
    KeyguardManager km;
    /**
     * Holds only the ad view of the most recently built row, because each getView call overwrites
     * it.
     */
    private AdView mAdView;
    private clickandearn.OnFragmentInteractionListener mListener;
    int numx=0;

    /**
     * The row count comes from names.length, and getView inflates its own layout for each row
     * instead of the one passed to super.
     */
    public rechargeadapter(Activity context, String[] names) {
        super(context, R.layout.content_mlm, names);
        this.context = context;
        this.names = names;
    }
    RecyclerView recyclerView, recyclerView2;



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // With a null root the attach flag has no effect, so the inflated view is returned
        // unattached and without parent layout params.
        View listViewItem=inflater.inflate(R.layout.content_rechargeadapter, null, true);

        mAdView = (AdView) listViewItem.findViewById(R.id.adView1);
        // A new ad request is built and loaded for every row.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // num 1 selects the shortcut-strip click mapping. Items 0 to 5 inclusive are then shown,
        // six entries from Dashboard to My Orders, with "white" as the fourth Data_Model argument.
        initViews(listViewItem,R.id.rv1,1);
        populatRecyclerView(0,5,"white");

        recyclerView2 = (RecyclerView) listViewItem.findViewById(R.id.rv2);
        populatimgRecyclerView();

        String[] name4={"Recharge","DTH","Data Card"};
        int[] img4={R.drawable.mrecharge,R.drawable.dth_icon,R.drawable.mdtatacard};
        // Grid taps are keyed on position: 0 is Recharge, 1 is DTH and 2 is Data Card.
        initgridviews(R.id.menugrid4, name4, img4,listViewItem,5);



        return listViewItem;
    }

    /**
     * Binds a CustomGridedu adapter to the grid gid inside v and maps tap positions to actions.
     * For position 0, context must be a FragmentActivity, since it is cast to reach the fragment
     * manager.
     */
    public void initgridviews(int gid,String[] name,int[] imgs,View v,final int nn){

        GridView griddash = (GridView)v. findViewById(gid);
        final CustomGridedu cdd=new CustomGridedu(context, name, imgs);
        griddash.setAdapter(cdd);
        griddash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (i==0){

                    Fragment fragment=new MoviesFragment();

                    FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    Log.d("workin","Yes");
                    // frech is looked up on the activity, not on the row view. It is cleared by
                    // hand before replace, so views not managed by the fragment manager do not
                    // stay under the new fragment.
                    LinearLayout lm=(LinearLayout)context.findViewById(R.id.frech);
                    lm.removeAllViews();
                    fragmentTransaction.replace(R.id.frech, fragment,"Passbook");
                    fragmentTransaction.commit();
                }

                if (i==1){

                    Intent k=new Intent(context,DTH.class);
                    context.startActivity(k);
                }

                if (i==2){

                    Intent k=new Intent(context,datacard.class);
                    context.startActivity(k);
                }

                // Positions 3 to 7 only show a toast.
                if (i==3){

                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                }

                if (i==4){

                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                }

                if (i==5){

                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                }

                if (i==6){

                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                }

                if (i==7){

                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                }
            }
        });
        cdd.notifyDataSetChanged();

    }

    /**
     * Fills recyclerView with items start to end inclusive, and both bounds index namearr and
     * mImgArr. For 0 and 5 that gives six items, each with the number 1 and an empty fifth
     * argument.
     */
    private void populatRecyclerView(int start, int end, String col) {
        // Also stores the result of link.getlink() in appurl.
        link=new linkclass();
        appurl=link.getlink();

        ArrayList<Data_Model> arrayList = new ArrayList<>();
        // K runs to end inclusive, so end must be at most 32.
        for (int K = start; K <= end; K++) {
            int n=1;
            arrayList.add(new Data_Model(namearr[K],n, mImgArr[K],col,""));
        }


        // Relies on initViews having already set recyclerView and its layout manager.
        RecyclerView_Adapter rcv = new RecyclerView_Adapter(context,arrayList);
        recyclerView.setAdapter(rcv);

        rcv.notifyDataSetChanged();

    }

    /**
     * Shows one fixed image, ggn, in recyclerView2 with namearr[0] as its name. Names come from
     * the start of namearr, so at most 33 images fit.
     */
    private void populatimgRecyclerView() {
        int[] imgss={R.drawable.ggn};

        ArrayList<Data_Model> arrayList = new ArrayList<>();
        for(int k=0; k<imgss.length; k++){
            arrayList.add(new Data_Model(namearr[k],0, imgss[k],"",""));
        }
        recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ImageRecyclerView_Adapter rcv = new ImageRecyclerView_Adapter(context,arrayList);
        recyclerView2.setAdapter(rcv);
    }

    /**
     * Makes recid a fixed-size horizontal list and attaches a touch-based item click listener.
     * Only num 1 has a mapping: positions 0 to 5 match the six shortcut items, and position 4
     * (Wallet) does nothing.
     */
    private void initViews(View v,int recid,int num) {
        recyclerView = (RecyclerView) v.findViewById(recid);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relaying out the list itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Log.d("aa",""+position);
                        if (num==1) {

                            if (position == 0) {

                                Intent i = new Intent(context, addmoney.class);
                                context.startActivity(i);

                            } else if (position == 1) {

                                Intent i = new Intent(context, ShoppingCart.class);
                                context.startActivity(i);

                            } else if (position == 2) {


                                Intent i = new Intent(context, pay_money.class);
                                context.startActivity(i);


                            } else if (position == 3) {


                                Intent i = new Intent(context, landline.class);
                                context.startActivity(i);


                            } else if (position == 4) {

                                // no action for this item

                            } else if (position == 5) {


                                Intent i = new Intent(context, ordersummary.class);
                                context.startActivity(i);

                            }
                        }
                    }
                })
        );

    }

    /**
     * Forwards uri only when mListener is set; otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * ArrayAdapter has no such callbacks, so the owner must call these. They reach only the ad of
     * the last row built, or nothing before any row exists.
     */
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void onAttach(Context context) {

    }

    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Dropping the listener makes onButtonPressed do nothing.
     */
    public void onDetach() {
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Fetches a comma-separated list of image addresses and rebuilds recyclerView2 from it.
     * execute must be given the URL as its first argument.
     */
    private class GetadvImages extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass sh = new httphandleclass();
            // Runs off the main thread, and the returned string is handed to onPostExecute on the
            // main thread.
            String jsonStr = sh.GET(urls[0]);

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {

            // For example, "a.jpg,b.jpg" gives two items named Dashboard and Shopping, each with
            // image resource 0 and the address as the fourth argument. More than 33 parts would
            // run past the end of namearr.
            String[] imgs=result.split(",");
            imgar=new String[imgs.length];
            ArrayList<Data_Model> arrayList = new ArrayList<>();
            for(int k=0; k<imgs.length; k++){
                arrayList.add(new Data_Model(namearr[k],0, 0,imgs[k],""));
            }
            // Replaces whatever populatimgRecyclerView set, so getView must already have assigned
            // recyclerView2.
            recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            ImageRecyclerView_Adapter rcv = new ImageRecyclerView_Adapter(context,arrayList);
            recyclerView2.setAdapter(rcv);
            rcv.notifyDataSetChanged();

        }
    }

}
