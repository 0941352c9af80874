/*
 * Binds a list of Operator objects to RecyclerView cells: operator_item is inflated once per
 * holder, and each bind only resets the name and logo for the new position. The list is kept by
 * reference, so a caller that changes it must notify the adapter itself.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import renrilor.wallet.shopping.R;

/**
 * Operator grid cells: the operator logo with its name under it. Clicks are handled by the
 * callers through RecyclerItemClickListener.
 */
public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.MyViewHolder> {

    private Context mContext;
    private List<Operator> operatorList;

    /**
     * Keeps the two looked-up views so a reused cell skips findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.opname);
            thumbnail = (ImageView) view.findViewById(R.id.opimage);
        }
    }

    public OperatorAdapter(Context mContext, List<Operator> operatorList) {
        this.mContext = mContext;
        this.operatorList = operatorList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.operator_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Operator operator = operatorList.get(position);
        holder.title.setText(operator.getName());
        // setImageResource takes a resource id, so getimage must return a drawable id.
        holder.thumbnail.setImageResource(operator.getimage());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells.
        return (null != operatorList ? operatorList.size() : 0);
    }
}
