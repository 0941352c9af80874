/*
 * Shows a network tree of accounts one node at a time and lets the user move through it. Each
 * navigation builds two server URLs from the stored session user, the password and a target id.
 * The gethistory task fills the list with that node's children, and the mystat task fills the
 * header with the node's details. A fixed-size array of visited ids, indexed by bcount, is pushed
 * when a list row is tapped and popped by the back arrow. The id currently shown is kept only in
 * the uid label's text.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

/**
 * The id being viewed lives in the uid TextView as "STATUS ID : " followed by the id, and row taps
 * read it back from there. Any change to that prefix must match both the places that set it and
 * the place that strips it.
 */
public class TreeViewFragment extends Fragment {
   private static final String ARG_PARAM1 = "param1";
   private static final String ARG_PARAM2 = "param2";
   ImageButton btnjump,goback,toparrow;
   private ListView listView;
   private String[] date,cash,names,sta,mobno,pos;
   TextView uid,name,spid,lcnt,rcnt;
   EditText idno;
   CustomProgress pDilaog;
   private TextView amt;
   String passw,appurl,uname;
   Spinner spinner;
   /**
    * Ids to return to, one per list-row tap; a 101st tap without going back would index past the
    * end and throw.
    */
   String[] backx=new String[100];
   /**
    * Count of ids in backx, and the index where the next row tap will store the current id.
    */
   private int bcount=0;
   private String mParam1;
   private String mParam2;
   ImageView imgcolor;
   private OnFragmentInteractionListener mListener;
   Double countpv=0.00;
   linkclass link;
   public TreeViewFragment() {


   }

   
   /**
    * Packs the two values into the argument bundle, which onCreate reads back into mParam1 and
    * mParam2.
    */
   public static TreeViewFragment newInstance(String param1, String param2) {
      TreeViewFragment fragment = new TreeViewFragment();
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
   public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                            Bundle savedInstanceState)

