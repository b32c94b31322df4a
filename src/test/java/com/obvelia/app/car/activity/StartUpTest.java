/*
 * Robolectric tests of the start-up flow: the splash screen opening StartUpActivity, its version
 * check, APK download, BLE scanning and the choice of a car that opens MainActivity. setUp points
 * StartUpActivity.versionUrl at a local HttpServer that returns the shared body array for every
 * request. A test that wants a different reply replaces body before calling start(), because the
 * handler reads the field only when a request arrives. start() returns once the version check has
 * finished and the static bleService is set, so assertions made after it see a settled activity.
 */
package com.obvelia.app.car.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.eber.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest
{
    /**
     * Advertisement record that isTargetDevice accepts (see the last test); scan() passes it for
     * every device that should count as a car.
     */
    static final byte CAR_RECORD[] = {2, 1, 6, 3, 3, (byte)0xe0, (byte)0xff, 0, 0};
    HttpServer server;
    /**
     * Reply sent for any path, read at request time. It defaults to "1.0", which the update dialog
     * shows as the current version, so that reply counts as no newer version.
     */
    byte body[];

    @Before
    public void setUp() throws Exception
    {
        Car.bindService();
        // Port 0 lets the system pick a free port, which is read back from getAddress() whenever a
        // URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, so version.txt and the APK download are both
        // answered with the same bytes. The response length is declared as body.length before the
        // whole array is written.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        StartUpActivity.versionUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/version.txt";
        body = "1.0".getBytes();
    }

    @After
    public void tearDown()
    {
        // Stopping with no delay frees the port before the next test creates its own server.
        server.stop(0);
    }

    /**
     * Builds the activity through create, start and resume, then passes Car.await the condition
     * that the version check is no longer running and the BLE service is bound.
     */
    StartUpActivity start() throws Exception
    {
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        Car.await(() -> !activity.checkingVersion && StartUpActivity.bleService != null);
        return activity;
    }

    /**
     * Feeds one advertisement with RSSI -50 to the only registered LE scan callback, then calls
     * Car.idle so work posted by the callback runs before the test asserts.
     */
    void scan(StartUpActivity activity, String address, byte record[])
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(address), -50, record);
        Car.idle();
    }

    @Test
    public void splashOpensStartUp()
    {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Advancing the main looper by SPLASH_TIME runs the delayed launch; before this no
        // activity has been started.
        ShadowLooper.idleMainLooper(WelcomeActivity.SPLASH_TIME, TimeUnit.MILLISECONDS);
        assertEquals(StartUpActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void newerVersionOffersUpdate() throws Exception
    {
        // "9.9" is newer than the app's "1.0", so start() should show the update dialog instead of
        // beginning a scan.
        body = "9.9".getBytes();
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView)dialog.findViewById(R.id.tv_prename)).getText().toString().endsWith("1.0"));
        assertTrue(((TextView)dialog.findViewById(R.id.tv_name)).getText().toString().endsWith("9.9"));
        assertFalse(startedScan());
    }

    boolean startedScan()
    {
        // A scan counts as started while any LE scan callback is still registered on the shadow
        // adapter.
        return !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty();
    }

    @Test
    public void sameVersionOrNoServerGoesOnToScan() throws Exception
    {
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(startedScan());
        // With the server gone, the second version request fails, and the flow must still go on to
        // scan.
        server.stop(0);
        // Removes the first activity's callback so that startedScan() below reflects only the
        // second activity.
        BluetoothAdapter.getDefaultAdapter().stopLeScan(shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback());
        start();
        assertTrue(startedScan());
    }

    @Test
    public void downloadSavesApkAndOpensInstaller() throws Exception
    {
        StartUpActivity activity = start();
        // 150000 bytes is accepted while 99999 is rejected in the next test. The non-zero last
        // byte makes the array comparison fail if the saved file is cut short.
        body = new byte[150000];
        body[149999] = 7;
        ApkDownloadTask task = new ApkDownloadTask(activity);
        task.execute(new String[] {"http://127.0.0.1:" + server.getAddress().getPort() + "/EBER_To_Server.apk"});
        Car.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(100, task.progressDialog.getProgress());
        File apk = new File(activity.apkDir, "EBER_To_Server.apk");
        assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void shortDownloadFailsAndGoesOn() throws Exception
    {
        StartUpActivity activity = start();
        // Scanning is stopped first, so mScanning being true at the end proves the failed download
        // restarted it.
        activity.stopScan();
        body = new byte[99999];
        new ApkDownloadTask(activity).execute(new String[] {"http://127.0.0.1:" + server.getAddress().getPort() + "/EBER_To_Server.apk"});
        Car.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.download_apk_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.mScanning);
    }

    @Test
    public void scanListsEachCarOnceByAddressThenOffersThem() throws Exception
    {
        StartUpActivity activity = start();
        // Address 02 is seen twice but listed once, and address 03's record is not a target, so
        // the count is 2. Address 01 comes first even though 02 was seen first.
        scan(activity, "00:00:00:00:00:02", CAR_RECORD);
        scan(activity, "00:00:00:00:00:01", CAR_RECORD);
        scan(activity, "00:00:00:00:00:02", CAR_RECORD);
        scan(activity, "00:00:00:00:00:03", new byte[] {2, 1, 6, 3, 3, 0x0d, 0x18});
        assertEquals(2, activity.deviceAdapter.getCount());
        assertEquals("00:00:00:00:00:01", activity.deviceAdapter.getDevice(0).getAddress());
        View row = activity.deviceAdapter.getView(1, null, null);
        assertEquals("EBER2", ((TextView)row.findViewById(R.id.tv_car)).getText().toString());
        assertEquals("00:00:00:00:00:02", ((TextView)row.findViewById(R.id.tv_addr)).getText().toString());
        // Once SCAN_TIME passes, the scan stops and the dialog lists the cars found.
        ShadowLooper.idleMainLooper(StartUpActivity.SCAN_TIME, TimeUnit.MILLISECONDS);
        assertTrue(activity.deviceDialog.isShowing());
        assertFalse(activity.mScanning);
        ListView list = (ListView)shadowOf(activity.deviceDialog).getView();
        // Clicking position 1 picks address 02. That address is passed as DEVICE_ADDRESS, and the
        // dialog is dismissed.
        shadowOf(list).performItemClick(1);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("00:00:00:00:00:02", main.getStringExtra("DEVICE_ADDRESS"));
        assertFalse(activity.deviceDialog.isShowing());
    }

    @Test
    public void noCarShowsNoDeviceViewAndScanButtonRescans() throws Exception
    {
        StartUpActivity activity = start();
        // No advertisement arrives, so when the scan ends the no-device view replaces the scanning
        // view.
        ShadowLooper.idleMainLooper(StartUpActivity.SCAN_TIME, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.noDeviceView.getVisibility());
        assertEquals(View.GONE, activity.scanningView.getVisibility());
        activity.findViewById(R.id.btn_scan).performClick();
        assertTrue(activity.mScanning);
        assertEquals(View.GONE, activity.noDeviceView.getVisibility());
    }

    @Test
    public void lastCarFoundAgainOpensDirectly() throws Exception
    {
        // The static fields are set before start() so the activity sees them. When address 02 is
        // found again, MainActivity opens without a device dialog, and reconnectPending is
        // cleared.
        BLEServiceTpad.lastDeviceAddress = "00:00:00:00:00:02";
        BLEServiceTpad.reconnectPending = true;
        StartUpActivity activity = start();
        scan(activity, "00:00:00:00:00:01", CAR_RECORD);
        scan(activity, "00:00:00:00:00:02", CAR_RECORD);
        ShadowLooper.idleMainLooper(StartUpActivity.SCAN_TIME, TimeUnit.MILLISECONDS);
        assertEquals("00:00:00:00:00:02", shadowOf(activity).getNextStartedActivity().getStringExtra("DEVICE_ADDRESS"));
        assertNull(activity.deviceDialog);
        assertFalse(BLEServiceTpad.reconnectPending);
    }

    @Test
    public void targetDeviceIsTheOneAdvertisingTheCarService() throws Exception
    {
        StartUpActivity activity = start();
        // The second argument changes on each call; the method accepts the first two records and
        // rejects the last three.
        assertTrue(activity.isTargetDevice(CAR_RECORD, "a"));
        byte full[] = {17, 7, (byte)0xfb, 0x34, (byte)0x9b, 0x5f, (byte)0x80, 0, 0, (byte)0x80, 0, 0x10, 0, 0, (byte)0xe0, (byte)0xff, 0, 0};
        assertTrue(activity.isTargetDevice(full, "b"));
        assertFalse(activity.isTargetDevice(new byte[] {5, 3, 0x0d, 0x18, (byte)0xe1, (byte)0xff}, "c"));
        assertFalse(activity.isTargetDevice(new byte[] {3, (byte)0xff, (byte)0xe0, (byte)0xff}, "d"));
        assertFalse(activity.isTargetDevice(new byte[] {9, 3, (byte)0xe0}, "e"));
    }
}
