/*
 * Shows a swipeable tour of seven fixed images: onCreate builds an ImageTourAdapter over a
 * drawable array and attaches it to the ViewPager.
 */
package renrilor.wallet.shopping.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import renrilor.wallet.shopping.R;

public class admintour extends AppCompatActivity {
   ViewPager tour;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admintour);
        tour=(ViewPager)findViewById(R.id.tour_img);
        int[] imgs={R.drawable.u_3,R.drawable.u_4,R.drawable.u_5,R.drawable.u_6,R.drawable.u_8,R.drawable.u_9,R.drawable.u_10,};
        // The count is passed apart from the array, so it has to stay equal to imgs.length (7 now)
        // whenever images are added or removed.
        int imgcount=7;
        ImageTourAdapter image=new ImageTourAdapter(admintour.this,imgs,imgcount);
        tour.setAdapter(image);
    }
}
