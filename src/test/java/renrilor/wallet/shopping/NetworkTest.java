/*
 * Robolectric tests that drive the MLM tab of MainActivity as seeded members and check what its
 * network and pin screens show. tile() sets the member's session, opens the tab and taps a grid
 * tile. The tests then follow one of two paths: list screens inside the tab are read through
 * list(), and activities the tile starts are rebuilt from their intent by started(). Every screen
 * loads its data asynchronously, so each read is wrapped in waitUntil polling. Some tests change
 * shared data by buying pins or topping up, so their checks compare against values read beforehand
 * rather than against fixed counts.
 */
package renrilor.wallet.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import renrilor.wallet.shopping.activity.MainActivity;
import renrilor.wallet.shopping.fragment.CustomFail;
import renrilor.wallet.shopping.fragment.JoiningProClick;
import renrilor.wallet.shopping.fragment.Receipt;
import renrilor.wallet.shopping.fragment.Signup;
import renrilor.wallet.shopping.fragment.mytopupFragment;
import renrilor.wallet.shopping.fragment.pinlist1;
import renrilor.wallet.shopping.fragment.purchasepins;
import renrilor.wallet.shopping.fragment.topup;

/** The MLM tab's network and pin jobs, as members of the team seeded under NW5001 (seed.txt, network section). */
public class NetworkTest extends AppTest {

    /** Opens the MLM tab as the given member and taps a tile of one of its menu grids. */
    private static MainActivity tile(String uid, String pass, int grid, int i) {
        // The member is set before the activity is built, because the tab starts loading during
        // setup().
        session(uid, pass);
        // The extra is passed as the string "1", not an int, and selects the MLM tab.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // The grid exists only once the tab's content is inflated, so it is polled for instead of
        // being read straight after setup().
        waitUntil(() -> main.findViewById(grid) != null);
        ((GridView) main.findViewById(grid)).performItemClick(null, i, i);
        return main;
    }

    /** An activity the MLM tile starts, built and waiting for its spinner to fill. */
    private static <T extends Activity> T started(MainActivity main, Class<T> type) {
        // Checking the target class first makes a wrong tile fail here, not later on a missing
        // view. The activity is then built from that same intent so it receives the extras.
        Intent next = nextStarted(main);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return filled(Robolectric.buildActivity(type, next).setup().get());
    }

    private static <T extends Activity> T filled(T a) {
        // sizespinner is the one id shared by every pin screen, and its adapter is set only after
        // that screen's data arrives.
        waitUntil(() -> ((Spinner) a.findViewById(R.id.sizespinner)).getAdapter() != null);
        return a;
    }

    /** The list of the sub-screen shown in the MLM tab, once it differs from the given adapter. */
    private static ListView list(MainActivity main, Adapter old) {
        // A one-element array lets the lambda below store the list it found, since a lambda can
        // only capture effectively final locals.
        ListView[] l = new ListView[1];
        // Requiring an adapter other than old makes a drill-down or reload wait for the new rows
        // instead of returning the stale ones. Passing null accepts the first adapter set.
        waitUntil(() -> (l[0] = in(main).findViewById(R.id.listView)) != null && l[0].getAdapter() != null && l[0].getAdapter() != old);
        return l[0];
    }

