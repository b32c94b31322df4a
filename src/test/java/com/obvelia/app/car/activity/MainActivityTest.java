/*
 * Drives MainActivity against a Car. setUp binds the service, starts the activity for Car.ADDRESS,
 * and only then has the car answer the connection the activity opened. The tests cover the
 * connection icon and notification switch, and version sync ending OK or failed after SYNC_TIME.
 * They also cover the buzzer held and released, the lock and calibration dialogs, and the limit
 * and back buttons.
 */
package com.obvelia.app.car.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.obvelia.app.eber.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    MainActivity activity;
    /**
     * It connects only in setUp, after the activity has opened the GATT it takes over.
     */
    Car car = new Car();

    @Before
    public void setUp()
    {
        StartUpActivity.bleService = Car.bindService();
        StartUpActivity.bleService.initialize();
        Intent intent = new Intent().putExtra("DEVICE_NAME", "EBER1").putExtra("DEVICE_ADDRESS", Car.ADDRESS);
        // The activity must exist first, because only it opens the connection that car.connect
        // answers.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        car.connect();
    }

    int stateIcon()
    {
        // Names the drawable resource the icon was built from, which the tests compare with the
        // connected and disconnected icons.
        return shadowOf(activity.bleStateView.getDrawable()).getCreatedFromResId();
    }

    void click(int id)
    {
        activity.findViewById(id).performClick();
        Car.idle();
    }

    void answer(int button)
    {
        Car.press(ShadowAlertDialog.getLatestAlertDialog(), button);
    }

    @Test
    public void carConnectionShowsInStateAndSwitchesNotificationsOn()
    {
        assertTrue(activity.connected);
        assertEquals(R.drawable.ble_coned, stateIcon());
        // Connecting must have switched notifications on through the car's descriptor.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, car.config.getValue());
        car.drop();
        assertFalse(activity.connected);
        assertEquals(R.drawable.ble_con, stateIcon());
        // The drop must flip the flag and the icon and raise the disconnect toast.
        assertEquals(activity.getString(R.string.msg_disconnect_with_car), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionReplyEndsSyncOk()
    {
        // The first frame after connecting is expected to be the single byte 5.
        assertArrayEquals(new byte[] {5}, car.last());
        car.reply((byte)5, (byte)1, (byte)2, (byte)3, (byte)4);
        // Moving the clock on by SYNC_TIME runs the timed end of the sync.
        ShadowLooper.idleMainLooper(MainActivity.SYNC_TIME, TimeUnit.MILLISECONDS);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, MainActivity.fwVersion);
        assertEquals(ProgressState.PROGRESS_OK, activity.progressState);
        assertEquals("Firmware 1.2.3.4", activity.statusView.getText().toString());
    }

    @Test
    public void noReplyEndsSyncFailed()
    {
        // A reply with a different first byte is not taken as the version, so sync fails once time
        // runs out.
        car.reply((byte)6, (byte)1, (byte)2, (byte)3, (byte)4);
        ShadowLooper.idleMainLooper(MainActivity.SYNC_TIME, TimeUnit.MILLISECONDS);
        assertEquals(ProgressState.PROGRESS_FAILED, activity.progressState);
        assertEquals(activity.getString(R.string.sync_failed), activity.statusView.getText().toString());
    }

    @Test
    public void buzzerSoundsWhileHeld()
    {
        View buzzer = activity.findViewById(R.id.btn_buzzer);
        // A long press is expected to send a second byte of 1, and the up event one of 0 under the
        // same first byte.
        buzzer.performLongClick();
        assertArrayEquals(new byte[] {92, 1}, car.last());
        buzzer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertArrayEquals(new byte[] {92, 0}, car.last());
        assertFalse(activity.buzzerPressed);
    }

    @Test
    public void lockDialogSendsTheAnswer()
    {
        click(R.id.btn_lock);
        // Yes is expected to give a second byte of 1 and no a 0, under the same first byte.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(new byte[] {75, 1}, car.last());
        click(R.id.btn_lock);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertArrayEquals(new byte[] {75, 0}, car.last());
    }

    @Test
    public void calibrationWalksBothSteps()
    {
        click(R.id.btn_calibrate);
        // Each OK moves calibration on one step, and the frame's second byte is the step number.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(new byte[] {80, 1}, car.last());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(new byte[] {80, 2}, car.last());
    }

    @Test
    public void limitButtonOpensSpeedAndBackLeaves()
    {
        click(R.id.btn_limit);
        // The limit button both sets the mode and starts SpeedActivity.
        assertEquals(UiMode.UI_LIMIT_MODE, activity.uiMode);
        assertEquals(SpeedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.btn_back);
        assertTrue(activity.isFinishing());
    }
}
