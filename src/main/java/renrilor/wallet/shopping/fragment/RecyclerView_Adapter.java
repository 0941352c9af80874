/*
 * Binds a list of Data_Model items to item_row rows held by ShoppingViewHolder, setting each row's
 * title, text color and image. A null list counts as empty. getcol() must be non-null for every
 * item because equalsIgnoreCase is called on it. getimgurl() is passed as a drawable resource id,
 * not a URL.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;

public class RecyclerView_Adapter extends RecyclerView.Adapter<ShoppingViewHolder> {

    private ArrayList<Data_Model> arrayList;
    private Context context;

    public RecyclerView_Adapter(Context context, ArrayList<Data_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        return (null != arrayList ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(ShoppingViewHolder holder, int position) {

        Data_Model singleImage= arrayList.get(position);

        holder.title.setText(singleImage.getTitle());

        // Both branches set "#000000", so every title is drawn black whatever getcol returns.
        if(singleImage.getcol().equalsIgnoreCase("black")) {
            holder.title.setTextColor(Color.parseColor("#000000"));
        }
        else{
            holder.title.setTextColor(Color.parseColor("#000000"));
        }
        // The image is set on every bind, so a recycled row never keeps the previous item's
        // picture.
        holder.imageview.setImageResource(singleImage.getimgurl());


    }

    @Override
    public ShoppingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_row, viewGroup, false);
        ShoppingViewHolder listHolder = new ShoppingViewHolder(view);
        return listHolder;
    }

}
