/*
 * Exercises the settings list with and without a car, and the firmware update end to end. setUp
 * writes seeded random bytes as firmware/1.2.3.4.bin under a temporary root and serves them from a
 * local SFTP server that accepts one login. start builds the activity with a given version and
 * points its SftpHelper at that server. upgrade picks the update item and waits for the background
 * transfer to end before reading the result message. The tests check the image and checksum sent,
 * the missing-file and bad-login messages, and cancelling midway.
 */
package com.obvelia.app.car.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.car.SftpHelper;
import com.obvelia.app.eber.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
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
public class SettingsActivityTest
{
    /**
     * Positions of the rows in the settings list, top to bottom.
     */
    static final int LED = 0, GYRO = 1, SPORT = 2, LOCATION = 3, FW_UPDATE = 4, ABOUT = 5;
    SshServer server;
    Path root;
    /**
     * 1000 bytes, so a finished upgrade shows progress 1000.
     */
    byte firmware[] = new byte[1000];

    @Before
    public void setUp() throws Exception
    {
        StartUpActivity.bleService = Car.bindService();
        root = Files.createTempDirectory("sftp");
        Files.createDirectories(root.resolve("firmware"));
        // A fixed seed gives the same image on every run.
        new Random(1).nextBytes(firmware);
        Files.write(root.resolve("firmware/1.2.3.4.bin"), firmware);
        // No port is set here; start reads whatever port the server ends up on through getPort.
        server = SshServer.setUpDefaultServer();
        server.setHost("localhost");
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, password, session) -> "eber".equals(user) && "secret".equals(password));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // Paths the app asks for resolve under the temporary root.
        server.setFileSystemFactory(new VirtualFileSystemFactory(root));
        server.start();
    }

    @After
    public void tearDown() throws Exception
    {
        server.stop(true);
    }

    SettingsActivity start(byte version[], String password)
    {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, new Intent().putExtra("FW_VERSION", version)).setup().get();
        // Replaced after setup, so every later download goes to the test server with the given
        // password.
        activity.sftpHelper = new SftpHelper("localhost", server.getPort(), "eber", password, activity.getFilesDir());
        return activity;
    }

    void pick(SettingsActivity activity, int item)
    {
        // Picking only posts work, so the looper is idled before the test checks.
        shadowOf((ListView)shadowOf(activity).getContentView()).performItemClick(item);
        Car.idle();
    }

    String opened(SettingsActivity activity)
    {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started. Reading an intent removes it, so each call sees only
        // activities started since the last read.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    String upgrade(SettingsActivity activity) throws Exception
    {
        pick(activity, FW_UPDATE);
        // Login and download run on a background thread; the loop idles the main looper until
        // sftpLoggingIn clears.
        Car.await(() -> !activity.sftpLoggingIn);
        return activity.upgradeResult;
    }

    @Test
    public void disconnectedOnlyAboutOpens()
    {
        SettingsActivity activity = start(new byte[] {1, 2, 3, 4}, "secret");
        // Without a car every item except the last one is refused, and the latest toast asks to
        // connect first.
        for(int item = LED; item < ABOUT; item++)
            pick(activity, item);
        assertNull(opened(activity));
        assertEquals(activity.getString(R.string.msg_connect_first), ShadowToast.getTextOfLatestToast());
        pick(activity, ABOUT);
        Intent about = shadowOf(activity).getNextStartedActivity();
        // The about row opens UpgradeActivity and passes the version along unchanged.
        assertEquals(UpgradeActivity.class.getName(), about.getComponent().getClassName());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, about.getByteArrayExtra("FW_VERSION"));
    }

    @Test
    public void connectedItemsOpenTheirScreensAndCalibrate()
    {
        // Connected before start, so the settings screen sees a car.
        Car car = Car.connectedCar();
        SettingsActivity activity = start(new byte[] {1, 2, 3, 4}, "secret");
        pick(activity, LED);
        assertEquals(LightActivity.class.getName(), opened(activity));
        pick(activity, SPORT);
        assertEquals(SportActivity.class.getName(), opened(activity));
        pick(activity, LOCATION);
        assertEquals(RockerActivity.class.getName(), opened(activity));
        pick(activity, GYRO);
        // The gyro row opens the calibration dialog, and two OKs give the two step frames.
        Car.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(new byte[] {80, 1}, car.last());
        Car.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(new byte[] {80, 2}, car.last());
    }

    @Test
    public void itemNeedingTheVersionAsksTheCarFirst()
    {
        // MainActivity is started and answered here, so a version request has a live connection;
        // start gets no version.
        StartUpActivity.bleService.initialize();
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("DEVICE_ADDRESS", Car.ADDRESS)).setup();
        Car car = new Car();
        car.connect();
        SettingsActivity activity = start(null, "secret");
        // Cleared so only frames caused by the pick remain.
        car.writes.clear();
        pick(activity, SPORT);
        // With no version known, the pick must first send the version request and open nothing
        // yet.
        assertArrayEquals(new byte[] {5}, car.last());
        assertNull(opened(activity));
        car.reply((byte)5, (byte)1, (byte)2, (byte)3, (byte)4);
        // Four seconds of clock is expected to cover the screen's wait before it goes on to
        // SportActivity.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(SportActivity.class.getName(), opened(activity));
    }

    @Test
    public void firmwareFromServerGoesToTheCar() throws Exception
    {
        Car car = Car.connectedCar();
        SettingsActivity activity = start(new byte[] {1, 2, 3, 4}, "secret");
        car.writes.clear();
        assertEquals(activity.getString(R.string.upgrade_success), upgrade(activity));
        // The data frames joined together must equal the file byte for byte.
        assertArrayEquals(firmware, car.patchSent());
        int sum = 0;
        for(byte b : firmware)
            sum += b & 0xff;
        assertArrayEquals(new byte[] {BLEServiceTpad.CMD_OTA_END, (byte)sum}, car.last());
        assertEquals(firmware.length, activity.progressDialog.getProgress());
        // The downloaded copy must be deleted once the upgrade is done.
        assertFalse(new File(activity.localFirmwarePath).exists());
    }

    @Test
    public void missingFirmwareAndRefusedLoginEndInTheirMessages() throws Exception
    {
        Car.connectedCar();
        SettingsActivity activity = start(new byte[] {9, 9, 9, 9}, "secret");
        assertEquals(activity.getString(R.string.fw_not_found), upgrade(activity));
        // A wrong password must end with the login-failed message; the same car connection is
        // reused.
        activity = start(new byte[] {1, 2, 3, 4}, "wrong");
        assertEquals(activity.getString(R.string.sftp_login_failed), upgrade(activity));
    }

    @Test
    public void cancelledUpgradeStops() throws Exception
    {
        Car car = Car.connectedCar();
        SettingsActivity activity = start(new byte[] {1, 2, 3, 4}, "secret");
        // The first write is held, so the upgrade stays in flight with its progress dialog
        // showing.
        car.hold = new CountDownLatch(1);
        pick(activity, FW_UPDATE);
        Car.await(() -> activity.progressDialog != null && activity.progressDialog.isShowing());
        Car.press(activity.progressDialog, AlertDialog.BUTTON_NEGATIVE);
        // Released only after Cancel, so the upgrade cannot finish before the cancel is seen.
        car.hold.countDown();
        Car.await(() -> !activity.sftpLoggingIn);
        assertEquals(activity.getString(R.string.upgrade_cancelled), activity.upgradeResult);
    }
}
