/*
 * Binds a list of Shop_Model items to shop_item rows in a RecyclerView. onCreateViewHolder
 * inflates a row and wraps it in a ShoppingViewHolder, and onBindViewHolder copies the model at
 * that position into the holder's views. The list is kept by reference, so whoever changes it must
 * notify the adapter afterwards.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;

public class ShoppingView_Adapter extends RecyclerView.Adapter<ShoppingViewHolder> {
    private Context context;int ch=0;
    private ArrayList<Shop_Model> arrayList;

    public ShoppingView_Adapter(Context context, ArrayList<Shop_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (null != arrayList ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(ShoppingViewHolder holder, int position) {
        Shop_Model model =  arrayList.get(position);
        holder.title.setText(model.getTitle());
        // Picasso loads the image asynchronously and shows the loady drawable until it arrives. A
        // recycled holder has its earlier pending load replaced by the load for the new position.
        Picasso.with(context).load(model.getShopurl()).placeholder(R.drawable.loady).into(holder.imageview);
        holder.price.setText(model.getPrice());
        holder.cutprice.setText(model.getCutprice());
        holder.cback.setText(model.getCback());

    }

    @Override
    public ShoppingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_item,viewGroup,false);
        ShoppingViewHolder listHolder = new ShoppingViewHolder(view);
        return listHolder;
    }
}
