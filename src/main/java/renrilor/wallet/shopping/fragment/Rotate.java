/*
 * Runs a prize wheel: tapping the centre button spins the wheel image through a series of
 * rotations that shrink by one degree per step, then turns the total angle into a number from 1 to
 * 10. When the wheel stops it sends two requests at once: one asks the server what that number
 * wins, the other sends the number with the stored user id and password. Every rotation is
 * appended to the static matrix, which is applied to the dialer ImageView. The layout listener
 * must first centre the scaled wheel in that matrix, so that later spins turn it about its middle.
 * DoPrize reads the shared ans field to build a win or no-win dialog, while DoPost holds a
 * blocking progress dialog until its reply arrives.
 */
package renrilor.wallet.shopping.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.Random;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.activity.MainActivity;

public class Rotate extends AppCompatActivity {
    private GestureDetector detector;
    private boolean[] quadrantTouched;

    /**
     * Static, so it outlives this activity instance; onCreate either creates it or resets it, so a
     * new screen never starts with an old rotation.
     */
    private static Matrix matrix;
    private ImageView dialer;

    private int dialerHeight, dialerWidth;

    private Button spinbtn, reset;

    String amount = "";
    ImageButton cross;
    int delay = 0;
    /**
     * Rotation of the current spin step in degrees; it turns negative only on the step that ends
     * the spin.
     */
    float deg = 0;
    /**
     * Number from 1 to 10 chosen by the last spin; DoPrize reads it only when its reply arrives,
     * so it must not change between the end of a spin and that reply.
     */
    int ans = 0;
    /**
     * Running sum of deg over one spin, used afterwards to find where the wheel stopped.
     */
    float tot = 0;
    /**
     * Step counter of the current spin; each step turns random minus stop degrees, so every step
     * is one degree smaller than the one before.
     */
    double stop = 0;
    float random;
    String uname, passw, appurl;
    linkclass link;

