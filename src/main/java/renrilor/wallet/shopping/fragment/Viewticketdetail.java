/*
 * Shows one ticket's reply thread and lets the user post a new reply to it. onCreate reads the
 * ticket id and title from the launching intent and checks the stored session. It then starts
 * getticketsdet to load the thread, and the proceed button starts addreply with the typed text.
 * Both tasks fetch a URL, built from the linkclass base address, through httphandleclass.GET off
 * the main thread, then handle the text reply in onPostExecute. They share the pDilaog progress
 * field.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class Viewticketdetail extends AppCompatActivity {
    linkclass link;
    String appurl;
    /**
     * Ticket id from the "position" extra; both requests send it, URL-encoded, as the cid
     * parameter.
     */
    String pos;

    ListView listView;
    String uname;
    String passw;
    /**
     * rplby, date and rpl are parallel arrays filled in getticketsdet.onPostExecute: index i of
     * each comes from the same record.
     */
    private String[] rplby;

    private String[] date;

    private String[] rpl;
    /**
     * Both tasks share this field, and each onPreExecute replaces it with a new dialog, so only
     * the newest dialog can be dismissed through it.
     */
    CustomProgress pDilaog;
  EditText txtreply;
    Button btnproceed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewticketdetail);
        Intent i = getIntent();
        pos = i.getStringExtra("position");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NetworkReceiver receiver = new NetworkReceiver();
        registerReceiver(receiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        btnproceed = (Button) findViewById(R.id.btnproceed);
        txtreply = (EditText) findViewById(R.id.addreply);
        listView = (ListView) findViewById(R.id.listView);
        setTitle(i.getStringExtra("subj"));
        try {
           SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);

            uname = prefs.getString("uid", null);
             passw = prefs.getString("pass", null);

            // A missing or empty uid opens Login but does not finish this activity, so the
            // requests below are still built with uname as it is.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(Viewticketdetail.this, Login.class);
                startActivity(k);
            }

        } catch (Exception e) {
            // Any exception while reading the preferences opens MainActivity; this activity is not
            // finished either.
            Intent ia = new Intent(Viewticketdetail.this, MainActivity.class);
            startActivity(ia);
        }
        link = new linkclass();
        appurl=link.getlink();

           // Uri.encode escapes the id, so characters such as '&' or spaces cannot break the query
           // string.
           String  urlx =appurl+"/app/viewticket.aspx?cid="+ Uri.encode(pos);
            Log.d("viewticket", urlx);
            new getticketsdet().execute(urlx);


        btnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String det = txtreply.getText().toString().trim();
                // Each value is encoded on its own. An empty reply is still sent, as an empty
                // detail value.
                String  urlx =appurl+"/app/addreply.aspx?cid="+Uri.encode( pos) + "&detail="+ Uri.encode( det) + "&uid=" + Uri.encode(uname);
                Log.d("viewticket", urlx);
                new addreply().execute(urlx);
            }
        });


    }
    //Option menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar closes this screen and returns to the one below it.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the thread behind a progress dialog that neither back nor an outside touch can cancel.
     */
    private class getticketsdet extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDilaog=new CustomProgress(Viewticketdetail.this);
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {

            return httphandleclass.GET(urls[0]);

        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            Log.d("myresssx", result);
            try {
                // Records are separated by '%', and fields by '=' in the order reply text, replied
                // by, date. For example, "Hi=admin=d1%Ok=user=d2" gives two rows.
                String[] rechs = result.split("%");

                rpl = new String[rechs.length];

                rplby= new String[rechs.length];


                 date= new String[rechs.length];

                for (int i = 0; i < rechs.length; i++) {
                    String[] desc = rechs[i].split("=");
                    rpl[i] = desc[0];

                    rplby[i] = desc[1];

                    date[i]=desc[2];


                }

                customcomplist customList = new
                        customcomplist(Viewticketdetail.this,rpl,rplby,date);
                listView.setAdapter(customList);

            } catch (Exception e) {
                String[] fail ={"No Tickets Yet"};
                CustomFail customList = new
                        CustomFail(Viewticketdetail.this,fail);
                listView.setAdapter(customList);
            }
// Anchors the list at its bottom so the last record stays in view; this applies to the fallback
// row too.
listView.setStackFromBottom(true);
            if (pDilaog.isShowing()) {
                pDilaog.dismiss();

            }
        }
    }
    /**
     * Sends the reply. The progress dialog is dismissed before the result dialog opens.
     */
    private class addreply extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog=new CustomProgress(Viewticketdetail.this);
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }
        @Override
        protected String doInBackground(String... urls) {
            return httphandleclass.GET(urls[0]);
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            Log.d("myresssx", result);
            if (pDilaog.isShowing()) {
                pDilaog.dismiss();
            }
            try
            {
                // Only the text "success", in any case and with surrounding whitespace ignored,
                // counts as success; any other reply is shown as the error message.
                if(result.trim().equalsIgnoreCase("success"))
                {
                    final CustomReport  cdbtn = new CustomReport(Viewticketdetail.this,"Success","Reply Added Successfully",R.drawable.ctick);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    // On success, OK opens MainActivity and finishes this screen. No OK handler is
                    // set here for the error dialog.
                    Button b=(Button)cdbtn.findViewById(R.id.btnok);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent ia = new Intent(Viewticketdetail.this, MainActivity.class);
                            startActivity(ia);
                            finish();
                        }
                    });
                }
                else
                {
                    final CustomReport  cdbtn = new CustomReport(Viewticketdetail.this,"Error!",result,R.drawable.ccross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
            }catch(Exception ex)
            {
            }
        }
    }


}
