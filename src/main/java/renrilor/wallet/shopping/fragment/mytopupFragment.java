/*
 * Shows the signed-in user's topup history as a list and opens a receipt screen when a row is
 * tapped. onCreateView reads the user id from the "session" preferences, builds a query URL and
 * starts gethistory. gethistory shows a blocking progress dialog, fetches the text, splits it into
 * parallel arrays, and binds them to a CustomTopup adapter. If anything fails, it binds a single
 * "No Topups Yet" row instead. In onResume, the back key is redirected to MainActivity.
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
 * A simple {@link Fragment} subclass that lists the user's topups.
 * Use the {@link mytopupFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class mytopupFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The base URL comes from linkclass.getlink(), and request paths are appended to it.
     */
    linkclass link;
    String appurl;
    /**
     * Loaded from the "session" preferences under the keys "uid" and "pass".
     */
    String uname,passw;
    private TextView amt;
    /**
     * These are parallel arrays indexed by list position and filled in gethistory.onPostExecute.
     * The click handler reads receiptin[i] for the tapped row i.
     */
    private String[] userid,topamt,pcode,topupdate,date,sta,cash,names,mobno, name,receiptin;

private Integer[] imageid = {
        R.drawable.icon_smart,
        R.drawable.icon_smart,
        R.drawable.icon_smart,
        R.drawable.icon_smart,
};
    private ListView listView;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public mytopupFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment mytopupFragment.
     */
    public static mytopupFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so they survive fragment re-creation, and onCreate reads them
        // back.
        mytopupFragment fragment = new mytopupFragment();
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
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_mytopup, container, false);

         // This must be assigned before gethistory starts, because its onPostExecute sets the
         // adapter on this view.
         listView = (ListView) v.findViewById(R.id.listView);
        try {
            // Any exception here, such as a missing host activity, sends the user to MainActivity
            // instead.
            SharedPreferences prefs = getActivity().getSharedPreferences(
                    "session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);

            // A null or empty user id starts the Login screen, but execution continues and the
            // request below is still sent.
            if (uname==null ||uname.isEmpty()){
                Intent k = new Intent(getActivity(), Login.class);
                startActivity(k);
            }
        }catch (Exception e){
            Intent i=new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(i);
        }

        link=new linkclass();
        appurl=link.getlink();

        // Uri.encode escapes the user id so characters like '&' or spaces cannot alter the query
        // string.
        String urlx=appurl+"/app/mytopup.aspx?uid="+Uri.encode(uname);
        Log.d("topup",urlx);
        // The request runs off the main thread, so the view is returned at once and filled in
        // later.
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

        // The root view must be focusable and focused to receive key events at all.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {

                // Acting only on ACTION_UP makes one back press trigger a single navigation.
                // CLEAR_TOP reuses an existing MainActivity and removes the activities above it.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode== KeyEvent.KEYCODE_BACK ) {
                    Intent i=new Intent(getActivity(), MainActivity.class);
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
     * Created in gethistory.onPreExecute and dismissed in its onPostExecute, so the two must run
     * in that order.
     */
    CustomProgress pDilaog;
    /**
     * Fetches a text value and shows it as "    Rs. " followed by the trimmed response. A null
     * response throws, and the exception is only printed.
     */
    private class getbal extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {

            // urls comes from the execute() call: urls[0] is the url.
            httphandleclass hand=new httphandleclass();
            return hand.GET(urls[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                amt.setText("    Rs. "+result.trim().toString());

            } catch (Exception e) {
                e.printStackTrace();

            }


        }


    }


    // loads the topup history and fills the list
    private class gethistory extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(getActivity());
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            // The dialog cannot be cancelled, so the user waits until the response arrives.
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {

            // urls comes from the execute() call: urls[0] is the url.
            httphandleclass hand=new httphandleclass();
            return hand.GET(urls[0]);


        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it also closes when parsing fails.
            if (pDilaog.isShowing()) {pDilaog.dismiss();}

            try {
                // records are separated by '%', fields within a record by '='
                String[]rechs=result.split("%");
                userid=new String[rechs.length];
                topamt=new String[rechs.length];
                pcode=new String[rechs.length];
                topupdate=new String[rechs.length];
                name=new String[rechs.length];
                receiptin=new String[rechs.length];
                for (int i=0;i<rechs.length;i++){

                    // Field order is userid, amount, code, date, name, receipt. Any record with
                    // fewer than six fields throws and aborts the whole list.
                    String[]desc=rechs[i].split("=");

                    userid[i]=desc[0];
                    topamt[i]=desc[1];
                    pcode[i]=desc[2];
                    topupdate[i]=desc[3];
                    name[i]=desc[4];
                    receiptin[i]=desc[5];
                }

                // receiptin is not passed to the adapter. It stays in the fragment so a row's
                // receipt can be looked up on click.
                CustomTopup customList = new CustomTopup(getActivity(), userid, topamt,pcode,topupdate,name);
                listView.setAdapter(customList);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes receiptin directly because the adapter rows keep the
                        // response order.
                        Intent k=new Intent(getActivity(),Receipt.class);
                        k.putExtra("rece",receiptin[i]);
                        startActivity(k);
                    }
                });
            } catch (Exception e) {
                // Any exception lands here, including a null response or a short record, and
                // replaces the list with one message row.
                String[] fail={"No Topups Yet"};
                CustomFail customList = new CustomFail(getActivity(), fail);
                listView.setAdapter(customList);

            }


        }


    }

    /**
     * Interface for communicating interaction events from this
     * fragment to the containing activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * A containing activity would receive this callback through onButtonPressed, but only when
         * mListener is set.
         */
        void onFragmentInteraction(Uri uri);
    }
}
