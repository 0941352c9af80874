/*
 * Lists a user's downline members and lets them narrow it by position and date range. On start it
 * reads the session credentials and sends the user to Login if none are stored. It loads the
 * position choices from downpos.aspx into the spinner through getpositions. The list button and
 * the filter dialog both build a down.aspx query and run gethistory. gethistory parses the reply
 * into parallel arrays shown with mlmlist, and takes the summary text and total count from later
 * sections of the reply. The hardware back key returns straight to MainActivity.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class downline extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ListView listView;


    /**
     * sta, date, cash, names, mobno and pos are parallel arrays rebuilt from each reply, where
     * index i holds record i's fields.
     */
    private String[] sta;
    private String[] date;
    private String[] cash;
    private String[] names;

    private String[] mobno;
    private String[] pos;
    private TextView amt;
    private TextView amtw;
    private TextView tb;
    linkclass link;
    EditText enddt,stdt;
    String uname,passw,appurl;
    CustomProgress pDilaog;
/**
 * Total item count read from the third section of the latest reply.
 */
int totalitems=0;
    String startdate,enddate;
    Double countpv=0.0;
Spinner spinner;
    /**
     * The list jump after loading happens only when this is 2 or more.
     */
    int sno=1;



    Button b;
   private ImageView hx;
    private int bcount=0;

    ImageButton goback,btnjump;
String [] backx;

