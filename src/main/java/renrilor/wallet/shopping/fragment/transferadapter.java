/*
 * Adapter whose every row is a composite dashboard: a horizontal strip of six service shortcuts
 * taken from the parallel name and icon tables, a horizontal banner strip, and a three-item grid
 * of transfer actions. getView inflates a new row each time and rebinds the shared recyclerView
 * and recyclerView2 fields to that row's views. Its helper calls must therefore run in order:
 * initViews binds and wires the strip before populatRecyclerView fills it, and recyclerView2 is
 * looked up before populatimgRecyclerView uses it. Taps on the strip and grid start other
 * activities through the held Activity, and GetadvImages can replace the banner strip with strings
 * fetched over HTTP.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;

public class transferadapter extends ArrayAdapter<String> {
    private Activity context;
    private String[] names;
    RecyclerView  recyclerView,recyclerView2;

    /**
     * Icon table parallel to namearr, so index k of each describes the same entry; both hold 33
     * items, and any index used in one must be valid in the other.
     */
    int[] mImgArr = new int[] {R.drawable.dashboard, R.drawable.rsz_noitem,  R.drawable.pay,R.drawable.landline,R.drawable.passbook, R.drawable.accept_payment , R.drawable.prepaid,R.drawable.postpaid,R.drawable.dth,R.drawable.gas,R.drawable.data_card,R.drawable.landline, R.drawable.insurance, R.drawable.water, R.drawable.electricity,R.drawable.data_card,  R.drawable.train, R.drawable.bus ,R.drawable.movie ,R.drawable.gift_card,  R.drawable.men,  R.drawable.women,R.drawable.books ,R.drawable.fitness, R.drawable.kitchen,R.drawable.supermarket ,R.drawable.car_accessrioes ,R.drawable.baby,R.drawable.world_store ,  R.drawable.electronics,R.drawable.musical,R.drawable.statenory,R.drawable.industrail  };
    String[] namearr = new String[] {"Dashboard","Shopping","Transfer","Landline","Wallet","My Orders","Mobile Prepaid","Mobile Postpaid","DTH","Gas","Broadband","Landline","Insurance","Water","Electricity","Datacard","Train","Bus","Movies","Giftcards","Men","Women","Books","Fitness","Kitchen","SuperMarket","Car Accessrioes","Baby","World Store","Electronics","Musical","Stationary","Industrial"};
    /**
     * Set from linkclass.getlink() each time populatRecyclerView runs.
     */
    String appurl="";

    String[] imgar;
    int numx=0;
    linkclass link;



    public transferadapter(Activity context, String[] names) {
        super(context, R.layout.content_transferadapter, names);

        this.context = context;
        this.names = names;
    }

    /**
     * Builds a fresh row on every call without reusing convertView, and position is not consulted,
     * so every row looks the same.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        View listViewItem = inflater.inflate(R.layout.content_transferadapter, null, true);



        // initViews must come first: it stores the found RecyclerView in the field and gives it a
        // layout manager and tap handler, which populatRecyclerView then relies on.
        initViews(listViewItem, R.id.rv1, 1);
        // Indices 0 to 5 inclusive give six entries, Dashboard through My Orders, each passed the
        // "white" value.
        populatRecyclerView(0, 5, "white");

        recyclerView2 = (RecyclerView) listViewItem.findViewById(R.id.rv2);
        populatimgRecyclerView();


        // Tapping grid position 0, 1 or 2 opens moneyTransfer, viewBeneificary or addmoney
        // respectively, as routed in initgridviews.
        String[] name4 = {"Add Beneficiary", "Send To Bank", "Add Money"};
        initgridviews(R.id.menugrid4, name4, new int[]{R.drawable.mdownload, R.drawable.maddmoney, R.drawable.msendtobank}, listViewItem, 5);


        return listViewItem;
    }



    /**
     * Binds grid gid inside v to a CustomGridedu built from the parallel name and imgs arrays and
     * routes taps by position; the separate ifs all test the same index, so at most one branch
     * runs per tap.
     */
    public void initgridviews(int gid, String[] name, int[] imgs, View v, final int nn)
    {
        GridView griddash=(GridView) v.findViewById(gid);
        CustomGridedu cdd = new CustomGridedu(context, name, imgs);
        griddash.setAdapter(cdd);



        griddash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (i==0){
                    Intent kk=new Intent(context,moneyTransfer.class);
                    context.startActivity(kk);
                }

                if (i==1){
                    Intent xi=new Intent(context,viewBeneificary.class);
                    context.startActivity(xi);
                }

                if (i==2){
                    Intent k = new Intent(context, addmoney.class);
                    context.startActivity(k);
                }

                // Position 3 leads to withdrawmoney and can only be tapped in a grid with at least
                // four items.
                if (i==3){

                    Intent k = new Intent(context, withdrawmoney.class);
                    context.startActivity(k);
                }



            }});


        cdd.notifyDataSetChanged();
    }



    /**
     * Fills recyclerView with entries start..end inclusive from namearr and mImgArr, so end must
     * stay below 33 or the lookup throws. For (0, 5) the loop runs k = 0..5 and yields six models.
     * recyclerView must already have been set by initViews.
     */
    private void populatRecyclerView(int start, int end, String col)
    {
        link=new linkclass();
        appurl = link.getlink();

        ArrayList<Data_Model> arrayList = new ArrayList<>();


        for(int k=start;k<=end;k++) {

            arrayList.add(new Data_Model(namearr[k],1,mImgArr[k],col,""));
        }



        RecyclerView_Adapter adapter = new RecyclerView_Adapter(context, arrayList);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

    }




    private void populatimgRecyclerView() {

        // One local drawable; its label is borrowed from namearr[0] because the loop index doubles
        // as the name index.
        int[] imgss = new int[]{ R.drawable.ggn };
        ArrayList<Data_Model> arrayList = new ArrayList<>();

        for(int k=0;k<imgss.length;k++) {



            arrayList.add(new Data_Model(namearr[k],0,imgss[k],"",""));
        }

        // Horizontal, unreversed layout, so the banner items scroll sideways.
        recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        ImageRecyclerView_Adapter adapter = new ImageRecyclerView_Adapter(context,arrayList);
        recyclerView2.setAdapter(adapter);

    }





    /**
     * Stores the RecyclerView found by recid in the shared field, fixes its size, lays it out
     * horizontally and adds a tap listener. Only num == 1 routes taps, and the tapped position
     * equals the namearr index because populatRecyclerView starts at 0.
     */
    private void initViews(View v, int recid, final int num)
    {
        recyclerView = (RecyclerView) v.findViewById(recid);

        recyclerView.setHasFixedSize(true);



        recyclerView.setLayoutManager(new LinearLayoutManager(context,  LinearLayoutManager.HORIZONTAL, false));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("aa", "" + position);

                // Position to screen: 0 addmoney, 1 ShoppingCart, 2 pay_money, 3 landline, 4
                // nothing, 5 ordersummary.
                if (num == 1) {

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

                    }

                    else if (position == 4) {
                        // no action for this item
                    }

                    else if (position == 5) {
                        Intent i = new Intent(context, ordersummary.class);
                        context.startActivity(i);

                    }



                }
            }
        }));



    }






    /**
     * Downloads a comma-separated list with httphandleclass.GET on a background thread. It then
     * rebuilds recyclerView2 on the UI thread with one model per piece, carrying the string in the
     * fourth Data_Model slot and 0 as the drawable.
     */
    private class GetadvImages extends AsyncTask<String, Void, String> {


        protected void onPreExecute(){
            super.onPreExecute();



        }

        protected String doInBackground(String...urls) {
            httphandleclass handler=new httphandleclass();
            return handler.GET(urls[0]);



        }
        // onPostExecute displays the results of the AsyncTask.
        protected void onPostExecute(String result) {

            String[] imgs;
            // Expects a non-null result: "a,b" gives two pieces and an empty string gives one
            // empty piece. Each piece k also takes namearr[k], so more than 33 pieces would
            // overrun that table.
            imgs=result.split(",");
            imgar=new String[imgs.length];
            ArrayList<Data_Model> arrayList = new ArrayList<>();

            for(int k=0;k<imgs.length;k++) {

                arrayList.add(new Data_Model(namearr[k],0,0,imgs[k],""));
            }

            // Resets the horizontal layout manager and swaps in a new adapter, replacing the
            // single-drawable banner set by populatimgRecyclerView.
            recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            ImageRecyclerView_Adapter adapter = new ImageRecyclerView_Adapter(context,arrayList);
            recyclerView2.setAdapter(adapter);
            adapter.notifyDataSetChanged();






        }
    }


}
