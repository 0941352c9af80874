/*
 * Lists names with a photo each: the name as given, and an image Picasso loads from getimglink()
 * plus the matching photos entry, with loady shown meanwhile. names sets the row count, so photos
 * must be at least as long.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import renrilor.wallet.shopping.R;

public class Customtopach extends ArrayAdapter<String> {

    private String[] names;
    private String[] photos;
    private String[] date;
    private String[] cash;
    private String[] status;
    private Activity context;

    public Customtopach(Activity context, String[] names, String[] photos){
        super(context, R.layout.listtopacch,names);
        this.context = context;
        this.names = names;
        this.photos = photos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.listtopacch, null, true);

        TextView textViewName = (TextView) listViewItem.findViewById(R.id.pname);

        ImageView image = (ImageView) listViewItem.findViewById(R.id.pimg);

        textViewName.setText(names[position]);
        linkclass link = new linkclass();
        // Each row makes its own linkclass only to read the image base, which is joined to
        // photos[position] with no separator.
        Picasso.with(context).load(link.getimglink()+photos[position]).placeholder(R.drawable.loady).into(image);

        return listViewItem;
    }
}
