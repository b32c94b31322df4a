/*
 * Settings menu for the connected car. The entries are built as a list of maps, bound to a
 * SimpleAdapter, and clicks go to SettingsItemClickListener. It also runs the firmware update:
 * checkFirmwareUpdate starts FirmwareDownloadThread, which reports through FirmwareMessageHandler.
 * That handler creates the FirmwareUpgrader and shows the dialogs built in onCreateDialog. The
 * car's version arrives as the FW_VERSION extra and is kept both raw and as unsigned numbers.
 */
package com.obvelia.app.car.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.car.FirmwareUpgrader;
import com.obvelia.app.car.SftpHelper;
import com.obvelia.app.eber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsActivity extends Activity
{
    List itemList = new ArrayList();
    SettingsItemType currentItemType = SettingsItemType.ITEM_NONE;
    byte firmwareVersion[];
    /**
     * Unsigned copies of firmwareVersion's four bytes; they stay zero when no version was passed.
     */
    int versionNumbers[] = new int[4];
    BLEServiceTpad bleService;
    final Handler handler = new Handler();
    final Runnable versionCheckRunnable = new VersionCheckRunnable(this);
    final CalibrationListener calibrationCallback = new CalibrationListener(this);
    final Handler messageHandler = new FirmwareMessageHandler(this);
    SftpHelper sftpHelper;
    String firmwareDir;
    String firmwareFileName;
    String localFirmwarePath;
    boolean sftpLoggingIn;
    FirmwareUpgrader firmwareUpgrader;
    ProgressDialog progressDialog;
    String upgradeResult;
    private ProgressDialog waitingDialog;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        bleService = StartUpActivity.bleService;
        // A missing extra leaves firmwareVersion null and versionNumbers at zero.
        setFirmwareVersion(getIntent().getByteArrayExtra("FW_VERSION"));
        firmwareDir = getString(R.string.sftp_dir);
        // The helper only stores these values; the login happens later, when connect is called.
        sftpHelper = new SftpHelper(getString(R.string.sftp_host), getResources().getInteger(R.integer.sftp_port),
            getString(R.string.sftp_user), getString(R.string.sftp_password), getFilesDir());
        // Each entry names the activity to open, with null for the calibration and update entries.
        addItem(R.drawable.set_led, R.string.set_led, LightActivity.class, SettingsItemType.ITEM_LED_SET);
        addItem(R.drawable.set_gyro_calib, R.string.set_gyro_calib, null, SettingsItemType.ITEM_GYRO_CALIB);
        addItem(R.drawable.set_motion_blue, R.string.sport_mode, SportActivity.class, SettingsItemType.ITEM_SPORT_MODE);
        addItem(R.drawable.location, R.string.location, RockerActivity.class, SettingsItemType.ITEM_LOCATION);
        addItem(R.drawable.fw_update, R.string.fw_update, null, SettingsItemType.ITEM_FW_UPDATE);
        addItem(R.drawable.about, R.string.about, UpgradeActivity.class, SettingsItemType.ITEM_ABOUT);
        ListView listView = new ListView(this);
        // Only image and title are bound; class and itemType stay in the maps for the click
        // listener.
        listView.setAdapter(new SimpleAdapter(this, itemList, R.layout.list_item_settings,
            new String[] {"image", "title"}, new int[] {R.id.icon, R.id.title}));
        listView.setOnItemClickListener(new SettingsItemClickListener(this));
        setContentView(listView);
    }

    private void addItem(int image, int title, Class cls, SettingsItemType itemType)
    {
        Map map = new HashMap();
        map.put("image", Integer.valueOf(image));
        map.put("title", getString(title));
        map.put("class", cls);
        map.put("itemType", itemType);
        itemList.add(map);
    }

    void setFirmwareVersion(byte version[])
    {
        if(version == null)
            return;
        firmwareVersion = version;
        // Expects at least four bytes. Each is masked to 0..255, so a byte of -1 becomes 255.
        for(int i = 0; i < 4; i++)
            versionNumbers[i] = version[i] & 0xff;
    }

    void showWaitingDialog()
    {
        // A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
        if(waitingDialog == null || !waitingDialog.isShowing())
            waitingDialog = ProgressDialog.show(this, null, getString(R.string.msg_waiting));
    }

    void dismissWaitingDialog()
    {
        if(waitingDialog != null)
            waitingDialog.dismiss();
    }

    /** Fetches the firmware for the car's version from the server. */
    void checkFirmwareUpdate()
    {
        // FirmwareMessageHandler clears this again when the download fails.
        sftpLoggingIn = true;
        new FirmwareDownloadThread(this).start();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Dialog 1 reports upgradeResult. Dialogs are cached, so callers remove it first to have
        // the new message shown.
        if(id == 1)
            return new AlertDialog.Builder(this).setTitle(R.string.fw_update).setMessage(upgradeResult)
                .setPositiveButton(R.string.msg_ok, null).create();
        // Every other id builds the upgrade progress dialog, so firmwareUpgrader must already
        // exist when it is first shown.
        progressDialog = UpgradeActivity.createProgressDialog(this, firmwareUpgrader.getMaxProgress(), new UpgradeCancelListener(this));
        return progressDialog;
    }
}
