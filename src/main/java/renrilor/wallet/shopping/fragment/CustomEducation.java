/*
 * Binds heading, content and photo arrays into list rows. Each photo entry is a path appended to
 * the base image address from linkclass and loaded asynchronously by Picasso. The row count
 * follows heading, so content and photo must be at least as long.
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

public class CustomEducation extends ArrayAdapter<String> {

    private String[] heading;
    private String[] content;
    private String[] photo;
    private Activity context;

    public CustomEducation(Activity context, String[] heading,
                         String[] content,String[] photo) {
        super(context, R.layout.list_edu, heading);
        this.context = context;
        this.heading = heading;
        this.content = content;
        this.photo = photo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.list_edu, null, true);

        TextView txtheading = (TextView) listViewItem.findViewById(R.id.heading);
        TextView txtcontent = (TextView) listViewItem.findViewById(R.id.content);
        ImageView photos = (ImageView) listViewItem.findViewById(R.id.imgview);

        txtheading.setText(heading[position]);
        txtcontent.setText(content[position]);
        linkclass link = new linkclass();
        // The URL is a plain concatenation of the base address and the entry, and the launcher
        // icon is shown while the download runs.
        Picasso.with(context).load(link.getimglink()+photo[position]).placeholder(R.mipmap.ic_launcher).into(photos);
        listViewItem.findViewById(R.id.view1);
        return listViewItem;
    }
}
