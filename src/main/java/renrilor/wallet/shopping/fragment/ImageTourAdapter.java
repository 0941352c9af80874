/*
 * Pages a fixed set of drawable resources in a ViewPager, creating an ImageView for a page when
 * the pager asks and removing it when the page is destroyed.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages of the app tour, one drawable per page.
 */
public class ImageTourAdapter extends PagerAdapter {
    Context context;
    int[] images;
    int count;

    public ImageTourAdapter(Context context, int[] images, int count) {
        this.context = context;
        this.images = images;
        this.count = count;
    }

    @Override
    public int getCount() {
        // count, not images.length, sets the number of pages, so it must not be larger than the
        // array.
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself, so an identity check suffices.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(images[position]);
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}
