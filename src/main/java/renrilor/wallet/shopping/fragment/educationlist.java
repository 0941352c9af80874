/*
 * Builds list rows for an education screen. Each row shows two grids of the same six computer
 * courses, one labelled in English and one in Hindi, plus a banner ad. It also checks the stored
 * session and sends the user to login if no uid is saved. Tapping a course sends a GET request
 * built from the base link, the grid number and the item position. The trimmed response is then
 * handed to PlayVideoEdu as the "link" extra. The ad lifecycle methods are plain methods that the
 * owner of the adapter must call itself.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class educationlist extends ArrayAdapter<String> {

    private mlmfragment.OnFragmentInteractionListener mListener;
    String pass,uname,fname,photo;RecyclerView recyclerView,recyclerView2;
    /**
     * Set in getView from linkclass and read later by the grid click listeners, so a tap only
     * builds a full URL once a row has been built.
     */
    linkclass link;String appurl="";
    /**
     * Holds only the ad view of the most recently built row, so the resume, pause and destroy
     * methods below act on that one ad alone.
     */
    private AdView mAdView;
    TextView ewal,jamount,pname,rwal,uid;
    ImageView imgpro,ref1,ref2;
    Button trans,upload;
    String[] imgar;
    Runnable mRunnable;
    Handler mHandler = new Handler();

    String jamt;
    private Activity context;
    private String[] names;
    int numx=0;
    public educationlist(Activity context, String[] names) {
        // content_mlm is only the resource handed to the superclass; getView inflates
        // content_education itself, so rows never show content_mlm.
        super(context, R.layout.content_mlm, names);
        this.context = context;
        this.names=names;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, and convertView and position are not used, so every
        // row has the same content.
        View listViewItem = inflater.inflate(R.layout.content_education, null, true);

        try {
            // Runs each time a row is built. A missing or empty uid starts Login, but the row is
            // still built and returned. Any exception here starts MainActivity instead.
            final SharedPreferences prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            pass = prefs.getString("pass", null);
            link = new linkclass();
            appurl = link.getlink();

            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(context, Login.class);
                context.startActivity(k);
            }
        }catch (Exception xe){
            Intent i = new Intent(context, MainActivity.class);
            context.startActivity(i);
        }

        String[] edu1 = {
                "Typing",
                "MS Word" ,
                "MS Powerpoint",
                "MS Excel",
                "Corel Draw",
                "Adobe Photoshop"
        };
        // Labels and images line up by index. A tap at position p requests b=p+1, so reordering
        // these arrays changes which course the server is asked for.
        int[] imgs1 = {
                R.drawable.typing,
                R.drawable.word,
                R.drawable.powerpoint,
                R.drawable.excel,
                R.drawable.coral_draw,
                R.drawable.photoshop
        };
        initgridviews(R.id.gridedu1,edu1,imgs1,listViewItem,1);

        // The same courses in Hindi, in the same order, reusing imgs1. This list must keep the
        // English order so that its images and b values still match.
        String[] edu2 = {
                "टाइपिंग",
                "एमएस वर्ड" ,
                "एमएस पावर प्वाइंट",
                "एमएस एक्सेल",
                "कोरल ड्रा",
                "एडोब फोटोशॉप"
        };

        initgridviews(R.id.gridedu2,edu2,imgs1,listViewItem,2);

        mAdView = (AdView) listViewItem.findViewById(R.id.adView1);

        // A fresh ad request is built and loaded for every row that is built.
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        return listViewItem;
    }

    /**
     * Binds a CustomGridedu adapter to the grid with id gid inside row v1. nn tags the grid: 1
     * sends a=1 and 2 sends a=2, and any other value makes taps do nothing. For example, the third
     * item of grid 2 requests appurl+"/app/educ.aspx?a=2&b=3".
     */
    public void initgridviews(int gid, String[] name, int[] imgs, View v1,int nn){
        GridView griddash = (GridView) v1.findViewById(gid);
        CustomGridedu cdd = new CustomGridedu(context, name,imgs);
        griddash.setAdapter(cdd);
        griddash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if(nn==1){
                    String urlx = appurl+"/app/educ.aspx?a=1&b="+(position+1);
                    Log.d("educapi",urlx);
                    new educationapi().execute(urlx);
                }else if(nn==2){
                    String urlx = appurl+"/app/educ.aspx?a=2&b="+(position+1);
                    Log.d("educapi",urlx);
                    new educationapi().execute(urlx);
                }

            }
        });
        cdd.notifyDataSetChanged();
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }



    /**
     * The framework never calls this on an adapter, so the hosting screen has to forward its own
     * resume here; the same holds for onPause and onDestroy.
     */
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }


    public void onAttach(Context context) {



    }


    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    public void onDetach() {
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class educationapi extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... uri) {
            String responseString = null;
            // Runs on the background thread and returns the raw body of the GET for the single URL
            // passed to execute.
            responseString = new httphandleclass().GET(uri[0]);
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread. The trimmed response body becomes the "link" extra for
            // PlayVideoEdu, so the server is expected to answer with just that value.
            Intent i = new Intent(context, PlayVideoEdu.class);
            i.putExtra("link",result.trim());
            context.startActivity(i);

        }
    }
}
