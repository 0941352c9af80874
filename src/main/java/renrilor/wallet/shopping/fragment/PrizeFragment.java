/*
 * Shows the gift list and lets the user start a spin. onCreateView reads the session uid and
 * password, loads gifts.aspx into CustomPrize through getprizelist, and wires the spin button to a
 * chain of GET requests. First loadbal checks the wallet balance, then checkspin asks whether
 * today's spin has been used, and only a "0" reply opens the Rotate activity. All three tasks
 * store their progress dialog in the shared pDialog field, and the back key is redirected to
 * MainActivity.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

/**
 * Use the {@link PrizeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PrizeFragment extends android.support.v4.app.Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    String appurl;
    String[] price,pid,sprice;
    String uname,passw;
    CustomProgress pDialog;
    ListView listView;
    linkclass link;
    Button btnspin;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public PrizeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PrizeFragment.
     */
    public static PrizeFragment newInstance(String param1, String param2) {
        PrizeFragment fragment = new PrizeFragment();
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
        View v=inflater.inflate(R.layout.fragment_prizes, container, false);
        listView=(ListView) v.findViewById(R.id.listViewPrizes);
        btnspin=(Button)v.findViewById(R.id.btnspin);
        link=new linkclass();
        appurl=link.getlink();
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("session", Context.MODE_PRIVATE);
            // When no session is stored, uid defaults to "nouser" and the password to null. Both
            // values are used only in the spin requests.
            uname = preferences.getString("uid", "nouser");
            passw= preferences.getString("pass", null);
        }catch(Exception ex){}
        btnspin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance request carries the uid, the password and c=S. The logged URL
                // includes only the uid parameter.
                String urlx = appurl+"/app/onlyswal.aspx?uid=" + Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&c=S";
                Log.d("forgotpass", appurl+"/app/onlyswal.aspx?uid=" + Uri.encode(uname));
                new loadbal().execute(urlx);
            }
        });
        String urlis=appurl+"/app/gifts.aspx";
        // The gift list is requested every time the view is created, independently of the spin
        // chain.
        new getprizelist().execute(urlis);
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
        // The root view takes focus on every resume so that its key listener receives the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key release is handled, so one back tap starts MainActivity once.
                // CLEAR_TOP removes activities above an existing MainActivity, and returning true
                // suppresses the default back handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // handle back button's click listener
                    Intent i=new Intent(getActivity(),MainActivity.class);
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    private class getprizelist extends AsyncTask<String, Void, String> {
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
        protected String doInBackground(String... arg0) {
            httphandleclass handler = new httphandleclass();
            return handler.GET(arg0[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try{
                // Entries are separated by "/" and each holds "price=sprice". For example,
                // "100=90/250=200" gives pid ["1","2"], price ["100","250"] and sprice
                // ["90","200"]. pid is simply the 1-based position.
                String []values=result.split("/");
                pid=new String[values.length];
                price=new String[values.length];
                sprice=new String[values.length];
                for(int i=0;i<values.length;i++){
                    pid[i]=""+(i+1);
                    String []svals=values[i].split("=");
                    price[i]=svals[0];
                    sprice[i]=svals[1];
                }
            }
            catch(Exception ex)
            {
                // A parse failure, such as an entry without "=", starts MainActivity, but the
                // adapter below is still built from whatever the arrays hold at that point.
                Log.d("Exceptionis",""+ex);
                Intent i=new Intent(getActivity(),MainActivity.class);
                startActivity(i);
            }
            CustomPrize customPrize=new CustomPrize(getActivity(),pid,price,sprice);
            listView.setAdapter(customPrize);
        }
    }
    private class checkspin extends AsyncTask<String, Void, String> {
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
        protected String doInBackground(String... arg0) {
            httphandleclass handler = new httphandleclass();
            return handler.GET(arg0[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // A trimmed reply of "1" means today's spin is used up and shows a message. "0" opens
            // Rotate and finishes the host activity. Any other reply only closes the progress
            // dialog.
            if(result.trim().equals("1"))
            {
                Prize_Dialog prize = new Prize_Dialog(getActivity(),"Sorry!!","You Have Used Today's Spin",R.drawable.sadicon,"Try Again Later");
                prize.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                prize.show();
            }
            else if(result.trim().equals("0"))
            {
                Intent i=new Intent(getActivity(),Rotate.class);
                startActivity(i);
                getActivity().finish();
            }


        }
    }
    private class loadbal extends AsyncTask<String, Void, String> {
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
        protected String doInBackground(String... arg0) {
            httphandleclass handler = new httphandleclass();
            return handler.GET(arg0[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // The balance must be a plain unsigned decimal such as "12.50" and must be greater
            // than zero. Replies like "0", "-5" or error text all go to the no-balance dialog.
            // checkspin is started only from this branch, so the balance check always runs before
            // the spin check.
            if(result.trim().matches("\\d+(\\.\\d+)?") && Double.parseDouble(result.trim())>0)
            {
                 new checkspin().execute(appurl + "/app/checkspin.aspx?uid=" + Uri.encode(uname));
            }

            else
            {
                Prize_Dialog prize = new Prize_Dialog(getActivity(),"Error","No Balance Available In Wallet",R.drawable.sadicon,"Try Again Later");
                prize.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                prize.show();
            }
        }
    }

}
