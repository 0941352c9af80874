/*
 * Loads and edits the signed-in user's profile. onCreateView reads uid and pass from the "session"
 * preferences and runs getprofile, which fills the name, email, city, date and gender widgets from
 * a "="-separated reply. The update button checks the fields and builds an updateprofile.aspx
 * query from them. It then runs getupdatepro, whose reply decides between a success dialog and an
 * error dialog. Both tasks share the pDialog field, and onResume routes the back key to
 * MainActivity.
 */
package renrilor.wallet.shopping.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class updateProfile extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    TextView txtcity, txtdt, txtname, txtmail;
    RadioButton rbmale, rbfemale;
    Button btnupdate;
    /**
     * uname starts as "" and keeps that value only if the preferences read throws before assigning
     * it. txtlink is set once in onCreateView and prefixes both the fetch URL and the update URL.
     */
    String uname = "", passw, gen, upurl,txtlink;
    CustomProgress pDialog;
    String[] values;
    /**
     * myCalendar starts at the current date and then holds the last picked date, so the picker
     * reopens on it.
     */
    Calendar myCalendar = Calendar.getInstance();

    public updateProfile() {
        // Required empty public constructor
    }

    /**
     * Both strings go into the argument Bundle, so onCreate can read them back, including after
     * the system recreates the fragment.
     */
    public static updateProfile newInstance(String param1, String param2) {
        updateProfile fragment = new updateProfile();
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
        View v = inflater.inflate(R.layout.activity_profile_update, container, false);
        txtname = (TextView) v.findViewById(R.id.txtname);
        txtmail = (TextView) v.findViewById(R.id.txtmail);
        txtcity = (TextView) v.findViewById(R.id.txtcity);
        txtdt = (TextView) v.findViewById(R.id.txtdate);
        rbmale = (RadioButton) v.findViewById(R.id.male);
        rbfemale = (RadioButton) v.findViewById(R.id.female);
        btnupdate = (Button) v.findViewById(R.id.btn_update);
        try {
            // With no uid, or an empty one, Login is started. Any exception in this block is
            // swallowed, and the screen carries on with whatever was read.
            SharedPreferences prefs = getActivity().getSharedPreferences("session", getActivity().MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw = prefs.getString("pass", null);
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(getActivity(), Login.class);
                startActivity(k);
            }
        } catch (Exception e) {

        }
        final linkclass link = new linkclass();
        txtlink = link.getlink();
        // Uri.encode percent-escapes each value so that spaces or "&" cannot split the query; "a
        // b" becomes "a%20b".
        String url = txtlink+"/app/edit.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw);
        new getprofile().execute(url);
        // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored unchanged.
        // updateLabel then rewrites txtdt from myCalendar.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        txtdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on myCalendar's fields; text loaded from the server into txtdt
                // does not move them.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four fields must be non-empty. They are compared here without trimming,
                // while the values sent are trimmed.
                if (!txtname.getText().toString().equals("") && !txtmail.getText().toString().equals("") && !txtcity.getText().toString().equals("") && !txtdt.getText().toString().equals("")) {
                    if(!emailValidation(txtmail.getText().toString())) {
                        CustomReport cdd = new CustomReport(getActivity(), "Error", "Incorret Email Format", R.drawable.ccross);
                        cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdd.show();
                    }
                    else {
                        // Only a checked male button yields "Male"; any other state, including
                        // neither button checked, sends "Female".
                        if (rbmale.isChecked()) {
                            gen = "Male";
                        } else {
                            gen = "Female";
                        }
                        // dob is sent exactly as txtdt shows it, so "05 Mar 1990" goes out as
                        // "05%20Mar%201990".
                        upurl =txtlink+"/app/updateprofile.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&name=" + Uri.encode(txtname.getText().toString().trim()) + "&eid=" + Uri.encode(txtmail.getText().toString().trim()) + "&ct=" + Uri.encode(txtcity.getText().toString().trim()) + "&dob=" + Uri.encode(txtdt.getText().toString()) + "&gen=" + Uri.encode(gen.trim());
                        // the password is kept out of the log
                        Log.d("profileurl", txtlink + "/app/updateprofile.aspx?uid=" + Uri.encode(uname));
                        new getupdatepro().execute(upurl);
                    }

                }
                else {
                    CustomReport cdd = new CustomReport(getActivity(), "Error", "All Fields Required!", R.drawable.ccross);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdd.show();
                }
            }
        });

        return v;
    }

    /**
     * Turns 5 March 1990 into "05 Mar 1990". Locale.US keeps the English month abbreviation
     * whatever the device language.
     */
    private void updateLabel() {
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        txtdt.setText(sdf.format(myCalendar.getTime()));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    public boolean emailValidation(String email) {
        Pattern pattern;
        Matcher matcher;

        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or its key listener never
        // receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acting only on ACTION_UP handles each press once rather than on both press and
                // release. Returning true consumes the key, and CLEAR_TOP removes the activities
                // above an existing MainActivity.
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
    private class getupdatepro extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is shared with getprofile: each task overwrites it here, and onPostExecute
            // dismisses whichever dialog the field holds at that point.
            pDialog = new CustomProgress(getActivity());
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            // With cancel and outside-touch dismissal both off, the dialog blocks the screen until
            // onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            httphandleclass handler = new httphandleclass();
            // Runs off the main thread; the string returned by httphandleclass.GET for the URL is
            // handed to onPostExecute.
            result = handler.GET(urls[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Any reply containing the character "1" counts as success, such as "1" or "ok1".
            // Everything else, including "", shows the error dialog.
            if (result.contains("1")) {
                CustomMain cdd = new CustomMain(getActivity(), "Done", "Profile Updated Successfully", R.drawable.ctick);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
            } else {
                CustomReport cdd = new CustomReport(getActivity(), "Error", "Unable to Update Profile", R.drawable.cross);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
            }
        }
    }

    private class getprofile extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new CustomProgress(getActivity());
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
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

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                values = result.split("=", -1);
            } catch (Exception e) {
            }
            // A reply with fewer than five parts leaves the form untouched.
            if (values.length < 5) {
                return;
            }
            txtname.setText(values[0]);
            txtmail.setText(values[1]);
            txtcity.setText(values[2]);
            txtdt.setText(values[3]);
            // Gender is compared after trimming and ignoring case, so a value other than Male or
            // Female checks neither button.
            if (values[4].trim().equalsIgnoreCase("Male")) {
                rbmale.setChecked(true);

            }
            if (values[4].trim().equalsIgnoreCase("Female")) {
                rbfemale.setChecked(true);

            }

        }
    }

}
