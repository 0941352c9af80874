/*
 * Exercises the member profile, bank, PAN, Aadhaar, password, photo and complaint screens against
 * the server. Most tests open a screen from a tile of the MLM page's menu grids, save a change,
 * and then reopen the screen with a fresh Intent. The reopened screen loads from the server again,
 * so the test proves the change was stored rather than kept in the old screen. Sessions whose
 * password is "stale" are expected to be refused, and are used to check that screens stay empty or
 * report an error. Image uploads use Robolectric's gallery picture and are recognised by the
 * 100-pixel-wide bitmap loaded back later.
 */
package renrilor.wallet.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import renrilor.wallet.shopping.activity.MainActivity;
import renrilor.wallet.shopping.fragment.CustomContact;
import renrilor.wallet.shopping.fragment.EditKYC;
import renrilor.wallet.shopping.fragment.EditPan;
import renrilor.wallet.shopping.fragment.Login;
import renrilor.wallet.shopping.fragment.Main2Activity;
import renrilor.wallet.shopping.fragment.ProfileUpdate;
import renrilor.wallet.shopping.fragment.UpdateCheque;
import renrilor.wallet.shopping.fragment.Viewticketdetail;
import renrilor.wallet.shopping.fragment.addComplaint;
import renrilor.wallet.shopping.fragment.bankupdate;
import renrilor.wallet.shopping.fragment.changepass;
import renrilor.wallet.shopping.fragment.updateProfile;

public class ProfileTest extends AppTest {

