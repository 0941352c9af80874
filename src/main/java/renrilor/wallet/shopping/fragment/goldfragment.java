/*
 * Fills in HubPage's one hook, so that the hub page's rows are built by goldadapter over the given
 * names.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * The "Gold" page, built by goldadapter.
 */
public class goldfragment extends HubPage {

    @Override
    ArrayAdapter<String> hub(Activity context, String[] names) {
        return new goldadapter(context, names);
    }
}
