/*
 * File browser that opens at the "initialdir" extra. It lists subfolders and the files whose names
 * end in a dot plus the "ext" extra, with a slash added after folder names. files and the
 * adapter's rows are rebuilt together in the same order, so a row position maps straight back to
 * its File.
 */
package com.obvelia.fileexplorer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Lists the folders and the files of one extension in a folder; returns the path of the file picked (extra "path"). */
public class FileSelectionActivity extends Activity
{
    /**
     * Holds the same items as the adapter, at the same positions.
     */
    final List files = new ArrayList();
    ArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FileItemClickListener(this));
        setContentView(listView);
        showDir(new File(getIntent().getStringExtra("initialdir")));
    }

    void showDir(File dir)
    {
        setTitle(dir.getPath());
        files.clear();
        // Null when the folder cannot be listed, which shows an empty list.
        File list[] = dir.listFiles();
        // An "ext" of "bin" keeps only names ending in ".bin".
        String ext = "." + getIntent().getStringExtra("ext");
        if(list != null)
            for(File file : list)
                if(file.isDirectory() || file.getName().endsWith(ext))
                    files.add(file);
        // Files sort by pathname, so folders and files are mixed together and case decides the
        // order.
        Collections.sort(files);
        // Refilled only after sorting, so row i shows files.get(i).
        adapter.clear();
        for(int i = 0; i < files.size(); i++)
        {
            File file = (File)files.get(i);
            adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
    }
}
