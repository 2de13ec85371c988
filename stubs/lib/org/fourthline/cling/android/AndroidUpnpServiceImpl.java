// Stand-in for the UPnP library (cling), under the obfuscated names the app uses; no registry serves it so named.
// There is no SSDP on this machine: the registry stays empty and never calls its listeners.
// The UPnP service; binding it gives an org.fourthline.cling.android.c.
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class AndroidUpnpServiceImpl extends Service {

    private final org.fourthline.cling.registry.g registry = new org.fourthline.cling.registry.g();
    private final org.fourthline.cling.controlpoint.a controlPoint = new org.fourthline.cling.controlpoint.a();
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private final class LocalBinder extends Binder implements c {

        @Override
        public org.fourthline.cling.registry.g c() {
            return registry;
        }

        @Override
        public org.fourthline.cling.controlpoint.a d() {
            return controlPoint;
        }
    }
}
