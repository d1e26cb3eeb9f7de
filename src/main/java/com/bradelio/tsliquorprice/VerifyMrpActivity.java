/*
 * Main menu screen that shows twelve liquor segments in a three-column grid. When a segment is
 * tapped while online, it fetches that segment's data through Connection behind a non-cancelable
 * progress dialog. The reply comes back to onSegmentLoaded or onSegmentError; a successful reply
 * is saved, its brand names and distinct sizes are kept in fields, and a dialog lets the user open
 * BottleSizeActivity or BottleSelectActivity for the segment. Other controls place a phone call,
 * start a WhatsApp call to a complaint contact added to the phone book, or open ComplaintActivity.
 * Missing permissions are requested through PermissionRequester with code 1 for calling and 2 for
 * contacts, and onRequestPermissionsResult repeats the action. onCreate must build the requester
 * and run initViews before setupListeners, which uses the views, the menu list and the store.
 */
package com.bradelio.tsliquorprice;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bradelio.tsliquorprice.Model.Connection;
import com.bradelio.tsliquorprice.Model.MenuList;
import com.bradelio.tsliquorprice.Model.SegmentResponse;
import com.bradelio.tsliquorprice.Utils.NetworkChecker;
import com.bradelio.tsliquorprice.Utils.PrefsStore;
import com.bradelio.tsliquorprice.adapter.MenuAdapter;

import java.util.ArrayList;

/**
 * The activity is its own grid click listener, Connection response callback and permission result
 * listener, so all these events come back into this one instance.
 */
public class VerifyMrpActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, Connection.ResponseCallback, ItemClickListener, PermissionResultListener {

    RecyclerView segmentList;
    TextView numberView, whatsappView, complaintView;
    LinearLayout phoneLayout, whatsappLayout;
    ImageView logoImageView;
    /**
     * Created in onCreate with this activity, which satisfies the requester's casts to Activity
     * and PermissionResultListener.
     */
    PermissionRequester permissionRequester;
    /**
     * Filled once by initViews. Grid positions index straight into this list, because the adapter
     * is built on this same list.
     */
    ArrayList<MenuList> menuItems = new ArrayList<>();
    /**
     * Created by each online grid tap and dismissed by whichever segment callback arrives; both
     * callbacks rely on a tap having set it first.
     */
    SweetAlertDialog progressDialog;
    /**
     * Both lists are filled in setupListeners and handed to PermissionRequester. The contacts list
     * also carries CALL_PHONE, so request code 2 asks for all three permissions at once.
     */
    ArrayList<String> callPermissions = new ArrayList<>();
    ArrayList<String> contactPermissions = new ArrayList<>();
    PrefsStore complaintStore;
    /**
     * Static, so it is shared by every instance of the activity. Each successful load replaces it
     * with the new response's brand list.
     */
    public static ArrayList<String> brandNames = new ArrayList<>();
    /**
     * Holds the distinct sizes of the last loaded segment, in first-seen order.
     */
    ArrayList<String> sizes = new ArrayList<>();
    /**
     * Name of the last tapped segment, passed on as the segment extra once its data arrives.
     */
    String selectedSegment;

