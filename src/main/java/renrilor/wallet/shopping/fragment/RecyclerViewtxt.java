/*
 * Binds a list of Data_Model items to item_textrow rows held by RecyclerViewNewHolder. Each row
 * shows the item's title and, when the holder has a stats view, its stats text. A null list gives
 * an item count of 0.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;

public class RecyclerViewtxt extends RecyclerView.Adapter<RecyclerViewNewHolder> {

    private ArrayList<Data_Model> arrayList;
    private Context context;

    public RecyclerViewtxt(Context context, ArrayList<Data_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        return (null != arrayList ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerViewNewHolder holder, int position) {

        Data_Model singleImage= arrayList.get(position);

        holder.title.setText(singleImage.getTitle());
        // The check is needed because RecyclerViewNewHolder never assigns stats, so it is null for
        // every holder this adapter creates.
        if (holder.stats != null)
            holder.stats.setText(singleImage.getstats());


    }

    @Override
    public RecyclerViewNewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_textrow, viewGroup, false);
        RecyclerViewNewHolder listHolder = new RecyclerViewNewHolder(view);
        return listHolder;
    }

}
