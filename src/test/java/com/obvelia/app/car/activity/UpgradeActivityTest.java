package com.obvelia.app.car.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.eber.R;
import com.obvelia.fileexplorer.FileSelectionActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest
{
    Car car;
    UpgradeActivity activity;
    File patch;
    /**
     * The 9 written into the last byte lets patchSent() comparisons catch a transfer that stops
     * early.
     */
    byte firmware[] = new byte[300];

    @Before
    public void setUp() throws Exception
    {
        car = Car.connectedCar();
        activity = Robolectric.buildActivity(UpgradeActivity.class, new Intent().putExtra("FW_VERSION", new byte[] {1, 2, 3, 4})).setup().get();
        File dir = Files.createTempDirectory("patch").toFile();
        new File(dir, "sub").mkdir();
        // The text file sits next to the patch; the picker, asked for "bin", lists only one entry
        // in this folder.
        new File(dir, "sub/notes.txt").createNewFile();
        patch = new File(dir, "sub/1.2.3.5.bin");
        firmware[299] = 9;
        Files.write(patch.toPath(), firmware);
    }

    /**
     * Fills in the path, presses update, then confirms with the positive button of the dialog that
     * appears.
     */
    void update(String path)
    {
        activity.patchPathView.setText(path);
        activity.updateButton.performClick();
        Car.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void pickedFileFillsThePath()
    {
        assertEquals("Firmware 1.2.3.4", ((TextView)activity.findViewById(R.id.tv_version)).getText().toString());
        activity.selectButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("bin", pick.getStringExtra("ext"));
        // Starts the picker in the temporary folder, one level above the patch, so that "sub/" is
        // its first entry.
        pick.putExtra("initialdir", patch.getParentFile().getParent());
        FileSelectionActivity picker = Robolectric.buildActivity(FileSelectionActivity.class, pick).setup().get();
        ListView list = (ListView)shadowOf(picker).getContentView();
        shadowOf(list).populateItems();
        assertEquals("sub/", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        assertTrue(picker.isFinishing());
        // Passes the picker's result back to the activity the same way a finished child activity's
        // result would arrive.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(patch.getPath(), activity.patchPathView.getText().toString());
        // The folder of the chosen file, not the file itself, is saved under "path".
        assertEquals(patch.getParent(), UpgradeActivity.preferences.getString("path", null));
    }

    @Test
    public void updateSendsThePatchAndShowsSuccessInGreen() throws Exception
    {
        car.writes.clear();
        // The latch is released only after update() returns, so the progress dialog exists before
        // the transfer goes on.
        car.hold = new CountDownLatch(1);
        update(patch.getPath());
        car.hold.countDown();
        Car.await(() -> activity.resultView.getText().length() > 0);
        assertEquals(activity.getString(R.string.upgrade_success), activity.resultView.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.green), activity.resultView.getCurrentTextColor());
        assertArrayEquals(firmware, car.patchSent());
        // The last write begins with CMD_OTA_END, after the patch bytes have been sent.
        assertEquals(BLEServiceTpad.CMD_OTA_END, car.last()[0]);
        assertEquals("100 %", activity.percentView.getText().toString());
        assertTrue(activity.updateButton.isEnabled());
    }

    @Test
    public void missingPatchShowsItsMessageInRed()
    {
        update("/no/such.bin");
        assertTrue(activity.resultView.getText().toString().startsWith("/no/such.bin isn't exist"));
        assertEquals(activity.getResources().getColor(R.color.red), activity.resultView.getCurrentTextColor());
    }

    @Test
    public void cancelAtEitherDialog() throws Exception
    {
        activity.updateButton.performClick();
        // Declining the confirmation dialog cancels before anything is sent and leaves the update
        // button enabled.
        Car.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.upgrade_cancelled), activity.resultView.getText().toString());
        assertTrue(activity.updateButton.isEnabled());
        car.hold = new CountDownLatch(1);
        update(patch.getPath());
        // This time cancellation comes from the progress dialog while the latch still holds the
        // transfer, and the same cancelled message must appear.
        Car.press(activity.progressDialog, AlertDialog.BUTTON_NEGATIVE);
        car.hold.countDown();
        Car.await(() -> activity.resultView.getText().length() > 0);
        assertEquals(activity.getString(R.string.upgrade_cancelled), activity.resultView.getText().toString());
    }

    @Test
    public void carDroppingDisablesBothButtons()
    {
        // Losing the connection disables both buttons and shows the disconnected state.
        car.drop();
        assertFalse(activity.selectButton.isEnabled());
        assertFalse(activity.updateButton.isEnabled());
        assertEquals(activity.getString(R.string.disconnected), activity.connectionStateView.getText().toString());
    }
}
