/*
 * Lists the user's past logins. onCreate reads uid from the "session" preferences and runs
 * getdetails on logins.aspx for that uid. getdetails fetches the plain-text reply off the UI
 * thread and, in onPostExecute, splits it into three parallel arrays for a CustomLoginDet adapter.
 * If the reply is null or malformed, the list shows a single "No Data Found!" row through
 * CustomFail instead.
 */
package renrilor.wallet.shopping.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import renrilor.wallet.shopping.R;

public class LoginDetails extends AppCompatActivity {

    linkclass link;

    String appurl,uname,passw;

    ListView listView ;
    CustomProgress pDialog;
    String model[],datetime[] ;
    int getcount[];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_details);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BroadcastReceiver networkChangeReceiver = new NetworkReceiver();
        registerReceiver(networkChangeReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        setTitle("Login Details");
        link=new linkclass();
        listView =(ListView) findViewById(R.id.listView);
        appurl =link.getlink();

        // uname stays null when nothing was saved. The request below is built and sent either way.
        try {
            SharedPreferences user = getSharedPreferences("session", MODE_PRIVATE);
            uname = user.getString("uid", null);
            passw = user.getString("pass", null);
        }
        catch (Exception e){
        }

        String urlx =appurl +"/app/logins.aspx?uid=" + Uri.encode(uname);
        Log.d("logins",urlx);
        new getdetails().execute(urlx);

    }


    /**
     * The action-bar up arrow closes this screen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    private class getdetails extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new CustomProgress(LoginDetails.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass httphandleclass=new httphandleclass();
            // The response body returned here becomes the result argument of onPostExecute.
            return httphandleclass.GET(urls[0]);
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            if (pDialog.isShowing())
                pDialog.dismiss();

            try{

                // Records are separated by '%' and each record is "model=datetime". For example,
                // "A=x%B=y" gives model ["A","B"], datetime ["Loggined At : x","Loggined At : y"]
                // and getcount [2,1]. A null result throws here and goes to the fallback.
                String k [] = result.split("%");

                model = new String[k.length];
                datetime = new String[k.length];
                getcount = new int[k.length];
                int cnt=k.length;

                for(int i=0;i<k.length;i++){

                    // A record with no '=' leaves s with one element, so s[1] throws and the whole
                    // list is replaced by the fallback row.
                    String s [] = k[i].split("=");
                    model[i] = s[0].trim();
                    datetime[i] = "Loggined At : "+s[1].trim();
                    // Numbers the rows downward from the total count to 1 in reply order.
                    getcount[i] = cnt;

                    cnt=cnt-1;
                }

                CustomLoginDet cld = new CustomLoginDet(LoginDetails.this,model,datetime,getcount);
                listView.setAdapter(cld);


            }catch (Exception e){
                // Replaces the adapter with a single message row whenever any step above throws.
                String model[]={"No Data Found!"};
                CustomFail customList = new CustomFail(LoginDetails.this, model);
                listView.setAdapter(customList);
            }


        }
    }
}
