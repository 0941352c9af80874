/*
 * Hosts the main screen: a ViewPager of fifteen feature pages, with a TabLayout whose tabs get
 * custom icon-and-label views. The screen opens on the page index passed in the "position" extra.
 * onCreate builds the pager first, binds the tabs to it and only then decorates them, because the
 * tabs are created from the adapter's pages and maketabs addresses them by index through the
 * shared counter ii. The action bar is replaced with a custom view when the options menu is
 * created, and a background service is started on every creation of the activity.
 */
package renrilor.wallet.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.fragment.ClickEarn;
import renrilor.wallet.shopping.fragment.DownloadEarn;
import renrilor.wallet.shopping.fragment.MoviesFragment;
import renrilor.wallet.shopping.fragment.ShoppingEarn;
import renrilor.wallet.shopping.fragment.WatchEarn;
import renrilor.wallet.shopping.fragment.checkservice;
import renrilor.wallet.shopping.fragment.directs;
import renrilor.wallet.shopping.fragment.goldfragment;
import renrilor.wallet.shopping.fragment.mlmfragment;
import renrilor.wallet.shopping.fragment.newHomeFragment;
import renrilor.wallet.shopping.fragment.playwinfragment;
import renrilor.wallet.shopping.fragment.rechargenow;
import renrilor.wallet.shopping.fragment.referralcode;
import renrilor.wallet.shopping.fragment.transfer;
import renrilor.wallet.shopping.fragment.travel;

public class MainActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    String getpos="0";
/**
 * Index of the next tab that maketabs decorates; createTabIcons resets it so that the n-th
 * maketabs call lands on the n-th page.
 */
int ii=0;
    /**
     * Start page index, parsed from getpos.
     */
    int tpos=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myactivity);
        Toolbar toolbar =(Toolbar) findViewById(R.id.appbar);
        getpos=getIntent().getStringExtra("position");

        // Without the extra the activity opens on the first page, index 0.
        if(getpos==null)
        {
            getpos="0";
        }
        // The extra must be a decimal integer string: "2" opens the Recharge page, while a
        // non-numeric value makes parseInt throw NumberFormatException before the pager is built.
        tpos=Integer.parseInt(getpos);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager so that the TabLayout creates one tab
        // per page (fifteen) for createTabIcons to decorate.
        createViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        createTabIcons();
        // Runs on every onCreate, including recreation after rotation; startService on a service
        // that is already running only delivers another start command.
        startService(new Intent(this, checkservice.class));
    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is passed here; the ActionBar attaches the view in setCustomView.
        View v = inflater.inflate(R.layout.actionbar_custom_view_home, null);
        ActionBar act = getSupportActionBar();
        act.setCustomView(v);
        act.setDisplayShowCustomEnabled(true);
        act.setDisplayShowTitleEnabled(false);
        act.setDisplayShowHomeEnabled(false);

        // The activity-wide lookup only finds the button after setCustomView has put the custom
        // view into the window; before that it would return null.
        ImageButton img=(ImageButton)findViewById(R.id.actionBarLogo);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logo's only action is a short fixed toast.
                Toast.makeText(MainActivity.this,"YESSHH",Toast.LENGTH_SHORT).show();
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
    /**
     * There are fifteen calls for fifteen pages, in the same order as createViewPager; an extra
     * call would find no tab at that index.
     */
    private void createTabIcons() {
        ii=0;
        maketabs("Home",R.drawable.ic_home_black_24dp);
        maketabs("MLM",R.drawable.color2);
        maketabs("Recharge", R.drawable.color_recharge);
        maketabs("Travel", R.drawable.color_travel);
        maketabs("Transfer",R.drawable.color_bank);
        maketabs("Invite", R.drawable.color8);
        maketabs("Download & Earn",R.drawable.color3);
        maketabs("Watch & Earn", R.drawable.color4);
        maketabs("Share & Earn",R.drawable.color5);
        maketabs("Refer & Earn",R.drawable.color7);
        maketabs("Click & Earn",R.drawable.color_click);
        maketabs("Directs", R.drawable.wallet_color);
        maketabs("Shopping", R.drawable.color6);
        maketabs("Gold", R.drawable.buy_gold);
        maketabs("Play & Win", R.drawable.spinwin);

    }
    public void maketabs(String txt,int iconRes)
    {
        // Inflated with no parent; the root of custom_tab has to be a TextView for the cast to
        // hold.
        TextView tabg = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.custom_tab, null);
        tabg.setText(txt);
        // The size is in scaled pixels, the default unit of setTextSize.
        tabg.setTextSize(12);
        getResources();
        Drawable img = ContextCompat.getDrawable(this, iconRes);
        // The icon goes in the top slot, above the label.
        tabg.setCompoundDrawables(null, img, null, null);
        // getTabAt returns null once ii passes the last tab, so this holds only while the calls do
        // not outnumber the pages.
        tabLayout.getTabAt(ii).setCustomView(tabg);
        ii++;
    }
    private void createViewPager(ViewPager viewPager) {
        // Uses the activity's support FragmentManager, so the pages live as fragments of this
        // activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Pages are added in tab order, and their index is what tpos and the tabs refer to; for
        // example, index 4 is the transfer page.
        adapter.addFrag(new newHomeFragment(), "Home");
        adapter.addFrag(new mlmfragment(), "MLM");
        adapter.addFrag(new rechargenow(), "Recharge"); adapter.addFrag(new travel(), "Travel");
        adapter.addFrag(new transfer(), "Money"); adapter.addFrag(new referralcode(), "Tab 3"); adapter.addFrag(new DownloadEarn(), "Tab 4"); adapter.addFrag(new WatchEarn(), "Tab 5");
        adapter.addFrag(new referralcode(), "Tab 6"); adapter.addFrag(new MoviesFragment(), "Tab 7"); adapter.addFrag(new ClickEarn(), "Tab 8"); adapter.addFrag(new directs(), "Wallet");
        adapter.addFrag(new ShoppingEarn(), "Tab 10");
        adapter.addFrag(new goldfragment(), "Gold"); adapter.addFrag(new playwinfragment(), "Play");
        viewPager.setAdapter(adapter);
        // Applied after setAdapter, since ViewPager needs the adapter to select a page; an index
        // past the last page is clamped to the last one.
        viewPager.setCurrentItem(tpos);

    }

    /**
     * Keeps fragments and titles in two parallel lists that addFrag extends together, so one
     * position indexes both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) { super(manager); }

        /**
         * Hands out the pre-built instance; FragmentPagerAdapter calls this only when the
         * FragmentManager does not already hold a fragment for that position.
         */
        @Override
        public Fragment getItem(int position) { return mFragmentList.get(position); }
        @Override
        public int getCount() {return mFragmentList.size();
        }
        public void addFrag(Fragment fragment, String title) { mFragmentList.add(fragment);mFragmentTitleList.add(title); }
        @Override
        public CharSequence getPageTitle(int position) { return mFragmentTitleList.get(position); }
    }

}
