/*
 * Lists prizes in prize_layout rows, each showing "PRIZE NO. <id>", an icon picked by whether the
 * id is even, and the point value. Row count comes from the price array, so pid must be at least
 * as long.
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

public class CustomPrize extends ArrayAdapter<String> {

    private Activity context;

    private String[] price;
    private String[] pid;
    private String[] sprice;

    public CustomPrize(Activity context, String[] pid,String[] price,String[] sprice) {
        super(context, R.layout.list_layout, price);
        this.context = context;
        this.price = price;
        this.pid=pid;
        this.sprice=sprice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.prize_layout, null, true);

        TextView textViewid = (TextView) listViewItem.findViewById(R.id.txtid);
        TextView txtViewPrice = (TextView) listViewItem.findViewById(R.id.txtprice);
        ImageView imgicon = (ImageView)listViewItem.findViewById(R.id.pimg);
        textViewid.setText("PRIZE NO." + " " + pid[position]);
        // Each pid entry must parse as an int or NumberFormatException leaves getView; even ids
        // get pr5 and odd ids pr6, e.g. 4 gives pr5 and 7 gives pr6.
        if(Integer.parseInt(pid[position])%2==0){
            imgicon.setImageResource(R.drawable.pr5);
        }
        else{
            imgicon.setImageResource(R.drawable.pr6);
        }
        textViewid.setTextColor(Color.parseColor("#000000"));
        txtViewPrice.setTextColor(Color.parseColor("#000000"));
        // Only an exact "0" is shown bare; "250" becomes "Pts 250", and " 0" still gets the prefix
        // since nothing is trimmed.
        if(price[position].equals("0")){
            txtViewPrice.setText("0"); }
        else{
            txtViewPrice.setText("Pts" + " " + price[position]);}

        return listViewItem;
    }
}
