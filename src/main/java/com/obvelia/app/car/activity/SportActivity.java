/*
 * Shows and sets the car's sport level with a seek bar. The level is static, so it is kept after
 * leaving the screen.
 */
package com.obvelia.app.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.eber.R;

public class SportActivity extends Activity
{
    static int sportLevel = 1;
    TextView levelView;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sport);
        levelView = findViewById(R.id.tv_level);
        SeekBar seekBar = findViewById(R.id.sb_sport);
        // The progress is set before the listener is attached, so this starting value does not
        // reach SportSeekBarListener.
        seekBar.setProgress(sportLevel);
        seekBar.setOnSeekBarChangeListener(new SportSeekBarListener(this));
        // showOnly true shows the level without resending it each time the screen opens.
        applySportLevel(sportLevel, true);
    }

    /** Shows the level and, unless showOnly, sends it to the car. */
    void applySportLevel(int level, boolean showOnly)
    {
        levelView.setText(String.valueOf(level));
        if(!showOnly)
            BLEServiceTpad.sendCommand(BLEServiceTpad.CMD_SPORT_LEVEL, (byte)level);
    }
}
