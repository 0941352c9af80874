/*
 * Loads the signed-in user's orders from the server and shows them in four swipeable tabs.
 * onCreate reads uid and pass from the "session" preferences and starts HttpAsyncTask1 on the
 * myorders address. GET strips HTML tags from the reply, and the task splits the text on '%' into
 * the four fields txtmy, txtde, txtpend and txtcan. Only after that does it switch the action bar
 * to tab mode, attach SectionsPagerAdapter to the ViewPager and add one tab per page, so the
 * adapter can hand each text to its fragment. An empty reply opens NoItems instead.
 */
package renrilor.wallet.shopping.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Acts as the tab listener for its own action bar, so tab clicks come back to onTabSelected.
 */
public class ordersummary extends BaseActionBar implements ActionBar.TabListener {
    /**
     * uname and passw come from the session preferences; appurl is the server base returned by
     * linkclass.
     */
    String uname,appurl,passw;
    ProgressDialog dialog;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    linkclass link;
    android.support.v4.app.Fragment topfragment;
    FragmentManager fnew;
    /**
     * values holds the reply split on '%', and the four txt fields take parts 0 to 3. With a reply
     * like "a%b%c", the missing fourth part throws inside the try, so txtcan keeps its earlier
     * value.
     */
    String[] values;
    String txtmy;
    String txtde;
    String txtpend;
    String txtcan;
    android.support.v4.app.Fragment frag;
    Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersummary);
        link=new linkclass();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appurl=link.getlink();
        setTitle("My Orders");
        try {
            SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
            uname=prefs.getString("uid", null);
            passw=prefs.getString("pass",null);
            // Login is started, but this activity is not finished here, so the request below is
            // still built.
            if(uname==null || uname.isEmpty())
            {
                Intent k=new Intent(ordersummary.this,Login.class);
                startActivity(k);
            }
            // Because this query contains "pwd=", GET sends it as a form POST rather than a GET.
            String urlx=appurl+"/app/myorders.aspx?uid="+ Uri.encode(uname)+"&pwd="+ Uri.encode(passw);
            // The password is kept out of the log
            Log.d("orderurl",urlx.replace("&pwd="+ Uri.encode(passw),""));
            // The request runs off the main thread, and the tabs are built only when it returns.
            new HttpAsyncTask1().execute(urlx);
        }
        catch (Exception e){}

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back pops this screen, then explicitly reopens MainActivity and finishes.
        Intent i = new Intent(ordersummary.this,MainActivity.class);

        startActivity(i);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The Up arrow only finishes, unlike back, which also starts MainActivity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Tab positions equal page indexes because the tabs are added in adapter order.
     */
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // When the given tab is selected, switch to the corresponding page in
        // the ViewPager.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    /**
     * Serves the four fixed pages. It is created only after the reply is parsed, so the txt fields
     * are already set when getItem reads them.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            fnew=fm;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.

            android.support.v4.app.Fragment fragment = null;
            topfragment=null;

            // Each call gets a fresh Bundle, so the fragments never share one arguments object.
            bundle=new Bundle();



            // Every page uses the same key "myorders"; only the text differs: mine, delivered,
            // pending, cancelled.
            switch (position) {
                case 0:
                    fragment=new MyOrders();
                    bundle.putString("myorders",txtmy);
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment=new DelieveredOrders();
                    bundle.putString("myorders",txtde);
                    fragment.setArguments(bundle);
                    break;
                case 2:
                    fragment=new PendingOrders();
                    bundle.putString("myorders",txtpend);
                    fragment.setArguments(bundle);
                    break;
                case 3:
                    fragment=new CancelledOrders();
                    bundle.putString("myorders",txtcan);
                    fragment.setArguments(bundle);
                    break;
                // Unreachable in practice, since getCount limits positions to 0 through 3.
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale.getDefault();
            switch (position) {
                case 0:
                    return "My Orders";
                case 1:
                    return "Delivered";
                case 2:
                    return "Pending";
                case 3:
                    return "Cancelled";


            }
            return null;
        }
    }

    /**
     * Joins lines with no separator, so line breaks are lost: "a\nb" becomes "ab". The stream is
     * closed here.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

    /**
     * Returns the page text with tags removed. It returns "" when any step throws, and "Did not
     * work!" when the entity has no stream.
     */
    public static String GET(String url){
        InputStream inputStream = null;
        String result = "";
        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            // make GET request to the given URL; one that carries a password is a POST with the query as its body
            HttpUriRequest request = new HttpGet(url);
            // Splits at the first '?': "h/app/myorders.aspx?uid=u&pwd=p" posts to
            // "h/app/myorders.aspx" with body "uid=u&pwd=p". Without a '?' the substring throws,
            // and the result stays "".
            if (url.contains("pwd=")) {
                HttpPost post = new HttpPost(url.substring(0, url.indexOf('?')));
                StringEntity form = new StringEntity(url.substring(url.indexOf('?') + 1));
                form.setContentType("application/x-www-form-urlencoded");
                post.setEntity(form);
                request = post;
            }
            HttpResponse httpResponse = httpclient.execute(request);

            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if(inputStream != null) {
                result = convertInputStreamToString(inputStream);
                // The lazy match replaces each tag with a space, so "<b>5</b>" becomes " 5 ". Note
                // that "&amp;" also becomes a space, not '&'.
                result = result.replaceAll("<(.*?)\\>", " "); //Removes all items in brackets
                result = result.replaceAll("&nbsp;", " ");

                result = result.replaceAll("&amp;", " ");
            }
            else
                result = "Did not work!";



        } catch (Exception e) {
            // On failure result stays "", which onPostExecute treats as having no orders.
            Log.d("InputStream", "" + e.getLocalizedMessage());
        }

        return result;
    }

    private class HttpAsyncTask1 extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in a field so onPostExecute can dismiss it.
            dialog = new ProgressDialog(ordersummary.this);

            dialog.setMessage("Please Wait");

            dialog.show();
        }
        @Override
        protected String doInBackground(String... urls) {

            return GET(urls[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            // An empty reply, including a failed request, goes to NoItems and closes this screen.
            if(result.isEmpty())
            {
                Intent i=new Intent(ordersummary.this,NoItems.class);
                startActivity(i);
                finish();
            }
            else {
                try {
                    // '%' separates the four lists in page order: all orders, delivered, pending,
                    // cancelled.
                    values = result.split("%");


                    // Dismissing before indexing means the dialog closes even when fewer than four
                    // parts arrive.
                    dialog.dismiss();

                    txtmy = values[0];
                    txtde = values[1];
                    txtpend = values[2];
                    txtcan = values[3];
                } catch (Exception e) {

                }
                // Tabs are built here rather than in onCreate because the fragments need the
                // parsed texts.
                final ActionBar actionBar = getSupportActionBar();
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

                // Create the adapter that will return a fragment for each of the
                // sections of the activity.

                mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());


                // Set up the ViewPager with the sections adapter.
                mViewPager = (ViewPager) findViewById(R.id.pageview);

                mViewPager.setAdapter(mSectionsPagerAdapter);
                // Swiping selects the matching tab, and onTabSelected moves the pager on tab
                // clicks. Together they keep both views on the same index.
                mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        actionBar.setSelectedNavigationItem(position);
                    }
                });
                // For each of the sections in the app, add a tab to the action bar.
                for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
                    actionBar.addTab(actionBar.newTab().setText(mSectionsPagerAdapter.getPageTitle(i)).setTabListener(ordersummary.this));
                }
            }
        }
    }
}
