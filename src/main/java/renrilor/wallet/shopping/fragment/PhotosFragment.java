/*
 * Reads the member id and password from the "session" preferences, fetches the passbook of the
 * chosen wallet in the background, and only when the answer arrives splits it into tabtext and
 * attaches the five-tab pager. Each tab fragment gets its text copied into its arguments when it
 * is created, so the pager must be set up after tabtext is filled. The header text and the
 * starting tab follow the arguments read in onCreate.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

/**
 * The wallet passbook. One passbook answer is split into five parts that feed the tabs Wallet,
 * Sent, Received, Recharges and Shopping through their "myorders" argument.
 * Optional arguments: int "Wallet" (1 E-wallet, 2 R-wallet; R when absent) and, after a
 * recharge, "name", "mob", "opr", "amount" and "type", shown as a line above the tabs.
 */
public class PhotosFragment extends Fragment {
    String uname, passw, appurl;
    linkclass link;
    CustomProgress pDilaog;
    /**
     * Any value other than 1 selects the R-wallet, both in the header and in the w parameter.
     */
    int wallet = 2;
    /**
     * rname alone decides whether a recharge was passed: the header line and the jump to Recharges
     * only check it for null.
     */
    String rname, rmob, ropr, ramount, rtype;
    TextView txtwallet, txtlast;
    TabLayout tabLayout;
    ViewPager viewPager;
    SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * The "myorders" text of each tab, in tab order. Never null: an empty text shows an empty tab.
     */
    String[] tabtext = {"", "", "", "", ""};

    public PhotosFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wallet = getArguments().getInt("Wallet", 2);
            rname = getArguments().getString("name");
            rmob = getArguments().getString("mob");
            ropr = getArguments().getString("opr");
            ramount = getArguments().getString("amount");
            rtype = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_passbook, container, false);
        txtwallet = (TextView) v.findViewById(R.id.txtwallet);
        txtlast = (TextView) v.findViewById(R.id.txtlast);
        tabLayout = (TabLayout) v.findViewById(R.id.passtabs);
        viewPager = (ViewPager) v.findViewById(R.id.passpager);

        if (wallet == 1) {
            txtwallet.setText("E-Wallet Passbook");
        } else {
            txtwallet.setText("R-Wallet Passbook");
        }
        // The recharge just made, when the caller passed one
        if (rname != null) {
            txtlast.setText(rname + " : \u20B9 " + ramount + " on " + rmob + " (" + ropr + ") " + rtype);
            txtlast.setVisibility(View.VISIBLE);
        }

        try {
            SharedPreferences prefs = getActivity().getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            // A missing member id opens login, yet the passbook request below is still built and
            // sent.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(getActivity(), Login.class);
                startActivity(k);
            }
        } catch (Exception e) {
            Intent i = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(i);
        }

        link = new linkclass();
        appurl = link.getlink();
        // Both credentials are URL-encoded; wallet 1 gives w=E and any other value w=R.
        String urlx = appurl + "/app/passbook.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw)
                + "&w=" + (wallet == 1 ? "E" : "R");
        // The password is kept out of the log
        Log.d("passbookurl", urlx.replace("&pwd=" + Uri.encode(passw), ""));
        // Until the task's onPostExecute runs, the pager has no adapter and shows no tabs.
        new getpassbook().execute(urlx);

        return v;
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 1 to 4 pick Sent, Received, Recharges and Shopping; 0 and any other position
         * give Wallet.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 1:
                    fragment = new Sentrec();
                    break;
                case 2:
                    fragment = new Received();
                    break;
                case 3:
                    fragment = new Recharges();
                    break;
                case 4:
                    fragment = new Shoppingrec();
                    break;
                default:
                    fragment = new Wallet();
                    break;
            }
            Bundle bundle = new Bundle();
            // FragmentPagerAdapter calls getItem only for a page it has not created yet, so a
            // later change to tabtext does not reach a tab that already exists.
            bundle.putString("myorders", tabtext[position]);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at five, matching the length of tabtext and the titles in getPageTitle.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Wallet";
                case 1:
                    return "Sent";
                case 2:
                    return "Received";
                case 3:
                    return "Recharges";
                case 4:
                    return "Shopping";
            }
            return null;
        }
    }

    // loads the passbook and builds the tabs
    private class getpassbook extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog belongs to the activity the fragment is attached to when the task starts.
            pDilaog = new CustomProgress(getActivity());
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass hand = new httphandleclass();
            return hand.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The screen was left before the answer came, and its dialog with it
            if (!isAdded()) {
                return;
            }
            if (pDilaog.isShowing()) {
                pDilaog.dismiss();
            }
            // Parts are separated by '#', in tab order: wallet, sent, received, recharges,
            // shopping. Each part holds records separated by '%' with ',' fields: date, amount,
            // txn id, status, operator, mobile, name. Missing parts stay empty.
            String[] parts = result.trim().split("#");
            // The loop stops at the shorter array, so parts past the fifth are ignored; split
            // drops trailing empty parts, so "w#s#" fills Wallet with "w" and Sent with "s" while
            // the other three keep their earlier text.
            for (int k = 0; k < parts.length && k < tabtext.length; k++) {
                tabtext[k] = parts[k].trim();
            }

            // The tab fragments live inside this fragment, so its child fragment manager holds
            // them.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(mSectionsPagerAdapter);
            // Scrollable mode lets the five titles keep their own widths instead of being squeezed
            // to fit.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // The tab labels come from getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
            // After a recharge the Recharges tab comes first
            if (rname != null) {
                // 3 is the Recharges position in both getItem and getPageTitle.
                viewPager.setCurrentItem(3);
            }
        }
    }
}
