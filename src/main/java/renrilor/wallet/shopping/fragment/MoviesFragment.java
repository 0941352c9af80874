/*
 * Collects a mobile number, operator, amount and prepaid/postpaid choice, then builds a recharge
 * request URL carrying the session credentials and sends it once a confirmation dialog is
 * accepted. onCreate copies the fragment arguments into fields, onCreateView wires the views and
 * listeners and prefills the form from those fields, and onResume reloads an amount left in the
 * "amounts" preferences. Typing a prepaid number of four or more characters runs getoperator,
 * which fills the operator field from the server reply. DoRechagrge sends the request on a
 * background thread and, depending on the reply text, shows a dialog, posts a notification or
 * replaces R.id.frame with a PhotosFragment.
 */
package renrilor.wallet.shopping.fragment;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class MoviesFragment extends Fragment {

    /**
     * Suggestions for the number field, filled by getRecent from a '%'-separated reply and handed
     * to the autocomplete adapter.
     */
    String[] recents;

    /**
     * True means prepaid; set from the "type" argument, may be overwritten from retype, then
     * decides which radio button onCreateView checks.
     */
    Boolean type = true;
    /**
     * Prefill values read in onCreate from the argument keys "opr", "mob", "amount" and "stype";
     * retype stays null when "stype" is absent.
     */
    String operator , mobileno , amount , retype ;
    Button recharge;
    /**
     * Read from the "session" preferences, defaulting to "nouser" and "nopass", and sent as the
     * uid and pwd query parameters.
     */
    String uname, pass;
    /**
     * appurl is the base taken from linkclass; rechurl is rebuilt on every valid recharge tap and
     * read later when the confirm button is pressed.
     */
    String appurl, rechurl;
    /**
     * Created in DoRechagrge.onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog pDialog;
    /**
     * Comma-separated parts of the last getoperator reply; only the first is shown.
     */
    String[] operators;
    CustomDialogClass cdbtn;
    RadioGroup rtype;
    int viewid = 0;
    private static final int RESULT_PICK_CONTACT = 85500;
    RadioButton rbpre, rbpost;
    linkclass link;
    TextView plans;

    /**
     * When the "click" argument is true, edits to the number field neither start an operator
     * lookup nor clear the operator, so a prefilled operator survives; the shown code sets it only
     * in onCreate.
     */
    Boolean click=false;
    /**
     * Forwards uri only when a listener is set; onDetach clears mListener, so calls after
     * detaching do nothing.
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private OnFragmentInteractionListener mListener;

    public MoviesFragment() {
        // Required empty public constructor
    }

    AutoCompleteTextView mobno;
    EditText amt, opr;

    /**
     * Keys written by newInstance; onCreate also reads other keys that newInstance never writes.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private String value;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MoviesFragment.
     */
    public static MoviesFragment newInstance(String param1, String param2) {
        // Only param1 and param2 are stored, so onCreate finds no "type" key: getBoolean returns
        // false and the form opens on postpaid, with retype null.
        MoviesFragment fragment = new MoviesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: type true (prepaid) and click false.
        if (getArguments() != null) {
            Bundle bundle = this.getArguments();
            operator = bundle.getString("opr");
            mobileno = bundle.getString("mob");
            // Bundle.getBoolean returns false for a missing key, so arguments lacking "type"
            // select postpaid.
            type = bundle.getBoolean("type");
            click = bundle.getBoolean("click");
            amount = bundle.getString("amount");
            retype = bundle.getString("stype");
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            value = getArguments().getString("YourKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_movies, container, false);
        // Credentials are read again each time the view is created, so a new login takes effect on
        // the next view.
        SharedPreferences prefs = getActivity().getSharedPreferences("session", getActivity().MODE_PRIVATE);
        uname = prefs.getString("uid", "nouser");
        link = new linkclass();
        appurl = link.getlink();
        pass = prefs.getString("pass", "nopass");
        // Lines further down look up the same ids again into local variables; both refer to the
        // same view objects of v.
        mobno = (AutoCompleteTextView) v.findViewById(R.id.mobno);
        opr = (EditText) v.findViewById(R.id.operator);
        rbpre = (RadioButton) v.findViewById(R.id.prepaid);
        rbpost = (RadioButton) v.findViewById(R.id.postpaid);
        amt = (EditText) v.findViewById(R.id.amount);
        recharge = (Button) v.findViewById(R.id.btn_recharge);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw, untrimmed text is tested, so a field holding only spaces counts as
                // filled.
                if (!mobno.getText().toString().equals("") && !opr.getText().toString().equals("") && !amt.getText().toString().equals("")) {
                    // Exactly ten characters are required; "98765" shows the error, and spaces
                    // count toward the length even though the URL uses trimmed text.
                    if (mobno.getText().toString().length() != 10) {
                        cdbtn = new CustomDialogClass(getActivity(), "ERROR", "Invalid Mobile No.");
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                    } else {
                        // Anything but postpaid, including neither button checked, is sent as
                        // prepaid.
                        String checked;
                        if (rbpost.isChecked()) {
                            checked = "postpaid";
                        } else {
                            checked = "prepaid";
                        }
                        // Every value goes through Uri.encode so spaces or '&' in a field cannot
                        // split the query; an amount of 100 becomes "&amt=100".
                        rechurl = appurl + "/app/request.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(pass) + "&str=rch&amt="
                                + Uri.encode(amt.getText().toString().trim()) + "&opname=" + Uri.encode(opr.getText().toString().trim()) + "&mno=" + Uri.encode(mobno.getText().toString().trim()) + "&tp=" + Uri.encode(checked);
                        // The password is masked so it never reaches the log
                        Log.d("linkgoin", rechurl.replace("&pwd=" + Uri.encode(pass), "&pwd=***"));
                        // The dialog only displays the number, amount and URL; nothing is sent
                        // until its btnok is tapped.
                        final Rech_Dialog pay = new Rech_Dialog(getActivity(), "Confirm Recharge", mobno.getText().toString(), R.drawable.ctick,rechurl,amt.getText().toString());
                        pay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        pay.show();
                        final Button buttonpay = (Button) pay.findViewById(R.id.btnok);
                        buttonpay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads the rechurl field at tap time, which is the URL built on
                                // the most recent recharge tap.
                                new DoRechagrge().execute(rechurl);
                                pay.dismiss();
                            }
                        });
                    }
                } else {
                    cdbtn = new CustomDialogClass(getActivity(), "ERROR", "All Fields Required!");
                    cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdbtn.show();
                }
            }
        });
        try {
            // With no "stype" argument retype is null, equalsIgnoreCase throws, and the empty
            // catch leaves the choice to the type check below.
            if (retype.equalsIgnoreCase("Prepaid")) {
                rbpre.setChecked(true);
                type = true;
            } else if (retype.equalsIgnoreCase("Postpaid")) {
                rbpost.setChecked(true);
                type = false;
            }
        } catch (Exception ignored) {

        }
        // These locals shadow the fields for the rest of the method; the listeners below capture
        // them.
        final EditText amt = (EditText) v.findViewById(R.id.amount);
        final RadioButton rbpre = (RadioButton) v.findViewById(R.id.prepaid);
        // Plans link, hidden at start and shown only when the amount field gains focus while
        // postpaid is not checked.
        plans = (TextView) v.findViewById(R.id.btntext);
        plans.setVisibility(View.GONE);
        // The last call wins: plans ends INVISIBLE, hidden but still taking its layout space.
        plans.setVisibility(View.INVISIBLE);
        final RadioButton rbpost = (RadioButton) v.findViewById(R.id.postpaid);
        amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Prepaid, or neither button, with an empty operator or number shows the note;
                    // plans is still made visible by the branch below.
                    if (!rbpost.isChecked() && (opr.getText().toString().equals("") || mobno.getText().toString().equals(""))) {
                        plans.setVisibility(View.GONE);
                        plans.setVisibility(View.INVISIBLE);
                        CustomReport cdbtn = new CustomReport(getActivity(), "Note:", "Please Fill The Above Details To View Plans!", R.drawable.cwarn);
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                    }
                    // Visibility depends only on postpaid: both remaining branches show plans.
                    if (rbpost.isChecked()) {
                        plans.setVisibility(View.GONE);
                        plans.setVisibility(View.INVISIBLE);
                    } else if (rbpre.isChecked()) {
                        plans.setVisibility(View.VISIBLE);
                    } else {
                        plans.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Runs after the retype block, so "Postpaid" sets type false and checks rbpost again here.
        if (type) {
            rbpre.setChecked(true);
        } else {
            plans.setVisibility(View.GONE);
            plans.setVisibility(View.INVISIBLE);
            rbpost.setChecked(true);
        }
       final RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.type);
        // Switching type empties all three fields and refocuses the number, so no operator or
        // amount from the other type carries over.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               View radioButton = radioGroup.findViewById(checkedId);
                        // index is the checked button's position among the group's children; index
                        // 1, the second child, hides plans and other indexes leave it as it is.
                        int index = radioGroup.indexOfChild(radioButton);
                Log.d("indexis" , index+"");
                // Clearing mobno below fires its watcher, which with length under 4 clears opr
                // again when click is false.
                opr.setText("");
                mobno.setText("");
                amt.setText("");
                mobno.requestFocus();
                if (index == 1) {
                    plans.setVisibility(View.GONE);
                    plans.setVisibility(View.INVISIBLE);
                }
                Log.d("ccid", "" + index);
            }
        });

        mobno.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.d("scount", start + "");
                // With click true this watcher does nothing for the fragment's lifetime.
                if (!click) {
                    // Each edit from four characters on starts a new lookup; typing a ten-digit
                    // number starts seven, for lengths 4 to 10, each writing opr when it returns.
                    if (mobno.getText().toString().length() >= 4 && rbpre.isChecked()) {
                        // url is a static field shared by every instance, written here and by the
                        // prefill in onCreateView.
                        url = appurl + "/app/opdeduct.aspx?mno=" + Uri.encode(mobno.getText().toString());
                        new getoperator().execute(url);
                    } else if (mobno.getText().toString().length() < 4) {
                        opr.setText("");
                    }
                }
            }
        });
        // Contact_Picker receives the current operator, amount, page "rech" and the checked
        // button's label; the activity finishes before starting it, so these extras are the only
        // state carried over.
        final ImageButton pick = (ImageButton) v.findViewById(R.id.btn_pick);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity() , Contact_Picker.class);
                i.putExtra("opr", opr.getText().toString());
                i.putExtra("amt", amt.getText().toString());
                i.putExtra("page" , "rech");
                if (rbpre.isChecked()) {
                    i.putExtra("type" , rbpre.getText().toString());
                } else if (rbpost.isChecked()) {
                    i.putExtra("type" , rbpost.getText().toString());

                }
                getActivity().finish();
                startActivity(i);
            }
        });
        plans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the amount activity with the current operator and number.
                Intent i = new Intent(getActivity(), amount.class);
                i.putExtra("opname", opr.getText().toString());
                i.putExtra("num", mobno.getText().toString());
                startActivity(i);
            }
        });
        opr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null retype means "stype" was supplied, and operator_activity is started;
                // otherwise an OperatorFragment replaces this one, carrying the current entries so
                // they can be restored.
                if(retype != null){
                 Intent i = new Intent(getActivity(), operator_activity.class);
                if (rbpre.isChecked()) {
                    i.putExtra("type", "prepaid");
                } else if (rbpost.isChecked()) {
                    i.putExtra("type", "postpaid");
                }
                i.putExtra("mobno" , mobno.getText().toString());
                i.putExtra("amt" , amt.getText().toString());
                startActivity(i);
                } else {
                Fragment fragment = new OperatorFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", "Recharge");
                bundle.putString("mob", mobno.getText().toString());
                bundle.putString("opr", opr.getText().toString());
                // The "amount" key is added only when the field is non-empty.
                if (!amt.getText().toString().equals("")) {
                    bundle.putString("amount", amt.getText().toString());
                }
                if (rbpre.isChecked()) {
                    bundle.putString("type", rbpre.getText().toString());
                } else if (rbpost.isChecked()) {
                    bundle.putString("type", rbpost.getText().toString());
                }

                fragment.setArguments(bundle);
                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ((FrameLayout) getActivity().findViewById(R.id.fragpre)).removeAllViews();
                // Not added to the back stack, so Back cannot pop back to this form.
                transaction.replace(R.id.frame, fragment, "ANY");
                transaction.commit();
                }
            }
        });
        // TextView.setText(null) shows empty text, so a missing "opr" argument leaves the field
        // blank; opr has no watcher, so no lookup starts here.
        opr.setText("");
        opr.setText(operator);
        // Setting the number fires the watcher, which may already start a lookup for prepaid when
        // click is false; this explicit lookup runs only while the operator is still empty.
        if(mobileno != null && !mobileno.equals("")) {
            mobno.setText(mobileno);
            if(opr.getText().toString().equals("")) {
                url = appurl + "/app/opdeduct.aspx?mno=" + Uri.encode(mobno.getText().toString());
                new getoperator().execute(url);
            }
        }
        amt.setText(amount);
        // Empties the "amounts" preferences; onResume reads "amt" from the same file and clears it
        // again.
        SharedPreferences settings = getActivity().getSharedPreferences("amounts", Context.MODE_PRIVATE);
        settings.edit().clear().commit();
        return v;
    }

    /**
     * Turns a '%'-separated reply into autocomplete suggestions for the number field.
     */
    private class getRecent extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass handleClass = new httphandleclass();
            return handleClass.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                recents = result.split("%");
            } catch (Exception e) {

            }

            ArrayAdapter<String> adapter
                    = new ArrayAdapter<>(getActivity(),
                    android.R.layout.select_dialog_singlechoice, recents);

            // Suggestions appear once three characters are typed.
            mobno.setThreshold(3);

            mobno.setAdapter(adapter);

        }

    }

    /**
     * Static, so all instances of this fragment share one lookup URL.
     */
    private static String url;

    // Looks up the operator for the entered mobile number
    private class getoperator extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass handleClass = new httphandleclass();
            return handleClass.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A reply such as "A,B" makes opr show "A".
                operators = result.split(",");
            } catch (Exception e) {

            }

            opr.setText(operators[0]);

        }

    }

    /**
     * Shows a blocking spinner, runs the GET on rechurl off the main thread, then branches on the
     * trimmed reply text.
     */
    private class DoRechagrge extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before the background work starts; it cannot be cancelled by Back or by
            // touching outside.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please Wait...");
            pDialog.show();
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);

        }

        // Sends the recharge request

        @Override
        protected String doInBackground(String... urls) {
            httphandleclass handleClass = new httphandleclass();
            return handleClass.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Closed before any outcome dialog so the spinner cannot stay over it.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Replies are trimmed and matched case-insensitively, so " success " counts; only
            // Success and unknown replies leave this screen.
            if (result.trim().equalsIgnoreCase("Success")) {
                CustomReport cdbtn = new CustomReport(getActivity(), "Done!", "Succesfully Recharged", R.drawable.success);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                // The result screen gets the entered details, type "SUCCESS" and Wallet 2.
                android.support.v4.app.Fragment fragment = new PhotosFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", "Recharge");
                bundle.putString("mob", mobno.getText().toString());
                bundle.putString("opr", opr.getText().toString());
                bundle.putString("amount", amt.getText().toString());
                bundle.putString("type", "SUCCESS");
                bundle.putInt("Wallet", 2);
                fragment.setArguments(bundle);
                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ((FrameLayout) getActivity().findViewById(R.id.fragpre)).removeAllViews();
                transaction.replace(R.id.frame, fragment, "ANY");
                transaction.addToBackStack(null);
                // commitAllowingStateLoss because the task can finish after the activity saved its
                // state, when a plain commit throws IllegalStateException.
                transaction.commitAllowingStateLoss();
            } else if(result.trim().equalsIgnoreCase("Failed")){
                CustomReport cdbtn = new CustomReport(getActivity(), "Note!", result, R.drawable.cross);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                addNotification("Failed" , "Recharge Failed on Mobile No. " + mobno.getText().toString());
            }else if(result.trim().equalsIgnoreCase("Pending")){
                CustomReport cdbtn = new CustomReport(getActivity(), "Pending!", "Your Recharge is Pending", R.drawable.warning);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                addNotification("Pending" , "Recharge Pending on Mobile No. " + mobno.getText().toString());
            }else if(result.trim().equalsIgnoreCase("Processing")){
                CustomReport cdbtn = new CustomReport(getActivity(), "Pending!", "Your Recharge is Pending", R.drawable.warning);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                addNotification("Pending" , "Recharge Pending on Mobile No. " + mobno.getText().toString());
            }else {
                CustomReport cdbtn = new CustomReport(getActivity(), "Note!", ""+result, R.drawable.warning);
                cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdbtn.show();
                android.support.v4.app.Fragment fragment = new PhotosFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", "Recharge");
                bundle.putString("mob", mobno.getText().toString());
                bundle.putString("opr", opr.getText().toString());
                bundle.putString("amount", amt.getText().toString());
                bundle.putString("type", result.trim());
                bundle.putInt("Wallet", 2);
                fragment.setArguments(bundle);
                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ((FrameLayout) getActivity().findViewById(R.id.fragpre)).removeAllViews();
                transaction.replace(R.id.frame, fragment, "ANY");
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        }

    }
    /**
     * Returns R.id.frame or R.id.opact unchanged when given one of them, and 0 for any other id.
     */
    public int getview(int resid){
        int view = 0;
        switch (resid){
            case R.id.frame :
                Log.d("Currentss", resid + "s");
                view = R.id.frame;

                break;
            case R.id.opact :
                Log.d("Currentss", resid + "s");
                view = R.id.opact;

                break;

        }
        return view;
    }
    public void onResume() {
        super.onResume();


        // Picks up an amount another screen stored under "amt", "" if none, then clears the file
        // so it is applied only once; a stored "199" fills the field on this resume only.
        String amount = getActivity().getSharedPreferences("amounts", Context.MODE_PRIVATE).getString("amt", "");
        amt.setText(amount);
        SharedPreferences settings = getActivity().getSharedPreferences("amounts", Context.MODE_PRIVATE);
        settings.edit().clear().commit();
        // The root view must be focusable and focused to receive the Back key events handled
        // below.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_UP is handled, so one press acts once; Back restarts MainActivity
                // and finishes this activity instead of popping fragments.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    getActivity().finish();
                    startActivity(i);

                    return true;
                }

                return false;
            }
        });

    }

    /**
     * Always uses notification id 0, so each new notification replaces the previous one and only
     * the latest outcome shows.
     */
    private void addNotification(String title, String desc) {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getActivity())
                        .setSound(notification).setSmallIcon(R.drawable.ggnlogo)
                        .setContentTitle(title)
                        .setContentText(desc);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(0, mBuilder.build());
    }

}
