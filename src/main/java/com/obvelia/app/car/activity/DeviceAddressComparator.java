/*
 * Orders BluetoothDeviceInfo entries by address string; DeviceListAdapter uses it to keep its
 * device list sorted.
 */
package com.obvelia.app.car.activity;

import com.obvelia.app.car.BluetoothDeviceInfo;

import java.util.Comparator;

final class DeviceAddressComparator
    implements Comparator
{

    DeviceAddressComparator()
    {
    }

    final int compareByAddress(BluetoothDeviceInfo bluetoothdeviceinfo, BluetoothDeviceInfo bluetoothdeviceinfo1)
    {
        // Uses plain String.compareTo, so the order is lexicographic by character code, and a null
        // address throws NullPointerException.
        return bluetoothdeviceinfo.getAddress().compareTo(bluetoothdeviceinfo1.getAddress());
    }

    public final int compare(Object arg1, Object arg2) {
        
        return compareByAddress((BluetoothDeviceInfo)arg1, (BluetoothDeviceInfo)arg2);
    }
}
