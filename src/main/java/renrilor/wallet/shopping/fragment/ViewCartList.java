/*
 * Builds one cart row per product from the parallel arrays that ViewCart passes in, using pname as
 * the backing list so the row count equals its length. Each row shows the product's seller,
 * quantity, size, prices and image. Plus and minus send a quantity update, remove opens a confirm
 * dialog that carries the removal address, and the wishlist button opens a confirm dialog whose
 * YES runs the move. After a successful update or move, the hosting activity is restarted or
 * replaced, so the cart is reloaded from the server rather than changed in place. Credentials come
 * from the "session" preferences during getView and are kept in fields that the click handlers
 * read.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import renrilor.wallet.shopping.R;

public class ViewCartList extends ArrayAdapter<String> {
    private Activity context;
    String uname,passw;
    String pcode;
    /**
     * Cart-wide totals computed by ViewCart, the same for every row.
     */
    double tship=0,ftotal=0;
    String pname[],size[],qty[], bv[], pcod[], cname[], deprice[],cutp[],total[],pimg[],pid[];
    CustomProgress pDialog;
    /**
     * Shared by every row's plus and minus handlers; each click first re-reads it from that row's
     * own text, so no value carries over between rows.
     */
    int quant;
    double sumtotal,len=0;
    TextView rstotal,rsship,rssub;
    linkclass linkclass;
    Button remove,wish;
    RelativeLayout findtotal;
    /**
     * length is the record count, held as a double and compared with position in getView.
     */
    public ViewCartList(Activity context,String[] pname,String[] qty, String[] cname, String[] deprice, String[] total,String[] pimg,String[] cutp,String[] pcod, String[] bv,String[] size,double length,double sumtotal,double tship,String[] pid) {
        super(context, R.layout.view_cart_layout, pname);
        this.context = context;
        this.pname = pname;
        this.cutp = cutp;
        this.qty = qty;
        this.cname = cname;
        this.sumtotal=sumtotal;
        this.pimg=pimg;
        this.deprice = deprice;
        this.total = total;
        this.pcod= pcod;
        this.bv = bv;
        this.pid=pid;
        this.size = size;
        this.len = length;
        this.tship=tship;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Every call inflates a fresh row and ignores convertView, so the listeners set below
        // belong to this new row only.
        View listViewItem = inflater.inflate(R.layout.view_cart_layout, null, true);
        final TextView proname = (TextView) listViewItem.findViewById(R.id.pname);
        final TextView comname = (TextView) listViewItem.findViewById(R.id.cname);
        final ImageButton proimg = (ImageButton)listViewItem.findViewById(R.id.pimg);
        final TextView quantity = (TextView)listViewItem.findViewById(R.id.qtytxt);
        final TextView shipamt = (TextView)listViewItem.findViewById(R.id.samt);
        final TextView rstotal= (TextView)listViewItem.findViewById(R.id.rstotal);
        final TextView rsship= (TextView)listViewItem.findViewById(R.id.rsship);
        final TextView rssub= (TextView)listViewItem.findViewById(R.id.rssub);
        final TextView totalamt = (TextView)listViewItem.findViewById(R.id.tamt);
        final TextView mainprice = (TextView)listViewItem.findViewById(R.id.mainprice);
        // findtotal, remove and wish are fields overwritten on every call; their listeners are
        // attached before the next call replaces them.
        findtotal=(RelativeLayout)listViewItem.findViewById(R.id.sumrelview);
        final TextView cutprice = (TextView)listViewItem.findViewById(R.id.cutprice);
        final TextView bvprice = (TextView)listViewItem.findViewById(R.id.bvprice);
        final Button plus =(Button)listViewItem.findViewById(R.id.plussign);
        final Button minus =(Button)listViewItem.findViewById(R.id.minussign);
        final TextView ssize =(TextView)listViewItem.findViewById(R.id.sizes);
        final TextView sizetxt =(TextView)listViewItem.findViewById(R.id.sizetxt);
        remove=(Button) listViewItem.findViewById(R.id.remove);
        wish=(Button) listViewItem.findViewById(R.id.wishlist);
        Log.d("Positionof","Pos "+sumtotal+"len = "+len);

        linkclass = new linkclass();
        // The summary sums are filled in on every row, but only the last row makes the block
        // visible.
        rssub.setText("\u20b9 "+sumtotal+"");
        rsship.setText("\u20b9 "+tship+"");
        rstotal.setText("\u20b9 "+(sumtotal+tship)+"");
        // the summary block is shown only under the last item
       if(position== len-1) {
           findtotal.setVisibility(View.VISIBLE);
       }
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The removal address is built at click time from the uname and passw stored by
                // the latest getView, and Remove_Dialog receives it whole.
                String urlx=linkclass.getlink()+"/app/remove.aspx?pcod="+ Uri.encode(pcod[position])+"&uid="+ Uri.encode(uname)+"&pwd="+Uri.encode(passw);
                String stpname = "<font color=\"#00baf2\"><b>"+pname[position]+"</b></font>";
                Spanned spname= Html.fromHtml(stpname);
                Remove_Dialog pay = new Remove_Dialog(context,"Confirm","Are you sure you want to remove "+pname[position]+"?", R.drawable.cwarn,urlx);
                pay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pay.show();
            }
        });
        wish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String urlx=linkclass.getlink()+"/app/addwish.aspx?pid="+Uri.encode(pid[position])+"&uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&pcod="+Uri.encode(pcod[position]);
                // The dialog's OK button is relabelled YES and given a new listener that runs
                // wishlistitem with this row's address.
                Pay_Dialog dialog=new Pay_Dialog(context,"Confirm","Are you sure you want to move this item to wishlist?",R.drawable.ctick, "", "");
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                Button b=(Button)dialog.findViewById(R.id.btnok);
                b.setText("YES");
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new wishlistitem().execute(urlx);
                        }
                    });
                // the password is left out of the logged address
                Log.d("wishurl",linkclass.getlink()+"/app/addwish.aspx?pid="+Uri.encode(pid[position])+"&uid="+Uri.encode(uname)+"&pcod="+Uri.encode(pcod[position]));
            }
        });
        // An empty size hides both the size label and its value.
        if(size[position].equals("")){

            ssize.setVisibility(View.GONE);
            sizetxt.setVisibility(View.GONE);
        }
        else{
            sizetxt.setText(size[position]);
        }
        proname.setText(pname[position]);
        // The credentials are read after the listeners above are attached; those listeners only
        // use them on click, by which time the fields are set.
        try{
            SharedPreferences settings = context.getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = settings.getString("uid",null);
            passw=settings.getString("pass",null);
            if(uname==null||uname.isEmpty()){
                Intent loginIntent = new Intent(context,Login.class);
                context.startActivity(loginIntent);
            }
        }
        catch(Exception ex){}
        comname.setText("Sold By : "+cname[position]);
        quantity.setText(" " + qty[position]+" ");
        shipamt.setText("\u20b9 " + deprice[position]);
        bvprice.setText(bv[position]);
        bvprice.setVisibility(View.GONE);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity text is padded with spaces, so it is trimmed before parsing: " 2 "
                // gives 2, and plus then sends qty=3.
                quant = Integer.parseInt(quantity.getText().toString().trim());
                quant++;
                quantity.setText(" " + quant+" ");
                Log.d("updateurl",linkclass.getlink()+"/app/update.aspx?pcod=" + pcod[position] + "&qty=" + quant + "&uid=" + uname+"&sz="+size[position]);
                new updateqty().execute(linkclass.getlink()+"/app/update.aspx?pcod=" + Uri.encode(pcod[position]) + "&qty=" + quant + "&uid=" + Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&sz="+ Uri.encode(size[position].trim()));

            }

        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quant = Integer.parseInt(quantity.getText().toString().trim());
                quant--;
                // Quantity never drops below 1: from " 1 " minus shows 1 again and still sends an
                // update with qty=1.
                if(quant<=0) {
                    quant=1;
                }
                quantity.setText(" " + quant+" ");
                Log.d("updateurl",linkclass.getlink()+"/app/update.aspx?pcod=" + pcod[position] + "&qty=" + quant + "&uid=" + uname+"&sz="+size[position]);
                new updateqty().execute(linkclass.getlink()+"/app/update.aspx?pcod=" + Uri.encode(pcod[position]) + "&qty=" + quant + "&uid=" + Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&sz="+ Uri.encode(size[position]));
            }
        });

        // The image address is the shop base plus the file name, with spaces replaced by %20; the
        // launcher icon shows until the image loads.
        Picasso.with(context).load(linkclass.getshop()+pimg[position].trim().replace(" ", "%20")).placeholder(R.mipmap.ic_launcher).into(proimg);
        proimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, Shopping.class);
               i.putExtra("pid",pid[position]);
                context.startActivity(i);
            }
        });
        // Row total is the item total (parsed as a double) plus the delivery charge (parsed as an
        // int): total "500" and delivery "40" show ₹ 540.0.
        double netprice=Double.parseDouble(total[position].trim())+Integer.parseInt(deprice[position].trim());
        totalamt.setText("\u20b9 " +netprice );
        cutprice.setText(""+cutp[position]);
        mainprice.setText("\u20b9 "+total[position]);
        return listViewItem;
    }
    /**
     * Shows a progress dialog while it sends the move request. On a "Success" reply (any case,
     * surrounding spaces ignored) it shows a toast, opens Wishlist and finishes the host activity;
     * any other reply only closes the dialog.
     */
    private class wishlistitem extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(context);
            pDialog.setTitle("Please Wait");
            pDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... urls) {
            httphandleclass service = new httphandleclass();
            String stream = null;
            stream = service.GET(urls[0]);
            return stream;
        }
        @Override
        protected void onPostExecute(String result) {
            pDialog.setCancelable(false);
            pDialog.dismiss();
            if(result.trim().equalsIgnoreCase("Success")){
                Toast.makeText(context,"Moved To Wishlist", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(context, Wishlist.class);
                context.startActivity(i);
                context.finish();
            }
        }
    }
    /**
     * Only the reply "Failed" (any case) counts as an error. Any other reply restarts ViewCart and
     * finishes the current activity, so the whole cart, totals included, is fetched again.
     */
    private class updateqty extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... urls) {
            httphandleclass service = new httphandleclass();
            String stream = null;
            stream = service.GET(urls[0]);
            return stream;
        }
        @Override
        protected void onPostExecute(String result) {
            if(result.equalsIgnoreCase("Failed")){
                Toast.makeText(context,"Error Updating Cart", Toast.LENGTH_SHORT).show();
            }
            else{
                Intent i = new Intent(context, ViewCart.class);
                context.startActivity(i);
                context.finish();
            }

        }
    }

}
