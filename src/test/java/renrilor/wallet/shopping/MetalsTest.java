/*
 * Tests the Gold page of MainActivity and the screens its grid opens: buying and selling gold and
 * silver, delivering metal through a jeweller, and paying school or petrol fees. open taps a grid
 * tile, builds the screen it starts and hands it to ready, which waits until the wallet balance
 * and, on metal screens, the rate and grams held are loaded. submit and held type a quantity,
 * press the screen's button and return the result dialog as "title: text". After a success, a test
 * builds a fresh copy of the screen and compares its grams and wallet with the figures read
 * before.
 */
package renrilor.wallet.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import renrilor.wallet.shopping.activity.MainActivity;
import renrilor.wallet.shopping.fragment.CustomProgress;
import renrilor.wallet.shopping.fragment.GetSilverDelivery;
import renrilor.wallet.shopping.fragment.SelectSeller;
import renrilor.wallet.shopping.fragment.SellSilver;
import renrilor.wallet.shopping.fragment.buygold;
import renrilor.wallet.shopping.fragment.buysilver;
import renrilor.wallet.shopping.fragment.getdelivery;
import renrilor.wallet.shopping.fragment.goldfragment;
import renrilor.wallet.shopping.fragment.landline;
import renrilor.wallet.shopping.fragment.otherapi;
import renrilor.wallet.shopping.fragment.sellgold;

public class MetalsTest extends AppTest {

    /** Opens the Gold page of MainActivity, taps a tile of its grid and starts the screen it opens, once its data is in. */
    private static <T extends AppCompatActivity> ActivityController<T> open(Class<T> screen, int tile, boolean rate) {
        // Position "13" opens MainActivity on the Gold page. menugrid4 exists only once that
        // page's view is inflated, hence the wait.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", "13");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, page).setup().get();
        waitUntil(() -> main.findViewById(R.id.menugrid4) != null);
        ((GridView) main.findViewById(R.id.menugrid4)).performItemClick(null, tile, tile);
        Intent next = nextStarted(main);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen's loading has begun before ready
        // starts polling.
        return ready(Robolectric.buildActivity(screen, next).setup(), rate);
    }

    /** Waits for the wallet balance and, on the metal screens, for the rate and the grams held. */
    private static <T extends AppCompatActivity> ActivityController<T> ready(ActivityController<T> c, boolean rate) {
        T a = c.get();
        // A subtitle means the wallet balance has arrived. With rate set, the test also waits for
        // an enabled gqty and a grams text ending in " g" as its signs that the rate and holdings
        // are in.
        waitUntil(() -> a.getSupportActionBar().getSubtitle() != null
                && (!rate || a.findViewById(R.id.gqty).isEnabled() && text(a, R.id.grams).endsWith(" g")));
        return c;
    }

