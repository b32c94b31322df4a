/*
 * Holds a tail-colour row's name and colour views, together with the LightActivity that owns the
 * list.
 */
package com.obvelia.app.car.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ColorViewHolder
{

    TextView nameView;
    ImageView colorView;
    final LightActivity activity;

    ColorViewHolder(LightActivity lightactivity)
    {
        activity = lightactivity;
    }
}
