/*
 * Lists reward achievers fetched from the server's rewach.aspx page, each row with a photo, a name
 * and a reward. onCreateView checks the "session" preferences for a user id and then starts a
 * background task. The task shows a blocking progress dialog, GETs the page and parses it into
 * three parallel arrays for a Customrewards adapter. The request carries no user id, so the list
 * does not depend on who is signed in. A null or malformed reply shows a single "No Achievers!!"
 * row, and onResume sends the back key to MainActivity.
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

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class rewardachieversfragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String uname, passw, appurl;
    /**
     * Shared between the task's onPreExecute, which creates and shows it, and onPostExecute, which
     * dismisses it.
     */
    CustomProgress pDilaog;
    linkclass link;

    private String  mParam1;
    private String  mParam2;

    private String[] cash;
    /**
     * Parallel arrays where index k of each comes from the k-th '%'-separated row of the reply.
     */
    String[] name,reward,photo;

    private OnFragmentInteractionListener mListener;

    public rewardachieversfragment() {
        // Required empty public constructor
    }
    /**
     * Stores both strings as arguments so they survive the framework recreating the fragment
     * through the empty constructor.
     */
    public static rewardachieversfragment newInstance(String param1, String param2) {
        rewardachieversfragment fragment = new rewardachieversfragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for instance when the bare constructor was used, both params stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_topach, container, false);
        listView=(ListView)v.findViewById(R.id.listView);
        try
        {
            // A failure while reading the session falls to the catch, which opens MainActivity.
            SharedPreferences prefs =getActivity().getSharedPreferences(
                    "session", getActivity().MODE_PRIVATE);
            uname  = prefs.getString("uid", null);
            passw=prefs.getString("pass",null);

            // Launching the login screen does not return from this method, so the fetch below
            // still starts.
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




        link=new linkclass();
        appurl=link.getlink();
        String urlx= appurl+"/app/rewach.aspx";
        Log.d("rewardis",urlx);
        // The HTTP call runs in doInBackground off the main thread, and the list is filled in
        // onPostExecute back on the main thread.
        new rewach().execute(urlx);

        return v;
    }
    private class rewach extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(getActivity());
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            // Non-cancelable, so the user cannot close the dialog while the request is running.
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
            // Dismissed before parsing so the dialog closes whether the reply parses or not.
            if (pDilaog.isShowing())
                pDilaog.dismiss();
            try{

                // Response: rows separated by '%', fields (photo=name=reward) by '='
                String[] vals=result.trim().split("%");
                // The reply is trimmed before splitting so a trailing newline cannot end up inside
                // the last reward. Example: "p1.jpg=N1=R1%p2.jpg=N2=R2" yields two rows, while a
                // row with only two fields throws and replaces the whole list.
                name=new String[vals.length];
                photo=new String[vals.length];
                reward=new String[vals.length];
                String newvals[];
                for(int k=0;k<vals.length;k++)
                {
                    newvals=vals[k].split("=");
                    photo[k]=newvals[0];
                    name[k]=newvals[1];
                    reward[k]=newvals[2];
                }
                // The adapter takes name, photo and reward in that order, not the photo, name,
                // reward order of the reply.
                Customrewards customList=new Customrewards(getActivity(), name, photo,reward);
                listView.setAdapter(customList);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    }
                });

            }
            catch(Exception e)
            {
                // Reached on any exception above, including a null reply, so one bad row hides
                // every row.
                String[] failx ={"No Achievers!!"};
                CustomFail customList=new CustomFail(getActivity(),failx);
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

        // Key events only reach a focused view, so the view is made focusable and focused again on
        // every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only the release of the back key is handled, once per press, and returning true
                // keeps the default back action from also running.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {



                    Intent i=new Intent(getActivity(),MainActivity.class);
                    // CLEAR_TOP finishes activities above an existing MainActivity in the task
                    // instead of adding a new one on top.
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
