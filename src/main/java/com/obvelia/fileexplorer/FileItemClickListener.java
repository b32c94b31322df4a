/*
 * Handles a tap in the file list. A folder is shown in the same screen. A file ends the activity
 * with RESULT_OK and its path in the "path" extra.
 */
package com.obvelia.fileexplorer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener
{
    FileItemClickListener(final FileSelectionActivity fileselectionactivity)
    {
        activity = fileselectionactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The row position indexes files, which showDir fills in the same order as the adapter's
        // rows.
        File file = (File)activity.files.get(position);
        if(file.isDirectory())
        {
            activity.showDir(file);
            // Returning keeps a folder tap from also finishing the activity.
            return;
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));
        activity.finish();
    }

    final FileSelectionActivity activity;
}
