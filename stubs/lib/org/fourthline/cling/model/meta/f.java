// Stand-in for the UPnP library (cling), under the obfuscated names the app uses; no registry serves it so named.
// There is no SSDP on this machine: the registry stays empty and never calls its listeners.
// A local device.
package org.fourthline.cling.model.meta;

public class f extends b {

    public f(c details) {
        super(details);
    }
}
