/*
 * Runs a mobile recharge screen. The user enters a 10-digit number, an operator and an amount,
 * picks prepaid or postpaid, and confirms in a dialog. The request is then sent to the server in
 * the background. In prepaid mode, typing four or more digits asks the server for the number's
 * operator and fills it in. The form widgets, the stored session credentials and the base URL from
 * linkclass are fields shared by the listeners and the two AsyncTasks, so onCreate must have run
 * before either task starts. The server's one-word reply decides whether a result dialog, a
 * notification or a result fragment is shown.
 */
package renrilor.wallet.shopping.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class RechargePrePost extends AppCompatActivity {

    /**
     * operators holds the last operator lookup reply, split on commas; only its first entry is
     * ever shown.
     */
    String[] recents,operators;
    AutoCompleteTextView mobno;
    linkclass link;
    EditText amt,opr;
    /**
     * rechurl is built when the form passes validation and read later by the confirm dialog's OK
     * button, so it always holds the most recently validated form.
     */
    String rechurl;
    /**
     * uname and passw come from the "session" preferences and go into every recharge URL; the
     * other strings here are not read in this class.
     */
    String uname,pass,passw,retype,appurl;
    Button recharge;
    RadioButton rbpre,rbpost;
    RadioGroup rtype;
    TextView plans;
    CustomDialogClass cdbtn;
    String mobileno,operator,amount;
    private static final int STATIC_INTEGER_VALUE = 65000;
    int viewid=0;
    /**
     * The operator lookup in the mobile-number watcher runs only while click is false.
     */
    Boolean click=false,type=true;
    private String mParam1;
    private String mParam2;
    private String value;
    private CustomProgress pDialog;
    /**
     * receiver is registered in onCreate and unregistered in onDestroy; the two calls must stay
     * paired or the receiver is leaked or unregistration throws.
     */
    NetworkReceiver receiver = new NetworkReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_movies);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Listens for connectivity changes for the whole life of the activity, up to the
        // unregisterReceiver call in onDestroy.
        registerReceiver(receiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        setTitle("Recharge Now");
        link = new linkclass();
        appurl = link.getlink();
        // If the "uid" or "pass" key is absent, getString returns the null default and the field
        // stays null.
        try{
            SharedPreferences preferences=this.getSharedPreferences("session", this.MODE_PRIVATE);
            uname=preferences.getString("uid",null);
            passw=preferences.getString("pass",null);
        }catch (Exception e){}
        mobno = (AutoCompleteTextView) findViewById(R.id.mobno);
        opr = (EditText) findViewById(R.id.operator);
        rbpre = (RadioButton) findViewById(R.id.prepaid);
        rbpost = (RadioButton) findViewById(R.id.postpaid);
        amt = (EditText) findViewById(R.id.amount);
        recharge = (Button) findViewById(R.id.btn_recharge);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Presence is checked before length, so an empty field gives "All Fields
                // Required!" rather than the mobile-number error. Only the amount is trimmed in
                // this test.
                if(!mobno.getText().toString().equals("") && !opr.getText().toString().equals("") && !amt.getText().toString().trim().equals(""))
                {
                    // The length is measured on the untrimmed text, so exactly 10 characters are
                    // needed. For example, "987654321" (9 characters) is rejected.
                    if(mobno.getText().toString().length() != 10)
                    {
                        cdbtn = new CustomDialogClass(RechargePrePost.this, "ERROR", "Invalid Mobile No.");
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                    }
                    else
                    {
                        // This local type shadows the Boolean field type. Any state other than
                        // postpaid checked, including nothing checked, counts as prepaid.
                        String type;
                        if (rbpost.isChecked()) {
                            type = "postpaid";
                        } else {
                            type = "prepaid";
                        }
                        // Every value is Uri-encoded so that spaces or '&' cannot split the query.
                        // With amount 100, operator ABC, number 9876543210 and prepaid, the query
                        // ends "&str=rch&amt=100&opname=ABC&mno=9876543210&tp=prepaid".
                        rechurl = appurl + "/app/request.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&str=rch&amt=" + Uri.encode(amt.getText().toString().trim()) + "&opname=" + Uri.encode(opr.getText().toString().trim()) + "&mno=" + Uri.encode(mobno.getText().toString().trim()) +"&tp="+ Uri.encode(type);

                        // The dialog shows the number and amount for confirmation; its OK button
                        // is rewired just below.
                        final Rech_Dialog pay = new Rech_Dialog(RechargePrePost.this, "Confirm Recharge",mobno.getText().toString(),R.drawable.ctick,rechurl,amt.getText().toString());
                        pay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        pay.show();
                        // Replacing btnok's click listener makes confirming start DoRechagrge with
                        // the URL stored in rechurl and then close the dialog. Nothing is sent
                        // until OK is pressed.
                        Button buttonpay = (Button) pay.findViewById(R.id.btnok);
                        buttonpay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DoRechagrge().execute(rechurl);
                                pay.dismiss();
                            }
                        });
                    }
                }
                else
                {
                    cdbtn = new CustomDialogClass(RechargePrePost.this, "ERROR", "All Fields Required!");
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
            }
        });

        // These final locals refer to the same views as the fields and shadow them inside the
        // listeners below.
        final EditText amt = (EditText) findViewById(R.id.amount);
        final RadioButton rbpre = (RadioButton) findViewById(R.id.prepaid);
        plans=(TextView) findViewById(R.id.btntext);

         // The later INVISIBLE call wins, so the plans link starts hidden but still takes up its
         // space in the layout.
         plans.setVisibility(View.GONE);
        plans.setVisibility(View.INVISIBLE);

        final RadioButton rbpost = (RadioButton) findViewById(R.id.postpaid);

        // When the amount field gains focus outside postpaid mode with the operator or number
        // empty, a note asks the user to fill them. The plans link is then shown unless postpaid
        // is checked.
        amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    if(!rbpost.isChecked()) {
                        if(opr.getText().toString().equals("")||mobno.getText().toString().equals(""))
                        {
                            plans.setVisibility(View.GONE);
                            plans.setVisibility(View.INVISIBLE);
                            CustomReport cdbtn = new CustomReport(RechargePrePost.this, "Note:", "Please Fill The Above Details To View Plans!",R.drawable.cwarn);
                            cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            cdbtn.show();
                        }
                    }

                    if (rbpost.isChecked()) {
                        plans.setVisibility(View.GONE);
                        plans.setVisibility(View.INVISIBLE);
                    }
                     else if (rbpre.isChecked()) {
                        plans.setVisibility(View.VISIBLE);
                    }
                    else {
                        plans.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        final RadioGroup radioGroup=(RadioGroup) findViewById(R.id.type) ;
        // On every switch between prepaid and postpaid, this clears the "stats" preferences,
        // empties all three fields and moves focus to the number. Emptying the number also fires
        // the watcher, which clears the operator.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                View radioButton = radioGroup.findViewById(checkedId);
                // index is the checked button's position among the group's children. Index 1, the
                // second child, hides the plans link.
                int index = radioGroup.indexOfChild(radioButton);

                SharedPreferences getprefs = RechargePrePost.this.getSharedPreferences("stats", RechargePrePost.this.MODE_PRIVATE);
                // commit writes synchronously, so the cleared preferences are on disk before the
                // fields are reset.
                getprefs.edit().clear().commit();

                Log.d("indexis",""+index);

                opr.setText("");
                mobno.setText("");
                amt.setText("");
                mobno.requestFocus();

                if(index==1) {
                    plans.setVisibility(View.GONE);
                    plans.setVisibility(View.INVISIBLE);
                }
                Log.d("ccid",""+index);

            }
        });

        mobno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.d("scount", "" + start);

                if (!click) {

                    // Every change at length 4 or more starts a new lookup task. Typing 10 digits
                    // one by one therefore fires up to seven requests (lengths 4 to 10), and
                    // whichever finishes last sets the operator field. No lookup runs in postpaid
                    // mode.
                    if (mobno.getText().toString().length() >= 4) {
                        if (rbpre.isChecked()) {
                            String url = appurl + "/app/opdeduct.aspx?mno=" + Uri.encode(mobno.getText().toString());
                            new getoperator().execute(url);
                        }
                    }
                    else if(mobno.getText().toString().length()<4){
                        opr.setText("");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Opens the contact picker with the current operator, amount, page tag "rech" and the
        // checked type's label. Redirect later reads the same "opr", "amt", "type" and "page"
        // extras.
        ImageButton pick = (ImageButton) findViewById(R.id.btn_pick);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(RechargePrePost.this, Contact_Picker.class);
                i.putExtra("opr", opr.getText().toString());
                i.putExtra("amt", amt.getText().toString());
                i.putExtra("page", "rech");
                if(rbpre.isChecked()){
                    i.putExtra("type", rbpre.getText().toString());
                }
                else if(rbpost.isChecked()) {
                    i.putExtra("type", rbpost.getText().toString());
                }
                // This activity is finished before the picker starts, so it does not stay behind
                // the picker on the back stack.
                RechargePrePost.this.finish();
                RechargePrePost.this.startActivity(i);

            }
        });

        plans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plans screen receives the operator and number under the keys "opname" and
                // "num".
                Intent i=new Intent(RechargePrePost.this,amount.class);
                i.putExtra("opname",opr.getText().toString());
                i.putExtra("num",mobno.getText().toString());
                RechargePrePost.this.startActivity(i);
            }
        });

        opr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(RechargePrePost.this,operator_activity.class);
                // The operator chooser is told which list to show with the same
                // "postpaid"/"prepaid" strings used in the recharge URL.
                i.putExtra("type", rbpost.isChecked() ? "postpaid" : "prepaid");
                startActivity(i);
            }
        });
    }

    @Override
        public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action-bar up arrow just closes this screen.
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

    /**
     * Every call posts with notification id 0, so each new notification replaces the previous one
     * from this method.
     */
    private void addNotification(String title,String desc) {

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSound(notification)
                        .setSmallIcon(R.drawable.ggnlogo)
                        .setContentTitle(title)
                        .setContentText(desc);

        // notificationID allows you to update the notification later on.
        NotificationManager  manager  = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, builder.build());
    }
    /**
     * Sends the confirmed recharge. A progress dialog blocks input while the GET runs off the main
     * thread, and the reply then picks which dialog and screen follow.
     */
    private class DoRechagrge extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            pDialog = new CustomProgress(RechargePrePost.this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            // The dialog cannot be cancelled or touched away, so the user waits for the reply
            // before acting again.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {

            // make Call to the url
            httphandleclass ob1 = new httphandleclass();
            // The body returned by httphandleclass.GET for the recharge URL becomes the result
            // passed to onPostExecute.
            return ob1.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            if(pDialog.isShowing()) {
                pDialog.dismiss();
            }
             // Replies are trimmed and compared without regard to case, so "success\n" also counts
             // as Success.
             if (result.trim().equalsIgnoreCase("Success")) {
                CustomReport cdbtn = new CustomReport(RechargePrePost.this, "Done!", "Succesfully Recharged",R.drawable.success);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();

                // On success, a PhotosFragment receives the number, operator, amount and type
                // "SUCCESS". The views in fragpre are removed so the form disappears under the
                // fragment placed in frame.
                Fragment fragment = new PhotosFragment();
                Bundle bundle=new Bundle();
                 bundle.putString("name","Recharge");
                 bundle.putString("mob",mobno.getText().toString());
                 bundle.putString("opr",opr.getText().toString());
                 bundle.putString("amount",amt.getText().toString());
                 bundle.putString("type","SUCCESS");
                 fragment.setArguments(bundle);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                  FrameLayout tt=(FrameLayout)findViewById(R.id.fragpre);
                tt.removeAllViews();
                fragmentTransaction.replace(R.id.frame, fragment, "ANY");
                fragmentTransaction.addToBackStack(null);

                // commitAllowingStateLoss lets the swap happen even if the activity's state was
                // saved while the request was running.
                fragmentTransaction.commitAllowingStateLoss();
            }
               else if (result.trim().equalsIgnoreCase("Failed")) {
                CustomReport cdbtn = new CustomReport(RechargePrePost.this, "Error!",  result,R.drawable.cross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                addNotification("Failed","Recharge Failed on Mobile No. "+mobno.getText().toString());
            }
            else if (result.trim().equalsIgnoreCase("Pending")) {
                CustomReport cdbtn = new CustomReport(RechargePrePost.this, "Pending!",  "Your Recharge is Pending",R.drawable.warning);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                addNotification("Pending","Recharge Pending on Mobile No. "+mobno.getText().toString());
            }
            else
            {
                CustomReport cdbtn = new CustomReport(RechargePrePost.this, "Error!", ""+result,R.drawable.warning);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                Fragment fragment = new PhotosFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                FrameLayout tt=(FrameLayout)findViewById(R.id.fragpre);
                tt.removeAllViews();
                fragmentTransaction.replace(R.id.frame, fragment, "ANY");
                fragmentTransaction.addToBackStack(null);

                fragmentTransaction.commitAllowingStateLoss();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

   /**
    * Looks up the operator for a typed number with a GET to opdeduct.aspx and writes the answer
    * into the operator field.
    */
   private class getoperator extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {

            // make Call to the url
            httphandleclass ob1 = new httphandleclass();
            return ob1.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            try{
                // The reply is read as a comma-separated list, and only the first entry is used.
                // For example, "ABC,XYZ" sets the field to "ABC".
                operators=result.split(",");

            }catch (Exception e){}
            opr.setText(operators[0]);



        }

    }


}
