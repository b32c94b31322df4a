/*
 * Builds the yes/no dialog that asks whether to lock the car. It also serves as the dialog's click
 * listener, turning the pressed button into a boolean for the LockCallback.
 */
package com.obvelia.app.car.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obvelia.app.eber.R;

/** Asks whether to lock the car. */
public class LockDialog implements DialogInterface.OnClickListener
{
    public LockDialog(Context context1, LockCallback lockcallback)
    {
        context = context1;
        callback = lockcallback;
    }

    public AlertDialog create()
    {
        return new AlertDialog.Builder(context).setTitle(R.string.lock).setMessage(R.string.msg_lock_car)
            .setPositiveButton(R.string.msg_yes, this).setNegativeButton(R.string.msg_no, this).create();
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which)
    {
        // Only the positive button means lock; no gives false. Closing the dialog by back calls no
        // button, so the callback is not called at all.
        callback.onLockSelected(which == DialogInterface.BUTTON_POSITIVE);
    }

    private final Context context;
    private final LockCallback callback;
}
