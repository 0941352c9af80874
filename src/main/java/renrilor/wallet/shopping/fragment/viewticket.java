/*
 * Shows the user's support tickets in a list. onCreateView wires row clicks, reads uid and pass
 * from the "session" preferences and runs gettickets with a viewcomp.aspx URL. gettickets splits
 * the reply into records on "%" and fields on "=", filling parallel subject, dept, status, compno
 * and date arrays for CustomTickets. Any parsing failure shows a single "No Tickets Yet" row
 * through CustomFail instead. Tapping a row opens Viewticketdetail, and onResume sends the back
 * key to MainActivity.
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

public class viewticket extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private TextView amt;
    CustomProgress pDilaog;
    String passw,appurl,uname;
    private ListView listView;
    /**
     * subject, dept, status, compno and date are filled together in gettickets, so index i of each
     * belongs to the same ticket and the same list row.
     */
    private String []names,cash,date,mobno,status,subject,compno,dept;
    linkclass link;


    private OnFragmentInteractionListener mListener;

    public viewticket() {
        // Required empty public constructor
    }

    public static viewticket newInstance(String param1, String param2) {
        viewticket fragment = new viewticket();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v= inflater.inflate(R.layout.fragment_mytopup, container, false);
        listView=(ListView)v.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row position i indexes the arrays built in onPostExecute, so the adapter must
                // keep rows in array order; the detail screen receives that ticket's compno as
                // "position" and its subject as "subj".
                Intent s=new Intent(getActivity(),Viewticketdetail.class);
                s.putExtra("position",compno[i]);
                s.putExtra("subj",subject[i]);
                startActivity(s);
            }
        });
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences("session", getActivity().MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            // With no uid, or an empty one, Login is started. If reading the preferences throws,
            // MainActivity is started instead.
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
        // Only the uid goes into this query, percent-encoded.
        String urlx = appurl+"/app/viewcomp.aspx?uid=" + Uri.encode(uname);
        Log.d("viewticket", urlx);
        new gettickets().execute(urlx);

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

    private class gettickets extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With cancel and outside-touch dismissal both off, the dialog stays up until
            // onPostExecute dismisses it.
            pDilaog=new CustomProgress(getActivity());
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            String result="";
            httphandleclass handler=new httphandleclass();
            // Runs off the main thread; the string returned by httphandleclass.GET for the URL is
            // handed to onPostExecute.
            result=handler.GET(urls[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            if(pDilaog.isShowing())
            {
                pDilaog.dismiss();
            }
            try {
                // "Login=Support=Open=C101=d1%Refund=Accounts=Closed=C102=d2" yields two rows,
                // with subject "Login" and compno "C101" at index 0. Field order in each record is
                // subject, dept, status, compno, date.
                String[] rechs = result.split("%");
                subject = new String[rechs.length];
                dept = new String[rechs.length];
                status = new String[rechs.length];
                compno = new String[rechs.length];
                date = new String[rechs.length];
                for (int i = 0; i < rechs.length; i++) {
                    String[] desc = rechs[i].split("=");
                    subject[i] = desc[0];
                    dept[i] = desc[1];
                    status[i] = desc[2];
                    compno[i] = desc[3];
                    date[i] = desc[4];
                }
                CustomTickets customList=new CustomTickets(getActivity(),subject,dept,status,compno,date);
                listView.setAdapter(customList);
            }

            catch (Exception e)
            {
                // This fallback runs for a null reply, for an empty reply (one record with a
                // single field, so desc[1] throws), and for any record with fewer than five
                // fields.
                String[] fail=new String[1];
                fail[0]="No Tickets Yet";
                CustomFail customList=new CustomFail(getActivity(),fail);
                listView.setAdapter(customList);

            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only the key release acts, so one press is handled once; CLEAR_TOP removes the
                // activities above an existing MainActivity, and returning true consumes the key.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // handle back button's click listener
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
        // Clearing the listener means onButtonPressed sends nothing once the fragment is detached.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