    /** MainActivity as the intent opens it, once its MLM page is laid out. */
    private static MainActivity main(Intent i) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        // The MLM page is laid out after setup returns, so its grids are searched only once
        // mlmfrag exists.
        waitUntil(() -> main.findViewById(R.id.mlmfrag) != null);
        return main;
    }

    private static MainActivity mlmPage() {
        // Position "1" opens MainActivity on the MLM page.
        return main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", "1"));
    }

    /** The intent of the screen that item i of an MLM menu grid opens. */
    private static Intent menu(int grid, int i) {
        MainActivity main = mlmPage();
        ((AdapterView<?>) main.findViewById(grid)).performItemClick(null, i, i);
        return nextStarted(main);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent i) {
        // Fails early when a tile opens a different screen than the test expects.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until no dialog (progress or upload) is up any more. */
    private static void settle() {
        // Covers every dialog shown so far, including progress and upload dialogs, and waits until
        // none is still showing.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** Picks a picture from the gallery on the screen's "choose" button (Robolectric's gallery gives 100 x 100 ones). */
    private static void pick(Activity a) {
        click(a, R.id.btnchoose);
        // The chooser's intent is taken from the started-for-result record and answered with
        // RESULT_OK and a media content URI, just as the gallery would answer.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    /** Waits until the image view shows the picture loaded back from the server (the placeholder is 48 wide). */
    private static void showsUpload(Activity a, int id) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso delivers in timed batches
            Object d = ((ImageView) a.findViewById(id)).getDrawable();
            // A width of exactly 100 tells the uploaded picture apart from the 48-wide
            // placeholder.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 100;
        });
    }

    /** The complaint list the MLM page shows in place of its menus, once loaded. */
    private static ListView complaints(MainActivity main) {
        // The complaint list lives in a fragment tagged "Passbook", and that fragment's view
        // exists only after it is added. Both must be present before the list can be found.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("Passbook") != null
                && main.getSupportFragmentManager().findFragmentByTag("Passbook").getView() != null);
        ListView list = main.getSupportFragmentManager().findFragmentByTag("Passbook").getView().findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void editedProfileIsWhatTheNextLoadShows() {
        session("NW8001", "profile1");
        ProfileUpdate edit = open(ProfileUpdate.class, menu(R.id.menugrid3, 0));
        // Waiting for the name means the profile load has finished before any field is edited.
        waitUntil(() -> text(edit, R.id.txtname).equals("Kavya Iyer"));
        assertEquals("Chennai", text(edit, R.id.txtcity));
        assertTrue(((RadioButton) edit.findViewById(R.id.female)).isChecked());
        type(edit, R.id.txtadd, "9 Lake View");
        type(edit, R.id.txtst, "Kerala");
        // Clicking the male radio button moves the gender away from the loaded female value.
        click(edit, R.id.male);
        click(edit, R.id.btn_update);
        assertEquals("Done: Profile Updated Successfully", dialogText());

        ProfileUpdate again = open(ProfileUpdate.class, new Intent(edit, ProfileUpdate.class));
        waitUntil(() -> text(again, R.id.txtadd).equals("9 Lake View"));
        assertEquals("Kerala", text(again, R.id.txtst));
        // The mobile number was not edited, and the update must keep it.
        assertEquals("9876580001", text(again, R.id.txtmno));
        assertTrue(((RadioButton) again.findViewById(R.id.male)).isChecked());
        // Exactly one of the two gender buttons may be checked after the reload.
        assertFalse(((RadioButton) again.findViewById(R.id.female)).isChecked());
    }

    @Test
    public void profileScreensStayEmptyWhenTheProfileDoesNotLoad() {
        session("NW8001", "stale");
        ProfileUpdate edit = open(ProfileUpdate.class, new Intent(RuntimeEnvironment.getApplication(), ProfileUpdate.class));
        // settle() waits out the load's progress dialog, so the empty name reflects a refused load
        // and not a pending one.
        settle();
        assertEquals("", text(edit, R.id.txtname));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The updateProfile fragment, hosted in a bare activity, must stay empty in the same way.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new updateProfile()).commitNow();
        settle();
        assertEquals("", text(host, R.id.txtname));
    }

    @Test
    public void bankDetailsAreSavedOrRefused() {
        session("NW8002", "profile2");
        bankupdate bank = open(bankupdate.class, menu(R.id.menugrid3, 1));
        // The stored account number showing means the bank details have loaded.
        waitUntil(() -> text(bank, R.id.txtno).equals("31200098765432"));
        type(bank, R.id.txtbranch, "Bandra");
        type(bank, R.id.txtifsc, "SBIN0009999");
        click(bank, R.id.btn_update);
        assertEquals("Done!: Succesfully Updated", dialogText());
        // Pressing OK on the success dialog goes back to MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(bank).getComponent().getClassName());

        bankupdate again = open(bankupdate.class, new Intent(bank, bankupdate.class));
        waitUntil(() -> text(again, R.id.txtbranch).equals("Bandra"));
        assertEquals("SBIN0009999", text(again, R.id.txtifsc));
        // The account holder's name was not edited, and the update must keep it.
        assertEquals("Arjun Mehta", text(again, R.id.txtname));

        // Switching the stored session to a refused password makes the next save fail.
        session("NW8002", "stale");
        bankupdate refused = open(bankupdate.class, new Intent(bank, bankupdate.class));
        settle();
        type(refused, R.id.txtno, "1");
        click(refused, R.id.btn_update);
        assertEquals("Error!: Error Updating Details", dialogText());
    }

    @Test
    public void panIsCheckedSavedWithItsImageAndThenLocked() {
        session("NW8003", "profile3");
        EditPan pan = open(EditPan.class, menu(R.id.menugrid3, 2));
        settle();
        // The PAN field is editable while no PAN is stored for the member.
        assertTrue(pan.findViewById(R.id.txtpan).isEnabled());
        // An eight-character value fails the screen's PAN format check.
        type(pan, R.id.txtpan, "ABCD1234");
        click(pan, R.id.btn_update);
        assertEquals("Error!: Invalid PAN No.", dialogText());

        // Lower-case input is accepted and comes back upper-cased on reload.
        type(pan, R.id.txtpan, "fghij5678k");
        pick(pan);
        click(pan, R.id.btn_update);
        assertEquals("Done!: Pan No. Updated!", dialogText());
        settle();

        EditPan again = open(EditPan.class, new Intent(pan, EditPan.class));
        showsUpload(again, R.id.imageView);
        assertEquals("FGHIJ5678K", text(again, R.id.txtpan));
        // Once a PAN is saved, the field is locked against editing.
        assertFalse(again.findViewById(R.id.txtpan).isEnabled());
    }

    @Test
    public void aadharIsCheckedSavedWithItsImageOrRefused() {
        session("NW8003", "profile3");
        EditKYC kyc = open(EditKYC.class, menu(R.id.menugrid3, 3));
        settle();
        // Five digits are refused, while the twelve-digit number below is accepted.
        type(kyc, R.id.txtpan, "12345");
        click(kyc, R.id.btn_update);
        assertEquals("Error!: Invalid Aadhar No.", dialogText());

        type(kyc, R.id.txtpan, "987654321098");
        pick(kyc);
        click(kyc, R.id.btn_update);
        assertEquals("Done!: Aadhar No. Updated!", dialogText());
        settle();

        EditKYC again = open(EditKYC.class, new Intent(kyc, EditKYC.class));
        showsUpload(again, R.id.imageView);
        assertEquals("987654321098", text(again, R.id.txtpan));

        session("NW8003", "stale");
        EditKYC refused = open(EditKYC.class, new Intent(kyc, EditKYC.class));
        // The stored number still shows, but saving under the refused session reports an error.
        waitUntil(() -> text(refused, R.id.txtpan).equals("987654321098"));
        click(refused, R.id.btn_update);
        assertEquals("Error!: Unable to update your Aadhar No.", dialogText());
    }

    @Test
    public void storedPanAndAadhaarShowWithoutAnImage() {
        // This member has a PAN and an Aadhaar number stored without images. Both numbers still
        // load, and the PAN field is locked.
        session("NW1001", "secret1");
        EditPan pan = open(EditPan.class, new Intent(RuntimeEnvironment.getApplication(), EditPan.class));
        waitUntil(() -> text(pan, R.id.txtpan).equals("ABCDE1234F"));
        assertFalse(pan.findViewById(R.id.txtpan).isEnabled());
        EditKYC kyc = open(EditKYC.class, new Intent(pan, EditKYC.class));
        waitUntil(() -> text(kyc, R.id.txtpan).equals("123456789012"));
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() {
        session("NW8004", "profile4");
        changepass change = open(changepass.class, menu(R.id.menugrid3, 4));
        // The checks run in order: empty fields, new passwords that differ, a length under 6, and
        // then a wrong current password.
        click(change, R.id.btn_change);
        assertEquals("Error: All Fields Required!", dialogText());
        type(change, R.id.txtcpass, "profile4");
        type(change, R.id.txtnpass, "newpass4");
        type(change, R.id.txtnewcpass, "newpass5");
        click(change, R.id.btn_change);
        assertEquals("Error: Passwords Didnt Match!", dialogText());
        type(change, R.id.txtnpass, "new4");
        type(change, R.id.txtnewcpass, "new4");
        click(change, R.id.btn_change);
        assertEquals("Error: Passwords Must Be Atleast 6 Characters", dialogText());
        type(change, R.id.txtcpass, "wrong4");
        type(change, R.id.txtnpass, "newpass4");
        type(change, R.id.txtnewcpass, "newpass4");
        click(change, R.id.btn_change);
        assertEquals("Error: Incorrect Current Password", dialogText());

        // Only the current password is corrected, so the new pair from the previous step is
        // reused.
        type(change, R.id.txtcpass, "profile4");
        click(change, R.id.btn_change);
        assertEquals("Done: Password Updated Succesfully", dialogText());
        // The stored session now logs in (Login logs in with it by itself) and later calls pass.
        Intent next = nextStarted(Robolectric.buildActivity(Login.class).setup().get());
        // The intent Login starts after its automatic log-in carries the member's name as "uname".
        assertEquals("Dev Malhotra", next.getStringExtra("uname"));
        ProfileUpdate edit = open(ProfileUpdate.class, new Intent(change, ProfileUpdate.class));
        waitUntil(() -> text(edit, R.id.txtname).equals("Dev Malhotra"));
    }

    @Test
    public void chequeImageIsUploadedAndShownNextTime() {
        session("NW8003", "profile3");
        UpdateCheque cheque = open(UpdateCheque.class, menu(R.id.menugrid3, 5));
        settle();
        // Uploading with no image chosen is refused before anything is sent.
        click(cheque, R.id.btnupload);
        assertEquals("Error!: Please Choose An Image", dialogText());
        pick(cheque);
        click(cheque, R.id.btnupload);
        assertEquals("Done!: Cheque Updated!", dialogText());

        // The reopened cheque screen must load the uploaded picture into imgpro.
        showsUpload(open(UpdateCheque.class, new Intent(cheque, UpdateCheque.class)), R.id.imgpro);
    }

    @Test
    public void profilePhotoFromTheMlmHeaderChangesTheMembersPhoto() {
        session("NW8001", "profile1");
        MainActivity main = mlmPage();
        click(main, R.id.imgpro);
        // Tapping the header photo finishes MainActivity and starts Main2Activity.
        assertTrue(main.isFinishing());
        Main2Activity photo = open(Main2Activity.class, nextStarted(main));
        click(photo, R.id.btnupload);
        assertEquals("Error!: Please Choose An Image", dialogText());
        pick(photo);
        click(photo, R.id.btnupload);
        assertEquals("Done!: Photo Uploaded!", dialogText());

        nextStarted(Robolectric.buildActivity(Login.class).setup().get());
        // The reopened photo screen must show the uploaded picture.
        showsUpload(open(Main2Activity.class, new Intent(photo, Main2Activity.class)), R.id.imgpro);
    }

    @Test
    public void complaintIsRaisedAndListedFirst() {
        session("NW8005", "profile5");
        addComplaint add = open(addComplaint.class, menu(R.id.menugrid4, 0));
        // Submitting with both fields empty is refused.
        click(add, R.id.btnsubmit);
        assertEquals("Error!: All Fields Required!", dialogText());
        type(add, R.id.txtsubject, "Wallet not credited");
        type(add, R.id.txtdetail, "Added 500 but the wallet shows 0");
        click(add, R.id.btnsubmit);
        assertEquals("Success: Complaint Added Successfully", dialogText());
        // Pressing OK on the success dialog starts MainActivity, which the test then builds.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();

        MainActivity main = main(nextStarted(add));
        // The returned MainActivity must show page 1 of its ViewPager.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        ListView list = complaints(main);
        // The newest complaint is listed first.
        assertEquals("Wallet not credited", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Viewticketdetail thread = open(Viewticketdetail.class, nextStarted(main));
        ListView replies = thread.findViewById(R.id.listView);
        waitUntil(() -> replies.getAdapter() != null);
        // The first reply in the thread is the complaint's own detail text.
        assertEquals("Added 500 but the wallet shows 0", replies.getAdapter().getItem(0));
    }

    @Test
    public void complaintThreadIsReadAndRepliedTo() {
        session("NW8005", "profile5");
        MainActivity main = mlmPage();
        ((AdapterView<?>) main.findViewById(R.id.menugrid4)).performItemClick(null, 1, 1);
        ListView list = complaints(main);
        int last = list.getAdapter().getCount() - 1;
        // The oldest complaint sits at the end of the list.
        assertEquals("Payout not received", list.getAdapter().getItem(last));
        list.performItemClick(null, last, last);
        Intent toThread = nextStarted(main);
        // The ticket is passed to Viewticketdetail as its id in the "position" extra.
        assertEquals("501", toThread.getStringExtra("position"));

        Viewticketdetail thread = open(Viewticketdetail.class, toThread);
        ListView replies = thread.findViewById(R.id.listView);
        waitUntil(() -> replies.getAdapter() != null);
        // The thread starts with two entries. Replies are added at the end, unlike the complaint
        // list.
        assertEquals(2, replies.getAdapter().getCount());
        click(thread, R.id.btnproceed);
        // An empty reply is refused before sending.
        assertEquals("Error!: Please Enter Your Reply", dialogText());
        type(thread, R.id.addreply, "Thank you, still waiting");
        click(thread, R.id.btnproceed);
        assertEquals("Success: Reply Added Successfully", dialogText());

        Viewticketdetail again = open(Viewticketdetail.class, toThread);
        ListView now = again.findViewById(R.id.listView);
        waitUntil(() -> now.getAdapter() != null);
        // The reopened thread has three entries, with the new reply last.
        assertEquals(3, now.getAdapter().getCount());
        assertEquals("Thank you, still waiting", now.getAdapter().getItem(2));
    }

    @Test
    public void contactUsOpensTheContactPageAndTheContactDialogShowsTheNumbers() {
        session("NW8005", "profile5");
        Intent browser = menu(R.id.menugrid4, 2);
        // Tile 2 opens the contact page in a browser through ACTION_VIEW and does not open a
        // screen of the app.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://shop.example/m/contact.aspx", browser.getDataString());

        // CustomContact is a dialog built on a bare Activity. It fills in its email and phone
        // fields once its load returns.
        CustomContact contact = new CustomContact(Robolectric.buildActivity(Activity.class).setup().get());
        contact.show();
        waitUntil(() -> ((TextView) contact.findViewById(R.id.txtmail)).getText().toString()
                .equals("Email ID : support@northwind.example"));
        assertEquals("Mobile No : 9000000001", ((TextView) contact.findViewById(R.id.txtphno)).getText().toString());
    }

    @Test
    public void closedProfileScreensStopListeningForNetworkChanges() {
        session("NW8005", "profile5");
        // Each screen is opened, allowed to finish loading, and destroyed in turn.
        for (Class<? extends Activity> screen : Arrays.asList(ProfileUpdate.class, bankupdate.class, EditPan.class, EditKYC.class, changepass.class)) {
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen).setup();
            settle();
            opened.destroy();
        }
        // No receiver may stay registered for CONNECTIVITY_ACTION after all five screens are
        // closed.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
    }
}