    private static String text(AppCompatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    private static double grams(AppCompatActivity a) {
        // Drops the unit before parsing, so "12.5 g" gives 12.5.
        return Double.parseDouble(text(a, R.id.grams).replace(" g", ""));
    }

    private static double wallet(AppCompatActivity a) {
        // Parses what follows the fixed prefix, so "Wallet Balance : ₹ 9000.5" gives 9000.5. Any
        // other prefix makes parseDouble throw.
        return Double.parseDouble(a.getSupportActionBar().getSubtitle().toString().replace("Wallet Balance : ₹ ", ""));
    }

    /** Types the quantity, taps the screen's button and, when a confirmation comes up, proceeds. */
    private static String submit(AppCompatActivity a, int button, String qty, boolean confirm) {
        type(a, R.id.gqty, qty);
        click(a, button);
        // With confirm set, the latest dialog is taken to be the confirmation and its OK is
        // pressed at once. Inputs the screen refuses show only an error dialog, so their calls
        // pass false.
        if (confirm) {
            Dialog d = ShadowDialog.getLatestDialog();
            d.findViewById(R.id.btnok).performClick();
        }
        return dialogText();
    }

    /** Confirms a purchase or sale, checks a progress dialog holds the screen until the answer, and returns the answer. */
    private static String held(AppCompatActivity a, String qty) {
        type(a, R.id.gqty, qty);
        click(a, R.id.btn_recharge);
        // Presses OK on the confirmation. The dialog that is latest right after that must be a
        // showing CustomProgress, proving the screen is held while the request is out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CustomProgress && progress.isShowing());
        return dialogText();
    }

    /** Picks the first payee SelectSeller lists for the type and returns to the screen. */
    private static void pickSeller(ActivityController<? extends AppCompatActivity> c, String type, String shop) {
        // txtsell opens SelectSeller with the payee kind as the "type" extra, such as "gold" for
        // jewellers and "Fees" for schools.
        click(c.get(), R.id.txtsell);
        Intent i = nextStarted(c.get());
        assertEquals(type, i.getStringExtra("type"));
        SelectSeller sel = Robolectric.buildActivity(SelectSeller.class, i).setup().get();
        ListView list = sel.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null);
        // Row 0 is built through the adapter rather than taken from laid-out children. Its pname's
        // parent, the row itself, is then clicked.
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.pname);
        assertEquals("Shop Name : " + shop, row.getText().toString());
        ((android.view.View) row.getParent()).performClick();
        assertTrue(sel.isFinishing());
        // Choosing a row finishes SelectSeller. The pause and resume let the screen pick up the
        // choice, which txtsell must then show.
        c.pause().resume();
        assertEquals(shop, text(c.get(), R.id.txtsell));
    }

    /**
     * Overwrites "sbal" in prefs "session". The tests set it before opening a delivery screen to
     * fix the wallet amount that screen works with, so that, with 100 for instance, a 1 g delivery
     * fails on the wallet.
     */
    private static void walletPref(String sbal) {
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("sbal", sbal).commit();
    }

    @Test
    public void buyGoldTakesMoneyAndAddsGrams() {
        session("NW4001", "gold4001");
        buygold buy = open(buygold.class, 0, true).get();
        // The rate is 6480.50 per gram, so the 2 g bought below cost 2 × 6480.50 = 12961, the drop
        // checked in the wallet.
        assertEquals("₹ 6480.50/g", text(buy, R.id.mainprice));
        double g = grams(buy), w = wallet(buy);
        assertEquals("Success!: Payment Succesfull", submit(buy, R.id.btn_recharge, "2", true));
        // Built without an intent, the new screen reloads grams and wallet from the server after
        // the purchase.
        buygold after = ready(Robolectric.buildActivity(buygold.class).setup(), true).get();
        assertEquals(g + 2, grams(after), 0.001);
        assertEquals(w - 12961, wallet(after), 0.001);
    }

    @Test
    public void buyGoldChecksTheQuantityAndTheWallet() {
        session("NW4002", "gold4002");
        buygold buy = open(buygold.class, 0, true).get();
        // Refusals come in this order: empty, below 0.1 g, above 20 g, all before any
        // confirmation. Only the valid 1 g gets to confirm and reach the wallet check, which
        // NW4002 fails against a price of 6480.50.
        assertEquals("Error!: Quantity Required!", submit(buy, R.id.btn_recharge, "", false));
        assertEquals("Error!: Gold quantity cannot be below 0.1 grams", submit(buy, R.id.btn_recharge, "0.05", false));
        assertEquals("Error!: Gold quantity cannot exceed 20 grams", submit(buy, R.id.btn_recharge, "25", false));
        assertEquals("Error!: Insufficient Wallet Balance", submit(buy, R.id.btn_recharge, "1", true));
    }

    @Test
    public void sellGoldTakesGramsAndPaysTheWallet() {
        session("NW4001", "gold4001");
        sellgold sell = open(sellgold.class, 1, true).get();
        // The sell rate of 6435.7 is below the buy rate, and selling 1 g credits 6435.70, checked
        // to within 1.
        assertEquals("₹ 6435.7/g", text(sell, R.id.mainprice));
        double g = grams(sell), w = wallet(sell);
        // An empty quantity gets "Cannot Proceed!" here, unlike the buy screen. The 500 g request
        // is refused for the gold held, not for the 20 g cap.
        assertEquals("Error!: Cannot Proceed!", submit(sell, R.id.btn_recharge, "", false));
        assertEquals("Error!: You do not have enough gold balance", submit(sell, R.id.btn_recharge, "500", false));
        assertEquals("Error!: Gold quantity cannot be below 0.1 grams", submit(sell, R.id.btn_recharge, "0.05", false));
        assertEquals("Error!: Gold quantity cannot be exceed 20 grams", submit(sell, R.id.btn_recharge, "25", false));
        assertEquals("Success!: Amount added to your wallet.", submit(sell, R.id.btn_recharge, "1", true));
        sellgold after = ready(Robolectric.buildActivity(sellgold.class).setup(), true).get();
        assertEquals(g - 1, grams(after), 0.001);
        assertEquals(w + 6435.70, wallet(after), 1);
    }

    @Test
    public void buySilverInHundredsOfGrams() {
        session("NW4001", "gold4001");
        buysilver buy = open(buysilver.class, 3, true).get();
        // Silver is priced per kilogram. 72500/KG is 72.50 a gram, so the 200 g bought below cost
        // 14500.
        assertEquals("₹ 72500/KG", text(buy, R.id.mainprice));
        double g = grams(buy), w = wallet(buy);
        // A lone "." is refused like a quantity under 100 g, not like an empty one.
        assertEquals("Error!: Silver quantity cannot be below 100 grams", submit(buy, R.id.btn_recharge, ".", false));
        assertEquals("Error!: Silver quantity cannot be below 100 grams", submit(buy, R.id.btn_recharge, "50", false));
        // 150 clears the 100 g floor but is not a multiple of 100.
        assertEquals("Error!: Enter quantity in multiples of 100", submit(buy, R.id.btn_recharge, "150", false));
        assertEquals("Success!: Payment Succesfull", submit(buy, R.id.btn_recharge, "200", true));
        buysilver after = ready(Robolectric.buildActivity(buysilver.class).setup(), true).get();
        assertEquals(g + 200, grams(after), 0.001);
        assertEquals(w - 14500, wallet(after), 0.001);
    }

    @Test
    public void sellSilverInHundredsOfGrams() {
        session("NW4001", "gold4001");
        SellSilver sell = open(SellSilver.class, 4, true).get();
        double g = grams(sell), w = wallet(sell);
        // 50000 g is refused for the silver held, and 0 for the 100 g floor.
        assertEquals("Error!: You do not have enough silver balance", submit(sell, R.id.btn_recharge, "50000", false));
        assertEquals("Error!: Enter quantity in multiples of 100", submit(sell, R.id.btn_recharge, "150", false));
        assertEquals("Error!: Silver quantity cannot be below 100 grams", submit(sell, R.id.btn_recharge, "0", false));
        assertEquals("Success!: Amount added to your wallet.", submit(sell, R.id.btn_recharge, "100", true));
        SellSilver after = ready(Robolectric.buildActivity(SellSilver.class).setup(), true).get();
        assertEquals(g - 100, grams(after), 0.001);
        // 100 g sold credits 7179.50, which is 71795 a kilogram, below the 72500 buy rate. It is
        // checked to within 1.
        assertEquals(w + 7179.50, wallet(after), 1);
    }

    @Test
    public void goldDeliveryPaysTheJewellerItsCharges() {
        session("NW4001", "gold4001");
        walletPref("90000");
        ActivityController<getdelivery> c = open(getdelivery.class, 2, true);
        pickSeller(c, "gold", "Shree Jewellers");
        type(c.get(), R.id.gqty, "1");
        // Typing 1 g fills the charges straight away. The 194.42 GST equals 3% of the 6480.50 buy
        // rate, 194.415, shown to two places.
        assertEquals("0.65", text(c.get(), R.id.txtmake));
        assertEquals("194.42", text(c.get(), R.id.txtgst));
        // submit types "1" again, then confirms the transfer to the jeweller.
        assertEquals("Success!: Amount Trasnfer Succesfully", submit(c.get(), R.id.proceed, "1", true));
    }

    @Test
    public void goldDeliveryChecksQuantityGoldAndWallet() {
        session("NW4001", "gold4001");
        walletPref("100");
        getdelivery d = open(getdelivery.class, 2, true).get();
        // Checked in this order: empty quantity, gold held (500 g), 20 g cap (25 g), then the
        // wallet, which sbal 100 cannot cover for 1 g.
        assertEquals("Error!: Please Enter Some Quantity", submit(d, R.id.proceed, "", false));
        assertEquals("Error!: Not Enough Gold Balance", submit(d, R.id.proceed, "500", false));
        assertEquals("Error!: Gold quantity cannot exceed 20 grams", submit(d, R.id.proceed, "25", false));
        assertEquals("Error!: Not Enough Amount In Wallet!", submit(d, R.id.proceed, "1", false));
    }

    @Test
    public void silverDeliveryPaysTheJewellerItsCharges() {
        session("NW4001", "gold4001");
        ActivityController<GetSilverDelivery> c = open(GetSilverDelivery.class, 5, true);
        // The 100 g floor is checked before any payee is chosen, since no seller has been picked
        // yet.
        assertEquals("Error!: Silver quantity cannot be below 100 grams", submit(c.get(), R.id.proceed, "50", false));
        // Silver delivery lists its jewellers under the same "gold" payee type.
        pickSeller(c, "gold", "Shree Jewellers");
        assertEquals("Success!: Amount Trasnfer Succesfully", submit(c.get(), R.id.proceed, "100", true));
    }

    @Test
    public void schoolFeesArePaidToTheSchool() {
        session("NW4001", "gold4001");
        // otherapi shows no metal rate, so only the wallet balance is awaited. Tile 6 titles it
        // for school fees, and tile 7 for petrol.
        ActivityController<otherapi> c = open(otherapi.class, 6, false);
        assertEquals("Pay School Fees", c.get().getTitle().toString());
        assertEquals("Error!: Please Enter Some Quantity", submit(c.get(), R.id.proceed, "", false));
        // Both the empty-amount and the wallet checks run with no school chosen yet.
        assertEquals("Error!: Not Enough Amount In Wallet!", submit(c.get(), R.id.proceed, "9000000", false));
        pickSeller(c, "Fees", "Green Valley Public School");
        type(c.get(), R.id.gqty, "500");
        // A fee of 500 shows 5.0 in txtmake, which is 1% of the amount.
        assertEquals("5.0", text(c.get(), R.id.txtmake));
        assertEquals("Success!: Amount Trasnfer Succesfully", submit(c.get(), R.id.proceed, "500", true));
    }

    @Test
    public void petrolIsPaidToThePumpOnceOneIsChosen() {
        session("NW4001", "gold4001");
        ActivityController<otherapi> c = open(otherapi.class, 7, false);
        assertEquals("Pay Petrol Fees", c.get().getTitle().toString());
        // A valid amount with no pump chosen is refused with "Please Choose Payee".
        assertEquals("Error!: Please Choose Payee", submit(c.get(), R.id.proceed, "1000", false));
        pickSeller(c, "Petrol Pump", "Highway Fuel Station");
        assertEquals("Success!: Amount Trasnfer Succesfully", submit(c.get(), R.id.proceed, "1000", true));
    }

    @Test
    public void aPurchaseOrSaleHoldsTheScreenUntilTheServerAnswers() {
        session("NW4001", "gold4001");
        // Each screen is opened afresh and confirmed, and each must show the progress dialog until
        // its result comes back.
        assertEquals("Success!: Payment Succesfull", held(open(buygold.class, 0, true).get(), "1"));
        assertEquals("Success!: Amount added to your wallet.", held(open(sellgold.class, 1, true).get(), "1"));
        assertEquals("Success!: Payment Succesfull", held(open(buysilver.class, 3, true).get(), "100"));
        assertEquals("Success!: Amount added to your wallet.", held(open(SellSilver.class, 4, true).get(), "100"));
    }

    @Test
    public void goldDeliveryNeedsASellerAndReportsAChargeTheWalletCannotPay() {
        session("NW4003", "gold4003");
        // sbal 6600 less the 6480.50 paid for 1 g leaves the 119.50 mentioned further down.
        walletPref("6600");
        assertEquals("Success!: Payment Succesfull", submit(open(buygold.class, 0, true).get(), R.id.btn_recharge, "1", true));
        ActivityController<getdelivery> c = open(getdelivery.class, 2, true);
        // With gold and a 1 g quantity in place but no jeweller, the delivery stops at "Please
        // Select Seller".
        assertEquals("Error!: Please Select Seller", submit(c.get(), R.id.proceed, "1", false));
        pickSeller(c, "gold", "Shree Jewellers");
        // A second pause and resume must keep the chosen jeweller.
        c.pause().resume();
        assertEquals("Shree Jewellers", text(c.get(), R.id.txtsell));
        // the making charges go through; the GST is more than the 119.50 the gold purchase left
        assertEquals("Error!: Insufficient Balance", submit(c.get(), R.id.proceed, "1", true));
    }

    @Test
    public void feesKeepThePayeeAndReportASurchargeTheWalletCannotPay() {
        session("NW4004", "gold4004");
        ActivityController<otherapi> c = open(otherapi.class, 6, false);
        pickSeller(c, "Fees", "Green Valley Public School");
        // A second pause and resume must keep the chosen school.
        c.pause().resume();
        assertEquals("Green Valley Public School", text(c.get(), R.id.txtsell));
        assertEquals("Success!: Amount Trasnfer Succesfully", submit(c.get(), R.id.proceed, "1000", true));
        // the 490 left pays the fee, not its surcharge
        assertEquals("Error!: Insufficient Balance", submit(c.get(), R.id.proceed, "490", true));
    }

    @Test
    public void goldPageShowsItsBannerAndItsLandlineShortcutOpensIt() {
        // Opens the same Gold page directly, then searches the fragments for the goldfragment
        // itself instead of waiting on menugrid4.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", "13");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, page).setup().get();
        View[] gold = new View[1];
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Waits until that fragment's view holds rv1, the shortcut list. rv2 in the same
                // view is the banner, expected to have one item.
                if (f instanceof goldfragment && f.getView() != null && f.getView().findViewById(R.id.rv1) != null) {
                    gold[0] = f.getView();
                }
            }
            return gold[0] != null;
        });
        RecyclerView banner = gold[0].findViewById(R.id.rv2);
        assertTrue(banner.getAdapter() != null && banner.getAdapter().getItemCount() == 1);
        RecyclerView shortcuts = gold[0].findViewById(R.id.rv1);
        // The fourth shortcut only has a view holder after the RecyclerView has laid it out, hence
        // the wait.
        waitUntil(() -> shortcuts.findViewHolderForAdapterPosition(3) != null);
        View item = shortcuts.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Landline", ((TextView) item.findViewById(R.id.title)).getText().toString());
        // The tap lands at the item's centre. Its left and top are relative to the RecyclerView,
        // so the coordinates fit events sent to it, as a down and an up 10 ms apart.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        shortcuts.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shortcuts.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(landline.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
