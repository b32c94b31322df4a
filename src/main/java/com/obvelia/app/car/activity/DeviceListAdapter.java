/*
 * Backs the scanned-device list. AddDeviceTask adds entries, DeviceItemClickListener reads them by
 * position, and getView renders each one as a numbered title plus its address. The list is
 * re-sorted by address on every insert, so positions shift as devices arrive and the numbering
 * follows sorted order, not discovery order.
 */
package com.obvelia.app.car.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvelia.app.car.BluetoothDeviceInfo;
import com.obvelia.app.eber.R;

import java.util.ArrayList;
import java.util.Collections;

final class DeviceListAdapter extends BaseAdapter
{

    public DeviceListAdapter(final StartUpActivity startupactivity)
    {
        activity = startupactivity;
        devices = new ArrayList();
        inflater = activity.getLayoutInflater();
    }

    public final BluetoothDeviceInfo getDevice(int i)
    {
        return (BluetoothDeviceInfo)devices.get(i);
    }

    public final void clear()
    {
        devices.clear();
    }

    /**
     * Duplicates are rejected by contains, which relies on BluetoothDeviceInfo's equals. Sorting
     * after each add keeps getView and getDevice in the same order.
     */
    public final void addDevice(BluetoothDeviceInfo bluetoothdeviceinfo)
    {
        if(!devices.contains(bluetoothdeviceinfo))
        {
            devices.add(bluetoothdeviceinfo);
            Collections.sort(devices, new DeviceAddressComparator());
        }
    }

    public final int getCount()
    {
        return devices.size();
    }

    public final Object getItem(int i)
    {
        return devices.get(i);
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder holder;
        // Reuses a recycled row when one is given, reading its ViewHolder back from the tag
        // instead of looking up the views again.
        if(view == null)
        {
            view = inflater.inflate(R.layout.search_listview, null);
            holder = new ViewHolder(activity);
            holder.titleView = view.findViewById(R.id.tv_car);
            holder.valueView = view.findViewById(R.id.tv_addr);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder)view.getTag();
        }
        // The title uses a 1-based index, so position 0 shows the prefix followed by 1.
        holder.titleView.setText((new StringBuilder("EBER")).append(i + 1).toString());
        BluetoothDeviceInfo bluetoothdeviceinfo = (BluetoothDeviceInfo)devices.get(i);
        holder.valueView.setText(bluetoothdeviceinfo.getAddress());
        return view;
    }
    private ArrayList devices;
    private LayoutInflater inflater;
    private final StartUpActivity activity;
}
