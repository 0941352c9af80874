/*
 * Plugs traveladapter into HubPage's hub hook to build the Travel page from its item names.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * The "Travel" page, built by traveladapter.
 */
public class travel extends HubPage {

    @Override
    ArrayAdapter<String> hub(Activity context, String[] names) {
        return new traveladapter(context, names);
    }
}
