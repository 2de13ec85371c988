// Stand-in for the UPnP library (cling), under the obfuscated names the app uses; no registry serves it so named.
// There is no SSDP on this machine: the registry stays empty and never calls its listeners.
// The control point.
package org.fourthline.cling.controlpoint;

public class a {

    /** Searches for every device; without SSDP nothing answers. */
    public void a() {
    }
}
