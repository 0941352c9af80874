/*
 * Serves as the base of the Robolectric tests. Backend is started once per test class before any
 * test runs. Tests then drive activities by typing and clicking views by id, and wait on results
 * by pumping the main looper while polling a condition. The helpers for the next started activity
 * and the latest result dialog both go through waitUntil. session writes the uid and pass that
 * screens read from prefs "session", so a test sets it before building the screen that needs a
 * member.
 */
package renrilor.wallet.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared steps of the app's tests: the replacement back-end, waiting on the app's tasks, typing. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** Runs the main looper until the condition holds (AsyncTasks answer on real threads). */
    protected static void waitUntil(BooleanSupplier done) {
        // Allows 20 seconds in total. Each pass idles the main looper so work posted back from
        // background threads runs, tests the condition, then sleeps 20 ms before trying again.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the given one starts, waiting for it. */
    protected static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local, so the intent is kept in a one-element array.
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // screen.
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The title and text of the result dialog shown last, waiting until one is up; it is then closed. */
    protected static String dialogText() {
        String[] text = new String[1];
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView desc = d == null ? null : d.findViewById(R.id.txtdesc);
            // Keeps waiting while there is no dialog yet, or the latest one has no txtdesc (a
            // progress dialog, for instance), or it is not showing.
            if (desc == null || !d.isShowing()) {
                return false;
            }
            text[0] = ((TextView) d.findViewById(R.id.txttitle)).getText() + ": " + desc.getText();
            // getLatestDialog still returns a dismissed dialog, but isShowing is then false. A
            // following call therefore waits for a new dialog instead of reading this one twice.
            d.dismiss();
            return true;
        });
        return text[0];
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** Stores a member's session as Login does after a successful log-in. */
    protected static void session(String uid, String pass) {
        // commit is synchronous, so the session is in place before the next screen built by the
        // test reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("uid", uid).putString("pass", pass).commit();
    }
}
