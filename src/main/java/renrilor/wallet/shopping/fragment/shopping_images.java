/*
 * Shows a swipeable set of images, taken from the intent's "imagesare" string array, through
 * ImageZoomAdapter.
 */
package renrilor.wallet.shopping.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import renrilor.wallet.shopping.R;

public class shopping_images extends AppCompatActivity {
    ViewPager tour;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_images);
        tour=(ViewPager)findViewById(R.id.tour_img);
        String[] imgs=getIntent().getStringArrayExtra("imagesare");
        // If the launching intent has no "imagesare" extra, imgs is null and reading its length
        // throws.
        int imgcount=imgs.length;
        tour.setAdapter(new ImageZoomAdapter(this, imgs,imgcount));

    }
}
