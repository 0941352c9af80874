/*
 * Fills in DownloadEarn's three overridable hooks for video campaigns: the "Video" type string,
 * the video icon and a CustomWatch adapter built over the campaign arrays it is handed.
 */
package renrilor.wallet.shopping.fragment;

import android.widget.ArrayAdapter;

import renrilor.wallet.shopping.R;

/**
 * The "Watch & Earn" page: the video campaigns, listed through CustomWatch (play the video, then credit).
 */
public class WatchEarn extends DownloadEarn {

    @Override
    String ptype() {
        return "Video";
    }

    @Override
    int icon() {
        return R.drawable.i_video;
    }

    @Override
    ArrayAdapter<String> campaigns(String[] names, String[] desc1, String[] links, String[] rupees, int[] images, String[] cid) {
        return new CustomWatch(getActivity(), names, desc1, links, rupees, images, cid);
    }
}
