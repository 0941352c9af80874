/*
 * An ArrayAdapter that shows one row per saved address, with the name on one line and the address,
 * city and pin code below it. The row count comes from the address array, and name, city and pcode
 * are read at the same position. Each getView reloads the amount from the "amount" preferences and
 * the session credentials into shared fields. It also wires the row so that a tap builds a
 * proceedcart.aspx URL from those values, the row's address and the delivery type, and opens
 * Address_select_dialog with the amount to pay.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class AddressList extends ArrayAdapter<String> {

    private Activity context;
    String[] address;
    String[] name;
    String[] city;
    String[] pcode;
    String uname,passw,price,type;
    String payment;


    TextView remove,wish;
    /**
     * Unused in the shown code.
     */
    int getpos=0;
    public AddressList(Activity context, String[] address,String [] name,String[] city,String[] pcode,String payment,String type) {
        super(context, R.layout.address_layout, address);
        this.context = context;
        this.address = address;
        this.name = name;
        this.city = city;
        this.pcode = pcode;
        this.type=type;
        this.payment=payment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflate = context.getLayoutInflater();
        // A new row view is inflated on every call, and convertView is ignored.
        View listViewItem = inflate.inflate(R.layout.address_layout, null, true);
        TextView addname = (TextView) listViewItem.findViewById(R.id.add_name);
        TextView mainadd = (TextView) listViewItem.findViewById(R.id.add_main);

        try{
            // Falls back to "nouser" when no amount is stored, and that text then goes into the
            // URL and the button label.
            price=context.getSharedPreferences("amount", Context.MODE_PRIVATE).getString("amt", "nouser");

        }catch (Exception e){

        }

        RelativeLayout relclick = (RelativeLayout) listViewItem.findViewById(R.id.relclick);

        // The listener reads the shared uname, passw and price fields at tap time. It therefore
        // uses the values loaded by the latest getView call, which runs after the listener is
        // attached.
        relclick.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view){

               linkclass link=new linkclass();
                // The address is trimmed before encoding. type is the dtype extra passed down from
                // Address.
                String url=link.getlink()+"/app/proceedcart.aspx?uid="+ Uri.encode(uname)+"&pwd="+ Uri.encode(passw)+"&address="+ Uri.encode(address[position].trim())+"&famt="+ Uri.encode(price)+ "&dtype="+Uri.encode(type);
                Log.d("famount",price.trim());
                Address_select_dialog adddialog=new Address_select_dialog(context,"Proceed with this address", "", R.drawable.ctick,url,"Proceed to pay \u20b9 "+price);
                adddialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                adddialog.show();

            }
        });


        try {
            SharedPreferences prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(context, Login.class);
                context.startActivity(k);

            }
        }catch (Exception e){

        }
          addname.setText(name[position]);
          // Joins the address and city with a comma, then the platform line separator, then the
          // pin code. For example: "addrA, cityA", newline, "111111".
          mainadd.setText(address[position]+", "+city[position]+System.getProperty("line.separator")+pcode[position]);

         return listViewItem;
    }

}
