/*
 * Tests the money flows against Backend: the MLM header's two balances, the passbook tabs, adding
 * money through the payment page, E→E, E→R and R→R transfers, withdrawal, and bank transfer with
 * its registration, beneficiary and deletion OTPs. Balances are read back from the screens that
 * show them: ebal from withdrawmoney, rbal from ShowTransaction and header from the MLM page. A
 * test takes a figure before an action and compares it after. Money.lastOtp supplies the OTP
 * Backend issued last, and follow plays the payment page's links over HTTP in place of the
 * WebView.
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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Money;
import renrilor.wallet.shopping.activity.MainActivity;
import renrilor.wallet.shopping.fragment.PhotosFragment;
import renrilor.wallet.shopping.fragment.Received;
import renrilor.wallet.shopping.fragment.Recharges;
import renrilor.wallet.shopping.fragment.Sentrec;
import renrilor.wallet.shopping.fragment.ShowTransaction;
import renrilor.wallet.shopping.fragment.Shoppingrec;
import renrilor.wallet.shopping.fragment.Wallet;
import renrilor.wallet.shopping.fragment.addben;
import renrilor.wallet.shopping.fragment.addmoney;
import renrilor.wallet.shopping.fragment.deleteotp;
import renrilor.wallet.shopping.fragment.moneyTransfer;
import renrilor.wallet.shopping.fragment.moneyotp2;
import renrilor.wallet.shopping.fragment.moneytransferfinal;
import renrilor.wallet.shopping.fragment.pay_money;
import renrilor.wallet.shopping.fragment.paymentgateway;
import renrilor.wallet.shopping.fragment.transfer;
import renrilor.wallet.shopping.fragment.viewBeneificary;
import renrilor.wallet.shopping.fragment.withdrawmoney;

public class MoneyTest extends AppTest {

    /** MainActivity on the given page for a member, with nothing it started on the way. */
    private static MainActivity hub(String uid, String pass, int page, int waitFor) {
        session(uid, pass);
        // The page goes in as a String extra "position". These tests use 1 for the MLM page and 4
        // for the Money page.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", "" + page);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        // waitFor is a view id that exists only once the chosen page is inflated.
        waitUntil(() -> main.findViewById(waitFor) != null);
        // Drains every intent queued so far, so a later nextStarted returns the screen the test
        // opened.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the pages opened on their own are not the ones a test waits for
        }
        return main;
    }

    /** The E and R balances the MLM header shows after its refresh icons are tapped. */
    private static double[] header(MainActivity main) {
        // Both refresh icons are tapped. The values start with "." until the new balances arrive,
        // after which they parse as numbers, 700 and 250 for MN6002.
        click(main, R.id.ref1);
        click(main, R.id.ref2);
        TextView e = main.findViewById(R.id.ewal), s = main.findViewById(R.id.swal);
        waitUntil(() -> !e.getText().toString().startsWith(".") && !s.getText().toString().startsWith("."));
        return new double[]{Double.parseDouble(e.getText().toString()), Double.parseDouble(s.getText().toString())};
    }

    /** The E balance the withdrawal screen shows. */
    private static int ebal(String uid, String pass) {
        session(uid, pass);
        withdrawmoney w = Robolectric.buildActivity(withdrawmoney.class).setup().get();
        // Strips the prefix ending in the rupee sign and parses an int, so a balance with a
        // fraction would throw.
        return Integer.parseInt(subtitle(w).replace("EWallet Balance : \u20B9 ", ""));
    }

    /** The R balance line of the transaction screen. */
    private static String rbal(String uid, String pass) {
        session(uid, pass);
        ShowTransaction t = Robolectric.buildActivity(ShowTransaction.class).setup().get();
        // wbal stays empty until the balance has loaded.
        waitUntil(() -> ((TextView) t.findViewById(R.id.wbal)).length() > 0);
        return text(t, R.id.wbal);
    }

    private static Intent menu(Activity a, int grid, int item) {
        GridView g = a.findViewById(grid);
        // The item index picks the screen and the id is 0. On menugrid2, item 2 is E->E, 3 E->R, 4
        // R->R and 5 withdrawal. On menugrid4, item 0 is bank registration and 1 the
        // beneficiaries.
        g.performItemClick(null, item, 0);
        return nextStarted(a);
    }

    /** Clicks OK on the dialog shown last, waiting until one is up, and gives its title and text. */
    private static String confirm() {
        String[] text = new String[1];
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView desc = d == null ? null : d.findViewById(R.id.txtdesc);
            if (desc == null || !d.isShowing()) {
                return false;
            }
            text[0] = ((TextView) d.findViewById(R.id.txttitle)).getText() + ": " + desc.getText();
            // Unlike dialogText, this presses OK instead of dismissing, which lets the screen go
            // on to send its request.
            d.findViewById(R.id.btnok).performClick();
            return true;
        });
        return text[0];
    }

    /** Waits until the progress dialog of the screen's task is gone. */
    private static void settle() {
        // Passes once the latest dialog has stopped showing, so a dialog must already be up when
        // it is called.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Fills pay_money as opened by the intent (the payee checked as the field is left) and taps Pay. */
    private static pay_money pay(Intent open, String to, String amt) {
        pay_money p = Robolectric.buildActivity(pay_money.class, open).setup().get();
        TextView name = p.findViewById(R.id.myname);
        // A null payee leaves the field as the screen set it. E->R, for instance, prefills the
        // member's own id.
        if (to != null) {
            EditText mob = p.findViewById(R.id.mobno);
            mob.setText(to);
            // setText does not move focus, so the focus-loss listener is called directly to run
            // the payee lookup. The wait ends on a "NAME : " line or an "Invalid" message.
            mob.getOnFocusChangeListener().onFocusChange(mob, false);
            waitUntil(() -> name.getText().toString().matches("NAME : .*|.*Invalid.*"));
        }
        type(p, R.id.amt, amt);
        type(p, R.id.why, "Rent");
        click(p, R.id.btn_pay);
        return p;
    }

    private static ShowTransaction shown(pay_money p) {
        Intent next = nextStarted(p);
        assertEquals(ShowTransaction.class.getName(), next.getComponent().getClassName());
        ShowTransaction t = Robolectric.buildActivity(ShowTransaction.class, next).setup().get();
        waitUntil(() -> ((TextView) t.findViewById(R.id.wbal)).length() > 0);
        return t;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String subtitle(AppCompatActivity a) {
        waitUntil(() -> a.getSupportActionBar().getSubtitle() != null);
        return a.getSupportActionBar().getSubtitle().toString();
    }

    private static ListAdapter list(viewBeneificary v) {
        ListView lv = v.findViewById(R.id.listView);
        waitUntil(() -> lv.getAdapter() != null);
        return lv.getAdapter();
    }

    private static List<Object> items(ListAdapter a) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(a.getItem(i));
        }
        return out;
    }

    /** Taps an icon of a beneficiary's row and gives the screen it opens. */
    private static Intent tapRow(viewBeneificary v, String name, int icon) {
        ListView lv = v.findViewById(R.id.listView);
        // The row index comes from the adapter's items, which are the beneficiary names.
        int i = items(list(v)).indexOf(name);
        // getView builds a fresh row, and its icon is clicked there instead of on a laid-out
        // child.
        lv.getAdapter().getView(i, null, lv).findViewById(icon).performClick();
        return nextStarted(v);
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Follows a link of the payment page as the WebView does and tells the screen the page it reached. */
    private static void follow(paymentgateway pg, String link) throws Exception {
        WebView wv = pg.findViewById(R.id.webview);
        String page = shadowOf(wv).getLastLoadedUrl();
        // Looks for an anchor whose text is exactly the link word, such as Cancel or Pay, and
        // captures its href.
        Matcher m = Pattern.compile("href=\"([^\"]*)\">" + link + "<").matcher(get(page));
        assertTrue(m.find());
        // Resolves a relative href against the page's own URL.
        String next = new URL(new URL(page), m.group(1)).toString();
        get(next);
        // Fetching the link lets the server act on it. onPageFinished then tells the screen's
        // WebViewClient the URL reached, and the result dialog the tests check follows from that.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, next);
    }

    @Test
    public void mlmHeaderRefreshesBothBalances() {
        double[] b = header(hub("MN6002", "money62", 1, R.id.ref1));
        assertEquals(700, b[0], 0);
        assertEquals(250, b[1], 0);
    }

    @Test
    public void passbookListsTheWalletsMovementsByTab() {
        MainActivity main = hub("MN6002", "money62", 1, R.id.ref1);
        ((GridView) main.findViewById(R.id.menugrid2)).performItemClick(null, 0, 0);
        waitUntil(() -> main.findViewById(R.id.passpager) != null);
        ViewPager tabs = main.findViewById(R.id.passpager);
        waitUntil(() -> tabs.getAdapter() != null);
        assertEquals("E-Wallet Passbook", text(main, R.id.txtwallet));
        assertEquals(5, tabs.getAdapter().getCount());
        tabs.setCurrentItem(2);
        // Switching to tab 2 and idling the looper lets the pager attach the fragments around it
        // before the child fragments are scanned.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PhotosFragment pf = (PhotosFragment) main.getSupportFragmentManager().findFragmentByTag("Passbook");
        ListAdapter wallet = null, received = null;
        for (Fragment f : pf.getChildFragmentManager().getFragments()) {
            ListAdapter a = ((ListView) f.getView().findViewById(R.id.lst1)).getAdapter();
            if (f instanceof Wallet) {
                wallet = a;
            } else if (f instanceof Received) {
                received = a;
            }
        }
        assertEquals(2, wallet.getCount());
        assertEquals("Vikram Sen", wallet.getItem(0));
        assertEquals(1, received.getCount());
        View row = received.getView(0, null, null);
        assertEquals("+300", ((TextView) row.findViewById(R.id.amt)).getText().toString());
        assertEquals("Birthday gift", ((TextView) row.findViewById(R.id.oppos)).getText().toString());
    }

    @Test
    public void passbookTabsWithoutTheirListStayEmpty() {
        MainActivity main = hub("MN6002", "money62", 1, R.id.ref1);
        Fragment[] tabs = {new Wallet(), new Recharges(), new Sentrec(), new Received(), new Shoppingrec()};
        for (Fragment tab : tabs) {
            // Each tab is added alone, outside the pager, and commitNow gives it a view at once.
            // Its list must then have no adapter.
            main.getSupportFragmentManager().beginTransaction().add(tab, tab.getClass().getName()).commitNow();
            assertNull(((ListView) tab.getView().findViewById(R.id.lst1)).getAdapter());
        }
    }

    @Test
    public void moneyPageShowsItsBanner() {
        MainActivity main = hub("MN6001", "money61", 4, R.id.rv1);
        // Returns on the first transfer fragment found. Running past the loop means the Money page
        // never attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof transfer) {
                RecyclerView banner = f.getView().findViewById(R.id.rv2);
                assertEquals(1, banner.getAdapter().getItemCount());
                return;
            }
        }
        throw new AssertionError("no Money page");
    }

    @Test
    public void addMoneyCreditsTheEWalletOnlyWhenPaid() throws Exception {
        int before = ebal("MN6003", "money63");
        MainActivity main = hub("MN6003", "money63", 1, R.id.upload);
        click(main, R.id.upload);
        addmoney add = Robolectric.buildActivity(addmoney.class, nextStarted(main)).setup().get();
        click(add, R.id.btnproceed);
        // An empty amount is refused on the screen before the gateway opens.
        assertEquals("Error: Please enter some amount to countinue.", dialogText());
        type(add, R.id.txtamount, "500");
        click(add, R.id.btnproceed);
        Intent toGateway = nextStarted(add);
        assertEquals("500", toGateway.getStringExtra("amount"));

        // The same gateway intent is built twice. The first copy follows Cancel and fails, the
        // second follows Pay, and only the paid one adds the 500 checked at the end.
        follow(Robolectric.buildActivity(paymentgateway.class, toGateway).setup().get(), "Cancel");
        assertEquals("Error!: Transaction Failed!", dialogText());
        follow(Robolectric.buildActivity(paymentgateway.class, toGateway).setup().get(), "Pay");
        assertEquals("Success!: Amount Credited Successfully", dialogText());
        assertEquals(before + 500, ebal("MN6003", "money63"));
    }

    @Test
    public void eToETransferMovesMoneyToTheOtherMember() {
        int receiver = ebal("MN6003", "money63"), sender = ebal("MN6001", "money61");
        MainActivity main = hub("MN6001", "money61", 1, R.id.ref1);
        pay_money p = pay(menu(main, R.id.menugrid2, 2), "MN6003", "100");
        assertEquals("E->E Transfer", p.getTitle().toString());
        assertEquals("NAME : Vikram Sen", text(p, R.id.myname));
        // The confirmation is titled with the payee id, and pressing OK sends the transfer.
        assertEquals("Confirm Payment: MN6003", confirm());
        ShowTransaction t = shown(p);
        assertEquals("\u20B9 100", text(t, R.id.amts));
        assertTrue(text(t, R.id.txnid).matches("Wallet Txn ID : T\\d+"));
        assertEquals(sender - 100, ebal("MN6001", "money61"));
        assertEquals(receiver + 100, ebal("MN6003", "money63"));
    }

    @Test
    public void payChecksItsFieldsAndTheServerRefusals() {
        session("MN6001", "money61");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), pay_money.class).putExtra("type", "1");
        // No payee and no amount: the screen refuses before asking the server.
        pay(open, null, "");
        assertEquals("Error!: All Fields(*) Required!", dialogText());
        // An unknown id shows "Invalid User ID" where the name goes. Paying is then refused with
        // "Enter Valid ID".
        pay_money p = pay(open, "NOBODY", "10");
        assertEquals("Invalid User ID", text(p, R.id.myname));
        assertEquals("Error!: Enter Valid ID", dialogText());
        // A known payee with 999999: the confirmation is accepted, then the server's refusal is
        // shown as failed.
        pay(open, "MN6003", "999999");
        confirm();
        assertEquals("Failed,: Error : Insufficient Balance", dialogText());
    }

    @Test
    public void eToRTransferMovesOwnMoneyToTheRWallet() {
        MainActivity main = hub("MN6001", "money61", 1, R.id.ref1);
        double[] before = header(main);
        Intent open = menu(main, R.id.menugrid2, 3);
        // E->R passes no payee because the field already holds the member's own id and is
        // disabled.
        pay_money p = pay(open, null, "50");
        assertEquals("MN6001", text(p, R.id.mobno));
        assertFalse(p.findViewById(R.id.mobno).isEnabled());
        confirm();
        ShowTransaction t = shown(p);
        // ShowTransaction shows the R balance rounded, so an R of 250 before would read "Current
        // Wallet Balance : 300". The E balance drops by the same 50.
        assertEquals("Current Wallet Balance : " + Math.round(before[1] + 50), text(t, R.id.wbal));
        assertEquals(Math.round(before[0] - 50), ebal("MN6001", "money61"));
    }

    @Test
    public void rToRTransferMovesRMoneyToTheOtherMember() {
        String receiver = rbal("MN6003", "money63");
        MainActivity main = hub("MN6001", "money61", 1, R.id.ref1);
        double sender = header(main)[1];
        pay_money p = pay(menu(main, R.id.menugrid2, 4), "MN6003", "20");
        assertEquals("R->R Transfer", p.getTitle().toString());
        confirm();
        assertEquals("Current Wallet Balance : " + Math.round(sender - 20), text(shown(p), R.id.wbal));
        // Every non-digit is stripped from the receiver's earlier line to get a whole number, and
        // 20 is added to it.
        assertEquals("Current Wallet Balance : " + (Integer.parseInt(receiver.replaceAll("\\D", "")) + 20), rbal("MN6003", "money63"));
    }

    @Test
    public void withdrawalTakesMoneyFromTheEWallet() {
        MainActivity main = hub("MN6001", "money61", 1, R.id.ref1);
        Intent open = menu(main, R.id.menugrid2, 5);
        withdrawmoney w = Robolectric.buildActivity(withdrawmoney.class, open).setup().get();
        int before = Integer.parseInt(subtitle(w).replace("EWallet Balance : \u20B9 ", ""));
        click(w, R.id.btnproceed);
        assertEquals("Error: Please enter some amount to countinue.", dialogText());
        // One rupee over the balance and an amount past int range are both refused as not enough
        // balance.
        type(w, R.id.opr, "" + (before + 1));
        click(w, R.id.btnproceed);
        assertEquals("Error: You do not have enough balance for this transaction.", dialogText());
        type(w, R.id.opr, "99999999999");
        click(w, R.id.btnproceed);
        assertEquals("Error: You do not have enough balance for this transaction.", dialogText());
        type(w, R.id.opr, "100");
        click(w, R.id.btnproceed);
        assertEquals("Confirm: Are you sure you want to withdraw  \u20B9 100 from your wallet?", confirm());
        assertEquals("Done: Success", dialogText());
        // A new screen from the same intent rereads the balance, which must be 100 lower.
        withdrawmoney again = Robolectric.buildActivity(withdrawmoney.class, open).setup().get();
        assertEquals("EWallet Balance : \u20B9 " + (before - 100), subtitle(again));
    }

    @Test
    public void bankTransferRegistrationWithOtpThenABeneficiaryWithOtp() {
        MainActivity main = hub("MN6002", "money62", 4, R.id.rv1);
        Intent open = menu(main, R.id.menugrid4, 0);
        moneyTransfer verify = Robolectric.buildActivity(moneyTransfer.class, open).setup().get();
        // Waits until the progress dialog of the request made when the screen opened has closed,
        // before the OTP is typed.
        settle();
        click(verify, R.id.btn_proceed);
        assertEquals("Error!: Enter OTP to proceed", dialogText());
        type(verify, R.id.txtotp, "000000");
        click(verify, R.id.btn_proceed);
        assertEquals("ERROR: OTP Not Matched", dialogText());
        // lastOtp gives the OTP Backend issued last for MN6002, which the screen must accept and
        // move on to addben.
        type(verify, R.id.txtotp, Money.lastOtp("MN6002"));
        click(verify, R.id.btn_proceed);

        addben add = Robolectric.buildActivity(addben.class, nextStarted(verify)).setup().get();
        click(add, R.id.btnaddben);
        assertEquals("Error!: All Fields Required!", dialogText());
        type(add, R.id.txtbname, "Anil Gupta");
        type(add, R.id.txtbacno, "11112222333");
        type(add, R.id.txtbifsc, "icic123");
        click(add, R.id.btnaddben);
        // The 7-character "icic123" is refused with the server's message. The retry uses the 11
        // characters of "icic0001111".
        assertEquals("ERROR: *Invalid IFSC Code", dialogText());
        type(add, R.id.txtbifsc, "icic0001111");
        click(add, R.id.btnaddben);

        moneyotp2 otp = Robolectric.buildActivity(moneyotp2.class, nextStarted(add)).setup().get();
        // Adding the beneficiary issues a fresh OTP, which is read again for this step.
        type(otp, R.id.txtotp, Money.lastOtp("MN6002"));
        click(otp, R.id.btn_proceed);
        viewBeneificary list = Robolectric.buildActivity(viewBeneificary.class, nextStarted(otp)).setup().get();
        // The beneficiary list shows the name upper-cased.
        assertEquals("[ANIL GUPTA]", items(list(list)).toString());

        moneyTransfer again = Robolectric.buildActivity(moneyTransfer.class, open).setup().get();
        // Once registered, opening bank transfer again goes straight to addben.
        assertEquals(addben.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void beneficiaryListOrAddingWhenThereIsNone() {
        MainActivity main = hub("MN6001", "money61", 4, R.id.rv1);
        Intent open = menu(main, R.id.menugrid4, 1);
        assertTrue(items(list(Robolectric.buildActivity(viewBeneificary.class, open).setup().get())).contains("SURESH MENON"));

        session("MN6003", "money63");
        // The same list intent for MN6003, who has no beneficiaries, starts addben instead. Adding
        // is then refused because MN6003 is not a registered remitter.
        viewBeneificary none = Robolectric.buildActivity(viewBeneificary.class, open).setup().get();
        addben add = Robolectric.buildActivity(addben.class, nextStarted(none)).setup().get();
        type(add, R.id.txtbname, "Ravi");
        type(add, R.id.txtbacno, "123456789");
        type(add, R.id.txtbifsc, "SBIN0001234");
        click(add, R.id.btnaddben);
        assertEquals("ERROR: *Remitter Not Registered", dialogText());
    }

    @Test
    public void sendToABeneficiaryTakesAmountAndFeeFromTheEWallet() {
        session("MN6001", "money61");
        viewBeneificary list = Robolectric.buildActivity(viewBeneificary.class).setup().get();
        Intent open = tapRow(list, "SURESH MENON", R.id.btnpay);
        moneytransferfinal send = Robolectric.buildActivity(moneytransferfinal.class, open).setup().get();
        int before = Integer.parseInt(subtitle(send).replace("Wallet Balance : \u20B9 ", ""));
        click(send, R.id.btn_pay);
        assertEquals("Error!: Enter Amount To Proceed", dialogText());
        type(send, R.id.amount, "6000");
        click(send, R.id.btn_pay);
        // Amounts over the 5000 cap are refused with the same message, including one past int
        // range.
        assertEquals("Error!: Please enter an amount below Rs.5000", dialogText());
        type(send, R.id.amount, "99999999999");
        click(send, R.id.btn_pay);
        assertEquals("Error!: Please enter an amount below Rs.5000", dialogText());
        type(send, R.id.amount, "1500");
        // Typing 1500 fills the fee with 10. The confirmation asks for 1510, which is what leaves
        // the wallet.
        assertEquals("10", text(send, R.id.fees));
        click(send, R.id.btn_pay);
        assertEquals("Confirm: Proceed to Pay : \u20B9 1510", confirm());
        assertEquals("Success: Payment Transferred Successfully", dialogText());
        moneytransferfinal again = Robolectric.buildActivity(moneytransferfinal.class, open).setup().get();
        assertEquals("Wallet Balance : \u20B9 " + (before - 1510), subtitle(again));
    }

    @Test
    public void deletingABeneficiaryTakesAnOtp() {
        session("MN6001", "money61");
        viewBeneificary list = Robolectric.buildActivity(viewBeneificary.class).setup().get();
        deleteotp del = Robolectric.buildActivity(deleteotp.class, tapRow(list, "OLD ACCOUNT", R.id.btndele)).setup().get();
        click(del, R.id.btn_proceed);
        assertEquals("Error!: Enter OTP to proceed", dialogText());
        type(del, R.id.txtotp, "000000");
        click(del, R.id.btn_proceed);
        // A wrong code gets "*OTP Not Matched", with an asterisk the registration screen's message
        // lacks. The right code deletes the row, which a fresh list must no longer show.
        assertEquals("ERROR: *OTP Not Matched", dialogText());
        type(del, R.id.txtotp, Money.lastOtp("MN6001"));
        click(del, R.id.btn_proceed);
        assertEquals("Success: Beneficiary Deleted Successfully", dialogText());
        viewBeneificary after = Robolectric.buildActivity(viewBeneificary.class).setup().get();
        assertFalse(items(list(after)).contains("OLD ACCOUNT"));
    }
}