ImageButton imgcal;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public downline() {
        // Required empty public constructor
    }

    private Integer[] imageid = {

            R.drawable.icon_smart,
            R.drawable.icon_smart,
            R.drawable.icon_smart,
            R.drawable.icon_smart


    };


    // Creates a PhotosFragment carrying the two given arguments.
    public static PhotosFragment newInstance(String param1, String param2) {
        PhotosFragment fragment = new PhotosFragment();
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

        final View v = inflater.inflate(R.layout.fragment_downline, container, false);
        listView = (ListView) v.findViewById(R.id.listView);
        spinner=(Spinner)v.findViewById(R.id.sizespinner);
         goback=(ImageButton) v.findViewById(R.id.backarrow);
        imgcal=(ImageButton) v.findViewById(R.id.imgcal);
        backx=new String[100];


        amt=(TextView)v.findViewById(R.id.amtbal);
        tb=(TextView) v.findViewById(R.id.textbal);
        hx=(ImageView) v.findViewById(R.id.hidelist);
        b=(Button)v.findViewById(R.id.btndown);



        try

        {
            // The stored user id and password are sent as uid and pwd in every down.aspx request.
            SharedPreferences prefs = getActivity().getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            passw=prefs.getString("pass",null);

            // A missing user id opens Login, though the rest of the view setup still runs.
            if(uname==null||uname.isEmpty())
            {
                Intent k= new Intent(getActivity(),Login.class);
                startActivity(k);
            }



        }catch (Exception eq)

        {

            Intent i=new Intent(getActivity(),MainActivity.class);
            getActivity().startActivity(i);

        }



        imgcal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter dialog's date fields are kept in stdt and enddt so the OK handler can
                // read them.
                final CustomDownlineFilter cdf=new CustomDownlineFilter(getActivity());
                cdf.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdf.show();
                stdt=(EditText)cdf.findViewById(R.id.txtstart);
                 enddt=(EditText)cdf.findViewById(R.id.txtend);
                Button b=(Button)cdf.findViewById(R.id.btnok);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        try

                        {
                            // Example: position "L" and dates "01/01" to "31/01" give
                            // ...&pos=L&viewid=<uid>&fdt=01%2F01&tdt=31%2F01. The start date is
                            // trimmed but the end date is not.
                            String urlx=appurl+"/app/down.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+ "&pos="+Uri.encode(spinner.getSelectedItem().toString().trim())+ "&viewid="+Uri.encode(uname.toString().trim())+ "&fdt="+Uri.encode(stdt.getText().toString().trim())+ "&tdt="+Uri.encode(enddt.getText().toString());

                            Log.d("posurl",maskPassword(urlx));
                            new gethistory().execute(urlx);
                        }catch (Exception es)

                        {
                            // Spinner.getSelectedItem() returns null when the spinner has no
                            // items, and the toString call above then throws. This branch repeats
                            // the query without the pos parameter.
                            String urlx=appurl+"/app/down.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+ "&viewid="+Uri.encode(uname.toString().trim())+ "&fdt="+Uri.encode(stdt.getText().toString().trim())+ "&tdt="+Uri.encode(enddt.getText().toString());

                            Log.d("posurl",maskPassword(urlx));
                            new gethistory().execute(urlx);

                        }

                        // The dialog closes once the request is started, without waiting for the
                        // reply.
                        cdf.dismiss();


                    }
                });

            }
        });





        link=new linkclass();
        // appurl is assigned before any click can fire, so all handlers build URLs from it.
        appurl=link.getlink();
        // The position list request carries no credentials. Its reply fills the spinner used by
        // both query buttons.
        new getpositions().execute(appurl+"/app/downpos.aspx");


        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                try

                {
                    // Lists the user's downline for the selected position, with no date range.
                    String urlx=appurl+"/app/down.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+ "&pos="+Uri.encode(spinner.getSelectedItem().toString().trim())+ "&viewid="+Uri.encode(uname.toString().trim());

                    Log.d("posurl",maskPassword(urlx));
                    new gethistory().execute(urlx);
                }catch (Exception es)

                {
                    // Used when there is no spinner selection: the query is sent without a
                    // position filter.
                    String urlx=appurl+"/app/down.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+ "&viewid="+Uri.encode(uname.toString().trim());

                    Log.d("posurl",maskPassword(urlx));
                    new gethistory().execute(urlx);

                }

            }
        });






        hx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the summary, the button and the spinner to give the list more room.
                amt.setVisibility(v.GONE);
                hx.setVisibility(v.GONE);
                tb.setVisibility(v.GONE);
                b.setVisibility(v.GONE);
                spinner.setVisibility(v.GONE);

            }
        });


        return v;

    }



    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    // Hides the password query value before a URL is logged.
    private static String maskPassword(String url) {
        return url.replaceAll("pwd=[^&]*", "pwd=***");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() != null) {

            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener( new View.OnKeyListener()

            {
                @Override
                public boolean onKey( View v, int keyCode, KeyEvent event )
                {
                    // Only the back key release navigates; it restarts MainActivity and finishes
                    // this activity without confirmation.
                    if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                    {

                            Intent i =new Intent(getActivity(),MainActivity.class);
                            startActivity(i);
                            getActivity().finish();

                    }
                    // Every key event is consumed here.
                    return true;
                }
            } );
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for interaction events coming from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Runs down.aspx queries without a progress dialog; only getpositions shows one.
     */
    private class gethistory extends AsyncTask<String, Void, String> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            // The masked URL is logged from the worker thread just before the request.
            Log.d("myres1", maskPassword(urls[0]));


            httphandleclass mk = new httphandleclass();
            return mk.GET(urls[0]);


        }

        @Override
        // onPostExecute displays the results of the AsyncTask.
        protected void onPostExecute(String result) {

            Log.d("myres", result);
            try {
            // The reply has three "/"-separated sections: records, summary text, total count.
            // Example: "A,d1,100,2,m1=B,d2,50,1,m2/2 (PV : 3)/2" lists A and B, shows "2 (PV : 3)"
            // and sets totalitems to 2.
            String[] mains=result.split("/");

            String[] rechs=mains[0].split("=");




            date=new String[rechs.length];
            cash=new String[rechs.length];
            names=new String[rechs.length];
            sta=new String[rechs.length];
            mobno=new String[rechs.length];
            pos=new String[rechs.length];
            Log.d("YOYO",rechs.length+"ss");
            for (int i=0;i<rechs.length;i++) {
                // Same field order as the records in the first section: 0 id, 1 date, 2 cash, 3
                // numeric PV value, 4 mobile, 5 optional position. A short or non-numeric record
                // sends the reply to the failure branch.
                String[] desc = rechs[i].split(",");
                date[i] = desc[1];
                Log.d("countpv",""+countpv);
                cash[i]=desc[2];
                names[i] = desc[0];
                sta[i]=desc[3].toUpperCase();
                 countpv=countpv+Double.parseDouble(sta[i].trim());
                mobno[i]=desc[4]+" ";

                try

                {
                    // A missing sixth field becomes an empty position rather than null.
                    pos[i]=desc[5];

                }catch (Exception es)

                {
                    pos[i]="";
                }

            }
            // The summary line is shown exactly as the server sent it; a reply without this
            // section throws into the catch.
            amt.setText(mains[1].trim());
            // The third section must be an integer, or the failure adapter replaces the list.
            totalitems=Integer.parseInt(mains[2].trim());





                mlmlist customList = new mlmlist(getActivity(), names,mobno,cash,sta,date,pos);
                listView.setAdapter(customList);



if(sno>=2)
{
    // Scrolls so that the row 501 from the end is at the top. Example: 600 rows give position 99.
    listView.setSelection(customList.getCount() - 501);
}
            } catch (Exception ex) {
                // On any parse error the list shows a single CustomFail row and a zero summary.
                amt.setText("0 (PV : 0)");
                CustomFail customList = new CustomFail(getActivity(), new String[1]);
                listView.setAdapter(customList);
            }

        }


    }

    /**
     * Fetches the position names for the spinner while a non-cancelable progress dialog is shown.
     */
    private class getpositions extends AsyncTask<String, Void, String> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(getActivity());
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


            pDilaog.show();
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);


        }

        @Override
        protected String doInBackground(String... urls) {


            httphandleclass mk = new httphandleclass();
            return mk.GET(urls[0]);


        }

        @Override
        // onPostExecute displays the results of the AsyncTask.
        protected void onPostExecute(String result) {

            if (pDilaog.isShowing())
                pDilaog.dismiss();
            try
            {


                // A blank reply hides the spinner. The spinner then has no selection, so both
                // query buttons fall back to URLs without pos.
                if(result.trim().equals(""))
                    spinner.setVisibility(View.GONE);




                else
                {
                    // Values are comma separated. Example: "L,R" offers L and R in the dropdown.
                    // Any error here is ignored and leaves the spinner unchanged.
                    String[] vals=result.split(",");
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_spinner_dropdown_item, vals);
                    spinner.setAdapter(adapter);
                }



            }catch(Exception ex)
            {


            }

        }


    }



}
