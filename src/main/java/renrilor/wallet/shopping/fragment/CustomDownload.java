/*
 * Lists downloadable apps with a name, description, reward amount and icon, and lets the user
 * claim the reward once the app is installed. Tapping download shows the credit button and opens
 * the row's link. Tapping credit takes the package name from the link and checks it with the
 * PackageManager. Only if the app is installed does a background task send a click request built
 * from the session credentials and the row's cid. The reply picks a success or failure dialog,
 * whose OK button starts MainActivity and finishes the current activity.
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
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class CustomDownload extends ArrayAdapter<String> {

    private String[] names;
    private String[] desc1;
    private String[] links;
    private String[] rupees;
    private Activity context;
    int[] images;

    public CustomDownload(Activity context, String[] names,
                          String[] desc1, String[] links, String[] rupees
            , int[] images,String[] cid) {
        // The row count comes from names; desc1, links, rupees, images and cid are read at the
        // same position and must be at least as long.
        super(context, R.layout.list_download, names);
        this.context = context;
        this.names = names;
        this.desc1 = desc1;
        this.links = links;
        this.rupees = rupees;
        this.images = images;
        this.cid= cid;

    }

    String[] cid;

    String uname, passw;
    linkclass link;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.list_download, null, true);
        link=new linkclass();
        SharedPreferences prefs;
        // The session values are read again for every row. A missing key gives null, and a
        // swallowed exception leaves the values from the previous call in place.
        try {
            prefs = context.getSharedPreferences("session", Activity.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);

        } catch (Exception e) {

        }

        TextView textViewName = (TextView) listViewItem.findViewById(R.id.pname);
        TextView textViewDesc = (TextView) listViewItem.findViewById(R.id.cname);
        TextView textcash = (TextView) listViewItem.findViewById(R.id.amt);
        TextView textdate = (TextView) listViewItem.findViewById(R.id.date);
        ImageView image = (ImageView) listViewItem.findViewById(R.id.pimg);
        Button downlink = (Button) listViewItem.findViewById(R.id.btn_download);
        final Button credit = (Button) listViewItem.findViewById(R.id.btn_credit);
        textcash.setText("Rs. " + rupees[position]);
        textdate.setText("");

        downlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The credit button only becomes visible after the link has been opened from this
                // row's view.
                credit.setVisibility(View.VISIBLE);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(links[position]));
                context.startActivity(browserIntent);

            }
        });
        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager pm =  context.getPackageManager();
                // the package name follows "id=" in the store link
                String[] urlss=links[position].split("id=");
                // The link must contain id=; without it the split has a single element and index 1
                // throws.
                Log.d("myurl",urlss[1]);
                boolean isInstalled = isPackageInstalled(urlss[1], pm);

                if(isInstalled){
                    // The user id, password and cid are URL-encoded so that characters such as &
                    // or = cannot break the query string.
                    new clickapi().execute(link.getlink()
                            +"/app/click.aspx?uid="+ Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&ptype=app&did="+Uri.encode(cid[position]));
                }else {
                    Toast.makeText(context,"App Not Installed!",Toast.LENGTH_SHORT).show();
                }

            }
        });
        textViewName.setText(names[position]);
        textViewDesc.setText(desc1[position]);

        Picasso.with(context).load(images[position]).placeholder(R.drawable.loady).into(image);

        return listViewItem;
    }

    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // The lookup is used only as an existence test: a NameNotFoundException means the
            // package is not installed.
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
            return httphandleclass.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Any reply containing Success counts as credited; any other text selects the failure
            // title, message and cross image.
            boolean credited = result.contains("Success");
            CustomReport cdbtn = new CustomReport(context, credited ? "Done!" : "Sorry!", credited ? "Money Succesfully Credited!" : "Money Not Credited!", credited ? R.drawable.success : R.drawable.ccross);
            cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cdbtn.show();
            // The button is looked up after show, once the dialog's content exists. Setting its
            // listener replaces any earlier click handler on it.
            Button b = (Button) cdbtn.findViewById(R.id.btnok);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, MainActivity.class);
                    context.startActivity(i);
                    context.finish();
                }
            });
        }
    }
}
