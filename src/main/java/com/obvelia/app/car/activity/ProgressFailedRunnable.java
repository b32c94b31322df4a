/*
 * Sets MainActivity's sync progress to PROGRESS_FAILED when run, logging the failure first.
 */
package com.obvelia.app.car.activity;

import android.util.Log;

final class ProgressFailedRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        Log.d(MainActivity.TAG, "Main sync progress failed.");
        activity.setProgressState(ProgressState.PROGRESS_FAILED);
    }

    final MainActivity activity;

    ProgressFailedRunnable(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}
