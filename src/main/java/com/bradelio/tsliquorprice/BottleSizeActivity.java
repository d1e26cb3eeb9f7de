/*
 * Shows the bottle sizes of one segment as a four-column grid and, for the chosen size, a
 * filterable list of brands with their MRP, all read from PrefsStore. onCreate builds the
 * distinct, sorted sizes, preselects the first one and fills the brand list; onItemClick rebuilds
 * that list when another size is tapped, and onStringClick records the tapped brand and its MRP.
 * Those selection fields feed the complaint button, which opens ComplaintActivity only once a
 * brand is chosen, while the phone button places a call after checking CALL_PHONE on newer
 * releases.
 */
package com.bradelio.tsliquorprice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradelio.tsliquorprice.Model.SegmentResponse;
import com.bradelio.tsliquorprice.Utils.PrefsStore;
import com.bradelio.tsliquorprice.adapter.BrandAdapter;
import com.bradelio.tsliquorprice.adapter.SizeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BottleSizeActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, ItemClickListener,StringClickListener,PermissionResultListener {
    RecyclerView sizeRecyclerView, brandRecyclerView;

    /**
     * Distinct sizes parsed to integers and kept in ascending order; positions here are the
     * positions SizeAdapter reports back.
     */
    ArrayList<Integer> sizeValues;
    /**
     * Parallel to brandNameList: entry i of one belongs with entry i of the other, and both are
     * refilled for each size.
     */
    ArrayList<String> mrpList = new ArrayList<>();

    ArrayList<String> brandNameList = new ArrayList<>();
 PermissionRequester permissionRequester;
    Context context;
    EditText brandEditText;

    PrefsStore dataLoader;
    BrandAdapter brandAdapter;
    ArrayList<String> sizeList;
    SegmentResponse segmentResponse;
    TextView titleTextView;
    LinearLayout complaintLayout;
    TextView complaintTextView;
TextView numberTextView;
TextView sizeTextView;
    String segment;
    /**
     * selectedBrand stays null until a brand is tapped and is reset on every size change, which is
     * what the complaint button checks.
     */
    String selectedSize,selectedMrp,selectedBrand;
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Only ever added to, so a brand name resolves to the MRP put for it most recently, whichever
     * size that came from.
     */
    HashMap<String, String> brandToMrp = new HashMap<>();


    /**
     * Nothing happens on the result; once permission is granted, the next tap on the number places
     * the call.
     */
    @Override
    public void onPermissionResult(int requestCode) {

    }



    @Override
    public void onItemClick(View view, int position) {
        // Clearing the search text and the brand selection keeps a brand from the previous size
        // from reaching the complaint screen.
        brandEditText.setText("");
selectedSize=String.valueOf(sizeValues.get(position));
        sizeTextView.setText("SIZE: "+selectedSize+" ML");
        sizeRecyclerView.setVisibility(View.GONE);
        mrpList.clear();
        selectedBrand=null;
        brandNameList.clear();
int i;
        // Relies on the size, MRP and brand lists of segmentResponse lining up by index; with
        // sizes "180", "750", "180" and 180 selected, rows 0 and 2 are kept.
        for (i = 0; i < segmentResponse.getSize().size(); i++) {
            if (segmentResponse.getSize().get(i).equalsIgnoreCase(selectedSize)) {
                mrpList.add(segmentResponse.getMrp().get(i));
                brandNameList.add(segmentResponse.getBrandName().get(i));

            }
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        brandRecyclerView.setLayoutManager(mLayoutManager);
        brandRecyclerView.setItemAnimator(new DefaultItemAnimator());
        brandAdapter = new BrandAdapter(this, mrpList, brandNameList);
        for (i=0;i< mrpList.size();i++){
        brandToMrp.put(brandNameList.get(i),mrpList.get(i));
    }
        brandRecyclerView.setAdapter(brandAdapter);

        brandAdapter.setClickListener(this);
        brandAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStringClick(View view, String brandName) {


        complaintLayout.setVisibility(View.VISIBLE);
        // The lookup goes by name rather than position, so it does not depend on what the
        // adapter's filter currently shows.
        selectedMrp=brandToMrp.get(brandName);
        selectedBrand=brandName;

        brandAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottle_size);
        dataLoader = new PrefsStore(this);
        sizeRecyclerView = findViewById(R.id.sizeListRecyclerView);
        brandRecyclerView = findViewById(R.id.sizeWiseBrandNameListRecyclerView);
        brandEditText = findViewById(R.id.brandEditText);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

context=this;
         segmentResponse =dataLoader.loadDetails();
        sizeList=new ArrayList<>();
      titleTextView=findViewById(R.id.titleToolbar);
           // Newlines in the segment name become slashes in the title, so "A\nB" shows as "A/B".
           segment = getIntent().getStringExtra("segment");
      titleTextView.setText(segment.replace("\n","/"));
  complaintLayout=findViewById(R.id.complaintLinearLayout);
      complaintTextView=findViewById(R.id.complaintTextView);
      numberTextView=findViewById(R.id.numberTextView);
       sizeTextView=findViewById(R.id.sizeTextview);


permissionRequester=new PermissionRequester(this);
 permissions.add(Manifest.permission.CALL_PHONE);



        sizeValues=new ArrayList<>();


        sizeValues.clear();
        sizeList.clear();
        // sizeList holds each size string already seen to skip duplicates; sizes "750", "180",
        // "750" give sizeList ["750", "180"] and sizeValues [180, 750] after the sort on each
        // insertion.
        for (int i = 0; i < segmentResponse.getSize().size(); i++) {
            if(!sizeList.contains(segmentResponse.getSize().get(i).toString())){
                sizeValues.add(Integer.valueOf(segmentResponse.getSize().get(i).toString()));
                sizeList.add(segmentResponse.getSize().get(i).toString());
                Collections.sort(sizeValues);
            }
        }

// beer segments drop the two largest sizes
if(segment.contains("BEER")){
// With an int argument remove works by index; the first call drops the last index, and since the
// list is then one shorter, size-2 is again its last index, so [180, 330, 500, 650] becomes [180,
// 330]. Fewer than two distinct sizes would throw IndexOutOfBoundsException.
sizeValues.remove(sizeList.size()-1);
    sizeValues.remove(sizeList.size()-2);



}
        final int numberOfColumns = 4;
        sizeRecyclerView.setLayoutManager(new GridLayoutManager(this, numberOfColumns));
        sizeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        SizeAdapter mAdapter = new SizeAdapter(this, sizeValues);
        sizeRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setClickListener(this);

        // The pulse animation runs on the complaint text from the moment the screen opens.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.pulse);
complaintTextView.startAnimation(anim);
complaintTextView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
// The extras carry the chosen size, MRP and brand; without a brand only a toast is shown.
if(selectedBrand!=null){
        Intent intent = new Intent(BottleSizeActivity.this, ComplaintActivity.class);
        intent.putExtra("size",selectedSize);
        intent.putExtra("mrp",selectedMrp);
        intent.putExtra("brandName",selectedBrand)  ;

        startActivity(intent);}
else {
        Toast.makeText(BottleSizeActivity.this, "Please Select Bottle", Toast.LENGTH_SHORT).show();
    }
    }
});
numberTextView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // ACTION_CALL dials straight away rather than opening the dialer, which is why CALL_PHONE
        // is needed.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:18005550100"));
        // The runtime check runs only above Lollipop; on older releases the call starts at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(BottleSizeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // A request replaces the call for this tap; the user must tap again after
                // granting.
                permissionRequester.requestPermissions(permissions, "Explain here why the app needs permissions", 1 );
            } else {

                startActivity(callIntent);

            }
        }
        else {
            startActivity(callIntent);
        }
    }
});

