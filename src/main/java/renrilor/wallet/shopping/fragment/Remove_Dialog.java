/*
 * Shows a yes/cancel confirmation dialog with a title and description, and on "Yes" sends a GET
 * request to the given url on a background thread. The request runs in the inner AsyncTask, which
 * works through the host activity rather than the dialog, so it can still show a toast and open
 * ViewCart after the dialog is dismissed. A reply equal to "Failed", in any letter case, shows an
 * error toast. Any other reply reopens ViewCart and finishes the host activity.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import renrilor.wallet.shopping.R;

public class Remove_Dialog extends Dialog implements
        View.OnClickListener {

    Activity mActivity;
    public Activity c;
    int imgid;

    public Dialog d;
    String title, url, desc, click;

    CustomProgress pDialog;

    public Button btnok;
    Button btncancel;
    public ImageView imgsta;
    public TextView txt_title, txt_desc;

    /**
     * Only stores what onCreate and onClick need; no views are looked up here, because a Dialog
     * runs onCreate only when it is first shown.
     */
    public Remove_Dialog(Activity activity, String title, String desc,
                         int imgid, String url) {
        super(activity);
        this.c = activity;
        this.imgid = imgid;
        this.mActivity = activity;
        this.title = title;
        this.url = url;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android refuses window feature requests once
        // content has been added.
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
        // The cast assumes txtdesc sits directly inside a RelativeLayout in custom_dialog; any
        // other parent type makes this line throw ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txt_desc.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txt_desc.setLayoutParams(lp);

        btncancel.setVisibility(View.VISIBLE);
        btnok.setText("Yes");
        // INVISIBLE keeps the icon's space in the layout, so the text and buttons stay where they
        // are even though imgid was set above.
        imgsta.setVisibility(View.INVISIBLE);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnok:
                // The task starts before the dismiss calls, and it uses mActivity rather than this
                // dialog, so its reply is still handled after the dialog has closed.
                new removeitem().execute(url);
                Log.d("Removeurl", url);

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

    private class removeitem extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            httphandleclass httph = new httphandleclass();
            String data = httph.GET(params[0]);

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only the exact reply "Failed", ignoring case, counts as an error; every other
            // string, empty ones included, is treated as success.
            if (result.equalsIgnoreCase("Failed")) {
                Toast.makeText(mActivity, "Error Removing Product", Toast.LENGTH_SHORT).show();

            } else {
                // Opening ViewCart again and finishing the current activity makes the cart screen
                // load from scratch instead of showing its earlier state.
                Intent i = new Intent(mActivity, ViewCart.class);
                Toast.makeText(mActivity, "Product Removed Sucessfully", Toast.LENGTH_SHORT).show();
                mActivity.startActivity(i);
                mActivity.finish();
            }
        }
    }
}
