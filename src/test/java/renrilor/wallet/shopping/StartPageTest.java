/*
 * Checks that the launcher StartPage, once set up and left to its timer, starts Login as the next
 * activity.
 */
package renrilor.wallet.shopping;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import renrilor.wallet.shopping.activity.StartPage;
import renrilor.wallet.shopping.fragment.Login;

public class StartPageTest extends AppTest {

    @Test
    public void launcherOpensLoginAfterItsTimer() {
        StartPage start = Robolectric.buildActivity(StartPage.class).setup().get();
        Intent next = nextStarted(start);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }
}