// Preselecting the first and smallest size lets the brand list appear without a tap; an empty size
// list would throw here.
selectedSize=String.valueOf(sizeValues.get(0));

        sizeTextView.setText("SIZE: "+selectedSize+" ML");
sizeTextView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // The size label toggles the grid, which onItemClick hides again after a choice.
        if(sizeRecyclerView.getVisibility()==View.VISIBLE) {
            sizeRecyclerView.setVisibility(View.GONE);
        }
        else {
            sizeRecyclerView.setVisibility(View.VISIBLE);
        }

    }
});


// Same brand-list build as onItemClick, without clearing search or selection since both start
// empty.
mrpList.clear();
        brandNameList.clear();

        for (int i = 0; i < segmentResponse.getSize().size(); i++) {

            if (segmentResponse.getSize().get(i).equalsIgnoreCase(selectedSize)) {
                mrpList.add(segmentResponse.getMrp().get(i));
                brandNameList.add(segmentResponse.getBrandName().get(i));

            }
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        brandRecyclerView.setLayoutManager(mLayoutManager);
        brandRecyclerView.setItemAnimator(new DefaultItemAnimator());
        brandAdapter = new BrandAdapter(this, mrpList, brandNameList);
        for (int i=0;i< mrpList.size();i++){
            brandToMrp.put(brandNameList.get(i),mrpList.get(i));
        }
        brandRecyclerView.setAdapter(brandAdapter);


        brandAdapter.setClickListener(this);
        brandAdapter.notifyDataSetChanged();

        brandEditText.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand drawable.
                final int DRAWABLE_RIGHT = 2;

                // tapping the right-hand drawable clears the search text
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // With the view's right edge at 1000 and an 80-pixel drawable, a release at
                    // raw x 920 or more clears the text and consumes the event.
                    if(event.getRawX() >= (brandEditText.getRight() - brandEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        brandEditText.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
        brandEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

              // Every change filters the current adapter, including setText(""), which restores
              // the full brand list.
              brandAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }







}
