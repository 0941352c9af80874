/*
 * List adapter for saved bank beneficiaries, built from four parallel arrays indexed by row
 * position. Each row shows name, account number, IFSC and beneficiary code, with a pay icon that
 * opens moneytransferfinal with that row's values and a delete icon that sends a delete request
 * through the deleteben task. The task's reply either reports an error or forwards a returned code
 * to deleteotp.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class CustomBeneficary extends ArrayAdapter<String> {
    private String[] accname;
    private String[] accno;
    private String[] ifsc;
    private String[] bencode;
    private Activity context;
    String uname;
    CustomProgress pDialog;
    linkclass link;
    private String[] names;

    public CustomBeneficary(Activity context, String[] accname,String[] accno, String[] ifsc, String[] bencode) {

        // The row count comes from accname, so accno, ifsc and bencode must be at least as long.
        super(context, R.layout.listbenficary, accname);
        this.context = context;
        this.accname = accname;
        this.accno = accno;
        this.ifsc=ifsc;
        this.bencode=bencode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        final View listViewItem = inflater.inflate(R.layout.listbenficary, null, true);

        link=new linkclass();

        try{
            // The user id read here becomes the mno parameter of the delete request; it is null
            // when no session is stored.
            SharedPreferences pref = context.getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = pref.getString("uid", null);
        }catch(Exception e){

        }
        TextView textViewName = (TextView) listViewItem.findViewById(R.id.accname);
        TextView textViewaccno = (TextView) listViewItem.findViewById(R.id.accno);
        TextView textViewifsc = (TextView) listViewItem.findViewById(R.id.ifsc);
        TextView textcode=(TextView)listViewItem.findViewById(R.id.bencode);

        ImageView deleteben =(ImageView) listViewItem.findViewById(R.id.btndele);

        deleteben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Display label prefixes are stripped before encoding, e.g. "IFSC Code :
                // ABCD0123456" becomes "ABCD0123456"; values without the prefix are sent as they
                // are.
                final String urlx=link.getlink1()+"/app/deleteb.aspx?mno="+Uri.encode(uname)+"&benifsc="+Uri.encode(ifsc[position].replace("IFSC Code : ","").trim())+"&bencode="+Uri.encode(bencode[position].replace("Beneficiary Code : ","").trim());
                new deleteben().execute(urlx);
                Log.d("deleteben",urlx);
            }
        });

        ImageView payben =(ImageView) listViewItem.findViewById(R.id.btnpay);

        payben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pay screen receives the raw array values, prefixes included if present.
                Intent k = new Intent(context, moneytransferfinal.class);
                k.putExtra("accname", accname[position]);
                k.putExtra("accno", accno[position]);
                k.putExtra("ifsc", ifsc[position]);
                k.putExtra("bencode", bencode[position]);

                context.startActivity(k);
            }
        });

        textViewName.setText(accname[position]);
        textViewaccno.setText(accno[position]);
        textViewifsc.setText(ifsc[position]);
        textcode.setText(bencode[position]);

        return listViewItem;
    }

    private class deleteben extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog =new CustomProgress(context);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            // The progress dialog cannot be dismissed by the user while the request runs.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {

            httphandleclass sh = new httphandleclass();

            String jsonStr = sh.GET(urls[0]);

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            if(pDialog.isShowing())
                pDialog.dismiss();
            CustomDialogClass cdd;



            // A reply containing "*" is an error and is shown verbatim; this check comes first, so
            // a reply with both "*" and "#" is treated as an error.
            if(result.contains("*")){
                cdd=new CustomDialogClass(context,"ERROR",result);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdd.show();
            }else if(result.contains("#")) {
                // For replies marked with "#", every "#" is removed and a "code=" prefix stripped,
                // e.g. "#code=4821#" becomes "code=4821" and then "4821", passed to deleteotp as
                // "dcode". The "code" test ignores case but the replace does not, so "CODE=4821"
                // is passed unchanged.
                String s = result.replace("#", "");


                if (s.toLowerCase().contains("code")) {
                    String s1 = s.replace("code=", "");
                    Intent i = new Intent(context, deleteotp.class);
                    i.putExtra("dcode", s1);
                    context.startActivity(i);
                } else {
                    // Replies with "#" but no code show a generic error; replies with neither
                    // marker show nothing.
                    cdd = new CustomDialogClass(context, "ERROR", "Cannot Proceed!");
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    cdd.show();
                }
            }





        }


    }


}
