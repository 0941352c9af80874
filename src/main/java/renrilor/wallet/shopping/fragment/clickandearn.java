/*
 * Declares only a callback type: an implementer receives a Uri through onFragmentInteraction.
 */
package renrilor.wallet.shopping.fragment;

import android.net.Uri;

/**
 * "Click & Earn": only its interaction callback is used (by rechargeadapter).
 */
public class clickandearn {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
