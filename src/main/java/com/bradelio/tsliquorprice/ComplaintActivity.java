/*
 * Runs a form for reporting a liquor shop: the user picks a reason, may tick an MRP violation box,
 * fills in price and shop fields, may photograph the bottle, and sends the report by email or
 * WhatsApp. initViews wires the views and listeners, and the checkbox and spinner listeners keep
 * subject and selectedReason in step. A gazette code can be looked up through Connection to fill
 * in the shop name and address. Before either send, buildMessage passes the complaint to
 * Connection.saveComplaint when the network is up and builds the text body; the share intent then
 * starts with request code 1000. onActivityResult takes both the camera result, which sets
 * photoPath for attaching, and the share result, which moves on to VerifyMrpActivity, while
 * permission replies with request code 1 or 2 re-enter openCamera or shareToWhatsApp.
 */
package com.bradelio.tsliquorprice;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Contacts;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bradelio.tsliquorprice.Model.Connection;
import com.bradelio.tsliquorprice.Model.GazetteResponse;
import com.bradelio.tsliquorprice.Model.GeneralRequest;
import com.bradelio.tsliquorprice.Model.SaveCompResponse;
import com.bradelio.tsliquorprice.Model.SegmentResponse;
import com.bradelio.tsliquorprice.Utils.BlackBetterSpinner;
import com.bradelio.tsliquorprice.Utils.NetworkChecker;
import com.bradelio.tsliquorprice.Utils.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements Connection's gazette and error callbacks so lookup and save replies come back to this
 * activity, and is the context given to PermissionRequester. Permission replies themselves are
 * handled in onRequestPermissionsResult.
 */
public class ComplaintActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, Connection.GazetteCallback, Connection.ErrorCallback, PermissionResultListener{
    TextView clickTextView, bottleTextView, dateTextView;
    ImageView picOneImageView, mailImageView, whatsappImageView;
    EditText mrpEditText, sizeEditText, gcodeEditText, shopEditText, nameEditText, numberEditText, soldEditText, addressEditText;
    BlackBetterSpinner reasonSpinner;
    TextInputLayout soldInputLayout;
    CheckBox mrpCheckBox;
    private Bitmap photoBitmap;
    /**
     * File path of the last photo taken, resolved from its MediaStore row. It stays null until a
     * photo is taken, and both send methods attach a photo only when it is non-null.
     */
    private String photoPath;
    /**
     * MediaStore URI the camera writes the photo into. onActivityResult reads it back to load the
     * bitmap and to resolve photoPath.
     */
    Uri pendingImageUri;
    Uri capturedPhotoUri;
    /**
     * Request code for the camera intent only. The permission request passes a literal 1 on its
     * own channel, and both share intents use 1000.
     */
    final int cameraRequestCode = 1;
    PermissionRequester permissionHelper;
    ArrayList<String> cameraPermissions = new ArrayList<>();
    ArrayList<String> contactPermissions = new ArrayList<>();
    ArrayList<String> reasonList = new ArrayList<>();
    SweetAlertDialog progressDialog;
    GeneralRequest complaintRequest;
    String complaintDate, messageBody;
    PrefsStore segmentStore;
    SegmentResponse segmentResponse;
    int launchedExternal = 0;
    /**
     * An empty string means none. subject is both the email subject and the issue sent to the
     * server. gazetteCode holds the last looked-up code, is cleared after any failed lookup, and
     * decides whether buildMessage adds a Gazette Code line.
     */
    String selectedReason = "", subject = "", gazetteCode = "";

    private String resolveFilePath(String contentURI) {
        Uri parse = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(parse, null, null, null, null);
        if (cursor == null) {
            // With no cursor the URI's own path is returned instead, which suits a URI that
            // already names a file.
            return parse.getPath();
        }
        cursor.moveToFirst();
        // Reads the first row only. For a MediaStore image row, the _data column holds the file's
        // path on storage.
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        cursor.close();
        return path;
    }

