/*
 * Backs a list in which each row is one entry of split, shaped "category%product/product/...".
 * Each product is a comma list of name, image, display price, price, cashback and id. getView
 * shows the category name, alternates between two corner images and fills a horizontal
 * RecyclerView with Shop_Model items through ShoppingView_Adapter. It also records product ids in
 * prodid, so that tapping an item opens Shopping with that id.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;

public class shopcustomadapter extends ArrayAdapter<String> {
    private Activity context;
    String[] split;
    String[] pronum;
    String price,prods,cnt,cat,appurl;
    String[] prodet;
    RecyclerView recyclerView;
    ArrayList<Shop_Model> arrayList;
    int k=0;
    String[][] prodid;
    linkclass link;
    public shopcustomadapter(Activity context,String[] split) {
        super(context,R.layout.customrecycle,split);
        this.context = context;
        this.split=split;
        // prodid holds one row per category with room for 1000 ids. prodid[position][j] belongs to
        // the j-th item of that row's RecyclerView.
        this.prodid=new String[split.length][1000];
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not reused.
        View listViewItem=context.getLayoutInflater().inflate(R.layout.customrecycle,null,true);
        TextView category = (TextView) listViewItem.findViewById(R.id.cat);
        ImageView catimg=(ImageView)listViewItem.findViewById(R.id.imgy);
        link=new linkclass();
        appurl=link.getlink();
        try {
            arrayList = new ArrayList<>();
            String[] prod=split[position].split("%");
            cat=prod[0];
            category.setText(cat.trim());
            // k is kept across calls, so which image a row gets depends on the order of getView
            // calls, not on its position.
            if(k==0){
                catimg.setImageResource(R.drawable.cornermey);
                k=1;
            }
            else if(k==1){
                catimg.setImageResource(R.drawable.cornerme);
                k=0;
            }
            // A parse failure earlier in this try skips these lines, and pronum then keeps
            // whatever an earlier call left in it.
            prods=prod[1];
            pronum=prods.split("/");
        } catch (Exception ignored) {
        }
        recyclerView = (RecyclerView) listViewItem.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        String pname, pimg, dprice, cback, pid;
        int sno = 0;
        Log.d("sme",""+position);
        Log.d("smex",""+prodid[position].length);
        try {
            for (int j = 0; j < pronum.length; j++) {
                sno++;
                // Example: "Ring,r.png,999,899,5,42" gives name Ring, shown price "Rs. 999", price
                // 899, "5% Cashback" and id 42. A product with fewer than six fields throws and
                // ends the loop, keeping the items already added.
                prodet = pronum[j].split(",");
                pname = prodet[0];
                pimg = prodet[1];
                dprice = prodet[2];
                price = prodet[3];
                pid = prodet[5];
                prodid[position][sno-1]=pid;
                cback = prodet[4];
                // The image URL is link.getshop() plus the path, with spaces encoded as %20.
                arrayList.add(new Shop_Model(pname.replace("\\\n", System.getProperty("line.separator")), link.getshop() + pimg.replace(" ", "%20"), "Rs. " + dprice, price, cback.trim() + "% Cashback"));
            }
        } catch (Exception ignored) {
        }
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            //Recycle View Listener
            @Override
            public void onItemClick(View view, int position2) {
                Intent i = new Intent(context, Shopping.class);
                // position is the category row captured from getView, and position2 is the tapped
                // item within that row.
                i.putExtra("pid", "" + prodid[position][position2]);
                context.startActivity(i);
            }
        }));
        final ShoppingView_Adapter ca= new ShoppingView_Adapter(context, arrayList);
        recyclerView.setAdapter(ca);
        ca.notifyDataSetChanged();
        return listViewItem;
    }
}
