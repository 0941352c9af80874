/*
 * Fills grid cells with a drawable resource and a caption taken from parallel arrays at the same
 * position, shortening long captions.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class CustomGridedu extends ArrayAdapter<String> {

    private String[] names;
    private Activity context;
    private int[] img;

    public CustomGridedu(Activity context, String[] names,int[] img) {
        super(context, R.layout.griditem_edu, names);
        this.context = context;
        this.names = names;
        this.img = img;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View GridViewItem = inflater.inflate(R.layout.griditem_edu, null, true);
        TextView txtname=(TextView)GridViewItem.findViewById(R.id.title);
        ImageView image = (ImageView) GridViewItem.findViewById(R.id.image);
        String s =  names[position];
        // Names of 13 or more characters keep their first 12 characters plus a dot, so a
        // 20-character name becomes 13 characters long. A 12-character name is shown unchanged.
        if (s.length() >= 13){
            s = s.substring(0, 12)+ ".";
        }
        // img holds drawable resource ids, which are set directly without any image-loading
        // library.
        image.setImageResource(img[position]);
        txtname.setText(s);

        return GridViewItem;
    }
}
