/*
 * Plain holder for a Bluetooth device's address and name; both stay null until their setters are
 * called.
 */
package com.obvelia.app.car;

public class BluetoothDeviceInfo
{
    public String getAddress()
    {
        return address;
    }

    public void setAddress(String s)
    {
        address = s;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String s)
    {
        name = s;
    }

    private String address;
    private String name;
}
