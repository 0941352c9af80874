/*
 * Plugs playwinadapter into HubPage's hub hook, so the page's item names are shown through it.
 */
package renrilor.wallet.shopping.fragment;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * The "Play & Win" page, built by playwinadapter; its games open in the row's playfrag layout.
 */
public class playwinfragment extends HubPage {

    @Override
    ArrayAdapter<String> hub(Activity context, String[] names) {
        return new playwinadapter(context, names);
    }
}
