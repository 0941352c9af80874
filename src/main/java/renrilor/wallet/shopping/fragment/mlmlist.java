/*
 * Adapts parallel string arrays (names, desc, cash, status, date, pos) to rows of the
 * activity_mlmlist layout, all indexed by the same position. Each row shows the status value as
 * "PV", with a colour and icon chosen by whether it is zero. The first letter of pos appears in
 * its own field.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class mlmlist extends ArrayAdapter<String> {
    private String[] names;
    private String[] desc;
    private String[] cash;
    private String[] status;
    private String[] pos;
    private String[] date;
    private Activity context;
    Double countpv=0.0;
    public mlmlist(Activity context, String[] names, String[] desc, String[] cash,String[] status,String[] date,String[] pos) {
        // names is passed to the superclass, so its length sets the row count. Every other array
        // must be at least that long, or getView throws.
        super(context, R.layout.activity_mlmlist, names);
        this.context = context;
        this.names = names;
        this.desc = desc;
        this.cash = cash;
        this.status = status;
        this.date = date;
        this.pos = pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call; convertView is never reused.
        View listViewItem = inflater.inflate(R.layout.activity_mlmlist, null, true);
        TextView textViewName = (TextView) listViewItem.findViewById(R.id.pname);
        TextView textViewDesc = (TextView) listViewItem.findViewById(R.id.cname);
        TextView textcash = (TextView) listViewItem.findViewById(R.id.amt);
        TextView textdate=(TextView) listViewItem.findViewById(R.id.date);
        TextView textstatus=(TextView) listViewItem.findViewById(R.id.sta);
        TextView txtpos=(TextView) listViewItem.findViewById(R.id.txtpos);

        ImageView image = (ImageView) listViewItem.findViewById(R.id.pimg);

        textcash.setText(cash[position]);
        // zero PV is shown in red, anything else in green
        if(status[position].trim().toLowerCase().equals("0"))
        {
            textstatus.setText("PV : " + status[position]);
            textstatus.setTextColor(Color.parseColor("#d50707"));
            image.setImageResource(R.drawable.redicon);
        }else
        {
            textstatus.setText("PV : " + status[position]);
            textstatus.setTextColor(Color.parseColor("#148f00"));
            image.setImageResource(R.drawable.greenicon);
        }
        try
        {
            // Shows only the first character of the trimmed position, e.g. "Left" gives "L". An
            // empty or null value throws inside the try, and the field is left blank.
            txtpos.setText(pos[position].trim().substring(0,1));
        }catch (Exception e)
        {
            txtpos.setText("");
        }

        textdate.setText(date[position]);
        textViewName.setText(names[position]);
        textViewDesc.setText(desc[position]);
        return listViewItem;
    }
}
