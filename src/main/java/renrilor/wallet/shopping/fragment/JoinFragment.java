/*
 * Sign-up form that reads mobile number, email, password, name and referrer id, checks that the
 * required ones are filled and the mobile number is long enough, then sends them to the signup
 * endpoint through gosingup. The referrer field is prefilled with the "uid" from the session
 * preferences, so a signed-in user becomes the default referrer. If the reply contains "Already"
 * an error dialog is shown; otherwise the reply is taken as the OTP and forwarded, with every form
 * value and the left or right placement choice, to EnterOTP.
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
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import renrilor.wallet.shopping.R;

public class JoinFragment extends Fragment {
    int viewid=0;
    CustomDialogClass cdbtn;
    Boolean click = false;
    Boolean type = true;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String uname,pass;
    Button btn_singup;
    linkclass link;
    String appurl;
    EditText txtmob,txtname,txtmail,txtrefid,txtpass;
    private String mParam1;
    private String mParam2;
    private CustomProgress pDialog;
    private static final int RESULT_PICK_CONTACT = 85500;

    private OnFragmentInteractionListener mListener;


    AutoCompleteTextView mobno;
    EditText opr,amt;

    TextView plans;
    Button recharge;
    String mobileno,amount,operator;
    String[] operators;
    String[] recents;
    String retype;
    private static String url;
    String rechurl;
    RadioGroup rtype;
    RadioButton rbpre,rbpost;
    public JoinFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment JoinFragment.
     */
    public static JoinFragment newInstance(String param1, String param2) {
        // The parameters travel in the arguments bundle so they are still there when the framework
        // recreates the fragment; onCreate reads them back.
        JoinFragment fragment = new JoinFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor, and then
        // mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_signup, container, false);
        txtmob = (EditText) v.findViewById(R.id.txtmob);
        txtmail = (EditText) v.findViewById(R.id.txtmail);
        txtpass = (EditText) v.findViewById(R.id.txtpass);
        txtname = (EditText) v.findViewById(R.id.txtname);
        txtrefid = (EditText) v.findViewById(R.id.txtrefid);
        TextView terms = (TextView) v.findViewById(R.id.terms);
        link=new linkclass();
        appurl = link.getlink();
        // Html.fromHtml turns the font tags into coloured spans, so the two document names appear
        // in the accent colour inside plain text.
        Spanned text = Html.fromHtml("By Clicking Sign Up, you agree to our <font color=\"#00baf2\">Terms & Conditions</font> and that you have read our <font color=\"#00baf2\">Privacy Policy</font>");
        terms.setText(text);
        SharedPreferences mPrefs = getActivity().getSharedPreferences("session", Context.MODE_PRIVATE);
        // This local shadows the uname field; with no session the value is null and the referrer
        // field is left empty.
        String uname = mPrefs.getString("uid", null);
        txtrefid.setText(uname);
        btn_singup = (Button) v.findViewById(R.id.btn_signup);
        btn_singup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mobile, email, password and name are required; the referrer id may be left
                // blank.
                if (!txtmob.getText().toString().isEmpty() && !txtmail.getText().toString().isEmpty() && !txtpass.getText().toString().isEmpty() && !txtname.getText().toString().isEmpty()) {
                    // Only a minimum length is checked: a 9-character entry is rejected, while 10
                    // or more characters go through.
                    if (txtmob.getText().length() < 10) {
                        CustomReport cdbtn = new CustomReport(getActivity(), "Error", "  Mobile No. Must be 10 digits", R.drawable.cross);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                    } else {
                        // Every value is Uri.encoded, so a name like "A & B" is sent as
                        // "A%20%26%20B" and cannot add extra query parameters.
                        String urlx = appurl + "/app/signup.aspx?mno=" + Uri.encode(txtmob.getText().toString()) + "&pwd=" + Uri.encode(txtpass.getText().toString()) + "&eid=" + Uri.encode(txtmail.getText().toString())
                                + "&name=" + Uri.encode(txtname.getText().toString()) + "&refid=" + Uri.encode(txtrefid.getText().toString());
                        new gosingup().execute(urlx);
                    }
                }else {
                    CustomReport cdbtn = new CustomReport(getActivity(), "Error", "All Marked(*) Fields Are Required!", R.drawable.cross);
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }

            }
        });


        return v;

    }

    public void onButtonPressed(Uri uri) {
        // Forwards the event only when a listener is set; otherwise the call does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach stops the fragment from keeping a reference to its old
        // host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class DoRechagrge extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(getActivity());
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            // The progress dialog cannot be dismissed by back or outside touches, so it stays up
            // until onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            String pdesc= httphandleclass.GET(urls[0]);
            return pdesc;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing()){
                pDialog.dismiss();
            }
        }

    }

    private class gosingup extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            String pdesc = httphandleclass.GET(urls[0]);
            return pdesc;
        }

        @Override
        protected void onPostExecute(String result) {
            // The intent is built up front but started only when the reply is not a duplicate-user
            // message.
            Intent i=new Intent(getActivity(),EnterOTP.class);
            // Any reply containing the case-sensitive substring "Already" is treated as an
            // existing user.
            if(result.contains("Already")){
                CustomReport cdbtn = new CustomReport(getActivity(), "Error", "Username Already Exists", R.drawable.cross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
            }else {
                i.putExtra("mobno", txtmob.getText().toString());
                i.putExtra("email", txtmail.getText().toString());
                i.putExtra("password", txtpass.getText().toString());
                // The whole raw reply is passed on as the OTP value.
                i.putExtra("otp", result);
                i.putExtra("name", txtname.getText().toString());
                i.putExtra("ref", txtrefid.getText().toString());
                // Reads the pleft radio button from the fragment's view when the reply arrives:
                // "left" if it is checked, otherwise "right", which includes the case where
                // neither button is selected.
                i.putExtra("pos", ((RadioButton) getView().findViewById(R.id.pleft)).isChecked() ? "left" : "right");
                startActivity(i);
            }

        }

    }
}
