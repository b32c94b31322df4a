/*
 * Callback that receives a single integer value whenever it changes.
 */
package com.obvelia.app.car.activity;

public interface IntValueListener
{

    public abstract void onValueChanged(int i);
}
