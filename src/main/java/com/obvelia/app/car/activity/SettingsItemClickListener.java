/*
 * Routes taps on the settings list using each item's map entries: image picks the behaviour, class
 * is the screen to open, and itemType is stored on the activity. Two guards run first. Without a
 * BLE connection only the about item works, and nothing runs while an SFTP login is in progress.
 * For the firmware update, location and motion items, when versionNumbers[0] is still 0 the
 * listener sends command 5 and schedules versionCheckRunnable 4000 ms later instead of going on.
 */
package com.obvelia.app.car.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.car.HexUtils;
import com.obvelia.app.car.dialog.GyroCalibrationDialog;
import com.obvelia.app.eber.R;

import java.util.Map;

final class SettingsItemClickListener implements AdapterView.OnItemClickListener
{
    SettingsItemClickListener(final SettingsActivity settingsactivity)
    {
        activity = settingsactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        Class cls = null;
        Map map = (Map)activity.itemList.get(position);
        // A connectionState of 0 is treated as disconnected here, so every item except about is
        // refused with a toast.
        if(BLEServiceTpad.connectionState == 0 && R.drawable.about != ((Integer)map.get("image")).intValue()){
            Log.d("SettingsActivity", (new StringBuilder("=== ")).append("apk has disconnected with device, please search and connect again.").toString());
            Toast.makeText(activity, activity.getResources().getString(R.string.msg_connect_first), Toast.LENGTH_SHORT).show();
            return;
        } 
        // Blocks every item, the about item included, while sftpLoggingIn is set;
        // UpgradeFinishTask clears it.
        if(activity.sftpLoggingIn){
            Log.d("SettingsActivity", "#### apk is logining sftp, don't login again or jump to other item");
            return;
        } 
        cls = (Class)map.get("class");
        activity.currentItemType = (SettingsItemType)map.get("itemType");
        Log.d("SettingsActivity", (new StringBuilder("cls: ")).append(cls).append(" fw ver: ").append(HexUtils.toHexString(activity.firmwareVersion)).append(" itemType:").append(activity.currentItemType).toString());
        // The waiting dialog is shown in both branches. checkFirmwareUpdate runs at once only when
        // versionNumbers[0] is non-zero.
        if(R.drawable.fw_update == ((Integer)map.get("image")).intValue()){
            activity.showWaitingDialog();
            if(activity.versionNumbers[0] == 0){
                activity.bleService.sendCommand((byte)5);
                activity.handler.postDelayed(activity.versionCheckRunnable, 4000L);
                return;
            }
            activity.checkFirmwareUpdate();
            return;
        } 
        // Gyro calibration opens a dialog wired to the activity's calibrationCallback instead of
        // starting an activity.
        if(R.drawable.set_gyro_calib == ((Integer)map.get("image")).intValue()){
            Log.d("SettingsActivity", "gyro calibation is press.");
            (new GyroCalibrationDialog(activity, activity.calibrationCallback)).create().show();
            return;
        } 
        if(R.drawable.about == ((Integer)map.get("image")).intValue()){
            Intent intent = new Intent(activity, cls);
            // The about screen receives the raw firmware version under FW_VERSION.
            intent.putExtra("FW_VERSION", activity.firmwareVersion);
            activity.startActivity(intent);
            return;
        } 
        // Unlike the update item, these items show the waiting dialog only when the version
        // request is sent.
        if(R.drawable.location == ((Integer)map.get("image")).intValue() || R.drawable.set_motion_blue == ((Integer)map.get("image")).intValue()){
            if(activity.versionNumbers[0] == 0){
                activity.showWaitingDialog();
                activity.bleService.sendCommand((byte)5);
                activity.handler.postDelayed(activity.versionCheckRunnable, 4000L);
            } else{
                Intent intent = new Intent(activity, cls);
                activity.startActivity(intent);
            }
            return;
        } 
        // Any other item opens its class if one is set; an item with no class does nothing.
        if(cls != null){
            Intent intent = new Intent(activity, cls);
            activity.startActivity(intent);
            return;
        } 
    }

    final SettingsActivity activity;
}
