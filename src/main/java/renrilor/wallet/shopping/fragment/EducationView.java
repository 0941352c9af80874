/*
 * Loads and lists the education entries for one subcategory. onCreate reads the eduid extra set by
 * Education, encodes it into the subid query of education.aspx and starts loadeducation.
 * onPostExecute splits the reply into parallel heading, content and photo arrays that
 * CustomEducation shows row by row. If any record cannot be parsed, the list shows a single
 * message row through CustomFail instead.
 */
package renrilor.wallet.shopping.fragment;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import renrilor.wallet.shopping.R;

public class EducationView extends AppCompatActivity {


    linkclass link;
    String appurl,uname,passw;
    CustomProgress pDialog;

    ListView listView;
    /**
     * Parallel arrays filled together, with one index per record of the reply.
     */
    String[] heading,content,photo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        setTitle("Education");

        link = new linkclass();
        appurl = link.getlink();

        //////getting data from shared preference
        try {
            SharedPreferences pref = getSharedPreferences("session", MODE_PRIVATE);
            uname = pref.getString("uid", null); // getting String
            passw = pref.getString("pass", null); // getting String
        }catch(Exception c){

        }
        listView=(ListView)findViewById(R.id.listView);
        String id=getIntent().getStringExtra("eduid");

        // Uri.encode escapes the id, so characters such as "&" or spaces stay inside the subid
        // value.
        String urlx=appurl+"/app/education.aspx?subid="+Uri.encode(id);

        Log.d("eduurl",urlx);
        new loadeducation().execute(urlx);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    private class loadeducation extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(EducationView.this);
            // Showing progress dialog
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            String result="";

            httphandleclass http=new httphandleclass();
            result=http.GET(urls[0]);

            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {

            if(pDialog.isShowing())
                pDialog.dismiss();
            try{
                // Records are split by "%" and fields by "=", in the order heading, content,
                // photo. For example, "Intro=Save first=a.jpg%Budget=Plan ahead=b.jpg" gives two
                // rows. Trimming drops whitespace around the reply, so the last photo field
                // carries no trailing newline.
                String[] vals=result.trim().split("%");
                heading=new String[vals.length];
                content=new String[vals.length];
                photo=new String[vals.length];

                for(int k=0;k<vals.length;k++){

                    String[] newvals=vals[k].split("=");

                    heading[k]=newvals[0];
                    // A record with fewer than three fields throws here. An empty reply also ends
                    // here, since "" splits into one empty record with only one field.
                    content[k]=newvals[1];
                    photo[k]=newvals[2];

                }

                CustomEducation customList = new CustomEducation(EducationView.this, heading,content,photo);
                listView.setAdapter(customList);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    }
                });

            }catch(Exception cc){
                // Any parse failure replaces the whole list with this single row, so rows parsed
                // before the bad record are not shown.
                String[] fail=new String[1];
                fail[0]="No Achievers!!";
                CustomFail customList = new CustomFail(EducationView.this, fail);
                listView.setAdapter(customList);
            }

        }
    }

}
