/*
 * Fragment that lists the user's coupons fetched from the server. onCreateView reads the session
 * user id, starts Login when none is stored, and runs gethistory with the coupons URL. gethistory
 * splits the reply into parallel arrays that CustomCoupons draws row by row, or shows a single "No
 * Coupons Yet" row when parsing fails. onResume takes focus so the Back key reopens MainActivity
 * instead of the default back handling.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link mycouponsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class mycouponsFragment extends Fragment
{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String[] coupons,date,mobno,expiry;
    private String[] names;
    private String[] cash;
    private String[] camt;
    private String[]sta;
    private String[] amtused;
    private String[] bamt;
    private TextView amt;
    private String mParam1;
    private String mParam2;
    private ListView listView;
    CustomProgress pDilaog;
    String uname,passw;
    String[] receiptin;
    linkclass link;
    String appurl;
    private OnFragmentInteractionListener mListener;
    public mycouponsFragment() {
        // Required empty public constructor
    }



    /**
     * The two strings are stored in the fragment's arguments so they survive re-creation; onCreate
     * reads them back into mParam1 and mParam2.
     */
    public static mycouponsFragment newInstance(String param1, String param2) {
        mycouponsFragment fragment = new mycouponsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    private Integer[] imageid = {

            R.drawable.icon_smart,

            R.drawable.icon_smart,

            R.drawable.icon_smart,

            R.drawable.icon_smart

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("inhere","ss");
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_mytopup, container, false);
        listView=(ListView)v.findViewById(R.id.listView);
        try
        {
            SharedPreferences prefs = getActivity().getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            // startActivity does not end this method, so the code carries on and builds the
            // coupons request below either way.
            if(uname==null || uname.isEmpty())
            {
                Intent k=new Intent(getActivity(),Login.class);
                startActivity(k);
            }
        }
        catch (Exception e)
        {
            // Any exception while reading the preferences, such as the fragment having no
            // activity, sends the user to MainActivity.
            Intent i=new Intent(getActivity(),MainActivity.class);
            getActivity().startActivity(i);
        }
        link=new linkclass();
        appurl=link.getlink();
        // Only the uid is sent; the stored password is read but not used in this request.
        String urlx=appurl+"/app/coupons.aspx?uid="+Uri.encode(uname);
        Log.d("topup",urlx);
        new gethistory().execute(urlx);

        return v;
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

        // A view gets key events only while it has focus. Making it focusable in touch mode lets
        // it take focus on a touch device, so the listener below is called.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // It acts only on ACTION_UP, so one press opens MainActivity once. Returning true
                // consumes the key, so the default back handling does not also run. CLEAR_TOP
                // removes any activities above an existing MainActivity.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    Intent i=new Intent(getActivity(),MainActivity.class);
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

    /**
     * Callback contract for hosts; onButtonPressed forwards to it only when mListener is set, and
     * onDetach clears it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class getbal extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... urls) {

            String read = "";

            // Making HTTP request
            httphandleclass request = new httphandleclass();
            read = request.GET(urls[0]);


            return read;

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                amt.setText("    Rs. " + result.trim().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Loads the user's coupons and fills the list. It shows a non-cancelable progress dialog until
     * the reply is handled.
     */
    private class gethistory extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDilaog = new CustomProgress(getActivity());
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {

            String read = "";

            // Making HTTP request
            httphandleclass request = new httphandleclass();
            read = request.GET(urls[0]);


            return read;

        }

        @Override
        protected void onPostExecute(String result) {

            if (pDilaog.isShowing())
                pDilaog.dismiss();
            try {
                // Records are separated by '%', fields by '='
                String[] rechs = result.split("%");
                coupons = new String[rechs.length];
                expiry = new String[rechs.length];
                camt = new String[rechs.length];
                amtused=new String[rechs.length];
                bamt=new String[rechs.length];
                receiptin=new String[rechs.length];


                for (int i = 0; i < rechs.length; i++) {
                    // Every record needs at least five fields. An empty reply splits into one
                    // empty record, so desc[1] throws, and a null reply fails at split. Both go to
                    // the fallback list below.
                    String[] desc = rechs[i].split("=");
                    coupons[i] = desc[0];
                    expiry[i] = desc[1];
                    camt[i] = desc[2];
                    amtused[i]=desc[3];
                    bamt[i]=desc[4];
                }

                // The arrays are passed in this order and line up by index, so row i shows
                // coupons[i], expiry[i], camt[i], amtused[i] and bamt[i].
                CustomCoupons customList = new CustomCoupons(getActivity(), coupons, expiry, camt, amtused, bamt);
                listView.setAdapter(customList);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long l) {
                        Intent k=new Intent(getActivity(),Receipt.class);
                        k.putExtra("rece",receiptin[position]);
                        startActivity(k);

                    }
                });

            } catch (Exception e)
                        {
                            // Any failure above, whether a short record or a bad reply, replaces
                            // the list with one "No Coupons Yet" row through CustomFail.
                            String[] fail={"No Coupons Yet"};
                            CustomFail customList = new CustomFail(getActivity(), fail);
                            listView.setAdapter(customList);
                        }


        }
    }
}
