/*
 * Renders the app dashboard as each list item: a banner ad, a horizontal row of six shortcut
 * tiles, a banner image strip, and two six-cell grids whose taps open web pages, activities or a
 * fragment. getView wires these in a fixed order because they share fields. initViews assigns
 * recyclerView before populatRecyclerView fills it, and populatRecyclerView creates link, which
 * the grid click handlers read later. mAdView keeps the most recent ad so the host can pass pause,
 * resume and destroy to it.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

/**
 * names only sets how many items the list has; every item draws the same dashboard whatever its
 * position.
 */
public class CustomnewList extends ArrayAdapter<String> {

    private String[] names;
    private Activity context;
    RecyclerView recyclerView,recyclerView2;
    linkclass link;

    String appurl = "";
    String[] imgar;
    /**
     * Parallel to namearr: the icon at index k goes with the label at index k. Both hold 33
     * entries, so adding to one needs a matching entry in the other.
     */
    int[] mImgArr = {R.drawable.dashboard, R.drawable.rsz_noitem, R.drawable.pay, R.drawable.landline, R.drawable.passbook, R.drawable.accept_payment, R.drawable.prepaid, R.drawable.postpaid, R.drawable.dth, R.drawable.gas, R.drawable.data_card, R.drawable.landline, R.drawable.insurance, R.drawable.water, R.drawable.electricity,
            R.drawable.data_card,R.drawable.train,R.drawable.bus,R.drawable.movie,R.drawable.gift_card, R.drawable.men, R.drawable.women,R.drawable.books,R.drawable.fitness, R.drawable.kitchen,R.drawable.supermarket,R.drawable.car_accessrioes,R.drawable.baby,R.drawable.world_store,R.drawable.electronics,R.drawable.musical, R.drawable.statenory,R.drawable.industrail};
    String[] namearr = {"Dashboard", "Shopping", "Transfer", "Landline", "Wallet", "My Orders", "Mobile Prepaid", "Mobile Postpaid", "DTH", "Gas", "Broadband", "Landline", "Insurance", "Water", "Electricity",
            "Datacard","Train","Bus","Movies", "Giftcards", "Men","Women","Books","Fitness","Kitchen","SuperMarket","Car Accessrioes","Baby", "World Store", "Electronics","Musical", "Stationary","Industrial"};
    /**
     * onButtonPressed calls this only when it is non-null, and onDetach clears it.
     */
    private mlmfragment.OnFragmentInteractionListener mListener;
    private AdView mAdView;

    public CustomnewList(Activity context, String[] names) {
        super(context, R.layout.dashboardlayout, names);
        this.context = context;
        this.names = names;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.dashboardlayout, null, true);


