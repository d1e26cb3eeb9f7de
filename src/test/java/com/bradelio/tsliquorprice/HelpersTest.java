package com.bradelio.tsliquorprice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bradelio.tsliquorprice.Model.CryptoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void cryptoHelperDecryptsWhatItEncryptedUnderTheKeySet() {
        CryptoHelper crypto = new CryptoHelper();
        crypto.secretKey = "0123456789abcdef";

        String cipherText = crypto.encrypt("Royal Oak Reserve 750");

        assertNotEquals("Royal Oak Reserve 750", cipherText.trim());
        assertEquals("Royal Oak Reserve 750", crypto.decrypt(cipherText));
    }

    @Test
    public void permissionRequesterAsksOnlyForWhatIsMissingAndCallsBackWhenNothingIs() throws Exception {
        BottleSelectActivity activity = Robolectric.buildActivity(BottleSelectActivity.class,
                StandIn.openFromHome(0, R.id.price)).setup().get();
        ArrayList<String> permissions = new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        new PermissionRequester(activity).requestPermissions(permissions, "", 1);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        new PermissionRequester(activity).requestPermissions(permissions, "", 1);
        assertEquals("tel:18005550100", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
