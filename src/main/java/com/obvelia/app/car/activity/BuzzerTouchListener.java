/*
 * Stops the buzzer when the finger lifts from its view, and sends command 92 with argument 0 if
 * the activity had it pressed.
 */
package com.obvelia.app.car.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obvelia.app.car.BLEServiceTpad;

final class BuzzerTouchListener
    implements android.view.View.OnTouchListener
{

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if(motionevent.getAction() == MotionEvent.ACTION_UP)
        {
            Log.d(MainActivity.TAG, "== buzzer is up");
            if(activity.buzzerPressed)
            {
                activity.stopBuzzer();
                BLEServiceTpad.sendCommand((byte)92, (byte)0);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still run.
        return false;
    }

    final MainActivity activity;

    BuzzerTouchListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}
