/*
 * Raises SpeedActivity's speed by one per click and calls refreshSpeed to apply it; no upper bound
 * is checked here.
 */
package com.obvelia.app.car.activity;

import android.view.View;

final class IncrementClickListener implements View.OnClickListener
{
    IncrementClickListener(final SpeedActivity speedactivity)
    {
        activity = speedactivity;
    }

    public final void onClick(View view)
    {
        activity.speed = activity.speed + 1;
        activity.refreshSpeed();
    }
    	final SpeedActivity activity;
}
