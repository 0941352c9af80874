/*
 * Plugs transferadapter into HubPage's hub hook to build the Money page from its item names.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * The "Money" page, built by transferadapter.
 */
public class transfer extends HubPage {

    @Override
    ArrayAdapter<String> hub(Activity context, String[] names) {
        return new transferadapter(context, names);
    }
}
