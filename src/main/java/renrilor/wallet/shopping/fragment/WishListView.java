/*
 * Turns parallel string arrays from Wishlist into rows of the shared cart layout, indexed by list
 * position. The quantity controls are hidden, so each row shows name, seller, size, prices and a
 * View Product link. Each getView inflates a fresh row, reads the session credentials and wires
 * handlers that capture the row's position. Remove confirms in a Remove_Dialog and runs
 * removeitem, which reloads Wishlist on any reply except Failed; View Product opens Shopping for
 * that pid. Every array must be at least as long as pname, which sets the row count.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import renrilor.wallet.shopping.R;

public class WishListView extends ArrayAdapter<String> {
    linkclass linkclass;
    String uname,passw;
    /**
     * Scratch values shared by all rows. quant is overwritten from the tapped row's label on each
     * plus or minus tap.
     */
    int ppos=0,quant=0,len=0;
    RelativeLayout findtotal;
    TextView remove,wish;
    /**
     * Used both to inflate rows and to start or finish activities, so it must be the hosting
     * Activity.
     */
    private Activity context;
    /**
     * Parallel arrays indexed by row position. pname also backs the ArrayAdapter, so its length
     * sets the number of rows.
     */
    String[] pname;
    String[] qty;
    String[] cname;
    String[] deprice;
    String[] total;
    String[] pimg;
    String[] pid;
    String[] cutp;
    String[] pcod;
    String[] bv;
    String[] size;
    /**
     * The argument order differs from the field order, with pid last. The arrays are kept as
     * references, so later changes to them show in the rows.
     */
    public WishListView(android.app.Activity context, String[] pname, String[] qty, String[] cname, String[] deprice, String[] total, String[] pimg,String[] cutp,String[] pcod,String[] bv,String[] size,String[] pid) {
        super(context, R.layout.view_cart_layout, pname);
        this.context = context;
        this.pname = pname;
        this.cutp = cutp;
        this.qty = qty;
        this.cname = cname;
        this.pid = pid;
        this.pimg = pimg;
        this.deprice = deprice;
        this.total = total;
        this.pcod = pcod;
        this.bv=bv;
        this.size=size;

    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, so each handler below is bound to exactly this
        // position.
        View listViewItem = inflater.inflate(R.layout.view_cart_layout, null, true);
        TextView proname = (TextView) listViewItem.findViewById(R.id.pname);
        TextView comname=(TextView)listViewItem.findViewById(R.id.cname);
        ImageView proimg = (ImageView) listViewItem.findViewById(R.id.pimg);
        final TextView quantity=(TextView)listViewItem.findViewById(R.id.qtytxt);
        TextView shipamt=(TextView)listViewItem.findViewById(R.id.samt);
        TextView totalamt=(TextView)listViewItem.findViewById(R.id.tamt);
        TextView mainprice=(TextView)listViewItem.findViewById(R.id.mainprice);
        findtotal=(RelativeLayout)listViewItem.findViewById(R.id.sumrelview);
        TextView cutprice=(TextView)listViewItem.findViewById(R.id.cutprice);
        TextView bvprice=(TextView)listViewItem.findViewById(R.id.bvprice);
        Button plus=(Button)listViewItem.findViewById(R.id.plussign);
        Button minus=(Button)listViewItem.findViewById(R.id.minussign);
        TextView ssize=(TextView)listViewItem.findViewById(R.id.sizes);
        TextView sizetxt=(TextView)listViewItem.findViewById(R.id.sizetxt);
        remove=(TextView)listViewItem.findViewById(R.id.remove);
        wish=(TextView)listViewItem.findViewById(R.id.wishlist);
        // A new linkclass is made per row, and only its getlink and getshop results are used.
        linkclass=new linkclass();

        // Hides the quantity display and its buttons, since the wishlist reuses the cart row
        // layout.
        quantity.setVisibility(View.GONE);
        minus.setVisibility(View.GONE);
        plus.setVisibility(View.GONE);
        wish.setText("View Product");
        // uname and passw are read when the click happens, so they hold the values loaded further
        // down in getView.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String urlx=linkclass.getlink()+"/app/removewish.aspx?pid="+Uri.encode(pid[position])+"&uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw);
                Log.d("wishremove",linkclass.getlink()+"/app/removewish.aspx?pid="+Uri.encode(pid[position])+"&uid="+Uri.encode(uname));
                final Remove_Dialog pay;
                // The dialog receives urlx, and its OK button is then given a listener here that
                // runs removeitem with the same URL.
                pay= new Remove_Dialog(context, "Confirm", "Are you sure you want to remove "+pname[position]+"?", R.drawable.cwarn,urlx);
                pay.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                pay.show();
                Button b = (Button) pay.findViewById(R.id.btnok);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new removeitem().execute(urlx);
                    }
                });
            }
        });
        wish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the host closes the wishlist screen once the product page is opened.
                Intent i=new Intent(context,Shopping.class);
                i.putExtra("pid",pid[position]);
                context.startActivity(i);
                context.finish();
            }
        });
        // An empty size or Standard, in any case, hides both size views; any other value is shown
        // as is.
        if (size[position].equals("") || size[position].equalsIgnoreCase("Standard")){
            ssize.setVisibility(View.GONE);
            sizetxt.setVisibility(View.GONE);
        }else {
            sizetxt.setText(size[position]);
        }
        proname.setText(pname[position]);
        try {
            // Reloaded for every row. On a missing uid this opens Login and finishes the host, but
            // the rest of the row is still built.
            SharedPreferences prefs = context.getSharedPreferences("session", context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw=prefs.getString("pass",null);
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(context, Login.class);
                context.startActivity(k);
                context.finish();
            }
        }catch (Exception e){}
        comname.setText("Sold By : "+cname[position]);
        quantity.setText(" "+qty[position]+" ");
        shipamt.setText("\u20B9 " + deprice[position]);
        bvprice.setText(bv[position]);
        bvprice.setVisibility(View.GONE);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count back from the label, which is padded with spaces, hence the
                // trim. For example, " 2 " becomes 3.
                quant = Integer.parseInt(quantity.getText().toString().trim());
                quant=quant+1;
                quantity.setText(" "+quant+" ");
                // The logged URL is neither encoded nor given the password; the request below
                // sends the encoded form.
                String urlx=linkclass.getlink()+"/app/update.aspx?pcod="+pcod[position]+"&qty="+quant+"&uid="+uname+"&sz="+size[position];
                Log.d("plusurl",urlx);
                new updateqty().execute(linkclass.getlink()+"/app/update.aspx?pcod="+Uri.encode(pcod[position])+"&qty="+quant+"&uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&sz="+Uri.encode(size[position]));
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quant = Integer.parseInt(quantity.getText().toString().trim());
                quant=quant-1;
                // Clamps the count at 1, so minus on 1 sends 1 again.
                if (quant<=0){
                    quant=1;
                }
                quantity.setText(" "+quant+" ");
                String urlx=linkclass.getlink()+"/app/update.aspx?pcod="+pcod[position]+"&qty="+quant+"&uid="+uname+"&sz="+size[position];
                Log.d("upurl",urlx);
                // A Standard size is sent as an empty sz value.
                if (size[position].equalsIgnoreCase("Standard")){
                    new updateqty().execute(linkclass.getlink()+"/app/update.aspx?pcod="+Uri.encode(pcod[position])+"&qty="+quant+"&uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&sz="+"");
                }else {
                    new updateqty().execute(linkclass.getlink()+"/app/update.aspx?pcod="+Uri.encode(pcod[position])+"&qty="+quant+"&uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&sz="+size[position]);
                }
            }
        });
        // Spaces in the image path become %20 before the path is appended to the shop base.
        Picasso.with(context).load(linkclass.getshop() + pimg[position].trim().replace(" ","%20")).placeholder(R.mipmap.ic_launcher).into(proimg);
        Log.d("imgurlwish",pimg[position]);
        // Both prices must be whole numbers. For example, total 499 and deprice 40 show ₹ 539.
        int netprice = Integer.parseInt(total[position].trim()) + Integer.parseInt(deprice[position].trim());
        totalamt.setText("\u20B9 " + netprice);
        cutprice.setText("\u20B9 "+cutp[position]);

        mainprice.setText("\u20B9 "+ total[position]);
        return listViewItem;
    }
    private class removeitem extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            return new httphandleclass().GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Only an exact Failed, in any case, counts as an error. Any other reply reopens
            // Wishlist, which fetches the list again.
            if (result.equalsIgnoreCase("Failed")){
                Toast.makeText(context,"Error Removing Product",Toast.LENGTH_SHORT).show();
            }else {
                Intent i=new Intent(context,Wishlist.class);
                Toast.makeText(context,"Product Removed Sucessfully",Toast.LENGTH_SHORT).show();
                context.startActivity(i);
                context.finish();
            }
        }
    }
    private class movetocart extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            return new httphandleclass().GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.trim().equalsIgnoreCase("Successfull")){

            }
        }
    }
    private class updateqty extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            return new httphandleclass().GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Any reply other than Failed opens ViewCart and closes the host, so a quantity change
            // leaves the wishlist.
            if (result.equalsIgnoreCase("Failed")){
                Toast.makeText(context,"Error Updating Cart",Toast.LENGTH_SHORT).show();
            }else {
                Intent i=new Intent(context,ViewCart.class);
                context.startActivity(i);
                context.finish();
            }
        }
    }
}
