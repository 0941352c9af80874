/*
 * Runs one animated reel on its own thread. After an initial delay it steps currentIndex around
 * the five colour images in a ring and passes each new image to the listener. It keeps going until
 * another thread calls stopWheel(). The only shared state is currentIndex and the stop flag, and
 * the step that changes them runs under this object's lock.
 */
package renrilor.wallet.shopping.fragment;

import renrilor.wallet.shopping.R;

/**
 * One reel of the slot machine. After startIn ms it shows the next image every frameDuration ms
 * until stopWheel(); currentIndex is the image it stopped on, compared between the reels.
 */
public class Wheel extends Thread {

    public interface WheelListener {
        void newImage(int img);
    }

    private static int[] imgs = {R.drawable.red, R.drawable.green, R.drawable.blue,
            R.drawable.yellow, R.drawable.dark_blue};
    /**
     * volatile so another thread can read the stopped index without taking the lock.
     */
    public volatile int currentIndex;
    private WheelListener wheelListener;
    private long frameDuration;
    private long startIn;
    private volatile boolean isStarted;

    public Wheel(WheelListener wheelListener, long frameDuration, long startIn) {
        this.wheelListener = wheelListener;
        this.frameDuration = frameDuration;
        this.startIn = startIn;
        // The index starts at 0, but the first image shown is index 1, because nextImg runs before
        // the lookup.
        currentIndex = 0;
        isStarted = true;
    }

    /**
     * Wraps at imgs.length, so with five images the index runs 0, 1, 2, 3, 4, 0.
     */
    public void nextImg() {
        currentIndex++;
        if (currentIndex == imgs.length) {
            currentIndex = 0;
        }
    }

    @Override
    public void run() {
        try {
            // An interrupt only cuts a sleep short; the loop carries on, and it ends only once
            // stopWheel() has cleared isStarted.
            Thread.sleep(startIn);
        } catch (InterruptedException e) {
        }

        while (isStarted) {
            try {
                Thread.sleep(frameDuration);
            } catch (InterruptedException e) {
            }

            int img;
            // The check and the step are one step, so after stopWheel() returns currentIndex
            // matches the last image shown.
            synchronized (this) {
                if (!isStarted) {
                    break;
                }
                nextImg();
                img = imgs[currentIndex];
            }

            if (wheelListener != null) {
                // newImage is called on this worker thread, not the UI thread, so a listener that
                // touches views has to post the update to the main thread itself.
                wheelListener.newImage(img);
            }
        }
    }

    public synchronized void stopWheel() {
        isStarted = false;
    }
}