    private void setupListeners() {
        // The feedback dialog appears only when the launching intent has an extra named showdialog
        // whose value is showdialog, ignoring case. The complaint id is added to the message when
        // the store has one.
        if (getIntent().getStringExtra("showdialog") != null
                && getIntent().getStringExtra("showdialog").equalsIgnoreCase("showdialog")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(VerifyMrpActivity.this);
            if (complaintStore.getCompId() != null) {
                builder.setMessage("Thanks for your valuable feedback!\n\nYour complaint id is: " +
                        complaintStore.getCompId());
            } else {
                builder.setMessage("Thanks for your valuable feedback!");
            }

            builder.setCancelable(true);
            builder.setPositiveButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                        }
                    });

            final AlertDialog alert = builder.create();
            alert.show();
        }
        // These adds run once per setupListeners call, and onCreate makes that call once, so
        // neither list holds repeats.
        callPermissions.add(Manifest.permission.CALL_PHONE);
        contactPermissions.add(Manifest.permission.CALL_PHONE);
        contactPermissions.add(Manifest.permission.WRITE_CONTACTS);
        contactPermissions.add(Manifest.permission.READ_CONTACTS);
        // Three columns lay the twelve segments out as four rows.
        segmentList.setLayoutManager(new GridLayoutManager(this, 3));
        segmentList.setItemAnimator(new DefaultItemAnimator());
        MenuAdapter mAdapter = new MenuAdapter(this, menuItems);
        segmentList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Taps on grid cells are routed to onItemClick with the cell's position.
        mAdapter.setClickListener(this);

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request, for whichever of the three permissions are missing, is made when
                // either contacts permission is missing; with both granted the else branch runs.
                // Below API 22 no check is made.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && (ActivityCompat.checkSelfPermission(VerifyMrpActivity.this, android.Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(VerifyMrpActivity.this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)) {
                    permissionRequester.requestPermissions(contactPermissions, "Explain here why the app needs permissions", 2);
                } else {
                    // Adds the complaint contact through the old Contacts.People API: first the
                    // person row, then a mobile number row under that person's phones directory.
                    // This runs on every tap made with both contacts permissions held.
                    ContentValues values = new ContentValues();
                    values.put(Contacts.People.NAME, "Excise Dept Complaint");
                    values.put(Contacts.People.NUMBER, "5550100123");
                    values.put(Contacts.People.LABEL, "Excise Dept Complaint");
                    values.put(Contacts.People.TYPE, Contacts.People.TYPE_CUSTOM);
                    Uri uri = getContentResolver().insert(Contacts.People.CONTENT_URI, values);
                    Uri numberUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
                    values.clear();

                    values.put(Contacts.People.Phones.TYPE,
                            Contacts.People.TYPE_MOBILE);
                    values.put(Contacts.People.NUMBER, "5550100123");
                    getContentResolver().insert(numberUri, values);

                    ContentResolver cr = getBaseContext().getContentResolver();
                    // While no data id is stored, look up the WhatsApp call entry of the complaint contact
                    // and remember its data id
                    if (complaintStore.getContactId() == null) {
                        Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME);
                        // Rows come sorted by display name, and the loop stops at the first row
                        // matching both name and MIME type; every row before the match is logged.
                        while (cur.moveToNext()) {
                            long dataId = cur.getLong(cur.getColumnIndex(ContactsContract.Data._ID));
                            String name = cur.getString(cur.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                            String mimeType = cur.getString(cur.getColumnIndex(ContactsContract.Data.MIMETYPE));
                            if (name != null && mimeType != null) {
                                if (name.equalsIgnoreCase("Excise Dept Complaint") && mimeType.equalsIgnoreCase("vnd.android.cursor.item/vnd.com.whatsapp.voip.call")) {
                                    complaintStore.saveContactId(String.valueOf(dataId));
                                    break;
                                }
                            }
                            Log.d("Data", dataId + " " + name + " " + mimeType);
                        }
                        cur.close();
                    }
                    // The view intent targets the contact data row by its id, using WhatsApp's
                    // call MIME type, and setPackage limits it to WhatsApp, which then places the
                    // call.
                    Intent openWhatsapp = new Intent();
                    openWhatsapp.setAction(Intent.ACTION_VIEW);
                    openWhatsapp.setDataAndType(
                            Uri.parse("content://com.android.contacts/data/" + complaintStore.getContactId()),
                            "vnd.android.cursor.item/vnd.com.whatsapp.voip.call");

                    openWhatsapp.setPackage("com.whatsapp");
                    // If the scan found no matching row, the id stays null, the intent is not
                    // started, and the user is asked to refresh contacts instead.
                    if (complaintStore.getContactId() != null) {
                        startActivity(openWhatsapp);
                    } else {
                        Toast.makeText(VerifyMrpActivity.this, "Please refresh whatsapp contacts",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Places the helpline call directly. On API 22 and later without CALL_PHONE, it asks for
        // that permission with code 1 instead.
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + "18005550199"));


                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && ActivityCompat.checkSelfPermission(VerifyMrpActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    permissionRequester.requestPermissions(callPermissions, "Explain here why the app needs permissions", 1);
                } else {
                    startActivity(callIntent);
                }
            }
        });

        // Opens the complaint form screen without extras.
        complaintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerifyMrpActivity.this, ComplaintActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Binds the views and creates the PrefsStore; the store must exist before setupListeners reads
     * the complaint id.
     */
    private void initViews() {
        segmentList = findViewById(R.id.segmentRecyclerView);
        numberView = findViewById(R.id.numberTextView);
        whatsappView = findViewById(R.id.whatsappTextView);
        complaintView = findViewById(R.id.complaintTextView);
        complaintStore = new PrefsStore(this);
        logoImageView = findViewById(R.id.logoImageView);
        phoneLayout = findViewById(R.id.phoneLinearLayout);
        whatsappLayout = findViewById(R.id.whatsappLinearLayout);
        // Each entry holds a two-line label and a one-letter code. The order here is the grid
        // order and gives the position that onItemClick receives.
        menuItems.add(new MenuList("WHISKY \n \u0c35\u0c3f\u0c38\u0c4d\u0c15\u0c40", "W"));
        menuItems.add(new MenuList("BEER \n \u0c2c\u0c40\u0c30\u0c4d", "B"));
        menuItems.add(new MenuList("WINE \n\u0c35\u0c46\u0c56\u0c28\u0c4d", "E"));
        menuItems.add(new MenuList("RUM \n \u0c30\u0c2e\u0c4d", "R"));
        menuItems.add(new MenuList("VODKA \n \u0c35\u0c4b\u0c21\u0c4d\u0c15\u0c3e", "V"));
        menuItems.add(new MenuList("BRANDY \n \u0c2c\u0c4d\u0c30\u0c3e\u0c02\u0c26\u0c40", "Y"));
        menuItems.add(new MenuList("GIN \n\u0c1c\u0c3f\u0c28\u0c4d", "G"));
        menuItems.add(new MenuList("READY TO DRINK \n\u0c30\u0c46\u0c21\u0c40 \u0c1f\u0c41 \u0c21\u0c4d\u0c30\u0c3f\u0c02\u0c15\u0c4d", "M"));
        menuItems.add(new MenuList("SPIRITS \n \u0c38\u0c4d\u0c2a\u0c3f\u0c30\u0c3f\u0c1f\u0c4d", "P"));
        menuItems.add(new MenuList("LIQUEUR \n \u0c32\u0c3f\u0c16\u0c4d\u0c2f\u0c42\u0c30\u0c4d", "L"));
        menuItems.add(new MenuList("TEQUILA \n \u0c1f\u0c15\u0c40\u0c32\u0c3e", "T"));
        menuItems.add(new MenuList("SAMBUCA \n \u0c38\u0c3e\u0c02\u0c2c\u0c41\u0c15\u0c3e", "S"));
    }

    /**
     * Shared failure dialog for a null response, a false status, an exception while reading the
     * reply, or a request error; OK only dismisses it.
     */
    public void showErrorDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Alert...")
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mrp);
        // The requester is built before setupListeners so that the click handlers can use it.
        permissionRequester = new PermissionRequester(this);
        initViews();
        setupListeners();
    }

    /**
     * Handles replies to the requests PermissionRequester makes for this activity. It rechecks the
     * permission state directly rather than reading grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the call request: the call is placed only if CALL_PHONE is now held, and a
        // denial does nothing.
        if (requestCode == 1) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + "18005550199"));

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            } else {
                startActivity(callIntent);
            }
        }

        // The contact is added only if both contacts permissions were granted, and the lookup only
        // if reading contacts was; the launch below runs either way.
        if (requestCode == 2) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                ContentValues values = new ContentValues();
                values.put(Contacts.People.NAME, "Excise Complaint");
                values.put(Contacts.People.NUMBER, "5550100123");
                values.put(Contacts.People.LABEL, "Excise Complaint");
                values.put(Contacts.People.TYPE, Contacts.People.TYPE_CUSTOM);

                Uri uri = getContentResolver().insert(Contacts.People.CONTENT_URI, values);
                Uri numberUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
                values.clear();

                values.put(Contacts.People.Phones.TYPE,
                        Contacts.People.TYPE_MOBILE);
                values.put(Contacts.People.NUMBER, "5550100123");
                getContentResolver().insert(numberUri, values);

            }
            ContentResolver cr = getBaseContext().getContentResolver();
            // While no data id is stored, look up the WhatsApp call entry of the complaint contact
            // and remember its data id
            if (complaintStore.getContactId() == null && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME);
                while (cur.moveToNext()) {
                    long dataId = cur.getLong(cur.getColumnIndex(ContactsContract.Data._ID));
                    String name = cur.getString(cur.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    String mimeType = cur.getString(cur.getColumnIndex(ContactsContract.Data.MIMETYPE));
                    if (name != null && mimeType != null) {
                        if (name.equalsIgnoreCase("Excise Complaint") && mimeType.equalsIgnoreCase("vnd.android.cursor.item/vnd.com.whatsapp.voip.call")) {
                            complaintStore.saveContactId(String.valueOf(dataId));
                            break;
                        }
                    }
                    Log.d("Data", dataId + " " + name + " " + mimeType);
                }
                cur.close();
            }

            // Same launch as in the WhatsApp tap handler: it opens the stored data id in WhatsApp,
            // or shows the refresh toast when no id was found.
            Intent openWhatsapp = new Intent();
            openWhatsapp.setAction(Intent.ACTION_VIEW);
            openWhatsapp.setDataAndType(
                    Uri.parse("content://com.android.contacts/data/" + complaintStore.getContactId()),
                    "vnd.android.cursor.item/vnd.com.whatsapp.voip.call");

            openWhatsapp.setPackage("com.whatsapp");
            if (complaintStore.getContactId() != null) {
                startActivity(openWhatsapp);
            } else {
                Toast.makeText(this, "Please refresh whatsapp contacts", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing; both flows continue from the click handlers or from onRequestPermissionsResult
     * instead.
     */
    @Override
    public void onPermissionResult(int request_code) {

    }

    /**
     * Fetches the tapped segment when a network is available; otherwise it shows a warning and
     * fetches nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (NetworkChecker.isNetworkAvailable(this)) {
            // Position 1, for example, reads the beer entry: its getName value is kept as the
            // segment name, and its getSubName value is what fetchSegment receives.
            selectedSegment = menuItems.get(position).getName();
            Connection.getInstance(this).fetchSegment(menuItems.get(position).getSubName(), this);
            // The progress dialog cannot be cancelled, so it stays up until onSegmentLoaded or
            // onSegmentError dismisses it.
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            progressDialog.setTitleText("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("No network available ")
                    .setContentText("Please connect to network and try again ")
                    .setConfirmText("OK")
                    .show();
        }
    }

    @Override
    public void onSegmentLoaded(SegmentResponse response) {
        // Dismissed first so that it closes on every path below, including the error dialogs.
        progressDialog.dismissWithAnimation();
        try {
            if (response != null) {
                // Status is a string compared to "true" ignoring case. A null status throws and is
                // caught below, which shows the error dialog.
                if (response.getStatus().equalsIgnoreCase("true")) {
                    // The whole response is saved before its lists are read.
                    complaintStore.saveDetails(response);
                    brandNames = response.getBrandName();
                    // sizes holds the distinct sizes of the segment just loaded.
                    sizes.clear();
                    // Sizes are compared as strings, so sizes 750, 375, 750 become 750, 375. A
                    // null size list throws here and is caught below.
                    for (int i = 0; i < response.getSize().size(); i++) {
                        if (!sizes.contains(response.getSize().get(i).toString())) {
                            sizes.add(response.getSize().get(i).toString());
                        }
                    }
                    // The choice dialog offers two paths. The size view opens BottleSizeActivity
                    // with the distinct sizes, and the price view opens BottleSelectActivity with
                    // the brand names; each passes the segment name and then dismisses the dialog.
                    final Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.custom_alert);
                    TextView size = dialog.findViewById(R.id.size);
                    TextView price = dialog.findViewById(R.id.price);
                    size.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(VerifyMrpActivity.this, BottleSizeActivity.class);
                            intent.putStringArrayListExtra("size", sizes);
                            intent.putExtra("segment", selectedSegment);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    price.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(VerifyMrpActivity.this, BottleSelectActivity.class);
                            intent.putStringArrayListExtra("brands", brandNames);
                            intent.putExtra("segment", selectedSegment);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    showErrorDialog();
                }
            } else {
                showErrorDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }

    }

    /**
     * Reached when the request fails; as with a bad reply, it closes the progress dialog and shows
     * the error dialog.
     */
    @Override
    public void onSegmentError(String message) {
        progressDialog.dismissWithAnimation();
        showErrorDialog();
    }

    /**
     * Back asks for confirmation instead of closing the activity; No only closes the dialog.
     */
    @Override
    public void onBackPressed() {

        new SweetAlertDialog(VerifyMrpActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Do you want to exit..?")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Yes finishes the activity, moves the task to the background and
                                // then ends the process with System.exit(0).
                                sDialog.dismissWithAnimation();
                                finish();
                                moveTaskToBack(true);
                                System.exit(0);
                                sDialog.cancel();
                            }
                        })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }
}
