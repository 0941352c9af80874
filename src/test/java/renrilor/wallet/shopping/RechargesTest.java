/*
 * Drives the recharge and bill-payment screens from start to finish under Robolectric, for members
 * signed in through session, and checks the dialogs, notifications, last-recharge line and
 * R-wallet balance that each flow leaves behind. Helpers find pager pages once their views exist,
 * send taps to grids and RecyclerViews, accept the "Confirm Recharge" dialog and read the result
 * dialog that follows. Robolectric records started activities but does not launch them. Flows that
 * cross screens therefore take each intent with nextStarted and build the next activity from it by
 * hand. Each hop's data must then travel in the intent extras.
 */
package renrilor.wallet.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Backend;

import renrilor.wallet.shopping.activity.MainActivity;
import renrilor.wallet.shopping.fragment.Broadband;
import renrilor.wallet.shopping.fragment.Contact_Picker;
import renrilor.wallet.shopping.fragment.DTH;
import renrilor.wallet.shopping.fragment.Electricity;
import renrilor.wallet.shopping.fragment.GasRecharge;
import renrilor.wallet.shopping.fragment.Insurance;
import renrilor.wallet.shopping.fragment.RechargePrePost;
import renrilor.wallet.shopping.fragment.Redirect;
import renrilor.wallet.shopping.fragment.amount;
import renrilor.wallet.shopping.fragment.datacard;
import renrilor.wallet.shopping.fragment.isd;
import renrilor.wallet.shopping.fragment.landline;
import renrilor.wallet.shopping.fragment.local;
import renrilor.wallet.shopping.fragment.mlmfragment;
import renrilor.wallet.shopping.fragment.operator_activity;
import renrilor.wallet.shopping.fragment.plandirect;
import renrilor.wallet.shopping.fragment.rechargenow;
import renrilor.wallet.shopping.fragment.sms;
import renrilor.wallet.shopping.fragment.std;
import renrilor.wallet.shopping.fragment.talktime;
import renrilor.wallet.shopping.fragment.threeg;
import renrilor.wallet.shopping.fragment.travel;

public class RechargesTest extends AppTest {

