/*
 * Closes SpeedActivity's waiting dialog if it is still showing, so running this after the dialog
 * was already dismissed does nothing.
 */
package com.obvelia.app.car.activity;

final class DismissDialogTask implements Runnable
{
    DismissDialogTask(final SpeedActivity speedactivity)
    {
        activity = speedactivity;
    }

    public final void run()
    {
        if(activity.waitDialog.isShowing())
            activity.waitDialog.dismiss();
    }

    final SpeedActivity activity;
}
