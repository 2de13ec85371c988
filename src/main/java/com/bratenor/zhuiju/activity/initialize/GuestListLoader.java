/*
 * Runnable that fetches the guest list from BoxApi and stores the approved and pending counts in
 * WifiClientBean's static fields. It then fills GuestApproveActivity.clients with one
 * WifiClientBean per guest, keyed by IP. Finally it reports to the activity's handler: 2 if the
 * local IP's entry has storage "on", 3 otherwise, and -1 if the fetch returned null or a required
 * JSON object was missing.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.util.Log;

import com.bratenor.zhuiju.bean.WifiClientBean;
import com.bratenor.zhuiju.request.BoxApi;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客加载类
 */
class GuestListLoader implements Runnable {
    private final GuestApproveActivity activity;

    GuestListLoader(GuestApproveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject guestObj = BoxApi.getInstance().getGuestList();
        if (guestObj != null) {
            // optInt yields 0 when a count is absent, so missing counts overwrite the statics with
            // 0 instead of failing.
            int approvedcnt = guestObj
                .optInt("approvedcnt");
            int pendingcnt = guestObj.optInt("pendingcnt");
            WifiClientBean.approvedcnt = approvedcnt;
            WifiClientBean.pendingcnt = pendingcnt;
            try {
                JSONObject guestsObj = guestObj
                    .getJSONObject("guests");
                Iterator<String> it = guestsObj.keys();
                while (it.hasNext()) {
                    String ip = it.next();
                    JSONObject guest = guestsObj.getJSONObject(ip);
                    String name = guest.optString("name");
                    JSONObject accessObj = guest
                        .getJSONObject("access");
                    String storage = accessObj
                        .optString("storage");
                    String network = accessObj
                        .optString("network");
                    WifiClientBean wifiClient = new WifiClientBean(ip, name,
                        storage, network);
                    // put replaces any earlier entry for the same IP; this method does not clear
                    // the map, so entries from earlier runs stay.
                    activity.clients.put(ip, wifiClient);
                    Log.d(GuestApproveActivity.TAG, "wifiClient:" + wifiClient);
                }

                WifiClientBean client = activity.clients
                    .get(activity.localIp);
                // equalsIgnoreCase also accepts "ON"; a local IP with no entry, or an empty
                // storage string, gives 3.
                if (client != null && client.getStorage()
                    .equalsIgnoreCase("on")) {
                    activity.handler.sendEmptyMessage(2);
                } else {
                    activity.handler.sendEmptyMessage(3);
                }
            } catch (JSONException e) {
                // A guest without an access object stops the loop partway; guests already put
                // remain in the map, and -1 is sent.
                e.printStackTrace();
                activity.handler.sendEmptyMessage(-1);
            }
        } else {
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
