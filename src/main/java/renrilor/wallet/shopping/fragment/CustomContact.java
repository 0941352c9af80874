/*
 * Dialog showing support contact details fetched from the server's contact.aspx page. onCreate
 * wires the three detail lines and the OK button to onClick and starts the con task. Its reply
 * fills the text and the mno, eid and wno fields that onClick later uses to open the dialer, a
 * mail app or a messaging app. Every tap closes the dialog.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import renrilor.wallet.shopping.R;

public  class CustomContact extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Host activity used to start other screens, show toasts and own the progress dialog.
     */
    public Activity c;
    public Dialog d;
    Button btnok;
    public TextView txt_desc, txt_title;
    TextView txtphno,txtwhats,txtmail;
    CustomProgress pDialog;
    String desc,title,wno,eid,uname,passw,mno;
    linkclass link;
    public CustomContact(Activity a) {
        super(a);

        this.c = a;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_contact);
        btnok = (Button) findViewById(R.id.btnok);

        txtphno = (TextView) findViewById(R.id.txtphno);
        txtwhats = (TextView) findViewById(R.id.txtwhats);
        txtmail = (TextView) findViewById(R.id.txtmail);

        txtphno.setOnClickListener(this);
        txtwhats.setOnClickListener(this);
        txtmail.setOnClickListener(this);
        btnok.setOnClickListener(this);

        link=new linkclass();
        String urlx=link.getlink()+"/app/contact.aspx";
        Log.d("otplink",urlx);
        new con().execute(urlx);


    }

    private class con extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog =new CustomProgress(c);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {

            httphandleclass sh = new httphandleclass();

            String jsonStr = sh.GET(urls[0]);

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            if(pDialog.isShowing())
                pDialog.dismiss();

            // The reply is trimmed and split on "=" into mobile number, email and messaging
            // number, as in "P=E=W". With fewer parts the missing index throws, the error is
            // swallowed, and lines set before it keep their new text.
            String []vals=result.trim().split("=");
            try {
                txtphno.setText("Mobile No : " + vals[0]);
                mno=vals[0];
                txtmail.setText("Email ID : " + vals[1]);
                eid=vals[1];
                txtwhats.setText("Whatsapp No : " + vals[2]);
                wno=vals[2];
            }catch (Exception e){

            }


        }


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtmail:
                try{
                    // Opens a mailto: view with empty subject and body; if no app handles it, the
                    // exception message is shown as a toast.
                    Intent s = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" +eid ));
                    s.putExtra(Intent.EXTRA_SUBJECT, "");
                    s.putExtra(Intent.EXTRA_TEXT, "");
                    c.startActivity(s);
                }catch (ActivityNotFoundException e){
                    Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnok:
                dismiss();
                break;
            case  R.id.txtphno:
                // ACTION_DIAL only fills the dialer with the number and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mno));
                c.startActivity(intent);
                break;
            case R.id.txtwhats:
                PackageManager packageManager = c.getPackageManager();
                try {
                    // A null launch intent means the package is not installed; it is turned into
                    // NameNotFoundException so both cases share the toast below.
                    Intent i = packageManager.getLaunchIntentForPackage("com.whatsapp");
                    if (i == null)
                        throw new PackageManager.NameNotFoundException();
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    c.startActivity(i);
                }catch (PackageManager.NameNotFoundException e){
                    Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // Runs after every case, so any tap, including one on an unrecognised view, closes the
        // dialog.
        dismiss();
    }
}
