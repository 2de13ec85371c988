// Stand-in for the UPnP library (cling), under the obfuscated names the app uses; no registry serves it so named.
// There is no SSDP on this machine: the registry stays empty and never calls its listeners.
// The device registry: a(listener) adds a listener, b(listener) removes it.
package org.fourthline.cling.registry;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class g {

    private final Set<a> listeners = new CopyOnWriteArraySet<a>();

    public void a(a listener) {
        listeners.add(listener);
    }

    public void b(a listener) {
        listeners.remove(listener);
    }
}
