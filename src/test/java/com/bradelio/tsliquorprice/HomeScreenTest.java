package com.bradelio.tsliquorprice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.ContactsContract;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradelio.tsliquorprice.Model.SegmentResponse;
import com.bradelio.tsliquorprice.Utils.PrefsStore;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void opensWithTwelveSegmentTilesInThreeColumns() {
        VerifyMrpActivity activity = Robolectric.buildActivity(VerifyMrpActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.segmentRecyclerView);

        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        TextView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menuNameTextView);
        assertTrue(first.getText().toString().startsWith("WHISKY"));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showdialogExtraThanksWithTheStoredComplaintId() {
        new PrefsStore(RuntimeEnvironment.getApplication()).saveCompId("1007");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyMrpActivity.class)
                .putExtra("showdialog", "showdialog");
        Robolectric.buildActivity(VerifyMrpActivity.class, intent).setup();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().endsWith("Your complaint id is: 1007"));
    }

    @Test
    public void backAsksToExitAndNoKeepsTheAppOpen() {
        VerifyMrpActivity activity = Robolectric.buildActivity(VerifyMrpActivity.class).setup().get();
        activity.onBackPressed();

        SweetAlertDialog question = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit..?", question.getTitleText());
        question.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(question.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void complaintShortcutOpensTheComplaintForm() {
        VerifyMrpActivity activity = Robolectric.buildActivity(VerifyMrpActivity.class).setup().get();
        activity.findViewById(R.id.complaintTextView).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), started.getComponent().getClassName());
        ComplaintActivity form = Robolectric.buildActivity(ComplaintActivity.class, started).setup().get();
        assertEquals("", form.sizeEditText.getText().toString());
        assertEquals("", form.mrpEditText.getText().toString());
    }

    @Test
    public void tappingASegmentStoresItsRowsAndOffersSizeOrPrice() throws Exception {
        StandIn.server();
        VerifyMrpActivity activity = Robolectric.buildActivity(VerifyMrpActivity.class).setup().get();
        StandIn.tapTile(activity, 0);

        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("SIZE", ((TextView) choice.findViewById(R.id.size)).getText().toString());
        assertEquals("PRICE", ((TextView) choice.findViewById(R.id.price)).getText().toString());
        SegmentResponse stored = new PrefsStore(activity).loadDetails();
        assertEquals(8, stored.getBrandName().size());
        assertEquals("Royal Oak Reserve", stored.getBrandName().get(0));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void sizeOffersOnlyTheSizesOfTheSegmentLoadedLast() throws Exception {
        StandIn.server();
        VerifyMrpActivity activity = Robolectric.buildActivity(VerifyMrpActivity.class).setup().get();
        StandIn.tapTile(activity, 0);
        StandIn.tapTile(activity, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.size).performClick();

        assertEquals(Arrays.asList("330", "650", "30000", "500"),
                shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("size"));
    }

    @Test
    public void aSegmentTheServerHasNoRowsForShowsTheFetchError() throws Exception {
        StandIn.server();
        VerifyMrpActivity activity = Robolectric.buildActivity(VerifyMrpActivity.class).setup().get();
        StandIn.tapTile(activity, 11);

        SweetAlertDialog error = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.ERROR_TYPE, error.getAlerType());
        assertEquals("Unable to fetch \n the details..!", error.getContentText());
    }

    @Test
    public void withNoNetworkOnlyAWarningShows() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VerifyMrpActivity activity = Robolectric.buildActivity(VerifyMrpActivity.class).setup().get();
        StandIn.tapTile(activity, 0);

        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No network available ", warning.getTitleText());
        assertEquals(null, activity.progressDialog);
        assertEquals(null, new PrefsStore(activity).loadDetails());
    }

    @Test
    public void phoneShortcutCallsTheHelplineOrAsksForCallPhoneFirst() {
        VerifyMrpActivity activity = Robolectric.buildActivity(VerifyMrpActivity.class).setup().get();
        StandIn.assertTapCallsOrAsksFirst(activity, activity.phoneLayout, "tel:18005550199");
    }

    private static void setContactData(VerifyMrpActivity activity, String name, String mimeType) {
        RoboCursor data = new RoboCursor();
        data.setColumnNames(Arrays.asList(ContactsContract.Data._ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.MIMETYPE));
        data.setResults(new Object[][]{{7L, "Someone Else", WHATSAPP_CALL}, {42L, name, mimeType}});
        shadowOf(activity.getContentResolver()).setCursor(ContactsContract.Data.CONTENT_URI, data);
    }

    private static final String WHATSAPP_CALL = "vnd.android.cursor.item/vnd.com.whatsapp.voip.call";

    @Test
    public void whatsappShortcutFindsTheComplaintContactsCallEntryAndOpensIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        VerifyMrpActivity activity = Robolectric.buildActivity(VerifyMrpActivity.class).setup().get();
        setContactData(activity, "Excise Dept Complaint", WHATSAPP_CALL);
        activity.whatsappLayout.performClick();

        assertEquals("42", activity.complaintStore.getContactId());
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("content://com.android.contacts/data/42", call.getDataString());
        assertEquals(WHATSAPP_CALL, call.getType());
        assertEquals("com.whatsapp", call.getPackage());
    }

    @Test
    public void whatsappShortcutWithoutTheCallEntryAsksToRefreshContacts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        VerifyMrpActivity activity = Robolectric.buildActivity(VerifyMrpActivity.class).setup().get();
        setContactData(activity, "Excise Dept Complaint", "vnd.android.cursor.item/phone_v2");
        activity.whatsappLayout.performClick();

        assertEquals("Please refresh whatsapp contacts", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void whatsappShortcutAsksForContactsFirstThenLooksTheEntryUp() {
        VerifyMrpActivity activity = Robolectric.buildActivity(VerifyMrpActivity.class).setup().get();
        activity.whatsappLayout.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS},
                request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        setContactData(activity, "Excise Complaint", WHATSAPP_CALL);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{0, 0, 0});

        assertEquals("content://com.android.contacts/data/42", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void whatsappShortcutAsksForWhatIsMissingAndARefusalLooksNothingUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        VerifyMrpActivity activity = Robolectric.buildActivity(VerifyMrpActivity.class).setup().get();
        setContactData(activity, "Excise Complaint", WHATSAPP_CALL);
        activity.whatsappLayout.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, request.requestedPermissions);

        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{-1, -1});
        assertEquals(null, activity.complaintStore.getContactId());
        assertEquals("Please refresh whatsapp contacts", ShadowToast.getTextOfLatestToast());
    }
}
