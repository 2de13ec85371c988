/*
 * Fetches the box's firmware versions through SysInfoRequester and turns the reply into a
 * FirmwareBean. load starts the request with this loader as the requester's callback. The
 * requester's success and failure callbacks are then mapped onto the loader's own Callback.
 */
package com.bratenor.zhuiju.activity.mine.upgrade;

import android.content.Context;

import com.bratenor.zhuiju.activity.global.SysInfoRequester;
import com.bratenor.zhuiju.bean.FirmwareBean;

import org.json.JSONObject;

/**
 * 获取盒子当前固件版本和服务器上的最新版本
 */
public class FirmwareInfoLoader implements SysInfoRequester.Callback {

    public static final String FIRMWARE_PATH = "/index.php/config/sys/sys_get_firmware";

    /**
     * Each requester outcome produces one call on this interface.
     */
    public interface Callback {
        void onFirmwareLoaded(FirmwareBean firmware);

        void onFirmwareFailed();
    }

    private final Context context;
    private final Callback callback;

    public FirmwareInfoLoader(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load() {
        // The first argument is null here, where the Wi-Fi screen passes a please-wait text.
        new SysInfoRequester(context, this).request(null, FIRMWARE_PATH);
    }

    @Override
    public void onSysInfo(JSONObject data) {
        String cur = data.optString("cur_version_name");
        // optString gives "" for a missing key, so a reply without a current version is reported
        // as a failure.
        if ("".equals(cur)) {
            callback.onFirmwareFailed();
            return;
        }
        // The server version is passed as it is and may be empty, which compareVersions then reads
        // as 0.
        callback.onFirmwareLoaded(new FirmwareBean(cur, data.optString("service_version_name")));
    }

    @Override
    public void onSysInfoFailed() {
        callback.onFirmwareFailed();
    }
}
