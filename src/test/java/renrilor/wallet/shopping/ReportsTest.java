/*
 * Opens MainActivity on the MLM page for seeded members and drives its menus by item index. It
 * checks the screens each item either starts or places in the mlmfrag container. Grid reports are
 * flattened into their column count followed by every cell joined with "|". List screens are read
 * through their adapters, and empty results show as a CustomFail adapter or a single message row.
 * Screens that are started are built from nextStarted's intent, and session switches the signed-in
 * member between steps where a test needs a second member.
 */
package renrilor.wallet.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import renrilor.wallet.shopping.activity.MainActivity;
import renrilor.wallet.shopping.fragment.CustomFail;
import renrilor.wallet.shopping.fragment.Education;
import renrilor.wallet.shopping.fragment.EducationView;
import renrilor.wallet.shopping.fragment.LevelReport;
import renrilor.wallet.shopping.fragment.Login;
import renrilor.wallet.shopping.fragment.PayoutSummary;
import renrilor.wallet.shopping.fragment.PlayVideoEdu;
import renrilor.wallet.shopping.fragment.Receipt;
import renrilor.wallet.shopping.fragment.autolvl;
import renrilor.wallet.shopping.fragment.educationlist;
import renrilor.wallet.shopping.fragment.idcard;
import renrilor.wallet.shopping.fragment.newHomeFragment;
import renrilor.wallet.shopping.fragment.referral;
import renrilor.wallet.shopping.fragment.referralcode;
import renrilor.wallet.shopping.fragment.replvl;

/** The MLM reports and information screens, for the team of NW7001 seeded for them. */
public class ReportsTest extends AppTest {

