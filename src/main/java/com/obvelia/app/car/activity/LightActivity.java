/*
 * Lists the car's tail colours. Each row is a map holding a name from the tail_colors array and a
 * colour resource, and TailColorAdapter shows the rows. Clicks go to ColorItemClickListener.
 * lightController is the shared BLE service taken from StartUpActivity, whose setTailColor sends a
 * colour to the car.
 */
package com.obvelia.app.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.eber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightActivity extends Activity
{
    /** The tail colours in the car's order: the one at position i is colour i + 1. */
    static final int COLORS[] = {R.color.red, R.color.green, R.color.blue, R.color.white, R.color.black};
    BLEServiceTpad lightController;
    byte selectedColor;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        lightController = StartUpActivity.bleService;
        // The array must hold at least as many names as COLORS has entries, since the loop indexes
        // both by the same i.
        String names[] = getResources().getStringArray(R.array.tail_colors);
        List list = new ArrayList();
        for(int i = 0; i < COLORS.length; i++)
        {
            Map map = new HashMap();
            map.put("name", names[i]);
            map.put("color", Integer.valueOf(COLORS[i]));
            list.add(map);
        }
        TailColorAdapter adapter = new TailColorAdapter(this, this);
        adapter.setItems(list);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ColorItemClickListener(this));
        setContentView(listView);
    }
}
