/*
 * Shows the signed-in user's ID card in landscape. onCreate reads the uid, password, photo and
 * name from the "session" preferences, and sends the user to Login and finishes when no uid is
 * stored. Otherwise it requests the card text for that uid from the server's idcard.aspx page. The
 * request runs in loadbal off the main thread, and its onPostExecute writes the formatted text
 * into the all TextView, while Picasso loads the user's photo into sideimg.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class idcard extends AppCompatActivity {

    TextView companyname, all;
    linkclass link;
    String appurl = "", uname, pass, photo, fname;
    ImageView sideimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);

        setTitle("ID Card");

        companyname = (TextView) findViewById(R.id.companyname);
        all = (TextView) findViewById(R.id.all);
        link = new linkclass();
        companyname.setText(link.getfullcompany());
        sideimg = (ImageView) findViewById(R.id.myimg);

        try {
            SharedPreferences prefs = getSharedPreferences(
                    "session", MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            pass = prefs.getString("pass", null);
            photo= prefs.getString("photo", null);
            fname=prefs.getString("fname", null);
            appurl = link.getlink();

            // finish and return stop onCreate here, so no card request or photo load is started
            // without a uid.
            if (uname == null || uname.isEmpty()) {
                Intent i = new Intent(idcard.this, renrilor.wallet.shopping.fragment.Login.class);
                startActivity(i);
                finish();
                return;

            }
        } catch (Exception e) {

            // A failure while reading the preferences starts MainActivity instead of Login.
            Intent i = new Intent(idcard.this, MainActivity.class);
            startActivity(i);
        }


        // Uri.encode escapes the uid so characters such as spaces or & cannot break the query
        // string.
        String urlx = appurl + "/app/idcard.aspx?uid=" + Uri.encode(uname);
        Log.d("forgotpass", urlx);

        loadbal idcardTask = new loadbal();
        idcardTask.execute(urlx);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Log.d("photois",""+photo);



        // The photo address is the image base link followed by the stored photo value; loady is
        // shown until the download completes.
        Picasso.with(getApplicationContext())
                .load(
                        link.getimglink()+ photo)
                .placeholder(R.drawable.loady)
                .into(sideimg);


    }


    private class loadbal extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... arg0) {
            String ux = arg0[0];
            return httphandleclass.GET(ux);
        }

        @Override
        protected void onPostExecute(String result) {
            // Server sends the card lines separated by '%'
            String[] sp = result.split("%");

            String res = "";

            // Joins the parts with newlines, adding one only before each part after the first. So
            // "Name: A%ID: 7" becomes two lines, and a response without '%' is shown unchanged.
            for (int s = 0; s < sp.length; s++) {
                if (s == 0) {
                    res = sp[s];
                } else {
                    res = res + "\n" + sp[s];
                }
            }
            all.setText(res);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
