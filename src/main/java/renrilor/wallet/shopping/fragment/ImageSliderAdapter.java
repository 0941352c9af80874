package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.Arrays;

import renrilor.wallet.shopping.R;

/**
 * Product image slider: shows the first count image files of the product. A tap opens the
 * images full screen in shopping_images.
 */
public class ImageSliderAdapter extends PagerAdapter {
    Context context;
    String[] images;
    int count;

    public ImageSliderAdapter(Context context, String[] images, int count) {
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
        Picasso.with(context).load(new linkclass().getshop() + images[position].trim().replace(" ", "%20")).placeholder(R.drawable.loady).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, shopping_images.class);
                i.putExtra("imagesare", Arrays.copyOf(images, count));
                context.startActivity(i);
            }
        });
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}