    private void shareToWhatsApp(String path) {
        // Request code 2 makes onRequestPermissionsResult call this method again once the
        // permission is granted.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            permissionHelper.requestPermissions(contactPermissions, "Explain here why the app needs permissions", 2);
        } else {
            // Store the complaint number as a contact before opening WhatsApp
            ContentValues values = new ContentValues();
            values.put(Contacts.People.NUMBER, "9000012345");

            values.put(Contacts.People.TYPE, Contacts.People.TYPE_CUSTOM);
            values.put(Contacts.People.LABEL, "Excise Dept Complaint");

            values.put(Contacts.People.NAME, "Excise Dept Complaint");

            // Uses the legacy Contacts.People provider. This insert creates the person row and
            // returns its URI, and the phones directory is appended under that URI so the second
            // insert adds the number as a mobile phone of that person.
            Uri dataUri = getContentResolver().insert(Contacts.People.CONTENT_URI, values);

            Uri updateUri = Uri.withAppendedPath(dataUri, Contacts.People.Phones.CONTENT_DIRECTORY);
            // The same ContentValues is reused, so the person fields are cleared before the phone
            // row is filled.
            values.clear();
            values.put(Contacts.People.Phones.TYPE, Contacts.People.TYPE_MOBILE);
            values.put(Contacts.People.NUMBER, "9000012345");
            getContentResolver().insert(updateUri, values);

            launchedExternal = 1;
            String contactid = "919000012345";
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, subject + "\n" + messageBody);
            // The jid extra names the chat target as a number at the WhatsApp user domain, so the
            // share is addressed to that chat rather than to a picker of contacts.
            sendIntent.putExtra("jid", contactid + "@s.whatsapp.net");
            sendIntent.setPackage("com.whatsapp");
            if (path != null) {
                Uri photoUri = Uri.parse("file://" + path);
                sendIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.setType("image/*");
            }
            // setPackage limits the intent to WhatsApp, so a null result here means WhatsApp is
            // not installed.
            if (sendIntent.resolveActivity(getApplication().getPackageManager()) == null) {
                Toast.makeText(this, "Kindly Install WhatsApp First", Toast.LENGTH_SHORT).show();

            } else {
                // Request code 1000 sends the return through onActivityResult, which moves on to
                // VerifyMrpActivity.
                startActivityForResult(sendIntent, 1000);

            }
        }
    }

    /**
     * Runs once from onCreate after setContentView. It binds the views, loads the stored segment
     * data, fills fields from the intent extras and attaches every listener. Fields that other
     * methods use, such as permissionHelper and the permission lists, are set only here.
     */
    private void initViews() {
        segmentStore = new PrefsStore(this);
        // segmentStore is kept in a field because onSaveResponse uses it to store the complaint id
        // returned by the server.
        segmentResponse = segmentStore.loadSegmentResponse();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleToolbar = findViewById(R.id.titleToolbar);
        titleToolbar.setText("COMPLAINT");
        clickTextView = findViewById(R.id.clickTextView);
        bottleTextView = findViewById(R.id.bottleTextView);
        picOneImageView = findViewById(R.id.picOneImageView);
        mrpEditText = findViewById(R.id.mrpEditText);
        sizeEditText = findViewById(R.id.brandListSpinner);
        dateTextView = findViewById(R.id.dateTextView);
        gcodeEditText = findViewById(R.id.gcodeEditText);
        shopEditText = findViewById(R.id.shopEditText);
        nameEditText = findViewById(R.id.nameEditText);
        soldEditText = findViewById(R.id.soldEditText);
        addressEditText = findViewById(R.id.addressEditText);
        numberEditText = findViewById(R.id.numberEditText);
        soldInputLayout = findViewById(R.id.soldTextInputLayout);
        reasonSpinner = findViewById(R.id.reasonSpinner);
        mrpCheckBox = findViewById(R.id.mrpCheckBox);
        mailImageView = findViewById(R.id.mailImageView);
        whatsappImageView = findViewById(R.id.whatsappImageView);


        // Order matters: the spinner listener maps the clicked position straight back into this
        // list to get the reason text.
        reasonList.add("Untidy Premises / అశుబ్ర పరిసరాలు ");
        reasonList.add("Dilution / కల్తీ");
        reasonList.add("Nuisance At Shop /ఇబ్బంది చేయుట");
        reasonList.add("Late Night Sale / అర్ధరాత్రి అమ్మకం ");
        reasonList.add("Old Stock Sale / పాత సరుకు అమ్ముట");
        reasonList.add("Permit Room Violation/ పర్మిట్ రూమ్ ఉల్లంఘన");
        reasonList.add("Parking Issue / పార్కింగ్ సమస్య ");

        ArrayAdapter<String> sourceAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_row,R.id.spinner_item,reasonList);
        reasonSpinner.setAdapter(sourceAdapter);

        // Captured once when the form opens, so every message body sent from this screen shows the
        // same date and time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd,MMM yyyy hh:mm aa");
        complaintDate = sdf.format(new Date());

        dateTextView.setText(" " + complaintDate);
        bottleTextView.setText(getIntent().getStringExtra("brandName"));
        // A missing extra (the form opened from the home screen) leaves its field empty to type in.
        if (getIntent().getStringExtra("size") != null) {
            sizeEditText.setText(getIntent().getStringExtra("size") + " Ml");
        }
        if (getIntent().getStringExtra("mrp") != null) {
            mrpEditText.setText("Rs. " + getIntent().getStringExtra("mrp"));
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The camera list asks for both storage permissions along with CAMERA, and the contacts
        // list serves the contact insert in shareToWhatsApp.
        permissionHelper = new PermissionRequester(this);
        cameraPermissions.add(Manifest.permission.CAMERA);
        cameraPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        cameraPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        contactPermissions.add(Manifest.permission.WRITE_CONTACTS);
        clickTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission is requested only above LOLLIPOP, when camera or storage
                // permission is missing. The reply with request code 1 opens the camera once the
                // camera permission is granted.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
                    if (ActivityCompat.checkSelfPermission(ComplaintActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(ComplaintActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permissionHelper.requestPermissions(cameraPermissions, "Explain here why the app needs permissions", 1);
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
            }
        });

        // Covers a box already ticked by the layout, since the change listener below fires only on
        // later changes.
        if (mrpCheckBox.isChecked()) {
            subject="MRP Violation";
        }
        // Rebuilds subject from the chosen reason. For example, with the Dilution reason chosen,
        // ticking gives "MRP Violation & Dilution / కల్తీ", and unticking falls back to the reason
        // alone, which is empty if no reason was picked.
        mrpCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!selectedReason.equalsIgnoreCase("")) {
                        subject = "MRP Violation" + " & " + selectedReason;
                    } else {
                        subject = "MRP Violation";
                    }
                } else {
                    subject = selectedReason;
                }
            }
        });

        // Rebuilds subject from the checkbox's current state, so choosing the reason before or
        // after ticking the box gives the same subject.
        reasonSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedReason = reasonList.get(position);
                if (mrpCheckBox.isChecked()) {
                    subject = "MRP Violation" + " & " + selectedReason;
                } else {
                    subject = selectedReason;
                }

                Log.d("spinnersubject", selectedReason + "==" + subject);
            }
        });

        mailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Size, sold price, shop and address are required. Name and number are optional,
                // and buildMessage leaves their lines out when they are blank.
                if (sizeEditText.getText().toString().equalsIgnoreCase("") || soldEditText.getText().toString().equalsIgnoreCase("")
                        || shopEditText.getText().toString().equalsIgnoreCase("") || addressEditText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(ComplaintActivity.this, " Please fill all details", Toast.LENGTH_SHORT).show();
                } else {

                    // Either value being non-empty lets the send go through, so a ticked MRP box
                    // with no reason still counts.
                    if (!subject.equalsIgnoreCase("") || !selectedReason.equalsIgnoreCase("")) {
                        // buildMessage must come first: it also passes the complaint to the server
                        // and sets the messageBody that the send reads.
                        buildMessage();
                        sendEmail("complaints@mail.example", "complaints-copy@mail.example", photoPath);
                    } else {
                        Toast.makeText(ComplaintActivity.this, " Please select reason", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        whatsappImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sizeEditText.getText().toString().equalsIgnoreCase("") || soldEditText.getText().toString().equalsIgnoreCase("")
                        || shopEditText.getText().toString().equalsIgnoreCase("") || addressEditText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(ComplaintActivity.this, " Please fill all details", Toast.LENGTH_SHORT).show();
                } else {
                    if (!subject.equalsIgnoreCase("") || !selectedReason.equalsIgnoreCase("")) {
                        buildMessage();
                        // photoPath may still be null here, in which case only text is shared.
                        shareToWhatsApp(photoPath);
                    } else {
                        Toast.makeText(ComplaintActivity.this, " Please select reason", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        gcodeEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the icon at the end of the field.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A lift within the icon's width from the field's right edge counts as a tap
                    // on the icon. Returning true consumes that touch, while other touches fall
                    // through to normal editing.
                    if (event.getRawX() >= (gcodeEditText.getRight() - gcodeEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        verifyGazetteCode();
                        return true;
                    }
                }
                return false;
            }
        });
        gcodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    verifyGazetteCode();
                }
                // Returning false lets the keyboard's own Done handling still run after the lookup
                // starts.
                return false;
            }
        });
    }

    /**
     * Builds messageBody from the form fields. The later if blocks overwrite earlier assignments,
     * so the last matching name and number case wins: both filled keeps the full body, both blank
     * drops both lines, and one blank drops only its own line.
     */
    private void buildMessage() {
        sendComplaintRequest();


        // An empty gazetteCode means no code was looked up or the lookup failed, so this branch
        // has no Gazette Code line.
        if(gazetteCode.equalsIgnoreCase("")) {
            messageBody =  "Brand Name: " + bottleTextView.getText() +
                    "\nSize: " + sizeEditText.getText() + "\nActual Price: " + mrpEditText.getText() + "\nSold Price: " + soldEditText.getText() +
                     "\nShop Name: " + shopEditText.getText() + "\nAddress: " + addressEditText.getText() +
                    "\nComplainant name: " + nameEditText.getText() + "\nMobile Number: " + numberEditText.getText() + "\nComplaint Date: " + complaintDate;


            if (mrpCheckBox.isChecked()) {
                messageBody = "Brand Name: " + bottleTextView.getText() +
                        "\nSize: " + sizeEditText.getText() + "\nActual Price: " + mrpEditText.getText() + "\nSold Price: " + soldEditText.getText() +
                        "\nShop Name: " + shopEditText.getText() + "\nAddress: " + addressEditText.getText() +
                        "\nComplainant name: " + nameEditText.getText() + "\nMobile Number: " + numberEditText.getText() + "\nComplaint Date: " + complaintDate;
            }

            // For example, with name and number both blank, the body ends "...Address: <address>"
            // followed by the Complaint Date line.
            if (nameEditText.getText().toString().equalsIgnoreCase("") && numberEditText.getText().toString().equalsIgnoreCase("")) {
                messageBody =  "Brand Name: " + bottleTextView.getText() +
                        "\nSize: " + sizeEditText.getText() + "\nActual Price: " + mrpEditText.getText() + "\nSold Price: " + soldEditText.getText() +
                        "\nShop Name: " + shopEditText.getText() + "\nAddress: " + addressEditText.getText() + "\nComplaint Date: " + complaintDate;

            }


            if (nameEditText.getText().toString().equalsIgnoreCase("") && !numberEditText.getText().toString().equalsIgnoreCase("")) {
                messageBody = "Brand Name: " + bottleTextView.getText() +
                        "\nSize: " + sizeEditText.getText() + "\nActual Price: " + mrpEditText.getText() + "\nSold Price: " + soldEditText.getText() +
                         "\nShop Name: " + shopEditText.getText() + "\nAddress: " + addressEditText.getText() +
                        "\nMobile Number: " + numberEditText.getText() + "\nComplaint Date: " + complaintDate;
            }
            if (!nameEditText.getText().toString().equalsIgnoreCase("") && numberEditText.getText().toString().equalsIgnoreCase("")) {
                messageBody = "Brand Name: " + bottleTextView.getText() +
                        "\nSize: " + sizeEditText.getText() + "\nActual Price: " + mrpEditText.getText() + "\nSold Price: " + soldEditText.getText() +
                         "\nShop Name: " + shopEditText.getText() + "\nAddress: " + addressEditText.getText() +
                        "\nComplainant name: " + nameEditText.getText() +"\nComplaint Date: " + complaintDate;

            }
        }else if(gazetteCode.length()>0) {

            // With a verified or pending code, the Gazette Code line sits between Sold Price and
            // Shop Name in every variant below.
            messageBody = "Brand Name: " + bottleTextView.getText() +
                    "\nSize: " + sizeEditText.getText() + "\nActual Price: " + mrpEditText.getText() + "\nSold Price: " + soldEditText.getText() +
                    "\nGazette Code: " + gazetteCode + "\nShop Name: " + shopEditText.getText() + "\nAddress: " + addressEditText.getText() +
                    "\nComplainant name: " + nameEditText.getText() + "\nMobile Number: " + numberEditText.getText() + "\nComplaint Date: " + complaintDate;


            if (mrpCheckBox.isChecked()) {
                messageBody = "Brand Name: " + bottleTextView.getText() +
                        "\nSize: " + sizeEditText.getText() + "\nActual Price: " + mrpEditText.getText() + "\nSold Price: " + soldEditText.getText() +
                        "\nGazette Code: " + gazetteCode + "\nShop Name: " + shopEditText.getText() + "\nAddress: " + addressEditText.getText() +
                        "\nComplainant name: " + nameEditText.getText() + "\nMobile Number: " + numberEditText.getText() + "\nComplaint Date: " + complaintDate;
            }

            if (nameEditText.getText().toString().equalsIgnoreCase("") && numberEditText.getText().toString().equalsIgnoreCase("")) {
                messageBody =  "Brand Name: " + bottleTextView.getText() +
                        "\nSize: " + sizeEditText.getText() + "\nActual Price: " + mrpEditText.getText() + "\nSold Price: " + soldEditText.getText() +
                        "\nGazette Code: " + gazetteCode + "\nShop Name: " + shopEditText.getText() + "\nAddress: " + addressEditText.getText() + "\nComplaint Date: " + complaintDate;

            }


            if (nameEditText.getText().toString().equalsIgnoreCase("") && !numberEditText.getText().toString().equalsIgnoreCase("")) {
                messageBody = "Brand Name: " + bottleTextView.getText() +
                        "\nSize: " + sizeEditText.getText() + "\nActual Price: " + mrpEditText.getText() + "\nSold Price: " + soldEditText.getText() +
                        "\nGazette Code: " + gazetteCode + "\nShop Name: " + shopEditText.getText() + "\nAddress: " + addressEditText.getText() +
                        "\nMobile Number: " + numberEditText.getText() + "\nComplaint Date: " + complaintDate;
            }
            if (!nameEditText.getText().toString().equalsIgnoreCase("") && numberEditText.getText().toString().equalsIgnoreCase("")) {
                messageBody = "Brand Name: " + bottleTextView.getText() +
                        "\nSize: " + sizeEditText.getText() + "\nActual Price: " + mrpEditText.getText() + "\nSold Price: " + soldEditText.getText() +
                        "\nGazette Code: " + gazetteCode + "\nShop Name: " + shopEditText.getText() + "\nAddress: " + addressEditText.getText() +
                        "\nComplainant name: " + nameEditText.getText() + "\nComplaint Date: " + complaintDate;
            }

        }

    }

    /**
     * Reads the code as typed and asks Connection for its details. The reply arrives in
     * onGazetteResponse or onRequestError, and both dismiss progressDialog. The progress dialog
     * cannot be cancelled, so it blocks the form until a reply comes. When offline, only a warning
     * is shown and gazetteCode is left unchanged.
     */
    public void verifyGazetteCode() {
        if (!NetworkChecker.isNetworkAvailable(this)) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("No network available ")
                    .setContentText("Please connect to network and try again ")
                    .setConfirmText("OK")
                    .show();
        } else {
            // gazetteCode is set before the reply, so it holds the typed code unless a later
            // callback clears it.
            gazetteCode = gcodeEditText.getText().toString();
            Connection.getInstance(this).fetchGazetteDetails(gazetteCode, this);
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            progressDialog.setTitleText("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void onPermissionResult(int requestCode) {

    }

    /**
     * A status of "true" fills the shop name and the first address line from the response and
     * keeps the code. "false", a null response or an exception, such as from a null status, clears
     * gazetteCode so buildMessage leaves the code out. Any other status leaves gazetteCode as
     * verifyGazetteCode set it.
     */
    @Override
    public void onGazetteResponse(GazetteResponse gazetteResponse) {
        progressDialog.dismissWithAnimation();
        try {
            if (gazetteResponse != null) {
                if (gazetteResponse.getStatus().equalsIgnoreCase("true")) {
                    gazetteCode = gcodeEditText.getText().toString();
                    shopEditText.setText(gazetteResponse.getShopName());
                    addressEditText.setText(gazetteResponse.getVendAdd1());
                    gcodeEditText.clearFocus();


                } else if (gazetteResponse.getStatus().equalsIgnoreCase("false")) {
                    gazetteCode = "";
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Invalid Code")
                            .setContentText("Please enter a valid code \n or \n Enter shop details manually")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            } else {
                gazetteCode = "";
                showFetchError();
            }
        } catch (Exception e) {
            gazetteCode = "";
            e.printStackTrace();
        }
    }

    /**
     * Reply to sendComplaintRequest. A status of "Inserted" stores the server's complaint id
     * through PrefsStore; other statuses and a null response change nothing.
     */
    @Override
    public void onSaveResponse(SaveCompResponse saveCompResponse) {
        if (saveCompResponse != null) {
            try {
                if (saveCompResponse.getStatus().equalsIgnoreCase("Inserted")) {
                    segmentStore.saveCompId(saveCompResponse.getCompId());

                } else if (saveCompResponse.getStatus().equalsIgnoreCase("false")) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses the lookup dialog, so it expects verifyGazetteCode to have created progressDialog.
     * Clearing gazetteCode keeps a failed lookup's code out of the message.
     */
    @Override
    public void onRequestError(String error) {
        progressDialog.dismissWithAnimation();
        gazetteCode = "";
        showFetchError();
    }

    /**
     * Needs messageBody from buildMessage. A null path sends text only, and the chooser's result
     * comes back with request code 1000.
     */
    public void sendEmail(String emailTo, String emailCC, String path) {
        launchedExternal = 1;
        // ACTION_SENDTO with a bare "mailto:" limits the chooser to email apps. The first address
        // goes in To and the second in BCC. Mail apps attach a file only from ACTION_SEND, so with a
        // photo the intent becomes that, and the same "mailto:" as its selector still limits the
        // chooser.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
        emailIntent.putExtra(Intent.EXTRA_BCC, new String[]{emailCC});

        // The subject extra is added only when subject is non-empty, so a blank subject leaves the
        // mail app's subject empty.
        if (!subject.equalsIgnoreCase("")) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        if (path != null) {
            Uri photoUri = Uri.parse("file://" + path);
            emailIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            emailIntent.setAction(Intent.ACTION_SEND);
            emailIntent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, messageBody);

        try {
            // If no activity can take the chooser, the exception is only logged and the form stays
            // as it is.
            startActivityForResult(Intent.createChooser(emailIntent, "Select your Email Provider :"), 1000);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when offline, so a complaint sent by email or WhatsApp without a network is
     * never passed to the server. The reply arrives in onSaveResponse or onSaveError.
     */
    public void sendComplaintRequest() {
        if (NetworkChecker.isNetworkAvailable(ComplaintActivity.this)) {
            complaintRequest = new GeneralRequest();
            complaintRequest.setName(nameEditText.getText().toString());
            complaintRequest.setMobile(numberEditText.getText().toString());
            // Keeps only the English part before the first "/", split at "&" into two issues. For
            // example, "MRP Violation & Dilution / కల్తీ" gives "MRP Violation , Dilution ",
            // "Dilution / కల్తీ" gives "Dilution ", and a plain "MRP Violation" passes unchanged.
            if (subject.contains("&") && subject.contains("/")) {
                complaintRequest.setIssue(subject.split("/")[0].split("&")[0] + "," + subject.split("/")[0].split("&")[1]);
            } else if (subject.contains("/")) {
                complaintRequest.setIssue(subject.split("/")[0]);
            } else {
                complaintRequest.setIssue(subject);
            }
            complaintRequest.setDescription("Brand Name: " + bottleTextView.getText() + ", Size: " + sizeEditText.getText() +
                    ", Actual Price: " + mrpEditText.getText() + ", Sold Price: " + soldEditText.getText());
            complaintRequest.setDetails("Shop Name: " + shopEditText.getText() + ", Address: " + addressEditText.getText());
            Connection.getInstance(this).saveComplaint(complaintRequest, ComplaintActivity.this);
        }

    }

    /**
     * Reuses the lookup error dialog. No progress dialog is open for a save, so there is none to
     * dismiss.
     */
    @Override
    public void onSaveError(String error) {
        showFetchError();
    }

    /**
     * Inserts an empty MediaStore image row first, so the camera has a content URI to write the
     * full-size photo to through EXTRA_OUTPUT. The result returns to onActivityResult under
     * cameraRequestCode.
     */
    public void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        pendingImageUri = getContentResolver().
                insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
        Log.d("imageUri", "" + pendingImageUri);
        capturedPhotoUri = pendingImageUri;
        startActivityForResult(takePictureIntent, cameraRequestCode);
    }

    public void showFetchError() {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Alert...")
                .setContentText("Unable to fetch \n the details..!")
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This check comes before RESULT_CANCELED so that a cancelled email or WhatsApp share
        // still returns to VerifyMrpActivity, while a cancelled camera does nothing. A cancelled
        // share is reported as a draft; any other result passes "showdialog".
        if (requestCode == 1000) {
            System.out.println("on actvity requestCode is " + requestCode);
            System.out.println("on actvity resultCode is " + resultCode);
            if (resultCode == RESULT_CANCELED) {
                Intent i = new Intent(this, VerifyMrpActivity.class);
                startActivity(i);
                finish();
                Toast.makeText(this, "Saved in draft", Toast.LENGTH_LONG).show();

            } else {
                Intent i = new Intent(this, VerifyMrpActivity.class);
                i.putExtra("showdialog", "showdialog");
                startActivity(i);
                finish();
            }


        } else if (resultCode == RESULT_CANCELED) {

        } else if (requestCode == cameraRequestCode) {
            if (resultCode == RESULT_OK) {
                try {
                    // If decoding throws, photoBitmap keeps its earlier value (null the first
                    // time), but photoPath is still resolved from the URI below.
                    photoBitmap = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), pendingImageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ImageView image = findViewById(R.id.picOneImageView);
                image.setImageBitmap(photoBitmap);
                photoPath = resolveFilePath(String.valueOf(pendingImageUri));
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, because initViews looks up the views by id.
        setContentView(R.layout.activity_raise_complaint);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and simply closes the form.
        if (id == android.R.id.home) {
            finish();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission again rather than reading grantResults. Request 1 needs only
        // CAMERA to be granted to open the camera, even though storage was asked for too.
        if (requestCode == 1 && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
        if (requestCode == 2 && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // Resumes the WhatsApp share with the current photoPath, so messageBody from the
            // earlier buildMessage call is reused.
            shareToWhatsApp(photoPath);
        }

    }
}
