/*
 * Checks how MainActivity handles READ_PHONE_STATE: the request it makes on launch, what a refusal
 * or a later grant does to Utils.IMEI1 on resume, and that a device without an id asks for
 * nothing. It also checks that Preferences writes into the "MyApplication" preferences file and
 * that a stored list reads back equal.
 */
package com.fenverel.statu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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

/** The device ids behind the phone-state permission, and stored preferences. */
public class DeviceTest extends AppTest {

    /** The host's answer to the permission dialog, delivered the way the system delivers it. */
    private void answer(PermissionsRequest request, int... results) {
        // The extras and the "@android:requestPermissions:" target are the ones the framework uses
        // to route a permission answer, so the activity's onRequestPermissionsResult gets the
        // results in the requested order.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void refusedPhoneStateIsNotAskedAgainAndGrantedOneReadsTheIds() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setReadPhoneStatePermission(false);
        launch();
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 100 and asks for READ_PHONE_STATE second; the answer grants the
        // first permission and refuses phone state.
        assertEquals(100, first.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, first.requestedPermissions[1]);
        answer(first, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        controller.pause().resume();
        // Getting the same request object after a resume shows that no new request was made, and
        // IMEI1 stays "".
        assertSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals("", Utils.IMEI1);

        // Granted later in the system settings: the next resume reads the ids.
        shadowOf(telephony).setReadPhoneStatePermission(true);
        controller.pause().resume();
        // "imei-1" is the id AppTest set for slot 0.
        assertEquals("imei-1", Utils.IMEI1);
    }

    @Test
    public void phoneStateGrantedWithoutStorageReadsTheIds() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setReadPhoneStatePermission(false);
        launch();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(telephony).setReadPhoneStatePermission(true);
        // The first permission is refused and phone state granted; the ids are read from the
        // answer itself, with no resume.
        answer(request, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        assertEquals("imei-1", Utils.IMEI1);
    }

    @Test
    public void deviceWithoutAnIdResumesAndAsksNothing() {
        // With no id in slot 0, the activity asks for no permission, neither on launch nor on
        // resume.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(0, null);
        launch();
        controller.pause().resume();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void preferencesSurviveInTheirFileAndListsRoundTrip() throws Exception {
        // There is no launch here, so nothing from the backend is stored yet and the list starts
        // empty.
        assertTrue(Preferences.getBannerKeyList().isEmpty());
        Preferences.setuserstatus("1");
        Preferences.setFullScreenKeyList(new ArrayList<>(Arrays.asList("full-1", "full-2")));
        // The file holds the plain string under "userstatus", and the list comes back equal to
        // what was written.
        assertEquals("1", app.getSharedPreferences("MyApplication", Context.MODE_PRIVATE).getString("userstatus", null));
        assertEquals(Arrays.asList("full-1", "full-2"), Preferences.getFullScreenKeyList());
    }
}
