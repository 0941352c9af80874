/*
 * Runs a splash screen: onCreate binds eight image cells, a welcome label and a button, then
 * triggers the button's click itself so the images spin and fade in along with the label.
 * Separately, a Timer fires 1.5 seconds after creation and replaces this screen with Login by
 * starting it and finishing this activity. The animation-listener callbacks hold no behaviour.
 */
package renrilor.wallet.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import renrilor.wallet.shopping.R;
import renrilor.wallet.shopping.fragment.Login;

public class StartPage extends AppCompatActivity implements Animation.AnimationListener {

    private ProgressBar spinner;
    ImageView img1,img2,img3,img4,img5,img6,img7,img8;
    Animation anim1,anim2,anim3,anim4,anim5,anim6,anim7,anim8,animtxt;
    Button btnStart;
    TextView txtwel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);

        spinner=(ProgressBar)findViewById(R.id.progressBar1);

        img1 = (ImageView) findViewById(R.id.imgcell1);
        img2 = (ImageView) findViewById(R.id.imgcell2);
        img3 = (ImageView) findViewById(R.id.imgcell3);
        img4 = (ImageView) findViewById(R.id.imgcell4);
        img5 = (ImageView) findViewById(R.id.imgcell5);
        img6 = (ImageView) findViewById(R.id.imgcell6);
        img7 = (ImageView) findViewById(R.id.imgcell7);
        img8 = (ImageView) findViewById(R.id.imgcell8);
        txtwel= (TextView) findViewById(R.id.txtwel);
        btnStart=(Button)findViewById(R.id.btnStart);
        // All nine Animation fields end up pointing at one shared fade_in instance, so any
        // comparison against one of them, as in onAnimationEnd, matches all of them.
        anim1=anim2=anim3=anim4=anim5=anim6=anim7=anim8=animtxt=AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        spinner.setVisibility(View.VISIBLE);

        // The task runs on the Timer's own thread after the delay, whether or not the animations
        // have finished.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                        Intent i = new Intent(StartPage.this,Login.class);
                        startActivity(i);
                        // Finishing removes the splash from the back stack, so Back from Login
                        // does not return here.
                        finish();
            }
        }, 1500);  // 1500 milliseconds

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rotation(720) turns each cell through two full turns with a
                // ViewPropertyAnimator, while the startAnimation calls below add the fade-in on
                // top of that.
                img1.animate().rotation(720).start();
                img2.animate().rotation(720).start();
                img3.animate().rotation(720).start();
                img4.animate().rotation(720).start();
                img5.animate().rotation(720).start();
                img6.animate().rotation(720).start();
                img7.animate().rotation(720).start();
                img8.animate().rotation(720).start();
                // The label is made visible first so that its fade-in can be seen.
                txtwel.setVisibility(View.VISIBLE);
                txtwel.startAnimation(animtxt);
                img1.startAnimation(anim1);
                img2.startAnimation(anim2);
                img3.startAnimation(anim3);
                img4.startAnimation(anim4);
                img5.startAnimation(anim5);
                img6.startAnimation(anim6);
                img7.startAnimation(anim7);
                img8.startAnimation(anim8);
            }
        });

        // performClick runs the handler above at once, so the animation plays on launch without
        // any user input.
        btnStart.performClick();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(animation == anim1){

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
