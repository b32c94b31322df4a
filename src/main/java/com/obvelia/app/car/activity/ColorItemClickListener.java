/*
 * Applies the colour from a tapped list row to LightActivity's light controller.
 */
package com.obvelia.app.car.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class ColorItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Log.d("LightActivity", (new StringBuilder("position: ")).append(i).toString());
        // Colour codes are one-based: the first row, position 0, becomes code 1. The code is also
        // kept on the activity.
        activity.selectedColor = (byte)(i + 1);
        activity.lightController.setTailColor(activity.selectedColor);
    }

    final LightActivity activity;

    ColorItemClickListener(LightActivity lightactivity)
    {
        activity = lightactivity;
    }
}
