/*
 * Runs the sign-in screens and MainActivity under Robolectric against the in-process back-end. It
 * checks the dialog text each screen shows, the next Intent it starts, the stored session and the
 * request log the server keeps. The login helper builds a Login activity, types an id and password
 * and presses the button, and most tests then follow the Intent it starts. The server keeps its
 * members, login lists and request log for the whole run, so tests that add members use mobile
 * numbers of their own, and a count such as the login history depends on no other test using that
 * id.
 */
package renrilor.wallet.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import renrilor.wallet.shopping.activity.MainActivity;
import renrilor.wallet.shopping.fragment.EnterOTP;
import renrilor.wallet.shopping.fragment.ForgotPassword;
import renrilor.wallet.shopping.fragment.JoinFragment;
import renrilor.wallet.shopping.fragment.Login;
import renrilor.wallet.shopping.fragment.LoginDetails;
import renrilor.wallet.shopping.fragment.Signup;
import renrilor.wallet.shopping.fragment.checkservice;
import renrilor.wallet.shopping.fragment.ordersummary;

public class SignInTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist before
     * typing. The activity is returned so a caller can read either the Intent it started or the
     * dialog it showed.
     */
    private static Login login(String uid, String pass) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.uid, uid);
        type(login, R.id.pass, pass);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void memberLogsInAndMainActivityOpensOnItsTabs() {
        Intent next = nextStarted(login("NW1001", "secret1"));
        // The uname extra carries the display name the server sent back in the login answer's name
        // field.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Asha Rao", next.getStringExtra("uname"));
        // A successful login leaves the member id under "uid" in the private "session"
        // preferences.
        assertEquals("NW1001", RuntimeEnvironment.getApplication()
                .getSharedPreferences("session", Context.MODE_PRIVATE).getString("uid", null));

        // Building MainActivity from the very Intent Login started hands it the same extras a real
        // launch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(15, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
        // shadowOf reports the first service started, so checkservice must be started during
        // MainActivity's setup.
        assertEquals(checkservice.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void thePasswordStaysOutOfTheUrlsTheServerLogs() {
        // requested is a static, run-wide list, so it is cleared first and only this test's
        // requests are inspected.
        Backend.requested.clear();
        nextStarted(login("NW1002", "secret2"));
        // The order summary is opened only to make the app send a "myorders" request after logging
        // in; waitUntil holds the check until that request is in the log.
        Robolectric.buildActivity(ordersummary.class).setup();
        waitUntil(() -> Backend.requested.stream().anyMatch(r -> r.contains("myorders")));
        assertTrue(Backend.requested.stream().anyMatch(r -> r.contains("rapp_login")));
        // The server logs each raw request URI with its query string, so a password sent as a
        // query parameter would appear here even though the login request itself was made.
        assertFalse(Backend.requested.stream().anyMatch(r -> r.contains("secret2")));
    }

    @Test
    public void mlmHeaderShowsTheJoiningPvOfTheMembersKit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(login("NW7002", "report2"))).setup().get();
        // The jamount view is looked up repeatedly until it is in the hierarchy before its text is
        // read.
        waitUntil(() -> main.findViewById(R.id.jamount) != null);
        assertEquals("Joining PV : 100", ((TextView) main.findViewById(R.id.jamount)).getText().toString());
    }

    @Test
    public void mainActivityOpensOnThePageItsPositionNames() {
        session("NW1001", "secret1");
        // The position extra is passed as the string "2", not an int, and MainActivity must open
        // on page index 2.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Login login = login("NW1001", "wrong");
        assertEquals("ERROR: Please Check Username/Password", dialogText());
        // A refused login shows the error dialog and starts no activity at all, so the next
        // started Intent is null.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void storedSessionLogsInAutomatically() {
        session("NW1002", "secret2");
        // With a session already stored, Login starts the next screen on its own, without any
        // typing or click.
        Intent next = nextStarted(Robolectric.buildActivity(Login.class).setup().get());
        assertEquals("Ravi Kumar", next.getStringExtra("uname"));
    }

    @Test
    public void signUpCreatesAMemberWhoThenLogsIn() {
        session("NW1001", "secret1");
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        type(signup, R.id.txtmob, "9876511111");
        type(signup, R.id.txtmail, "neha@northwind.example");
        type(signup, R.id.txtpass, "neha123");
        type(signup, R.id.txtname, "Neha Singh");
        click(signup, R.id.btn_signup);
        // A completed sign-up returns to Login rather than going straight to MainActivity.
        Intent next = nextStarted(signup);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());

        // Login built from the Intent Signup started logs in as the new member with no typing, so
        // the Intent carries what Login needs.
        Intent main = nextStarted(Robolectric.buildActivity(Login.class, next).setup().get());
        assertEquals("Neha Singh", main.getStringExtra("uname"));
    }

    @Test
    public void signUpChecksItsFieldsAndTheServerRefusals() {
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        click(signup, R.id.btn_signup);
        // Pressing sign-up with every field empty must give the required-fields message.
        assertEquals("Error: All Marked(*) Fields Are Required!", dialogText());

        // 9876500002 must already belong to a member, so this otherwise valid form with a known
        // referral id is refused for its mobile number.
        type(signup, R.id.txtmob, "9876500002");
        type(signup, R.id.txtpass, "x");
        type(signup, R.id.txtname, "Copy");
        type(signup, R.id.txtrefid, "NW1001");
        click(signup, R.id.btn_signup);
        assertEquals("Error: Mobile No. Already Registered", dialogText());

        // The other fields keep their typed values; only the mobile and the referral id change, so
        // the unknown referral id is what is refused.
        type(signup, R.id.txtmob, "9876522222");
        type(signup, R.id.txtrefid, "NOBODY");
        click(signup, R.id.btn_signup);
        assertEquals("Error: Invalid Referral ID", dialogText());
    }

    @Test
    public void signUpWithOtpCreatesTheMember() {
        session("NW1001", "secret1");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // JoinFragment needs a host, so it is placed in a bare AppCompatActivity's content view;
        // commitNow attaches it at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new JoinFragment()).commitNow();
        type(host, R.id.txtmob, "9876533333");
        type(host, R.id.txtmail, "om@northwind.example");
        type(host, R.id.txtpass, "om1234");
        type(host, R.id.txtname, "Om Prakash");
        click(host, R.id.btn_signup);
        Intent toOtp = nextStarted(host);

        EnterOTP enter = Robolectric.buildActivity(EnterOTP.class, toOtp).setup().get();
        // "000000" can never match, since the server's signup handler draws codes from 100000 to
        // 999999.
        type(enter, R.id.txtotp, "000000");
        click(enter, R.id.btn_proceed);
        assertEquals("Error:   Invalid OTP", dialogText());
        // The correct code is read from the Intent the fragment started, so the test never has to
        // predict the server's random code.
        type(enter, R.id.txtotp, toOtp.getStringExtra("otp"));
        click(enter, R.id.btn_proceed);
        assertEquals("Congratulations: You Have Successfully Signed Up", dialogText());

        // The form still holds the same details, and the member now exists, so a second sign-up is
        // refused.
        click(host, R.id.btn_signup);
        assertEquals("Error: Username Already Exists", dialogText());
    }

    @Test
    public void forgottenPasswordIsSentOnlyToARegisteredMobile() {
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        // A five-digit number is refused as invalid.
        type(forgot, R.id.txtmob, "98765");
        click(forgot, R.id.btnforgot);
        assertEquals("Error!: Invalid Mobile No.", dialogText());
        // A well-formed number that belongs to no member is refused.
        type(forgot, R.id.txtmob, "9000011111");
        click(forgot, R.id.btnforgot);
        assertEquals("Error!: Mobile No. Not Registered", dialogText());
        // Only a registered member's number leads to the success message.
        type(forgot, R.id.txtmob, "9876500003");
        click(forgot, R.id.btnforgot);
        assertEquals("Success!: Password has been sent to your Mobile no.", dialogText());
    }

    @Test
    public void loginHistoryListsEachLogIn() {
        // Logging in first makes the server add one entry to this member's login list; the
        // expected count of 1 holds only while no other test logs in as NW1003.
        nextStarted(login("NW1003", "secret3"));
        LoginDetails details = Robolectric.buildActivity(LoginDetails.class).setup().get();
        ListView list = details.findViewById(R.id.listView);
        // The list's adapter is set only once the history has arrived, so the test waits for it
        // before counting rows.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void closedSignInScreensStopListeningForNetworkChanges() {
        Robolectric.buildActivity(Login.class).setup().destroy();
        Robolectric.buildActivity(Signup.class).setup().destroy();
        // Both screens are destroyed right after setup, and no receiver for the connectivity
        // broadcast may remain, so each must unregister in its teardown.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
    }
}
