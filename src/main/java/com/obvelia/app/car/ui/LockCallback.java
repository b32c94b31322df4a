/*
 * Receives the answer to the lock question.
 */
package com.obvelia.app.car.ui;

public interface LockCallback
{
    void onLockSelected(boolean lock);
}
