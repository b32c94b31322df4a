/*
 * Forwards joystick positions to RockerActivity's service as steering commands.
 */
package com.obvelia.app.car.activity;

import android.util.Log;

import com.obvelia.app.car.rudder.SteeringCallback;

final class SteeringListener
    implements SteeringCallback
{

    @Override
    public final void onSteeringWheelChanged(int x, int y)
    {
        Log.d("RockerActivity", (new StringBuilder("onSteeringWheelChanged xx: ")).append(x).append(" yy: ").append(y).toString());
        // y is passed first and x second. With no service the position is only logged as an error
        // and dropped.
        if(activity.service != null)
            activity.service.sendSteering(y, x);
        else
            Log.e("RockerActivity", "Cannot get service Instance");
    }

    final RockerActivity activity;

    SteeringListener(RockerActivity rockeractivity)
    {
        activity = rockeractivity;
    }
}
