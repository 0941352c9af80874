/*
 * Plugs into DownloadEarn's three hooks, so the same request, parsing and fail row run for the
 * "website" campaign type, with the web icon on every row and Customclick building the rows.
 */
package renrilor.wallet.shopping.fragment;

import android.widget.ArrayAdapter;

import renrilor.wallet.shopping.R;

/**
 * The "Click & Earn" page: the website campaigns, listed through Customclick (visit the site, then credit).
 */
public class ClickEarn extends DownloadEarn {

    @Override
    String ptype() {
        return "website";
    }

    @Override
    int icon() {
        return R.drawable.i_web1;
    }

    @Override
    ArrayAdapter<String> campaigns(String[] names, String[] desc1, String[] links, String[] rupees, int[] images, String[] cid) {
        return new Customclick(getActivity(), names, desc1, links, rupees, images, cid);
    }
}
