/*
 * Callback that PermissionRequester invokes when no runtime permission request is needed for a
 * request code.
 */
package com.bradelio.tsliquorprice;

interface PermissionResultListener {
    void onPermissionResult(int request_code);
}
