package renrilor.wallet.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Random;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

/**
 * A spinnable wheel. Tapping the centre button runs a timed spin and toasts a result from 1 to 10,
 * read from where the wheel stops after all its spins.
 */
public class WheelFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String appurl;
    linkclass link;
    String uname;
    String passw;

    CustomProgress pDilaog;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private Button spinbtn,reset;
    private ImageView dialer;
    private int dialerHeight, dialerWidth;
    private GestureDetector detector;
    /**
     * These are static, so they are shared by every instance. The matrix is reset on each view
     * creation, with the sizes and turn below, and reused after that.
     */
    private static Bitmap imageOriginal, imageScaled;
    private static Matrix matrix ;
    private boolean[] quadrantTouched;

    public static WheelFragment newInstance(String param1, String param2) {
        WheelFragment fragment = new WheelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public WheelFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    int delay=0;

    float deg=0;

    float random;

    // the wheel's turn in degrees, modulo 720, kept across spins (less 1 once a spin's last tick ran)
    float tot=0;

    double stop=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_wheel, container, false);


        detector = new GestureDetector(getActivity(), new MyGestureDetector());
        // Indexes 1–4 match the quadrant numbers returned by getQuadrant. Index 0 is not used as a
        // quadrant.
        quadrantTouched = new boolean[] { false, false, false, false, false };
        final Resources r = getResources();
        dialer = (ImageView) v.findViewById(R.id.imageView_ring);
        Log.d("xx", dialer.getWidth() + "");

     reset  = (Button) v.findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        spinbtn=(Button)v.findViewById(R.id.spin);




        FrameLayout frame = (FrameLayout)v.findViewById(R.id.frame2);
        final ImageButton cross = new ImageButton(getActivity());
        cross.setImageResource(R.drawable.wheelin);

        cross.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {



                final  MyOnTouchListener touchListener =new MyOnTouchListener();

                final Handler h = new Handler();
                deg=0;
                Random r = new Random();

                 // The starting step in degrees, from 200 to 399.
                 random = r.nextInt(200)+200;

                Log.d("Degreeis",random+"");
                stop=0;
                delay=0;
               // Each tick rotates by random - stop, one degree less than the tick before, so the
               // wheel slows down linearly. With delay 0, ticks run back to back on the main
               // looper. The spin ends on the tick where deg turns -1. For random = 200, that is
               // after 201 ticks, with 19900° actually rotated and, on a first spin, tot = 19899.
               h.postDelayed(new Runnable(){
                   public void run(){
                       stop++;
                       deg= (float) (random-stop);

                       tot=tot+deg;
                     if(deg<0)
                       {

                           // For tot = 19899: 19899 / 2 / 360 = 27.6375.
                           float rounds = (tot/2)/360;

                           String round =rounds+"";
                           // Swapping '.' for '%' and splitting keeps the integer part: "27.6375"
                           // becomes "27". tot stays below 81000 here, so the float prints in
                           // plain decimal form, never exponent form.
                           round = round.replace(".", "%");
                           String[] roun = round.split("%");

                           Log.d("Roundrep", roun[0]);
                           String x = roun[0];

                           float xx=Float.parseFloat(x);


                           // 720 × (rounds − integer part) / 36 equals the fractional part × 20,
                           // which is in [0, 20). Example: 0.6375 × 720 = 459, and 459 / 36 =
                           // 12.75, giving ans 8.
                           float  xtra = 720*rounds-720*xx;


                           xtra=xtra/36;
                           Log.d("ans1",xtra+"");
                           int ans =0;

                           // There are twenty half-open bands, each one unit wide, mapping to 10
                           // down to 1 twice over. A value below 0.5 is the other half of the last
                           // band, so it gives 1.
                           if(xtra>=0.5 && xtra<1.5)
                           {
                             ans  =10;
                           }
                           if(xtra>=1.5 && xtra<2.5)
                           {
                               ans  =9;
                           }
                           if(xtra>=2.5 && xtra<3.5)
                           {
                               ans  =8;
                           }
                           if(xtra>=3.5 && xtra<4.5)
                           {
                               ans  =7;
                           }
                           if(xtra>=4.5 && xtra<5.5)
                           {
                               ans  =6;
                           }
                           if( xtra>=5.5 && xtra<6.5)
                           {
                               ans  =5;
                           }
                           if(xtra>=6.5 && xtra<7.5)
                           {
                               ans  =4;
                           }
                           if(xtra>=7.5 && xtra<8.5)
                           {
                               ans  =3;
                           }
                           if(xtra>=8.5 && xtra<9.5)
                           {
                               ans  =2;
                           }
                           if(xtra>=9.5 && xtra<10.5)
                           {
                               ans  = 1;
                           }

                           if(xtra>=10.5 && xtra<11.5)
                           {
                               ans  =10;
                           }
                           if(xtra>=11.5 && xtra<12.5)
                           {
                               ans  =9;
                           }
                           if(xtra>=12.5 && xtra<13.5)
                           {
                               ans  =8;
                           }
                           if(xtra>=13.5 && xtra<14.5)
                           {
                               ans  =7;
                           }
                           if(xtra>=14.5 && xtra<15.5)
                           {
                               ans  =6;
                           }
                           if( xtra>=15.5 && xtra<16.5)
                           {
                               ans  =5;
                           }
                           if(xtra>=16.5 && xtra<17.5)
                           {
                               ans  =4;
                           }
                           if(xtra>=17.5 && xtra<18.5)
                           {
                               ans  =3;
                           }
                           if(xtra>=18.5 && xtra<19.5)
                           {
                               ans  =2;
                           }
                           if(xtra>=19.5 || xtra<0.5)
                           {
                               ans  = 1;
                           }
                             Log.d("ans",ans+"");
                             Toast.makeText(getActivity(), "Result - "+ans+" ", Toast.LENGTH_SHORT).show();
                             // the last tick turned nothing; the next spin goes on from here
                             tot=tot%720+1;

                       }
                       else
                       {
                           // rotateDialer only touches the shared matrix and dialer, so a fresh
                           // listener object works for this.
                           touchListener.rotateDialer(deg);
                           h.postDelayed(this, delay);
                       }
                   }
               }, delay);
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        cross.setBackgroundColor(Color.TRANSPARENT);
        cross.setLayoutParams(layoutParams);
        frame.addView(cross);

        Drawable[] layers = new Drawable[2];
        layers[0] = r.getDrawable(R.drawable.wheelin);
        Bitmap bitmap = ((BitmapDrawable) layers[0]).getBitmap();
        layers[0] = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 50, 50, true));
        layers[1] = r.getDrawable(R.drawable.wheelout);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        dialer.setOnTouchListener(new MyOnTouchListener());


        // Set the dialer image
        if (imageOriginal == null) {
            imageOriginal = BitmapFactory.decodeResource(getResources(), R.drawable.wheelout);
        }
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        tot=0;
        dialerHeight=0;
        dialerWidth=0;
        // Detect touching the dialer
        dialer.setOnTouchListener(new MyOnTouchListener());
        dialer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The layout listener fires on every layout pass. This guard makes the
                        // scaling run only once, as soon as both sizes are non-zero.
                        if (dialerHeight == 0 || dialerWidth == 0) {
                            dialerHeight = dialer.getHeight();
                            dialerWidth = dialer.getWidth();
                            // Resize
                            Matrix resize = new Matrix();
                           Log.d("YESEr",dialerWidth+"");

                            // Each axis is scaled to the shorter side of the view, so the bitmap
                            // becomes a square. Example: a 600×800 view and a 300×300 image give a
                            // scale of 2, so 600×600.
                            resize.postScale((float)Math.min(dialerWidth, dialerHeight)/(float)imageOriginal.getWidth(), (float)Math.min(dialerWidth, dialerHeight)/(float)imageOriginal.getHeight());
                            imageScaled = Bitmap.createBitmap(imageOriginal, 0, 0, imageOriginal.getWidth(), imageOriginal.getHeight(), resize, false);
                            // Translate
                            float translateX = dialerWidth/2 - imageScaled.getWidth()/2;
                            float translateY = dialerHeight/2 - imageScaled.getHeight()/2;
                            matrix.postTranslate(translateX, translateY);
                            dialer.setImageBitmap(imageScaled);
                            dialer.setImageMatrix(matrix);
                        }
                    }
                });


        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {

                // The back key is handled on ACTION_UP only, so one press starts MainActivity
                // once. CLEAR_TOP drops the activities above it.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    Intent  i= new Intent(getActivity(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                    // handle back button's click listener

                    return true;
                }
                return false;
            }
        } );

    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Represents an abstract runnable code. This class will handle the
     * animation of the dialer.
     */
    private class FlingRunnable implements Runnable {

        private float velocity;

        public FlingRunnable(float velocity) {
            this.velocity = velocity;
        }

        @Override
        public void run() {
            // Each frame rotates by velocity / 75 degrees, then divides velocity by 1.0666. The
            // fling stops once |velocity| ≤ 5. Example: 1000 gives 13.3° on the first frame.
            if (Math.abs(velocity) > 5) {
                rotateDialer(velocity / 75);


                velocity /= 1.0666f;
                dialer.post(this); // Post back if needed
            }
        }

        /**
         * Rotate the dialer.
         *
         * @param degrees
         *          The degrees, the dialer should get rotated.
         */
        private void rotateDialer(float degrees) {
            // The pivot is the view centre, using integer halves of its size.
            matrix.postRotate(degrees, dialerWidth / 2, dialerHeight / 2);
            dialer.setImageMatrix(matrix);
        }
    }

    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {



        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // Coordinates are taken relative to the centre, with y flipped so that up is positive,
            // matching getQuadrant.
            int q1 = getQuadrant(e1.getX() - (dialerWidth / 2),
                    dialerHeight - e1.getY() - (dialerHeight / 2));
            int q2 = getQuadrant(e2.getX() - (dialerWidth / 2),
                    dialerHeight - e2.getY() - (dialerHeight / 2));

            // The quadrant pair of the start and end points decides the sign of the summed
            // velocity, which sets the spin direction. Unlisted pairs keep the unsigned sum.
            if (q1 == 2 && q2 == 2 && Math.abs(velocityX) < Math.abs(velocityY)) {
                dialer.post(new FlingRunnable(-1 * (velocityX + velocityY)));
            } else if (q1 == 3 && q2 == 3) {
                dialer.post(new FlingRunnable(-1 * (velocityX + velocityY)));
            } else if (q1 == 1 && q2 == 3) {
                dialer.post(new FlingRunnable(-1 * (velocityX + velocityY)));
            } else if (q1 == 4 && q2 == 4
                    && Math.abs(velocityX) > Math.abs(velocityY)) {
                dialer.post(new FlingRunnable(-1 * (velocityX + velocityY)));
            } else if (q1 == 2 && q2 == 3) {
                dialer.post(new FlingRunnable(-1 * (velocityX + velocityY)));
            } else if (q1 == 3 && q2 == 2) {
                dialer.post(new FlingRunnable(-1 * (velocityX + velocityY)));
            } else if (q1 == 3 && q2 == 4) {
                dialer.post(new FlingRunnable(-1 * (velocityX + velocityY)));
            } else if (q1 == 4 && q2 == 3) {
                dialer.post(new FlingRunnable(-1 * (velocityX + velocityY)));
            } else if (q1 == 2 && q2 == 4 && quadrantTouched[3]) {
                dialer.post(new FlingRunnable(-1 * (velocityX + velocityY)));
            } else if (q1 == 4 && q2 == 2 && quadrantTouched[3]) {
                dialer.post(new FlingRunnable(-1 * (velocityX + velocityY)));
            } else {
                dialer.post(new FlingRunnable((velocityX + velocityY)));
            }
            return true;
        }

        /**
         * Get the quadrant of a point.
         *
         * @param x
         *          The X coordinate of the point being tested.
         * @param y
         *          The Y coordinate of the point being tested.
         * @return A numeric value between 1 and 4 - the quadrant.
         */
        private int getQuadrant(double x, double y) {
            if (x >= 0) {
                return y >= 0 ? 1 : 4;
            } else {
                return y >= 0 ? 2 : 3;
            }
        }
    }

    private class MyOnTouchListener implements View.OnTouchListener {

        private double startAngle;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Every touch is consumed without doing anything, so no rotation comes from dragging.
            return true;
        }

        /**
         * Get the angle in which the finger touched the dialer.
         *
         * @param xTouch
         *          The X point of the angle.
         * @param yTouch
         *          The Y point of the angle.
         * @return The touch angle in which we touched the dialer.
         */
        private double getAngle(double xTouch, double yTouch) {
            // Returns 0–360 degrees measured counter-clockwise from the right-hand side of the
            // centre. Example: straight above the centre gives 90. A touch exactly on the centre
            // divides 0 by 0 and gives NaN.
            double x = xTouch - (dialerWidth / 2d);
            double y = dialerHeight - yTouch - (dialerHeight / 2d);

            switch (getQuadrant(x, y)) {
                case 1:
                    return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;

                case 2:
                    return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;

                case 3:
                    return 180 + (-1 * Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);

                case 4:
                    return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;

                default:
                    return 0;
            }
        }

        /**
         * Get the quadrant of a point.
         *
         * @param x
         *          The X coordinate of the point being tested.
         * @param y
         *          The Y coordinate of the point being tested.
         * @return A numeric value between 1 and 4 - the quadrant.
         */
        private int getQuadrant(double x, double y) {
            if (x >= 0) {
                return y >= 0 ? 1 : 4;
            } else {
                return y >= 0 ? 2 : 3;
            }
        }

        /**
         * Rotate the dialer.
         *
         * @param degrees
         *          The degrees, the dialer should get rotated.
         */
        private void rotateDialer(float degrees) {
            // The pivot is the view centre, using integer halves of its size.
            matrix.postRotate(degrees, dialerWidth / 2, dialerHeight / 2);
            dialer.setImageMatrix(matrix);
        }
    }
}
