// Stand-in for the UPnP library (cling), under the obfuscated names the app uses; no registry serves it so named.
// There is no SSDP on this machine: the registry stays empty and never calls its listeners.
// The registry listener base: a(...) = device added, b(...) = device removed, for remote (k), local (f) or any (b)
// devices.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.b;
import org.fourthline.cling.model.meta.f;
import org.fourthline.cling.model.meta.k;

public abstract class a {

    public void a(g registry, k device) {
    }

    public void b(g registry, k device) {
    }

    public void a(g registry, f device) {
    }

    public void b(g registry, f device) {
    }

    public void a(g registry, b device) {
    }

    public void b(g registry, b device) {
    }
}
