/*
 * Robolectric tests that open BottleSelectActivity from the home screen and drive it through its
 * views. Range radio buttons and the search box narrow the brand list, a tapped brand fetches rows
 * into mrpRecyclerView, and a chosen row feeds the complaint form. Because the fetch is
 * asynchronous, tapBrand waits for lastResponse or for an error dialog. A test that taps twice
 * first resets lastResponse to null, or the wait would end at once on the earlier reply. One test
 * repoints the JVM-wide Connection.SERVER_PROPERTY, which is why every test ends by calling
 * StandIn.server().
 */
package com.bradelio.tsliquorprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradelio.tsliquorprice.Model.Connection;
import com.bradelio.tsliquorprice.Model.SegmentResponse;
import com.bradelio.tsliquorprice.Utils.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BottleSelectActivityTest {

    @After
    public void pointBackAtTheStandIn() throws Exception {
        StandIn.server();
    }

    /**
     * setup() runs the activity through create, start and resume, so the stored brands are already
     * listed when this returns.
     */
    private static BottleSelectActivity openWhiskyByPrice() throws Exception {
        Intent intent = StandIn.openFromHome(0, R.id.price);
        return Robolectric.buildActivity(BottleSelectActivity.class, intent).setup().get();
    }

    /**
     * Inflates every row through the adapter with a throwaway parent instead of reading ListView
     * children, so the result covers all entries whether or not they have been laid out.
     */
    private static List<String> brandsListed(BottleSelectActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listview1)).getAdapter();
        List<String> brands = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, new FrameLayout(activity));
            brands.add(((TextView) row.findViewById(R.id.item)).getText().toString());
        }
        return brands;
    }

    private static String count(BottleSelectActivity activity) {
        return ((TextView) activity.findViewById(R.id.countTextView)).getText().toString();
    }

    /**
     * Clicks itemLinearLayout on a freshly inflated row, which works because the adapter attaches
     * the click listener in getView. The wait ends on a reply (lastResponse non-null) or on any
     * dialog other than progressDialog, which is how a failure shows.
     */
    private static void tapBrand(final BottleSelectActivity activity, int position) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listview1);
        list.getAdapter().getView(position, null, list).findViewById(R.id.itemLinearLayout).performClick();
        StandIn.waitFor(() -> activity.lastResponse != null || ShadowDialog.getLatestDialog() != activity.progressDialog);
    }

    private static View mrpRow(BottleSelectActivity activity, int position) {
        return StandIn.row(activity.mrpRecyclerView, position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The brands must appear in exactly this order, each once, and the count label must agree with
     * the list size.
     */
    @Test
    public void listsEachStoredBrandOnceWithItsTotal() throws Exception {
        BottleSelectActivity activity = openWhiskyByPrice();

        assertEquals(Arrays.asList("Royal Oak Reserve", "Blue Heron", "Highland Peak", "Silver Crest"), brandsListed(activity));
        assertEquals("Total: 4", count(activity));
    }

    /**
     * The buttons sit in two RadioGroups: picking a button in one group unchecks the other group,
     * shown by getCheckedRadioButtonId returning -1, and radioButton brings back all four brands.
     */
    @Test
    public void rangeButtonsNarrowTheBrandsToThoseWithABottleInRange() throws Exception {
        BottleSelectActivity activity = openWhiskyByPrice();

        activity.findViewById(R.id.radioButton1).performClick();
        assertEquals(Arrays.asList("Royal Oak Reserve", "Blue Heron"), brandsListed(activity));
        assertEquals("Total: 2", count(activity));

        activity.findViewById(R.id.radioButton2).performClick();
        assertEquals(Arrays.asList("Royal Oak Reserve", "Highland Peak"), brandsListed(activity));
        assertEquals(-1, activity.lowRangeGroup.getCheckedRadioButtonId());

        activity.findViewById(R.id.radioButton3).performClick();
        assertEquals(Arrays.asList("Blue Heron", "Silver Crest"), brandsListed(activity));

        activity.findViewById(R.id.radioButton).performClick();
        assertEquals("Total: 4", count(activity));
        assertEquals(-1, activity.highRangeGroup.getCheckedRadioButtonId());
    }

    /**
     * Below 400, the brand at position 1 shows one bottle. Under 400 to 700 the list becomes
     * Captain Cove and Old Anchor, and Old Anchor shows two bottles, so the boundary prices count
     * in the middle range only. Back returns to the brand list before the range changes.
     */
    @Test
    public void bottlesAtExactly400And700AreIn400To700AndNotBelow400() throws Exception {
        BottleSelectActivity activity = Robolectric.buildActivity(BottleSelectActivity.class,
                StandIn.openFromHome(3, R.id.price)).setup().get();
        activity.findViewById(R.id.radioButton1).performClick();
        tapBrand(activity, 1);
        assertEquals(1, activity.resultAdapter.getItemCount());

        activity.onBackPressed();
        activity.findViewById(R.id.radioButton2).performClick();
        assertEquals(Arrays.asList("Captain Cove", "Old Anchor"), brandsListed(activity));
        activity.lastResponse = null;
        tapBrand(activity, 1);
        assertEquals(2, activity.resultAdapter.getItemCount());
    }

    /**
     * One letter leaves all four brands, so filtering starts at the second character; "he" keeps
     * only Blue Heron, so the match ignores case.
     */
    @Test
    public void typingTwoLettersFiltersTheBrands() throws Exception {
        BottleSelectActivity activity = openWhiskyByPrice();

        activity.brandEditText.setText("h");
        assertEquals(4, brandsListed(activity).size());
        activity.brandEditText.setText("he");
        assertEquals(Arrays.asList("Blue Heron"), brandsListed(activity));
    }

    /**
     * Below 400, the first brand has two bottles, the Pet one first. Idling the main looper lets
     * RecyclerView lay out its children, and a positive width for every size label shows the rows
     * were drawn, not only bound.
     */
    @Test
    public void tappingABrandListsItsBottlesInTheChosenRange() throws Exception {
        BottleSelectActivity activity = openWhiskyByPrice();
        activity.findViewById(R.id.radioButton1).performClick();
        tapBrand(activity, 0);

        assertEquals(View.VISIBLE, activity.mrpRecyclerView.getVisibility());
        assertEquals(2, activity.resultAdapter.getItemCount());
        View row = mrpRow(activity, 1);
        assertEquals("MRP : Rs. 290", text(row, R.id.mrpTextview));
        assertEquals("Size : 375 Ml", text(row, R.id.sizeTextview));
        assertEquals("Pack Type: Glass", text(row, R.id.packTextView));
        assertEquals("Pack Type: Pet", text(mrpRow(activity, 0), R.id.packTextView));
        assertFalse(activity.progressDialog.isShowing());
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.mrpRecyclerView.getChildCount() > 0);
        for (int i = 0; i < activity.mrpRecyclerView.getChildCount(); i++) {
            assertTrue(activity.mrpRecyclerView.getChildAt(i).findViewById(R.id.sizeTextview).getWidth() > 0);
        }
    }

    /**
     * Feeds an empty but successful reply straight into onSegmentLoaded after a real one, so the
     * rows of the earlier reply must not stay visible.
     */
    @Test
    public void aBrandWithNoRowsSaysNoDataInsteadOfThePreviousBrandsRows() throws Exception {
        BottleSelectActivity activity = openWhiskyByPrice();
        tapBrand(activity, 0);
        SegmentResponse none = new SegmentResponse();
        none.setStatus("true");
        none.setMrp(new ArrayList<String>());
        activity.onSegmentLoaded(none);

        assertEquals(View.VISIBLE, activity.noDataTextView.getVisibility());
        assertEquals(View.GONE, activity.mrpRecyclerView.getVisibility());
    }

    /**
     * Without a chosen row the link only toasts and starts nothing. Row 2 of the first brand is
     * the 750 Ml bottle at 580, and those values travel to the form with the brand name.
     */
    @Test
    public void aChosenBottleAndTheComplaintLinkOpenTheComplaintForm() throws Exception {
        BottleSelectActivity activity = openWhiskyByPrice();
        tapBrand(activity, 0);

        activity.complaintTextView.performClick();
        assertEquals("click an item to choose", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        mrpRow(activity, 2).performClick();
        activity.complaintTextView.performClick();
        StandIn.assertOpenedComplaintForm(activity, "750", "580", "Royal Oak Reserve");
    }

    /**
     * After the search narrows the list, position 0 is Blue Heron. The row picked under Royal Oak
     * Reserve must be forgotten, so the link refuses as if nothing were chosen.
     */
    @Test
    public void aRowChosenUnderAnotherBrandIsNotSentToTheComplaintForm() throws Exception {
        BottleSelectActivity activity = openWhiskyByPrice();
        tapBrand(activity, 0);
        mrpRow(activity, 2).performClick();
        activity.brandEditText.setText("he");
        activity.lastResponse = null;
        tapBrand(activity, 0);

        activity.complaintTextView.performClick();
        assertEquals("click an item to choose", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Three ways lead back from the bottle rows: the back key, the home menu item, and an
     * ACTION_UP touch just inside the search field's right edge, which also empties the text. Back
     * pressed while the brand list shows finishes the activity.
     */
    @Test
    public void backTheUpArrowAndTheClearIconReturnToTheBrandList() throws Exception {
        BottleSelectActivity activity = openWhiskyByPrice();
        tapBrand(activity, 1);

        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.resultListView.getVisibility());
        assertEquals(View.GONE, activity.mrpRecyclerView.getVisibility());
        assertFalse(activity.isFinishing());
        assertEquals(4, brandsListed(activity).size());

        tapBrand(activity, 1);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(View.GONE, activity.mrpRecyclerView.getVisibility());
        assertFalse(activity.isFinishing());

        tapBrand(activity, 1);
        EditText search = activity.brandEditText;
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.getRight() - 1, 1, 0));
        assertEquals(View.GONE, activity.mrpRecyclerView.getVisibility());
        assertEquals("", search.getText().toString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Stores a brand the server lacks through PrefsStore before the activity starts, and opens the
     * activity with the segment extra directly rather than from the home screen, so the fetch for
     * that brand must end in the error dialog.
     */
    @Test
    public void aBrandTheServerDoesNotKnowShowsTheFetchError() throws Exception {
        StandIn.server();
        SegmentResponse unknown = new SegmentResponse();
        unknown.setBrandName(new ArrayList<>(Arrays.asList("Unlisted Brand")));
        unknown.setMrp(new ArrayList<>(Arrays.asList("300")));
        new PrefsStore(RuntimeEnvironment.getApplication()).saveDetails(unknown);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottleSelectActivity.class)
                .putExtra("segment", "WHISKY \n \u0c35\u0c3f\u0c38\u0c4d\u0c15\u0c40");
        BottleSelectActivity activity = Robolectric.buildActivity(BottleSelectActivity.class, intent).setup().get();
        tapBrand(activity, 0);

        assertEquals("Unable to fetch \n the details..!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    /**
     * The property is set after the activity opened, and getInstance reads it on each call. The
     * spinner must close even though an error dialog is shown.
     */
    @Test
    public void aFailedBrandFetchLeavesNoSpinnerOverTheScreen() throws Exception {
        BottleSelectActivity activity = openWhiskyByPrice();
        System.setProperty(Connection.SERVER_PROPERTY, "http://127.0.0.1:9");
        tapBrand(activity, 0);

        assertEquals("Unable to fetch \n the details..!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        StandIn.waitFor(() -> !activity.progressDialog.isShowing());
    }

    @Test
    public void itsPhoneNumberCallsTheHelplineOrAsksForCallPhoneFirst() throws Exception {
        BottleSelectActivity activity = openWhiskyByPrice();
        StandIn.assertTapCallsOrAsksFirst(activity, activity.numberTextView, "tel:18005550100");
    }
}
