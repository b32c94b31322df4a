/*
 * Checks for a newer app build before Bluetooth starts. onPreExecute sets checkingVersion,
 * doInBackground calls fetchApkVersion off the main thread, and onPostExecute clears the flag and
 * picks the next step on the UI thread. Every path ends in startBluetooth except accepting the
 * update dialog, whose buttons are UpdateConfirmListener and UpdateCancelListener.
 */
package com.obvelia.app.car.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obvelia.app.eber.R;

final class VersionCheckTask extends AsyncTask {
    VersionCheckTask(final StartUpActivity startupactivity)
    {
		activity = startupactivity;
    }

    protected final Object doInBackground(Object... params)
    {
        Log.d("StartActivity", "MyAsyncTask1 doInBackground enter");
		// The result must be a Boolean, because onPostExecute casts and unboxes it; a null result
		// would throw there.
		return activity.fetchApkVersion();
    }

    protected final void onCancelled()
    {
        Log.d("StartActivity", "MyAsyncTask1 onCancelled");
    }

    protected final void onPostExecute(Object result)
    {
        Boolean gotVersion = (Boolean)result;
        AlertDialog.Builder builder;
        Log.d("StartActivity", (new StringBuilder("MyAsyncTask1 onPostExecute: ")).append(gotVersion).append(" newVer: ").append(activity.newVersion).append(" oldVer: ").append(activity.oldVersion).toString());
        activity.checkingVersion = false;
        // The update dialog appears only when the fetch succeeded and newVersion sorts after
        // oldVersion.
        if(gotVersion.booleanValue())
            if(activity.newVersion.compareTo(activity.oldVersion) > 0){
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
                TextView oldVersionView = view.findViewById(R.id.tv_prename);
                TextView newVersionView = view.findViewById(R.id.tv_name);
                oldVersionView.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.msg_update_tip1)))).append(" FOTBOT ").append(activity.oldVersion).toString());
                newVersionView.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.msg_update_tip2)))).append(" FOTBOT ").append(activity.newVersion).toString());
                builder = (new AlertDialog.Builder(activity)).setMessage(activity.getResources().getString(R.string.msg_update_tip_apk)).setView(view);
                builder.setTitle(activity.getResources().getString(R.string.msg_tip));
                // The dialog can't be cancelled, so the user must pick a button, and each button
                // leads to either the APK download or startBluetooth.
                builder.setCancelable(false);
                builder.setPositiveButton(activity.getResources().getString(R.string.msg_ok), new UpdateConfirmListener(this)).setNegativeButton(activity.getResources().getString(R.string.msg_cancel), new UpdateCancelListener(this)).show();
            } else{
                Log.d("StartActivity", (new StringBuilder("!!!###!!! apk version is the lastest. ")).append(activity.newVersion).toString());
                activity.startBluetooth();
            }
        else{
            Log.d("StartActivity", "Get apk version from server failed.");
            activity.startBluetooth();
        }
    }

    /**
     * Sets checkingVersion before the background work starts. onPostExecute clears it, but
     * onCancelled leaves it untouched.
     */
    protected final void onPreExecute()
    {
        Log.d("StartActivity", "MyAsyncTask1 onPreExecute");
        activity.checkingVersion = true;
    }

    final StartUpActivity activity;
}
