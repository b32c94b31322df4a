/*
 * First screen. It binds BLEServiceTpad, checks the update server for a newer app version, then
 * scans for cars over Bluetooth LE. The service reference is static, so later screens take it from
 * here. A scan lasts SCAN_TIME, and isTargetDevice tells from an advertisement whether it lists
 * the car's service UUID; found devices go into searchList and deviceAdapter for the pick dialog.
 * If Bluetooth is off, the user is asked to enable it, and the scan starts only once that
 * succeeds.
 */
package com.obvelia.app.car.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.obvelia.app.car.BLEServiceTpad;
import com.obvelia.app.eber.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class StartUpActivity extends Activity
{
    static final long SCAN_TIME = 5000L;
    static final int REQUEST_ENABLE_BT = 1;
    /** Where the update server tells the newest version name. */
    static String versionUrl = "http://update.example/version.txt";
    /**
     * Shared by all screens; null after releaseService.
     */
    static BLEServiceTpad bleService;
    /**
     * Static, so the found devices outlive a single activity; resetScan empties it.
     */
    static List searchList = new ArrayList();

    DeviceListAdapter deviceAdapter;
    AlertDialog.Builder deviceDialogBuilder;
    AlertDialog deviceDialog;
    View scanningView;
    View noDeviceView;
    Timer scanTimer;
    TimerTask scanTask;
    boolean mScanning;
    boolean foundLastDevice;
    String lastDeviceName;
    boolean checkingVersion;
    String newVersion;
    String oldVersion;
    String apkDir;
    private final Handler handler = new Handler();
    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothScanCallback(this);
    private final BluetoothServiceConnection serviceConnection = new BluetoothServiceConnection(this);

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start_up);
        scanningView = findViewById(R.id.scanning);
        noDeviceView = findViewById(R.id.no_device);
        findViewById(R.id.btn_scan).setOnClickListener(new ScanButtonClickListener(this));
        deviceAdapter = new DeviceListAdapter(this);
        // Path of the EBER folder on external storage.
        apkDir = Environment.getExternalStorageDirectory().getPath() + "/EBER";
        try
        {
            oldVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            // An empty old version is used when the package info cannot be read.
            oldVersion = "";
        }
        // BIND_AUTO_CREATE starts the service if needed; the binder reaches serviceConnection
        // asynchronously, not during this call.
        bindService(new Intent(this, BLEServiceTpad.class), serviceConnection, BIND_AUTO_CREATE);
        // VersionCheckTask runs the version check through fetchApkVersion.
        new VersionCheckTask(this).execute();
    }

    /** Reads the newest version name from the update server into newVersion. */
    Boolean fetchApkVersion()
    {
        try
        {
            // Any status other than 200, or any exception, returns FALSE and leaves newVersion
            // unchanged. The body is trimmed of surrounding whitespace.
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(versionUrl));
            if(response.getStatusLine().getStatusCode() != 200)
                return Boolean.FALSE;
            newVersion = EntityUtils.toString(response.getEntity()).trim();
            return Boolean.TRUE;
        }
        catch(Exception e)
        {
            Log.d("StartActivity", "version check failed: " + e);
            return Boolean.FALSE;
        }
    }

    /** Goes on to Bluetooth: asks to switch it on, else scans. */
    void startBluetooth()
    {
        // When Bluetooth is off, scanning waits for the user's answer in onActivityResult.
        if(!BluetoothAdapter.getDefaultAdapter().isEnabled())
        {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        resetScan();
        startScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // A refused request starts no scan. ScanRestartTask is posted to the handler rather than
        // run here.
        if(requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK)
            handler.post(new ScanRestartTask(this));
    }

    boolean isTargetDevice(byte scanRecord[], String address)
    {
        // Walks the advertising structures, each made of a length byte, a type byte and length-1
        // data bytes. It stops at a zero length byte, which ends the data, or when fewer than two
        // bytes remain.
        for(int i = 0; scanRecord != null && i + 1 < scanRecord.length && scanRecord[i] != 0; i += (scanRecord[i] & 0xff) + 1)
        {
            // end is clamped, so a length byte claiming more than the record holds cannot read
            // past the array.
            int end = Math.min(i + 1 + (scanRecord[i] & 0xff), scanRecord.length);
            int type = scanRecord[i + 1];
            // Per the Bluetooth standard, types 2 and 3 list 16-bit service UUIDs and 6 and 7 list
            // 128-bit ones; other types are skipped.
            int size = type == 2 || type == 3 ? 2 : type == 6 || type == 7 ? 16 : 0;
            // Only whole UUIDs that fit inside the structure are read.
            for(int j = i + 2; size > 0 && j + size <= end; j += size)
            {
                ByteBuffer buffer = ByteBuffer.wrap(scanRecord, j, size).order(ByteOrder.LITTLE_ENDIAN);
                // A 16-bit UUID is placed into the Bluetooth base UUID. The record {3, 3, E0, FF}
                // reads E0 FF little-endian as 0xFFE0, giving
                // 0000ffe0-0000-1000-8000-00805f9b34fb, which equals SERVICE_UUID. 128-bit UUIDs
                // are stored low half first, so the high long is read from j + 8.
                UUID uuid = size == 2 ? new UUID(0x0000000000001000L | (long)(buffer.getShort() & 0xffff) << 32, 0x800000805f9b34fbL)
                    : new UUID(buffer.getLong(j + 8), buffer.getLong(j));
                if(BLEServiceTpad.SERVICE_UUID.equals(uuid))
                    return true;
            }
        }
        Log.d("StartActivity", "not a car: " + address);
        return false;
    }

    void resetScan()
    {
        // Clears both the static list and the adapter, and makes a fresh list view and dialog
        // builder for each scan.
        searchList.clear();
        deviceAdapter.clear();
        deviceAdapter.notifyDataSetChanged();
        ListView listView = new ListView(this);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(new DeviceItemClickListener(this));
        deviceDialogBuilder = new AlertDialog.Builder(this).setTitle(R.string.select_device).setView(listView);
        noDeviceView.setVisibility(View.GONE);
        scanningView.setVisibility(View.VISIBLE);
    }

    void startScan()
    {
        mScanning = true;
        BluetoothAdapter.getDefaultAdapter().startLeScan(scanCallback);
        // ScanFinishTask ends the scan after SCAN_TIME, 5000 ms.
        handler.postDelayed(new ScanFinishTask(this), SCAN_TIME);
    }

    void stopScan()
    {
        mScanning = false;
        BluetoothAdapter.getDefaultAdapter().stopLeScan(scanCallback);
    }

    /** Lets the service go before the installer replaces the app. */
    void releaseService()
    {
        // bleService is cleared after unbinding, so no screen keeps using the released service.
        unbindService(serviceConnection);
        bleService = null;
    }
}
