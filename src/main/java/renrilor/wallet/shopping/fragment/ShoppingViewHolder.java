/*
 * Holds the title, cashback, price, pricecut and image views of one shop_item row, found once when
 * the holder is created so ShoppingView_Adapter can fill them on every bind without searching the
 * view tree.
 */
package renrilor.wallet.shopping.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class ShoppingViewHolder extends RecyclerView.ViewHolder {
    public TextView title,cback,price,cutprice;
    public ImageView imageview;

    public ShoppingViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.title);
        cback=(TextView)view.findViewById(R.id.cashback);
        imageview = (ImageView)view.findViewById(R.id.image);
        price=(TextView)view.findViewById(R.id.price);
        cutprice=(TextView)view.findViewById(R.id.pricecut);

    }
}
