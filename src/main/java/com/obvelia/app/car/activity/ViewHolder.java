/*
 * Holds a row's title and value text views for reuse in a StartUpActivity list.
 */
package com.obvelia.app.car.activity;

import android.widget.TextView;

final class ViewHolder
{

    TextView valueView;
    TextView titleView;
    final StartUpActivity activity;

    ViewHolder(StartUpActivity startupactivity)
    {
        activity = startupactivity;
    }
}
