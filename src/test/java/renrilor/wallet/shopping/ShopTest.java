/*
 * Drives the shopping screens end to end under Robolectric. Each test signs a member in through
 * the inherited session helper, opens an activity with an Intent, waits for its background load,
 * then reads views or presses buttons and checks the next started activity, dialog text or toast.
 * The private helpers share one pattern: layout forces a measure and layout pass so list and
 * recycler children exist, waitUntil polls until asynchronous data lands, and started consumes the
 * next started Intent, checks its target and hands it to open so navigation can be followed screen
 * by screen. Tests that change data re-open the screen from the Intent the app itself started, so
 * the fresh screen loads the changed list.
 */
package renrilor.wallet.shopping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import renrilor.wallet.shopping.activity.MainActivity;
import renrilor.wallet.shopping.fragment.AddAddress;
import renrilor.wallet.shopping.fragment.Address;
import renrilor.wallet.shopping.fragment.NoItems;
import renrilor.wallet.shopping.fragment.SelectPayment;
import renrilor.wallet.shopping.fragment.Shopping;
import renrilor.wallet.shopping.fragment.ShoppingCart;
import renrilor.wallet.shopping.fragment.ShoppingCartNew;
import renrilor.wallet.shopping.fragment.ShoppingCartView;
import renrilor.wallet.shopping.fragment.ShoppingEarn;
import renrilor.wallet.shopping.fragment.ViewCart;
import renrilor.wallet.shopping.fragment.Wishlist;
import renrilor.wallet.shopping.fragment.addmoney;
import renrilor.wallet.shopping.fragment.httphandleclass;
import renrilor.wallet.shopping.fragment.shopcustomadapter;
import renrilor.wallet.shopping.fragment.ordersummary;
import renrilor.wallet.shopping.fragment.shopping_images;

/** Shopping (E1-E16): members SH8001-SH8004 and the catalogue of seed.txt's shop section. */
public class ShopTest extends AppTest {

    /** Lays the activity out, as a frame on the device would. */
    private static void layout(Activity a) {
        // Measuring the decor view at an exact 480 by 6000 pixels gives lists room to create a
        // child for every row, because a ListView only builds children for rows that fit on
        // screen.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        // Layout must follow measure; without it children have no positions, and getChildAt or
        // findViewByPosition return nothing for the rows the tests look up.
        root.layout(0, 0, 480, 6000);
    }

