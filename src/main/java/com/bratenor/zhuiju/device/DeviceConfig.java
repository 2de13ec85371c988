/*
 * Reads and writes the box's Wi-Fi settings through the synchronous BoxApi, so both methods block
 * the calling thread until the box answers or times out.
 */
package com.bratenor.zhuiju.device;

import com.bratenor.zhuiju.request.BoxApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 读取和提交盒子的wifi配置（主网络和访客网络）
 */
public class DeviceConfig {

    private static final String GET_PATH = "/index.php/config/lan/get_wlan_config";
    private static final String SET_PATH = "/index.php/config/lan/set_wlan_config";

    /**
     * 盒子当前主网络的配置（ssid、encryption、key），读取失败为null
     */
    public JSONObject load() {
        JSONObject reply = BoxApi.getInstance().request(GET_PATH, null);
        // This drills down to data.wireless only, so the guest part that commit sends is not read
        // back here.
        return reply == null ? null : reply.optJSONObject("data").optJSONObject("wireless");
    }

    public boolean commit(Map<String, String> wireless, Map<String, String> guest) {
        try {
            JSONObject config = new JSONObject();
            // Each map becomes a flat JSON object of string values, giving a body like
            // {"wireless":{...},"guest":{...}}. A non-null reply means the box answered with an OK
            // status.
            config.put("wireless", new JSONObject(wireless));
            config.put("guest", new JSONObject(guest));
            return BoxApi.getInstance().request(SET_PATH, config.toString()) != null;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
