/*
 * Shows a list of news entries fetched from the server. onCreateView inflates the list, reads the
 * stored session from the "session" preferences and starts the viewnews task on the URL from
 * linkclass.getlink() plus "/app/viewnews.aspx". The task shows a non-cancelable progress dialog
 * and downloads the text off the main thread. When it finishes, it splits the text into the
 * heading, content and color arrays that feed a Customnews adapter, or shows a single-row
 * CustomFail list if parsing throws. onResume sends the back key to MainActivity.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class newsfragment extends android.support.v4.app.Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ListView listView;
    int[] color;
    String uname,passw;
    private String mParam1;
    private String mParam2;
    String[] heading;
    String[] content;
    private String[] cash;
    linkclass link;
    String appurl;
    CustomProgress pDilaog;

    private OnFragmentInteractionListener mListener;

    public newsfragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the argument bundle so they survive re-creation of the fragment;
     * onCreate copies them back into mParam1 and mParam2.
     */
    public static newsfragment newInstance(String param1, String param2) {
        newsfragment fragment = new newsfragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_topach, container, false);
        listView = (ListView) v.findViewById(R.id.listView);

        // Any exception while reading the session, for example with no attached activity, starts
        // MainActivity instead; the news fetch below still starts in every case.
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences("session", getActivity().MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            // No stored session: ask the user to log in
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(getActivity(), Login.class);
                startActivity(k);
            }
        }catch(Exception e)
        {
            Intent i=new Intent(getActivity(),MainActivity.class);
            getActivity().startActivity(i);
        }

        link=new linkclass();
        appurl = link.getlink();
        String urlx=appurl+"/app/viewnews.aspx";
        Log.d("newsis",urlx);
        // The task runs asynchronously, so the view is returned with an empty list and the adapter
        // is set later in onPostExecute.
        new viewnews().execute(urlx);
        return v;
    }

    /**
     * Does nothing unless mListener has been assigned; onDetach clears it.
     */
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
        // The view must hold focus to receive key events through the OnKeyListener set below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Back key returns to the main screen
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each back press once rather than on both down
                // and up. CLEAR_TOP finishes any activities above an existing MainActivity in the
                // task.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    return true;
                } else
                    return false;
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    private class viewnews extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread and kept in the pDilaog field so onPostExecute can dismiss
            // it.
            pDilaog = new CustomProgress(getActivity());
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }
        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            httphandleclass handler = new httphandleclass();
            result = handler.GET(urls[0]);
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // The screen was gone before the answer came, and its dialog with it
            if (!isAdded()) {
                return;
            }
            if (pDilaog.isShowing()) {
                pDilaog.dismiss();
            }
            try{
                // Response is a list of "heading=content" entries separated by '%'
                String[] vals=result.trim().split("%");
                heading=new String[vals.length];
                content=new String[vals.length];
                color=new int[vals.length];

                for(int k=0;k<vals.length;k++) {
                    String[] newvals=vals[k].split("=");
                    heading[k] = newvals[0];
                    // The length test uses the trimmed heading, but the cut does not: a
                    // 30-character heading becomes its first 25 characters, trimmed, plus "...". A
                    // 26-character heading is kept whole.
                    if(heading[k].trim().length()>26)
                    {
                        heading[k]=heading[k].substring(0,25).trim()+"...";
                    }

                    content[k] = newvals[1];
                    // Each row gets its own index (0, 1, 2, and so on), which Customnews receives
                    // as its color value.
                    color[k]=k;
                }

                Customnews customList = new Customnews(getActivity(), heading, content,color);
                listView.setAdapter(customList);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    }
                });

            }
            catch (Exception e)
            {
                // Replaces the whole list with one message row whenever parsing or adapter setup
                // throws.
                String[] fail={"No Achievers!!"};
                CustomFail customList = new CustomFail(getActivity(),fail);
                listView.setAdapter(customList);

            }
        }
    }
}