    /** Taps the item at the position of a RecyclerView (the app listens to its touches). */
    private static void tap(Activity a, RecyclerView rv, int position) {
        layout(a);
        // Scrolls only along x, 32 pixels a step for at most 50 steps (1600 pixels), until the
        // item at the position has been laid out. If it never appears, item below is null and
        // reading its left edge throws.
        for (int i = 0; i < 50 && rv.getLayoutManager().findViewByPosition(position) == null; i++) {
            rv.scrollBy(32, 0);
        }
        View item = rv.getLayoutManager().findViewByPosition(position);
        // Two pixels inside the item's top-left corner, in the RecyclerView's own coordinates,
        // since getLeft and getTop are relative to the parent.
        float x = item.getLeft() + 2, y = item.getTop() + 2;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, read as a tap to a touch listener,
        // which a plain performClick on the item would not reach.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The picture Picasso puts into the view, once its batch is delivered (it waits on the clock). */
    private static Bitmap picture(ImageView v) {
        // Each poll advances the paused main looper's clock by 100 ms so work Picasso has delayed
        // gets to run. The check on the drawable's class name waits for Picasso's own drawable
        // rather than whatever the view held before.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return v.getDrawable() != null && v.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        // The cast relies on Picasso's drawable being a BitmapDrawable, so the returned bitmap is
        // the decoded picture itself.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * Takes the next started Intent of the activity and fails unless it targets the given screen;
     * returning it lets the caller pass it straight to open.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * setup drives the activity through create, start and resume; a null Intent gives the activity
     * a default one.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent i) {
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * Throws if the id is missing or is not a TextView, so a wrong id fails the test at once.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /** The row of a list whose view with the id shows the text, once the list is filled. */
    private static View row(Activity a, ListView list, int id, String shown) {
        // The adapter is set only once the list's data has arrived, so waiting on it keeps the
        // search from running over an empty list.
        waitUntil(() -> list.getAdapter() != null);
        layout(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).trim().equals(shown)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of the result dialog shown last, whose OK is then pressed. */
    private static String answer() {
        // A one-element array, because the lambda below cannot assign a local variable.
        Dialog[] d = new Dialog[1];
        // Waits until the latest dialog is showing and has a description view, so a progress
        // dialog still on screen is not mistaken for the result.
        waitUntil(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && d[0].findViewById(R.id.txtdesc) != null);
        // Joins title and description with ": ", for example "Done!: Address Added Succesfully".
        String shown = text(d[0], R.id.txttitle) + ": " + text(d[0], R.id.txtdesc);
        // Pressing OK lets the flow waiting on the dialog go on, so the test can then check the
        // screen it starts with started.
        d[0].findViewById(R.id.btnok).performClick();
        return shown;
    }

    /** Presses OK (Yes) on the confirmation that is showing. */
    private static void confirm() {
        // Does not wait, so it relies on the confirmation already being the latest dialog, which
        // holds right after the click that opens it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
    }

    private static Shopping product(String pid) {
        // The "pid" extra chooses which product the page loads.
        Shopping p = open(Shopping.class, new Intent(RuntimeEnvironment.getApplication(), Shopping.class).putExtra("pid", pid));
        // The BV label is filled once product data has arrived, and the loading dialog has to be
        // gone before the page can be read.
        waitUntil(() -> text(p, R.id.mybv).startsWith("BV") && !ShadowDialog.getLatestDialog().isShowing());
        layout(p);
        return p;
    }

    private static double balance(String uid, String pwd) {
        // The reply body is parsed as a number; a reply that is not numeric throws
        // NumberFormatException and fails the test.
        return Double.parseDouble(httphandleclass.GET("http://portal.example/app/onlyswal.aspx?uid=" + uid + "&pwd=" + pwd + "&c=S"));
    }

    /** The order list of a tab of My Orders, chosen as the member taps the tab. */
    private static ListView tab(ordersummary orders, int page) {
        // All four order tabs must exist before one can be selected; by the tests, tab 1 holds
        // delivered orders, 2 pending ones and 3 cancelled ones.
        waitUntil(() -> orders.getSupportActionBar().getTabCount() == 4);
        orders.getSupportActionBar().setSelectedNavigationItem(page);
        layout(orders);
        // Idling runs the pending fragment work of the newly selected page so its view exists
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its pages "android:switcher:" plus pager id plus position, so
        // page 2 is found as "android:switcher:" + R.id.pageview + ":2" without reaching into the
        // adapter.
        return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pageview + ":" + page)
                .getView().findViewById(R.id.lst1);
    }

    @Test
    public void shopShowsEachCategoryAndOpensATappedProduct() {
        // The shop loads through the signed-in member, so the session comes before the activity is
        // built.
        session("SH8001", "shop8001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(main);
        ((GridView) main.findViewById(R.id.menugrid)).performItemClick(null, 3, 3);
        ShoppingCartNew shop = open(ShoppingCartNew.class, started(main, ShoppingCartNew.class));
        ListView list = shop.findViewById(R.id.listView);
        // Waits for the category list and finds the Electronics row; the shop section of the seed
        // holds three categories.
        View row = row(shop, list, R.id.cat, "Electronics");
        assertEquals(3, list.getAdapter().getCount());
        RecyclerView rv = row.findViewById(R.id.rv);
        // A second layout pass lets the row's nested RecyclerView lay out its product cards.
        layout(shop);
        View card = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("Bluetooth Speaker", text(card, R.id.title));
        assertEquals("Rs. 1799", text(card, R.id.price));
        assertEquals("2499", text(card, R.id.pricecut));
        assertEquals("8% Cashback", text(card, R.id.cashback));
        // Checking the width proves a decoded bitmap reached the card's image view.
        assertEquals(32, picture((ImageView) card.findViewById(R.id.image)).getWidth());
        // The card at position 1 is P202, which the started Intent carries as "pid".
        tap(shop, rv, 1);
        assertEquals("P202", started(shop, Shopping.class).getStringExtra("pid"));
    }

    @Test
    public void shoppingTabAndQuickRowListTheCategories() {
        session("SH8001", "shop8001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(home);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(12).select();
        Fragment[] tab = new Fragment[1];
        waitUntil(() -> (tab[0] = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShoppingEarn && f.getView() != null).findFirst().orElse(null)) != null);
        // Kitchen as the third label means the categories have arrived; with only three, the
        // fourth block stays hidden.
        waitUntil(() -> text(tab[0].getView(), R.id.cat3).equals("Kitchen"));
        assertEquals(View.VISIBLE, tab[0].getView().findViewById(R.id.linear3).getVisibility());
        assertEquals(View.GONE, tab[0].getView().findViewById(R.id.linear4).getVisibility());
        assertEquals(2, ((RecyclerView) tab[0].getView().findViewById(R.id.rv1)).getAdapter().getItemCount());

        // A fresh home screen is built for the quick row; tap lays it out before touching.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, main.findViewById(R.id.rv1), 1);
        ShoppingCart cart = open(ShoppingCart.class, started(main, ShoppingCart.class));
        waitUntil(() -> text(cart, R.id.cat1).equals("Men Fashion"));
        // Position 1 of the Men Fashion row is P302.
        tap(cart, cart.findViewById(R.id.rv3), 1);
        assertEquals("P302", started(cart, Shopping.class).getStringExtra("pid"));
    }

    @Test
    public void shopListShowsRowsPastTheHundredthCategory() {
        // 101 entries are needed to ask for index 100; each entry names its category before the
        // '%'.
        String[] cats = new String[101];
        java.util.Arrays.fill(cats, "Toys%Kite,kite.png,99,149,5,P901");
        ShoppingCartNew shop = open(ShoppingCartNew.class, null);
        // The adapter is built directly and asked for its last row with no view to reuse, so a
        // fresh row is inflated.
        View last = new shopcustomadapter(shop, cats).getView(100, null, shop.findViewById(R.id.listView));
        assertEquals("Toys", text(last, R.id.cat));
    }

    @Test
    public void shoppingTabLeftBeforeItsCategoriesArriveIsQuiet() {
        // A null Intent is enough, since the activity only hosts the fragment here.
        ShoppingCartNew host = open(ShoppingCartNew.class, null);
        ShoppingEarn tab = new ShoppingEarn();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The fragment is removed right after being added, before its categories can arrive.
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        boolean[] answered = new boolean[1];
        // The serial executor runs tasks one after another, so this marker runs only after any
        // task queued on it earlier has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> answered[0] = true);
        waitUntil(() -> answered[0]);
        // Idling delivers what the finished task posted back; the test passes if that does not
        // throw and the detached fragment still has no view.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tab.getView());
    }

    @Test
    public void searchSuggestsNamesAndListsTheMatchingProducts() {
        // An empty query lists the whole catalogue, six products.
        ShoppingCartView search = open(ShoppingCartView.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingCartView.class).putExtra("query", ""));
        RecyclerView grid = search.findViewById(R.id.shoppingsearch);
        waitUntil(() -> grid.getAdapter().getItemCount() == 6);
        AutoCompleteTextView box = search.findViewById(R.id.editText1);
        box.setText("bottle");
        // Typing fills the suggestion adapter asynchronously; "bottle" matches one name.
        waitUntil(() -> box.getAdapter() != null && box.getAdapter().getCount() == 1);
        assertEquals("Steel Water Bottle", box.getAdapter().getItem(0));
        // The search action replaces the grid with the matching products, here only P301.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        layout(search);
        // Grid items respond to clicks, so performClick is enough here, unlike the touch-driven
        // recycler rows.
        grid.getChildAt(0).performClick();
        assertEquals("P301", started(search, Shopping.class).getStringExtra("pid"));

        box.setText("phone");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match empties the grid; waiting for the loading dialog to close makes
        // sure the empty result has landed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, grid.getAdapter().getItemCount());

        // A category passed as the query lists that category's two products.
        ShoppingCartView kitchen = open(ShoppingCartView.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingCartView.class).putExtra("query", "Kitchen"));
        RecyclerView shelf = kitchen.findViewById(R.id.shoppingsearch);
        waitUntil(() -> shelf.getAdapter().getItemCount() == 2);
    }

    @Test
    public void productPageShowsDetailsImagesSizesAndStock() {
        session("SH8001", "shop8001");
        Shopping p = product("P101");
        assertEquals("Cotton Shirt", text(p, R.id.shop_txt));
        assertEquals("Rs.699", text(p, R.id.price));
        assertEquals("999", text(p, R.id.pricecut));
        assertEquals("10% Cashback", text(p, R.id.cashback));
        assertEquals("Sold By : Northwind Retail", text(p, R.id.txtpro));
        assertEquals("Soft cotton shirt for daily wear.", text(p, R.id.txtdesc));
        assertTrue(text(p, R.id.txthigh).contains("Fabric : Cotton"));
        assertTrue(text(p, R.id.txthigh).contains("Wash : Machine wash"));
        ViewPager images = p.findViewById(R.id.shop_img);
        // Two images, and the first one, once tapped, opens the zoom screen with both file names
        // in "imagesare".
        assertEquals(2, images.getAdapter().getCount());
        ImageView first = (ImageView) images.getChildAt(0);
        assertEquals(32, picture(first).getWidth());
        first.performClick();
        Intent zoom = started(p, shopping_images.class);
        assertArrayEquals(new String[] {"shirt1.png", "shirt2.png"}, zoom.getStringArrayExtra("imagesare"));
        assertEquals(2, ((ViewPager) open(shopping_images.class, zoom).findViewById(R.id.tour_img)).getAdapter().getCount());

        Spinner sizes = p.findViewById(R.id.sizespinner);
        // Three sizes; the first one selected is in stock.
        assertEquals(3, sizes.getCount());
        waitUntil(() -> text(p, R.id.stock).equals("IN STOCK"));
        // Six taps stop at 5, so quantity is capped; the button shows 699 × 5 = 3495.0 as a
        // double.
        for (int i = 0; i < 6; i++) {
            click(p, R.id.plussign);
        }
        assertEquals("5", text(p, R.id.qtytxt).trim());
        assertEquals("Buy Now For Rs.3495.0", text(p, R.id.btnpay));
        // Size index 2 is out of stock, which also makes the pay button unclickable.
        sizes.setSelection(2);
        layout(p);
        waitUntil(() -> text(p, R.id.stock).equals("OUT OF STOCK"));
        assertFalse(p.findViewById(R.id.btnpay).isClickable());
    }

    @Test
    public void productShowsItsBvAndStopsAtItsStock() {
        session("SH8001", "shop8001");
        Shopping p = product("P302");
        assertEquals("BV : 35", text(p, R.id.mybv));
        // Nine taps stop at 7, the stock of P302.
        for (int i = 0; i < 9; i++) {
            click(p, R.id.plussign);
        }
        assertEquals("7", text(p, R.id.qtytxt).trim());
    }

    @Test
    public void deliveryIsCheckedByPin() {
        session("SH8001", "shop8001");
        Shopping p = product("P301");
        // The availability dialog reuses the description id for its PIN input.
        click(p, R.id.availablity);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.txtdesc)).setText("400001");
        ask.findViewById(R.id.btnok).performClick();
        assertEquals("Congrats!: The Product is Available in Your Area!", dialogText());
        assertEquals(View.VISIBLE, p.findViewById(R.id.btnpay).getVisibility());

