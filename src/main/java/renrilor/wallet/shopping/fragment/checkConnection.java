/*
 * Reports whether the device has a usable network right now: it asks the ConnectivityManager for
 * the active network and answers true only if one exists and is connected.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class checkConnection {

    Context context;

    public checkConnection(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, for example in airplane mode, the info is null, which counts as
        // not connected.
        return info != null && info.isConnected();
    }
}
