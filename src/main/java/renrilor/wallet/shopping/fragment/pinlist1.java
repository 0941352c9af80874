/*
 * Fetches the pin kits available to the session user and lists them in a spinner; picking a kit
 * fills the price label and two availability labels. The server reply is parsed in onPostExecute
 * into four parallel arrays that share the spinner's indexing, and the selection listener reads
 * them by position. Missing session data starts Login, and a preferences failure starts
 * MainActivity. In both cases the list request is still sent.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class pinlist1 extends AppCompatActivity {
    private ListView listView;
    private  String[] names;
    private  String[] mobno;
    private  String[] date;
    private  String[] sta;
    /**
     * kitprice, pinsav, pinsav1 and kitname are parallel arrays: index i holds the fields of the
     * i-th reply record.
     */
    private  String[] kitprice;
    private  String[] pinsav;
    private  String[] pinsav1;
    private  String[] kitname;
    Spinner spinner;
    private TextView amt;
    TextView finalamt,pinamt,ava,ava1;
    Double countpv=0.0;
    RadioButton rbs,rbe;
    CustomDialogClass cdbtn;
    EditText no;
    Button pur;
    CustomProgress pDilaog;
    String passw,uname,rechurl,appurl;
    linkclass link;
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_pinlist1);
         setTitle("Pins Available");
spinner=(Spinner)findViewById(R.id.sizespinner);
         pinamt=(TextView)findViewById(R.id.amt);
         ava=(TextView)findViewById(R.id.ava);
         ava1=(TextView)findViewById(R.id.ava1);
getSupportActionBar().setDisplayHomeAsUpEnabled(true);


         this.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
try {
    SharedPreferences prefs = this.getSharedPreferences("session", Context.MODE_PRIVATE);
    uname = prefs.getString("uid", null);
    passw = prefs.getString("pass", null);
    if (uname == null || uname.isEmpty()) {
        Intent k = new Intent(this, Login.class);
        startActivity(k);
    }
}
catch (Exception ex)
{
    Intent i = new Intent(this, MainActivity.class);
    startActivity(i);
}
         link=new linkclass();
         appurl=link.getlink();
         new getpositions().execute(appurl + "/app/pinlist.aspx?uid="+Uri.encode(uname));

// The listener fires only once an adapter is set, and that happens after the arrays are filled, so
// position always indexes into them.
spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        pinamt.setText(kitprice[position]);
        ava.setText(pinsav[position]);
        ava1.setText(pinsav1[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }

});


    }

    /**
     * The Up arrow only finishes this screen, without starting MainActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    private class getpositions extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(pinlist1.this);
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            // The dialog cannot be dismissed with back or an outside touch, so it stays until the
            // reply has been handled.
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }
        @Override
        protected String doInBackground(String... params) {
            return httphandleclass.GET(params[0]);
        }
        protected void onPostExecute(String result) {
            if (pDilaog.isShowing())
                pDilaog.dismiss();
            try {
                // Records are split on % and fields on =, in the form name=price=pinsav=pinsav1.
                // For example, "Gold=500=3=1%Silver=200=0=2" gives kitname {Gold, Silver} and
                // kitprice {500, 200}.
                String[] vals=result.split("%");
                kitprice=new String[vals.length];
                kitname=new String[vals.length];
                pinsav=new String[vals.length];
                pinsav1=new String[vals.length];
                // A record with fewer than four fields throws inside this loop. The catch swallows
                // it, the adapter is never set, and the spinner stays empty.
                for(int i=0;i<vals.length;i++)
                {
                    String[] res=vals[i].split("=");
                    kitname[i]=res[0];
                    kitprice[i]=res[1];
                    pinsav[i]=res[2];
                    pinsav1[i]=res[3];
                    // The first record fills the labels directly, matching the spinner's initial
                    // position 0.
                    if(i==0)
                    {
                        pinamt.setText(""+res[1]);
                        ava.setText(""+res[2]);
                        ava1.setText(""+res[3]);
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(pinlist1.this,android.R.layout.simple_spinner_dropdown_item, kitname);
                spinner.setAdapter(adapter);

            } catch (Exception ex) {

            }
        }
    }
}
