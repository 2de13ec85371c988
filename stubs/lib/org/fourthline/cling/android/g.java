// Stand-in for the UPnP library (cling), under the obfuscated names the app uses; no registry serves it so named.
// There is no SSDP on this machine: the registry stays empty and never calls its listeners.
// A java.util.logging handler that writes to android.util.Log (installed with org.seamless.util.c.a.a).
package org.fourthline.cling.android;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class g extends Handler {

    @Override
    public void publish(LogRecord record) {
        int level = record.getLevel().intValue();
        int priority = level >= Level.SEVERE.intValue() ? Log.ERROR
                : level >= Level.WARNING.intValue() ? Log.WARN
                : level >= Level.INFO.intValue() ? Log.INFO : Log.DEBUG;
        String tag = record.getLoggerName() == null ? "cling"
                : record.getLoggerName().substring(record.getLoggerName().lastIndexOf('.') + 1);
        Log.println(priority, tag, String.valueOf(record.getMessage()));
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
