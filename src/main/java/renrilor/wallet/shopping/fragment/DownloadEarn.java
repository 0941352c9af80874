/*
 * Lists earning campaigns of one type. onCreateView reads the session user, asks earnlist.aspx for
 * that user's campaigns and fills the ListView once the reply is parsed. The three package-private
 * hooks ptype, icon and campaigns fix the type, the row icon and the row adapter; subclasses such
 * as ClickEarn override them to reuse the whole flow. The parsed fields go into parallel arrays
 * held in fields, and index i in each array belongs to the same campaign.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

/**
 * The "Download & Earn" page. It loads the app campaigns from the server and lists them through
 * CustomDownload: each row opens the store link and then credits the member once the app is
 * installed.
 */
public class DownloadEarn extends Fragment {
    ListView listView;
    String uname, passw;
    String appurl;
    linkclass link;
    CustomProgress pDilaog;
    String[] names, desc1, links, rupees, cid;
    int[] images;

    public DownloadEarn() {
        // Required empty public constructor
    }

    /** The campaign type this page lists, as earnlist.aspx and click.aspx name it. */
    String ptype() {
        return "app";
    }

    int icon() {
        return R.drawable.i_apps1;
    }

    ArrayAdapter<String> campaigns(String[] names, String[] desc1, String[] links, String[] rupees, int[] images, String[] cid) {
        return new CustomDownload(getActivity(), names, desc1, links, rupees, images, cid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hub, container, false);
        listView = (ListView) v.findViewById(R.id.listView);

        try {
            SharedPreferences prefs = getActivity().getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            // A missing or empty uid opens Login, but the method carries on and still sends the
            // request with whatever uname holds.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(getActivity(), Login.class);
                startActivity(k);
            }
        } catch (Exception e) {
            Intent i = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(i);
        }

        link = new linkclass();
        appurl = link.getlink();
        // For example, uid "ab 1" and type "app" give earnlist.aspx?uid=ab%201&ptype=app, because
        // Uri.encode escapes the space.
        String urlx = appurl + "/app/earnlist.aspx?uid=" + Uri.encode(uname) + "&ptype=" + ptype();
        Log.d("earnlist", urlx);
        new getapps().execute(urlx);

        return v;
    }

    // loads the app campaigns and fills the list
    private class getapps extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created for each request and shown as non-cancelable, so the list
            // cannot be used until the reply arrives.
            pDilaog = new CustomProgress(getActivity());
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass hand = new httphandleclass();
            return hand.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the detach check, so the dialog never outlives the request.
            if (pDilaog.isShowing()) {
                pDilaog.dismiss();
            }
            // The page was left before the answer came
            if (getActivity() == null) {
                return;
            }
            try {
                // records are separated by '%', fields within a record by ',':
                // name, description, store link (with id=<package>), amount, campaign id
                String[] apps = result.trim().split("%");
                // For example, "Alpha,Install it,link1,10,C1%Beta,Try it,link2,5,C2" gives two
                // records; a trailing "%" adds nothing, because split drops trailing empty
                // strings.
                names = new String[apps.length];
                desc1 = new String[apps.length];
                links = new String[apps.length];
                rupees = new String[apps.length];
                cid = new String[apps.length];
                images = new int[apps.length];
                for (int i = 0; i < apps.length; i++) {
                    // A record with fewer than five fields throws ArrayIndexOutOfBoundsException,
                    // which replaces the whole list with the fail row. An empty reply does the
                    // same, since "" splits into one empty record with no second field. Fields
                    // after the fifth are ignored.
                    String[] desc = apps[i].split(",");
                    names[i] = desc[0];
                    desc1[i] = desc[1];
                    links[i] = desc[2];
                    rupees[i] = desc[3];
                    cid[i] = desc[4];
                    // Every row gets the same page-wide icon from the hook.
                    images[i] = icon();
                }

                listView.setAdapter(campaigns(names, desc1, links, rupees, images, cid));
            } catch (Exception e) {
                String[] fail = {"No Apps Available"};
                CustomFail customList = new CustomFail(getActivity(), fail);
                listView.setAdapter(customList);
            }
        }
    }
}
