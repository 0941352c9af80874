/*
 * Builds a dashboard screen as a list row and wires every control on it to other screens or to
 * network balance lookups. getView reads the user's session from the "session" SharedPreferences,
 * fills labels, loads an ad and a profile photo, and builds several icon grids through
 * initgridviews. Each grid's click listener either starts an Activity or swaps a Fragment into the
 * mlmfrag container. Two AsyncTasks fetch wallet balances over HTTP and write them back into the
 * same preferences. Views, session values and the ad view are kept in fields that each getView
 * call overwrites, so handlers, tasks and lifecycle calls act on the row built last.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

/**
 * Adapter whose rows are all the same dashboard layout; the String items passed in decide only how
 * many rows there are, never their content.
 */
public class mlm extends ArrayAdapter<String> {
    /**
     * These view fields are reassigned on every getView call; the click handlers and both
     * AsyncTasks read them later, so they always refer to the most recently inflated row.
     */
    TextView uid, pname,ewal,rwal;
    TextView jamount;
    /**
     * appurl starts empty and is filled from linkclass in getView; uname and pass come from
     * preferences and are placed into the balance request URLs.
     */
    String appurl = "", uname, pass, fname, jamt, photo;
    String[] imgar;
    Button upload, trans;
    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    ImageView imgpro, ref1, ref2;
    /**
     * Set only inside the session try block; if that block throws before the assignment, link
     * stays null and the photo load later falls into its catch.
     */
    linkclass link;
    private AdView mAdView1;
    /**
     * Held as an Activity because the code needs getLayoutInflater, getIntent, finish,
     * findViewById and a cast to FragmentActivity for fragment transactions.
     */
    private Activity context;
    private String[] names;

    /**
     * The number of rows equals named.length; every row inflates R.layout.content_mlm no matter
     * which element it belongs to.
     */
    public mlm(Activity c, String[] named) {
        super(c, R.layout.content_mlm, named);
        this.context = c;
        this.names = named;
    }

    String[] namearr = {"Dashboard", "Shopping", "Transfer", "Gold", "Wallet", "My Orders", "Mobile Prepaid", "Mobile Postpaid", "DTH", "Gas", "Broadband", "Landline", "Insurance", "Water", "Electricity", "Datacard", "Train", "Bus", "Movies", "Giftcards", "Men", "Women", "Books", "Fitness", "Kitchen", "SuperMarket", "Car Accessrioes", "Baby", "World Store", "Electronics", "Musical", "Stationary", "Industrial"};
    int[] mImgArr = {R.drawable.dashboard , R.drawable.rsz_noitem,R.drawable.pay , R.drawable.gold , R.drawable.passbook , R.drawable.accept_payment, R.drawable.prepaid , R.drawable.postpaid , R.drawable.dth , R.drawable.gas , R.drawable.data_card , R.drawable.landline , R.drawable.insurance , R.drawable.water , R.drawable.electricity , R.drawable.data_card , R.drawable.train , R.drawable.bus , R.drawable.movie , R.drawable.gift_card , R.drawable.men , R.drawable.women , R.drawable.books , R.drawable.fitness , R.drawable.kitchen , R.drawable.supermarket , R.drawable.car_accessrioes , R.drawable.baby , R.drawable.world_store , R.drawable.electronics , R.drawable.musical , R.drawable.statenory , R.drawable.industrail};
    Runnable mRunnable;
    Handler mHandler = new Handler();
    int numx = 0;


