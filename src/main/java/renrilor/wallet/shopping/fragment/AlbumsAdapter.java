/*
 * Binds a list of Album values to shop_item cards in a RecyclerView. Each bind fills the holder's
 * text views, loads the product image with Picasso and installs a click listener that opens the
 * product page.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import renrilor.wallet.shopping.R;

/**
 * Product cards of the shopping search grid. A tap opens the product page with its "pid".
 */
public class AlbumsAdapter extends RecyclerView.Adapter<ShoppingViewHolder> {
    private Context context;
    private List<Album> albumList;

    public AlbumsAdapter(Context context, List<Album> albumList) {
        this.context = context;
        this.albumList = albumList;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return (null != albumList ? albumList.size() : 0);
    }

    @Override
    public void onBindViewHolder(ShoppingViewHolder holder, int position) {
        final Album album = albumList.get(position);
        // Replaces a backslash followed by a newline with the platform line separator.
        holder.title.setText(album.getPname().replace("\\\n", System.getProperty("line.separator")));
        holder.price.setText("Rs. " + album.getPrice());
        holder.cutprice.setText(album.getCprice());
        // OR-ing keeps the view's other paint flags, and setting the strike flag again on a
        // recycled holder changes nothing.
        holder.cutprice.setPaintFlags(holder.cutprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.cback.setText(album.getCback().trim() + "% Cashback");
        // The image URL is the shop base plus the trimmed path with spaces turned into %20, so
        // "red shoe.jpg" becomes "red%20shoe.jpg"; loady shows until the image arrives.
        Picasso.with(context).load(new linkclass().getshop() + album.getPimg().trim().replace(" ", "%20")).placeholder(R.drawable.loady).into(holder.imageview);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, Shopping.class);
                // The concatenation makes the extra a String, so a null pid would arrive as
                // "null".
                i.putExtra("pid", "" + album.getPid());
                context.startActivity(i);
            }
        });
    }

    @Override
    public ShoppingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_item, viewGroup, false);
        return new ShoppingViewHolder(view);
    }
}
