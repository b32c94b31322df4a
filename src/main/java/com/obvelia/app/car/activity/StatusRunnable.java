/*
 * Sets a status view's message and colour on the UI thread: green for success, red otherwise.
 */
package com.obvelia.app.car.activity;

import android.widget.TextView;

import com.obvelia.app.eber.R;

final class StatusRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        if(success)
            statusView.setTextColor(activity.getResources().getColor(R.color.green));
        else
            statusView.setTextColor(activity.getResources().getColor(R.color.red));
        statusView.setText(message);
    }

    final UpgradeActivity activity;
    private final boolean success;
    private final TextView statusView;
    private final String message;

    /**
     * The target view is passed in, so one runnable type serves any status view of
     * UpgradeActivity.
     */
    StatusRunnable(UpgradeActivity upgradeactivity, boolean flag, TextView textview, String s)
    {
        activity = upgradeactivity;
        success = flag;
        statusView = textview;
        message = s;
    }
}
