/*
 * Pages product images in a ViewPager, loading each from the shop link through Picasso with a
 * placeholder until it arrives. Each page object is the ImageView added to the container, which
 * destroyItem removes; ImageSliderAdapter builds on the ImageView that instantiateItem returns.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import renrilor.wallet.shopping.R;

/**
 * Full screen pages of the product images; the names are product image files.
 */
public class ImageZoomAdapter extends PagerAdapter {
    Context context;
    String[] images;
    int count;

    public ImageZoomAdapter(Context context, String[] images, int count) {
        this.context = context;
        this.images = images;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The name is trimmed and its spaces become %20, so " a b.jpg" is requested as the shop
        // link plus "a%20b.jpg".
        Picasso.with(context).load(new linkclass().getshop() + images[position].trim().replace(" ", "%20")).placeholder(R.drawable.loady).into(imageView);
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}
