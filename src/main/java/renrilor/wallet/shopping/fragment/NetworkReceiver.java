/*
 * Reacts to connectivity-change broadcasts by showing a blocking CustomNetwork dialog when the
 * network reports DISCONNECTED or the SIM is absent. Both dialogs are non-cancelable and drawn
 * over a transparent window background, and each new dialog replaces the reference held in cdd.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import renrilor.wallet.shopping.R;

public class NetworkReceiver extends BroadcastReceiver {

    CustomNetwork cdd;

    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {


            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Only CONNECTED and DISCONNECTED are handled; intermediate states such as CONNECTING
            // fall through to the SIM check alone.
            if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {

                Log.d("Networkis", "Internet Yes");
            } else if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                // The cast requires the receiving context to be an Activity; any other context
                // throws ClassCastException.
                cdd = new CustomNetwork((Activity) context,"Internet Connection Unavailable","Please Connect To The Internet",R.drawable.ccross);
                cdd.setCancelable(false);
                cdd.setCanceledOnTouchOutside(false);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
                Log.d("Networkis", "No internet");
            }




            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM check runs on every connectivity broadcast, whatever the network state, so a
            // missing SIM can raise a second dialog on top of the network one.
            if (tm.getSimState()== TelephonyManager.SIM_STATE_ABSENT) {
                cdd = new CustomNetwork((Activity) context,"Sim Unavailable","Please Insert Sim To Countiue",R.drawable.ccross);
                cdd.setCancelable(false);
                cdd.setCanceledOnTouchOutside(false);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
            }

        }

    }
}
