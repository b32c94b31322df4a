/*
 * Ends a scan run on the UI thread. It cancels the scan timer and task, stops scanning and drops
 * any pending reconnect, then picks one outcome. A remembered device found during the scan opens
 * MainActivity directly. Otherwise the device dialog appears if any address was collected, or the
 * scanning view is swapped for the no-device view.
 */
package com.obvelia.app.car.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.obvelia.app.car.BLEServiceTpad;

final class ScanFinishTask implements Runnable
{
	ScanFinishTask(final StartUpActivity startupactivity)
	{
		activity = startupactivity;
	}

	public final void run()
	{
		try{
			if (activity.scanTimer != null) {
				activity.scanTimer.cancel();
			}
			if (activity.scanTask != null) {
				activity.scanTask.cancel();
			}
			activity.stopScan();
			BLEServiceTpad.reconnectPending = false;
			if (activity.foundLastDevice) {
				activity.foundLastDevice = false;
				Log.d("StartActivity", "name: " + activity.lastDeviceName + " addr: " + BLEServiceTpad.lastDeviceAddress);
				Intent intent = new Intent(activity, MainActivity.class);
				intent.putExtra("DEVICE_NAME", activity.lastDeviceName);
				intent.putExtra("DEVICE_ADDRESS", BLEServiceTpad.lastDeviceAddress);
				activity.startActivity(intent);
			} else {
				if (StartUpActivity.searchList.size() > 0) {
					activity.deviceDialog = activity.deviceDialogBuilder.show();
					activity.deviceDialog.setCanceledOnTouchOutside(false);
				} else {
					activity.scanningView.setVisibility(View.GONE);
					activity.noDeviceView.setVisibility(View.VISIBLE);
				}
			}
		}catch(Exception e){
			// Any exception is only printed, so a failure stops the remaining steps without
			// reaching the caller.
			e.printStackTrace();
			System.out.println("exception...");
		}
	}

	final StartUpActivity activity;
}
