/*
 * Callback that receives four float values together when they change.
 */
package com.obvelia.app.car.activity;

public interface ValuesListener
{

    public abstract void onValuesChanged(float f, float f1, float f2, float f3);
}
