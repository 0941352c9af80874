/*
 * Shows one reward row per name: the trimmed name, the trimmed reward after "Reward : ", and an
 * image Picasso loads from getimglink() followed by the photos entry, with loady shown until it
 * arrives. names sets the row count, so photos and reward must be at least as long.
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

public class Customrewards extends ArrayAdapter<String> {

    private String[] names;
    private String[] photos;
    private String[] reward;

    private Activity context;

    public Customrewards(Activity context, String[] names, String[] photos, String[] reward){
        super(context, R.layout.listrewards,names);
        this.context = context;
        this.names = names;
        this.photos = photos;
        this.reward = reward;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.listrewards, null, true);

        TextView textViewName = (TextView) listViewItem.findViewById(R.id.pname);
        TextView textViewreward = (TextView) listViewItem.findViewById(R.id.preward);
        ImageView image = (ImageView) listViewItem.findViewById(R.id.pimg);

        textViewName.setText(names[position].trim());
        textViewreward.setText("Reward : "+reward[position].trim());
        linkclass link = new linkclass();
        // The photos entry is appended straight after the base with no separator, so one of the
        // two must supply any slash between them.
        Picasso.with(context).load(link.getimglink()+photos[position]).placeholder(R.drawable.loady).into(image);

        return listViewItem;
    }
}
