/*
 * Checks that each control screen turns a user action into the frame written to a connected Car.
 * The actions are a colour row tap, releasing the sport seek bar, the speed-limit plus and minus
 * buttons, and drags on the steering wheel. Each test starts from Car.connectedCar, so frames pass
 * through the app's real service.
 */
package com.obvelia.app.car.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.eber.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ControlScreensTest
{
    Car car;

    @Before
    public void setUp()
    {
        car = Car.connectedCar();
    }

    @Test
    public void pickedTailColourGoesToTheCar()
    {
        LightActivity activity = Robolectric.buildActivity(LightActivity.class).setup().get();
        ListView list = (ListView)shadowOf(activity).getContentView();
        shadowOf(list).populateItems();
        // The third row, index 2, is expected to send colour value 3.
        shadowOf(list).performItemClick(2);
        assertArrayEquals(new byte[] {BLEServiceTpad.CMD_TAIL_COLOR, 3}, car.last());
    }

    @Test
    public void sportLevelGoesToTheCarWhenLetGo()
    {
        SportActivity activity = Robolectric.buildActivity(SportActivity.class).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.sb_sport);
        seekBar.setProgress(4);
        // The frame is expected only when tracking stops, so calling the listener directly stands
        // in for the finger lifting.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertArrayEquals(new byte[] {BLEServiceTpad.CMD_SPORT_LEVEL, 4}, car.last());
        assertEquals("4", activity.levelView.getText().toString());
    }

    @Test
    public void speedLimitStepsAndWaitsForTheCar()
    {
        // Static and set before the activity is built, so the screen starts from 10.
        SpeedActivity.speed = 10;
        SpeedActivity activity = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        activity.findViewById(R.id.btn_add).performClick();
        // One press of plus from 10 gives 11.
        assertArrayEquals(new byte[] {BLEServiceTpad.CMD_SPEED_LIMIT, 11}, car.last());
        activity.findViewById(R.id.btn_sub).performClick();
        activity.findViewById(R.id.btn_sub).performClick();
        // Two presses of minus from 11 give 9.
        assertArrayEquals(new byte[] {BLEServiceTpad.CMD_SPEED_LIMIT, 9}, car.last());
        assertEquals("9", activity.speedView.getText().toString());
        // Moving the clock on by WAIT_TIME must close the waiting dialog the steps opened.
        ShadowLooper.idleMainLooper(SpeedActivity.WAIT_TIME, TimeUnit.MILLISECONDS);
        assertFalse(activity.waitDialog.isShowing());
    }

    @Test
    public void draggingTheWheelSteers()
    {
        RockerActivity activity = Robolectric.buildActivity(RockerActivity.class).setup().get();
        View wheel = activity.findViewById(R.id.wheel);
        // A 200 by 200 layout gives the wheel radius 100 and centre 100,100.
        wheel.layout(0, 0, 200, 200);
        long now = SystemClock.uptimeMillis();
        // 50 right of centre: the view reports x 50, y 0, and the frame carries 0 then 50.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 100, 0));
        assertArrayEquals(new byte[] {BLEServiceTpad.CMD_STEERING, 0, 50}, car.last());
        // 400 above centre is pulled back to the rim: the view reports x 0, y 100, and the frame
        // carries 100 then 0.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, -300, 0));
        assertArrayEquals(new byte[] {BLEServiceTpad.CMD_STEERING, 100, 0}, car.last());
        // Lifting, even outside the pad, sends the centred position.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, -300, 0));
        assertArrayEquals(new byte[] {BLEServiceTpad.CMD_STEERING, 0, 0}, car.last());
    }
}
