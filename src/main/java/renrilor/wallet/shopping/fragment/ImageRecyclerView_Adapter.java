/*
 * Shows a list of Data_Model items as rows inflated from imgitem_row, each row an ImageViewHolder
 * with one image. The image comes from a drawable resource when the model has one, and otherwise
 * Picasso loads it from the model's URL.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;

public class ImageRecyclerView_Adapter extends RecyclerView.Adapter<ImageViewHolder> {

    private ArrayList<Data_Model> arrayList;
    private Context context;
    linkclass link;
    String appurl;

    public ImageRecyclerView_Adapter(Context context, ArrayList<Data_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        link=new linkclass();
        appurl=link.getlink();
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (null != arrayList ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Data_Model model = arrayList.get(position);
        // An image id of 0 means no resource, so the URL is used instead.
        if (model.getImage()==0){
            Picasso.with(context).load(model.getimgurl()).into(holder.imageview);
        }
        else{
            holder.imageview.setImageResource(model.getImage());
        }
    }


    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewGroup mainGroup = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.imgitem_row, viewGroup, false);
        ImageViewHolder listHolder = new ImageViewHolder(mainGroup);
        return listHolder;
    }

}
