/*
 * Reuses ImageZoomAdapter's paging and loading, adding a click listener on each page that opens
 * shopping_images with the image names.
 */
package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * Product image slider: shows the first count image files of the product. A tap opens the
 * images full screen in shopping_images.
 */
public class ImageSliderAdapter extends ImageZoomAdapter {

    public ImageSliderAdapter(Context context, String[] images, int count) {
        super(context, images, count);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast holds because the parent always returns the ImageView it created.
        ImageView imageView = (ImageView) super.instantiateItem(container, position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, shopping_images.class);
                // Only the first count names are passed; Arrays.copyOf pads with nulls if count is
                // larger than the array.
                i.putExtra("imagesare", Arrays.copyOf(images, count));
                context.startActivity(i);
            }
        });
        return imageView;
    }
}