        click(p, R.id.availablity);
        ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.txtdesc)).setText("700016");
        ask.findViewById(R.id.btnok).performClick();
        assertEquals("Sorry!: Product Not Avaialble in Your Area!", dialogText());
        assertEquals(View.GONE, p.findViewById(R.id.btnpay).getVisibility());
    }

    @Test
    public void productIsSharedAsText() {
        session("SH8001", "shop8001");
        Shopping p = product("P201");
        // Share starts a chooser whose EXTRA_INTENT holds the SEND intent carrying name,
        // description and a download line.
        shadowOf(p).clickMenuItem(R.id.share);
        Intent send = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Bluetooth Speaker\nPortable speaker with deep bass.\nDownload the app to view the product : "
                + "https://play.google.com/store/apps/details?id=renrilor.wallet.shopping", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void productIsAddedToTheCartOnlyWhenInStock() {
        session("SH8001", "shop8001");
        Shopping p = product("P201");
        // One tap makes the quantity 2, so the button shows 1799 × 2 = 3598.0.
        click(p, R.id.plussign);
        assertEquals("Buy Now For Rs.3598.0", text(p, R.id.btnpay));
        // Paying from the product page puts the item in the cart with its quantity and opens the
        // cart.
        click(p, R.id.btnpay);
        ViewCart cart = open(ViewCart.class, started(p, ViewCart.class));
        View line = row(cart, cart.findViewById(R.id.listView), R.id.pname, "Bluetooth Speaker");
        assertEquals("2", text(line, R.id.qtytxt).trim());

        // P202 is out of stock, so the button reads OUT OF STOCK, cannot be clicked and the plus
        // sign is hidden.
        Shopping none = product("P202");
        assertEquals("OUT OF STOCK", text(none, R.id.stock));
        assertEquals("OUT OF STOCK", text(none, R.id.btnpay));
        assertFalse(none.findViewById(R.id.btnpay).isClickable());
        assertEquals(View.GONE, none.findViewById(R.id.plussign).getVisibility());
    }

    @Test
    public void cartQuantityChangesWithinTheStock() {
        session("SH8002", "shop8002");
        ViewCart cart = open(ViewCart.class, null);
        View bottle = row(cart, cart.findViewById(R.id.listView), R.id.pname, "Steel Water Bottle");
        assertEquals("2", text(bottle, R.id.qtytxt).trim());
        // The line price is 2 × 299 = 598.
        assertEquals("₹ 598", text(bottle, R.id.mainprice));
        // A successful change restarts the cart screen, so the new quantity is read from the
        // re-opened screen.
        bottle.findViewById(R.id.plussign).performClick();
        ViewCart again = open(ViewCart.class, started(cart, ViewCart.class));
        bottle = row(again, again.findViewById(R.id.listView), R.id.pname, "Steel Water Bottle");
        assertEquals("3", text(bottle, R.id.qtytxt).trim());
        assertTrue(text(again, R.id.btnpay).startsWith("Proceed To Pay ₹ "));

        View jeans = row(again, again.findViewById(R.id.listView), R.id.pname, "Denim Jeans");
        assertEquals("34", text(jeans, R.id.sizetxt));
        // Raising the jeans line fails, and the toast arrives only after the asynchronous reply,
        // hence the wait.
        jeans.findViewById(R.id.plussign).performClick();
        waitUntil(() -> "Error Updating Cart".equals(ShadowToast.getTextOfLatestToast()));

        session("SH8003", "shop8003");
        ViewCart empty = open(ViewCart.class, null);
        // An empty cart shows a start button in place of the list, leading back to the shop.
        waitUntil(() -> empty.findViewById(R.id.btnstart) != null);
        click(empty, R.id.btnstart);
        started(empty, ShoppingCartNew.class);
    }

    @Test
    public void cartQuantityTappedTwiceStepsByWholeItems() {
        session("SH8004", "shop8004");
        ViewCart cart = open(ViewCart.class, null);
        View cooker = row(cart, cart.findViewById(R.id.listView), R.id.pname, "Pressure Cooker");
        // The first tap updates the quantity in place; the second one restarts the cart, and the
        // reloaded line must show 3, one step per tap.
        cooker.findViewById(R.id.plussign).performClick();
        assertEquals("2", text(cooker, R.id.qtytxt).trim());
        cooker.findViewById(R.id.plussign).performClick();
        started(cart, ViewCart.class);
        ViewCart again = open(ViewCart.class, started(cart, ViewCart.class));
        assertEquals("3", text(row(again, again.findViewById(R.id.listView), R.id.pname, "Pressure Cooker"), R.id.qtytxt).trim());
    }

    @Test
    public void cartItemIsRemovedAfterConfirming() {
        session("SH8002", "shop8002");
        ViewCart cart = open(ViewCart.class, null);
        View speaker = row(cart, cart.findViewById(R.id.listView), R.id.pname, "Bluetooth Speaker");
        // Remove first asks for confirmation naming the product; nothing changes until OK is
        // pressed.
        speaker.findViewById(R.id.remove).performClick();
        assertEquals("Are you sure you want to remove Bluetooth Speaker?", text(ShadowDialog.getLatestDialog(), R.id.txtdesc));
        confirm();
        ViewCart again = open(ViewCart.class, started(cart, ViewCart.class));
        assertEquals("Product Removed Sucessfully", ShadowToast.getTextOfLatestToast());
        assertNull(row(again, again.findViewById(R.id.listView), R.id.pname, "Bluetooth Speaker"));

        // The row still belongs to the first cart screen, so the product is already gone and
        // removing it again gives an error toast.
        speaker.findViewById(R.id.remove).performClick();
        confirm();
        waitUntil(() -> "Error Removing Product".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cartItemMovesToTheWishlist() {
        session("SH8002", "shop8002");
        ViewCart cart = open(ViewCart.class, null);
        View shirt = row(cart, cart.findViewById(R.id.listView), R.id.pname, "Cotton Shirt");
        // Moving to the wishlist is confirmed, then the wishlist opens with the item's size kept.
        shirt.findViewById(R.id.wishlist).performClick();
        confirm();
        Wishlist wish = open(Wishlist.class, started(cart, Wishlist.class));
        assertEquals("Moved To Wishlist", ShadowToast.getTextOfLatestToast());
        View line = row(wish, wish.findViewById(R.id.listView), R.id.pname, "Cotton Shirt");
        assertEquals("M", text(line, R.id.sizetxt));
    }

    @Test
    public void wishlistOpensAndRemovesItsProducts() {
        session("SH8003", "shop8003");
        ViewCart cart = open(ViewCart.class, null);
        waitUntil(() -> cart.findViewById(R.id.btnstart) != null);
        // The wishlist is reached from the cart's menu even when the cart is empty.
        shadowOf(cart).clickMenuItem(R.id.action_wishlist);
        Wishlist wish = open(Wishlist.class, started(cart, Wishlist.class));
        ListView list = wish.findViewById(R.id.listView);
        View bank = row(wish, list, R.id.pname, "Power Bank");
        assertEquals(2, list.getAdapter().getCount());
        // In the wishlist the same button reads View Product and opens the product page.
        assertEquals("View Product", text(bank, R.id.wishlist));
        bank.findViewById(R.id.wishlist).performClick();
        assertEquals("P202", started(wish, Shopping.class).getStringExtra("pid"));
        // Removal there also restarts the wishlist, leaving one product.
        bank.findViewById(R.id.remove).performClick();
        confirm();
        Wishlist again = open(Wishlist.class, started(wish, Wishlist.class));
        assertEquals("Product Removed Sucessfully", ShadowToast.getTextOfLatestToast());
        ListView left = again.findViewById(R.id.listView);
        assertEquals("Steel Water Bottle", text(row(again, left, R.id.pname, "Steel Water Bottle"), R.id.pname));
        assertEquals(1, left.getAdapter().getCount());

        session("SH8004", "shop8004");
        // A member with no wishlist gets the start button instead of a list.
        Wishlist none = open(Wishlist.class, null);
        waitUntil(() -> none.findViewById(R.id.btnstart) != null);
    }

    @Test
    public void paymentChoiceLeadsToTheAddressOrToAddMoney() {
        // The amount travels as the "payment" string and shows in the title.
        SelectPayment pay = open(SelectPayment.class, new Intent(RuntimeEnvironment.getApplication(), SelectPayment.class).putExtra("payment", "628.0"));
        assertEquals("Amount To Pay ₹ 628.0", pay.getTitle().toString());
        // Wallet and cash on delivery both go to the address screen, told apart by "dtype"; cash
        // on delivery also changes the amount text. Online payment goes to adding money.
        click(pay, R.id.paywallet);
        Intent wallet = started(pay, Address.class);
        assertEquals("628.0", wallet.getStringExtra("payment"));
        assertEquals("wal", wallet.getStringExtra("dtype"));
        click(pay, R.id.paycod);
        Intent cod = started(pay, Address.class);
        assertEquals("628.0 (Cash on Delievery)", cod.getStringExtra("payment"));
        assertEquals("cod", cod.getStringExtra("dtype"));
        click(pay, R.id.payonline);
        assertEquals("628.0", started(pay, addmoney.class).getStringExtra("payment"));
    }

    @Test
    public void addressIsAddedOnceEveryFieldIsRight() {
        session("SH8001", "shop8001");
        Address list = open(Address.class, new Intent(RuntimeEnvironment.getApplication(), Address.class).putExtra("payment", "628.0").putExtra("dtype", "wal"));
        // The form checks in order: all fields filled, then email format, then mobile number.
        click(list, R.id.txtadd);
        AddAddress add = open(AddAddress.class, started(list, AddAddress.class));
        click(add, R.id.btnaddress);
        assertEquals("Error!:     All Fields Required!", dialogText());
        type(add, R.id.fname, "Nisha");
        type(add, R.id.lname, "Verma");
        type(add, R.id.address, "7 Brigade Road");
        type(add, R.id.city, "Bengaluru");
        type(add, R.id.state, "Karnataka");
        type(add, R.id.pin, "560025");
        type(add, R.id.lmark, "Near Church");
        type(add, R.id.email, "nisha@northwind");
        click(add, R.id.btnaddress);
        assertEquals("Error!:     Incorrect Email Format", dialogText());
        type(add, R.id.email, "nisha@northwind.example");
        // A five-digit number is rejected and the ten-digit one below is accepted.
        type(add, R.id.mobno, "98765");
        click(add, R.id.btnaddress);
        assertEquals("Error!:     Incorrect Mobile Number", dialogText());
        type(add, R.id.mobno, "9876558001");
        click(add, R.id.btnaddress);
        assertEquals("Done!: Address Added Succesfully", answer());
        // After the success dialog the address screen reopens with the same payment and type
        // extras.
        Intent back = started(add, Address.class);
        assertEquals("628.0", back.getStringExtra("payment"));
        assertEquals("wal", back.getStringExtra("dtype"));
        Address again = open(Address.class, back);
        // The address line shows street and city, a newline, then the PIN.
        View home = row(again, again.findViewById(R.id.addressview), R.id.add_main, "7 Brigade Road, Bengaluru\n560025");
        assertEquals("Nisha Verma", text(home, R.id.add_name));
    }

    @Test
    public void orderPaidFromTheWalletIsPlacedAndShownPending() {
        session("SH8001", "shop8001");
        double before = balance("SH8001", "shop8001");
        ViewCart cart = open(ViewCart.class, null);
        row(cart, cart.findViewById(R.id.listView), R.id.pname, "Steel Water Bottle");
        // The total is taken from the pay button by stripping its prefix.
        String total = text(cart, R.id.btnpay).replace("Proceed To Pay ₹ ", "");
        click(cart, R.id.btnpay);
        SelectPayment pay = open(SelectPayment.class, started(cart, SelectPayment.class));
        click(pay, R.id.paywallet);
        Address to = open(Address.class, started(pay, Address.class));
        // Tapping a saved address asks to confirm, with the total on the OK button.
        row(to, to.findViewById(R.id.addressview), R.id.add_name, "Nisha Verma").findViewById(R.id.relclick).performClick();
        assertEquals("Proceed to pay ₹ " + total, text(ShadowDialog.getLatestDialog(), R.id.btnok));
        confirm();
        assertEquals("Success: Order Placed Successfully", answer());
        // The wallet must drop by the total; the tolerance of 1 absorbs rounding in the shown
        // amount.
        assertEquals(before - Double.parseDouble(total), balance("SH8001", "shop8001"), 1);
        ordersummary orders = open(ordersummary.class, started(to, ordersummary.class));
        assertEquals("Pending", text(row(orders, tab(orders, 2), R.id.txtpname, "Steel Water Bottle"), R.id.txtstatus));

        session("SH8004", "shop8004");
        // This member's wallet cannot cover 1659.0, so the order fails with an error dialog.
        Address poor = open(Address.class, new Intent(RuntimeEnvironment.getApplication(), Address.class).putExtra("payment", "1659.0").putExtra("dtype", "wal"));
        row(poor, poor.findViewById(R.id.addressview), R.id.add_name, "Vikram Sethi").findViewById(R.id.relclick).performClick();
        confirm();
        assertEquals("Failed: Error : Insufficient Wallet Balance", dialogText());
    }

    @Test
    public void myOrdersListEachOrderUnderItsTab() {
        session("SH8003", "shop8003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 5 of the home quick row opens My Orders.
        tap(main, main.findViewById(R.id.rv1), 5);
        ordersummary orders = open(ordersummary.class, started(main, ordersummary.class));
        // Tab 0 lists orders of every status, so both OD5004 and OD5001 are found there.
        View cooker = row(orders, tab(orders, 0), R.id.txtorderno, "Order No : OD5004");
        assertEquals("Pressure Cooker", text(cooker, R.id.txtpname));
        assertEquals("₹ 1659", text(cooker, R.id.txtamt));
        assertEquals("02 Apr 2024", text(cooker, R.id.txtdate));
        assertEquals("Cancel\nOrder", text(cooker, R.id.btncancel));
        View bottle = row(orders, tab(orders, 0), R.id.txtorderno, "Order No : OD5001");
        bottle.findViewById(R.id.btncancel).performClick();
        assertEquals("Request refund for  : Steel Water Bottle", text(ShadowDialog.getLatestDialog(), R.id.txtdesc));
        // Dismissing without OK sends no refund request, keeping OD5001 free for the refund test.
        ShadowDialog.getLatestDialog().dismiss();
        View speaker = row(orders, tab(orders, 1), R.id.txtorderno, "Order No : OD5002");
        assertEquals("Reply by Admin : Refund approved", text(speaker, R.id.txtreason));
        assertEquals(View.GONE, speaker.findViewById(R.id.btncancel).getVisibility());
        View jeans = row(orders, tab(orders, 3), R.id.txtorderno, "Order No : OD5003");
        assertEquals("Cancel Reason : Ordered by mistake", text(jeans, R.id.txtreason));

        session("SH8002", "shop8002");
        // A member without orders is sent straight to the no-items screen.
        started(open(ordersummary.class, null), NoItems.class);
    }

    @Test
    public void pendingOrderIsCancelledAndItsPaymentReturned() {
        session("SH8001", "shop8001");
        double before = balance("SH8001", "shop8001");
        ordersummary orders = open(ordersummary.class, null);
        // OD5005 is pending, so its button cancels.
        View speaker = row(orders, tab(orders, 2), R.id.txtorderno, "Order No : OD5005");
        speaker.findViewById(R.id.btncancel).performClick();
        assertEquals("Are you sure you want to cancel this order : Bluetooth Speaker ?", text(ShadowDialog.getLatestDialog(), R.id.txtdesc));
        confirm();
        assertEquals("Success: Request submitted to admin", answer());
        ordersummary again = open(ordersummary.class, started(orders, ordersummary.class));
        // The cancelled order moves to tab 3 and its price, 1799, returns to the wallet.
        View cancelled = row(again, tab(again, 3), R.id.txtorderno, "Order No : OD5005");
        assertEquals("Cancel Reason : Cancelled By user", text(cancelled, R.id.txtreason));
        assertEquals(before + 1799, balance("SH8001", "shop8001"), 1);

        // The stale row from the first screen still offers cancel, and the server answers that the
        // order is already cancelled.
        speaker.findViewById(R.id.btncancel).performClick();
        confirm();
        assertEquals("Error: Order is already Cancelled", dialogText());
    }

    @Test
    public void refundIsRequestedOnceForADeliveredOrder() {
        session("SH8003", "shop8003");
        ordersummary orders = open(ordersummary.class, null);
        View bottle = row(orders, tab(orders, 1), R.id.txtorderno, "Order No : OD5001");
        // A delivered order's button asks for a refund instead of cancelling.
        assertEquals("Refund\nRequest", text(bottle, R.id.btncancel));
        bottle.findViewById(R.id.btncancel).performClick();
        assertEquals("Request refund for  : Steel Water Bottle", text(ShadowDialog.getLatestDialog(), R.id.txtdesc));
        confirm();
        assertEquals("Success: Request submitted to admin", answer());
        ordersummary again = open(ordersummary.class, started(orders, ordersummary.class));
        View requested = row(again, tab(again, 1), R.id.txtorderno, "Order No : OD5001");
        // Once requested, the reply shows Pending and the button is hidden.
        assertEquals("Reply by Admin : Pending", text(requested, R.id.txtreason));
        assertEquals(View.GONE, requested.findViewById(R.id.btncancel).getVisibility());

        // Pressing the stale row's button again is refused because a refund was already requested.
        bottle.findViewById(R.id.btncancel).performClick();
        confirm();
        assertEquals("Error: Refund already requested", dialogText());
    }
}
