/*
 * Shows a list of plans, each with a name, a rupee price and a coloured background chosen from the
 * entry's number. The row count follows the price array passed to the superclass, so pname and
 * number must be at least as long.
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

public class CustomJoinPro extends ArrayAdapter<String> {

    private String[] pname;
    private String[] price;
    private int[] number;
    private Activity context;

    public CustomJoinPro(Activity context, String[] pname, String[] price, int[] number) {
        super(context, R.layout.joinpro, price);
        this.context = context;
        this.number = number;
        this.pname = pname;
        this.price = price;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.joinpro, null, true);
        ImageView imgback = (ImageView)listViewItem.findViewById(R.id.imgback);
        TextView txtpname = (TextView) listViewItem.findViewById(R.id.ptype);
        TextView txtprice = (TextView) listViewItem.findViewById(R.id.price);
        // number modulo 5 picks one of five pairs of background image and name colour. So 1 and 6
        // both give blue, and 7 gives green because 7 % 5 is 2. A negative number gives a negative
        // remainder, matches no branch and keeps the layout's defaults.
        if(number[position]%5==1){
            imgback.setImageResource(R.drawable.blue);
            txtpname.setTextColor(Color.parseColor("#09bcd4"));
        }
        else if(number[position]%5==2){
            imgback.setImageResource(R.drawable.green);
            txtpname.setTextColor(Color.parseColor("#0d8140"));

        }
        else if(number[position]%5==3){
            imgback.setImageResource(R.drawable.red);
            txtpname.setTextColor(Color.parseColor("#f04a23"));

        }
        else if(number[position]%5==4){
            imgback.setImageResource(R.drawable.yellow);
            txtpname.setTextColor(Color.parseColor("#fcb61a"));

        }
        else if(number[position]%5==0){
            imgback.setImageResource(R.drawable.dark_blue);
            txtpname.setTextColor(Color.parseColor("#0d1226"));

        }
        // Both strings are trimmed before display, and the price is prefixed with the rupee sign
        // and a space.
        txtpname.setText(pname[position].trim());
        txtprice.setText("\u20B9 "+price[position].trim());
        return listViewItem;
    }
}
