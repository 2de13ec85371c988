// Stand-in for the UPnP library (cling), under the obfuscated names the app uses; no registry serves it so named.
// There is no SSDP on this machine: the registry stays empty and never calls its listeners.
// The bound UPnP service (what AndroidUpnpServiceImpl's binder is).
package org.fourthline.cling.android;

public interface c {

    /** The device registry. */
    org.fourthline.cling.registry.g c();

    /** The control point, which sends searches. */
    org.fourthline.cling.controlpoint.a d();
}