   {


      View v= inflater.inflate(R.layout.fragment_treeview, container,
              false);
      listView = (ListView) v.findViewById(R.id.listView);
      uid=(TextView)v.findViewById(R.id.uid);
      name=(TextView)v.findViewById(R.id.name);
      spid=(TextView)v.findViewById(R.id.spid);
      lcnt=(TextView)v.findViewById(R.id.lcnt);
      rcnt=(TextView)v.findViewById(R.id.rcnt);
      btnjump=(ImageButton)v.findViewById(R.id.gotoid);
      goback=(ImageButton)v.findViewById(R.id.backarrow);
      toparrow=(ImageButton)v.findViewById(R.id.toparrow1);
      imgcolor=(ImageView)v.findViewById(R.id.coloricon);

      // Opens a dialog asking for an id and jumps straight to it; a jump does not add to backx, so
      // the back arrow skips over it.
      btnjump.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View view)
         {
            final CustomTreefield ctf=new CustomTreefield(getActivity(),"Go TO ID : ");
            ctf.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ctf.show();
            Button b= (Button) ctf.findViewById(R.id.btnok);
            idno= (EditText) ctf.findViewById(R.id.txtdesc);

            b.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  // A blank or whitespace-only id shows an error report and leaves the dialog
                  // open.
                  if (idno.getText().toString().trim().equals(""))
                  {
                     CustomReport cdbtn=new CustomReport(getActivity(),"Error","Please Enter User ID",R.drawable.cwarn);
                     cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                     cdbtn.show();
                  }
                  else
                  {
                     // The tree request carries the session user and password, while the stats
                     // request needs only viewid.
                     String urlx=appurl+"/app/tree.aspx?uid="+ Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&viewid="+Uri.encode(idno.getText().toString());
                     new gethistory().execute(urlx);
                     ctf.dismiss();

                     String urlx1=appurl+"/app/mystat.aspx?viewid="+Uri.encode(idno.getText().toString());
                     new mystat().execute(urlx1);
                     uid.setText("STATUS ID : "+idno.getText().toString());

                  }
               }
            });
         }
      });

      // Pops the previous id. For example, after two row taps bcount is 2: the first press loads
      // backx[1], the second loads backx[0], and the third drops bcount to -1 so the array access
      // throws.
      goback.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view)

         {


            try {
               bcount=bcount-1;
               String urlx=appurl+"/app/tree.aspx?uid="+ Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&viewid="+Uri.encode(backx[bcount]);
               new gethistory().execute(urlx);
               String urlx1=appurl+"/app/mystat.aspx?viewid="+Uri.encode(backx[bcount]);
               new mystat().execute(urlx1);
               uid.setText("STATUS ID : "+backx[bcount]);

            }

            catch (Exception e)
            {

               // Reaching the bottom of the stack hides both arrows and resets bcount to 0.
               goback.setVisibility(View.GONE);
               toparrow.setVisibility(View.GONE);
               bcount=0;
            }


         }
      });

      // Reloads the logged-in user's own node; it leaves backx and bcount unchanged.
      toparrow.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view)

         {


            try {

               String urlx=appurl+"/app/tree.aspx?uid="+ Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&viewid="+ Uri.encode(uname);
               new gethistory().execute(urlx);
               String urlx1=appurl+"/app/mystat.aspx?viewid="+Uri.encode(uname);
               new mystat().execute(urlx1);
               uid.setText("STATUS ID : "+uname);

            }

            catch (Exception e)
            {

               goback.setVisibility(View.GONE);
               toparrow.setVisibility(View.GONE);
               bcount=0;
            }


         }
      });

      // Drills into the tapped child: it saves the current id, then shows names[i], which was
      // filled by the last gethistory result in the same order as the adapter rows.
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
         {
            goback.setVisibility(View.VISIBLE);
            toparrow.setVisibility(View.VISIBLE);
            // Recovers the current id from the label by removing the "STATUS ID : " prefix.
            backx[bcount]=uid.getText().toString().trim().replace("STATUS ID : ","").trim();
            bcount=bcount+1;
            String urlx=appurl+"/app/tree.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&viewid="+Uri.encode(names[i]);
            new gethistory().execute(urlx);
            uid.setText("STATUS ID : "+names[i]);

            String urlx1=appurl+"/app/mystat.aspx?viewid="+Uri.encode(names[i]);
            new mystat().execute(urlx1);

         }
      });


      // The "session" preferences give the user id and password that every tree request sends.
      SharedPreferences prefs =getActivity().getSharedPreferences("session",Context.MODE_PRIVATE);
       uname = prefs.getString("uid", null);
       passw=prefs.getString("pass", null);

      // A missing user id starts Login, but the lines below still run and send the first requests.
      if (uname==null || uname.isEmpty())
      {
         Intent k=new Intent(getActivity(),Login.class);
         startActivity(k);
      }

      // The server base URL must be set before any listener builds a URL, which only happens after
      // the view has been returned.
      link=new linkclass();
      appurl=link.getlink();
      String urlx=appurl+"/app/tree.aspx?uid="+ Uri.encode(uname)+"&pwd="+Uri.encode(passw)+"&viewid="+ Uri.encode(uname);
      new gethistory().execute(urlx);
      uid.setText("STATUS ID : "+uname);
      String urlx1=appurl+"/app/mystat.aspx?viewid="+Uri.encode(uname);
      new mystat().execute(urlx1);
      return v;
   }


   /**
    * Forwards the uri only when a listener has been set.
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

   /**
    * Catches the hardware back key on the fragment's root view, which must be focusable and
    * focused to receive key events.
    */
   @Override
   public void onResume() {
      super.onResume();
      if (getView()!=null)
      {
         getView().setFocusableInTouchMode(true);
         getView().requestFocus();
         getView().setOnKeyListener( new View.OnKeyListener()
         {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
               // Only ACTION_UP is handled, so one press opens one dialog; returning true keeps
               // the key from reaching the activity.
               if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
               {
                  final CustomDialogClass cdbtn=new CustomDialogClass(getActivity(),"Confirm!","Are you sure you want to go back?");
                  cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                  cdbtn.show();
                  Button b= (Button) cdbtn.findViewById(R.id.btnok);
                  b.setText("Go Back");
                  b.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view)

                     {

                        // Confirming starts MainActivity and finishes the current one.
                        Intent i= new Intent(getActivity(), MainActivity.class);
                        startActivity(i);
                        getActivity().finish();
                     }
                  });
                  ImageView imgsta=(ImageView) cdbtn.findViewById(R.id.imgsta);
                  imgsta.setImageResource(R.drawable.cwarn);
                  Button bcancel=(Button) cdbtn.findViewById(R.id.cancelbtn);
                  bcancel.setVisibility(View.VISIBLE);
                  bcancel.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                        cdbtn.dismiss();

                     }
                  });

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
   public interface OnFragmentInteractionListener {
      void onFragmentInteraction(Uri uri);
   }

   ////////////////////////////    GET HISTORY  /////////////////////////////////////



   private class gethistory extends AsyncTask<String, Void, String> {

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

         String result="";

         httphandleclass ob = new httphandleclass();
         result=ob.GET(urls[0]);
         return result;
      }
      @Override
      protected void onPostExecute(String result) {
         if (pDilaog.isShowing())
            pDilaog.dismiss();




         // Any "*" in the response marks it as an error message, shown with the asterisks removed.
         if (result.contains("*")) {
            CustomReport cdbtn=new CustomReport(getActivity(),"Error!",result.replace("*","").trim(),R.drawable.ccross);
            cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cdbtn.show();
         } else {
            try
            {

               // Records are separated by "=" and fields by "%". For example "A1%d%5%2%99%L" sets
               // names "A1", date "d", cash "5", sta "2", mobno "99 " and pos "L", and adds 2.0 to
               // countpv.
               String[] rechs = result.split("=");

               date = new String[rechs.length];
               cash = new String[rechs.length];
               names=new String[rechs.length];
               sta=new String[rechs.length];
               mobno=new String[rechs.length];
               pos=new String[rechs.length];
               Log.d("YOYO",rechs.length+"");
               for (int i = 0; i < rechs.length; i++) {

                  // Fields 0 to 4 are required: a record with fewer fields, or a non-numeric field
                  // 3, throws and sends the whole response to the fallback adapter below.
                  String[] desc = rechs[i].split("%");
                  date[i] = desc[1];
                  Log.d("countpv",i+"");
                  cash[i] = desc[2];
                  Log.d("YOYO1",rechs.length+"ss");
                  names[i] = desc[0];
                  Log.d("YOYO2",rechs.length+"ss");
                  sta[i] = desc[3].toUpperCase();
                  Log.d("YOYO3",rechs.length+"ss");
                  countpv=countpv+Double.parseDouble(sta[i].trim());
                  Log.d("YOYO4",rechs.length+"ss");
                  mobno[i] = desc[4] + " ";
                  Log.d("YOYO5",rechs.length+"ss");
                  // The sixth field is optional; records without it get an empty pos.
                  try
                  {
                     pos[i] = desc[5].toUpperCase();
                  }
                  catch (Exception e)
                  {
                     pos[i]= "";
                  }

                  Log.d("YOYO6",rechs.length+"ss");

               }

               // The six arrays stay index-aligned, and the row-tap listener reads names by the
               // same position.
               mlmlist customList = new mlmlist(getActivity(), names, mobno, cash, sta, date,pos);

               listView.setAdapter(customList);
            } catch (Exception e)
            {
               // Any parse failure replaces the list with a single-entry CustomFail adapter.
               String[] fail = new String[1];
               Log.d("Testme",e.getMessage());
               CustomFail customList = new CustomFail(getActivity(), fail);
               listView.setAdapter(customList);
            }

         }

      }
   }

   ///////////////////////////////////           GET MY STAT        ////////////////////////////////
   private class mystat extends AsyncTask<String, Void, String> {

      @Override
      protected void onPreExecute() {
         super.onPreExecute();

      }

      @Override
      protected String doInBackground(String... urls) {

         String result="";

         httphandleclass ob = new httphandleclass();
         result=ob.GET(urls[0]);
         return result;
      }
      @Override
      protected void onPostExecute(String result) {


         // The response is "%"-separated: name, sponsor, left count, right count and a status
         // flag.
         String[] kk=result.split("%");
         // At least three parts with a non-blank first one are needed; otherwise the header keeps
         // its previous values.
         if (kk.length > 2 && !kk[0].trim().equals("")) {
            name.setText(kk[0]);
            spid.setText(kk[1]);
            lcnt.setText(kk[2]);

            String llx;
            try
            {
                // kk[4] is read before rcnt is set, so a four-part response leaves both rcnt and
                // the flag empty.
                llx=kk[4].toString().trim();
                rcnt.setText(kk[3]);
            }
            catch (Exception e)
            {
                llx="";
                rcnt.setText("");
            }

            // A flag of "0" shows the red icon and "1" the green one; any other value leaves the
            // icon as it was.
            if (llx.equals("0"))
               imgcolor.setImageResource(R.drawable.redicon);
            Log.d("llx",llx);

            if (llx.equals("1"))
               imgcolor.setImageResource(R.drawable.greenicon);
         }

         }
      }
   }
