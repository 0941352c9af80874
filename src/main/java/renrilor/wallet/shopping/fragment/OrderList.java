/*
 * Renders each order row from parallel arrays and offers an action that depends on the status.
 * Pending rows get a cancel button, Complete rows get a refund button unless an admin reply is
 * flagged, and Cancelled rows show their reason. Each action asks for confirmation in a
 * CustomReport dialog, after which the cancelorder task sends a GET with the order id and reason.
 * On a "success" reply it offers to open ordersummary, and any other reply is shown as an error.
 * Product images load through Picasso.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import renrilor.wallet.shopping.R;

public class OrderList extends ArrayAdapter<String> {

    private Activity context;
    /**
     * Parallel arrays indexed by list position. Each must be at least as long as orderno, which
     * the superclass uses for the row count.
     */
    String[] orderno; String[] dt; String[] pname; String[] amt; String[] sta; String[] pimg; String[] reas;
    /**
     * reason is reset to "Cancelled By user" on each getView call and is sent with both cancel and
     * refund requests.
     */
    TextView wish; TextView remove;String uname; String passw;String appurl;linkclass link  ;  int getpos  = 0;String reason="";
    CustomProgress pDialog;


    public OrderList(Activity context, String[] orderno, String[] dt, String[] amt, String[] pname, String[] sta, String[] pimg, String[] reas) {
        super(context, R.layout.order_summary, orderno);
        this.context = context;
        this.orderno = orderno;
        this.dt = dt;
        this.pname = pname;
        this.amt = amt;
        this.sta = sta;
        this.pimg = pimg;
        this.reas = reas;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and convertView is not reused, so no state carries
        // over between rows.
        View listViewItem = inflater.inflate(R.layout.order_summary, null, true);

        TextView txtorderno = (TextView) listViewItem.findViewById(R.id.txtorderno);
        TextView txtamt = (TextView) listViewItem.findViewById(R.id.txtamt);
        TextView txtdate = (TextView) listViewItem.findViewById(R.id.txtdate);
        // link is a field recreated on each call; the click handlers read it at click time, not
        // when the row was built.
        link = new linkclass();  appurl = link.getlink();
        TextView txtstatus = (TextView) listViewItem.findViewById(R.id.txtstatus);
        TextView txtpname = (TextView) listViewItem.findViewById(R.id.txtpname);
        final TextView txtreason = (TextView) listViewItem.findViewById(R.id.txtreason);
        Button cancelord = (Button) listViewItem.findViewById(R.id.btncancel);
        ImageView imgpro = (ImageView) listViewItem.findViewById(R.id.imgpro);


        txtorderno.setText("Order No : " + orderno[position]);
        txtamt.setText("\u20B9 " + amt[position]);
        txtdate.setText(dt[position]);
        txtstatus.setText(sta[position]);
        txtpname.setText(pname[position]);  reason = "Cancelled By user";
        // Statuses are matched exactly and case-sensitively. Any other status leaves the button as
        // the layout defines it, without a listener.
        if (sta[position].equals("Pending")) {
            cancelord.setText("Cancel" + System.getProperty("line.separator") + "Order");
            cancelord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final CustomReport cdbtn = new CustomReport(context,"Confirm","Are you sure you want to cancel this order : " + pname[position] + " ?",R.drawable.ctick);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                    Button b = (Button) cdbtn.findViewById(R.id.btnok);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uri.encode escapes the order id and the reason, so "Cancelled By
                            // user" is sent as "Cancelled%20By%20user".
                            new cancelorder().execute(link.getlink() + "/app/cancel.aspx?orderid=" + Uri.encode(orderno[position]) + "&reason=" + Uri.encode(reason));

                            cdbtn.dismiss();

                        }
                    });
                }
            });

        } else if (sta[position].equals("Complete")) {

            try {

                // The reason field holds "reply%flag". "Done%true" shows "Reply by Admin : Done"
                // and hides the button, while "%true" shows Pending. A value without a second part
                // (as in the My Orders tab) keeps the refund button.
                String vals[] = reas[position].split("%");

                if (vals.length > 1 && vals[1].trim().equalsIgnoreCase("true")) {

                    txtreason.setVisibility(View.VISIBLE);
                    if (vals[0].trim().equals(""))
                        txtreason.setText("Reply by Admin : Pending");
                    else
                        txtreason.setText("Reply by Admin : " + vals[0]);
                    cancelord.setVisibility(View.GONE);

                }


                // The label and listener are set even when the button was hidden above; while
                // GONE, it takes no clicks.
                cancelord.setText("Refund" + System.getProperty("line.separator") + "Request");
                cancelord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CustomReport cdbtn = new CustomReport(context,"Confirm","Request refund for  : " + pname[position],R.drawable.ctick);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                        Button b = (Button) cdbtn.findViewById(R.id.btnok);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Refund reuses cancelorder with the refund endpoint and the same
                                // fixed reason.
                                new cancelorder().execute(link.getlink() + "/app/refund.aspx?orderid=" + Uri.encode(orderno[position]) + "&reason=" + Uri.encode(reason));

                                cdbtn.dismiss();

                            }
                        });


                    }
                });
            }catch (Exception e){

            }
        } else if (sta[position].equals("Cancelled")) {

            // The raw reason string is shown here, with none of the '%' splitting used in the
            // Complete case.
            txtreason.setText("Cancel Reason : " + reas[position]);
            txtreason.setVisibility(View.VISIBLE);
            cancelord.setVisibility(View.GONE);

        }
        // The path is trimmed and its spaces become %20, so " red shoe.jpg" is appended to
        // link.getshop() as "red%20shoe.jpg". The launcher icon shows while the image loads.
        Picasso.with(context).load(link.getshop() + pimg[position].trim().replace(" ", "%20"))
                .placeholder(R.mipmap.ic_launcher).into(imgpro);

        return listViewItem;
    }

    /**
     * Shared by cancel and refund: it shows the pDialog field while the GET runs, then turns the
     * reply into a dialog.
     */
    private class cancelorder extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(context);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {

            return new httphandleclass().GET(urls[0]);
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            if (pDialog.isShowing())
                pDialog.dismiss();

            // The reply is trimmed and lower-cased, so "Success\n" also counts. Anything else,
            // including a server message, goes to the error dialog unchanged.
            if (result.trim().toLowerCase().equals("success")) {
              final CustomReport cdbtn = new CustomReport(context,"Success","Request submitted to admin",R.drawable.ctick);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                Button b = (Button) cdbtn.findViewById(R.id.btnok);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping OK starts ordersummary as a new activity; the current one is not
                        // finished.
                        Intent i = new Intent(context, ordersummary.class);
                        context.startActivity(i);
                        cdbtn.dismiss();
                    }
                });
            } else {
              final CustomReport cdbtn = new CustomReport(context,"Error", "" + result,R.drawable.cwarn);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
            }
        }
    }
}
