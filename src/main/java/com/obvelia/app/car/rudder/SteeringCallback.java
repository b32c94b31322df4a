/*
 * Callback for the knob position of a steering pad.
 */
package com.obvelia.app.car.rudder;

public interface SteeringCallback
{
    /** The knob's offset from the centre, -100..100 each, right and up positive. */
    void onSteeringWheelChanged(int x, int y);
}