    /**
     * A fresh view is inflated on every call, and neither the position i nor the recycled view is
     * consulted, so every row is built from scratch with the same content and fresh listeners.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = context.getLayoutInflater();
        final View listViewItem = inflater.inflate(R.layout.content_mlm, null, true);

        uid = listViewItem.findViewById(R.id.uid);
        pname = listViewItem.findViewById(R.id.pname);
        imgpro = listViewItem.findViewById(R.id.imgpro);
        upload = listViewItem.findViewById(R.id.upload);
        trans = listViewItem.findViewById(R.id.trans);

        ewal = listViewItem.findViewById(R.id.ewal);
        rwal = listViewItem.findViewById(R.id.swal);


        ref1 = listViewItem.findViewById(R.id.ref1);
        ref2 = listViewItem.findViewById(R.id.ref2);

        // A new ad request is made for each inflated row; the field keeps only the latest AdView,
        // which is the one the onResume, onPause and onDestroy methods act on.
        mAdView1 = listViewItem.findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
        try {
            // Session values are read by key; getString returns null for a missing key, and the ""
            // + concatenation below turns that into the visible text "null".
            SharedPreferences prefs = context.getSharedPreferences("session", context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            pass = prefs.getString("pass", null);
            fname = prefs.getString("fname", null);
            jamt = prefs.getString("jamt", null);
            photo = prefs.getString("photo", null);
            ewal.setText("" + prefs.getString("ebal", null));
            rwal.setText("" + prefs.getString("sbal", null));
            link = new linkclass();
            appurl = link.getlink();


            // A missing or empty uid starts the Login activity, but getView still goes on and
            // returns a row whose labels show "null".
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(context, Login.class);
                context.startActivity(k);
            }
        } catch (Exception e) {
            Intent k = new Intent(context, MainActivity.class);
            context.startActivity(k);
        }


        jamount = listViewItem.findViewById(R.id.jamount);

        // Labels are plain string concatenation, so an absent fname or jamt shows as "Name : null"
        // or "Joining PV : null".
        uid.setText("User ID : " + uname);
        pname.setText("Name : " + fname);
        jamount.setText("Joining PV : " + jamt);
        // Opening Main2Activity also finishes the current activity, so pressing back does not
        // return to this dashboard.
        imgpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, Main2Activity.class);
                context.startActivity(i);
                context.finish();
            }
        });

        // Refreshes the first balance: the label shows dots as a pending marker until loadbal
        // writes the server's reply into ewal and the "ebal" preference.
        ref1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ewal.setText(".......");
                // Uri.encode percent-escapes reserved characters, so a password containing "&" or
                // "=" cannot split or add query parameters; only the c value differs from the
                // second refresh URL.
                String urlx = appurl + "/app/onlyswal.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(pass) + "&c=E";
                new loadbal().execute(urlx);
            }
        });

        // Same request as ref1 but with c=S; the reply goes through loadbal1 into rwal and the
        // "sbal" preference.
        ref2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rwal.setText(".......");
                String urlx = appurl + "/app/onlyswal.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(pass) + "&c=S";
                new loadbal1().execute(urlx);
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, addmoney.class);
                context.startActivity(i);
            }
        });

        trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, moneyTransfer.class);
                context.startActivity(i);
            }
        });


        // If anything here throws, for example because link is still null after a failed session
        // block, the row shows the bundled male image instead.
        try {
            Log.d("photois", photo);
            // The photo URL is getimglink() followed by the stored photo name; loady is shown
            // while Picasso loads it.
            Picasso.with(context).load(link.getimglink() + photo).placeholder(R.drawable.loady).into(imgpro);
        } catch (Exception e) {
            imgpro.setImageResource(R.drawable.male);
        }

        // Each section passes parallel name and icon arrays; the grid position i used in
        // initgridviews indexes both, so reordering an entry means changing both arrays and the
        // matching branch there.
        String[] name4 = {"Directs", "Downline", "Tree View"};
        int[] imgs4 = {R.drawable.mdirect_refferal, R.drawable.mlevel_wise_team, R.drawable.mtree_view};
        // The last argument is the section number that initgridviews switches on; it follows no
        // layout order, e.g. menugrid5 is section 6 while menupro is section 7.
        initgridviews(R.id.menugrid, name4, imgs4, listViewItem, 1);

        String[] name3 = {"Purchase Pin", "Pin List", "Topup ID", "My Topups", "Free Joining"};
        int[] imgs3 = {R.drawable.mpurchase, R.drawable.mnew_joining, R.drawable.mlevel_wise, R.drawable.my_topups, R.drawable.mfree_signup};
        initgridviews(R.id.menugrid1, name3, imgs3, listViewItem, 2);

        String[] name2 = {"Ewallet", "Rwallet", "E->E Wallet", "E->R Wallet", "R->R Wallet", "Withdrawals"};
        int[] imgs2 = {R.drawable.ewallet, R.drawable.swallet, R.drawable.e_to_ewal, R.drawable.e_topswallet, R.drawable.s_to_swallet, R.drawable.withdrawal};
        initgridviews(R.id.menugrid2, name2, imgs2, listViewItem, 3);

        String[] name1 ={"Edit Profile", "Bank Details", "Edit Pan No", "Update KYC", "Change Pwd", "Update Cheque"};
        int[] imgs1 = {R.drawable.edit_profile, R.drawable.edit_bank, R.drawable.pan_card, R.drawable.kyc, R.drawable.change_pass, R.drawable.kyc};
        initgridviews(R.id.menugrid3, name1, imgs1, listViewItem, 4);

        String[] name5 ={"Add Complaint", "View Complaint", "Contact Us"};
        int[] imgs5 = {R.drawable.add_c, R.drawable.viewc, R.drawable.contactusic};
        initgridviews(R.id.menugrid4, name5, imgs5, listViewItem, 5);

        String[] namepro ={"Joining Products", "EShop Products", "Repurchase Report", "My Coupons"};
        int[] imgspro = {R.drawable.joining_products, R.drawable.eshopping_products, R.drawable.repurchse_report, R.drawable.my_topups};
        initgridviews(R.id.menupro, namepro, imgspro, listViewItem, 7);

        String[] name6 ={"ID Card", "View Reciept", "News", "Top Achievers", "Reward Achievers", "Education"};
        int[] imgs6 = {R.drawable.idcard, R.drawable.view_reciept, R.drawable.news, R.drawable.topachiever, R.drawable.rewardachiever, R.drawable.educationic};
        initgridviews(R.id.menugrid5, name6, imgs6, listViewItem, 6);

        String[] name7 ={"Payout Summary", "Level Report", "Repurchase Report", "Auto Fill Report"};
        int[] imgs7 = {R.drawable.mroyaltychart, R.drawable.level_report, R.drawable.repurchase_report1, R.drawable.add_c};
        // Section 8 reuses the add_c icon for "Auto Fill Report", the same drawable as "Add
        // Complaint".
        initgridviews(R.id.menugrid10, name7, imgs7, listViewItem, 8);

        try {
            // When the launching intent has no "openwhat" extra, getStringExtra returns null and
            // equals throws; the empty catch treats that as the normal case and nothing is opened.
            String opint = context.getIntent().getStringExtra("openwhat");
            if (opint.equals("viewcomp")) {
                // The extra is removed before the fragment is shown, so a later getView call on
                // the same activity does not open the complaint list again.
                context.getIntent().removeExtra("openwhat");
                Fragment fragment = new viewticket();
                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

                ((LinearLayout) listViewItem.findViewById(R.id.mlmfrag)).removeAllViews();
                fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                fragmentTransaction.commit();
            }

        } catch (Exception e) {
        }

        return listViewItem;
    }

    // nn identifies the menu section the grid belongs to; it selects the item click actions.
    public void initgridviews(int gid, final String[] name, final int[] imgs, final View v, final int nn) {
        GridView griddash = v.findViewById(gid);
        final CustomGridedu cdd = new CustomGridedu(context, name, imgs);
        griddash.setAdapter(cdd);

        griddash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // Every section uses separate if checks on i; a tap matches at most one of them,
                // so their order has no effect.
                if (nn == 1) {
                    if (i == 2) {
                            // Each fragment swap follows one pattern: fade animations, remove
                            // every child view from mlmfrag, replace with the new fragment,
                            // commit. replace only removes fragments added to that container, so
                            // the manual removeAllViews also clears the dashboard views inflated
                            // there.
                            Fragment fragment = new TreeViewFragment();
                            FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                            ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                            // Most fragments are added under the tag "Passbook", so a lookup by
                            // that tag returns whichever of them was shown last.
                            fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                        fragmentTransaction.commit();
                        }



                    if (i == 0) {
                        Fragment fragment = new directs();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                        fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                        fragmentTransaction.commit();
                    }
                    if (i == 1) {
                        Fragment fragment = new downline();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                        fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                        fragmentTransaction.commit();
                    }


                }
                // Section 8 positions follow name7: payout summary, level report, repurchase
                // report, auto fill report.
                if (nn == 8) {
                    if (i == 0) {
                        Intent k = new Intent(context, PayoutSummary.class);
                        context.startActivity(k);
                    }
                    if (i == 1) {
                        Intent k = new Intent(context, LevelReport.class);
                        context.startActivity(k);
                    }
                    // "Repurchase Report" also appears in section 7 at position 2, where it opens
                    // the repurchasereport fragment instead of this activity.
                    if (i == 2) {
                        Intent k = new Intent(context, replvl.class);
                        context.startActivity(k);
                    }
                    if (i == 3) {
                        Intent k = new Intent(context, autolvl.class);
                        context.startActivity(k);
                    }


                }

                // Section 2 mixes activities and one fragment; position 3, "My Topups", is the
                // only one shown inside the mlmfrag container.
                if (nn == 2) {
                    if (i == 0) {
                        Intent k = new Intent(context, purchasepins.class);
                        context.startActivity(k);
                    }
                    if (i == 1) {
                        Intent k = new Intent(context, pinlist1.class);
                        context.startActivity(k);
                    }
                    if (i == 2) {
                        Intent k = new Intent(context, topup.class);
                        context.startActivity(k);
                    }
                    if (i == 3) {
                        Fragment fragment = new mytopupFragment();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                        fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                        fragmentTransaction.commit();

                    }
                    if (i == 4) {
                        Intent k = new Intent(context, Signup.class);
                        context.startActivity(k);
                    }
                }
                // Positions 0 and 1 open the same PhotosFragment, told apart only by the "Wallet"
                // argument, 1 for Ewallet and 2 for Rwallet.
                if (nn == 3) {
                    if (i == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("Wallet", 1);
                        Fragment fragment = new PhotosFragment();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                        fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                        // The arguments are set before commit, while the fragment is not yet
                        // attached; the transaction runs only after commit, so this order is
                        // accepted.
                        fragment.setArguments(bundle);
                        fragmentTransaction.commit();
                    }
                    if (i == 1) {


                        Bundle bundle = new Bundle();
                        bundle.putInt("Wallet", 2);
                        Fragment fragment = new PhotosFragment();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                        fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                        fragment.setArguments(bundle);
                        fragmentTransaction.commit();


                    }

                    // Positions 2 to 4 open the same pay_money screen; the "type" extra "1", "2"
                    // or "3" follows the order E->E, E->R and R->R in name2.
                    if (i == 2) {
                        Intent k = new Intent(context, pay_money.class);
                        k.putExtra("type", "1");
                        context.startActivity(k);
                    }
                    if (i == 3) {
                        Intent k = new Intent(context, pay_money.class);
                        k.putExtra("type", "2");
                        context.startActivity(k);
                    }
                    if (i == 4) {
                        Intent k = new Intent(context, pay_money.class);
                        k.putExtra("type", "3");
                        context.startActivity(k);
                    }
                    if (i == 5) {
                        Intent k = new Intent(context, withdrawmoney.class);
                        context.startActivity(k);
                    }
                }
                // An else-if chain with one activity per position of name1; positions 3 and 5
                // share the kyc icon but open EditKYC and UpdateCheque respectively.
                if (nn == 4) {
                    if (i == 0) {
                        Intent k = new Intent(context, ProfileUpdate.class);
                        context.startActivity(k);
                    } else if (i == 1) {
                        Intent k = new Intent(context, bankupdate.class);
                        context.startActivity(k);
                    } else if (i == 2) {
                        Intent k = new Intent(context, EditPan.class);
                        context.startActivity(k);
                    } else if (i == 3) {
                        Intent k = new Intent(context, EditKYC.class);
                        context.startActivity(k);
                    } else if (i == 4) {
                        Intent k = new Intent(context, changepass.class);
                        context.startActivity(k);
                    } else if (i == 5) {
                        Intent k = new Intent(context, UpdateCheque.class);
                        context.startActivity(k);
                    } else if (i == 6) {
                        Intent k = new Intent(context, UpdateCheque.class);
                        context.startActivity(k);
                    }
                }

                if (nn == 5) {
                    if (i == 0) {
                        Intent k = new Intent(context, addComplaint.class);
                        context.startActivity(k);

                    } else if (i == 1) {
                        Fragment fragment = new viewticket();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                        fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                        fragmentTransaction.commit();

                    } else if (i == 2) {
                        // Contact Us is opened in an external browser through ACTION_VIEW rather
                        // than inside the app.
                        String bplan = "http://shop.example/m/contact.aspx";
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bplan));
                        context.startActivity(browserIntent);

                    }
                }
                if (nn == 6) {

                    if (i == 0) {
                        Intent k = new Intent(context, idcard.class);
                        context.startActivity(k);
                    }

                    if (i == 1) {
                        Intent k = new Intent(context, Receipt.class);
                        context.startActivity(k);
                    }
                    if (i == 2) {
                        Fragment fragment = new newsfragment();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                        fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                        fragmentTransaction.commit();
                    }
                    if (i == 3) {
                        Fragment fragment = new topachieversfragment();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                        fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                        fragmentTransaction.commit();

                    }
                    if (i == 4) {
                        Fragment fragment = new rewardachieversfragment();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                        fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                        fragmentTransaction.commit();
                    }
                    if (i == 5) {
                        Fragment fragment = new Educationfragment();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                        // This is the only fragment added under the tag "Education"; all others in
                        // this adapter use "Passbook".
                        fragmentTransaction.replace(R.id.mlmfrag, fragment, "Education");
                        fragmentTransaction.commit();
                    }
                }


                if (nn == 7) {
                    if (i == 0) {
                        Fragment fragment = new joiningprofragment();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                        fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                        fragmentTransaction.commit();
                    } else if (i == 1) {
                        // EShop Products is the only section 7 entry that starts an activity; the
                        // other three replace the mlmfrag content.
                        Intent k = new Intent(context, ShoppingCartNew.class);
                        context.startActivity(k);
                    } else if (i == 2) {
                        Fragment fragment = new repurchasereport();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                        fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                        fragmentTransaction.commit();

                    } else if (i == 3) {
                        Fragment fragment = new mycouponsFragment();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((LinearLayout) context.findViewById(R.id.mlmfrag)).removeAllViews();
                        fragmentTransaction.replace(R.id.mlmfrag, fragment, "Passbook");
                        fragmentTransaction.commit();
                    }
                }
            }

        });
        // Called after the adapter and listener are attached so the grid redraws with the given
        // names and icons.
        cdd.notifyDataSetChanged();

    }


    /**
     * Changes margins only when the view's layout params support them, and leaves the view
     * unchanged otherwise; values are in pixels, and requestLayout makes the new margins take
     * effect.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Forwards the Uri only while mListener is set; onDetach sets it back to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    /**
     * This is not an ArrayAdapter callback, so it runs only when the owner calls it; it resumes
     * just the AdView from the last getView.
     */
    public void onResume() {
        if (mAdView1 != null) {
            mAdView1.resume();
        }
    }