    /**
     * Explicit intent aimed at the Robolectric application, used as the base for every screen
     * these tests build with extras.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // activity has no such view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view of the page of the given class in MainActivity's pager, once it shows its row. */
    private static View page(AppCompatActivity main, Class<?> cls, int id) {
        // A one-slot array, because a lambda cannot assign to a local variable.
        View[] v = new View[1];
        waitUntil(() -> {
            // Scans every fragment each time, because a pager page may exist before its view is
            // inflated. The id check waits until the page actually holds that row. If several
            // fragments match, the last one wins.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null && f.getView().findViewById(id) != null) {
                    v[0] = f.getView();
                }
            }
            return v[0] != null;
        });
        return v[0];
    }

    /** Taps the tile at the position of a page's menu grid. */
    private static void tapTile(View page, int position) {
        AdapterView<?> grid = page.findViewById(R.id.menugrid4);
        // Passes a null view and uses the position as the id, so an item listener that reads its
        // view argument gets null.
        grid.performItemClick(null, position, position);
        // The condition already holds, so the wait ends at its first check. It is kept only for
        // what waitUntil does along the way.
        waitUntil(() -> true);
    }

    /** Taps the item at the position of a RecyclerView, the way RecyclerItemClickListener sees a tap. */
    private static void tap(RecyclerView rv, int position) {
        // Waits until the holder is laid out; before that, findViewHolderForAdapterPosition
        // returns null and the next line would throw.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        View child = rv.findViewHolderForAdapterPosition(position).itemView;
        // Centre of the child in the RecyclerView's coordinates. For example, left 0 and width 200
        // give x = 100.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share down time t, and the up comes 10 ms later at the same point, so the
        // pair reads as a short tap with no movement rather than a scroll.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(() -> true);
    }

    private static ActivityController<MainActivity> main(String position) {
        // The "position" extra picks the page MainActivity opens on: these tests use "2" for the
        // Recharge page and "3" for the travel page. setup runs create, start and resume.
        return Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class).putExtra("position", position)).setup();
    }

    /** MainActivity on its Recharge page after a tap on the page's tile at the position. */
    private static MainActivity rechargeTile(MainActivity main, int tile) {
        // Tiles as the tests use them: 0 opens the recharge form inside MainActivity, 1 starts DTH
        // and 2 starts datacard.
        tapTile(page(main, rechargenow.class, R.id.menugrid4), tile);
        return main;
    }

    /** MainActivity on its Recharge page with the recharge form opened from the page's "Recharge" tile. */
    private static MainActivity rechargeForm() {
        MainActivity main = rechargeTile(main("2").get(), 0);
        // The form's button exists only after the tile's content is in place, so callers may use
        // the form fields straight away.
        waitUntil(() -> main.findViewById(R.id.btn_recharge) != null);
        return main;
    }

    /** Accepts the "Confirm Recharge" dialog, whose button names the amount. */
    private static void confirm(String amount) {
        // Takes the newest dialog only. A confirm() call must therefore come right after the click
        // that opened the dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Confirm Recharge", ((TextView) d.findViewById(R.id.txttitle)).getText().toString());
        Button ok = d.findViewById(R.id.btnok);
        // The button carries the rupee sign and the amount: "49" gives "Proceed To Pay ₹ 49".
        assertEquals("Proceed To Pay \u20B9 " + amount, ok.getText().toString());
        ok.performClick();
    }

    /** The title and text of the result dialog still showing (a progress dialog may have come after it); it is closed. */
    private static String report() {
        String[] text = new String[1];
        waitUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Walks from the newest dialog back, so the latest answer wins. Dialogs without a
            // txtdesc view, such as a progress dialog, are skipped.
            for (int k = shown.size() - 1; k >= 0; k--) {
                Dialog d = shown.get(k);
                TextView desc = d.findViewById(R.id.txtdesc);
                if (d.isShowing() && desc != null) {
                    text[0] = ((TextView) d.findViewById(R.id.txttitle)).getText() + ": " + desc.getText();
                    // Dismissed so that a later report() call in the same test cannot read this
                    // dialog again.
                    d.dismiss();
                    return true;
                }
            }
            return false;
        });
        return text[0];
    }

    private static void recharge(Activity a, String mobile, String operator, String amount) {
        type(a, R.id.mobno, mobile);
        // The operator is filled in from the mobile number, so the amount is typed only once the
        // expected operator appears. A lookup that gives a different operator leaves this wait
        // unsatisfied.
        waitUntil(() -> text(a, R.id.operator).equals(operator));
        type(a, R.id.amount, amount);
        click(a, R.id.btn_recharge);
        confirm(amount);
    }

    /** The R-wallet balance the MLM page shows when its refresh is tapped. */
    private static String rwallet(MainActivity main) {
        // The refresh button ref2 also marks the MLM page as ready.
        View mlm = page(main, mlmfragment.class, R.id.ref2);
        TextView swal = mlm.findViewById(R.id.swal);
        mlm.findViewById(R.id.ref2).performClick();
        // The wait ends once the text no longer starts with "."; the balance is read only after
        // that.
        waitUntil(() -> !swal.getText().toString().startsWith("."));
        // Returned as shown. Callers that parse it with Integer.parseInt get a
        // NumberFormatException for any non-integer text.
        return swal.getText().toString();
    }

    @Test
    public void prepaidRechargeIsPaidFromTheRWallet() {
        session("RC5001", "rech51");
        MainActivity main = rechargeForm();
        // The balance is read before and after. If it read 500 first, it must read 451 after the
        // 49 recharge.
        int before = Integer.parseInt(rwallet(main));
        recharge(main, "9876512345", "Airtel", "49");
        assertEquals("Done!: Succesfully Recharged", report());
        assertEquals("Recharge : \u20B9 49 on 9876512345 (Airtel) SUCCESS", text(main, R.id.txtlast));
        assertEquals(String.valueOf(before - 49), rwallet(main));
    }

    @Test
    public void rechargeFormChecksItsFieldsAndTheOperatorsAnswer() {
        session("RC5002", "rech52");
        MainActivity main = rechargeForm();
        // Clicked with every field empty. The field checks answer before any confirmation dialog,
        // so no confirm() is called here or for the next click.
        click(main, R.id.btn_recharge);
        assertEquals("ERROR: All Fields Required!", report());
        // Nine digits, so the form rejects it as an invalid mobile number even with operator and
        // amount filled.
        type(main, R.id.mobno, "986812345");
        type(main, R.id.operator, "MTNL");
        type(main, R.id.amount, "5");
        click(main, R.id.btn_recharge);
        assertEquals("ERROR: Invalid Mobile No.", report());

        // Each of these numbers draws a different answer from the back-end: failed, pending, and
        // insufficient balance for 100.
        recharge(main, "9868123456", "MTNL", "5");
        assertEquals("Note!: Failed", report());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Recharge Failed on Mobile No. 9868123456",
                shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        recharge(main, "9842123456", "Aircel", "5");
        assertEquals("Pending!: Your Recharge is Pending", report());
        recharge(main, "9876512345", "Airtel", "100");
        assertEquals("Note!: Insufficient Balance", report());
        // Waits for the last-recharge line, which is shown after the answer.
        waitUntil(() -> main.findViewById(R.id.txtlast) != null);
        assertEquals("Recharge : \u20B9 100 on 9876512345 (Airtel) Insufficient Balance", text(main, R.id.txtlast));
    }

    @Test
    public void postpaidBillIsPaidWithAnOperatorFromTheGrid() {
        session("RC5001", "rech51");
        MainActivity main = rechargeForm();
        // Switching to postpaid changes the operator list that the grid offers.
        click(main, R.id.postpaid);
        type(main, R.id.mobno, "9820012345");
        click(main, R.id.operator);
        // Clicking the operator field puts the operator grid into MainActivity's own view rather
        // than starting a screen.
        waitUntil(() -> main.findViewById(R.id.recycler_view) != null);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        tap(grid, 1);
        waitUntil(() -> text(main, R.id.operator).equals("Vodafone Postpaid"));
        // Choosing an operator must keep the mobile number that was typed before the grid opened.
        assertEquals("9820012345", text(main, R.id.mobno));
        type(main, R.id.amount, "350");
        click(main, R.id.btn_recharge);
        confirm("350");
        assertEquals("Done!: Succesfully Recharged", report());
    }

    @Test
    public void pickedContactIsRechargedThroughTheOperatorScreen() {
        session("RC5001", "rech51");
        MainActivity main = rechargeForm();
        click(main, R.id.btn_pick);
        // Only the started intent is checked; the picker itself is never run.
        Intent pick = nextStarted(main);
        assertEquals(Contact_Picker.class.getName(), pick.getComponent().getClassName());
        // What Contact_Picker hands on once a contact is picked
        Intent picked = intent(Redirect.class).putExtra("page", "rech").putExtra("name", "9845012345")
                .putExtra("opr", "").putExtra("amt", "").putExtra("type", pick.getStringExtra("type"));
        Redirect redirect = Robolectric.buildActivity(Redirect.class, picked).setup().get();
        // Redirect looks up the operator for the picked number before its operator field is used.
        waitUntil(() -> text(redirect, R.id.operator).equals("Airtel"));
        click(redirect, R.id.operator);
        Intent toGrid = nextStarted(redirect);
        operator_activity ops = Robolectric.buildActivity(operator_activity.class, toGrid).setup().get();
        tap(ops.findViewById(R.id.recycler_view), 2);
        // After the tap, operator_activity shows the recharge form itself, with the chosen
        // operator and the number carried along.
        waitUntil(() -> ops.findViewById(R.id.btn_recharge) != null);
        assertEquals("Idea", text(ops, R.id.operator));
        assertEquals("9845012345", text(ops, R.id.mobno));
        type(ops, R.id.amount, "20");
        click(ops, R.id.btn_recharge);
        confirm("20");
        assertEquals("Done!: Succesfully Recharged", report());
    }

    @Test
    public void planBrowserFillsTheChosenAmountIntoTheForm() {
        session("RC5001", "rech51");
        // The controller is kept so the returning intent can be delivered to this same instance at
        // the end.
        ActivityController<MainActivity> ctrl = main("2");
        MainActivity main = rechargeTile(ctrl.get(), 0);
        waitUntil(() -> main.findViewById(R.id.amount) != null);
        // Focusing the amount before the number is filled shows a note instead of opening plans.
        main.findViewById(R.id.amount).requestFocus();
        assertEquals("Note:: Please Fill The Above Details To View Plans!", report());
        type(main, R.id.mobno, "9876512345");
        waitUntil(() -> text(main, R.id.operator).equals("Airtel"));
        click(main, R.id.btntext);
        Intent toPlans = nextStarted(main);
        // The plan browser receives the operator that was looked up for the typed number.
        assertEquals("Airtel", toPlans.getStringExtra("opname"));

        amount plans = Robolectric.buildActivity(amount.class, toPlans).setup().get();
        ViewPager pager = plans.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        // Page 6 is the ISD tab. For this operator it has no plans and says so with a toast.
        assertEquals("ISD", pager.getAdapter().getPageTitle(6));
        pager.setCurrentItem(6);
        waitUntil(() -> "No Plans Available".equals(ShadowToast.getTextOfLatestToast()));
        pager.setCurrentItem(0);
        ListView list = page(plans, talktime.class, R.id.lst1).findViewById(R.id.lst1);
        waitUntil(() -> list.getAdapter() != null);
        // The talktime tab lists two plans. Tapping the second hands on "500" as "amt".
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent direct = nextStarted(plans);
        assertEquals("500", direct.getStringExtra("amt"));

        plandirect chosen = Robolectric.buildActivity(plandirect.class, direct).setup().get();
        // plandirect immediately starts MainActivity again with position "2" to return to the
        // Recharge page.
        Intent back = nextStarted(chosen);
        assertEquals("2", back.getStringExtra("position"));
        // The intent must go to the existing instance, following the paused, new intent, resumed
        // order, so the form that was already open gets the amount.
        ctrl.pause().newIntent(back).resume();
        assertEquals("500", text(main, R.id.amount));
    }

    /** Fills a bill form, picks its operator on the operator screen and pays; the answer shown. */
    private static String payBill(Activity form, int operator, String operatorName, String number, String amt) {
        type(form, R.id.cno, number);
        type(form, R.id.amount, amt);
        // The operate field starts operator_activity instead of opening a grid in place.
        click(form, R.id.operate);
        operator_activity ops = Robolectric.buildActivity(operator_activity.class, nextStarted(form)).setup().get();
        RecyclerView grid = ops.findViewById(R.id.recycler_view);
        tap(grid, operator);
        Intent back = nextStarted(ops);
        // operator_activity must send its choice back to the same form class that asked for it.
        assertEquals(form.getClass().getName(), back.getComponent().getClassName());
        // A new form instance is built from the returning intent. The number and operator must
        // survive in its extras, since the first instance's fields are not reused.
        Activity bill = Robolectric.buildActivity(form.getClass(), back).setup().get();
        assertEquals(operatorName, text(bill, R.id.operate));
        assertEquals(number, text(bill, R.id.cno));
        click(bill, R.id.btn_proceed);
        confirm(amt);
        String answer = report();
        // After the answer, the form still has its passtabs view.
        assertNotNull(bill.findViewById(R.id.passtabs));
        return answer;
    }

    @Test
    public void dthIsRechargedFromTheRechargePage() {
        session("RC5001", "rech51");
        // Tile 1 of the Recharge page starts the DTH form.
        MainActivity main = rechargeTile(main("2").get(), 1);
        Activity form = Robolectric.buildActivity(DTH.class, nextStarted(main)).setup().get();
        assertEquals("Done!: Succesfully Recharged", payBill(form, 2, "Tata Sky", "1234567890", "300"));
    }

    @Test
    public void dataCardIsRechargedFromTheRechargePage() {
        session("RC5001", "rech51");
        // Tile 2 of the Recharge page starts the datacard form.
        MainActivity main = rechargeTile(main("2").get(), 2);
        Activity form = Robolectric.buildActivity(datacard.class, nextStarted(main)).setup().get();
        assertEquals("Done!: Succesfully Recharged", payBill(form, 1, "Reliance NetConnect", "9000011111", "150"));
    }

    @Test
    public void landlineBillIsPaidFromTheQuickRow() {
        session("RC5001", "rech51");
        MainActivity main = main("2").get();
        RecyclerView quick = page(main, rechargenow.class, R.id.rv1).findViewById(R.id.rv1);
        waitUntil(() -> quick.findViewHolderForAdapterPosition(3) != null);
        // The title is checked before the tap, so a reordered quick row fails here rather than by
        // opening the wrong form.
        assertEquals("Landline", ((TextView) quick.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.title)).getText().toString());
        tap(quick, 3);
        Activity form = Robolectric.buildActivity(landline.class, nextStarted(main)).setup().get();
        assertEquals("Done!: Succesfully Recharged", payBill(form, 0, "BSNL Landline", "08022334455", "640"));
    }

    @Test
    public void gasBillIsPaid() {
        session("RC5001", "rech51");
        // Built without an intent, the same way as the other bill forms below. For this bill the
        // back-end answers pending instead of success.
        Activity form = Robolectric.buildActivity(GasRecharge.class).setup().get();
        assertEquals("Pending!: Pending", payBill(form, 1, "Mahanagar Gas", "5100223344", "410"));
    }

    @Test
    public void electricityBillIsPaid() {
        session("RC5001", "rech51");
        Activity form = Robolectric.buildActivity(Electricity.class).setup().get();
        assertEquals("Done!: Succesfully Recharged", payBill(form, 0, "BESCOM Bangalore", "7700112233", "820"));
    }

    @Test
    public void insurancePremiumIsPaid() {
        session("RC5001", "rech51");
        Activity form = Robolectric.buildActivity(Insurance.class).setup().get();
        assertEquals("Done!: Succesfully Recharged", payBill(form, 1, "Tata AIA Life", "POL778899", "1200"));
    }

    @Test
    public void broadbandBillIsPaid() {
        session("RC5001", "rech51");
        Activity form = Robolectric.buildActivity(Broadband.class).setup().get();
        assertEquals("Done!: Succesfully Recharged", payBill(form, 1, "BSNL Broadband", "BB445566", "799"));
    }

    @Test
    public void billFormsRefuseEmptyFieldsAndWrongCredentials() {
        session("RC5001", "rech51");
        DTH dth = Robolectric.buildActivity(DTH.class).setup().get();
        click(dth, R.id.btn_proceed);
        // The empty-field title differs by form: "NOTE!" on DTH and "ERROR" on Broadband.
        assertEquals("NOTE!: All Fields Required!", report());
        Broadband broadband = Robolectric.buildActivity(Broadband.class,
                intent(Broadband.class).putExtra("operator", "BSNL Broadband").putExtra("cno", "BB1")).setup().get();
        click(broadband, R.id.btn_proceed);
        assertEquals("ERROR: All Fields Required!", report());

        // Wrong password for the same member. The fields are complete, so the confirmation
        // appears, and the credentials are refused only in the answer.
        session("RC5001", "wrong");
        Activity form = Robolectric.buildActivity(Insurance.class,
                intent(Insurance.class).putExtra("operator", "LIC of India").putExtra("cno", "P1").putExtra("amt", "10")).setup().get();
        click(form, R.id.btn_proceed);
        confirm("10");
        assertEquals("Failed!: Invalid User ID or Password", report());
    }

    @Test
    public void travelTilesAreComingSoon() {
        session("RC5001", "rech51");
        View travelPage = page(main("3").get(), travel.class, R.id.menugrid4);
        for (int i = 0; i < 6; i++) {
            // Cleared before each tap, so a toast left by the previous tile cannot satisfy the
            // check.
            ShadowToast.reset();
            tapTile(travelPage, i);
            assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void rechargeAndTravelPagesShowTheirBannerStrip() {
        session("RC5001", "rech51");
        RecyclerView recharge = page(main("2").get(), rechargenow.class, R.id.rv2).findViewById(R.id.rv2);
        // The Recharge page and the travel page each show exactly one item in their rv2 strip.
        assertEquals(1, recharge.getAdapter().getItemCount());
        RecyclerView banner = page(main("3").get(), travel.class, R.id.rv2).findViewById(R.id.rv2);
        assertEquals(1, banner.getAdapter().getItemCount());
    }

    @Test
    public void operatorGridsOpenAndHandOnTheTappedOperator() {
        session("RC5001", "rech51");
        MainActivity main = rechargeForm();
        click(main, R.id.postpaid);
        click(main, R.id.operator);
        waitUntil(() -> main.findViewById(R.id.recycler_view) != null);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        tap(grid, 2); // past Jio Postpaid, whose icon the app lacks
        waitUntil(() -> text(main, R.id.operator).equals("BSNL Postpaid"));

        // operator_activity opened directly with a type and number lists the same three postpaid
        // operators as the in-page grid.
        operator_activity ops = Robolectric.buildActivity(operator_activity.class,
                intent(operator_activity.class).putExtra("type", "postpaid").putExtra("mobno", "9820012345")).setup().get();
        RecyclerView opsGrid = ops.findViewById(R.id.recycler_view);
        waitUntil(() -> opsGrid.getAdapter().getItemCount() == 3);
        tap(opsGrid, 2);
        waitUntil(() -> ops.findViewById(R.id.btn_recharge) != null);
        assertEquals("BSNL Postpaid", text(ops, R.id.operator));

        RechargePrePost form = Robolectric.buildActivity(RechargePrePost.class).setup().get();
        // A RechargePrePost form built without extras offers six operators on its operator screen.
        click(form, R.id.operator);
        operator_activity prepaid = Robolectric.buildActivity(operator_activity.class, nextStarted(form)).setup().get();
        RecyclerView prepaidGrid = prepaid.findViewById(R.id.recycler_view);
        waitUntil(() -> prepaidGrid.getAdapter().getItemCount() == 6);
    }

    @Test
    public void aPlanWithoutValidityLeavesTheNextPlanItsAmount() {
        session("RC5001", "rech51");
        Class<?>[] tabs = {talktime.class, local.class, threeg.class, std.class, sms.class, isd.class};
        // Pager index for each tab class, in the same order as tabs. Index 2 is not visited.
        int[] at = {0, 1, 3, 4, 5, 6};
        for (int t = 0; t < tabs.length; t++) {
            // A new plan screen for each tab, so nextStarted sees only the intent from that tab's
            // tap.
            amount plans = Robolectric.buildActivity(amount.class,
                    intent(amount.class).putExtra("opname", "BSNL").putExtra("num", "9440012345")).setup().get();
            ViewPager pager = plans.findViewById(R.id.viewpager);
            waitUntil(() -> pager.getAdapter() != null);
            pager.setCurrentItem(at[t]);
            ListView list = page(plans, tabs[t], R.id.lst1).findViewById(R.id.lst1);
            waitUntil(() -> list.getAdapter() != null);
            // For this operator and number, each tab lists exactly one plan, and tapping it hands
            // on "22".
            assertEquals(1, list.getAdapter().getCount());
            list.performItemClick(null, 0, 0);
            assertEquals("22", nextStarted(plans).getStringExtra("amt"));
        }
    }

    @Test
    public void billScreensLetGoOfTheNetworkReceiverWhenClosed() {
        session("RC5001", "rech51");
        for (Class<? extends Activity> screen : Arrays.asList(GasRecharge.class, Insurance.class, Electricity.class,
                datacard.class, RechargePrePost.class)) {
            // Each screen is set up and then destroyed at once. After all five, no receiver for
            // CONNECTIVITY_ACTION may remain registered in the application.
            Robolectric.buildActivity(screen).setup().destroy();
        }
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void billAnsweredAfterTheScreenIsStoppedIsStillReported() {
        session("RC5001", "rech51");
        ActivityController<Insurance> ctrl = Robolectric.buildActivity(Insurance.class,
                intent(Insurance.class).putExtra("operator", "LIC of India").putExtra("cno", "P2").putExtra("amt", "15")).setup();
        click(ctrl.get(), R.id.btn_proceed);
        synchronized (Backend.class) { // the back-end answers once the screen has been left
            confirm("15");
            // Pause, save state and stop all finish before the synchronized block ends, so the
            // screen is already stopped when the answer comes.
            ctrl.pause().saveInstanceState(new Bundle()).stop();
        }
        // The answer must still be shown as a dialog even though it arrived after the stop.
        assertEquals("Done!: Succesfully Recharged", report());
    }
}
