// Stand-in for the UPnP library (cling), under the obfuscated names the app uses; no registry serves it so named.
// There is no SSDP on this machine: the registry stays empty and never calls its listeners.
// A device; e() gives its details.
package org.fourthline.cling.model.meta;

public abstract class b {

    private final c details;

    protected b(c details) {
        this.details = details;
    }

    public c e() {
        return details;
    }
}
