/*
 * Restarts scanning by calling resetScan and then startScan, the same order
 * ScanButtonClickListener uses.
 */
package com.obvelia.app.car.activity;

final class ScanRestartTask implements Runnable
{

    ScanRestartTask(final StartUpActivity startupactivity)
    {
    	activity = startupactivity;
    }

    public final void run()
    {
    	activity.resetScan();
		activity.startScan();
	}
	final StartUpActivity activity;
}
