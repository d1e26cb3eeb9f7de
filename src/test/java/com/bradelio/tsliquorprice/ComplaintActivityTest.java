/*
 * Robolectric tests for ComplaintActivity, each opened by openForm with a fixed bottle and usually
 * filled by fillIn, which looks up a gazette code and waits for the shop to appear. Sending by
 * email or by the share app posts the complaint to VerificationServer, stores the returned id in
 * PrefsStore, and starts a chooser or share intent. The activity's result then decides between a
 * thank-you on the home screen and a draft toast. Permission answers are fed by calling
 * onRequestPermissionsResult directly, with request code 1 for the camera and 2 for contacts.
 */
package com.bradelio.tsliquorprice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bradelio.tsliquorprice.Utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubs.VerificationServer;

@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {

    /**
     * Calls StandIn.server() before the activity starts, ahead of any request the form makes.
     */
    static ComplaintActivity openForm() throws Exception {
        StandIn.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class)
                .putExtra("size", "750").putExtra("mrp", "580").putExtra("brandName", "Royal Oak Reserve");
        return Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
    }

    /**
     * Submits the code with the keyboard's Done action. The wait ends when the shop field fills or
     * when a dialog other than the progress dialog appears, which is how a failed lookup shows.
     */
    static void lookUpGazetteCode(final ComplaintActivity activity, String code) throws InterruptedException {
        activity.gcodeEditText.setText(code);
        activity.gcodeEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StandIn.waitFor(() -> activity.shopEditText.length() > 0 || ShadowDialog.getLatestDialog() != activity.progressDialog);
    }

    /** Fills the required fields through the gazette lookup and chooses the second reason. */
    static void fillIn(ComplaintActivity activity) throws InterruptedException {
        lookUpGazetteCode(activity, "G1001");
        activity.soldEditText.setText("650");
        // Calls the spinner's item listener directly with position 1, the second reason, which the
        // email test expects to be sent as the issue.
        activity.reasonSpinner.getOnItemClickListener().onItemClick(null, null, 1, 1);
    }

    /**
     * A known code fills both the shop name and the address from the lookup reply.
     */
    @Test
    public void showsTheBottleAndAKnownGazetteCodeFillsTheShop() throws Exception {
        ComplaintActivity activity = openForm();

        assertEquals("Royal Oak Reserve", activity.bottleTextView.getText().toString());
        assertEquals("750 Ml", activity.sizeEditText.getText().toString());
        assertEquals("Rs. 580", activity.mrpEditText.getText().toString());
        // Only the shape of the timestamp is checked, since it comes from the current clock.
        assertTrue(activity.dateTextView.getText().toString().trim().matches("\\d\\d,\\w+ \\d{4} \\d\\d:\\d\\d \\w+"));

        lookUpGazetteCode(activity, "G1001");
        assertEquals("Sri Lakshmi Wines", activity.shopEditText.getText().toString());
        assertEquals("Shop 4 Main Road Ameerpet Hyderabad", activity.addressEditText.getText().toString());
    }

    @Test
    public void anUnknownGazetteCodeSaysInvalidCode() throws Exception {
        final ComplaintActivity activity = openForm();
        EditText code = activity.gcodeEditText;
        code.setText("G9999");
        // An ACTION_UP touch just inside the right edge, where the field's icon sits, starts the
        // lookup just as the Done action does.
        code.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, code.getRight() - 1, 1, 0));
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != activity.progressDialog);

        assertEquals("Invalid Code", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // A rejected code leaves gazetteCode empty rather than holding the typed value.
        assertEquals("", activity.gazetteCode);
    }

    @Test
    public void emailPostsTheComplaintAndComingBackThanksWithItsId() throws Exception {
        VerificationServer server = StandIn.server();
        // The server's list may already hold complaints, so the new one is read at this index.
        int before = server.complaints().size();
        ComplaintActivity activity = openForm();
        fillIn(activity);
        activity.mailImageView.performClick();

        final PrefsStore store = new PrefsStore(activity);
        StandIn.waitFor(() -> store.getCompId() != null);
        Map<String, String> posted = server.complaints().get(before);
        assertEquals("Dilution ", posted.get("Issue"));
        assertEquals("Brand Name: Royal Oak Reserve, Size: 750 Ml, Actual Price: Rs. 580, Sold Price: 650", posted.get("Description"));
        assertEquals("Shop Name: Sri Lakshmi Wines, Address: Shop 4 Main Road Ameerpet Hyderabad", posted.get("Details"));
        // The id is 1000 plus the complaint's position counted from one: with two complaints
        // already held, this one is expected as 1003.
        assertEquals(String.valueOf(1000 + before + 1), store.getCompId());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{"complaints@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"complaints-copy@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_BCC));
        assertEquals("Dilution / కల్తీ", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("\nGazette Code: G1001\nShop Name: Sri Lakshmi Wines"));

        // A successful send starts the home screen with the showdialog extra, and building
        // VerifyMrpActivity from that intent shows a dialog ending in the stored id.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("showdialog", home.getStringExtra("showdialog"));
        Robolectric.buildActivity(VerifyMrpActivity.class, home).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().endsWith("Your complaint id is: " + store.getCompId()));
    }

    /**
     * Checks run in order: empty fields fail first, then a missing reason. Ticking mrpCheckBox
     * counts as a reason and gives the MRP Violation subject.
     */
    @Test
    public void sendingSaysWhatIsMissingAndACancelledEmailIsADraft() throws Exception {
        ComplaintActivity activity = openForm();
        activity.mailImageView.performClick();
        assertEquals(" Please fill all details", ShadowToast.getTextOfLatestToast());

        lookUpGazetteCode(activity, "G1001");
        activity.soldEditText.setText("650");
        activity.mailImageView.performClick();
        assertEquals(" Please select reason", ShadowToast.getTextOfLatestToast());

        activity.mrpCheckBox.setChecked(true);
        activity.mailImageView.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("MRP Violation", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // A cancelled chooser toasts that the complaint is a draft and still starts an activity,
        // but one without the showdialog extra, so no thank-you appears.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("Saved in draft", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity().getStringExtra("showdialog"));
    }

    /**
     * Registers an activity in the share app's package that accepts ACTION_SEND of text and
     * images, so the package manager can resolve the share intent; a MalformedMimeTypeException
     * fails the test.
     */
    private static void installWhatsApp(Activity activity) {
        ComponentName share = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    /**
     * The first tap only asks for WRITE_CONTACTS. Once the permission is granted and the share
     * target exists, the result starts the share intent, inserts a contact through the
     * ContentResolver and posts the complaint, which arrives asynchronously and is awaited.
     */
    @Test
    public void whatsappAsksForContactsThenPostsAddsTheContactAndSharesTheText() throws Exception {
        final VerificationServer server = StandIn.server();
        final int before = server.complaints().size();
        ComplaintActivity activity = openForm();
        fillIn(activity);
        activity.whatsappImageView.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS}, request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        installWhatsApp(activity);
        // Robolectric does not answer permission requests itself, so the result is delivered by
        // hand with request code 2.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Dilution / కల్తీ\nBrand Name: Royal Oak Reserve\n"));
        ContentValues contact = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Excise Dept Complaint", contact.getAsString(Contacts.People.NAME));
        StandIn.waitFor(() -> server.complaints().size() == before + 1);
    }

    @Test
    public void aRefusedContactsPermissionIsNotAskedForAgain() throws Exception {
        ComplaintActivity activity = openForm();
        fillIn(activity);
        activity.whatsappImageView.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Clears earlier started intents, so the null below refers only to what follows the
        // refusal.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void whatsappNotInstalledSaysSo() throws Exception {
        // Granting before the form opens skips the permission prompt; with no share target
        // registered, the tap can only toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        ComplaintActivity activity = openForm();
        fillIn(activity);
        activity.whatsappImageView.performClick();

        assertEquals("Kindly Install WhatsApp First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoAsksForCameraThenShowsAndAttachesThePictureTaken() throws Exception {
        ComplaintActivity activity = openForm();
        activity.clickTextView.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // Zero is PERMISSION_GRANTED, one for each requested permission.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0, 0});
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Registers a 4 by 4 PNG at the capture's output Uri, so the activity finds a decodable
        // picture when the camera result arrives.
        shadowOf(activity.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertNotNull(((BitmapDrawable) activity.picOneImageView.getDrawable()).getBitmap());

        fillIn(activity);
        activity.mailImageView.performClick();
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri attached = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // With a picture attached, the email becomes ACTION_SEND with a file Uri and a mailto
        // selector, and the same Uri goes to the share target.
        assertEquals("file", attached.getScheme());
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("mailto:", email.getSelector().getDataString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        installWhatsApp(activity);
        shadowOf(activity).clearNextStartedActivities();
        activity.whatsappImageView.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(attached, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Storage permissions are granted in advance, so only CAMERA is requested, and a denial starts
     * no camera intent.
     */
    @Test
    public void photoAsksForAMissingCameraPermissionAndARefusalOpensNoCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComplaintActivity activity = openForm();
        activity.clickTextView.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
