/*
 * Fetches a list of top achievers from the server and shows each one as a photo-and-name row, or a
 * single "No Achievers!!" row when the reply cannot be parsed. onCreateView checks the saved
 * session, builds the URL from linkclass's base link, and starts the topach task. The task shows a
 * non-cancellable progress dialog, performs the GET off the main thread, and fills the ListView in
 * onPostExecute. onResume takes over the back key so that it opens MainActivity instead of using
 * the default back handling.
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

/**
 * {@link topachieversfragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link topachieversfragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class topachieversfragment extends Fragment {
    /**
     * These are the keys under which newInstance stores its two strings and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private String[] cash;
    String passw,uname,appurl;
    private OnFragmentInteractionListener mListener;
    String[] name,photo;
    linkclass link;
    CustomProgress pDilaog;
    ListView listView;
    public topachieversfragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment topachieversfragment.
     */
    public static topachieversfragment newInstance(String param1, String param2) {
        // Passing the values through setArguments rather than through fields lets the framework
        // restore them when it recreates the fragment.
        topachieversfragment fragment = new topachieversfragment();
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

        View v =inflater.inflate(R.layout.fragment_topach, container, false);

        listView=(ListView)v.findViewById(R.id.listView);

        try {
            // Credentials come from the private "session" preferences. A missing or empty uid
            // starts Login, but the method still goes on to start the achievers request.
            SharedPreferences prefs = getActivity().getSharedPreferences("session",getActivity().MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            if (uname == null||uname.isEmpty()) {

                Intent k = new Intent(getActivity(), Login.class);
                startActivity(k);
            }
        } catch (Exception e) {
            // Any exception while reading the session opens MainActivity instead.
            Intent i = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(i);
        }
        link=new linkclass();
        appurl=link.getlink();
        // The achievers endpoint is the base link plus a fixed path, and no credentials are added
        // to it.
        String urlx = appurl+"/app/topach.aspx";
        Log.d("topachieve",urlx);
        // The task starts only after listView has been looked up, because onPostExecute writes to
        // listView.
        new topach().execute(urlx);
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
        // The root view must be focusable and focused in touch mode to receive key events through
        // the OnKeyListener set below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP handles each back press once, not once on down and
                // again on up.
                if (event.getAction() == KeyEvent.ACTION_UP) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Intent i = new Intent(getActivity(), MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and
                        // removes the activities above it.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                        // Returning true consumes the key, so the default back handling does not
                        // also run.
                        return true;
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing mListener makes onButtonPressed do nothing after the fragment is detached.
        mListener = null;
    }

    private class topach extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the pDilaog field so that onPostExecute can dismiss it. It
            // cannot be closed by back or by outside taps while the request runs.
            pDilaog = new CustomProgress(getActivity());
            pDilaog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass httpservice = new httphandleclass();
            // This runs on a background thread, and the returned body is handed unchanged to
            // onPostExecute.
            return httpservice.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDilaog.isShowing()) {
                pDilaog.dismiss();
            }

            try{

                // entries are "photo=name", separated by '%'
                String vals[] = result.trim().split("%");
                // For example, "p1.jpg=Alpha%p2.jpg=Beta" gives photo {p1.jpg, p2.jpg} and name
                // {Alpha, Beta}, index for index.
                name=new String[vals.length];
                photo=new String[vals.length];
                for (int k=0;k<vals.length;k++) {
                    String getvalues[]=vals[k].split("=");
                    photo[k]=getvalues[0];
                    // An entry without '=' throws here, and so does a null result at trim. Either
                    // case goes to the catch, and the whole list is replaced by the failure row.
                    name[k] = getvalues[1];
                }

                Customtopach customList = new Customtopach(getActivity(), name, photo);
                listView.setAdapter(customList);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    }
                });

            }catch (Exception e)
            {
                // This one-item array makes CustomFail show a single message row in place of the
                // achievers list.
                String[] fail={"No Achievers!!"};
                CustomFail customList = new CustomFail(getActivity(),fail);
                listView.setAdapter(customList);
            }
        }

    }
    /**
     * Interface for passing interaction events from this fragment
     * to its activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