    /** The texts of the view with the given id in each row of the list. */
    private static String rows(ListView l, int id) {
        StringBuilder s = new StringBuilder();
        // An empty adapter yields "". Two rows yield "NW5002,NW5003", joined with no spaces.
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // A null convertView inflates a fresh row for each position, so rows that are
            // off-screen are read as well.
            s.append(i == 0 ? "" : ",").append(text(l.getAdapter().getView(i, null, l), id));
        }
        return s.toString();
    }

    private static String text(View v, int id) {
        // Trimming keeps layout padding and stray spaces out of the compared text.
        return ((TextView) v.findViewById(id)).getText().toString().trim();
    }

    private static String text(Activity a, int id) {
        // The decor view covers the whole window, so ids in any part of the layout are found.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The sub-screen shown in the MLM tab. */
    private static View in(MainActivity main) {
        return main.findViewById(R.id.mlmfrag);
    }

    /** Reads the confirmation dialog shown last and accepts it. */
    private static String confirm() {
        // The text is read before OK is clicked, because the click can bring up a result dialog
        // that then becomes the latest one, which dialogText() reads next.
        Dialog d = ShadowDialog.getLatestDialog();
        String t = text(d.getWindow().getDecorView(), R.id.txtdesc);
        d.findViewById(R.id.btnok).performClick();
        return t;
    }

    @Test
    public void directsListTheTeamDownToAMemberWhoJustSignedUp() {
        // The signup is made by NW5004, so the new member lands one level below NW5004.
        session("NW5004", "secret8");
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        type(signup, R.id.txtmob, "9876550099");
        type(signup, R.id.txtpass, "omar12");
        type(signup, R.id.txtname, "Omar Khan");
        click(signup, R.id.btn_signup);
        // Consuming the intent started after signup confirms that the signup went through before
        // the team is read.
        nextStarted(signup);

        MainActivity main = tile("NW5001", "secret5", R.id.menugrid, 0);
        ListView team = list(main, null);
        assertEquals("NW5002,NW5003", rows(team, R.id.pname));
        // The summary shows the direct count followed by the team's PV.
        assertEquals("2 (PV : 50.0)", text(in(main), R.id.amtbal));
        waitUntil(() -> team.getChildCount() == 2);
        team.performItemClick(null, 0, 0);
        // Passing the team adapter waits for the drilled-down list rather than re-reading the
        // first level.
        ListView l = list(main, team.getAdapter());
        assertEquals("NW5004", rows(l, R.id.pname));
        l.performItemClick(null, 0, 0);
        l = list(main, l.getAdapter());
        assertEquals("Omar Khan", rows(l, R.id.cname));
        // The back arrow returns one level, so the list shows NW5004 again.
        in(main).findViewById(R.id.backarrow).performClick();
        assertEquals("NW5004", rows(list(main, l.getAdapter()), R.id.pname));
    }

    @Test
    public void downlineIsFilteredByLegAndJoinDate() {
        MainActivity main = tile("NW5001", "secret5", R.id.menugrid, 1);
        waitUntil(() -> in(main).findViewById(R.id.sizespinner) != null && ((Spinner) in(main).findViewById(R.id.sizespinner)).getAdapter() != null);
        Spinner legs = in(main).findViewById(R.id.sizespinner);
        // With the first leg selected, every row's position column starts with "L".
        in(main).findViewById(R.id.btndown).performClick();
        ListView l = list(main, null);
        String left = rows(l, R.id.pname);
        // Only the prefix and the absence of NW5003 are checked, so the left leg may hold further
        // members.
        assertTrue(left, left.startsWith("NW5002,NW5004") && !left.contains("NW5003"));
        assertEquals("L", rows(l, R.id.txtpos).substring(0, 1));

        legs.setSelection(1);
        in(main).findViewById(R.id.btndown).performClick();
        l = list(main, l.getAdapter());
        assertEquals("NW5003", rows(l, R.id.pname));
        // One member in the right leg, and zero PV.
        assertEquals("1 (PV : 0)", text(in(main), R.id.amtbal));

        legs.setSelection(0);
        // The range is typed straight into the dialog's TextViews, bypassing any picker. It should
        // keep only NW5002.
        in(main).findViewById(R.id.imgcal).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        ((TextView) dates.findViewById(R.id.txtstart)).setText("01 Jan 2024");
        ((TextView) dates.findViewById(R.id.txtend)).setText("28 Feb 2024");
        dates.findViewById(R.id.btnok).performClick();
        assertEquals("NW5002", rows(list(main, l.getAdapter()), R.id.pname));
    }

    @Test
    public void downlineWithADateTheServerCannotReadSaysNoData() {
        MainActivity main = tile("NW5001", "secret5", R.id.menugrid, 1);
        waitUntil(() -> in(main).findViewById(R.id.imgcal) != null);
        in(main).findViewById(R.id.imgcal).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        ((TextView) dates.findViewById(R.id.txtstart)).setText("2024-01-01");
        dates.findViewById(R.id.btnok).performClick();
        assertTrue(list(main, null).getAdapter() instanceof CustomFail);
        assertEquals("0 (PV : 0)", text(in(main), R.id.amtbal));
    }

    @Test
    public void treeShowsEachMembersChildrenAndTeamCounts() {
        MainActivity main = tile("NW5001", "secret5", R.id.menugrid, 2);
        ListView l = list(main, null);
        assertEquals("NW5002,NW5003", rows(l, R.id.pname));
        // The header fills in separately from the list, so its member name is polled for. The
        // sponsor id and referral count are read after it.
        waitUntil(() -> text(in(main), R.id.name).equals("Kiran Shah"));
        assertEquals("NW1001", text(in(main), R.id.spid));
        assertEquals("1", text(in(main), R.id.rcnt));

        // Tapping a child re-roots the tree at that member and reloads the header.
        l.performItemClick(null, 0, 0);
        assertEquals("NW5004", rows(list(main, l.getAdapter()), R.id.pname));
        waitUntil(() -> text(in(main), R.id.name).equals("Lata Joshi"));

        in(main).findViewById(R.id.gotoid).performClick();
        Dialog go = ShadowDialog.getLatestDialog();
        // The go-to dialog stays open after each error, so the same dialog is reused for the
        // second attempt.
        go.findViewById(R.id.btnok).performClick();
        assertEquals("Error: Please Enter User ID", dialogText());
        ((TextView) go.findViewById(R.id.txtdesc)).setText("NW1002");
        go.findViewById(R.id.btnok).performClick();
        assertEquals("Error!: ID Not In Your Team", dialogText());
    }

    @Test
    public void pinsBoughtAreDebitedAndListed() {
        purchasepins buy = started(tile("NW5001", "secret5", R.id.menugrid1, 0), purchasepins.class);
        // The free pin count is read before buying, because earlier purchases can change it.
        int had = Integer.parseInt(text(filled(Robolectric.buildActivity(pinlist1.class).setup().get()), R.id.ava));
        waitUntil(() -> text(buy, R.id.balance).startsWith("Balance : "));
        // substring(10) removes the 10-character prefix "Balance : ".
        int balance = Integer.parseInt(text(buy, R.id.balance).substring(10));
        click(buy, R.id.btn_pur);
        assertEquals("ERROR: All Fields Required!", dialogText());

        // Two pins of the first kit at 500 each make the Rs 1000 shown in the confirmation.
        type(buy, R.id.no, "2");
        click(buy, R.id.btn_pur);
        assertEquals("Proceed To Pay Rs 1000", confirm());
        assertEquals("Success: Pin Purchased Successfull", dialogText());
        // A freshly built screen is used so the balance is reloaded after the debit.
        purchasepins again = filled(Robolectric.buildActivity(purchasepins.class).setup().get());
        waitUntil(() -> text(again, R.id.balance).equals("Balance : " + (balance - 1000)));
        pinlist1 after = filled(Robolectric.buildActivity(pinlist1.class).setup().get());
        assertEquals(String.valueOf(had + 2), text(after, R.id.ava));

        ((Spinner) again.findViewById(R.id.sizespinner)).setSelection(2);
        // Kit index 2 costs 2500, so 10 pins come to 25000, which exceeds the balance.
        waitUntil(() -> text(again, R.id.amt).equals("2500"));
        type(again, R.id.no, "10");
        click(again, R.id.btn_pur);
        assertEquals("Proceed To Pay Rs 25000", confirm());
        assertEquals("Note:: Insufficient Balance", dialogText());
    }

    @Test
    public void pinScreensReleaseTheirNetworkReceiverWhenClosed() {
        session("NW5001", "secret5");
        int before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        // filled() still waits for the load after destroy(), so a receiver registered by a late
        // response would show in the count.
        filled(Robolectric.buildActivity(purchasepins.class).setup().destroy().get());
        filled(Robolectric.buildActivity(topup.class).setup().destroy().get());
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void pinListShowsEachKitsFreeAndUsedPins() {
        pinlist1 pins = started(tile("NW5002", "secret6", R.id.menugrid1, 1), pinlist1.class);
        // The first kit, at 500, has no free and no used pins for NW5002. The second, at 1000, has
        // one of each.
        assertEquals("500 0 0", text(pins, R.id.amt) + " " + text(pins, R.id.ava) + " " + text(pins, R.id.ava1));
        ((Spinner) pins.findViewById(R.id.sizespinner)).setSelection(1);
        waitUntil(() -> text(pins, R.id.amt).equals("1000"));
        assertEquals("1 1", text(pins, R.id.ava) + " " + text(pins, R.id.ava1));
    }

    @Test
    public void topupUsesAPinOnAnExistingId() {
        topup up = started(tile("NW5001", "secret5", R.id.menugrid1, 2), topup.class);
        int had = Integer.parseInt(text(up, R.id.ava));
        click(up, R.id.btn_pur);
        assertEquals("ERROR: All Fields Required!", dialogText());

        type(up, R.id.no, "NOBODY");
        // The show button looks up the id and writes the result, or "Invalid UserID", into ava1.
        click(up, R.id.show);
        waitUntil(() -> text(up, R.id.ava1).equals("Invalid UserID"));
        // The confirmation still appears for an unknown id, and the rejection comes only after it
        // is accepted.
        click(up, R.id.btn_pur);
        assertEquals("Topup ID NOBODY?", confirm());
        assertEquals("Note:: Invalid UserID", dialogText());

        type(up, R.id.no, "NW5004");
        click(up, R.id.show);
        waitUntil(() -> text(up, R.id.ava1).equals("NAME : Nisha Roy"));
        click(up, R.id.btn_pur);
        confirm();
        assertEquals("Success: Topup Successfull", dialogText());
        topup again = filled(Robolectric.buildActivity(topup.class).setup().get());
        // One successful topup uses up exactly one free pin.
        assertEquals(String.valueOf(had - 1), text(again, R.id.ava));

        // NW5003 has no free pins, so the topup stops before any confirmation.
        session("NW5003", "secret7");
        topup none = filled(Robolectric.buildActivity(topup.class).setup().get());
        type(none, R.id.no, "NW5003");
        click(none, R.id.btn_pur);
        assertEquals("ERROR: You do Not Have Enough Pins", dialogText());
    }

    @Test
    public void myTopupsListTheIdsToppedUpAndOpenTheirReceipts() {
        MainActivity main = tile("NW5002", "secret6", R.id.menugrid1, 3);
        ListView l = list(main, null);
        View row = l.getAdapter().getView(0, null, l);
        assertEquals("NW5004 Nisha Roy Rs.1000 Silver 15 Mar 2024", text(row, R.id.pname) + " " + text(row, R.id.cname) + " "
                + text(row, R.id.amt) + " " + text(row, R.id.sta) + " " + text(row, R.id.date));
        l.performItemClick(row, 0, 0);
        Intent receipt = nextStarted(main);
        assertEquals(Receipt.class.getName(), receipt.getComponent().getClassName());
        // The receipt screen receives the topup's receipt id through the "rece" extra.
        assertEquals("R5002", receipt.getStringExtra("rece"));

        session("NW5003", "secret7");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment is hosted in a bare activity so its empty state can be checked outside the
        // tab.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new mytopupFragment()).commitNow();
        ListView none = host.findViewById(R.id.listView);
        waitUntil(() -> none.getAdapter() instanceof CustomFail);
        // With no topups, the CustomFail adapter holds the message as its first item.
        assertEquals("No Topups Yet", none.getAdapter().getItem(0));
    }

    @Test
    public void joiningProductsShowAKitAndTopUpWithIt() {
        MainActivity main = tile("NW5001", "secret5", R.id.menupro, 0);
        ListView l = list(main, null);
        assertEquals("Starter,Silver,Gold", rows(l, R.id.ptype));
        // The price carries the rupee sign.
        assertEquals("\u20B9 1000", text(l.getAdapter().getView(1, null, l), R.id.price));
        l.performItemClick(null, 1, 1);
        Intent next = nextStarted(main);
        // The kit's name is passed on to the detail screen through the "joinname" extra.
        assertEquals("Silver", next.getStringExtra("joinname"));
        JoiningProClick kit = Robolectric.buildActivity(JoiningProClick.class, next).setup().get();
        // The kit's limits load asynchronously, so the first field is polled before the others are
        // read.
        waitUntil(() -> text(kit, R.id.videos).equals("Videos Per Day : 6"));
        assertEquals("Links Per Day : 10, Downloads Per Day : 4", text(kit, R.id.clicks) + ", " + text(kit, R.id.downloads));

        click(kit, R.id.btntopup);
        topup up = filled(Robolectric.buildActivity(topup.class, nextStarted(kit)).setup().get());
        // The topup screen opened from a kit preselects that kit in its spinner.
        assertEquals("Silver", ((Spinner) up.findViewById(R.id.sizespinner)).getSelectedItem());
    }
}
