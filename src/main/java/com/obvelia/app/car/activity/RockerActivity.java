/*
 * Drives the car by hand. The steering wheel view reports through SteeringListener and the speed
 * bar through EmptySeekBarListener; both hold this activity, whose service field is the shared
 * BLEServiceTpad.
 */
package com.obvelia.app.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.car.rudder.SteeringWheelView;
import com.obvelia.app.eber.R;

public class RockerActivity extends Activity
{
    BLEServiceTpad service;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rocker);
        service = StartUpActivity.bleService;
        ((SteeringWheelView)findViewById(R.id.wheel)).setSteeringCallback(new SteeringListener(this));
        ((SeekBar)findViewById(R.id.sb_speed)).setOnSeekBarChangeListener(new EmptySeekBarListener(this));
    }
}
