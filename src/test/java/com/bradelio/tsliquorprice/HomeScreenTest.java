package com.bradelio.tsliquorprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradelio.tsliquorprice.Model.SegmentResponse;
import com.bradelio.tsliquorprice.Utils.PrefsStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
}
