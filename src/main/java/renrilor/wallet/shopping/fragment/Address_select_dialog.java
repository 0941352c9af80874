/*
 * Reuses the payment dialog as an address confirmation: once the parent has built its views, the
 * OK button's text is replaced and imgsta is made visible. Pressing OK starts a background GET of
 * the dialog's url, and the dialog closes at once on any click. The progress and result dialogs
 * are opened on the host activity, so they outlive this one. The reply decides between a success
 * report that leads to the orders screen and an error report.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import renrilor.wallet.shopping.R;

/**
 * Confirms the chosen delivery address: the payment dialog, whose last argument is here the
 * OK button's whole text. OK places the order (proceedcart.aspx); on success the user is sent to
 * My Orders, otherwise the reply is shown as the error.
 */
public class Address_select_dialog extends Pay_Dialog {

    public Address_select_dialog(Activity activity,String title,String desc,int imgid,String url,String btntext) {
        super(activity, title, desc, imgid, url, btntext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first so that btnok and imgsta exist before they are changed.
        super.onCreate(savedInstanceState);
        btnok.setText(cash);
        imgsta.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnok) {
            new PlaceOrder().execute(url);
        }
        // Runs for every click, so any other clickable view in the layout just closes the dialog
        // without placing an order.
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
            // Success means the trimmed reply contains "success" in any letter case, for example "
            // Order SUCCESS "; every other reply counts as failure.
            if(result.trim().toLowerCase().contains("success"))
            {
                final CustomReport cdbtn = new CustomReport(mActivity,"Success","Order Placed Successfully",R.drawable.ctick);
                cdbtn.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdbtn.show();
                // Not cancelable, so the user has to press OK, which opens the orders screen and
                // finishes the host activity.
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
                // A cancelable report with the raw reply after "Error : "; the host activity stays
                // open.
                CustomReport cdbtn = new CustomReport(mActivity,"Failed","Error : "+result,R.drawable.ccross);
                cdbtn.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdbtn.show();
            }

        }
    }
}
