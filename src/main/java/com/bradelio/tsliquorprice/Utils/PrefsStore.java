/*
 * Stores and loads small values in the default shared preferences of the given context: a contact
 * id and a comp id as strings, and SegmentResponse objects as Gson JSON. Each method fetches the
 * preferences afresh, so an instance caches no values and several instances see the same data.
 */
package com.bradelio.tsliquorprice.Utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.bradelio.tsliquorprice.Model.SegmentResponse;

public class PrefsStore extends Application {


    Context context;
    SharedPreferences preferences;

    public PrefsStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("fileName", context.MODE_PRIVATE);
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Reads the key SegmentResponse, which saveDetails does not write; when the key is absent, the
     * empty default makes Gson return null.
     */
    public SegmentResponse loadSegmentResponse() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString("SegmentResponse", "");
        return gson.fromJson(json, SegmentResponse.class);
    }

    public String getContactId() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Null when no contact id has been saved.
        return prefs.getString("contactId", null);
    }

    public void saveDetails(SegmentResponse response) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs .edit();
        Gson gson = new Gson();
        String details = gson.toJson(response);
        prefsEditor.putString("details", details);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following load already sees the new JSON.
        prefsEditor.apply();
    }

    public void saveContactId(String contactId) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs .edit();
        prefsEditor.putString("contactId", contactId);
        prefsEditor.apply();
    }

    public SegmentResponse loadDetails() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // Returns null if saveDetails was never called, since Gson gives null for empty input.
        String json = prefs.getString("details", "");
        return gson.fromJson(json, SegmentResponse.class);
    }

    public String getCompId() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Null until saveCompId has stored a value under the same key.
        return prefs.getString("CompId", null);
    }

    public void saveCompId(String compId) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs .edit();
        prefsEditor.putString("CompId", compId);
        prefsEditor.apply();
    }

}
