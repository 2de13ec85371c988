// Stand-in for the seamless utilities that come with the UPnP library (cling), under the obfuscated names the app
// uses; no registry serves them so named. a.a(handlers) resets the root java.util.logging handlers.
package org.seamless.util.c;

import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public final class a {

    private a() {
    }

    public static void a(Handler... handlers) {
        Logger root = LogManager.getLogManager().getLogger("");
        for (Handler h : root.getHandlers()) {
            root.removeHandler(h);
        }
        for (Handler h : handlers) {
            root.addHandler(h);
        }
    }
}
