/*
 * Plugs the mlm adapter into HubPage's hub hook, which receives the activity and the page's item
 * names. The nested interface lets a host receive a Uri from the page.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.net.Uri;
import android.widget.ArrayAdapter;

/**
 * The "MLM" page, built by mlm from content_mlm. Sub-screens opened from the page go into the
 * row's mlmfrag layout.
 */
public class mlmfragment extends HubPage {

    @Override
    ArrayAdapter<String> hub(Activity context, String[] names) {
        return new mlm(context, names);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
