/*
 * Holds the title TextView of one item_textrow row for RecyclerViewtxt. stats is left null here,
 * and the adapter checks it before use.
 */
package renrilor.wallet.shopping.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class RecyclerViewNewHolder extends RecyclerView.ViewHolder  {

    public TextView title,stats;

    public RecyclerViewNewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.title);
    }

}
