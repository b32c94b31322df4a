/*
 * Opens the file browser to pick a firmware file with the bin extension, after clearing the
 * previous result and resetting the percent.
 */
package com.obvelia.app.car.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.obvelia.fileexplorer.FileSelectionActivity;

final class FileSelectClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        activity.resultView.setText("");
        activity.percentView.setText("0 %");
        Intent intent = new Intent(activity, FileSelectionActivity.class);
        // Browsing starts in the saved path preference, or /sdcard/Download when none is stored.
        // The chosen file comes back to the activity under request code 0.
        String s = UpgradeActivity.preferences.getString("path", "/sdcard/Download");
        Log.d("UpdateActivity", (new StringBuilder(">>>>> loggingDirectoryName: ")).append(s).toString());
        intent.putExtra("initialdir", s);
        intent.putExtra("ext", "bin");
        activity.startActivityForResult(intent, 0);
    }

    final UpgradeActivity activity;

    FileSelectClickListener(UpgradeActivity upgradeactivity)
    {
        activity = upgradeactivity;
    }
}
