package com.fenverel.statu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.fenverel.statu.utils.Preferences;
import com.fenverel.statu.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 17 and 18: the device ids behind the phone-state permission, and stored preferences. */
public class DeviceTest extends AppTest {

    /** The host's answer to the permission dialog, delivered the way the system delivers it. */
    private void answer(PermissionsRequest request, int result) {
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void refusedPermissionIsAskedAgainAndGrantedOneReadsTheIds() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        launch();
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, first.requestCode);
        assertTrue(Arrays.asList(first.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        answer(first, PackageManager.PERMISSION_DENIED);
        PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(100, again.requestCode);
        assertEquals("", Utils.IMEI1);

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(true);
        answer(again, PackageManager.PERMISSION_GRANTED);
        assertEquals("imei-1", Utils.IMEI1);
    }

    @Test
    public void preferencesSurviveInTheirFileAndListsRoundTrip() throws Exception {
        assertTrue(Preferences.getBannerKeyList().isEmpty());
        Preferences.setuserstatus("1");
        Preferences.setFullScreenKeyList(new ArrayList<>(Arrays.asList("full-1", "full-2")));
        assertEquals("1", app.getSharedPreferences("MyApplication", Context.MODE_PRIVATE).getString("userstatus", null));
        assertEquals(Arrays.asList("full-1", "full-2"), Preferences.getFullScreenKeyList());
    }
}
