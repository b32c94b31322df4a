package com.obvelia.app.car.activity;

import android.util.Log;

import com.obvelia.app.car.rudder.SteeringCallback;

final class SteeringListener
    implements SteeringCallback
{

    @Override
    public final void onSteeringWheelChanged(int i, int j)
    {
        Log.d("RockerActivity", (new StringBuilder("onSteeringWheelChanged xx: ")).append(i).append(" yy: ").append(j).toString());
        if(activity.service != null)
            activity.service.sendSteering(j, i);
        else
            Log.e("RockerActivity", "Cannot get service Instance");
    }

    final RockerActivity activity;

    SteeringListener(RockerActivity rockeractivity)
    {
        activity = rockeractivity;
    }
}