    /** MainActivity opened on a page for a member. */
    private static MainActivity main(String uid, String pass, String position) {
        // The session is set before the activity is built, so the activity already sees the member
        // when it is created.
        session(uid, pass);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", position);
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    /** Taps an item of one of the MLM page's menus. */
    private static void tap(Activity a, int grid, int item) {
        AdapterView<?> g = a.findViewById(grid);
        // A null view, and the position doubles as the id.
        g.performItemClick(null, item, item);
        // The condition already holds. This wait gives only what waitUntil does on its way to the
        // first check.
        waitUntil(() -> true);
    }

    /** The list of the screen the MLM menu put in the page, once its answer is in. */
    private static ListView listIn(MainActivity main) {
        // Reads the fragment that the menu put into mlmfrag. It throws if that fragment has no
        // view or no listView.
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.mlmfrag);
        ListView list = f.getView().findViewById(R.id.listView);
        // The adapter is set only when the answer arrives, so the wait marks the point where the
        // list is filled.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static List<String> items(Adapter a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // String.valueOf turns a null item into "null". Trimming removes padding the adapters
            // may add around text.
            out.add(String.valueOf(a.getItem(i)).trim());
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The cells of a grid report screen that the Reports menu of the MLM page starts. */
    private static String report(int item, Class<? extends Activity> screen) {
        // Always signs in as NW7001, whose team has the seeded report data.
        MainActivity main = main("NW7001", "report1", "1");
        tap(main, R.id.menugrid10, item);
        Intent next = nextStarted(main);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        GridView grid = Robolectric.buildActivity(screen, next).setup().get().findViewById(R.id.gridView1);
        // Waits until every adapter item has a child view, so the grid is fully laid out before
        // its cells are read.
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
        // Reads as the column count, then header cells, then rows, for example "4: Month|Level
        // Income|...".
        return grid.getNumColumns() + ": " + String.join("|", items(grid.getAdapter()));
    }

    @Test
    public void repurchaseReportListsPurchasesAndTotalBv() {
        MainActivity main = main("NW7002", "report2", "1");
        tap(main, R.id.menupro, 2);
        ListView list = listIn(main);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row's five fields joined with spaces, to compare in one assertion.
        assertEquals("D.P : \u20B9598 MRP : \u20B9998 B.V : 20 01 Mar 2024 Product Code : NWK301", text(row, R.id.pdp) + " "
                + text(row, R.id.pmrp) + " " + text(row, R.id.pbv) + " " + text(row, R.id.pdate) + " " + text(row, R.id.pcode));
        // The total sits on the fragment's view, outside the list.
        assertEquals("Total BV : 20", text(main.getSupportFragmentManager().findFragmentById(R.id.mlmfrag).getView(), R.id.totalbv));

        main = main("NW7005", "report5", "1");
        tap(main, R.id.menupro, 2);
        list = listIn(main);
        // A member with no purchases gets the CustomFail adapter and its message instead of rows.
        assertTrue(list.getAdapter() instanceof CustomFail);
        assertEquals("No Data Found!", list.getAdapter().getItem(0));
    }

    @Test
    public void couponsShowTheirBalanceAndATapOpensTheLatestReceipt() {
        MainActivity main = main("NW7002", "report2", "1");
        tap(main, R.id.menupro, 3);
        ListView list = listIn(main);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("NWC7001 31 Dec 2025 500 Used Amount : Rs. 120 Balance Amount : Rs. 380", text(row, R.id.pname) + " "
                + text(row, R.id.amt) + " " + text(row, R.id.sta) + " " + text(row, R.id.date) + " " + text(row, R.id.cname));
        // Tapping a coupon opens the Receipt screen for the latest topup.
        list.performItemClick(row, 0, 0);
        Intent next = nextStarted(main);
        Receipt receipt = Robolectric.buildActivity(Receipt.class, next).setup().get();
        // The receipt fills in after its answer arrives, so the wait is on the amount appearing.
        waitUntil(() -> text(receipt.getWindow().getDecorView(), R.id.money).length() > 0);
        assertTrue(text(receipt.getWindow().getDecorView(), R.id.bodytxt).contains("topup of ID NW7004 (Tara Singh) with the Gold kit"));
        assertEquals("Rs. 2500", text(receipt.getWindow().getDecorView(), R.id.money));

        main = main("NW7005", "report5", "1");
        tap(main, R.id.menupro, 3);
        // For coupons, an empty result is one plain message row.
        assertEquals("No Coupons Yet", listIn(main).getAdapter().getItem(0));
    }

    @Test
    public void payoutSummaryTotalsTheIncomeOfEachMonth() {
        // Each month's Total is level plus repurchase income: Jan 150+0=150, Mar 0+8=8. The bottom
        // row sums each column: 150+125+0=275, 0+0+8=8, 275+8=283.
        assertEquals("4: Month|Level Income|Repurchase Income|Total|Jan 2024|150|0|150|Feb 2024|125|0|125|Mar 2024|0|8|8|Total|275|8|283",
                report(0, PayoutSummary.class));
    }

    @Test
    public void levelReportCountsTheMembersAndBusinessOfEachLevel() {
        // Totals: members 2+2+0=4, active 2+1+0=3, business 1500+2500=4000, income 150+125=275.
        // The income total matches the level income total of the payout summary.
        assertEquals("5: Level|Members|Active|Business|Income|1|2|2|1500|150|2|2|1|2500|125|3|0|0|0|0|Total|4|3|4000|275",
                report(1, LevelReport.class));
    }

    @Test
    public void repurchaseLevelReportSumsTheBvOfEachLevel() {
        // BV 20+40+0=60 and income 4+4+0=8. The members column shows "-" in the Total row instead
        // of a sum.
        assertEquals("4: Level|Members|BV|Income|1|2|20|4|2|2|40|4|3|0|0|0|Total|-|60|8", report(2, replvl.class));
    }

    @Test
    public void repurchaseLevelReportReleasesItsNetworkReceiverWhenClosed() {
        session("NW7001", "report1");
        int before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        // Destroyed before its answer can arrive. The wait after this lets the late answer land on
        // the destroyed screen.
        GridView grid = Robolectric.buildActivity(replvl.class).setup().destroy().get().findViewById(R.id.gridView1);
        waitUntil(() -> grid.getAdapter() != null);
        // The receiver count must return to what it was before the screen was created.
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void autoFillReportShowsThePlacesFilledOnEachLevel() {
        // Pending is places minus filled: 2−2=0, 4−2=2, 8−0=8.
        assertEquals("4: Level|Places|Filled|Pending|1|2|2|0|2|4|2|2|3|8|0|8", report(3, autolvl.class));
    }

    @Test
    public void idCardShowsTheMemberAndPackage() {
        MainActivity main = main("NW7002", "report2", "1");
        // Item 0 of the information menu starts the ID card screen.
        tap(main, R.id.menugrid5, 0);
        idcard card = Robolectric.buildActivity(idcard.class, nextStarted(main)).setup().get();
        TextView all = card.findViewById(R.id.all);
        waitUntil(() -> all.getText().length() > 0);
        assertEquals("Name : Sameer Gupta\nUser ID : NW7002\nSponsor ID : NW7001\nMobile : 9876570002\n"
                + "Joining Date : 08 Jan 2024\nPackage : Silver (Rs. 1000)", all.getText().toString());
        assertEquals("NORTHWIND WALLET", ((TextView) card.findViewById(R.id.companyname)).getText().toString());
    }

    @Test
    public void idCardWithoutASessionOnlyOpensLogin() {
        // This test never calls session, so the card has no member to show.
        idcard card = Robolectric.buildActivity(idcard.class).setup().get();
        assertEquals(Login.class.getName(), nextStarted(card).getComponent().getClassName());
        // Besides starting Login, the card finishes itself.
        assertTrue(card.isFinishing());
    }

    @Test
    public void receiptShowsTheLatestTopupOrThatThereIsNone() {
        MainActivity main = main("NW7001", "report1", "1");
        tap(main, R.id.menugrid5, 1);
        Receipt receipt = Robolectric.buildActivity(Receipt.class, nextStarted(main)).setup().get();
        TextView money = receipt.findViewById(R.id.money);
        waitUntil(() -> money.getText().length() > 0);
        // The body names the payer and the topped-up member, and the amount is shown separately as
        // "Rs. 500".
        assertTrue(((TextView) receipt.findViewById(R.id.bodytxt)).getText().toString()
                .endsWith("received from Rita Kapoor (NW7001) for the topup of ID NW7003 (Pooja Nair) with the Starter kit"));
        assertEquals("rita@northwind.example 9876570001 Rs. 500", ((TextView) receipt.findViewById(R.id.emailid)).getText() + " "
                + ((TextView) receipt.findViewById(R.id.phno)).getText() + " " + money.getText());

        // Switching the member and tapping the same MainActivity again makes the new Receipt load
        // for NW7005, who has no receipt.
        session("NW7005", "report5");
        tap(main, R.id.menugrid5, 1);
        Receipt none = Robolectric.buildActivity(Receipt.class, nextStarted(main)).setup().get();
        TextView body = none.findViewById(R.id.bodytxt);
        waitUntil(() -> body.getText().length() > 0);
        assertEquals("No Receipt Found", body.getText().toString());
    }

    @Test
    public void newsListsTheNewestFirstAndSharesAnItem() {
        MainActivity main = main("NW7001", "report1", "1");
        tap(main, R.id.menugrid5, 2);
        ListView list = listIn(main);
        // The newest item comes first.
        assertEquals("[New Gold kit launched, Office closed on Monday]", items(list.getAdapter()).toString());
        list.getAdapter().getView(0, null, list).findViewById(R.id.shareimg).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share button starts a chooser. The ACTION_SEND intent is the chooser's EXTRA_INTENT,
        // and its text is the title, " : ", then the body.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("New Gold kit launched : The Gold kit now gives 250 PV and 12 videos a day. Ask your sponsor for details.",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newsAnsweredAfterTheScreenIsGoneIsDropped() throws Exception {
        // Counts the recorded requests for news so far, so that the wait below can spot the new
        // one.
        long asked = Backend.requested.stream().filter(u -> u.contains("viewnews")).count();
        synchronized (Backend.class) { // the back-end answers only once the screen is gone
            session("NW7001", "report1");
            Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", "1");
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, i).setup();
            tap(screen.get(), R.id.menugrid5, 2);
            // The screen is fully destroyed before the synchronized block ends.
            screen.pause().stop().destroy();
        }
        // Waits until the news request has been recorded, meaning it went out after the screen was
        // gone.
        waitUntil(() -> Backend.requested.stream().filter(u -> u.contains("viewnews")).count() > asked);
        // Gives the answer time to arrive. The test has no assertions and passes if the late
        // answer throws nothing.
        Thread.sleep(300);
        waitUntil(() -> true);
    }

    @Test
    public void topAchieversRankMembersByIncome() {
        MainActivity main = main("NW7001", "report1", "1");
        tap(main, R.id.menugrid5, 3);
        List<String> names = items(listIn(main).getAdapter());
        assertTrue(names.indexOf("Rita Kapoor") >= 0);
        // The indexOf check above also confirms Rita Kapoor is in the list, so the ordering check
        // cannot pass on -1.
        assertTrue(names.indexOf("Rita Kapoor") < names.indexOf("Sameer Gupta"));
    }

    @Test
    public void rewardAchieversShowTheRewardTheirTeamReached() {
        MainActivity main = main("NW7001", "report1", "1");
        tap(main, R.id.menugrid5, 4);
        ListView list = listIn(main);
        List<String> names = items(list.getAdapter());
        // Each row is found by name, so the check does not depend on the order of the list.
        assertEquals("Reward : Smart Watch", text(list.getAdapter().getView(names.indexOf("Rita Kapoor"), null, list), R.id.preward));
        assertEquals("Reward : Travel Bag", text(list.getAdapter().getView(names.indexOf("Sameer Gupta"), null, list), R.id.preward));
        // A member whose team reached no reward is left out of the list.
        assertFalse(names.contains("Pooja Nair"));
    }

    @Test
    public void educationCoursesPlayTheirVideoInEachLanguage() {
        MainActivity main = main("NW7001", "report1", "1");
        tap(main, R.id.menugrid5, 5);
        // A tap in either language grid starts PlayVideoEdu with the lesson's link.
        tap(main, R.id.gridedu1, 1);
        Intent video = nextStarted(main);
        assertEquals("enWord0002", video.getStringExtra("link"));
        PlayVideoEdu play = Robolectric.buildActivity(PlayVideoEdu.class, video).setup().get();
        // The link is appended to the YouTube embed URL and loaded in the WebView.
        assertEquals("https://www.youtube.com/embed/enWord0002", shadowOf((WebView) play.findViewById(R.id.webview)).getLastLoadedUrl());
        tap(main, R.id.gridedu2, 5);
        assertEquals("hiPhotoSh6", nextStarted(main).getStringExtra("link"));
    }

    @Test
    public void educationPageFollowsTheScreensLifecycle() {
        MainActivity main = main("NW7001", "report1", "1");
        tap(main, R.id.menugrid5, 5);
        ListView page = listIn(main);
        // The list's adapter is an educationlist, which also has fragment lifecycle methods.
        educationlist edu = (educationlist) page.getAdapter();
        edu.getView(0, null, page);
        // The methods are called in lifecycle order with no assertions. The test passes if none of
        // them throws.
        edu.onAttach(main);
        edu.onResume();
        edu.onPause();
        edu.onDestroy();
        edu.onDetach();
    }

    @Test
    public void educationCategoriesOpenTheirLessons() {
        session("NW7001", "report1");
        Education education = Robolectric.buildActivity(Education.class).setup().get();
        ExpandableListView categories = education.findViewById(R.id.lvExp);
        waitUntil(() -> categories.getExpandableListAdapter() != null);
        // Group 0, child 1. With group 0 expanded, flat position 0 is its header, 1 its first
        // child and 2 this child, which is the item the tap below opens.
        assertEquals("Building a Team", categories.getExpandableListAdapter().getChild(0, 1));
        categories.expandGroup(0);
        categories.performItemClick(null, 2, 2);
        Intent next = nextStarted(education);
        EducationView lessons = Robolectric.buildActivity(EducationView.class, next).setup().get();
        ListView list = lessons.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("[Helping your directs]", items(list.getAdapter()).toString());
        categories.expandGroup(1);
        // Flat position 4, after group 1 is also expanded, lands on a lesson whose eduid is "P1".
        categories.performItemClick(null, 4, 4);
        assertEquals("P1", nextStarted(education).getStringExtra("eduid"));

        // An eduid with no lessons gives the CustomFail adapter.
        EducationView none = Robolectric.buildActivity(EducationView.class, new Intent().putExtra("eduid", "X9")).setup().get();
        ListView empty = none.findViewById(R.id.listView);
        waitUntil(() -> empty.getAdapter() != null);
        assertTrue(empty.getAdapter() instanceof CustomFail);
    }

    @Test
    public void businessPlanAndRewardsOpenInTheBrowser() {
        // Position "0" opens the home page, where the first two earn tiles both start ACTION_VIEW
        // on the same address.
        MainActivity main = main("NW7001", "report1", "0");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof newHomeFragment) {
                GridView earn = f.getView().findViewById(R.id.menugrid);
                for (int i = 0; i < 2; i++) {
                    earn.performItemClick(null, i, i);
                    Intent browser = shadowOf(main).getNextStartedActivity();
                    assertEquals(Intent.ACTION_VIEW, browser.getAction());
                    assertEquals("http://portal.example", browser.getDataString());
                }
                // Returns after checking the first home fragment. The error below fires only if
                // there is none.
                return;
            }
        }
        throw new AssertionError("no home page");
    }

    @Test
    public void invitePageCopiesAndSharesTheReferralCode() {
        MainActivity main = main("NW7003", "report3", "5");
        Fragment invite = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last referralcode fragment among all fragments. If there is none, the next
            // line throws NullPointerException.
            invite = f instanceof referralcode ? f : invite;
        }
        TextView code = invite.getView().findViewById(R.id.txtcode);
        assertEquals("NW7003", code.getText().toString());
        // Tapping the code copies it to the clipboard.
        code.performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NW7003", clip.getPrimaryClip().getItemAt(0).getText().toString());
        invite.getView().findViewById(R.id.btnshare).performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text starts with the member's own code.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Join NORTHWIND WALLET with my referral code : NW7003"));
    }

    @Test
    public void referralScreenCopiesTheMembersCode() {
        session("NW7002", "report2");
        // The referral screen copies the member's code while it is created, with no tap.
        referral screen = Robolectric.buildActivity(referral.class).setup().get();
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NW7002", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
