/*
 * Reads the logged-in uid from the "session" preferences and starts Login when it is missing or
 * empty. The uid is returned whether or not Login was started.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class getuid {

    public String getuname(Context context) {

        // Stays "" only if reading the preferences throws first; a missing uid returns null,
        // because that is the default given to getString.
        String uname = "";
        try {
            final SharedPreferences prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
            uname = prefs.getString("uid", null);
            String pass = prefs.getString("pass", null);
            if (uname == null || uname.isEmpty()) {
                Intent k = new Intent(context, Login.class);
                context.startActivity(k);
            }
        } catch (Exception e) {


        }
        return uname;

    }

}
