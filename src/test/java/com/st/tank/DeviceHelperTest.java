/*
 * Checks what DeviceHelper reports and asks for as TankActivity starts: which permissions are
 * requested, when the IMEI becomes readable as the device ID, and the device type and storage
 * sizes. setUp clears DeviceHelper's static permission flag and sets the IMEI the telephony shadow
 * returns, since that flag outlives a single test. The IMEI stays hidden until phone state is
 * granted, either before start or in the answer to the request.
 */
package com.st.tank;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {

    private static final String IMEI = "356938035643809";
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void setUp() {
        DeviceHelper.setPermission(false);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(IMEI);
    }

    private static TankActivity start() {
        return Robolectric.buildActivity(TankActivity.class).setup().get();
    }

    @Test
    public void startAsksForBothMissingPermissionsInOneRequest() {
        TankActivity activity = start();

        assertArrayEquals(new String[]{PHONE, STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(DeviceHelper.getDeviceId());
    }

    @Test
    public void phoneStateGrantedBeforeStartGivesTheImei() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        TankActivity activity = start();

        // Only storage is still missing, so the request holds it alone, and the granted phone
        // state lets start read the IMEI.
        assertArrayEquals(new String[]{STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(IMEI, DeviceHelper.getDeviceId());
    }

    @Test
    public void answersToThePermissionRequest() {
        TankActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        // An empty grant array, as Android gives when a request is interrupted, leaves the ID
        // null.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        assertNull(DeviceHelper.getDeviceId());

        // The system now holds phone state, and the answer marks it granted with storage denied;
        // that is enough for the ID, and getDeviceUUID is expected to give the IMEI too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(IMEI, DeviceHelper.getDeviceId());
        assertEquals(IMEI, DeviceHelper.getDeviceUUID());
    }

    @Test
    public void deviceTypeAndStorageSizesInMegabytes() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G960F");
        // Sizes are registered in blocks, so with blocksPerMb blocks to a megabyte, 64 *
        // blocksPerMb blocks read back as 64, the megabyte unit DeviceHelper reports.
        int blocksPerMb = (1 << 20) / ShadowStatFs.BLOCK_SIZE;
        // The arguments are total, free and available blocks; free is 0 while available is 16 MB,
        // so the expected 16 shows the available count is the one read.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 64 * blocksPerMb, 0, 16 * blocksPerMb);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 32 * blocksPerMb, 0, 8 * blocksPerMb);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // The type joins manufacturer and model with an underscore.
        assertEquals("samsung_SM-G960F", DeviceHelper.getDeviceType());
        assertEquals(64, DeviceHelper.getTotalInternalStorageSize());
        assertEquals(16, DeviceHelper.getAvailableInternalStorageSize());
        assertEquals(32, DeviceHelper.getTotalExternalStorageSize());
        assertEquals(8, DeviceHelper.getAvailableExternalStorageSize());

        // Once external storage is unmounted, both external sizes are expected as 0, even though
        // its stats stay registered.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(0, DeviceHelper.getTotalExternalStorageSize());
        assertEquals(0, DeviceHelper.getAvailableExternalStorageSize());
    }
}
