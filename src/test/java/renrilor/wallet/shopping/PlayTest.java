/*
 * Drives the earning and gaming screens end to end under Robolectric against the server. Each test
 * checks what the dialogs and list rows show and how the member's wallet moves on the server.
 * Helpers open MainActivity on a page position, find a page's fragment view, tap hub-grid tiles,
 * host single fragments in a bare AppCompatActivity, read and confirm dialogs, and spin the wheel.
 * Balances are read through the log-in call before and after each action, so tests assert
 * differences rather than absolute figures. The test that drains an account sends the amount back
 * at its end.
 */
package renrilor.wallet.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import renrilor.wallet.shopping.activity.MainActivity;
import renrilor.wallet.shopping.fragment.ClickEarn;
import renrilor.wallet.shopping.fragment.DownloadEarn;
import renrilor.wallet.shopping.fragment.NetworkReceiver;
import renrilor.wallet.shopping.fragment.PlayVideo;
import renrilor.wallet.shopping.fragment.PromoteReport;
import renrilor.wallet.shopping.fragment.Rotate;
import renrilor.wallet.shopping.fragment.WatchEarn;
import renrilor.wallet.shopping.fragment.WheelFragment;
import renrilor.wallet.shopping.fragment.Wheelinvest;
import renrilor.wallet.shopping.fragment.httphandleclass;
import renrilor.wallet.shopping.fragment.investnow;
import renrilor.wallet.shopping.fragment.newHomeFragment;
import renrilor.wallet.shopping.fragment.playwinfragment;
import renrilor.wallet.shopping.fragment.promoteweb;
import renrilor.wallet.shopping.fragment.slotmachine;

public class PlayTest extends AppTest {

    /** The member's stored balance ("ebal" or "sbal"), as the server reports it at log-in. */
    private static double balance(String uid, String pwd, String wallet) throws Exception {
        // uid and pwd are appended without URL encoding, so they must hold only characters that
        // are valid in a query. The reply's "ans" array is expected to hold one record, and the
        // field named by wallet is read as a double. A missing field or an error reply throws
        // JSONException.
        String json = httphandleclass.GET("http://portal.example/app/rapp_login.aspx?uid=" + uid + "&pwd=" + pwd);
        return new JSONObject(json).getJSONArray("ans").getJSONObject(0).getDouble(wallet);
    }

