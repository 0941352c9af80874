/*
 * Lists video tasks with name, description, reward and a local image, and lets the user play one
 * and then claim its reward. Play takes the id after "v=" from the row's link and opens PlayVideo.
 * The credit button appears after a delay and sends the stored session uid and pass, with the
 * row's cid, to click.aspx through clickapi. The result picks a success or failure CustomReport,
 * whose OK button returns to MainActivity.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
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

public class CustomWatch extends ArrayAdapter<String> {

    int[] images;
    String uname,passw;
    private Activity context;
    private String[] names;
    private String[] desc1;
    private String[] links;
    private String[] rupees;
    String[] cid;
    linkclass link;

    /**
     * Row count comes from names; desc1, links, rupees, images and cid are read at the same
     * position and must be at least as long.
     */
    public CustomWatch(Activity context, String[] names, String[] desc1,
                       String[] links,String[] rupees, int[] images,String[] cid) {
        super(context, R.layout.list_watch, names);
        this.context = context;
        this.names = names;
        this.desc1 = desc1;
        this.links = links;
        this.rupees = rupees;
        this.images = images;
        this.cid=cid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.list_watch, null, true);
        link= new linkclass();
        // Credentials are read from the "session" preferences on every row build and kept in
        // shared fields, so the credit request uses whatever was stored at the last getView.
        SharedPreferences prefs = context.getSharedPreferences("session", Activity.MODE_PRIVATE);
        uname = prefs.getString("uid", null);
        passw = prefs.getString("pass", null);
        TextView textViewName = (TextView) listViewItem.findViewById(R.id.pname);
        TextView textViewDesc = (TextView) listViewItem.findViewById(R.id.cname);
        TextView textcash = (TextView) listViewItem.findViewById(R.id.amt);
        TextView textdate =(TextView) listViewItem.findViewById(R.id.date);
        ImageView image = (ImageView) listViewItem.findViewById(R.id.pimg);
        final Button downlink = (Button) listViewItem.findViewById(R.id.btn_download);
        final Button credit=(Button)listViewItem.findViewById(R.id.btn_credit);

        textcash.setText("Rs. " + rupees[position]);
        textdate.setText("Watch Video Till End");

        downlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // For a link ending "watch?v=abc123", vals[1] is "abc123". A link without "v="
                    // throws at vals[1], which the catch absorbs, so nothing starts and the button
                    // stays.
                    String[] vals = links[position].split("v=");

                    Log.d("linknew", vals[1].trim());

                    Intent i = new Intent(context, PlayVideo.class);
                    i.putExtra("link",vals[1].trim());
                    context.startActivity(i);
                    // These visibility changes belong to this inflated row only; scrolling it away
                    // and back rebuilds it from the list_watch defaults.
                    downlink.setVisibility(View.INVISIBLE);

                    // the credit button shows up only after the video has had time to play
                    credit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            credit.setVisibility(View.VISIBLE);
                        }
                    },12000);

                } catch(Exception e){}

            }
        });

        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new clickapi().execute(link.getlink()+"/app/click.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&ptype=Video&did=" + Uri.encode(cid[position]));
                Log.d("myurl",links[position]+"A");
            }
        });

        textViewName.setText(names[position]);
        textViewDesc.setText(desc1[position]);

        Picasso.with(context)
                .load(images[position])
                .placeholder( R.drawable.loady)
                .into(image);

        return listViewItem;
    }
    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    private class clickapi extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... urls) {
            // doInBackground runs on a worker thread, keeping the GET off the UI thread; its
            // response text is handed to onPostExecute.
            httphandleclass rest = new httphandleclass();

            return rest.GET(urls[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            // Any response containing "Success" counts as credited, e.g. "Success: 5" shows Done!
            // with the success icon; anything else shows Sorry! with ccross.
            boolean credited = result.contains("Success");
            CustomReport cdbtn = new CustomReport(context, credited ? "Done!" : "Sorry!", credited ? "Money Succesfully Credited!" : "Money Not Credited!", credited ? R.drawable.success : R.drawable.ccross);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cdbtn.show();
            // show() has already run CustomReport.onCreate, so btnok exists now and this listener
            // replaces its dismiss-only one. Pressing it opens MainActivity and finishes the
            // list's activity.
            Button b=(Button)cdbtn.findViewById(R.id.btnok);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context,MainActivity.class);
                    context.startActivity(i);
                    context.finish();
                }
            });
        }
    }
}