    /**
     * Has an empty body; the parameter is not stored, and the field context keeps the Activity
     * given to the constructor.
     */
    public void onAttach(Context context) {
    }

    /**
     * Pauses only the most recently created AdView; ad views of earlier rows are not reached.
     */
    public void onPause() {
        if (mAdView1 != null) {
            mAdView1.pause();
        }
    }

    /**
     * Releases the last AdView; the null check covers a call made before any row was built.
     */
    public void onDestroy() {
        if (mAdView1 != null) {
            mAdView1.destroy();
        }
    }


    /**
     * Fetches the second balance: doInBackground runs the GET off the UI thread, and
     * onPostExecute, back on the UI thread, shows the reply in rwal and stores it as "sbal".
     */
    private class loadbal1 extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String stringUrl = params[0];
            httphandleclass rh = new httphandleclass();
            // The request text and the reply handling belong to httphandleclass; this task only
            // passes the URL built by the ref2 handler.
            String result = rh.GET(stringUrl);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("Xxaa", result);
            // The label shows the reply as received, while the trimmed value is stored; for
            // example a reply of " 120.50\n" shows with its whitespace but is saved as "120.50".
            rwal.setText(result);
            SharedPreferences.Editor editor = context.getSharedPreferences("session", context.MODE_PRIVATE).edit();
            editor.putString("sbal", result.trim());
            // commit writes synchronously on the UI thread and returns only after the preference
            // file is updated.
            editor.commit();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Typed with mlmfragment's listener interface, not the one declared in this class;
     * onButtonPressed is the only reader.
     */
    private mlmfragment.OnFragmentInteractionListener mListener;


    public void onDetach() {
        mListener = null;
    }

    /**
     * Same flow as loadbal1, but for the c=E request: the reply goes to ewal and the trimmed value
     * is stored as "ebal".
     */
    private class loadbal extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String stringUrl = params[0];
            httphandleclass rh = new httphandleclass();
            String result = rh.GET(stringUrl);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The "" prefix turns the reply into display text, so even a null reply is shown as
            // the word "null" rather than an empty label.
            ewal.setText("" + result);
            SharedPreferences.Editor editor = context.getSharedPreferences("session", context.MODE_PRIVATE).edit();
            editor.putString("ebal", result.trim());
            editor.commit();
        }
    }
}
