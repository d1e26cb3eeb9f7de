package com.bradelio.tsliquorprice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradelio.tsliquorprice.Model.Connection;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.VerificationServer;

/**
 * Starts the stand-in verification server of stubs/ once, points the app at it, and runs the main
 * looper until the app has had its reply; also the checks that several screens share.
 */
final class StandIn {

    private static VerificationServer server;

    static VerificationServer server() throws IOException {
        if (server == null) {
            server = new VerificationServer(0, Paths.get("stubs"));
        }
        System.setProperty(Connection.SERVER_PROPERTY, server.url());
        return server;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps a home screen tile, waits for the server, and returns the activity that the SIZE or PRICE choice starts. */
    static Intent openFromHome(int tile, int choice) throws Exception {
        server();
        VerifyMrpActivity home = Robolectric.buildActivity(VerifyMrpActivity.class).setup().get();
        tapTile(home, tile);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static void tapTile(final VerifyMrpActivity home, int tile) throws InterruptedException {
        RecyclerView grid = home.findViewById(R.id.segmentRecyclerView);
        grid.scrollToPosition(tile);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(tile).itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != home.progressDialog);
    }

    /** Taps a phone number: without CALL_PHONE the activity asks for it, with it the number is called. */
    static void assertTapCallsOrAsksFirst(Activity activity, View number, String tel) {
        number.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        number.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(tel, call.getDataString());
    }

    /** Binds the row at a position of a list, as the list would show it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static void assertOpenedComplaintForm(Activity activity, String size, String mrp, String brandName) {
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(size, form.getStringExtra("size"));
        assertEquals(mrp, form.getStringExtra("mrp"));
        assertEquals(brandName, form.getStringExtra("brandName"));
    }
}
