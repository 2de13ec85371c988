// Stand-in for the UPnP library (cling), under the obfuscated names the app uses; no registry serves it so named.
// There is no SSDP on this machine: the registry stays empty and never calls its listeners.
// Device details: c() = friendly name, h() = presentation URI.
package org.fourthline.cling.model.meta;

import java.net.URI;

public class c {

    private final String friendlyName;
    private final URI presentationUri;

    public c(String friendlyName, URI presentationUri) {
        this.friendlyName = friendlyName;
        this.presentationUri = presentationUri;
    }

    public String c() {
        return friendlyName;
    }

    public URI h() {
        return presentationUri;
    }
}
