/*
 * Loads the signed-in user's profile from the server and sends edits back. onCreate reads uid and
 * pass from the "session" preferences, builds an edit.aspx request and runs getprofile, whose
 * reply fills the views. The update button builds an updateprofile.aspx query from the same views
 * and runs getupdatepro. Both tasks store their progress dialog in the shared pDialog field. The
 * network receiver registered in onCreate is unregistered in onDestroy.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class ProfileUpdate extends AppCompatActivity {

    EditText txtadd,txtst,txtso;
    TextView txtmail,txtcity,txtname,txtdt,txtmno;
    RadioButton rbmale,rbfemale;
    Button btnupdate;
    String txtlink,upurl,gen;
    String[] values;
    CustomProgress pDialog;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    NetworkReceiver networkChangeReceiver = new NetworkReceiver();
    /**
     * Starts empty, then takes the stored uid, which is null when no session has been saved.
     */
    String uname = "",passw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(networkChangeReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        setTitle("Update Profile");
        txtname = (TextView) findViewById(R.id.txtname);
        txtmail = (TextView) findViewById(R.id.txtmail);
        txtcity = (TextView) findViewById(R.id.txtcity);
        txtdt = (TextView) findViewById(R.id.txtdate);
        txtso = (EditText) findViewById(R.id.txtsname);
        txtadd = (EditText) findViewById(R.id.txtadd);
        txtmno = (TextView) findViewById(R.id.txtmno);
        txtst = (EditText) findViewById(R.id.txtst);
        rbmale = (RadioButton) findViewById(R.id.male);
        rbfemale = (RadioButton) findViewById(R.id.female);
        btnupdate = (Button) findViewById(R.id.btn_update);

        try {
            SharedPreferences prefs = getSharedPreferences("session",MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass",null);
            // startActivity does not end this activity, so the request below is built and sent
            // whether or not Login is opened.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(this, Login.class);
                startActivity(k);
            }
        } catch(Exception e){
             }

        linkclass link = new linkclass();
        txtlink = link.getlink();
        // Uri.encode percent-escapes the credentials, so characters such as & or = inside them
        // cannot split the query into extra parameters.
        String url = txtlink+"/app/edit.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw);
        new getprofile().execute(url);
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Male is sent only when its button is checked; any other state, including neither
                // button checked, sends Female.
                if(rbmale.isChecked()){
                    gen = "Male";
                }else{
                    gen = "Female";
                }
                // Each view's trimmed text goes in its own encoded parameter, in the order name,
                // mail, city, date, gender, so, address, st, mobile. gen is always Male or Female
                // here, so the space replacement leaves it unchanged.
                upurl = txtlink+"/app/updateprofile.aspx?uid="+ Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&name="+Uri.encode(txtname.getText().toString().trim())+"&eid="+Uri.encode(txtmail.getText().toString().trim())+"&ct="+Uri.encode(txtcity.getText().toString().trim())+"&dob="+Uri.encode(txtdt.getText().toString().trim())+"&gen="+Uri.encode(gen.trim().replace(" ", "%20"))+"&so="+Uri.encode(txtso.getText().toString().trim())+"&add="+Uri.encode(txtadd.getText().toString().trim())+"&st="+Uri.encode(txtst.getText().toString().trim())+"&mno="+Uri.encode(txtmno.getText().toString().trim());
                new getupdatepro().execute(upurl);
            }
        });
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
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }

    private class getupdatepro extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // Overwrites whatever dialog pDialog held. The dialog cannot be cancelled by the back
            // key or by an outside touch, so it stays up until onPostExecute hides it.
            pDialog = new CustomProgress(ProfileUpdate.this);
            pDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }


        @Override
        protected String doInBackground(String... urls) {
            return httphandleclass.GET(urls[0]);
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // This uses hide, which keeps the dialog object alive, whereas getprofile uses
            // dismiss.
            if (pDialog.isShowing())
                pDialog.hide();
            // Any reply containing the character 1 anywhere counts as success. Any other reply
            // just closes the progress dialog and shows no message.
            if(result.contains("1")){

                 CustomMain cdd=new CustomMain(ProfileUpdate.this, "Done", "Profile Updated Successfully",R.drawable.ctick);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();

            }
        }
    }
    private class getprofile extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(ProfileUpdate.this);
            pDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... urls) {
            return httphandleclass.GET(urls[0]);
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            try {
                // The -1 limit keeps trailing empty fields, so a blank last field still holds its
                // position. For example, "a=b=" gives three entries, the last one empty.
                values = result.split("=", -1);
            }catch(Exception e){
            }
            // Fewer than nine fields is not treated as a profile, and every view is left as laid
            // out.
            if (values.length < 9) {
                return;
            }
            // Fields map by position: 0 name, 1 mail, 2 city, 3 date, 4 gender, 5 so, 6 address, 7
            // st, 8 mobile. Any fields after index 8 are ignored.
            txtname.setText(values[0]);
            txtmail.setText(values[1]);
            txtcity.setText(values[2]);
            txtdt.setText(values[3]);
            try {
                // The comparison ignores case and surrounding spaces, so " male " checks Male. Any
                // other value checks neither button.
                if (values[4].trim().equalsIgnoreCase("Male")) {
                    rbmale.setChecked(true);
                }
                if (values[4].trim().equalsIgnoreCase("Female")) {
                    rbfemale.setChecked(true);
                }
            }catch(Exception e){

            }

            txtso.setText(values[5]);
            txtadd.setText(values[6]);
            txtst.setText(values[7]);
            txtmno.setText(values[8]);
        }
    }

}