    /**
     * Decoded once and kept across instances; imageScaled is rebuilt on the first layout pass of
     * each instance to fit that dialer's size.
     */
    private static Bitmap imageOriginal, imageScaled;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate);
        detector = new GestureDetector(this, new MyGestureDetector());
        link = new linkclass();
        appurl = link.getlink();
        try {
            // If the extra is absent, getStringExtra returns null, so amount becomes null rather
            // than keeping its empty initial value.
            amount = getIntent().getStringExtra("amtis");
        } catch (Exception e) {
        }
        quadrantTouched = new boolean[]{false, false, false, false, false};
        Resources r = getResources();

        dialer = (ImageView) findViewById(R.id.imageView_ring);


        try {
            SharedPreferences pref = getSharedPreferences("session", MODE_PRIVATE);
            // uid falls back to "nouser" and pass to null when the session holds no values; both
            // later go into the DoPost url.
            uname = pref.getString("uid", "nouser");
            passw = pref.getString("pass", null);
        } catch (Exception e) {

        }
        FrameLayout view = (FrameLayout) findViewById(R.id.frame2);
        cross = new ImageButton(this);
        // The centre button reuses the wheelin image and is laid over the dialer inside frame2;
        // tapping it is the only action in this class that starts a spin.
        cross.setImageResource(R.drawable.wheelin);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOnTouchListener touchListener = new MyOnTouchListener();
                final Handler h = new Handler();
                deg = 0;
                // Disabled at once, so a second tap cannot start another loop that would share the
                // same deg, stop and tot fields.
                cross.setClickable(false);
                Random r = new Random();
                // nextInt(200) yields 0 to 199, so the first step turns between 200 and 399
                // degrees.
                random = r.nextInt(200) + 200;
                Log.d("Degreeis", "" + random);
                stop = 0;
                delay = 0;
                tot = 0;
                // Spins the wheel one step per frame, slowing down until it stops, then maps the final angle to a number
                h.postDelayed(new Runnable() {
                    public void run() {

                        stop = stop + 1;
                        deg = (float) (random - stop);
                        tot = tot + deg;
                        // With random = 200, the steps turn 199, 198 and so on down to 0 degrees.
                        // The next step gives deg = -1 and ends the spin without being applied,
                        // leaving tot = 19900 - 1 = 19899.
                        if (deg < 0) {
                            // rounds is tot / 720, and splitting its decimal text at the point
                            // keeps only the whole part. That makes xtra equal to tot modulo 720.
                            // For 19899, rounds is 27.6375 and its whole part is 27, so xtra =
                            // 27.6375*720 - 27*720 = 459.
                            float rounds = (tot / 2) / 360;
                            String roundsText = rounds + "";
                            String round[] = roundsText.replace(".", "%").split("%");
                            Log.d("Roundrep", round[0]);
                            String xx = round[0];
                            float xtra = Float.parseFloat(xx);
                            xtra = rounds * 720 - (xtra * 720);
                            // Turns the leftover angle into a slot from 0 to 20: 459 / 36 = 12.75.
                            xtra = xtra / 36;
                            Log.d("ans1", "" + xtra);
                            // Each number covers 36 degrees, and the labels 10 down to 1 repeat
                            // every 360 degrees. 12.75 lies between 12.5 and 13.5, so ans becomes
                            // 8. Values below 0.5 or from 19.5 up fall to the last test and become
                            // 1.
                            if (xtra >= 0.5 && xtra < 1.5) {
                                ans = 10;
                            }
                            if (xtra >= 1.5 && xtra < 2.5) {
                                ans = 9;
                            }
                            if (xtra >= 2.5 && xtra < 3.5) {
                                ans = 8;
                            }
                            if (xtra >= 3.5 && xtra < 4.5) {
                                ans = 7;
                            }
                            if (xtra >= 4.5 && xtra < 5.5) {
                                ans = 6;
                            }
                            if (xtra >= 5.5 && xtra < 6.5) {
                                ans = 5;
                            }
                            if (xtra >= 6.5 && xtra < 7.5) {
                                ans = 4;
                            }
                            if (xtra >= 7.5 && xtra < 8.5) {
                                ans = 3;
                            }
                            if (xtra >= 8.5 && xtra < 9.5) {
                                ans = 2;
                            }
                            if (xtra >= 9.5 && xtra < 10.5) {
                                ans = 1;
                            }
                            if (xtra >= 10.5 && xtra < 11.5) {
                                ans = 10;
                            }
                            if (xtra >= 11.5 && xtra < 12.5) {
                                ans = 9;
                            }
                            if (xtra >= 12.5 && xtra < 13.5) {
                                ans = 8;
                            }
                            if (xtra >= 13.5 && xtra < 14.5) {
                                ans = 7;
                            }
                            if (xtra >= 14.5 && xtra < 15.5) {
                                ans = 6;
                            }
                            if (xtra >= 15.5 && xtra < 16.5) {
                                ans = 5;
                            }
                            if (xtra >= 16.5 && xtra < 17.5) {
                                ans = 4;
                            }
                            if (xtra >= 17.5 && xtra < 18.5) {
                                ans = 3;
                            }
                            if (xtra >= 18.5 && xtra < 19.5) {
                                ans = 2;
                            }
                            if (xtra >= 19.5 || xtra < 0.5) {
                                ans = 1;
                            }
                            Log.d("ans", "" + ans);
                            // Both requests run independently and either may finish first; DoPost
                            // Uri-encodes the user id and password into its query string.
                            new DoPrize().execute(appurl + "/app/giftno.aspx?no=" + ans);
                            new DoPost().execute(appurl + "/app/post.aspx?uid=" + Uri.encode(uname) + "&pwd=" + Uri.encode(passw) + "&no=" + ans);
                        } else {
                            // Runs on the main thread; re-posting with no delay puts the next step
                            // behind pending UI work, so each step's rotation is drawn before the
                            // next one is applied.
                            touchListener.rotateDialer(deg);
                            h.postDelayed(this, 0);
                        }
                    }
                }, 0);
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        cross.setBackgroundColor(Color.TRANSPARENT);
        cross.setLayoutParams(layoutParams);
        view.addView(cross);

        Drawable[] layers = new Drawable[2];

        layers[0] = r.getDrawable(R.drawable.wheelin);
        Bitmap bitmap = ((BitmapDrawable) layers[0]).getBitmap();
        layers[0] = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 50, 50, true));
        layers[1] = r.getDrawable(R.drawable.wheelout);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        dialer.setOnTouchListener(new MyOnTouchListener());

        // Decoded only if no earlier instance has already loaded it, because the field is static.
        if (imageOriginal == null)
            imageOriginal = BitmapFactory.decodeResource(getResources(), R.drawable.wheelout);

        if (matrix == null)
            matrix = new Matrix();
        else
            matrix.reset();

        dialer = (ImageView) findViewById(R.id.imageView_ring);
        // This layered drawable, a 50x50 centre over the outer wheel, shows only until the first
        // layout pass replaces it with imageScaled.
        dialer.setImageDrawable(layerDrawable);
        dialer.setOnTouchListener(new MyOnTouchListener());

        dialer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Called on every layout pass, but the image is built only once, the first time
                // both sizes are non-zero, because a zero size means the view is not measured yet.
                if (dialerHeight == 0 || dialerWidth == 0) {
                    dialerHeight = dialer.getHeight();
                    dialerWidth = dialer.getWidth();
                    Log.d("x1", "" + dialerHeight);
                    Log.d("x2", "" + dialerWidth);
                    Log.d("x3", "" + imageOriginal.getWidth());
                    Log.d("x4", "" + imageOriginal.getHeight());
                    // Scale the wheel image to fit the dialer and center it
                    Matrix resize = new Matrix();
                    // Scaling by the smaller side keeps the whole image inside the view. For
                    // example, a 600x800 dialer and a 1000x1000 image give a scale of 0.6 both
                    // ways, a 600x600 bitmap and a translation of (0, 100).
                    resize.postScale((float) Math.min(dialerWidth, dialerHeight) / (float) imageOriginal.getWidth(), (float) Math.min(dialerWidth, dialerHeight) / (float) imageOriginal.getHeight());
                    imageScaled = Bitmap.createBitmap(imageOriginal, 0, 0, imageOriginal.getWidth(), imageOriginal.getHeight(), resize, false);
                    int xTranslation = dialerWidth / 2 - imageScaled.getWidth() / 2;
                    int yTranslation = dialerHeight / 2 - imageScaled.getHeight() / 2;
                    // The translation is added to the matrix reset in onCreate, so later rotations
                    // about the view centre also turn about the image's centre.
                    matrix.postTranslate(xTranslation, yTranslation);

                    dialer.setImageBitmap(imageScaled);
                    dialer.setImageMatrix(matrix);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // After this screen closes, MainActivity is always started as well, so Back leads to the
        // main screen.
        super.onBackPressed();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Supplies rotateDialer for the spin loop; onTouch consumes every touch on the dialer and does
     * nothing else with it.
     */
    private class MyOnTouchListener implements View.OnTouchListener {
        private double startAngle;

        public boolean onTouch(View v, MotionEvent event) {


            return true;
        }

        private double getAngle(double xTouch, double yTouch) {
            // Converts a touch point into an angle about the dialer centre, measured
            // counter-clockwise from the right, with y flipped so that up is positive. On a
            // 200x200 dialer, (200,100) gives 0, (100,0) gives 90, (0,100) gives 180 and (100,200)
            // gives 270.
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

        private int getQuadrant(double x, double y) {
            // Points on an axis go to the quadrant on the positive side, so the exact centre
            // counts as quadrant 1.
            if (x >= 0) {
                return y >= 0 ? 1 : 4;
            } else {
                return y >= 0 ? 2 : 3;
            }
        }

        private void rotateDialer(float degrees) {
            // postRotate adds to whatever the matrix already holds, so each call turns the wheel
            // further from where it was.
            matrix.postRotate(degrees, dialerWidth / 2, dialerHeight / 2);
            dialer.setImageMatrix(matrix);
        }
    }

    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Uses the same centring and y flip as getAngle, so quadrant 1 is top right.
            int qu1 = getQuadrant(e1.getX() - (dialerWidth / 2), dialerHeight - e1.getY() - (dialerHeight / 2));
            int qu2 = getQuadrant(e2.getX() - (dialerWidth / 2), dialerHeight - e2.getY() - (dialerHeight / 2));
            // The listed pairs of start and end quadrants rotate by the negated sum of both
            // velocities, and all other pairs by the plain sum. The two clauses that test
            // quadrantTouched[3] apply only when that entry is true, and it starts false.
            if ((qu1 == 2 && qu2 == 2 && Math.abs(velocityX) < Math.abs(velocityY))
                    || (qu1 == 3 && qu2 == 3)
                    || (qu1 == 1 && qu2 == 3)
                    || (qu1 == 4 && qu2 == 4 && Math.abs(velocityX) > Math.abs(velocityY))
                    || ((qu1 == 2 && qu2 == 3) || (qu1 == 3 && qu2 == 2))
                    || ((qu1 == 3 && qu2 == 4) || (qu1 == 4 && qu2 == 3))
                    || (qu1 == 2 && qu2 == 4 && quadrantTouched[3])
                    || (qu1 == 4 && qu2 == 2 && quadrantTouched[3])) {
                dialer.post(new FlingRunnable(-1 * (velocityX + velocityY)));
            } else {
                dialer.post(new FlingRunnable(velocityX + velocityY));
            }
            return true;
        }

        private int getQuadrant(double x, double y) {
            if (x >= 0) {
                return y >= 0 ? 1 : 4;
            } else {
                return y >= 0 ? 2 : 3;
            }
        }
    }

    private class FlingRunnable implements Runnable {
        private float velocity;

        public FlingRunnable(float velocity) {
            this.velocity = velocity;
        }

        public void run() {
            // Each step turns velocity/75 degrees, then divides velocity by 1.0666, and stops once
            // its size is 5 or less. Starting at 1000, the first step turns about 13.3 degrees and
            // about 83 steps run in all.
            if (Math.abs(velocity) > 5) {
                rotateDialer(velocity / 75);
                velocity /= 1.0666F;
                dialer.post(this);
            }
        }

        private void rotateDialer(float degrees) {
            matrix.postRotate(degrees, dialerWidth / 2, dialerHeight / 2);
            dialer.setImageMatrix(matrix);
        }
    }

    /**
     * Sends a GET to the given url off the main thread; onPostExecute does nothing with the reply.
     */
    private class DoPayMoney extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            httphandleclass httph = new httphandleclass();
            return httph.GET(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {


        }
    }

    private class DoPrize extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            httphandleclass httph = new httphandleclass();
            return httph.GET(params[0]);
        }

        @Override
        protected void onPostExecute(final String result) {
            // A reply of "0", after trimming whitespace, means no prize; any other reply is shown
            // as the amount won.
            if (result.trim().equals("0")) {
                Prize_Dialog dialog1 = new Prize_Dialog(Rotate.this, "You Got No. " + ans, "Sorry, You Did Not Win Anything", R.drawable.sadicon, "Try Again Later");
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.show();
                Button btn = (Button) dialog1.findViewById(R.id.btnok);
                // Only the no-prize dialog gets an OK listener here, and it opens MainActivity
                // without finishing this activity.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Rotate.this, MainActivity.class);
                        startActivity(i);

                    }
                });
                // Cannot be cancelled by Back or by an outside tap, so the user can leave it only
                // through its button.
                dialog1.setCancelable(false);
                dialog1.setCanceledOnTouchOutside(false);
            } else {
                Prize_Dialog dialog1 = new Prize_Dialog(Rotate.this, "You Got No. " + ans, "Congratulations, You Have Won An Amount of \u20b9 " + result.trim(), R.drawable.happy, "CLAIM NOW!");
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.show();
                dialog1.setCancelable(false);
                dialog1.setCanceledOnTouchOutside(false);
            }

        }
    }

    private class DoPost extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Keeps the spin button disabled while this request runs, and the progress dialog
            // cannot be dismissed by the user in the meantime.
            cross.setClickable(false);
            progressDialog = new ProgressDialog(Rotate.this);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setMessage("Loading..");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... params) {

            httphandleclass httph = new httphandleclass();
            return httph.GET(params[0]);
        }

        @Override
        protected void onPostExecute(final String result) {
            // The progress dialog is closed only when this reply arrives, whatever DoPrize has
            // shown in the meantime.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        }
    }
}
