/*
 * Robolectric tests for BottleSizeActivity opened from home-screen position 1 in size mode.
 * sizeRecyclerView lists bottle sizes, the selected size fills brandRecyclerView, and
 * brandEditText filters that list through the adapter's Filter.
 */
package com.bradelio.tsliquorprice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottleSizeActivityTest {

    private static BottleSizeActivity openBeerBySize() throws Exception {
        Intent intent = StandIn.openFromHome(1, R.id.size);
        return Robolectric.buildActivity(BottleSizeActivity.class, intent).setup().get();
    }

    /**
     * Binds each position through StandIn.row and reads one TextView, so lists are compared by
     * text, in adapter order.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) StandIn.row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Sizes come out ascending and the first is selected on open, so the label reads 330 ML and
     * its two brands show in this order with their prices.
     */
    @Test
    public void showsBeerSizesAscendingWithoutTheTwoLargestAndTheSmallestsBrands() throws Exception {
        BottleSizeActivity activity = openBeerBySize();

        assertEquals(Arrays.asList("330", "500"), texts(activity.sizeRecyclerView, R.id.sizeNameTextView));
        assertEquals("SIZE: 330 ML", activity.sizeTextView.getText().toString());
        assertEquals(Arrays.asList("Kingsbrew Lager", "Hopfield Wheat"), texts(activity.brandRecyclerView, R.id.sizeTextview));
        assertEquals(Arrays.asList("120", "140"), texts(activity.brandRecyclerView, R.id.mrpTextview));
    }

    /**
     * Filter.filter publishes its result on a later main-thread pass, so the test polls the
     * adapter count instead of asserting straight after setText.
     */
    @Test
    public void tappingAnotherSizeListsItsBrandsAndTypingFiltersThem() throws Exception {
        BottleSizeActivity activity = openBeerBySize();
        StandIn.row(activity.sizeRecyclerView, 1).findViewById(R.id.sizeRadio).performClick();

        assertEquals("SIZE: 500 ML", activity.sizeTextView.getText().toString());
        assertEquals(Arrays.asList("Golden Malt Strong"), texts(activity.brandRecyclerView, R.id.sizeTextview));

        StandIn.row(activity.sizeRecyclerView, 0).findViewById(R.id.sizeRadio).performClick();
        activity.brandEditText.setText("hop");
        StandIn.waitFor(() -> activity.brandAdapter.getItemCount() == 1);
        assertEquals(Arrays.asList("Hopfield Wheat"), texts(activity.brandRecyclerView, R.id.sizeTextview));
    }

    /**
     * performFiltering runs here on the test thread. It must only compute results and leave the
     * adapter's shown list alone, so the count stays 2 until publishResults runs.
     */
    @Test
    public void filteringOffTheMainThreadLeavesTheShownBrandsAlone() throws Exception {
        BottleSizeActivity activity = openBeerBySize();
        // Android runs performFiltering on a worker thread while the list may be drawing.
        ReflectionHelpers.callInstanceMethod(activity.brandAdapter.getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "hop"));

        assertEquals(2, activity.brandAdapter.getItemCount());
    }

    /**
     * Without a chosen brand the link toasts. Row 1, Hopfield Wheat at 140 in the 330 size, sends
     * those three values to the form.
     */
    @Test
    public void aChosenBrandAndTheComplaintLinkOpenTheComplaintForm() throws Exception {
        BottleSizeActivity activity = openBeerBySize();

        activity.complaintTextView.performClick();
        assertEquals("Please Select Bottle", ShadowToast.getTextOfLatestToast());

        StandIn.row(activity.brandRecyclerView, 1).performClick();
        activity.complaintTextView.performClick();
        StandIn.assertOpenedComplaintForm(activity, "330", "140", "Hopfield Wheat");
    }

    @Test
    public void itsPhoneNumberCallsTheHelplineOrAsksForCallPhoneFirst() throws Exception {
        BottleSizeActivity activity = openBeerBySize();
        StandIn.assertTapCallsOrAsksFirst(activity, activity.numberTextView, "tel:18005550100");
    }
}
