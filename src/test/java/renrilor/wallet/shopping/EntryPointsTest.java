/*
 * Tests the ways into the app outside the wallet pages: the tour reached from Login, the terms
 * link, the check service telling a sponsor about a new member, and the dialog NetworkReceiver
 * shows when the connection drops. Robolectric does not launch the activities a screen starts.
 * Each test takes the started intent with nextStarted and builds the activity it names from that
 * intent, all against the Backend started in AppTest.
 */
package renrilor.wallet.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import renrilor.wallet.shopping.fragment.Login;
import renrilor.wallet.shopping.fragment.NetworkReceiver;
import renrilor.wallet.shopping.fragment.Signup;
import renrilor.wallet.shopping.fragment.admintour;
import renrilor.wallet.shopping.fragment.checkservice;
import renrilor.wallet.shopping.fragment.taketour;
import renrilor.wallet.shopping.fragment.usertour;

public class EntryPointsTest extends AppTest {

    @Test
    public void tourShowsTheUserAndAdminPages() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.tour);
        // The tour button's intent is only recorded, so taketour is built from it here.
        Intent toTour = nextStarted(login);
        taketour tour = Robolectric.buildActivity(taketour.class, toTour).setup().get();
        click(tour, R.id.user);
        Intent user = nextStarted(tour);
        assertEquals(usertour.class.getName(), user.getComponent().getClassName());
        usertour pages = Robolectric.buildActivity(usertour.class, user).setup().get();
        // Each tour pages through seven images in its tour_img ViewPager.
        assertEquals(7, ((ViewPager) pages.findViewById(R.id.tour_img)).getAdapter().getCount());
        // taketour is still alive after usertour was built, so it is clicked again. Its second
        // started intent is the admin tour.
        click(tour, R.id.admin);
        Intent admin = nextStarted(tour);
        assertEquals(admintour.class.getName(), admin.getComponent().getClassName());
        admintour adminPages = Robolectric.buildActivity(admintour.class, admin).setup().get();
        assertEquals(7, ((ViewPager) adminPages.findViewById(R.id.tour_img)).getAdapter().getCount());
    }

    @Test
    public void termsOpenInTheBrowser() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.terms);
        // Read at once, without waiting, so the terms click must start the browser intent
        // synchronously.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://portal.example/m/terms.aspx", browser.getDataString());
    }

    @Test
    public void serviceNotifiesTheSponsorOfANewMember() {
        // Signup runs while NW1002's session is stored. The notification checked below is expected
        // under NW1002 for the member created here.
        session("NW1002", "secret2");
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        type(signup, R.id.txtmob, "9876544444");
        type(signup, R.id.txtpass, "kiran1");
        type(signup, R.id.txtname, "Kiran Joshi");
        click(signup, R.id.btn_signup);
        nextStarted(signup);
        // After sign-up, prefs "session" hold the new member's uid. It is saved as newId before
        // NW1002's session is written back.
        String newId = RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).getString("uid", "");

        session("NW1002", "secret2");
        // create() only runs the service's onCreate. The notification arrives later, so the test
        // polls until exactly one is posted and then checks its title and text.
        Robolectric.buildService(checkservice.class).create();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("NORTHWIND WALLET", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New member " + newId + " joined under you", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void lostConnectionAsksToTryAgainThenReturnsToLogin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        TelephonyManager tm = (TelephonyManager) login.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM is marked ready, so the only problem the broadcast reports is the network.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // Builds by hand a disconnected Wi-Fi NetworkInfo, attached as EXTRA_NETWORK_INFO to a
        // CONNECTIVITY_ACTION intent.
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, down);
        // Android hands a receiver registered by an Activity that Activity as its context.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Only the NetworkReceiver among the registered receivers gets the broadcast.
            // onReceive is called directly with Login as the context, as the comment above
            // explains.
            if (w.getBroadcastReceiver() instanceof NetworkReceiver) {
                w.getBroadcastReceiver().onReceive(login, lost);
            }
        }
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Internet Connection Unavailable", ((TextView) d.findViewById(R.id.txttitle)).getText().toString());
        // OK on the connection dialog must start Login again and finish the current Login, which
        // the last two checks confirm.
        d.findViewById(R.id.btnok).performClick();
        assertEquals(Login.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
