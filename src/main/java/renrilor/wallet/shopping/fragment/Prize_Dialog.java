/*
 * Shows a one-button message dialog with a title, a description, an image and button text chosen
 * by the caller. PrizeFragment uses it for its spin and balance messages, and any click closes it.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import renrilor.wallet.shopping.R;

public class Prize_Dialog extends Dialog implements
        View.OnClickListener {

    public Activity c;
    Activity mActivity;
    public Dialog d;
    public Button btnok;
    CustomProgress pDialog;
    String title,url,btntext;
    String desc;
    int imgid;
    String[] values;
    public TextView txt_desc,txt_title;
    public ImageView imgsta;
    String click;

    private InterstitialAd mInterstitialAd;

    /**
     * The arguments are only stored here. They are applied to the views in onCreate, which runs
     * when the dialog is first shown, so changing these fields afterwards does not update what is
     * displayed.
     */
    public Prize_Dialog(Activity activity, String title, String desc, int imgid, String btntext) {
        super(activity);
        this.c = activity;
        this.imgid=imgid;
        this.mActivity=activity;
        this.title=title;
        this.btntext=btntext;
        this.desc=desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view ids below must exist in prize_dialog, because each lookup result is used
        // without a null check.
        setContentView(R.layout.prize_dialog);
        btnok = (Button) findViewById(R.id.btnok);
        imgsta = (ImageView) findViewById(R.id.imgsta);
        btnok.setOnClickListener(this);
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
        btnok.setText(btntext);
        imgsta.setImageResource(imgid);
    }

    @Override
    public void onClick(View v) {
        // Whichever view was clicked, the dialog ends up dismissed.
        switch (v.getId()) {
            case R.id.btnok:
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }
    private class DoPrize extends AsyncTask<String, Void, String> {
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
        }
    }
}
