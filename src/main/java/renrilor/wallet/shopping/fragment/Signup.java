/*
 * Runs the free registration screen, which collects a mobile number, password, optional email,
 * name and referral ID, checks them and sends them as one GET request to the server's otp page.
 * The base URL, app type and plan all come from linkclass in onCreate, so they are set before any
 * click can use them. The gosingup task shows a blocking progress dialog while the request runs. A
 * reply containing "*" is shown as an error. Any other reply is saved in the "session" preferences
 * as "uid", along with the password, and is passed to Login with the form values. The network
 * receiver is registered in onCreate and unregistered in onDestroy.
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
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class Signup extends AppCompatActivity {
    /**
     * These widgets are bound in onCreate and read again in onPostExecute, after the request
     * returns.
     */
    EditText txtmob,txtmail,txtpass,txtname,txtrefid;
    RadioGroup radioGroup;
    RadioButton left,right;
    Button btn_singup;
    /**
     * Only the value "normal" turns on the 10-character checks for the mobile number and referral
     * ID in the click handler.
     */
    String apptype;
    linkclass link;
    String appurl;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it is non-null only after a
     * request has started.
     */
    private CustomProgress pDialog;
    /**
     * Created once with the activity so that onDestroy unregisters the same instance that onCreate
     * registered.
     */
    NetworkReceiver networkChangeReceiver = new NetworkReceiver();
    /**
     * Replaces every existing filter on the field with a single LengthFilter, so typed or pasted
     * text beyond the given length is cut off.
     */
    public void setEditTextMaxLength(int length, EditText edittext) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        edittext.setFilters(FilterArray);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        TextView terms=(TextView)findViewById(R.id.terms);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        setTitle(Html.fromHtml("<b>Free Registration</b>"));
        txtmob=(EditText)findViewById(R.id.txtmob);
        txtmail=(EditText)findViewById(R.id.txtmail);
        txtpass=(EditText)findViewById(R.id.txtpass);
        txtname=(EditText)findViewById(R.id.txtname);
        txtrefid=(EditText)findViewById(R.id.txtrefid);
        radioGroup=(RadioGroup)findViewById(R.id.type);
        left=(RadioButton)findViewById(R.id.pleft);
        right=(RadioButton)findViewById(R.id.pright);

        link=new linkclass();
        appurl=link.getlink();
        apptype=link.type();
        // The left/right choice is shown only for plan "b". When it is hidden, "pos" is still sent
        // to Login, based on whether left is checked.
        if(!link.plan().equals("b")){
            radioGroup.setVisibility(View.GONE);
        }
        if(!"normal".equals(apptype)){
            txtrefid.setInputType(InputType.TYPE_CLASS_TEXT);
            txtmob.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // The length cap means the "normal" check below passes only for exactly 10 characters.
        setEditTextMaxLength(10,txtmob);
        txtmob.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtrefid.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if(txtrefid.getText().length()==10)
                {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {



            }
        });
        String tc="By Clicking Sign Up, you agree to our <font color=\"#00baf2\">Terms & Conditions</font> and that you have read our <font color=\"#00baf2\">Privacy Policy</font>";
        Spanned resulttc = Html.fromHtml(tc);
        terms.setText(resulttc);

        // Prefills the referral ID with the "uid" saved by an earlier successful signup. The
        // default is null when nothing has been stored.
        SharedPreferences myPrefs = getSharedPreferences("session", MODE_PRIVATE);
        String uname=myPrefs.getString("uid", null);
        txtrefid.setText(uname);
        btn_singup=(Button)findViewById(R.id.btn_signup);
        btn_singup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is optional. Mobile, password, name and referral ID must all be non-empty
                // before any other check runs.
                if(!txtmob.getText().toString().isEmpty() && !txtpass.getText().toString().isEmpty() && !txtname.getText().toString().isEmpty() && !txtrefid.getText().toString().isEmpty())
                {
                    // For example, "98765" has length 5, so it fails with the mobile error and no
                    // request is sent.
                    if(apptype.equals("normal")  && txtmob.getText().length()<10)
                    {
                        CustomReport cdbtn = new CustomReport(Signup.this, "Error", "  Mobile No. Must be 10 digits", R.drawable.cross);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                    }
                    else if(apptype.equals("normal") && txtrefid.getText().toString().length()<10)
                    {
                        CustomReport cdbtn = new CustomReport(Signup.this, "Error!", "Invalid Referral ID!", R.drawable.ccross);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                    }
                    else
                    {
                        // Each value goes through Uri.encode, so spaces or "&" in a name or
                        // password cannot split the query. For example, "A B" becomes "A%20B".
                        String urlx=appurl+"/app/otp.aspx?mno="+ Uri.encode(txtmob.getText().toString())+"&pwd="+ Uri.encode(txtpass.getText().toString())+
                                "&eid="+Uri.encode(txtmail.getText().toString())+"&name="+Uri.encode(txtname.getText().toString())+"&refid="+Uri.encode(txtrefid.getText().toString());
                        new gosingup().execute(urlx);
                    }
                }
                else{
                    CustomReport cdbtn = new CustomReport(Signup.this, "Error", "All Marked(*) Fields Are Required!", R.drawable.cross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
            }
        });


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread, and only doInBackground runs the
     * network call.
     */
    private class gosingup extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(Signup.this);
            // Not cancelable, so the user cannot dismiss the dialog and tap Sign Up again while a
            // request is pending.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
        }
        // automatically done on worker thread (separate from UI thread)
        protected String doInBackground(final String... args) {
            httphandleclass h1=new httphandleclass();
            return h1.GET(args[0]);
        }

        @Override
        protected void onPostExecute(final String otp) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Any "*" marks the reply as an error. The message is shown with every "*" removed, so
            // "*Invalid*" is shown as "Invalid".
            if(otp.contains("*"))
            {
                CustomReport cdbtn = new CustomReport(Signup.this, "Error", otp.replace("*",""), R.drawable.cross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
            }
            else{
                // On success, the form values and the raw reply as "otp" go to Login.
                Intent i=new Intent(Signup.this,Login.class);
                i.putExtra("mobno",txtmob.getText().toString());
                i.putExtra("email",txtmail.getText().toString());
                i.putExtra("password",txtpass.getText().toString());
                i.putExtra("otp",otp);
                i.putExtra("name",txtname.getText().toString());
                i.putExtra("ref",txtrefid.getText().toString());
                // "right" is sent whenever left is not checked, including when the radio group is
                // hidden.
                if(left.isChecked()){
                    i.putExtra("pos","left");
                }else{
                    i.putExtra("pos","right");
                }

                SharedPreferences.Editor pr = getSharedPreferences("session", MODE_PRIVATE).edit();
                // The reply is trimmed before it is stored. commit writes synchronously, so the
                // values are saved before Login starts.
                pr.putString("uid",otp.trim());
                pr.putString("pass",txtpass.getText().toString());
                pr.commit();

                startActivity(i);

            }

        }	}

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action-bar up arrow closes this screen instead of navigating to a parent.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;}
        return super.onOptionsItemSelected(menuItem);
    }
}
