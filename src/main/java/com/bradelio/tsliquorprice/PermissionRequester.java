/*
 * Checks a list of runtime permissions for the hosting activity. It either reports success through
 * the activity's PermissionResultListener or asks the system for the missing permissions.
 * requestPermissions stores the list and request code, then on API 23 and later runs
 * checkAndRequestPermissions, which requests only the denied permissions. The answer to that
 * request goes to the activity's onRequestPermissionsResult, not to the listener. Below API 23 the
 * listener is called at once with the request code.
 */
package com.bradelio.tsliquorprice;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;

public class PermissionRequester {

    ArrayList<String> permissions = new ArrayList<>();
    ArrayList<String> deniedPermissions = new ArrayList<>();
    Activity activity;
    Context context;
    int requestCode;
    PermissionResultListener resultListener;
    String dialogContent = "";

    /**
     * The context must be an Activity that also implements PermissionResultListener, or one of
     * these casts throws ClassCastException.
     */
    public PermissionRequester(Context context) {
        this.context = context;
        activity = (Activity) context;
        resultListener = (PermissionResultListener) context;
    }

    /**
     * Returns true for an empty list or when every permission is granted. Otherwise it requests
     * just the denied ones and returns false; for example, two of three missing gives a two-entry
     * request.
     */
    private boolean checkAndRequestPermissions(ArrayList<String> permissionsToCheck, int request_code) {
        if (permissionsToCheck.size() > 0) {
            deniedPermissions = new ArrayList<>();
            for (int i = 0; i < permissionsToCheck.size(); i++) {
                int hasPermission = ContextCompat.checkSelfPermission(activity, permissionsToCheck.get(i));
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissionsToCheck.get(i));
                }
            }
            if (!deniedPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), request_code);
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(ArrayList<String> permissionList,
                                   String dialogText, int request_code) {
        permissions = permissionList;
        dialogContent = dialogText;
        requestCode = request_code;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkAndRequestPermissions(permissions, request_code)) {
                resultListener.onPermissionResult(request_code);
                Log.i("all permissions", "granted");
                Log.i("proceed", "to callback");
            }
        } else {
            resultListener.onPermissionResult(request_code);
            Log.i("all permissions", "granted");
            Log.i("proceed", "to callback");
        }
    }

}
