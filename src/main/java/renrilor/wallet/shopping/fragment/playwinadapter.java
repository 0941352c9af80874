/*
 * An array adapter that inflates a play menu with a two-item grid for every row. Grid position 0
 * puts a PrizeFragment into the host activity's playfrag container, and position 1 starts the slot
 * machine activity. Each getView call also initialises Mobile Ads and loads a new interstitial
 * into the shared mInterstitialAd field. The click handler shows that ad if it is loaded, then
 * navigates. The host context must be a FragmentActivity whose layout has a playfrag LinearLayout.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import renrilor.wallet.shopping.R;

public class playwinadapter extends ArrayAdapter<String> {
    int numx=0;
    /**
     * Kept as an Activity because rows need its layout inflater and the click handler needs its
     * views and fragment manager.
     */
    private Activity context;
    String appurl = "";
    String uname, pass, fname;
    linkclass link;
    Handler mHandler = new Handler();
    Runnable mRunnable;
    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    /**
     * Replaced on every getView call, so a click on any row uses whichever ad was created last.
     */
    private InterstitialAd mInterstitialAd;
    private String[] names;

    /**
     * names goes to the superclass and so sets the row count. The content of each row does not
     * depend on its name or position.
     */
    public playwinadapter(Activity context, String[] names) {
        super(context, R.layout.content_mlm, names);
        this.context = context;
        this.names = names;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Initialisation and a new ad request run every time a row is built, not once per adapter.
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Each ad event logs a number under the tag "erris": 1 loaded, 2 failed, 3 opened, 4 left
        // the app, 5 closed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("erris", "1");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("erris", "2");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("erris", "3");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("erris", "4");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                Log.d("erris", "5");
            }
        });
        // convertView is never reused; every call inflates a fresh row.
        View listViewItem = inflater.inflate(R.layout.content_play, null, true);
        String[] name4 = {"Spin&Win", "Slot Machine"};
        initgridviews(R.id.menugrid, name4, new int[]{R.drawable.spinwin,
                R.drawable.slotmac}, listViewItem, 1);

        return listViewItem;

    }

    /**
     * Binds a CustomGridedu grid from parallel name and image arrays. nn selects the click
     * behaviour, and only the value 1 has any handling.
     */
    public void initgridviews(int gid, String[] name, int img[], View v, final int nn) {
        GridView griddash = (GridView) v.findViewById(gid);
        CustomGridedu cdd = new CustomGridedu(context, name, img);
        griddash.setAdapter(cdd);
        griddash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (nn == 1) {
                    // The ad is shown only if ready, and the navigation below runs whether or not
                    // it was shown.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    if (position == 0) {
                        Fragment fragment = new PrizeFragment();
                        FragmentTransaction fragmentTransaction =
                                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        //set Fragmemt Animation
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.playfrag)).removeAllViews();
                        // The fragment is added under the tag "Passbook" in the playfrag
                        // container.
                        fragmentTransaction.replace(R.id.playfrag, fragment, "Passbook");
                        fragmentTransaction.commit();
                    }
                    if (position == 1) {
                        Intent s = new Intent(context, slotmachine.class);
                        context.startActivity(s);
                    }
                }

            }
        });
        // Called on the new grid adapter right after it is set, as the last binding step.
        cdd.notifyDataSetChanged();
    }
}
