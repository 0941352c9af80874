/*
 * Shows a list of joining packages fetched from the server's pkit.aspx page, and opens
 * JoiningProClick with the tapped package's name. onCreateView inflates the list, checks the
 * stored session uid (sending the user to Login when it is missing) and starts getjoiningpro.
 * getjoiningpro shows a non-cancelable progress dialog, runs the GET off the main thread, then
 * parses the response into parallel name and price arrays for a CustomJoinPro adapter. Any
 * exception during parsing replaces the list with a single "No Data Found" row. onResume
 * intercepts the back key so that it opens MainActivity.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class joiningprofragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the two params, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    CustomProgress pDilaog;
    ListView listView;
    String uname, passw, appurl;
    linkclass link;


    private int[] number;
    /**
     * pname and price are filled together in onPostExecute and indexed by list position in the row
     * click handler.
     */
    private String[] pname, price, cash;



    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public joiningprofragment() {

    }


    /**
     * Stores both params in the argument bundle rather than in fields, so the framework can
     * restore them when it recreates the fragment; onCreate reads them back.
     */
    public static joiningprofragment newInstance(String param1, String param2) {
        joiningprofragment fragment = new joiningprofragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_mytopup, container, false);
        listView = (ListView) v.findViewById(R.id.listView);

        try {
            SharedPreferences prefs = getActivity().getSharedPreferences(
                    "session", getActivity().MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);

            // Login is started without finishing the host or returning, so the view is still built
            // and the package request below still runs.
            if (uname == null || uname.isEmpty()) {
                Intent i = new Intent(getActivity(), Login.class);
                startActivity(i);

            }
        } catch (Exception ex) {
            // If reading the preferences throws, the host activity launches MainActivity instead.
            Intent i = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(i);
        }


        link = new linkclass();


        appurl = link.getlink();


        // The request carries no user parameters, so the package list does not depend on the
        // session values read above.
        String urlx = appurl + "/app/pkit.aspx";


        getjoiningpro joininpro = new getjoiningpro();
        joininpro.execute(urlx);


        return v;
    }

    public void onButtonPressed(Uri uri) {
        // The callback fires only while a listener is set; onDetach clears it.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onResume() {
        super.onResume();

        // The root view must be focusable and focused for its key listener to receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new android.view.View.OnKeyListener() {
            public boolean onKey( android.view.View v, int keyCode, android.view.KeyEvent event ) {
                // Only the key-up of back is handled, and it is consumed by returning true. Every
                // other key event returns false and goes to the default handling.
                if( event.getAction() == android.view.KeyEvent.ACTION_UP && keyCode == android.view.KeyEvent.KEYCODE_BACK ) {

                    Intent i = new Intent(getActivity(), MainActivity.class);
                    // CLEAR_TOP removes any activities above an existing MainActivity in the task
                    // instead of stacking another copy on top of them.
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


    private class getjoiningpro extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog

            pDilaog = new CustomProgress(getActivity());
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            // Because the dialog cannot be cancelled by back press or outside touch, it stays up
            // until onPostExecute dismisses it.
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        protected String doInBackground(String... arg0) {
            String ux = arg0[0];

            return httphandleclass.GET(ux);
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismiss the progress dialog
            if (pDilaog.isShowing())
                pDilaog.dismiss();

            try {

                // Entries are "%"-separated, each as "name=price"
                String[] res = result.split("%");
                // All three arrays are sized to the number of '%' entries, so each entry gets one
                // slot at the same index.
                number = new int[res.length];
                price = new String[res.length];
                pname = new String[res.length];

                for (int i = 0; i < res.length; i++) {

                    // "Gold Kit = 500" gives the name "Gold Kit" and the price "500". An entry
                    // without '=' makes ee[1] throw, which falls through to the catch and discards
                    // the whole list; a null result also throws at split and reaches the same
                    // catch.
                    String[] ee = res[i].split("=");

                    // number[i] is just the entry's index, handed to CustomJoinPro with the names
                    // and prices.
                    number[i] = i;
                    pname[i] = ee[0].trim();
                    price[i] = ee[1].trim();

                }



                CustomJoinPro customList = new CustomJoinPro(getActivity(), pname, price, number);
                listView.setAdapter(customList);


                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


                        Intent i = new Intent(getActivity(), JoiningProClick.class);
                        // pname was given to the adapter in the same order, so the tapped position
                        // selects the matching package name.
                        i.putExtra("joinname", pname[position]);

                        startActivity(i);



                    }
                });

            }catch (Exception e){
                // Shown for any exception in the block, including a failed parse of a single
                // entry.
                String[] fail = {"No Data Found"};
                CustomFail customList = new CustomFail(getActivity(), fail);
                listView.setAdapter(customList);
            }
        }


    }

}
