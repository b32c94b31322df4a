/*
 * Turns Bluetooth GATT callbacks into updates of BLEServiceTpad's static state and into broadcasts
 * for the activities. A connect triggers service discovery, and only a successful discovery fills
 * in the characteristic that sends need; a drop clears it again. Write completions feed the
 * semaphore that the firmware upgrade waits on.
 */
package com.obvelia.app.car;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

final class GattCallback extends BluetoothGattCallback
{
    GattCallback(BLEServiceTpad bleservice)
    {
        service = bleservice;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
    {
        Log.d("BLEServiceTpad", "connection state " + newState + " status " + status);
        // Other states, such as connecting or disconnecting, change nothing here.
        if(newState == BluetoothProfile.STATE_CONNECTED)
        {
            BLEServiceTpad.connectionState = newState;
            service.broadcast(BLEServiceTpad.ACTION_GATT_CONNECTED, null);
            gatt.discoverServices();
        } else
        if(newState == BluetoothProfile.STATE_DISCONNECTED)
        {
            BLEServiceTpad.connectionState = newState;
            // Clearing this makes every later send fail at once until the next discovery.
            BLEServiceTpad.characteristic = null;
            BLEServiceTpad.reconnectPending = true;
            service.broadcast(BLEServiceTpad.ACTION_GATT_DISCONNECTED, null);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status)
    {
        BluetoothGattService gattservice = gatt.getService(BLEServiceTpad.SERVICE_UUID);
        // On failure, or without the car's service, nothing is broadcast and the characteristic is
        // left as it was.
        if(status == BluetoothGatt.GATT_SUCCESS && gattservice != null)
        {
            BLEServiceTpad.characteristic = gattservice.getCharacteristic(BLEServiceTpad.CHARACTERISTIC_UUID);
            service.broadcast(BLEServiceTpad.ACTION_GATT_SERVICES_DISCOVERED, null);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic gattcharacteristic)
    {
        service.broadcast(BLEServiceTpad.ACTION_DATA_AVAILABLE, gattcharacteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic gattcharacteristic, int status)
    {
        // Released whatever the status, so a waiter learns only that the write finished, not
        // whether it succeeded.
        BLEServiceTpad.writeDone.release();
    }

    private final BLEServiceTpad service;
}
