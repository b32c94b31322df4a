/*
 * Callback that receives a raw byte payload from a data source.
 */
package com.obvelia.app.car.activity;

public interface DataListener
{

    public abstract void onDataReceived(byte abyte0[]);
}
