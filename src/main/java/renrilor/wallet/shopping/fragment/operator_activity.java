/*
 * Lets the user pick a service operator from a three-column grid and then opens the screen for the
 * recharge or bill type named in the launching intent. onCreate attaches OperatorAdapter over
 * albumList. prepareAlbums then maps the "type" extra to a query value and starts getopertors,
 * which fetches "/app/opname.aspx?tp=..." off the main thread. When it finishes, it fills
 * albumList and the parallel web name array and then notifies the adapter. A tap reads
 * web[position] and does one of three things. For prepaid and postpaid it swaps a MoviesFragment
 * into the opact layout. For the other listed types it starts that type's activity with operator,
 * cno and amt extras and finishes. For any other type it saves the name in the "stats"
 * preferences. Both prepareAlbums and the click handler call equalsIgnoreCase on "type", so the
 * extra must be present.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import renrilor.wallet.shopping.R;

public class operator_activity extends AppCompatActivity {

    GridView grid;
    ListView listView;
    int count = 0;
    String[] info;
    linkclass link;
    String appurl;
    String opval;
    CustomProgress pDialog;
    String[] dth = {
            "Airtel Digital TV",
            "Dish TV",
            "Reliance Digital TV",
            "Sun Direct",
            "Tata Sky",
            "Videocon D2H"
    };
    int[] dthimg = {
            R.drawable.airtel,
            R.drawable.dish,
            R.drawable.reliance,
            R.drawable.sun,
            R.drawable.tatasky,
            R.drawable.videocon,
    };
    /**
     * Holds operator names by their position in the grid, at most 30. Click positions index into
     * this array.
     */
    String[] web = new String[30];
    /**
     * This list is passed to OperatorAdapter at creation; getopertors appends to this same list
     * and then calls notifyDataSetChanged.
     */
    private  List<Operator> albumList;
    private RecyclerView recyclerView;
    private OperatorAdapter adapter;

    int[] imageId = {
            R.drawable.aircel,
            R.drawable.airtel,
            R.drawable.bigtv,
            R.drawable.bsnl,
            R.drawable.dish,
            R.drawable.idea,
            R.drawable.loop,
            R.drawable.mtnl,
            R.drawable.mts,
            R.drawable.reliance,
            R.drawable.reliance3g,
            R.drawable.reliancebrodbandplus,
            R.drawable.reliancenetconnect,
            R.drawable.stel,
            R.drawable.t24,
            R.drawable.tata,
            R.drawable.tatad,
            R.drawable.tatai,
            R.drawable.tatasky,
            R.drawable.tatawalky,
            R.drawable.uninor,
            R.drawable.videocon,
            R.drawable.virgin,
            R.drawable.vodafone
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("started","1");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_activity);
        recyclerView=(RecyclerView)findViewById(R.id.recycler_view);


            link= new linkclass();
            appurl= link.getlink();
            albumList = new ArrayList<>();
            listView=(ListView)findViewById(R.id.listView);
        Log.d("started","2");
            Intent i=getIntent();
            // Read once here and captured by the click listener. Only the prepaid and postpaid
            // bundles use them; the other branches read "amt" from the intent again.
            String mobno = i.getStringExtra("mobno");
            String amt = i.getStringExtra("amt");
            adapter = new OperatorAdapter(this, albumList);
            Log.d("started","3");
            // A span of 3 puts positions 0 to 2 in the first row, position 3 starts the second,
            // and so on.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(mLayoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.setAdapter(adapter);
                Log.d("started","4");
            // This only starts the download: albumList is still empty when it returns and is
            // filled in getopertors.onPostExecute.
            prepareAlbums();
        // Selecting an operator opens the screen matching the requested recharge type
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("posis", "" + position);
                Intent in=getIntent();
                String tp=in.getStringExtra("type");
                Log.d("typeis",tp);
                // Prepaid and postpaid build the same bundle except the "type" flag: true here,
                // false for postpaid. Postpaid also shows a toast and tags the fragment "ANY".
                if(tp.equalsIgnoreCase("prepaid"))
                {
                    Log.d("iwashere","1");
                    Bundle bundle=new Bundle();
                    bundle.putString("opr", web[position]);
                    bundle.putString("mob",mobno);
                    bundle.putString("amount",amt);
                    Log.d("iwashere","2");
                    bundle.putBoolean("type",true);
                    bundle.putBoolean("click",true);
                    Log.d("iwashere","3");
                    android.support.v4.app.Fragment fragment=new MoviesFragment();
                    fragment.setArguments(bundle);
                    android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    Log.d("iwashere","4");
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out);
                    RelativeLayout lay=(RelativeLayout)findViewById(R.id.opact);
                    // replace only removes fragments added to the container, not views already in
                    // it, so the current children of opact are cleared first. The fragment's view
                    // is then the only content left.
                    lay.removeAllViews();
                    fragmentTransaction.replace(R.id.opact, fragment);
                    // commit schedules the transaction; it runs on the main thread after this
                    // handler returns.
                    fragmentTransaction.commit();
                }
                else if(tp.equalsIgnoreCase("postpaid"))
                {
                    Toast.makeText(operator_activity.this,""+web[position],Toast.LENGTH_LONG).show();
                    Bundle bundle=new Bundle();
                    bundle.putString("opr", web[position]);
                    bundle.putString("mob",mobno);
                    bundle.putString("amount",amt);
                    bundle.putBoolean("type",false);
                    bundle.putBoolean("click",true);
                        Log.d("Postpaid","YES");
                    android.support.v4.app.Fragment fragment=new MoviesFragment();
                    fragment.setArguments(bundle);
                    android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out);
                    RelativeLayout lay=(RelativeLayout)findViewById(R.id.opact);
                    lay.removeAllViews();
                    fragmentTransaction.replace(R.id.opact, fragment,"ANY");
                    fragmentTransaction.commit();
                }
                else if(tp.equalsIgnoreCase("operator"))
                {
                    // The "operator" type is the DTH case; prepareAlbums queries it with tp=dth.
                    Intent k = new Intent(operator_activity.this, DTH.class);
                    k.putExtra("operator",web[position]);
                    k.putExtra("cno",in.getStringExtra("cno"));
                    k.putExtra("amt",in.getStringExtra("amt"));
                    startActivity(k);
                    // finish takes this picker out of the task, so backing out of the next screen
                    // does not return here.
                    finish();
                }
                else if(tp.equalsIgnoreCase("gas"))
                {
                    Intent k = new Intent(operator_activity.this, GasRecharge.class);
                    k.putExtra("operator",web[position]);
                    k.putExtra("cno",in.getStringExtra("cno"));
                    k.putExtra("amt",in.getStringExtra("amt"));
                    startActivity(k);
                    finish();
                }
                else if(tp.equalsIgnoreCase("elec"))
                {
                    Intent k = new Intent(operator_activity.this, Electricity.class);
                    k.putExtra("operator",web[position]);
                    k.putExtra("cno",in.getStringExtra("cno"));
                    k.putExtra("amt",in.getStringExtra("amt"));
                    startActivity(k);
                    finish();
                }
                else if(tp.equalsIgnoreCase("datacard"))
                {
                    Intent k = new Intent(operator_activity.this, datacard.class);
                    k.putExtra("operator",web[position]);
                    k.putExtra("cno",in.getStringExtra("cno"));
                    k.putExtra("amt",in.getStringExtra("amt"));
                    startActivity(k);
                    finish();
                }
                else if(tp.equalsIgnoreCase("landline"))
                {
                    Intent k = new Intent(operator_activity.this, landline.class);
                    k.putExtra("operator",web[position]);
                    k.putExtra("cno",in.getStringExtra("cno"));
                    k.putExtra("amt",in.getStringExtra("amt"));
                    startActivity(k);
                    finish();
                }
                else if(tp.equalsIgnoreCase("insurance"))
                {
                    Intent k = new Intent(operator_activity.this, Insurance.class);
                    k.putExtra("operator",web[position]);
                    k.putExtra("cno",in.getStringExtra("cno"));
                    k.putExtra("amt",in.getStringExtra("amt"));
                    startActivity(k);
                    finish();
                }
                else if(tp.equalsIgnoreCase("broadband"))
                {
                    Intent k = new Intent(operator_activity.this, Broadband.class);
                    k.putExtra("operator",web[position]);
                    k.putExtra("cno",in.getStringExtra("cno"));
                    k.putExtra("amt",in.getStringExtra("amt"));
                    startActivity(k);
                    finish();
                }
                else
                {
                    // For any type not listed above, the trimmed operator name is only saved under
                    // "operator" in the "stats" preferences, and the screen stays open.
                    SharedPreferences prefs= getSharedPreferences("stats", MODE_PRIVATE);
                    SharedPreferences.Editor edit=prefs.edit();
                    edit.putString("operator",web[position].trim());
                    // commit writes to disk synchronously before the handler returns.
                    edit.commit();
                }

            }
        }));
    }
    /**
     * Every type except two is passed through as the query value: "operator" becomes tp=dth and
     * "elec" becomes tp=electricity. An unrecognised type starts no fetch, so the grid stays
     * empty.
     */
    private void prepareAlbums() {
        Intent in=getIntent();
        String type = in.getStringExtra("type");
        if(type.equalsIgnoreCase("prepaid"))
        {
            String url=appurl+"/app/opname.aspx?tp="+"prepaid";
            new getopertors().execute(url);
        }
        else if(type.equalsIgnoreCase("postpaid"))
        {
            String url=appurl+"/app/opname.aspx?tp="+"postpaid";
            new getopertors().execute(url);

        }
        else if(type.equalsIgnoreCase("operator"))
        {
            String url=appurl+"/app/opname.aspx?tp="+"dth";
            new getopertors().execute(url);

        }
        else if(type.equalsIgnoreCase("gas"))
        {
            String url=appurl+"/app/opname.aspx?tp="+"gas";
            new getopertors().execute(url);

        }
        else if(type.equalsIgnoreCase("landline"))
        {
            String url=appurl+"/app/opname.aspx?tp="+"landline";
            new getopertors().execute(url);

        }
        else if(type.equalsIgnoreCase("datacard"))
        {
            String url=appurl+"/app/opname.aspx?tp="+"datacard";
            new getopertors().execute(url);

        }
        else if(type.equalsIgnoreCase("elec"))
        {
            String url=appurl+"/app/opname.aspx?tp="+"electricity";
            new getopertors().execute(url);

        }
        else if(type.equalsIgnoreCase("insurance"))
        {
            String url=appurl+"/app/opname.aspx?tp="+"insurance";
            new getopertors().execute(url);

        }
        else if(type.equalsIgnoreCase("broadband"))
        {
            String url=appurl+"/app/opname.aspx?tp="+"broadband";
            new getopertors().execute(url);

        }
        else if(type.equalsIgnoreCase("operator"))
        {
            String url=appurl+"/app/opname.aspx?tp="+"dth";
            new getopertors().execute(url);
        }
        // Runs before the asynchronous fetch finishes, so it does not show the downloaded
        // operators.
        adapter.notifyDataSetChanged();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid from the current albumList whenever the activity comes back to the
        // foreground.
        adapter.notifyDataSetChanged();
    }


    private class getopertors extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the pDialog field so onPostExecute can dismiss it once the
            // response arrives.
            pDialog = new CustomProgress(operator_activity.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();

        }
        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            httphandleclass handler = new httphandleclass();
            result = handler.GET(urls[0]);
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Log.d("RESULTIS",result);
            // Response is a comma separated list of "name#drawable" entries
            try
            {
                // For "OpA#opa_logo,OpB#opb" this gives two entries, each later split on '#' into
                // a display name and a drawable resource name.
                info = result.split(",");
            }catch (Exception e)
            {

            }
            Log.d("RESULT2",info[0]);
            String ss="";
            for(int k=0;k<info.length;k++) {
                {
                    try {
                        // Visibility is reset to GONE at the start of every entry. A failure row
                        // shown for one entry is therefore hidden again by the next one, and stays
                        // only when the last entry fails.
                        listView.setVisibility(View.GONE);
                        String[] opeartor_nm = info[k].split("#");
                        Log.d("checkis", "" + opeartor_nm.length);
                        // The name takes the slot of the next grid item; an entry skipped below
                        // leaves it to the next one. Once 30 are shown, further entries cannot be
                        // stored here and take the failure path.
                        web[albumList.size()] = opeartor_nm[0];
                        {
                            Log.d("RESULTING", opeartor_nm[1]);
                            ss="a";
                            // Trimming removes spaces or line breaks from the response around the
                            // drawable name before the lookup.
                            String iname = opeartor_nm[1].trim();
                            // getIdentifier returns 0 when no drawable has this name.
                            // getDrawable(0) then throws, so the entry is skipped and not added to
                            // albumList.
                            int id = getResources().getIdentifier(iname, "drawable", getPackageName());
                            // Fails for an unknown drawable name, which is handled below
                            getResources().getDrawable(id);
                            // Each Operator pairs the display name with the resolved drawable id
                            // that the grid item shows.
                            Operator album = new Operator(opeartor_nm[0], id);
                            Log.d("RESULTID", "" + id);
                            albumList.add(album);
                            Log.d("RESULTN", opeartor_nm[0]);
                        }

                    }
                    catch(Exception e)
                    {
                        // The one-element array holds a null entry, and the failure list shows
                        // that in place of the grid rows.
                        String[] fail=new String[1];
                        listView.setVisibility(View.VISIBLE);
                        CustomFail customList = new CustomFail(operator_activity.this,fail);
                        listView.setAdapter(customList);
                    }
                }
            }
            if(ss.equals(""))
            {
            }
            // Called once after all entries are processed, so the grid shows every entry that
            // resolved, in response order.
            adapter.notifyDataSetChanged();

        }

    }
}
