/*
 * Hands a client that binds to BLEServiceTpad the running service instance, which is fixed when
 * the binder is built.
 */
package com.obvelia.app.car;

import android.os.Binder;

public class BLEServiceBinder extends Binder
{
    BLEServiceBinder(BLEServiceTpad bleservice)
    {
        service = bleservice;
    }

    public BLEServiceTpad getService()
    {
        return service;
    }

    private final BLEServiceTpad service;
}
