/*
 * Confirms a payment in a dialog that shows a title, a description, a button labelled with the
 * amount, and a banner ad. Pressing that button starts DoPayMoney, which sends a GET to the URL
 * given to the constructor. When the reply arrives it works through the host activity, since the
 * dialog itself is already dismissed by then. A reply containing "Success" opens ShowTransaction
 * and finishes the host, and any other reply opens a CustomReport error dialog. Cancel only
 * dismisses.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import renrilor.wallet.shopping.R;

public class Pay_Dialog extends Dialog implements
        View.OnClickListener {

    public Activity c;
    Activity mActivity;
    String desc;
    public Dialog d;
    public Button btnok,btncancel;
    CustomProgress pDialog;
    String title,url,cash;
    int imgid;
    String[] values;
    public TextView txt_desc,txt_title;
    public ImageView imgsta;
    String click;
    private AdView mAdView;
    /**
     * The activity is kept in both c and mActivity. DoPayMoney uses mActivity to show progress and
     * to start the next screen, so that activity must still be usable when the request returns.
     * desc is shown as text and is also forwarded as the "mob" extra on success.
     */
    public Pay_Dialog(Activity activity,String title,String desc,int imgid,String url,String cash) {
        super(activity);
        this.c = activity;
        this.imgid=imgid;
        this.mActivity=activity;
        this.title=title;
        this.url=url;
        this.cash=cash;
        this.desc=desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        btnok = (Button) findViewById(R.id.btnok);
        btncancel = (Button) findViewById(R.id.cancelbtn);
        imgsta = (ImageView) findViewById(R.id.imgsta);
        btnok.setOnClickListener(this);
        btncancel.setOnClickListener(this);
        imgsta.setImageResource(imgid);
        txt_title = (TextView) findViewById(R.id.txttitle);
        txt_desc = (TextView) findViewById(R.id.txtdesc);
        txt_title.setText(title);
        txt_desc.setText(desc);
        // Adds a CENTER_HORIZONTAL rule to the description view's existing params. The cast
        // requires txtdesc to sit directly inside a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txt_desc.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txt_desc.setLayoutParams(lp);
        btncancel.setVisibility(View.VISIBLE);
        btnok.setText("Proceed To Pay ₹ "+cash);
        // The image resource was set above, but the view is hidden here, so imgid has no visible
        // effect in this dialog.
        imgsta.setVisibility(View.INVISIBLE);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnok:
                // The task is started before dismiss(). It only touches mActivity and the pDialog
                // field, not this dialog's views, so its callbacks still run after the dialog
                // closes.
                new DoPayMoney().execute(url);
                dismiss();
                break;
            case R.id.cancelbtn:
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }
    private class DoPayMoney extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(mActivity);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... arg0) {
            httphandleclass handler = new httphandleclass();
            return handler.GET(arg0[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                // The reply is read as slash-separated parts. For example, "Success/TX42" gives
                // values ["Success","TX42"], and the second part becomes the transaction id.
                values =result.split("/");
            }catch(Exception ex){}
            if(result.contains("Success"))
            {

                Intent i=new Intent(mActivity,ShowTransaction.class);
                i.putExtra("amt",cash);
                i.putExtra("mob",desc);
                // A reply without a slash splits into a single element, so an empty id is passed
                // instead of reading past the end of the array.
                i.putExtra("txid",values.length>1?values[1]:"");
                mActivity.startActivity(i);
                mActivity.finish();
            }
            else
            {
                CustomReport cdbtn = new CustomReport(mActivity,"Failed,","Error : "+result,R.drawable.ccross);
                cdbtn.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdbtn.show();
            }

        }
    }
}
