/*
 * Builds one list row per offer, showing its name, description, amount and image from parallel
 * arrays read at the row position. Tapping download opens the offer link in a browser, hides that
 * button and shows the credit button 12 seconds later. Tapping credit sends the session user id,
 * password and offer id to the click endpoint on a background task. The reply picks a success or
 * failure dialog, and that dialog's OK button returns to MainActivity.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

/**
 * The row count comes from names, which is passed to the superclass; desc1, links, rupees, images
 * and cid are read at the same position, so each must be at least as long as names.
 */
public class Customclick extends ArrayAdapter<String> {

    private String[] names;
    private String[] desc1;
    private String[] rupees;
    private String[] links;
    int[] images;
    String[] cid;
    /**
     * Read again from the "session" preferences on every getView call, and null when a key is
     * missing; the credit request uses whatever values are held when it is tapped.
     */
    String uname;
    String passw;
    private Activity context;

    linkclass link;

    public Customclick(Activity context, String[] names, String[] desc1, String[] links, String[] rupees, int[] images, String[] cid){
        super(context, R.layout.list_download,names);
        this.context = context;
        this.names = names;
        this.desc1 = desc1;
        this.links = links;
        this.rupees = rupees;
        this.images = images;
        this.cid = cid;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.activity_customclick, null, true);
        link = new linkclass();
        try {
            SharedPreferences pre3=context.getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = pre3.getString("uid", null);
            passw = pre3.getString("pass", null);
        }catch (Exception e){

        }


        TextView textViewName = (TextView) listViewItem.findViewById(R.id.pname);
        TextView textViewDesc = (TextView) listViewItem.findViewById(R.id.cname);
        TextView textcash = (TextView) listViewItem.findViewById(R.id.amt);
        TextView textViewDate = (TextView) listViewItem.findViewById(R.id.date);
        ImageView image = (ImageView) listViewItem.findViewById(R.id.pimg);

        final Button downlink = (Button) listViewItem.findViewById(R.id.btn_download);
        final Button credit = (Button) listViewItem.findViewById(R.id.btn_credit);

        // Adds a currency prefix, so "50" is shown as "Rs. 50".
        textcash.setText("Rs. " + rupees[position]);

        downlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding download first stops repeat taps; the credit button is posted to become
                // visible 12000 ms later.
                downlink.setVisibility(View.INVISIBLE);
                credit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        credit.setVisibility(View.VISIBLE);
                    }
                }, 12000);

                Log.d("clickedurl", links[position].toString().toLowerCase().trim());

                if (links[position].toLowerCase().contains("http")) {
                    Uri uri = Uri.parse(links[position].toString().trim()).normalizeScheme();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } else {
                    Uri uri = Uri.parse("http://" + links[position].toString().trim());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            }

        });


        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the URL from the getlink() base plus "/app/click.aspx" with uid, pwd,
                // ptype=website and did. Uri.encode stops a space or & in a value from splitting
                // the query, so "a b" is sent as "a%20b".
                new clickapi().execute(link.getlink() + "/app/click.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&ptype=website&did=" + Uri.encode(cid[position]));
                Log.d("myurl", links[position] + "A");
            }

        });


        textViewName.setText(names[position]);
        textViewDesc.setText(desc1[position]);
        Picasso.with(context).load(images[position]).placeholder(R.drawable.loady).into(image);

        return listViewItem;
    }


    /**
     * Returns true when getPackageInfo finds the package, and false when it throws
     * NameNotFoundException.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        boolean found = true;
        try {
            packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * doInBackground runs the GET off the main thread, and onPostExecute gets the reply text on
     * the UI thread, where it can show a dialog.
     */
    private class clickapi extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            httphandleclass http = new httphandleclass();
            return http.GET(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // Any reply containing "Success" counts as credited, and that one flag picks the
            // dialog's title, message and icon.
            boolean credited = result.contains("Success");
            final CustomReport cdbtn = new CustomReport(context, credited ? "Done!" : "Sorry!", credited ? "Money Succesfully Credited!" : "Money Not Credited!", credited ? R.drawable.success : R.drawable.ccross);
            // A transparent window background leaves the dialog's own layout as its only visible
            // shape.
            cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cdbtn.show();
            Button b = (Button) cdbtn.findViewById(R.id.btnok);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK starts MainActivity and finishes the current activity, so Back does not
                    // return to this list.
                    Intent i = new Intent(context, MainActivity.class);
                    context.startActivity(i);
                    context.finish();
                }
            });


        }
    }
}
