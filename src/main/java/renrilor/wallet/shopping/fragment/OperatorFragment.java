/*
 * Lets the user pick a mobile or DTH operator for a recharge. onCreate reads the mobile number,
 * amount and type from the arguments. onCreateView sets up a three-column RecyclerView and calls
 * prepareAlbums, which starts the getopertors task to fetch the operators for that type. The task
 * fills albumList and web in onPostExecute and then refreshes the adapter, so clicks rely on web
 * and albumList sharing indices. A prepaid or postpaid click replaces the frame with
 * MoviesFragment carrying the chosen operator, and Back while this view has focus returns to
 * MainActivity.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class OperatorFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    int count = 0;
    // Operateor list
    String[] dth = {"Airtel Digital TV","Dish TV","Reliance Digital TV","Sun Direct","Tata Sky","Videocon D2H"};
    int[] dthimg={R.drawable.airtel,R.drawable.dish,R.drawable.reliance,R.drawable.sun,R.drawable.tatasky,R.drawable.videocon};
    /**
     * This has 30 slots and is indexed by grid position: an entry takes the slot of the next grid
     * item, and one that is skipped leaves it to the next entry. Once 30 are shown, further entries
     * throw and are skipped. Clicks read web[position].
     */
    String[] web = new String[30];
    int[] imageId = {
            R.drawable.aircel, R.drawable.airtel, R.drawable.bigtv, R.drawable.bsnl,
            R.drawable.dish, R.drawable.idea, R.drawable.loop, R.drawable.mtnl,
            R.drawable.mts, R.drawable.reliance, R.drawable.reliance3g, R.drawable.reliancebrodbandplus,
            R.drawable.reliancenetconnect, R.drawable.stel, R.drawable.t24, R.drawable.tata,
            R.drawable.tatad, R.drawable.tatai, R.drawable.tatasky, R.drawable.tatawalky,
            R.drawable.uninor, R.drawable.videocon,R.drawable.virgin,R.drawable.vodafone,
    };

    /**
     * mobno, amt and type come from the arguments in onCreate and are passed on unchanged on
     * click; appurl prefixes every operator request.
     */
    String mobno;String amt  ;linkclass link ;String appurl ; String type ;
    GridView grid;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    private OperatorAdapter adapter;  String opval ;
    private List<Operator> albumList;
    /**
     * Shared with getopertors, which creates it in onPreExecute and dismisses it in onPostExecute.
     */
    CustomProgress pDialog ;
    public OperatorFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OperatorFragment.
     */
    public static OperatorFragment newInstance(String param1, String param2) {
        // Only param1 and param2 are set here, but onCreate and onCreateView also read "mob",
        // "amount" and "type". Callers must add those as well, or type is still null when
        // prepareAlbums reads it.
        OperatorFragment fragment = new OperatorFragment();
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
            Bundle bundle = this.getArguments();
            mobno = bundle.getString("mob");amt = bundle.getString("amount");
            // A fresh linkclass supplies the base URL once, so every request from this fragment
            // uses the value read at creation.
            link = new linkclass(); appurl = link.getlink(); type =bundle.getString("type");
            getActivity().setTitle("Select Operator");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =  inflater.inflate(R.layout.fragment_operator, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);


        albumList = new ArrayList<>();
        adapter = new OperatorAdapter(getActivity(), albumList);

        // With three columns, positions run row by row: position 4 is the middle tile of the
        // second row and reads web[4] on click.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The list is still empty here; tiles appear only when the fetch started by prepareAlbums
        // finishes.
        prepareAlbums();

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // type is compared ignoring case. Prepaid and postpaid differ only in the boolean
                // "type" extra and the transaction tag, and an "operator" (DTH) click does
                // nothing.
                if (type.equalsIgnoreCase("prepaid")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("opr", web[position]);
                    bundle.putString("mob", mobno);
                    bundle.putString("amount", amt);
                    bundle.putBoolean("type", true);
                    bundle.putBoolean("click", true);
                    Log.d("Prepaid","YES");
                    Fragment fragment = new MoviesFragment();
                    fragment.setArguments(bundle);
                    // The transaction begun here is only scheduled by commit(), whereas opframe
                    // below is emptied at once.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    ((RelativeLayout) getActivity().findViewById(R.id.opframe)).removeAllViews();
                    fragmentTransaction.replace(R.id.frame, fragment);
                    fragmentTransaction.commit();
                } else if (type.equalsIgnoreCase("postpaid")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("opr", web[position]);
                    bundle.putString("mob", mobno);
                    bundle.putString("amount", amt);
                    bundle.putBoolean("type", false);
                    bundle.putBoolean("click", true);
                    Log.d("Postpaid","YES");
                    Fragment fragment = new MoviesFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    ((RelativeLayout) getActivity().findViewById(R.id.opframe)).removeAllViews();
                    // Unlike the prepaid path, this fragment is added under the tag "ANY".
                    fragmentTransaction.replace(R.id.frame, fragment, "ANY");
                    fragmentTransaction.commit();
                } else if (type.equalsIgnoreCase("operator")) {



                }


            }
        }));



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
        // The root view must be focusable and focused to receive key events; otherwise the Back
        // listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one press acts once. FLAG_ACTIVITY_CLEAR_TOP
                // finishes the activities above an existing MainActivity instead of popping the
                // fragment back stack, and returning true consumes the key.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {

                    Intent i = new Intent(getActivity(),MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void prepareAlbums(){

        // Maps type to the server's tp value: prepaid and postpaid pass through and operator
        // becomes dth. Any other type sends no request and leaves the grid empty.
        if(type.equalsIgnoreCase("prepaid"))
            new getopertors().execute(appurl +"/app/opname.aspx?tp=prepaid");
        else if(type.equalsIgnoreCase("postpaid"))
            new getopertors().execute(appurl +"/app/opname.aspx?tp=postpaid");
        else if(type.equalsIgnoreCase("operator"))
        new getopertors().execute(appurl +"/app/opname.aspx?tp=dth");

        // Runs before the async fetch returns, so it only redraws the still-empty list;
        // onPostExecute refreshes it again.
        adapter.notifyDataSetChanged();
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread around the background GET, and the
     * non-cancelable dialog stays up until the result is in.
     */
    private class getopertors extends AsyncTask<String, Void, String> {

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

            httphandleclass sh = new httphandleclass();
            return sh.GET(urls[0]);
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            Log.d("RESULTIS",result);
            // The reply is a comma list of name#drawable pairs: "Airtel#airtel,Idea#idea" yields
            // two tiles named Airtel and Idea, using the drawables airtel and idea.
            String  info[]=result.split(",");
            Log.d("RESULT2",info[0]);
            String ss = "";
            for(int k=0;k<info.length;k++)
            {
                try {
                    String[] opeartor_nm = info[k].split("#");
                    // split drops trailing empty strings, so only an entry made solely of '#'
                    // gives length 0. The toast then shows, and reading [0] throws into the catch.
                    if(opeartor_nm.length==0)
                        Toast.makeText(getContext(),"No Operator Found",Toast.LENGTH_LONG).show();
                    ss = "a";
                    web[albumList.size()]=opeartor_nm[0];
                     Log.d("RESULTING", opeartor_nm[1]);
                    String iname = opeartor_nm[1].trim();
                    // getIdentifier returns 0 when no drawable has that name, and the lookup below
                    // then throws. An entry without '#' has already thrown on [1] above.
                    int id = getResources().getIdentifier(iname, "drawable", getActivity().getPackageName());
                    // throws when the drawable is missing, so the operator is skipped
                    getResources().getDrawable(id);
                    Operator operator = new Operator(opeartor_nm[0],id);
                    Log.d("RESULTID", "" + id);
                    albumList.add(operator);
                    Log.d("RESULTN", opeartor_nm[0]);
                } catch(Exception e){

                }
            }
            Log.d("finalssis",ss);
            if(ss.equals("")){
                Toast.makeText(getContext(),"No Operator Found",Toast.LENGTH_LONG).show();

            }

            // One refresh after the loop shows all accepted operators together.
            adapter.notifyDataSetChanged();

        }
    }

}
