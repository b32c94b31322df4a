/*
 * Starts a fresh scan when the scan button is pressed and no scan is running.
 */
package com.obvelia.app.car.activity;

import android.util.Log;
import android.view.View;

final class ScanButtonClickListener implements View.OnClickListener
{
    ScanButtonClickListener(final StartUpActivity startupactivity)
    {
    	activity = startupactivity;
    }

    public final void onClick(View view)
    {
        Log.d("StartActivity", "scan button is pressed");
        // Clearing foundLastDevice first means a manual scan opens the remembered device only if a
        // new match sets the flag again.
        activity.foundLastDevice = false;
        // Presses during an active scan are ignored; otherwise resetScan runs before startScan.
        if(!activity.mScanning) {
            activity.resetScan();
            activity.startScan();
            Log.d("StartActivity", (new StringBuilder("start to scan device, searchlist: ")).append(StartUpActivity.searchList.size()).toString());
		}
    }
    final StartUpActivity activity;
}
