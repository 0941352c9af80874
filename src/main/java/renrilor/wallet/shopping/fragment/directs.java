/*
 * Shows a drill-down list of direct members fetched from the server. On start it reads the session
 * user id and password, then asks direct.aspx for the user's own list. Tapping a row pushes that
 * row's id onto backx and fetches its list. The back arrow pops one level and fetches again. Each
 * request runs through gethistory, which shows a progress dialog, downloads the reply and parses
 * it into parallel arrays. Those arrays back an mlmlist adapter, or a CustomFail adapter when
 * parsing fails. The hardware back key asks for confirmation before returning to MainActivity.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class directs extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ListView listView;

    /**
     * date, cash, names, sta, mobno and pos are parallel arrays, and index i holds the fields of
     * record i from the latest reply. They are rebuilt on every reply. The item click reads
     * names[position] to choose the next id to view.
     */
    private String[] date;
    private String[] cash;
    private String[] names;
    private String[] sta;
        private String[] mobno;
    private String[] pos;
    private TextView amt;
    private TextView amtw;
    private TextView tb;
    linkclass link;
    String uname,passw,appurl;
    private int preLast;
    CustomProgress pDilaog;
   private ImageView hx;


    ImageButton goback;
    /**
     * Sum of the numeric fourth fields of the latest reply, reset to zero before each parse.
     */
    Double countpv=0.0;
    /**
     * History of viewed ids: backx[0] is the logged-in user and backx[bcount] is the id currently
     * listed.
     */
    String [] backx;
    /**
     * Depth in backx of the list on screen; 0 means the user's own list.
     */
    private int bcount=0;



    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public directs() {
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
        // Arguments are optional; without them mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);

            mParam2 = getArguments().getString(ARG_PARAM2);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        final View v = inflater.inflate(R.layout.fragment_directs, container, false);
        listView = (ListView) v.findViewById(R.id.listView);
        amt=(TextView)v.findViewById(R.id.amtbal);
        tb=(TextView) v.findViewById(R.id.textbal);
        hx=(ImageView) v.findViewById(R.id.hidelist);
        goback=(ImageButton) v.findViewById(R.id.backarrow);
        backx=new String[100];
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try

                {
                    // Decrementing before the read makes backx[bcount] the parent level. Example:
                    // at depth 1 (backx = [user, "A"]), a press sets bcount to 0 and refetches the
                    // user's own list.
                    bcount=bcount-1;


                    String urlx=appurl+"/app/direct.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+ "&viewid="+Uri.encode(backx[bcount]);
                    Log.d("posurlb",maskPassword(urlx));
                    new gethistory().execute(urlx);


                    // Back at the root there is nothing left to pop, so the arrow is hidden.
                    if(bcount==0)
                        goback.setVisibility(v.GONE);


                }catch (Exception ee)
                {
                    // Reached if the request cannot be built, for example when bcount has gone
                    // below 0 and backx[-1] throws; the history is reset to the root.
                    goback.setVisibility(v.GONE);
                    bcount=0;

                }

            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // Opening a sublist always leaves at least one level to return to.
                goback.setVisibility(v.VISIBLE);
              bcount=bcount+1;
// Push the tapped id one level deeper. Example: from the root, tapping row "B" sets bcount to 1
// and backx[1] to "B", then requests viewid=B.
backx[bcount]=names[position];
                String urlx=appurl+"/app/direct.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+ "&viewid="+Uri.encode(names[position].toString());
                Log.d("posurl",maskPassword(urlx));
                new gethistory().execute(urlx);

            }
        });


        hx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amt.setVisibility(v.GONE);
                hx.setVisibility(v.GONE);
                tb.setVisibility(v.GONE);

                // Re-anchors the list just below R.id.rl so it takes the space freed by the hidden
                // summary views.
                RelativeLayout.LayoutParams llp=(RelativeLayout.LayoutParams)listView.getLayoutParams();
                llp.addRule(RelativeLayout.BELOW, R.id.rl);

            }
        });


        try

        {
        // Credentials come from the "session" preferences; both values are sent in every request's
        // uid and pwd parameters.
        SharedPreferences prefs = getActivity().getSharedPreferences("session", Context.MODE_PRIVATE);
             uname = prefs.getString("uid", null);
            passw=prefs.getString("pass",null);

            // With no stored user id the Login screen is opened, but this method still goes on to
            // build the view and send the first request.
            if(uname==null||uname.isEmpty())
            {
                Intent k= new Intent(getActivity(),Login.class);
                startActivity(k);
            }



        }catch (Exception eq)

        {

            // If the preferences cannot be read, the user is sent to MainActivity instead.
            Intent i=new Intent(getActivity(),MainActivity.class);
            getActivity().startActivity(i);

        }

        link=new linkclass();
        // appurl must be set before any request URL is built. The click handlers only run after
        // this method returns, so they always see it.
        appurl=link.getlink();




        // The first request lists the user's own directs; backx[0] is seeded with the same id so
        // the back arrow can return here.
        String urlx=appurl+"/app/direct.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+ "&viewid="+Uri.encode(uname);
        backx[0]=uname;
        new gethistory().execute(urlx);
        Log.d("historyurl",maskPassword(urlx));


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

            // The root view must be focusable and focused to receive hardware key events.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener( new View.OnKeyListener()

            {
                @Override
                public boolean onKey( View v, int keyCode, KeyEvent event )
                {
                    // Only the release of the back key is handled, so one press opens one dialog.
                    if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                    {

                        final CustomDialogClass cdbtn=new CustomDialogClass(getActivity(),"Confirm!","Are you sure you want to go back?");
                        // A transparent window background lets the dialog's own layout shape show.
                        cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdbtn.show();
                        Button b=(Button)cdbtn.findViewById(R.id.btnok);
                        b.setText("Go Back");
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming restarts MainActivity and finishes this activity.
                                Intent i = new Intent(getActivity(), MainActivity.class);
                                startActivity(i);
                                getActivity().finish();
                            }
                        });
                        ImageView mm=(ImageView)cdbtn.findViewById(R.id.imgsta);
                        mm.setImageResource(R.drawable.cwarn);

                        Button bcancel=(Button)cdbtn.findViewById(R.id.cancelbtn);
                        bcancel.setVisibility(View.VISIBLE);

                        bcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                cdbtn.dismiss();

                            }
                        });

                        // Consuming the back release stops the default back navigation; all other
                        // keys fall through with false.
                        return true;
                    }
                    return false;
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
     * One instance serves one request. It shares the progress dialog through the pDilaog field and
     * writes its results into the fragment's arrays and list.
     */
    private class gethistory extends AsyncTask<String, Void, String> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDilaog = new CustomProgress(getActivity());
            pDilaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


            pDilaog.show();
            // The dialog cannot be dismissed by the user, so it blocks input until onPostExecute
            // closes it.
            pDilaog.setCancelable(false);
            pDilaog.setCanceledOnTouchOutside(false);


        }

        @Override
        protected String doInBackground(String... urls) {


            httphandleclass mk = new httphandleclass();
            // Runs off the main thread and returns the response body.
            return mk.GET(urls[0]);


        }

        @Override
        // onPostExecute displays the results of the AsyncTask.
        protected void onPostExecute(String result) {


            if (pDilaog.isShowing())
                pDilaog.dismiss();
            Log.d("fgg",result);

            try
            {

                // Records are separated by "=" and fields by ",". Example:
                // "A,d1,100,2.5,m1=B,d2,50,1,m2,L" yields two records, A and B.
                String[] rechs=result.split("=");



                date=new String[rechs.length];
                cash=new String[rechs.length];
                names=new String[rechs.length];
                sta=new String[rechs.length];
                mobno=new String[rechs.length];
                pos=new String[rechs.length];
                Log.d("YOYO",rechs.length+"ss");
                amt.setText(""+rechs.length);

                countpv=0.0;
                for (int i=0;i<rechs.length;i++) {
                    String[] desc = rechs[i].split(",");
                    // Field order in a record: 0 id, 1 date, 2 cash, 3 PV value, 4 mobile, 5
                    // optional position. A record with fewer than five fields throws and sends the
                    // whole reply to the failure branch.
                    date[i] = desc[1];
                    cash[i]=desc[2];
                    names[i] = desc[0];
                    sta[i]=desc[3].toUpperCase();
                    // The fourth field must parse as a number; otherwise the whole list is
                    // replaced by the failure adapter.
                    countpv=countpv+Double.parseDouble(sta[i].trim());
                    mobno[i]=desc[4]+" ";

                    // The sixth field is optional; when it is absent, pos[i] stays null.
                    try

                    {
                        pos[i]=desc[5];

                    }catch (Exception es)

                    {

                    }

                }
                // For the example above, the text becomes "   2 (PV : 3.5)".
                amt.setText("   "+rechs.length+" (PV : "+countpv+")");




                // Each array is passed in the same record order, so row i of the adapter matches
                // names[i] used by the click handler.
                mlmlist customList = new mlmlist(getActivity(), names,mobno,cash,sta,date,pos);
                listView.setAdapter(customList);

            }catch (Exception ex)
            {
                // Any parse error shows a zero summary and a single-row CustomFail list.
                amt.setText("   0 (PV : 0)");
                String fail[]=new String[1];
                CustomFail customList = new CustomFail(getActivity(),fail);
                listView.setAdapter(customList);

            }

        }


    }



}
