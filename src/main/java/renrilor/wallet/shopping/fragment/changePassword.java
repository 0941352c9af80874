/*
 * Fragment that changes the account password. onCreateView reads the stored uid from the "session"
 * preferences, binds the form and validates it on click; the changepassword task then sends the
 * current and new passwords to the server. A response containing "1" counts as success, and the
 * new password is written back to the session so later requests use it. onResume makes the
 * hardware back key return to MainActivity.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class changePassword extends android.support.v4.app.Fragment {
    /**
     * Argument keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    EditText txtcpass,txtnpass,txtnewcpass;
    Button changepass;
    String uname,passw;
    CustomProgress pDialog;

    public changePassword() {
    }



    /**
     * Factory that stores both parameters in the argument Bundle, so onCreate restores them into
     * mParam1 and mParam2, including after the fragment is recreated.
     */
    public static changePassword newInstance(String param1, String param2) {
        changePassword fragment = new changePassword();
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
        View v = inflater.inflate(R.layout.fragment_passchange, container, false);

        // A missing uid opens Login, but the form is still built and returned below. Exceptions
        // while reading the preferences are ignored.
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences(
                    "session", getActivity().MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(getActivity(), Login.class);
                startActivity(k);

            }
        }
        catch (Exception e)
        {}

        txtcpass = (EditText)v.findViewById(R.id.txtcpass);
        txtnpass = (EditText)v.findViewById(R.id.txtnpass);
        txtnewcpass = (EditText)v.findViewById(R.id.txtnewcpass);
        changepass = (Button)v.findViewById(R.id.btn_change);
        linkclass link = new linkclass();

        changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order: any empty field, then new and confirm passwords that differ,
                // then either one under 6 characters; the request is sent only when all three
                // checks pass.
                if(txtcpass.getText().toString().equals("")||txtnpass.getText().toString().equals("")||txtnewcpass.getText().toString().equals("")) {
                    final CustomReport  cdd=new CustomReport(getActivity(),"Error", "All Fields Required!",R.drawable.ccross);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdd.show();
                }
                else if(!txtnewcpass.getText().toString().equals(txtnpass.getText().toString())) {
                    final CustomReport  cdd=new CustomReport(getActivity(),"Error", "Passwords Didnt Match!",R.drawable.ccross);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdd.show();
                }
                else if(txtnewcpass.getText().toString().length() <6 || txtnpass.getText().toString().length() <6) {
                    final CustomReport  cdd=new CustomReport(getActivity(),"Error", "Passwords Must Be Atleast 6 Characters",R.drawable.ccross);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdd.show();
                }
                else {
                    // uid plus the trimmed current and new passwords, each URL-encoded into the
                    // query string.
                    String url
                            =  link.getlink()+"/app/updatepwd.aspx?uid="
                            + Uri.encode(uname)+"&old="+Uri.encode(txtcpass.getText().toString().trim())+"&pwd="+ Uri.encode(txtnpass.getText().toString().trim());

                    new changepassword().execute(url);
                }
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
        // The root view must be focusable and focused to receive key events, otherwise the
        // back-key listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only the key-up of back is handled, so the down event does not trigger it twice;
                // returning true consumes it.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    Intent i =  new Intent(getActivity(), MainActivity.class);
                    // CLEAR_TOP reuses an existing MainActivity in the task and removes the
                    // activities above it.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i); // this exits fragment

                    return true;
                }
                return false;
            }
        } );
    }
    private class changepassword extends AsyncTask<String, Void, String> {




        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancellable progress dialog stays up until onPostExecute dismisses it.
            pDialog = new CustomProgress(getActivity());
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String... params) {


            httphandleclass sh = new httphandleclass();
            String jsonStr = sh.GET(params[0]);

            return jsonStr;
        }


        protected void onPostExecute(String result) {

            // "1" is checked before "0", so a response containing both counts as success; a
            // response containing neither shows no dialog and only dismisses the progress.
            if(result.contains("1")) {
                CustomMain cdd=new CustomMain(getActivity(),"Done", "Password Updated Succesfully",R.drawable.ctick);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
                SharedPreferences sharedPref =getActivity(). getSharedPreferences(
                        "session", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // The session password is replaced so later requests from other screens use the
                // new one; commit writes synchronously.
                editor.putString("pass",txtnpass.getText().toString().trim());
                editor.commit();

            }
            else if(result.contains("0")) {
                CustomReport cdd=new CustomReport(getActivity(),"Error", "Incorret Current Password",R.drawable.ccross);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();

            }



            pDialog.dismiss();



        }
    }
}
