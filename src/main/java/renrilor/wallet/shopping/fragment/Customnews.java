/*
 * Shows one news row per heading with its content, plus a share button that sends both as plain
 * text through a system chooser titled by R.string.send_to. heading sets the row count, and
 * content is read at the same index.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class Customnews extends ArrayAdapter<String>  {

    private String[] heading;
    private String[] content;
    private int[] color;
    private Activity context;
    ImageButton shareimg;

    public Customnews(Activity context, String[] heading, String[] content, int[] color){
        super(context, R.layout.list_news,heading);
        this.context = context;
        this.heading = heading;
        this.content = content;
        this.color = color;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.list_news, null, true);

         TextView txtheading = (TextView) listViewItem.findViewById(R.id.heading);
         TextView txtcontent = (TextView) listViewItem.findViewById(R.id.content);
        // shareimg is overwritten by each row, but the listener captures position, so every button
        // shares its own row.
        shareimg = (ImageButton) listViewItem.findViewById(R.id.shareimg);

        txtheading.setText(heading[position]);
        txtcontent.setText(content[position]);
        shareimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Joins the two parts with " : ", so "Sale" and "50% off" become "Sale : 50% off".
                sendIntent.putExtra(Intent.EXTRA_TEXT, heading[position]+" : "+content[position]);
                sendIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.send_to)));
            }
        });

        listViewItem.findViewById(R.id.view1);

        return listViewItem;
    }
}
