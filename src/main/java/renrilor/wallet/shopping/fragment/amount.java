/*
 * Plan browser for one mobile operator. It reads the operator name and number from the starting
 * Intent and fetches that operator's plans from the plans page in one request. It then splits the
 * reply into seven sections and gives one to each tab's fragment as an argument. The pager is
 * filled only once the reply arrives, and the TabLayout is linked afterwards so it can read the
 * adapter's page titles.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class amount extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    String opname, num;
    linkclass link;
    CustomProgress pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amount);
        setTitle("Browse Plans");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        opname = getIntent().getStringExtra("opname");
        num = getIntent().getStringExtra("num");
        // Missing extras become empty strings, so the subtitle and Uri.encode never see null.
        if (opname == null) {
            opname = "";
        }
        if (num == null) {
            num = "";
        }
        getSupportActionBar().setSubtitle(opname);

        link = new linkclass();
        // Only the operator name goes to the server, URL-encoded.
        String urlx = link.getlink() + "/app/plans.aspx?opname=" + Uri.encode(opname);
        Log.d("plans", urlx);
        new getplans().execute(urlx);
    }

    private class getplans extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(amount.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass sh = new httphandleclass();
            String result = sh.GET(urls[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // one section per tab, separated by '%', in the order of the tabs below;
            // each section is "header,#detail#amount#validity,#detail#amount#validity..."
            String[] plans = {"", "", "", "", "", "", ""};
            // A null or unreadable reply leaves every section empty, and the tabs are still built.
            try {
                String[] values = result.split("%");
                // Sections beyond seven are dropped and missing ones stay empty; for example,
                // "a%b" fills Talktime and Local and leaves the other five empty.
                for (int k = 0; k < values.length && k < plans.length; k++) {
                    plans[k] = values[k].trim();
                }
            } catch (Exception e) {

            }
            // Built here, after the reply, so each fragment has its section in its arguments
            // before the pager creates its view.
            createViewPager(plans);
            // setupWithViewPager has to follow setAdapter, because the tabs are made from the
            // adapter's page titles.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    private void createViewPager(String[] plans) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of these calls must match the order of sections in the reply, since plans[k]
        // is the kth section. Each section is stored under its own key, for example "val" for
        // Local and "g2" for 2G.
        adapter.addFrag(new talktime(), "talktime", plans[0], "Talktime");
        adapter.addFrag(new local(), "val", plans[1], "Local");
        adapter.addFrag(new twog(), "g2", plans[2], "2G");
        adapter.addFrag(new threeg(), "g3", plans[3], "3G");
        adapter.addFrag(new std(), "std", plans[4], "STD");
        adapter.addFrag(new sms(), "sms", plans[5], "SMS");
        adapter.addFrag(new isd(), "isd", plans[6], "ISD");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFrag fills together, so index i of
     * each list describes the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter goes on the pager. The Bundle holds a single string
         * under the given key.
         */
        public void addFrag(Fragment fragment, String key, String data, String title) {
            Bundle bundle = new Bundle();
            bundle.putString(key, data);
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
