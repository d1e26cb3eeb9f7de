/*
 * Lists the brands of one drink segment from locally stored price details, narrows them by an MRP
 * range chosen with two radio groups and by a search box, and on a brand tap fetches that brand's
 * per-size rows through Connection and shows them in a RecyclerView. onCreate must call bindViews
 * before loadBrands, because loadBrands uses the views and prefsStore that bindViews sets up. The
 * range listeners and filterBrands share brandNames, filteredBrands and rangeFilter, and
 * onSegmentLoaded filters the fetched rows with the same rangeFilter. A row picked in the detail
 * list fills selectedSize, selectedMrp and selectedBrandName, which the complaint link passes on
 * to ComplaintActivity. Back and Up first return from a chosen brand to the list, and only then
 * finish.
 */
package com.bradelio.tsliquorprice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bradelio.tsliquorprice.Model.Connection;
import com.bradelio.tsliquorprice.Model.SegmentResponse;
import com.bradelio.tsliquorprice.Utils.NetworkChecker;
import com.bradelio.tsliquorprice.Utils.PrefsStore;
import com.bradelio.tsliquorprice.adapter.MrpAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class BottleSelectActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, Connection.ConnectionCallback, ItemClickListener, PermissionResultListener {

    /**
     * Brand list shown while no brand is chosen. A brand tap hides it, and clearing the search or
     * going back shows it again.
     */
    ListView resultListView;

    EditText brandEditText;
    /**
     * The list the brand adapter currently shows: the names in brandNames that match the search
     * text. The range listeners and filterBrands rebuild it from brandNames.
     */
    ArrayList<String> filteredBrands;
    /**
     * True after a brand row is tapped. onBackPressed and the Up button read it to return to the
     * list instead of finishing.
     */
    Boolean hasSelection = false;
    RecyclerView mrpRecyclerView;
    LinearLayout dataLayout, complaintLayout;
    TextView bottleNameTextView, noDataTextView, titleTextView, numberTextView, complaintTextView, countTextView;
    View lineView;
    SegmentResponse lastResponse;
    MrpAdapter resultAdapter;
    LinearLayout mainFilterLayout, complainLayout;
    RadioGroup lowRangeGroup, highRangeGroup;
    /**
     * selectedSize is null while no detail row is chosen, and the complaint link checks it.
     * rangeFilter holds "low-high" text that onSegmentLoaded splits to filter the fetched rows.
     */
    String selectedSize, selectedMrp, selectedBrandName, rangeFilter;
    SweetAlertDialog progressDialog;
    RadioButton firstRadioButton, secondRadioButton;
    SegmentResponse segmentResponse;
    PermissionRequester permissionHelper;
    ArrayList<String> permissionsList = new ArrayList<>();
    /**
     * Parallel to brandNameValues: index i of both lists describes the same stored row. The loops
     * run to mrpValues.size() and index brandNameValues, so that list must be at least as long.
     */
    ArrayList<String> mrpValues = new ArrayList<>();
    ArrayList<String> brandNameValues = new ArrayList<>();
    /**
     * These four lists are parallel detail rows for the RecyclerView, refilled together in
     * onSegmentLoaded. onItemClick indexes sizeList and mrpList by adapter position, so they must
     * stay the same length and order.
     */
    ArrayList<String> mrpList = new ArrayList<>();
    ArrayList<String> sizeList = new ArrayList<>();
    ArrayList<String> packTypeList = new ArrayList<>();
    ArrayList<String> casesList = new ArrayList<>();
    /**
     * Distinct brand names within the current MRP range, kept in first-seen order.
     */
    ArrayList<String> brandNames;
    private BrandListAdapter brandAdapter;
    PrefsStore prefsStore;
    /**
     * Set to false while one radio group clears the other, so that a callback fired during that
     * clear does not clear back. Each listener sets it to true again before filtering.
     */
    private boolean suppressCheckEvents = true;
    /**
     * Records the id of the last radio button checked. It starts as the all-brands button.
     */
    private int checkedRadioId = R.id.radioButton;

    /**
     * Must run before loadBrands, which uses these views and prefsStore.
     */
    private void bindViews() {
        // The low group holds radioButton (all brands) and radioButton1 (below 400). The high
        // group holds radioButton2 (400 to 700) and radioButton3 (above 700), as the listeners in
        // loadBrands switch on.
        lowRangeGroup = findViewById(R.id.radioGroup);
        highRangeGroup = findViewById(R.id.radioGroup1);
        resultListView = findViewById(R.id.listview1);
        brandEditText = findViewById(R.id.brandEditText);
        bottleNameTextView = findViewById(R.id.bottleNameTextView);
        mrpRecyclerView = findViewById(R.id.mrpDetailRecyclerView);
        noDataTextView = findViewById(R.id.noDataTextView);
        lineView = findViewById(R.id.lineView);
        dataLayout = findViewById(R.id.dataLinearLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After setSupportActionBar, getSupportActionBar returns the toolbar's action bar.
        // Enabling the home arrow routes taps to the android.R.id.home case in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        secondRadioButton = findViewById(R.id.radioButton2);
        firstRadioButton = findViewById(R.id.radioButton1);
        titleTextView = findViewById(R.id.titleToolbar);
        numberTextView = findViewById(R.id.numberTextView);
        complaintTextView = findViewById(R.id.complaintTextView);
        countTextView = findViewById(R.id.countTextView);
        complaintLayout = findViewById(R.id.complaintLinearLayout);
        complainLayout = findViewById(R.id.complainViewLinearLayout);

        prefsStore = new PrefsStore(BottleSelectActivity.this);
        permissionHelper = new PermissionRequester(BottleSelectActivity.this);
        // Requested by the phone link in loadBrands when CALL_PHONE is not yet granted.
        permissionsList.add(Manifest.permission.CALL_PHONE);

        // The segment extra picks which range buttons show. Two segment texts hide the whole high
        // group, three hide radioButton1 and radioButton2, one hides radioButton1 only, and any
        // other text shows all of them. Matching ignores case, but the newline and spaces must
        // match exactly.
        if (getIntent().getStringExtra("segment").equalsIgnoreCase("BEER \n \u0C2C\u0C40\u0C30\u0C4D") || getIntent().getStringExtra("segment").equalsIgnoreCase("READY TO DRINK \n\u0C30\u0C46\u0C21\u0C40 \u0C1F\u0C41 \u0C21\u0C4D\u0C30\u0C3F\u0C02\u0C15\u0C4D")) {
            highRangeGroup.setVisibility(View.GONE);
        } else if (getIntent().getStringExtra("segment").equalsIgnoreCase("SPIRITS \n \u0C38\u0C4D\u0C2A\u0C3F\u0C30\u0C3F\u0C1F\u0C4D") || getIntent().getStringExtra("segment").equalsIgnoreCase("LIQUEUR \n \u0C32\u0C3F\u0C16\u0C4D\u0C2F\u0C42\u0C30\u0C4D") || getIntent().getStringExtra("segment").equalsIgnoreCase("SAMBUCA \n \u0C38\u0C3E\u0C02\u0C2C\u0C41\u0C15\u0C3E")) {
            secondRadioButton.setVisibility(View.GONE);
            firstRadioButton.setVisibility(View.GONE);
        } else if (getIntent().getStringExtra("segment").equalsIgnoreCase("TEQUILA \n \u0C1F\u0C15\u0C40\u0C32\u0C3E")) {
            firstRadioButton.setVisibility(View.GONE);
        } else {
            highRangeGroup.setVisibility(View.VISIBLE);
            secondRadioButton.setVisibility(View.VISIBLE);
            firstRadioButton.setVisibility(View.VISIBLE);
        }

        Animation pulse = AnimationUtils.loadAnimation(BottleSelectActivity.this, R.anim.pulse);
        complaintTextView.startAnimation(pulse);

        complaintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedSize acts as the marker that a detail row was picked. onItemClick sets
                // it, and a range change, a new brand tap, a cleared search and back all reset it
                // to null.
                if (selectedSize != null) {
                    Intent detailsIntent = new Intent(BottleSelectActivity.this, ComplaintActivity.class);
                    detailsIntent.putExtra("size", selectedSize);
                    detailsIntent.putExtra("mrp", selectedMrp);
                    detailsIntent.putExtra("brandName", selectedBrandName);
                    startActivity(detailsIntent);

                } else {
                    Toast.makeText(BottleSelectActivity.this, "click an item to choose", Toast.LENGTH_SHORT).show();
                }
            }
        });

        brandEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns the drawables in the order left, top, right,
                // bottom, so index 2 is the right-hand icon.
                final int DRAWABLE_RIGHT = 2;

                // A tap on the clear icon at the right edge resets the search
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A touch counts as hitting the icon when its X lies within the icon's width
                    // of the field's right edge. Returning true consumes the touch, so the field
                    // does not also handle it as a text tap.
                    if (event.getRawX() >= (brandEditText.getRight() - brandEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        brandEditText.setText("");
                        resultListView.setVisibility(View.VISIBLE);
                        mrpRecyclerView.setVisibility(View.GONE);
                        bottleNameTextView.setVisibility(View.GONE);
                        bottleNameTextView.setVisibility(View.GONE);
                        complaintLayout.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                        selectedSize = null;
                        hasSelection = false;
                        return true;

                    }
                }
                return false;
            }
        });
    }

    /**
     * Error dialog shared by onSegmentLoaded and onConnectionError. Its confirm button only
     * dismisses it.
     */
    public void showFetchError() {
        SweetAlertDialog alertDialog = new SweetAlertDialog(BottleSelectActivity.this, SweetAlertDialog.ERROR_TYPE);
        alertDialog.setTitleText("Alert...")
                .setContentText("Unable to fetch \n the details..!")
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }


    /**
     * Builds the initial brand list and count, then registers the range listeners, the search
     * watcher and the phone link. It runs once from onCreate, after bindViews.
     */
    private void loadBrands() {
        brandNames = new ArrayList<>();
        filteredBrands = new ArrayList<>();

        // Both lists come from the same stored details, read once per list.
        mrpValues = prefsStore.loadDetails().getMrp();
        brandNameValues = prefsStore.loadDetails().getBrandName();


        brandNames.clear();
        filteredBrands.clear();

        // Removes duplicate names with a linear contains check. Example: names [A, B, A] give
        // brandNames [A, B] and "Total: 2".
        for (int i = 0; i < mrpValues.size(); i++) {
            if (!brandNames.contains(brandNameValues.get(i))) {
                brandNames.add(brandNameValues.get(i));
                filteredBrands.add(brandNameValues.get(i));
            }
        }

        if (brandNames.size() > 0) {
            // "All-All" makes onSegmentLoaded keep every fetched row, matching the unfiltered
            // brand list shown here.
            rangeFilter = "All-All";
            if (!brandNames.isEmpty()) {
                countTextView.setText("Total: " + brandNames.size());
            } else {
                countTextView.setText("Total: 0");
            }

            resultListView.setVisibility(View.VISIBLE);
            brandAdapter = new BrandListAdapter(brandNames, BottleSelectActivity.this);
            resultListView.setAdapter(brandAdapter);
            brandAdapter.notifyDataSetChanged();
        } else {
            countTextView.setText("Total: 0");
            Toast.makeText(BottleSelectActivity.this, "No Data", Toast.LENGTH_SHORT).show();
            resultListView.setVisibility(View.GONE);
        }

        // When a button here is checked, the other group is cleared so that only one range is
        // active across both groups.
        lowRangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    if (suppressCheckEvents) {
                        suppressCheckEvents = false;
                        highRangeGroup.clearCheck();
                        checkedRadioId = checkedId;
                    }
                }
                suppressCheckEvents = true;
                // The -1 id sent when clearCheck empties this group matches no case, so nothing is
                // rebuilt on a clear.
                switch (checkedId) {
                    case R.id.radioButton:
                        // Every case below rebuilds brandNames and filteredBrands from the stored
                        // rows, hides the complaint area and drops any picked row.
                        brandNames.clear();
                        filteredBrands.clear();
                        complaintLayout.setVisibility(View.GONE);
                        selectedSize = null;
                        for (int i = 0; i < mrpValues.size(); i++) {
                            if (!brandNames.contains(brandNameValues.get(i))) {
                                brandNames.add(brandNameValues.get(i));
                                filteredBrands.add(brandNameValues.get(i));
                            }
                        }
                        if (brandNames.size() > 0) {
                            rangeFilter = "All-All";
                            if (!brandNames.isEmpty()) {
                                countTextView.setText("Total: " + brandNames.size());
                            } else {
                                countTextView.setText("Total: 0");
                            }

                            resultListView.setVisibility(View.VISIBLE);
                            // A new adapter is set each time, so the list shows the freshly
                            // rebuilt brandNames.
                            brandAdapter = new BrandListAdapter(brandNames, BottleSelectActivity.this);
                            resultListView.setAdapter(brandAdapter);
                            brandAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(BottleSelectActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                            resultListView.setVisibility(View.GONE);
                            countTextView.setText("Total: 0");
                        }

                        break;

                    case R.id.radioButton1:
                        brandNames.clear();
                        filteredBrands.clear();
                        complaintLayout.setVisibility(View.GONE);
                        selectedSize = null;
                        for (int i = 0; i < mrpValues.size(); i++) {
                            // A brand is listed if any of its stored rows falls in the range. A
                            // brand with MRPs 350 and 900 therefore shows under both below-400 and
                            // above-700. Integer.parseInt throws on MRP text that is not a whole
                            // number. Example: MRPs [350, 450] for brands [A, B] give brandNames
                            // [A].
                            if (Integer.parseInt(mrpValues.get(i)) < 400) {
                                if (!brandNames.contains(brandNameValues.get(i))) {
                                    brandNames.add(brandNameValues.get(i));
                                    filteredBrands.add(brandNameValues.get(i));
                                }
                            }
                        }
                        if (brandNames.size() > 0) {
                            // Only changed when the range has brands. An empty range leaves the
                            // previous value, with the list hidden. MRPs are whole rupees, so
                            // 0-399 is below 400.
                            rangeFilter = "0-399";
                            if (!brandNames.isEmpty()) {
                                countTextView.setText("Total: " + brandNames.size());
                            } else {
                                countTextView.setText("Total: 0");
                            }

                            resultListView.setVisibility(View.VISIBLE);
                            brandAdapter = new BrandListAdapter(brandNames, BottleSelectActivity.this);
                            resultListView.setAdapter(brandAdapter);
                            brandAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(BottleSelectActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                            resultListView.setVisibility(View.GONE);
                            countTextView.setText("Total: 0");
                        }
                        break;
                }
            }
        });

        // The high group holds the 400 to 700 and above-700 ranges. 400-700 includes both ends, and
        // onSegmentLoaded applies the same bounds to the fetched rows.
        highRangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    if (suppressCheckEvents) {
                        suppressCheckEvents = false;
                        lowRangeGroup.clearCheck();
                        checkedRadioId = checkedId;
                    }
                }
                suppressCheckEvents = true;
                switch (checkedId) {
                    case R.id.radioButton2:
                        brandNames.clear();
                        filteredBrands.clear();
                        complaintLayout.setVisibility(View.GONE);
                        selectedSize = null;
                        for (int i = 0; i < mrpValues.size(); i++) {
                            // Both bounds are inclusive: MRPs of 400 and 700 are kept, 399 and 701
                            // are not.
                            if (Integer.parseInt(mrpValues.get(i)) >= 400 && Integer.parseInt(mrpValues.get(i)) <= 700) {
                                if (!brandNames.contains(brandNameValues.get(i))) {
                                    brandNames.add(brandNameValues.get(i));
                                    filteredBrands.add(brandNameValues.get(i));
                                }
                            }

                        }
                        if (brandNames.size() > 0) {
                            rangeFilter = "400-700";
                            if (!brandNames.isEmpty()) {
                                countTextView.setText("Total: " + brandNames.size());
                            } else {
                                countTextView.setText("Total: 0");
                            }

                            resultListView.setVisibility(View.VISIBLE);
                            brandAdapter = new BrandListAdapter(brandNames, BottleSelectActivity.this);
                            resultListView.setAdapter(brandAdapter);
                            brandAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(BottleSelectActivity.this, "No bottles in this Segment", Toast.LENGTH_SHORT).show();
                            countTextView.setText("Total: 0");
                            resultListView.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.radioButton3:
                        brandNames.clear();
                        filteredBrands.clear();
                        complaintLayout.setVisibility(View.GONE);
                        selectedSize = null;
                        for (int i = 0; i < mrpValues.size(); i++) {
                            // Strictly above 700, so a 700 MRP belongs only to the 400-700 range.
                            if (Integer.parseInt(mrpValues.get(i)) > 700) {
                                if (!brandNames.contains(brandNameValues.get(i))) {
                                    brandNames.add(brandNameValues.get(i));
                                    filteredBrands.add(brandNameValues.get(i));
                                }
                            }
                        }

                        if (brandNames.size() > 0) {
                            rangeFilter = "700-Above";
                            if (!brandNames.isEmpty()) {
                                countTextView.setText("Total: " + brandNames.size());
                            } else {
                                countTextView.setText("Total: 0");
                            }
                            resultListView.setVisibility(View.VISIBLE);
                            brandAdapter = new BrandListAdapter(brandNames, BottleSelectActivity.this);
                            resultListView.setAdapter(brandAdapter);
                            brandAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(BottleSelectActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                            countTextView.setText("Total: 0");
                            resultListView.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });

        // The segment text holds a newline between its two parts. Replacing it with "/" keeps the
        // title on one line.
        titleTextView.setText(getIntent().getStringExtra("segment").replace("\n", "/"));

        brandEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            // Fires on every edit, including the setText made by a brand row tap. It shows the
            // brand list and hides the detail and complaint views.
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                resultListView.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                complainLayout.setVisibility(View.GONE);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Trimmed text is filtered, so leading and trailing spaces do not count toward the
                // two-character threshold in filterBrands.
                filterBrands(s.toString().trim());
                dataLayout.setVisibility(View.GONE);
                complainLayout.setVisibility(View.GONE);
            }
        });

        numberTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials a fixed number through ACTION_CALL, which needs the CALL_PHONE permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:18005550100"));
                // Above LOLLIPOP the permission is checked at runtime. When it is missing, the app
                // asks through permissionHelper with request code 1 instead of calling, and
                // onPermissionResult is the listener method that then starts the same call intent.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

                    if (ActivityCompat.checkSelfPermission(BottleSelectActivity.this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissionHelper.requestPermissions(permissionsList, "Explain here why the app needs permissions",
                                1);
                    } else {
                        startActivity(callIntent);
                    }
                } else {
                    startActivity(callIntent);
                }

            }
        });

    }

    /**
     * Ignores request_code and builds the same ACTION_CALL intent as the phone link. The
     * SuppressLint annotation silences lint's missing-permission check on startActivity.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onPermissionResult(int request_code) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:18005550100"));
        startActivity(callIntent);
    }

    /**
     * position indexes the filtered lists that resultAdapter was built from, so it picks the
     * matching size and MRP. The brand name comes from the header text that the row tap set, and
     * the adapter is then redrawn.
     */
    @Override
    public void onItemClick(View view, int position) {
        selectedSize = sizeList.get(position);
        selectedMrp = mrpList.get(position);
        selectedBrandName = bottleNameTextView.getText().toString();
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSegmentLoaded(SegmentResponse response) {

        // Dismissed before any checks, so every outcome, including the exception path, closes the
        // progress dialog opened by the brand tap.
        progressDialog.dismissWithAnimation();
        try {
            if (response != null) {
                // Status arrives as text and is compared with "true", ignoring case. A true status
                // with a null MRP list changes nothing on screen.
                if (response.getStatus().equalsIgnoreCase("true")) {
                    if (response.getMrp() != null) {
                        noDataTextView.setVisibility(View.GONE);
                        if (response.getMrp().size() > 0) {
                            segmentResponse = response;
                            // The four detail lists are cleared together so that their indexes
                            // stay aligned for the adapter and onItemClick.
                            mrpList.clear();
                            sizeList.clear();
                            packTypeList.clear();
                            casesList.clear();

                            // Example: "400-700" gives ["400", "700"], and rows with MRP from 400
                            // to 700 are kept. "700-Above" keeps rows above 700.
                            // "All-All" keeps every row.
                            String[] rangevalues = rangeFilter.split("-");

                            // getSize, getPackType and getCases are indexed by the same i as
                            // getMrp, so each must be at least as long as the MRP list. Example:
                            // rangeFilter "0-399" splits to ["0", "399"], so an MRP of 399 is kept
                            // by the inclusive branch and 400 is dropped.
                            for (int i = 0; i < response.getMrp().size(); i++) {
                                if (rangevalues[1].equalsIgnoreCase("Above")) {

                                    if (Integer.parseInt(response.getMrp().get(i)) > Integer.parseInt(rangevalues[0])) {
                                        mrpList.add(response.getMrp().get(i).toString());
                                        sizeList.add(response.getSize().get(i).toString());
                                        packTypeList.add(response.getPackType().get(i).toString());
                                        casesList.add(response.getCases().get(i).toString());
                                    }
                                } else if (rangevalues[1].equalsIgnoreCase("All")) {
                                    mrpList.add(response.getMrp().get(i).toString());
                                    sizeList.add(response.getSize().get(i).toString());
                                    packTypeList.add(response.getPackType().get(i).toString());
                                    casesList.add(response.getCases().get(i).toString());
                                } else if (Integer.parseInt(response.getMrp().get(i)) >= Integer.parseInt(rangevalues[0]) && Integer.parseInt(response.getMrp().get(i)) <= Integer.parseInt(rangevalues[1])) {
                                    mrpList.add(response.getMrp().get(i).toString());
                                    sizeList.add(response.getSize().get(i).toString());
                                    packTypeList.add(response.getPackType().get(i).toString());
                                    casesList.add(response.getCases().get(i).toString());
                                } else if (Integer.parseInt(response.getMrp().get(i)) > Integer.parseInt(rangevalues[0]) && Integer.parseInt(response.getMrp().get(i)) < Integer.parseInt(rangevalues[1])) {
                                    mrpList.add(response.getMrp().get(i).toString());
                                    sizeList.add(response.getSize().get(i).toString());
                                    packTypeList.add(response.getPackType().get(i).toString());
                                    casesList.add(response.getCases().get(i).toString());
                                }
                            }

                            // Layout manager, animator and adapter are set again on every
                            // response, replacing the previous brand's rows.
                            RecyclerView.LayoutManager mrpLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            mrpRecyclerView.setLayoutManager(mrpLayoutManager);
                            mrpRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            resultAdapter = new MrpAdapter(BottleSelectActivity.this, mrpList, sizeList, packTypeList, casesList);
                            mrpRecyclerView.setAdapter(resultAdapter);
                            // Routes row taps back to onItemClick on this activity.
                            resultAdapter.setClickListener(this);
                            resultAdapter.notifyDataSetChanged();
                        } else {
                            // An empty MRP list hides the detail view and shows the no-data text.
                            // A filter that leaves zero rows instead shows an empty list with the
                            // no-data text hidden.
                            mrpRecyclerView.setVisibility(View.GONE);
                            noDataTextView.setVisibility(View.VISIBLE);
                        }
                        lastResponse = response;
                    }
                } else {
                    showFetchError();
                }
            } else {
                showFetchError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showFetchError();
        }
    }

    /**
     * Fewer than two characters shows every brand in the current range. Longer text keeps the
     * brands that contain it, in any case. Example: brands ["Alpha Gold", "Beta"] and "go" leave
     * ["Alpha Gold"].
     */
    public void filterBrands(String charText) {
        charText = charText.toLowerCase(Locale.ENGLISH);
        // filteredBrands is the list the current adapter holds, so a new adapter is attached after
        // refilling it.
        filteredBrands.clear();

        if (charText.length() < 2) {
            filteredBrands.addAll(brandNames);
            brandAdapter = new BrandListAdapter(filteredBrands, BottleSelectActivity.this);
            resultListView.setAdapter(brandAdapter);
        } else {
            int listsize = brandNames.size();
            for (int i = 0; i < listsize; i++) {
                String brandString = brandNames.get(i).toLowerCase();
                if (brandString.contains(charText)) {
                    filteredBrands.add(brandNames.get(i));
                }
            }
            brandAdapter = new BrandListAdapter(filteredBrands, BottleSelectActivity.this);
            resultListView.setAdapter(brandAdapter);
        }
    }

    /**
     * The message is not shown. The user sees the same generic error dialog as for a failed
     * status.
     */
    @Override
    public void onConnectionError(String message) {
        progressDialog.dismissWithAnimation();
        showFetchError();
    }

    @Override
    public void onBackPressed() {
        // The first back press returns from a chosen brand to the list. Clearing the text triggers
        // the watcher, which refills the list with every brand in the current range. A second
        // press finishes the activity.
        if (this.hasSelection) {
            brandEditText.setText("");
            resultListView.setVisibility(View.VISIBLE);
            mrpRecyclerView.setVisibility(View.GONE);
            bottleNameTextView.setVisibility(View.GONE);
            bottleNameTextView.setVisibility(View.GONE);
            complaintLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            hasSelection = false;
            selectedSize = null;
        } else {
            finish();
        }
    }

    /**
     * The layout must be set before bindViews, which looks views up by id.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottle_select);

        bindViews();
        loadBrands();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handle item selection
        switch (id) {
            // Up behaves like back: it returns to the brand list when a brand is shown, and
            // otherwise finishes.
            case android.R.id.home:
                if (this.hasSelection) {
                    brandEditText.setText("");
                    resultListView.setVisibility(View.VISIBLE);
                    mrpRecyclerView.setVisibility(View.GONE);
                    bottleNameTextView.setVisibility(View.GONE);
                    bottleNameTextView.setVisibility(View.GONE);
                    complaintLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    hasSelection = false;
                    selectedSize = null;
                } else {
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the list it is given by holding that list itself. Each row tap opens the brand's
     * details and starts the fetch.
     */
    public class BrandListAdapter extends BaseAdapter {

        ArrayList<String> items = new ArrayList<>();
        public Context context;

        private BrandListAdapter(ArrayList<String> searchListModelArrayList, Context context) {

            this.items = searchListModelArrayList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns the position, not the name. The click handler reads items directly instead.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when the list passes one in and keeps its child views in a
            // ViewHolder tag. Only new rows are inflated.
            View rowView = convertView;

            // reuse views
            if (rowView == null) {
                rowView = getLayoutInflater().inflate(R.layout.auto_list_item, null);
                // configure view holder
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.itemText = rowView.findViewById(R.id.item);
                viewHolder.itemLayout = rowView.findViewById(R.id.itemLinearLayout);
                rowView.setTag(viewHolder);
            }

            // fill data
            final ViewHolder holder = (ViewHolder) rowView.getTag();
            // The listener is set again on every bind so that a recycled row captures its current
            // position rather than the one it was first built for.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hasSelection = true;
                    // A row chosen under the previous brand is no longer the choice.
                    selectedSize = null;
                    // Read from this adapter's own list, so the position maps to the filtered
                    // names on screen.
                    String brandName = items.get(position).toString();

                    // setText triggers the search watcher, which shows the list and hides the
                    // detail views. The visibility changes that follow must come after it to undo
                    // that.
                    brandEditText.setText(brandName);
                    bottleNameTextView.setText(brandName);
                    resultListView.setVisibility(View.GONE);
                    complainLayout.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.VISIBLE);
                    mrpRecyclerView.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    bottleNameTextView.setVisibility(View.VISIBLE);
                    complaintLayout.setVisibility(View.VISIBLE);


                    // Without a network, only a warning is shown. The detail area is already
                    // visible but holds no new rows.
                    if (NetworkChecker.isNetworkAvailable(BottleSelectActivity.this)) {
                        Connection connection = Connection.getInstance(BottleSelectActivity.this);
                        // Results come back through onSegmentLoaded or onConnectionError, and both
                        // of them dismiss progressDialog.
                        connection.fetchBrandDetails(brandName, BottleSelectActivity.this);
                        progressDialog = new SweetAlertDialog(BottleSelectActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        progressDialog.setTitleText("Please wait...");
                        // The dialog cannot be cancelled by the user. It closes in
                        // onSegmentLoaded or onConnectionError.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    } else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(BottleSelectActivity.this, SweetAlertDialog.WARNING_TYPE);
                        alertDialog.setTitleText("No network available ")
                                .setContentText("Please connect to network and try again ")
                                .setConfirmText("OK")
                                .show();
                    }
                }
            });

            // The name is set on every bind, recycled or new, so reused rows show the current
            // item.
            holder.itemText.setText(items.get(position));

            return rowView;
        }

        /**
         * Caches a row's text and its clickable layout so that getView avoids repeated lookups by
         * id.
         */
        public class ViewHolder {
            TextView itemText;
            LinearLayout itemLayout;
        }

    }
}
