/*
 * Builds a shopping screen of up to eight horizontal product rows from one server response.
 * onCreateView finds the eight category titles and starts GetProducts, which downloads appurl +
 * "/app/getpro.aspx" off the main thread and parses it in onPostExecute. Each category fills its
 * own RecyclerView through ShoppingView_Adapter. Its product ids go into the matching procount
 * array at the same index as the adapter position, so a tap can open Shopping with that "pid"
 * extra. While the fragment is resumed, the back key sends the user to MainActivity instead of
 * popping the fragment.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class ShoppingEarn extends Fragment {

    String[] pronum;
    String[] split;
    private OnFragmentInteractionListener mListener;
    TextView cat1,cat2,cat3,cat4,cat5,cat6,cat7,cat8;
    linkclass link;String appurl;
    CustomProgress pDialog;
    ArrayList<Shop_Model> arrayList;
    RecyclerView recyclerView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * One id array per category row, filled in onPostExecute and read by the tap listeners. Each
     * holds 15 ids, so a product whose index would reach 15 throws inside the product try block
     * and is left out, and a row shows at most 15 products.
     */
    String[] procount1= new String[15];String[] procount2= new String[15];String[] procount3= new String[15];String[] procount4= new String[15];
    String[] procount5= new String[15];String[] procount6= new String[15];String[] procount7= new String[15];String[] procount8= new String[15];
    String price;

    private String mParam1;
    private String mParam2;

    public ShoppingEarn() {
    }


    /**
     * Stores both strings in the arguments Bundle, which the framework keeps when the fragment is
     * re-created; onCreate reads them back into mParam1 and mParam2.
     */
    public static ShoppingEarn newInstance(String param1, String param2) {
        ShoppingEarn fragment = new ShoppingEarn();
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
        View v=inflater.inflate(R.layout.activity_shopping_cart, container, false);

        cat1=(TextView)v.findViewById(R.id.cat1);
        cat2=(TextView)v.findViewById(R.id.cat2);
        cat3=(TextView)v.findViewById(R.id.cat3);
        cat4=(TextView)v.findViewById(R.id.cat4);
        cat5=(TextView)v.findViewById(R.id.cat5);
        cat6=(TextView)v.findViewById(R.id.cat6);
        cat7=(TextView)v.findViewById(R.id.cat7);
        cat8=(TextView)v.findViewById(R.id.cat8);


        link=new linkclass();
        appurl=link.getlink();
        // The download starts each time the view is created, so a re-created view fetches the data
        // and rebuilds every row again.
        new GetProducts().execute(appurl+"/app/getpro.aspx");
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

        // The root view must be focusable and focused, otherwise its key listener receives no key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acts only on the release of the back key and returns true to consume it, so the
                // default back handling does not also run for that event.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    Intent i=new Intent(getActivity(),MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity
                    // in the task rather than stacking another copy on top.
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
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class GetProducts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {

            httphandleclass h = new httphandleclass();
            return h.GET(urls[0]);
        }


        @Override
        protected void onPostExecute(String result) {
            String[] prod;int lid=0;int rcid=0;
            // The request can finish after the view is destroyed; without this check every
            // findViewById below would run against a null view.
            if (getView() == null) {
                return;
            }

            try
            {
                // Response layout: categories are separated by "#", each category is
                // "name%products", products are separated by "/", and each product is
                // "name,image,shownPrice,price,cashback,id".
                split = result.split("#");
            }
            catch(Exception e) {
            }

            // The layout has only eight rows, so categories after the eighth are ignored.
            for (int i = 0; i < split.length && i < 8; i++) {
                String cat;

                try {
                    // Each category gets a fresh list, because each row's adapter keeps the list
                    // it is given.
                    arrayList = new ArrayList<>();
                    prod = split[i].split("%");
                    cat = prod[0];
                    // A category without "%" makes prod[1] throw, and the catch skips that
                    // category before any of its views are touched or made visible.
                    final String prods = prod[1];
                    pronum = prods.split("/");

                    // Category index i picks the i-th row, from rv1/linear1 for i = 0 through
                    // rv8/linear8 for i = 7.
                    if (i == 0) {
                        rcid = R.id.rv1;
                        lid = R.id.linear1;
                    } else if (i == 1) {
                        rcid = R.id.rv2;
                        lid = R.id.linear2;
                    } else if (i == 2) {
                        rcid = R.id.rv3;
                        lid = R.id.linear3;
                    } else if (i == 3) {
                        rcid = R.id.rv4;
                        lid = R.id.linear4;
                    } else if (i == 4) {
                        rcid = R.id.rv5;
                        lid = R.id.linear5;
                    } else if (i == 5) {
                        rcid = R.id.rv6;
                        lid = R.id.linear6;
                    } else if (i == 6) {
                        rcid = R.id.rv7;
                        lid = R.id.linear7;
                    } else if (i == 7) {
                        rcid = R.id.rv8;
                        lid = R.id.linear8;
                    }
                }catch(Exception e)
                {
                    continue;
                }
                final LinearLayout lv=(LinearLayout)getView().findViewById(lid);

                RecyclerView recyclerView = (RecyclerView)getView().findViewById(rcid);
                recyclerView.setHasFixedSize(true);

                lv.setVisibility(View.VISIBLE);
                recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));


                if(i==0)
                {cat1.setText(cat);}
                else if(i==1)
                {cat2.setText(cat);}
                else if(i==2)
                {cat3.setText(cat);}
                if(i==3)
                {cat4.setText(cat);}
                if(i==4)
                {cat5.setText(cat);}
                if(i==5)
                {cat6.setText(cat);}
                if(i==6)
                {cat7.setText(cat);}
                if(i==7)
                {cat8.setText(cat);}

                // A product with fewer than six comma fields throws before its id is stored and is
                // dropped by the empty catch, so the ids of the other products stay aligned.
                for (int j = 0; j < pronum.length; j++) {
                    try {
                        String[] prodet = pronum[j].split(",");
                        final String pname = prodet[0];
                        final String pimg = prodet[1];
                        final String dprice = prodet[2];
                        price = prodet[3];
                        final String pid = prodet[5];
                        // The id is written at arrayList.size() before the add below, so it lands
                        // at the index the adapter will use for this product. For example, the
                        // third product added to row 0 stores its id in procount1[2].
                        if (i == 0)
                            procount1[arrayList.size()] = pid;
                        if (i == 1)
                            procount2[arrayList.size()] = pid;
                        if (i == 2)
                            procount3[arrayList.size()] = pid;
                        if (i == 3)
                            procount4[arrayList.size()] = pid;
                        if (i == 4)
                            procount5[arrayList.size()] = pid;
                        if (i == 5)
                            procount6[arrayList.size()] = pid;
                        if (i == 6)
                            procount7[arrayList.size()] = pid;
                        if (i == 7)
                            procount8[arrayList.size()] = pid;

                        String cback = prodet[4];
                        ImageView imageView = new ImageView(getActivity());
                        Log.d("linkimg", "" + appurl + "/shop/product_images/" + pimg);
                        // For "Phone,my pic.jpg,499,599,5,17" this adds the title "Phone", the
                        // image link.getshop() + "my%20pic.jpg", "Rs. 499", "599" and "5%
                        // Cashback". A backslash followed by a newline in the name becomes the
                        // platform line separator.
                        arrayList.add(new Shop_Model(pname.replace("\\\n", System.getProperty("line.separator")), link.getshop()+ pimg.replace(" ","%20"), "Rs. " + dprice, price, cback.trim() + "% Cashback"));
                    } catch (Exception e) {
                    }

                }

                ShoppingView_Adapter adapter = new ShoppingView_Adapter(getActivity(), arrayList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The anonymous listener needs a final copy of the loop index to know which row's
                // id array to read.
                final int finalI = i;
                // The tapped position indexes that row's procount array, and the id found there is
                // passed as "pid" to Shopping; only the branch matching finalI runs.
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (finalI == 0) {
                            Log.d("checkpos", "" + procount1[position]);
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount1[position]);
                            startActivity(i);
                        }

                        if (finalI == 1) {
                            Log.d("checkpos", "" + procount2[position]);
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount2[position]);
                            startActivity(i);
                        }
                        if (finalI == 2) {
                            Log.d("checkpos", "" + procount3[position]);
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount3[position]);
                            startActivity(i); }

                        if (finalI == 3) {
                            Log.d("checkpos", "" + procount4[position]);
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount4[position]);
                            startActivity(i);  }
                        if (finalI == 4) {
                            Log.d("checkpos", "" + procount5[position]);
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount5[position]);
                            startActivity(i);     }
                        if (finalI == 5) {
                            Log.d("checkpos", "" + procount6[position]);
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount6[position]);
                            startActivity(i);  }
                        if (finalI == 6) {
                            Log.d("checkpos", "" + procount7[position]);
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount7[position]);
                            startActivity(i);    }
                        if (finalI == 7) {
                            Log.d("checkpos", "" + procount8[position]);
                            Intent i = new Intent(getActivity(), Shopping.class);
                            i.putExtra("pid", "" + procount8[position]);
                            startActivity(i); }
                    }
                }));
            }

        }
    }

}
