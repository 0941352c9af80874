/*
 * Shows the signed-in user's repurchase report as a list, with a business-volume total above it.
 * onCreateView reads the user id from the "session" preferences, builds the bv.aspx URL from it
 * and starts the background task. The task shows a blocking progress dialog and fetches the reply
 * over HTTP. It then splits the reply into five parallel arrays for the list adapter and writes
 * the total into a text view. A reply that fails to parse is replaced by a one-row failure list,
 * and onResume sends the back key to MainActivity.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class repurchasereport extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ListView listView;
    String uname, passw, appurl;
    /**
     * Shared by the two UI-thread halves of the task: onPreExecute creates and shows it, and
     * onPostExecute dismisses it.
     */
    CustomProgress pDilaog;
    linkclass link;
    TextView totalbv;

    private String  mParam1;
    private String  mParam2;

    /**
     * Parallel arrays filled in onPostExecute, so index i of each holds a field of the same
     * response row, and each has the row count as its length.
     */
    private String[] dpPrices,mrpPrices,pcode,date,businessVolumes;

    private OnFragmentInteractionListener mListener;

    public repurchasereport() {
        // Required empty public constructor
    }
    /**
     * Packs both strings into the argument bundle, so onCreate can read them back when the
     * framework recreates the fragment through the empty constructor.
     */
    public static repurchasereport newInstance(String param1, String param2) {
        repurchasereport fragment = new repurchasereport();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_repurchase, container, false);
        listView=(ListView)v.findViewById(R.id.listView);
        try
        {
            // If reading the session throws, the catch opens MainActivity instead of the login
            // screen.
            SharedPreferences prefs =getActivity().getSharedPreferences(
                    "session", getActivity().MODE_PRIVATE);
            uname  = prefs.getString("uid", null);
            passw=prefs.getString("pass",null);

            // Starting the login screen does not end this method: it still builds the request URL
            // and starts the fetch below.
            if(uname==null||uname.isEmpty())
            {
                Intent k=new Intent(getActivity(), Login.class);
                startActivity(k);
            }
        }
        catch (Exception e)
        {
            Intent i = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(i);
        }

        totalbv=(TextView)v.findViewById(R.id.totalbv);

        link=new linkclass();
        appurl=link.getlink();
        // The user id is percent-encoded so characters such as '&' or spaces cannot break the
        // query string.
        String urlx= appurl+"/app/bv.aspx?uid="+ Uri.encode(uname);

        Log.d("bvurl",urlx);
        // AsyncTask runs doInBackground off the main thread, while onPreExecute and onPostExecute
        // run on it, which is why only they touch views.
        new repurchaserp().execute(urlx);
        return v;
    }


    private class repurchaserp extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(getActivity());
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            // Made non-cancelable so back presses and outside taps cannot close it; only
            // onPostExecute dismisses it.
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass http = new httphandleclass();
            return http.GET(urls[0]);
        }


        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before parsing, so it goes away on both the success and the
            // failure path.
            if (pDilaog.isShowing())
                pDilaog.dismiss();
            try{

                // Response: rows separated by '%', fields by '=', total after '#'
                String[] fval = result.split("#");

                // A null reply or one without '#' throws here or just above and ends in the
                // failure list. Example: "100=120=5=d1=A1%90=110=4=d2=B2#9" gives the total "9"
                // and two rows.
                String total=fval[1].trim();
                totalbv.setText("Total BV : "+total);

                String[] vals=fval[0].split("%");
                dpPrices=new String[vals.length];
                mrpPrices=new String[vals.length];
                pcode=new String[vals.length];
                date=new String[vals.length];
                businessVolumes=new String[vals.length];
                for(int i=0;i<vals.length;i++) {
                    // Field order is D.P., MRP, BV, date, product code. A row with fewer than
                    // five fields throws and replaces the whole list with the failure entry; extra
                    // fields are ignored.
                    String[] res = vals[i].split("=");
                    dpPrices[i]=(res[0]);
                    mrpPrices[i]=(res[1]);
                    businessVolumes[i]=(res[2]);
                    date[i]=(res[3]);
                    pcode[i]=(res[4]);
                }

                // The adapter takes product codes before dates, which is not the order they arrive
                // in the response.
                CustomRepurchase customList=new CustomRepurchase(getActivity(), dpPrices, mrpPrices,pcode,date,businessVolumes);
                listView.setAdapter(customList);
            }
            catch(Exception e)
            {
                // Any exception above lands here. If the total was already set before a row failed
                // to parse, that total text stays on screen.
                String[] fail ={"No Data Found!"};
                    CustomFail customList=new CustomFail(getActivity(),fail);
                    listView.setAdapter(customList);
            }
        }
    }




    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onResume() {
        super.onResume();

        // The view has to be focusable and focused to receive key events. Setting this in onResume
        // installs it again each time the fragment comes back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acting only on ACTION_UP handles each press once, and returning true consumes
                // the key so the default back handling does not also run.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {



                    Intent i=new Intent(getActivity(),MainActivity.class);
                    // CLEAR_TOP finishes the activities above an existing MainActivity in the task
                    // rather than stacking another one on top.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    return true;
                }

                return false;
            }
        } );
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
