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

import renrilor.wallet.shopping.R;

/**
 * Confirms the chosen delivery address. OK places the order (proceedcart.aspx); on success the
 * user is sent to My Orders, otherwise the reply is shown as the error.
 */
public class Address_select_dialog extends Dialog implements
        View.OnClickListener {

    public Activity c;
    Activity mActivity;
    String desc;
    public Dialog d;
    public Button btnok,btncancel;
    CustomProgress pDialog;
    String title,url,btntext;
    int imgid;
    public TextView txt_desc,txt_title;
    public ImageView imgsta;
    public Address_select_dialog(Activity activity,String title,String desc,int imgid,String url,String btntext) {
        super(activity);
        this.c = activity;
        this.imgid=imgid;
        this.mActivity=activity;
        this.title=title;
        this.url=url;
        this.btntext=btntext;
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
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txt_desc.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txt_desc.setLayoutParams(lp);
        btncancel.setVisibility(View.VISIBLE);
        btnok.setText(btntext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnok:
                new PlaceOrder().execute(url);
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
    private class PlaceOrder extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(mActivity);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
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
            if(result.trim().toLowerCase().contains("success"))
            {
                final CustomReport cdbtn = new CustomReport(mActivity,"Success","Order Placed Successfully",R.drawable.ctick);
                cdbtn.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdbtn.show();
                cdbtn.setCancelable(false);
                cdbtn.setCanceledOnTouchOutside(false);
                Button b = (Button) cdbtn.findViewById(R.id.btnok);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(mActivity, ordersummary.class);
                        mActivity.startActivity(i);
                        cdbtn.dismiss();
                        mActivity.finish();
                    }
                });
            }
            else
            {
                CustomReport cdbtn = new CustomReport(mActivity,"Failed","Error : "+result,R.drawable.ccross);
                cdbtn.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdbtn.show();
            }

        }
    }
}
