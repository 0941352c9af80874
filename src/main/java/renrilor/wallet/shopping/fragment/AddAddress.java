/*
 * Collects a delivery address from a form and sends it to the server as a GET request. A tap runs
 * the checks in order: required fields filled, email format, then mobile length; the first failure
 * shows a CustomReport error dialog and stops. Otherwise every field is URL-encoded into an
 * addaddr.aspx query with the user id from getuid, and the addaddress task fetches it off the main
 * thread. A reply containing "1" shows a success dialog whose OK button opens Address with this
 * activity's extras; any other reply shows an error dialog.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renrilor.wallet.shopping.R;

public class AddAddress extends AppCompatActivity {

    getuid uid;
    linkclass link;
    EditText fname,lname,pcode,mobno,emailid,addr,state,city,lmark;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setTitle("Add Address");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button btnaddress=(Button)findViewById(R.id.btnaddress);
        fname=(EditText)findViewById(R.id.fname);
        lname=(EditText)findViewById(R.id.lname);
        pcode=(EditText)findViewById(R.id.pin);
        mobno=(EditText)findViewById(R.id.mobno);
        emailid=(EditText)findViewById(R.id.email);
        pcode=(EditText)findViewById(R.id.pin);
        addr=(EditText)findViewById(R.id.address);
        state=(EditText)findViewById(R.id.state);
        city=(EditText)findViewById(R.id.city);
        uid=new getuid();
        lmark=(EditText)findViewById(R.id.lmark);
        link=new linkclass();

        // Registers NetworkReceiver for connectivity-change broadcasts.
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        btnaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Email and mobile are not part of this emptiness check; an empty email fails the
                // regex below, and an empty mobile fails the length test.
                if(fname.getText().toString().equals("")||addr.getText().toString().equals("")||lname.getText().toString().equals("")||lmark.getText().toString().equals("")||pcode.getText().toString().equals("")||city.getText().toString().equals("")||state.getText().toString().equals("")){
                    CustomReport cdbtn=new CustomReport(AddAddress.this,"Error!","    All Fields Required!",R.drawable.cross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
                else if(!emailValidation(emailid.getText().toString())){
                    CustomReport cdbtn=new CustomReport(AddAddress.this,"Error!","    Incorrect Email Format",R.drawable.cross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }

               else if(mobno.getText().toString().length()<10){
                        CustomReport cdbtn = new CustomReport(AddAddress.this, "Error!", "    Incorrect Mobile Number", R.drawable.cross);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();


                }
                else{

                    // The user id is appended without encoding, while every form value goes
                    // through Uri.encode, which turns a value like "12 Main St" into
                    // "12%20Main%20St" so spaces and '&' cannot break the query.
                    String urlx = link.getlink() + "/app/addaddr.aspx?uid=" + uid.getuname(AddAddress.this) + "&addr=" + Uri.encode(addr.getText().toString()) + "&ct=" + Uri.encode(city.getText().toString()) + "&zip=" + Uri.encode(pcode.getText().toString()) + "&fname=" + Uri.encode(fname.getText().toString()) + "&lname=" + Uri.encode(lname.getText().toString()) + "&landmark=" + Uri.encode(lmark.getText().toString()) + "&st=" + Uri.encode(state.getText().toString()) + "&mno=" + Uri.encode(mobno.getText().toString())+"&eid="+ Uri.encode(emailid.getText().toString());

                    new addaddress().execute(urlx);
                    Log.d("urlxad",urlx);
                }

            }
        });


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow simply finishes, returning to whatever screen is below.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private class addaddress extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            // The network call happens on the background thread, and its reply string is handed to
            // onPostExecute on the main thread.
            return new httphandleclass().GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The test is a substring match, so a reply such as "1" or "10" counts as success.
            if (result.contains("1")) {
                CustomReport cdbtn = new CustomReport(AddAddress.this, "Done!", "Address Added Succesfully", R.drawable.success);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                // The OK button is looked up after show() and given the navigation to Address.
                Button b=(Button)cdbtn.findViewById(R.id.btnok);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(AddAddress.this, Address.class);
                        // Copies this activity's extras, such as payment and dtype, so Address
                        // still has them after the round trip.
                        i.putExtras(getIntent());
                        startActivity(i);
                        finish();
                    }
                });
            }
            else {
                CustomReport cdbtn = new CustomReport(AddAddress.this, "Error!", "Error Adding Address", R.drawable.cross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
            }

        }

    }

    public boolean emailValidation(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-]+" + "(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*" + "(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
