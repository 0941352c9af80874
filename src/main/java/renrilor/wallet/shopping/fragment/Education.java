/*
 * Shows education categories as an expandable list of group headers with their subcategories, and
 * opens the content of the chosen subcategory. onCreate starts getedu on the edu.aspx address
 * built from linkclass. Its onPostExecute parses the text reply into the header list, the
 * header-to-children map and the cat id table, then builds the adapter. The cat table is filled in
 * the same group and child order the adapter uses, so a child click can look up its id by position
 * and pass it to EducationView.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import renrilor.wallet.shopping.R;

public class Education extends AppCompatActivity {

    linkclass link;
    String appurl,uname,passw;
    CustomProgress pDialog;


    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;


    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    List<String> sub;
    /**
     * Server ids of the subcategories, indexed as [group position][child position] to match the
     * list. Each row has room for 100 children, and a group with more throws while parsing and is
     * left out.
     */
    String[][] cat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_category);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ///network info
        this.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        //end
        setTitle("Categories");

        link = new linkclass();
        appurl = link.getlink();

        //////getting data from shared preference
        try {
            SharedPreferences pref = getSharedPreferences("session", MODE_PRIVATE);
            uname = pref.getString("uid", null); // getting String
            passw = pref.getString("pass", null); // getting String
        }catch(Exception c){

        }

        String urlx=appurl+"/app/edu.aspx";
        Log.d("eduis",urlx);
        // The request runs off the main thread. The expListView lookup below still happens before
        // onPostExecute, because that callback is posted to the main thread and can only run after
        // onCreate returns.
        new getedu().execute(urlx);


        expListView =(ExpandableListView)findViewById(R.id.lvExp);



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


    private class getedu extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(Education.this);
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
            // Reply format: groups are split by "%", a header from its children by "/", children
            // by "=", and each child's name from its id by ",". For example,
            // "Math/Algebra,7=Geometry,9%Art/Clay,3" gives Math with Algebra and Geometry (ids 7
            // and 9 in cat[0]) and Art with Clay (id 3 in cat[1]).
            String[] vals= result.split("%");

            listDataHeader = new ArrayList<String>();
            listDataChild = new HashMap<String, List<String>>();

            cat=new String[vals.length][100];
            for(int i=0;i<vals.length;i++)

            {
                String find=vals[i];

                String[] headers=find.split("/");
                try {

                    String[] subcats = headers[1].split("=");
                    sub = new ArrayList<String>();

                    for (int k = 0; k < subcats.length; k++) {

                        String[] newval = subcats[k].split(",");

                        sub.add(newval[0]);
                        // The row is listDataHeader.size() rather than i, so ids stay aligned with
                        // group positions even when an earlier group was dropped. A dropped
                        // group's partly filled row is written over by the next group that parses.
                        cat[listDataHeader.size()][k] = newval[1];
                    }

                    // The header is added only after all its children parse. A group with no "/",
                    // or a child with no ",", throws and is caught below, and the whole group is
                    // left out of both the list and the map.
                    listDataHeader.add(headers[0]);

                    listDataChild.put(headers[0], sub); // Header, Child data
                }catch (Exception cc){}

            }


            listAdapter = new ExpandableListAdapter(Education.this, listDataHeader, listDataChild,"edu");

            // setting list adapter
            expListView.setAdapter(listAdapter);



            expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    Intent i=new Intent(Education.this,EducationView.class);
                    // Hands the id stored for this exact group and child to EducationView as the
                    // eduid extra.
                    i.putExtra("eduid",cat[groupPosition][childPosition]);
                    startActivity(i);
                    return false;
                }
            });
        }
    }}
