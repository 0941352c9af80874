/*
 * Adapter whose every row shows a six-entry travel strip, a one-image banner strip, an ad banner
 * and a six-item travel grid whose taps all show a "Coming Soon" toast. getView rebinds the
 * recyclerView, recyclerView2 and mAdView fields to the newest row, so the resume, pause and
 * destroy methods act only on the ad view of the last row built. Those lifecycle-named methods are
 * plain methods, not framework callbacks, and take effect only when a caller invokes them.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;

public class traveladapter extends ArrayAdapter<String> {
    private Activity context;
    private String[] names;
    RecyclerView recyclerView, recyclerView2;

    /**
     * Parallel to namearr: both hold six entries, indices 0 to 5, and index k of each describes
     * the same item.
     */
    int[] mImgArr = new int[]{R.drawable.mflight, R.drawable.mhotel, R.drawable.mbus, R.drawable.mholiday ,R.drawable.mtaxi, R.drawable.mdeals };
    String[] namearr = new String[]{ "Flight" , "Hotel", "Bus","Holiday","Taxi" , "Deals"  };
    String appurl = "";

    String[] imgar;
    int numx = 0;
    linkclass link;
    private AdView mAdView;


    public traveladapter(Activity context, String[] names) {
        super(context, R.layout.content_traveladapter, names);

        this.context = context;
        this.names = names;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        View listViewItem = inflater.inflate(R.layout.content_traveladapter, null, true);


        // initViews binds the field before populatRecyclerView sets its adapter; swapping the two
        // would use the previous row's view, or null on the first call.
        initViews(listViewItem, R.id.rv1, 1);
        // 0..5 inclusive covers all six entries; a larger end would overrun both tables.
        populatRecyclerView(0, 5, "white");

        recyclerView2 = (RecyclerView) listViewItem.findViewById(R.id.rv2);
        populatimgRecyclerView();


        // Each row requests its own ad, while the field keeps only the latest row's view.
        mAdView = (AdView) listViewItem.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        String[] name4 = {"Flight", "Hotel", "Bus" , "Holiday" , "Taxi", "Deals"};
        initgridviews(R.id.menugrid4, name4, new int[]{R.drawable.mflight, R.drawable.mhotel, R.drawable.mbus , R.drawable.mholiday , R.drawable.mtaxi, R.drawable.mdeals}, listViewItem, 1);


        return listViewItem;
    }





    /**
     * Passes uri to mListener only when one is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }



    /**
     * Typed with mlmfragment's listener interface, not the OnFragmentInteractionListener declared
     * in this class.
     */
    private mlmfragment.OnFragmentInteractionListener mListener;


    /**
     * The null check covers calls made before any getView has stored an ad view.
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


    public void onDetach() {
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Binds the grid to a CustomGridedu built from the parallel name and imgs arrays; every
     * position from 0 to 5 shows the same short toast.
     */
    public void initgridviews(int gid, String[] name, int[] imgs, View v, final int nn)
    {
        GridView griddash=(GridView) v.findViewById(gid);
        CustomGridedu cdd = new CustomGridedu(context, name, imgs);
        griddash.setAdapter(cdd);



        griddash.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (i==0){


                    Toast.makeText(context,"Coming Soon",Toast.LENGTH_SHORT).show();


                }

                if (i==1){

                    Toast.makeText(context,"Coming Soon",Toast.LENGTH_SHORT).show();
                }

                if (i==2){

                    Toast.makeText(context,"Coming Soon",Toast.LENGTH_SHORT).show();
                }

                if (i==3){

                    Toast.makeText(context,"Coming Soon",Toast.LENGTH_SHORT).show();
                }

                if (i==4){

                    Toast.makeText(context,"Coming Soon",Toast.LENGTH_SHORT).show();
                }
                if (i==5){

                    Toast.makeText(context,"Coming Soon",Toast.LENGTH_SHORT).show();
                }



            }});


        cdd.notifyDataSetChanged();
    }



    private void populatRecyclerView(int start, int end, String col) {
        link = new linkclass();
        appurl = link.getlink();

        ArrayList<Data_Model> arrayList = new ArrayList<>();


        for (int k = start; k <= end; k++) {

            arrayList.add(new Data_Model(namearr[k], 1, mImgArr[k], col, ""));
        }


        RecyclerView_Adapter adapter = new RecyclerView_Adapter(context, arrayList);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

    }


    private void populatimgRecyclerView() {

        // Single banner drawable labeled with namearr[0], "Flight", since the loop index doubles
        // as the name index.
        int[] imgss = new int[]{R.drawable.mlm_banners};
        ArrayList<Data_Model> arrayList = new ArrayList<>();

        for (int k = 0; k < imgss.length; k++) {


            arrayList.add(new Data_Model(namearr[k], 0, imgss[k], "", ""));
        }

        recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        ImageRecyclerView_Adapter adapter = new ImageRecyclerView_Adapter(context, arrayList);
        recyclerView2.setAdapter(adapter);

    }


    /**
     * Binds and horizontally lays out the strip; taps are only logged with their position,
     * whatever num is.
     */
    private void initViews(View v, int recid, final int num) {
        recyclerView = (RecyclerView) v.findViewById(recid);

        recyclerView.setHasFixedSize(true);


        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("aa", "" + position);
            }
        }));



    }

}
