/*
 * Fragment showing a bank-details form for the logged-in user. onCreateView binds the form fields,
 * reads the "uid" and "pass" session entries, sends users without a stored uid to Login and builds
 * an edit URL from linkclass.getlink(). onResume makes the back key return to MainActivity.
 * setbank and getbank each run one HTTP GET behind a modal progress dialog that both share through
 * the pDialog field.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class updateBank extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    String[] values;
    String gen;
    Button btnupdate;
    String passw;
    String txtlink;
    private String mParam1;
    private String mParam2;
    EditText txtno, txtname, txtbname, txtbranch, txtcity, txtifsc, txtatm;
    CustomProgress pDialog;
    String uname = "";
    String upurl;

    public updateBank() {

    }

    /**
     * Stores the two strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2, which
     * onCreate reads back; the framework keeps arguments when it recreates a fragment, unlike
     * constructor parameters.
     */
    public static updateBank newInstance(String param1, String param2) {
        updateBank fragment = new updateBank();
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
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.activity_bank, container, false);

        txtno=(EditText) v.findViewById(R.id.txtno);
        txtname=(EditText) v.findViewById(R.id.txtname);
        txtbname=(EditText) v.findViewById(R.id.txtbname);
        txtbranch=(EditText) v.findViewById(R.id.txtbranch);
        txtcity=(EditText) v.findViewById(R.id.txtcity);
        txtifsc=(EditText) v.findViewById(R.id.txtifsc);
        txtatm=(EditText) v.findViewById(R.id.txtcard);
        btnupdate=(Button) v.findViewById(R.id.btn_update);



        try {

            // If reading the session throws, the exception is swallowed and uname keeps its
            // initial empty string.
            SharedPreferences prefs = getActivity().getSharedPreferences(
                    "session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);



            // Login is started, but this method still continues and returns the view.
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(getActivity(), Login.class);
                startActivity(k);
            }

        }
        catch (Exception e){

        }



        linkclass link=new linkclass();
        txtlink=link.getlink();
        // Both values pass through Uri.encode so characters such as & or spaces in them cannot
        // break the query string.
        String url=txtlink + "/app/edit.aspx?uid=" + Uri.encode(uname)+"&pwd="+Uri.encode(passw);



        btnupdate.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {

                                 }
                                         });



        return v;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view needs focus for its key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs the navigation once per press. CLEAR_TOP brings an
                // existing MainActivity forward and drops the activities above it, and returning
                // true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    return true;
                }
                return false;
            }
        });
    }


    private class setbank extends AsyncTask<String, Void, String> {


        protected void onPreExecute(){
            super.onPreExecute();


            // The dialog goes into the shared pDialog field, so a later task replaces it and each
            // onPostExecute dismisses whatever pDialog holds at that moment. It is non-cancelable
            // and stays up until onPostExecute.
            pDialog = new CustomProgress(getActivity());
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String...urls) {
            httphandleclass handler=new httphandleclass();
            return handler.GET(urls[0]);



        }
        // onPostExecute displays the results of the AsyncTask.
        protected void onPostExecute(String result) {

            if(pDialog.isShowing()){
                pDialog.dismiss();
            }



        }

    }

    /**
     * Same dialog and background GET sequence as setbank.
     */
    private class getbank extends AsyncTask<String, Void, String> {


        protected void onPreExecute(){
            super.onPreExecute();


            pDialog = new CustomProgress(getActivity());
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String...urls) {
            httphandleclass handler=new httphandleclass();
            return handler.GET(urls[0]);



        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            if(pDialog.isShowing()){
                pDialog.dismiss();
            }

        }
    }
}