    /** MainActivity opened on a page, and that page's view. */
    private static View page(MainActivity main, Class<?> type) {
        // Only fragments currently added to the manager are searched. The first one whose exact
        // class equals type wins, so a subclass of type does not match.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f.getView();
            }
        }
        // Throwing AssertionError makes a missing page fail the test the same way a failed assert
        // does.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static MainActivity main(String position) {
        // position travels as a String extra. The tests use "0" for the hub holding
        // newHomeFragment, "6" for DownloadEarn and "14" for playwinfragment.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", position);
        // setup() runs create, start, resume and visible, so the page's fragments and views exist
        // before page() looks for them.
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    /** Taps a tile of a hub grid. */
    private static void tile(View page, int grid, int position) {
        GridView g = page.findViewById(grid);
        // Passing a null view goes straight to the grid's OnItemClickListener, with both position
        // and id set to position. No child view needs to be laid out first.
        g.performItemClick(null, position, position);
    }

    /** The title and text of the dialog shown last, once up; its OK button is then pressed. */
    private static String press() {
        // A one-element array lets the lambda keep the dialog it found, because local variables
        // captured by a lambda must be effectively final.
        Dialog[] d = new Dialog[1];
        // The wait is for a dialog that is showing and has a txtdesc view. Progress dialogs shown
        // before the message dialog are skipped this way.
        waitUntil(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && d[0].findViewById(R.id.txtdesc) != null);
        String text = ((TextView) d[0].findViewById(R.id.txttitle)).getText() + ": "
                + ((TextView) d[0].findViewById(R.id.txtdesc)).getText();
        // Pressing OK lets the screen's flow go on. Any dialog that follows is read by a later
        // press() or dialogText().
        d[0].findViewById(R.id.btnok).performClick();
        return text;
    }

    /** The first row of a campaign list once loaded. */
    private static View firstRow(Activity host) {
        ListView list = host.findViewById(R.id.listView);
        // Rows appear only once the loaded adapter has been laid out, so this wait also covers the
        // network load.
        waitUntil(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private static AppCompatActivity host(Fragment f) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously into the content frame, so its view exists
        // when host() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return host;
    }

    /** Spins the wheel and returns the amount won as the dialog tells it (0 when nothing). */
    private static double spin(Rotate rotate) {
        ViewGroup frame = rotate.findViewById(R.id.frame2);
        // The wheel's clickable spinner is taken to be the last child of frame2.
        frame.getChildAt(frame.getChildCount() - 1).performClick();
        String text = dialogText();
        // The prize is the run of non-space characters after the rupee sign.
        Matcher won = Pattern.compile("Won An Amount of \u20b9 (\\S+)").matcher(text);
        assertTrue(text, won.find() || text.endsWith("Sorry, You Did Not Win Anything"));
        // find(0) resets the matcher and searches from the start. The match is read again even
        // though the find() inside the assert has already moved past it.
        return won.find(0) ? Double.parseDouble(won.group(1)) : 0;
    }

    @Test
    public void promotingAWebsiteChargesTheWalletAndListsItInTheReport() throws Exception {
        session("NW1901", "play1");
        double before = balance("NW1901", "play1", "ebal");
        View home = page(main("0"), newHomeFragment.class);
        tile(home, R.id.menugrid1, 0);
        // The tile starts another activity instead of switching pages, so its intent is taken from
        // the hosting activity.
        Intent toPromote = nextStarted((Activity) home.getContext());
        assertEquals("Website", toPromote.getStringExtra("ptype"));
        // Building promoteweb from the captured intent carries the "ptype" extra into it.
        promoteweb promote = Robolectric.buildActivity(promoteweb.class, toPromote).setup().get();
        type(promote, R.id.txt0, "Farah Blog");
        type(promote, R.id.txt1, "http://www.farah.example");
        // txt2 is the amount per click and txt3 the number of clicks: 3 × 10 gives the Rs 30 that
        // is confirmed and then deducted from ebal.
        type(promote, R.id.txt2, "3");
        type(promote, R.id.txt3, "10");
        click(promote, R.id.ewallet);
        click(promote, R.id.btn_pur);
        assertEquals("Confirmation: Proceed To Pay Rs 30", press());
        assertEquals("Success: Payment Successfull", dialogText());
        // The 0.001 delta absorbs floating-point error in the balance returned as a double.
        assertEquals(before - 30, balance("NW1901", "play1", "ebal"), 0.001);

        // Tile 3 of the same hub grid opens the promotion report.
        tile(home, R.id.menugrid1, 3);
        PromoteReport report = Robolectric.buildActivity(PromoteReport.class, nextStarted((Activity) home.getContext())).setup().get();
        ListView list = report.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null);
        // The new promotion is expected as the adapter's last item. The row is built straight from
        // the adapter, so the test does not depend on which rows the ListView has laid out. The
        // name comes back upper-cased.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("FARAH BLOG", ((TextView) row.findViewById(R.id.pname)).getText());
        assertEquals("Amount Invested : Rs.30", ((TextView) row.findViewById(R.id.sta)).getText());
        assertEquals("Amount Pending : Rs.30", ((TextView) row.findViewById(R.id.pending)).getText());
    }

    @Test
    public void promotionChecksItsFieldsAndTheWallet() {
        // NW1903 is expected to hold no e-wallet money, so the final step ends in the
        // insufficient-balance note.
        session("NW1903", "play3");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), promoteweb.class).putExtra("ptype", "Video");
        promoteweb promote = Robolectric.buildActivity(promoteweb.class, i).setup().get();
        // Each check is reached in turn by fixing only the field the previous error named: all
        // fields empty, a per-click amount under 2, a non-YouTube URL for a Video, a YouTube
        // address without a scheme, and then a valid one.
        click(promote, R.id.btn_pur);
        assertEquals("ERROR: All Fields Required!", dialogText());
        type(promote, R.id.txt0, "Hema Talks");
        type(promote, R.id.txt1, "http://www.hema.example");
        type(promote, R.id.txt2, "1");
        type(promote, R.id.txt3, "5");
        click(promote, R.id.btn_pur);
        assertEquals("Error: Minimum Amount Per Click Should Be 2", dialogText());
        type(promote, R.id.txt2, "2");
        click(promote, R.id.btn_pur);
        assertEquals("Error: Enter Youtube URL Only", dialogText());
        type(promote, R.id.txt1, "youtube.com/watch?v=hema1");
        click(promote, R.id.btn_pur);
        assertEquals("Error: Invalid URL", dialogText());
        type(promote, R.id.txt1, "https://www.youtube.com/watch?v=hema1");
        click(promote, R.id.btn_pur);
        // 2 per click × 5 clicks gives the Rs 10 total.
        assertEquals("Confirmation: Proceed To Pay Rs 10", press());
        assertEquals("Note:: Insufficient Balance In Wallet", dialogText());
    }

    @Test
    public void downloadAndEarnCreditsOnlyAnInstalledAppOnceADay() throws Exception {
        session("NW1902", "play2");
        double before = balance("NW1902", "play2", "ebal");
        MainActivity main = main("6");
        View row = firstRow((Activity) page(main, DownloadEarn.class).getContext());
        assertEquals("Northwind Shop App", ((TextView) row.findViewById(R.id.pname)).getText());
        // The credit button starts hidden on the row.
        assertEquals(View.GONE, row.findViewById(R.id.btn_credit).getVisibility());
        row.findViewById(R.id.btn_download).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=example.northwind.shop", nextStarted(main).getDataString());
        // Crediting before the package is installed only shows a toast and calls nothing that
        // changes the balance.
        row.findViewById(R.id.btn_credit).performClick();
        assertEquals("App Not Installed!", ShadowToast.getTextOfLatestToast());

        // Registering this PackageInfo with the shadow package manager makes the advertised
        // package look installed to the screen's check.
        PackageInfo app = new PackageInfo();
        app.packageName = "example.northwind.shop";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(main.getPackageManager()).installPackage(app);
        row.findViewById(R.id.btn_credit).performClick();
        assertEquals("Done!: Money Succesfully Credited!", dialogText());
        // This campaign pays 2 into ebal.
        assertEquals(before + 2, balance("NW1902", "play2", "ebal"), 0.001);
        // A second credit for the same campaign is refused, and the balance stays at before + 2.
        row.findViewById(R.id.btn_credit).performClick();
        assertEquals("Sorry!: Money Not Credited!", dialogText());
        assertEquals(before + 2, balance("NW1902", "play2", "ebal"), 0.001);
    }

    @Test
    public void watchAndEarnCreditsAfterTheVideoPlayed() throws Exception {
        session("NW1902", "play2");
        double before = balance("NW1902", "play2", "ebal");
        AppCompatActivity host = host(new WatchEarn());
        View row = firstRow(host);
        assertEquals("Northwind Tour", ((TextView) row.findViewById(R.id.pname)).getText());
        row.findViewById(R.id.btn_download).performClick();
        Intent toVideo = nextStarted(host);
        // The row passes PlayVideo only the video id in "link", and PlayVideo builds the embed
        // address from it.
        assertEquals("nwTour01", toVideo.getStringExtra("link"));
        PlayVideo video = Robolectric.buildActivity(PlayVideo.class, toVideo).setup().get();
        assertEquals("https://www.youtube.com/embed/nwTour01", shadowOf((android.webkit.WebView) video.findViewById(R.id.webview)).getLastLoadedUrl());

        // Advancing the main looper by 12 seconds runs the delayed work that reveals the credit
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_credit).getVisibility());
        row.findViewById(R.id.btn_credit).performClick();
        assertEquals("Done!: Money Succesfully Credited!", dialogText());
        // Watching this video pays 3.
        assertEquals(before + 3, balance("NW1902", "play2", "ebal"), 0.001);
        row.findViewById(R.id.btn_credit).performClick();
        assertEquals("Sorry!: Money Not Credited!", dialogText());
    }

    @Test
    public void clickAndEarnCreditsAfterTheVisit() throws Exception {
        session("NW1902", "play2");
        double before = balance("NW1902", "play2", "ebal");
        AppCompatActivity host = host(new ClickEarn());
        View row = firstRow(host);
        assertEquals("Northwind Blog", ((TextView) row.findViewById(R.id.pname)).getText());
        row.findViewById(R.id.btn_download).performClick();
        assertEquals("http://www.northwind.example/blog", nextStarted(host).getDataString());
        // The same 12-second advance is needed before the visit's credit is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        row.findViewById(R.id.btn_credit).performClick();
        assertEquals("Done!: Money Succesfully Credited!", dialogText());
        assertEquals(before + 2, balance("NW1902", "play2", "ebal"), 0.001);
        row.findViewById(R.id.btn_credit).performClick();
        assertEquals("Sorry!: Money Not Credited!", dialogText());
    }

    @Test
    public void clickAndEarnOpensTheSiteAsPromoted() {
        // A promotion is created directly on the server under another member, with the target URL
        // encoded so its path and query survive as one parameter. It is then expected as the last
        // item NW1903 sees in ClickEarn.
        httphandleclass.GET("http://portal.example/app/promote.aspx?uid=NW1901&pwd=play1&ptype=Website&name=Farah+Posts"
                + "&amt=2&maxclicks=1&ttype=E&url=" + Uri.encode("http://www.farah.example/Posts/Gold"));
        session("NW1903", "play3");
        AppCompatActivity host = host(new ClickEarn());
        ListView list = host.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Farah Posts", ((TextView) row.findViewById(R.id.pname)).getText());
        row.findViewById(R.id.btn_download).performClick();
        // The visit must open exactly the promoted address, path case included.
        assertEquals("http://www.farah.example/Posts/Gold", nextStarted(host).getDataString());
    }

    @Test
    public void dailySpinPaysItsPrizeAndIsRefusedASecondTime() throws Exception {
        session("NW1902", "play2");
        // Spin winnings go to sbal, not ebal.
        double before = balance("NW1902", "play2", "sbal");
        MainActivity main = main("14");
        View play = page(main, playwinfragment.class);
        tile(play, R.id.menugrid, 0);
        // A one-element array again lets the lambda keep the ListView it found.
        ListView[] prizes = new ListView[1];
        waitUntil(() -> (prizes[0] = main.findViewById(R.id.listViewPrizes)) != null && prizes[0].getAdapter() != null);
        // The prize list must hold ten entries before spinning.
        assertEquals(10, prizes[0].getAdapter().getCount());
        click(main, R.id.btnspin);
        // btnspin starts Rotate through an intent. The test builds Rotate from that captured
        // intent itself.
        Rotate rotate = Robolectric.buildActivity(Rotate.class, nextStarted(main)).setup().get();
        double won = spin(rotate);
        // won is 0 on a losing spin, so the same assertion covers both outcomes.
        assertEquals(before + won, balance("NW1902", "play2", "sbal"), 0.001);

        click(main, R.id.btnspin);
        // Only one free spin per day is allowed, and the second try is refused before any Rotate
        // starts.
        assertEquals("Sorry!!: You Have Used Today's Spin", dialogText());
    }

    @Test
    public void spinNeedsAWalletBalance() {
        session("NW1903", "play3");
        MainActivity main = main("14");
        tile(page(main, playwinfragment.class), R.id.menugrid, 0);
        waitUntil(() -> main.findViewById(R.id.btnspin) != null);
        click(main, R.id.btnspin);
        // NW1903 has no spin-wallet balance, so the free spin is refused.
        assertEquals("Error: No Balance Available In Wallet", dialogText());
    }

    @Test
    public void stakedSpinTakesTheStakeAndPaysThePrize() throws Exception {
        session("NW1901", "play1");
        double before = balance("NW1901", "play1", "sbal");
        Wheelinvest stake = Robolectric.buildActivity(Wheelinvest.class).setup().get();
        // The action-bar subtitle being set is taken as the sign that the balance has loaded.
        // Amount checks run against that balance.
        waitUntil(() -> stake.getSupportActionBar().getSubtitle() != null);
        // The checks run in order: an amount above the balance, then an amount above the Rs.100
        // cap (101), and then a valid 10.
        type(stake, R.id.txtamt, "100000");
        click(stake, R.id.btn);
        assertEquals("Sorry!: You Do Not Have enough Balance", press());
        type(stake, R.id.txtamt, "101");
        click(stake, R.id.btn);
        assertEquals("Error!: Amount should not be more than Rs.100", press());
        type(stake, R.id.txtamt, "10");
        click(stake, R.id.btn);
        assertEquals("Confirm!: Amount of Rs.10 will be deducted from your wallet?", press());
        // The stake is already deducted by the time Rotate starts, before the spin.
        Rotate rotate = Robolectric.buildActivity(Rotate.class, nextStarted(stake)).setup().get();
        assertEquals(before - 10, balance("NW1901", "play1", "sbal"), 0.001);
        double won = spin(rotate);
        // The net change is the stake out plus whatever the spin paid.
        assertEquals(before - 10 + won, balance("NW1901", "play1", "sbal"), 0.001);
    }

    @Test
    public void slotMachineTakesTheStakeAndPaysTheWinnings() throws Exception {
        session("NW1901", "play1");
        double before = balance("NW1901", "play1", "sbal");
        MainActivity main = main("14");
        tile(page(main, playwinfragment.class), R.id.menugrid, 1);
        slotmachine slot = Robolectric.buildActivity(slotmachine.class, nextStarted(main)).setup().get();
        waitUntil(() -> slot.getSupportActionBar().getSubtitle() != null);
        type(slot, R.id.txtamt, "100000");
        click(slot, R.id.btn);
        assertEquals("Sorry!: You Do Not Have enough Balance", press());
        // 0 falls below the slot machine's lower limit of 1.
        type(slot, R.id.txtamt, "0");
        click(slot, R.id.btn);
        assertEquals("Error!: Amount should Be Between 1 And 100", press());
        type(slot, R.id.txtamt, "2");
        click(slot, R.id.btn);
        assertEquals("Confirm!: Amount of Rs.2 will be deducted from your wallet?", press());
        // The slot machine's deduction lands asynchronously, so the balance is polled. A failed
        // read gives NaN, and a NaN difference never passes the < 0.001 test, so the wait keeps
        // going.
        waitUntil(() -> Math.abs(balanceOrNaN("NW1901", "play1") - (before - 2)) < 0.001);

        // A second press of the same button plays the round with the stake already paid.
        click(slot, R.id.btn);
        String result = press();
        // The amount is the token after the last "Rs." at the end of the message. A loss has none,
        // so win stays 0.
        Matcher won = Pattern.compile("Rs\\.(\\S+)$").matcher(result);
        double win = won.find() ? Double.parseDouble(won.group(1)) : 0;
        // Only three results are accepted: a win, a smaller amount back, or a loss.
        assertTrue(result, result.startsWith("Congrats!: You Won an Amount of Rs.10.0") || result.startsWith("Note: You got an Amount of Rs.1.0")
                || result.equals("Sorry!:       You Lost"));
        // Every round ends by starting MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(slot).getComponent().getClassName());
        waitUntil(() -> Math.abs(balanceOrNaN("NW1901", "play1") - (before - 2 + win)) < 0.001);
    }

    /**
     * Lets the waitUntil lambdas read the balance, because they cannot throw checked exceptions.
     */
    private static double balanceOrNaN(String uid, String pwd) {
        try {
            return balance(uid, pwd, "sbal");
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    @Test
    public void stakeScreensTakeAnAmountWithSpacesAndWaitForTheBalance() {
        session("NW1901", "play1");
        synchronized (Backend.class) { // the server is slow: the balance is not in yet
            Wheelinvest stake = Robolectric.buildActivity(Wheelinvest.class).setup().get();
            // While the balance is not yet known, the start button begins disabled.
            assertFalse(stake.findViewById(R.id.btn).isEnabled());
            type(stake, R.id.txtamt, "10");
            click(stake, R.id.btn);
            // Even when clicked, any amount is refused as above the balance while no balance has
            // been read.
            assertEquals("Sorry!: You Do Not Have enough Balance", press());
        }
        Wheelinvest stake = Robolectric.buildActivity(Wheelinvest.class).setup().get();
        slotmachine slot = Robolectric.buildActivity(slotmachine.class).setup().get();
        waitUntil(() -> stake.getSupportActionBar().getSubtitle() != null && slot.getSupportActionBar().getSubtitle() != null);
        assertFalse(slot.findViewById(R.id.btn).isEnabled());
        // Spaces around the number still let the amount reach the upper-limit checks, so the
        // amount is read with the surrounding spaces ignored.
        type(stake, R.id.txtamt, "101 ");
        click(stake, R.id.btn);
        assertEquals("Error!: Amount should not be more than Rs.100", press());
        type(slot, R.id.txtamt, " 101");
        click(slot, R.id.btn);
        assertEquals("Error!: Amount should Be Between 1 And 100", press());
    }

    @Test
    public void aStakeTheServerRefusesStartsNoGame() throws Exception {
        session("NW1902", "play2");
        // Transferring left − 1 away leaves exactly 1 in sbal, below the stake of 10, after both
        // screens have already shown the old balance.
        double left = balance("NW1902", "play2", "sbal");
        Wheelinvest stake = Robolectric.buildActivity(Wheelinvest.class).setup().get();
        slotmachine slot = Robolectric.buildActivity(slotmachine.class).setup().get();
        waitUntil(() -> stake.getSupportActionBar().getSubtitle() != null && slot.getSupportActionBar().getSubtitle() != null);
        // the balance is spent elsewhere while the screens are open
        httphandleclass.GET("http://portal.example/app/transfer.aspx?fromid=NW1902&pwd=play2&toid=admin&type=3&amt=" + (left - 1));
        type(stake, R.id.txtamt, "10");
        click(stake, R.id.btn);
        assertEquals("Confirm!: Amount of Rs.10 will be deducted from your wallet?", press());
        // The confirmation is accepted, but the server then refuses the stake, so no Rotate is
        // started.
        assertEquals("Sorry!: Insufficient Balance", press());
        assertNull(shadowOf(stake).getNextStartedActivity());
        type(slot, R.id.txtamt, "10");
        click(slot, R.id.btn);
        assertEquals("Confirm!: Amount of Rs.10 will be deducted from your wallet?", press());
        assertEquals("Sorry!: Insufficient Balance", press());
        // The slot's button keeps its "Start" label, so no round is under way.
        assertEquals("Start", ((Button) slot.findViewById(R.id.btn)).getText().toString());
        // The same amount is sent back, returning NW1902's sbal to the value it had at the start.
        httphandleclass.GET("http://portal.example/app/transfer.aspx?fromid=admin&pwd=admin123&toid=NW1902&type=3&amt=" + (left - 1));
    }

    @Test
    public void wheelIsSetUpWhenShownAgainAndReadsWhereItStopsAfterEachSpin() {
        WheelFragment wheel = new WheelFragment();
        AppCompatActivity host = host(wheel);
        ImageView first = wheel.getView().findViewById(R.id.imageView_ring);
        waitUntil(() -> first.getDrawable() != null);
        // Detaching and reattaching destroys and recreates the fragment's view. The next wait
        // checks that the ring image is set up again on the new view.
        host.getSupportFragmentManager().beginTransaction().detach(wheel).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(wheel).commitNow();
        waitUntil(() -> ((ImageView) wheel.getView().findViewById(R.id.imageView_ring)).getDrawable() != null);
        ViewGroup frame = wheel.getView().findViewById(R.id.frame2);
        // turned adds up across spins because the wheel keeps its position between them.
        int turned = 0;
        for (int spin = 1; spin <= 3; spin++) {
            frame.getChildAt(0).performClick();
            int shown = spin;
            // Each spin shows one toast, so a count equal to the spin number means this spin's
            // result is out.
            waitUntil(() -> ShadowToast.shownToastCount() == shown);
            // the spin's first step in degrees, as the wheel logs it; it turns r - 1, r - 2, ... 0
            int r = (int) Float.parseFloat(ShadowLog.getLogsForTag("Degreeis").get(spin - 1).msg);
            // The sum (r − 1) + (r − 2) + … + 0 equals r(r − 1)/2. For example, r = 10 adds 45
            // degrees.
            turned += r * (r - 1) / 2;
            // numbers 10 down to 1 lie 36 degrees apart, read at the turn less 1; a turn right between two may read either
            if ((turned - 1) % 36 != 18) {
                // band is the nearest multiple of 36 to the reading within one turn. For turned =
                // 45 the reading is 44, 44 / 36 ≈ 1.22 rounds to band 1, and the result is "Result
                // - 10 ". Band 0 gives 1, and band 10 wraps through floorMod to 1 as well.
                long band = Math.round((turned - 1) % 360 / 36.0);
                assertEquals("Result - " + (Math.floorMod(10 - band, 10) + 1) + " ", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void playScreensStopListeningToTheNetworkWhenClosed() {
        session("NW1903", "play3");
        // setup().destroy() runs each screen through its whole lifecycle up to onDestroy.
        Robolectric.buildActivity(investnow.class).setup().destroy();
        Robolectric.buildActivity(Wheelinvest.class).setup().destroy();
        Robolectric.buildActivity(slotmachine.class).setup().destroy();
        // None of the application's remaining registered receivers may be a NetworkReceiver.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver() instanceof NetworkReceiver);
        }
    }
}