            // Each getView builds a new ad request, and mAdView now points at this item's ad, the
            // one the lifecycle methods act on.
            mAdView = (AdView) listViewItem.findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);


        // Has to run before populatRecyclerView, which sets an adapter on the recyclerView this
        // call assigns; num 1 turns on tile click routing.
        initViews(listViewItem, R.id.rv1,1);
        // Indices 0 to 5 inclusive give six tiles (Dashboard, Shopping, Transfer, Landline,
        // Wallet, My Orders), each given "white".
        populatRecyclerView(0,5,"white");
        // recyclerView2 has to be found before populatimgRecyclerView, which sets its layout
        // manager.
        recyclerView2 = (RecyclerView) listViewItem.findViewById(R.id.rv2);
        populatimgRecyclerView();


        // The order here is the index i that the grid 1 click handler tests, so Business Plan is 0
        // and Play Game & Earn is 5; imgs0 must follow the same order.
        String[] name0 = {"Business Plan","Rewards","Download & Earn","Shop & Earn","Watch & Earn","Play Game & Earn"};

        int[] imgs0 = {R.drawable.mlead, R.drawable.msurvey, R.drawable.mdownload, R.drawable.mshop, R.drawable.mwatch,R.drawable.mplaygame};
        numx = 1;
        initgridviews(R.id.menugrid,name0,imgs0,listViewItem,1);
        // In grid 2, cells 0 to 2 open the promotion screen and cells 3 to 5 open the matching
        // report.
        String[] name1 = {"Promote Website", "Promote Video", "Promote Apps", "Website Report","Video Report","Apps Report"};
        int[] imgs1 = {R.drawable.url, R.drawable.promote_website, R.drawable.promote_app, R.drawable.i_web1,R.drawable.i_video,R.drawable.i_apps1};
        initgridviews(R.id.menugrid1,name1,imgs1,listViewItem,2);
        numx = 2;

        return listViewItem;
    }

    int numx = 0;
    /**
     * Fills the GridView with id gid from the parallel name and imgs arrays. Taps are routed first
     * by grid, which selects menu 1 or 2, and then by the tapped cell index.
     */
    public void initgridviews(int gid,String[] name,int[] imgs,View v,int grid){

        final GridView griddash = (GridView) v.findViewById(gid);
        CustomGridedu cdd = new CustomGridedu(context, name, imgs);
        griddash.setAdapter(cdd);

        griddash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (grid == 1) {
                    if (i == 0) {

                        // link is non-null here because populatRecyclerView created it during
                        // getView, before any cell can be tapped.
                        String bplan = link.businessplan();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bplan));
                        context.startActivity(browserIntent);
                    }
                    if(i == 1){
                        String rew = link.rewards();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rew));
                        context.startActivity(browserIntent);
                    }
                    // Download & Earn and Watch & Earn reopen MainActivity with a position extra
                    // from linkclass and finish the current activity, which takes it off the back
                    // stack.
                    if (i == 2) {
                        Intent k = new Intent(context, MainActivity.class);
                        k.putExtra("position", link.downloadpos());
                        context.startActivity(k);
                        context.finish();
                    }
                    if (i == 3) {
                        Intent ia = new Intent(context,ShoppingCartNew.class);
                        context.startActivity(ia);
                    }
                    if (i == 4) {
                        Intent k = new Intent(context, MainActivity.class);
                        k.putExtra("position", link.watchpos());
                        context.startActivity(k);
                        context.finish();
                    }
                    // Puts PrizeFragment into the earnfrag container with a fade. The host must be
                    // a FragmentActivity for the cast to work, and removeAllViews clears whatever
                    // the container already holds before the replace.
                    if (i == 5) {
                        android.support.v4.app.Fragment fragment = null;

                        fragment = new PrizeFragment();
                        FragmentTransaction fragmentTransaction =
                                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        Log.d("workin", "Yes");
                        LinearLayout ifrag = (LinearLayout) context.findViewById(R.id.earnfrag);
                        ifrag.removeAllViews();

                        fragmentTransaction.replace(R.id.earnfrag, fragment, "Prize");
                        fragmentTransaction.commit();
                    }
                }
                if(grid == 2){

                    if(i == 0){
                        Intent ii = new Intent(context, promoteweb.class);
                        // setFlags replaces any earlier flags with FLAG_ACTIVITY_CLEAR_TOP, so if
                        // promoteweb is already in the task the activities above it are closed.
                        ii.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ii.putExtra("ptype","Website");
                        context.startActivity(ii);

                    }

                    if(i == 1){
                        Intent ii = new Intent(context, promoteweb.class);
                        ii.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ii.putExtra("ptype","Video");
                        context.startActivity(ii);
                    }

                    if(i == 2){
                        Intent ii = new Intent(context, promoteweb.class);
                        ii.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ii.putExtra("ptype","App");
                        context.startActivity(ii);
                    }

                    // The reports use the same flag; the report extra is lower case, while the
                    // ptype extra above is capitalised.
                    if(i == 3){
                        Intent ii = new Intent(context, PromoteReport.class);
                        ii.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ii.putExtra("report","website");
                        context.startActivity(ii);
                    }
                    if(i == 4){
                        Intent ii = new Intent(context, PromoteReport.class);
                        ii.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ii.putExtra("report","video");
                        context.startActivity(ii);
                    }
                    if(i == 5){
                        Intent ii = new Intent(context, PromoteReport.class);
                        ii.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ii.putExtra("report","app");
                        context.startActivity(ii);
                    }
                }
            }
        });
        cdd.notifyDataSetChanged();
    }



    /**
     * Creates link and appurl, then adds one Data_Model per index from start to end inclusive, so
     * (0, 5) gives six. end must stay below 33, the length of namearr and mImgArr.
     */
    private void populatRecyclerView(int start,int end,String col) {
        link = new linkclass();
        appurl = link.getlink();

        ArrayList<Data_Model> arrayList = new ArrayList<>();
        for (int k = start; k <= end; k++) {
            int l = 1;
            arrayList.add(new Data_Model(namearr[k], l, mImgArr[k],col,""));
        }
        final RecyclerView_Adapter adapter = new RecyclerView_Adapter(context, arrayList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a one-entry list that pairs banner3 with namearr[0], gives recyclerView2 a horizontal
     * layout manager and creates an ImageRecyclerView_Adapter for that list.
     */
    private void populatimgRecyclerView() {
        int[] imgss = {R.drawable.banner3};

        ArrayList<Data_Model> arrayList = new ArrayList<>();
        for (int k = 0; k < imgss.length; k++) {
            arrayList.add(new Data_Model(namearr[k], 0, imgss[k],"",""));
        }
        recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        final ImageRecyclerView_Adapter adapter = new ImageRecyclerView_Adapter(context, arrayList);
    }

    /**
     * Loads a comma-separated reply into the image strip. Each entry's string goes in the fourth
     * Data_Model slot, with 0 as the image resource.
     */
    private class GetadvImages extends AsyncTask<String , Void ,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass http = new httphandleclass();
            return http.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {


            // "a.png,b.png" gives two entries, and an empty reply gives one empty entry because
            // splitting "" yields [""]. Each entry also takes namearr[k], so a reply can hold at
            // most 33 entries.
            String[] imgs = result.split(",");

            imgar = new String[imgs.length];

            ArrayList<Data_Model> arrayList = new ArrayList<>();
            for (int k = 0; k < imgs.length; k++) {
                arrayList.add(new Data_Model(namearr[k], 0, 0, imgs[k],""));
            }
            recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            final ImageRecyclerView_Adapter adapter = new ImageRecyclerView_Adapter(context, arrayList);
            recyclerView2.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Assigns recyclerView from recid, then sets a fixed-size horizontal layout and a touch
     * listener. With num 1, tiles 0, 1, 2, 3 and 5 open addmoney, ShoppingCart, pay_money,
     * landline and ordersummary, and tile 4 starts nothing.
     */
    private void initViews(View v,int recid,int num){
        recyclerView = (RecyclerView) v.findViewById(recid);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Log.d("aa", position + "");
                        if(num == 1) {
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
                            } else if (position == 5) {
                                Intent i = new Intent(context, ordersummary.class);
                                context.startActivity(i);
                            }
                        }

                    }
                })
        );
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * An ArrayAdapter gets no lifecycle callbacks, so these act only when the host calls them;
     * each one handles a null mAdView and touches only the latest ad.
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
     * Drops the listener, so onButtonPressed does nothing from then on.
     */
    public void onDetach() {
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
