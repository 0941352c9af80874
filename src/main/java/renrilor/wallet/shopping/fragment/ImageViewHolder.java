/*
 * Holds one row's ImageView, looked up once by the imageslid id when the holder is created, so
 * each bind reuses it without searching the row again.
 */
package renrilor.wallet.shopping.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class ImageViewHolder extends RecyclerView.ViewHolder{
    public TextView title;
    public ImageView imageview;

    public ImageViewHolder(View view){
        super(view);
        imageview = (ImageView)view.findViewById(R.id.imageslid);

    }
}
