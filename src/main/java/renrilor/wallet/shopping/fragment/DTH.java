/*
 * Collects a DTH operator, card number and amount, sends them as one recharge request in the
 * background, and shows the server's answer. The operator is chosen in operator_activity. Tapping
 * the operator field passes the typed card number and amount there and closes this screen. The
 * values come back as the intent extras "operator", "cno" and "amt", which onCreate copies into
 * the fields. Proceed builds the request URL from the session credentials and the base from
 * linkclass, then asks for confirmation in Rech_Dialog, whose OK button starts DoRechagrge.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class DTH extends AppCompatActivity {
	EditText operator, cardno, amt;
	Button btn_proceed;
	/**
	 * uname and pass come from the "session" preferences; when a key is absent, the literal
	 * fallbacks "nouser" and "nopass" are what go into the request.
	 */
	String uname,appurl;
	String pass;
	linkclass link;
	/**
	 * Shared between DoRechagrge's onPreExecute, which creates and shows it, and onPostExecute,
	 * which dismisses it.
	 */
	CustomProgress pDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dth);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A new NetworkReceiver is registered for connectivity broadcasts each time this activity
		// is created.
		registerReceiver(new NetworkReceiver(), new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		SharedPreferences prefs = getSharedPreferences("session", MODE_PRIVATE);
		uname = prefs.getString("uid", "nouser");
		link=new linkclass();
		appurl=link.getlink();
		pass = prefs.getString("pass", "nopass");
		setTitle("DTH Recharge");
		Intent i = getIntent();

		operator = (EditText) findViewById(R.id.operate);
		cardno = (EditText) findViewById(R.id.cno);
		amt = (EditText) findViewById(R.id.amount);
		operator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current card number and amount travel with the operator request so they can
				// be sent back and restored after the pick.
				Intent i = new Intent(DTH.this, operator_activity.class);
				i.putExtra("type", "operator");
				i.putExtra("cno", cardno.getText().toString());
				i.putExtra("amt", amt.getText().toString());
				startActivity(i);
				// Finishing here means the selection returns by starting a fresh DTH with extras,
				// not through onActivityResult.
				finish();

			}
		});

		// On a first launch these extras are null, and setText(null) leaves the fields empty.
		operator.setText(i.getStringExtra("operator"));
		cardno.setText(i.getStringExtra("cno"));
		amt.setText(i.getStringExtra("amt"));
		btn_proceed = (Button) findViewById(R.id.btn_proceed);
		btn_proceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only exact emptiness is checked, so input of only spaces passes here and becomes
				// empty after trim() in the URL.
				if (operator.getText().toString().equals("")
						|| cardno.getText().toString().equals("")
						|| amt.getText().toString().equals("")) {
					final CustomDialogClass cdbtn = new CustomDialogClass(DTH.this,"NOTE!", "All Fields Required!");
					cdbtn.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					cdbtn.show();
				} else {
					// Spaces in the operator name become underscores before encoding, for example
					// "Dish TV" becomes "Dish_TV".
					String operat = operator.getText().toString()
							.replace(" ", "_");
					// Every user value is passed through Uri.encode, and tp is fixed to dth with
					// an empty stv parameter.
					final String rechurl = appurl+"/app/request.aspx?uid="+Uri.encode(uname)+"&pwd="+Uri.encode(pass)+"&str=rch&amt="+Uri.encode(amt.getText().toString().trim())+"&opname="+Uri.encode(operat.trim())+"&mno="+Uri.encode(cardno.getText().toString().trim())+"&tp=dth&stv=";
					// the password is masked so it does not end up in the log
					Log.d("linkgoin", rechurl.replace("&pwd="+Uri.encode(pass), "&pwd=***"));
					final Rech_Dialog pay = new Rech_Dialog(DTH.this,
							"Confirm Recharge", cardno.getText().toString(),
							R.drawable.ctick, rechurl, amt.getText().toString());
					pay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					pay.show();
					// The OK button is looked up only after show(), from the dialog's own layout,
					// and its listener replaces whatever the dialog set.
					Button buttonpay = (Button) pay
							.findViewById(R.id.btnok);
					buttonpay.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View k) {
							// Each tap on OK starts a separate request, and the dialog closes
							// right after the task is queued.
							new DoRechagrge().execute(rechurl);
							pay.dismiss();
						}
					});
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK only shows a hint, while RESULT_CANCELED closes this screen.
		if (resultCode == RESULT_OK) {
			Toast.makeText(this, "You Can Do Recharge Now", Toast.LENGTH_SHORT)
					.show();
		} else if (resultCode == RESULT_CANCELED) {
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed() finishes this activity, then MainActivity is started explicitly.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs the GET off the main thread, then reports the reply text and swaps the form area for
	 * PhotosFragment.
	 */
	private class DoRechagrge extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new CustomProgress(DTH.this);
			pDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... url) {
			httphandleclass sh = new httphandleclass();
			// Only the first URL passed to execute() is used, and the response body is returned as
			// a string.
			return sh.GET(url[0]);
		}

		@Override
		protected void onPostExecute(String result) {

			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();

				Log.d("resultnow", result);
				
				// Only "Success" is trimmed before comparing, so a reply like "Failed " with a
				// trailing space skips the next two branches and reaches the last one.
				if (result.trim().equalsIgnoreCase("Success")) {
					final CustomReport cdbtn = new CustomReport(DTH.this,"Done!","Succesfully Recharged",R.drawable.success);
					cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					cdbtn.show();
					// replace
					Fragment fragment = new PhotosFragment();
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.setCustomAnimations(
							android.R.anim.fade_in,
							android.R.anim.fade_out);
					// The views inside fragdth are removed before replace(), so the form content
					// does not stay behind the new fragment.
					FrameLayout l = (FrameLayout) findViewById(R.id.fragdth);
					l.removeAllViews();
					fragmentTransaction.replace(R.id.fragdth, fragment, "ANY");
					fragmentTransaction.commit();
				} else if (result.equalsIgnoreCase("Failed")) {
					final CustomReport cdbtn = new CustomReport(DTH.this,"NOTE!",result,R.drawable.cross);
					cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					cdbtn.show();
					// replace
					Fragment fragment = new PhotosFragment();
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.setCustomAnimations(
							android.R.anim.fade_in,
							android.R.anim.fade_out);
					FrameLayout l = (FrameLayout) findViewById(R.id.fragdth);
					l.removeAllViews();
					fragmentTransaction.replace(R.id.fragdth, fragment,"ANY");
					fragmentTransaction.commit();
				} else if(result.equalsIgnoreCase("Pending")){
					final CustomReport cdbtn = new CustomReport(DTH.this,"NOTE!",result,R.drawable.cwarn);
					cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					cdbtn.show();
					// replace
					Fragment fragment = new PhotosFragment();
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.setCustomAnimations(
							android.R.anim.fade_in,
							android.R.anim.fade_out);
					FrameLayout l = (FrameLayout) findViewById(R.id.fragdth);
					l.removeAllViews();
					fragmentTransaction.replace(R.id.fragdth, fragment,"ANY");
					fragmentTransaction.commit();	
				}else{
					final CustomReport cdbtn= new CustomReport(DTH.this,"NOTE!",result,R.drawable.cwarn);
					cdbtn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					cdbtn.show();
					// replace
					Fragment fragment = new PhotosFragment();
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.setCustomAnimations(
							android.R.anim.fade_in,
							android.R.anim.fade_out);
					FrameLayout l = (FrameLayout) findViewById(R.id.fragdth);
					l.removeAllViews();
					fragmentTransaction.replace(R.id.fragdth, fragment,"ANY");
					fragmentTransaction.commit();
				}
		}
	}
}
