package com.obvelia.app.car.activity;

import android.view.View;

final class DecrementClickListener implements View.OnClickListener
{
    DecrementClickListener(final SpeedActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void onClick(View view)
    {
        activity.speed = activity.speed - 1;
        activity.refreshSpeed();
    }
    final SpeedActivity activity;
}
