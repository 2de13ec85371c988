// Stand-in for the box (a router with storage that follows series and downloads episodes): a plain device
// with in-memory state seeded from data/box.json. It answers the /index.php/... paths the app calls, each
// reply {"status":{"errorcode":"OK"|...},"data":...}.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Box {

    /** The key the app decrypts the Wi-Fi password of sys_get_sn with. */
    static final String WIFI_KEY = "REPLACE_WITH_KEY";

    /** Download speed of the stand-in: percent per second. */
    static final int PERCENT_PER_SECOND = 5;

    private final JSONObject seed;
    JSONObject state;
    Catalogue catalogue;
    private final Set<Long> follows = new LinkedHashSet<>();
    private long lastTick = System.currentTimeMillis();

    Box(JSONObject seed) throws Exception {
        this.seed = seed;
        this.state = new JSONObject(seed.toString());
        JSONArray ids = state.getJSONArray("follows");
        for (int i = 0; i < ids.length(); i++) {
            follows.add(ids.getLong(i));
        }
    }

    /** The series this box follows (its play_list); the catalogue changes it too. */
    Set<Long> follows() {
        return follows;
    }

    public String sn() throws Exception {
        return state.getString("sn");
    }

    synchronized JSONObject handle(String path, Map<String, String> query, String body, String base)
            throws Exception {
        if (state.optBoolean("off")) {
            throw new IllegalStateException("the box is off");
        }
        tick();
        JSONObject wifi = state.getJSONObject("wifi");
        switch (path) {
            case "video/video/play_list": {
                JSONArray rows = new JSONArray();
                for (long id : follows) {
                    rows.put(Catalogue.play(catalogue.find(id), follows, base));
                }
                return ok(rows);
            }
            case "video/video/play_remove":
                follows.remove(Long.valueOf(query.get("playid")));
                return ok(null);
            case "video/video/video_list": {
                JSONArray rows = new JSONArray();
                for (JSONObject v : videos(query.get("playid"))) {
                    rows.put(new JSONObject().put("playid", v.getLong("playid")).put("videoid", v.getLong("videoid"))
                            .put("videoseq", v.getInt("videoseq")).put("state", v.getString("state"))
                            .put("name", Catalogue.episodeName(catalogue.find(v.getLong("playid")), v.getInt("videoseq")))
                            .put("file", base + "/files/video/" + v.getLong("videoid") + ".mp4"));
                }
                return ok(rows);
            }
            case "video/video/videoid_list": {
                JSONArray ids = new JSONArray();
                for (JSONObject v : videos(query.get("playid"))) {
                    if ("complete".equals(v.getString("state"))) {
                        ids.put(String.valueOf(v.getLong("videoid")));
                    }
                }
                return ok(new JSONObject().put("videoidlist", ids));
            }
            case "config/sys/sys_get_sn":
                return ok(new JSONObject().put("sn", sn()).put("ssid", wifi.getString("ssid"))
                        .put("pwd", encrypt(wifi.getString("key"))));
            case "config/sys/sys_get_sysinfo":
            case "config/sys/sys_get_devinfo":
                return ok(new JSONObject().put("sn", sn()).put("model", state.getString("model"))
                        .put("mac", state.getString("mac")).put("name", state.getString("name"))
                        .put("ssid", wifi.getString("ssid")).put("version", state.getJSONObject("firmware")
                                .getString("cur_version_name")));
            case "config/sys/sys_factory_reset": {
                Box fresh = new Box(seed);
                state = fresh.state;
                follows.clear();
                follows.addAll(fresh.follows);
                return ok(null);
            }
            case "config/sys/sys_upload_log":
                state.put("log_uploaded", true);
                return ok(null);
            case "config/sys/sys_reboot":
                state.put("boots", state.optInt("boots") + 1);
                return ok(null);
            case "config/sys/sys_shutdown":
                state.put("off", true);
                return ok(null);
            case "config/wan/set_sta_config": {
                JSONObject conf = new JSONObject(body);
                JSONObject sta = state.getJSONObject("sta");
                for (String key : new String[]{"ssid", "key", "encryption", "charset", "channel"}) {
                    sta.put(key, conf.opt(key));
                }
                JSONObject found = scanned(conf.optString("ssid"));
                boolean joined = found != null && ("NONE".equals(found.getString("encryption"))
                        || found.getString("key").equals(conf.optString("key")));
                sta.put("state", joined ? 1 : 0).put("state_info", found == null ? "not found" : joined ? "connected"
                        : "wrong key").put("signal", found == null ? 0 : found.getInt("signal"))
                        .put("ip", joined ? "192.168.1.100" : "");
                return ok(null);
            }
            case "config/wan/get_sta_status":
                return ok(state.getJSONObject("sta"));
            case "config/lan/set_wlan_reload":
                state.put("boots", state.optInt("boots") + 1);
                return ok(null);
            case "config/sys/sys_exec_cmd":
                state.getJSONArray("commands").put(body);
                return ok(null);
            case "config/wan/set_sta_auto":
                state.getJSONObject("sta").put("auto", query.get("state"));
                return ok(null);
            case "video/video/download_list": { // the download manager's list, every episode on the box
                JSONArray rows = new JSONArray();
                for (JSONObject v : videos(null)) {
                    JSONObject s = catalogue.find(v.getLong("playid"));
                    boolean active = "active".equals(v.getString("state"));
                    rows.put(new JSONObject().put("playid", v.getLong("playid")).put("videoid", v.getLong("videoid"))
                            .put("videoname", Catalogue.episodeName(s, v.getInt("videoseq")))
                            .put("pic", base + s.getString("pic")).put("filesize", v.getLong("filesize"))
                            .put("downloadpercent", v.getInt("downloadpercent"))
                            .put("speed", active ? v.getLong("filesize") * PERCENT_PER_SECOND / 100 : 0)
                            .put("state", v.getString("state")));
                }
                return ok(rows);
            }
            case "video/video/download_state": { // pause or start one download (videoid) or all of them
                String to = query.get("state");
                if (!"paused".equals(to) && !"active".equals(to)) {
                    return error("PARAM_ERROR");
                }
                for (JSONObject v : videos(null)) {
                    if (!"complete".equals(v.getString("state")) && (query.get("videoid") == null
                            || query.get("videoid").equals(String.valueOf(v.getLong("videoid"))))) {
                        v.put("state", to);
                    }
                }
                return ok(null);
            }
            case "video/video/download_remove": // unfinished downloads
            case "video/video/video_remove": { // downloaded episodes; their room on the card comes back
                java.util.List<String> ids = java.util.Arrays.asList(String.valueOf(query.get("videoids")).split(","));
                boolean complete = path.equals("video/video/video_remove");
                JSONArray kept = new JSONArray();
                JSONObject sd = state.getJSONArray("storage").getJSONObject(0);
                for (JSONObject v : videos(null)) {
                    if (ids.contains(String.valueOf(v.getLong("videoid"))) && complete == "complete".equals(v.getString("state"))) {
                        if (complete) {
                            sd.put("available", sd.getLong("available") + v.getLong("filesize") / (1024 * 1024));
                        }
                    } else {
                        kept.put(v);
                    }
                }
                state.put("videos", kept);
                return ok(null);
            }
            case "config/sys/sys_get_storage": { // storage in MB with the share in use
                JSONArray rows = new JSONArray();
                JSONArray storage = state.getJSONArray("storage");
                for (int i = 0; i < storage.length(); i++) {
                    JSONObject st = new JSONObject(storage.getJSONObject(i).toString());
                    long size = st.getLong("size");
                    rows.put(st.put("usepercent", size > 0 ? (int) ((size - st.getLong("available")) * 100 / size) : 0));
                }
                return ok(rows);
            }
            // firmware version and upgrade, formatting the card, the box's own Wi-Fi name and password
            case "config/sys/sys_get_firmware":
                return ok(state.getJSONObject("firmware"));
            case "config/sys/sys_upgrade": {
                JSONObject firmware = state.getJSONObject("firmware");
                firmware.put("cur_version_name", firmware.getString("service_version_name"));
                state.put("boots", state.optInt("boots") + 1);
                return ok(null);
            }
            case "config/sys/sys_format_storage": {
                JSONArray storage = state.getJSONArray("storage");
                for (int i = 0; i < storage.length(); i++) {
                    JSONObject card = storage.getJSONObject(i);
                    if (card.getString("type").equals(query.get("type"))) {
                        card.put("status", "ok").put("available", card.getLong("size"));
                        state.put("videos", new JSONArray());
                        return ok(null);
                    }
                }
                return error("NO_STORAGE");
            }
            case "app/appcache/get_list/0": // the box's app list (type=app) and game list (type=game)
                return ok(state.getJSONArray("game".equals(query.get("type")) ? "games" : "apps"));
            // the box Wi-Fi the network-state service polls, the guest switch
            case "config/lan/get_wlan_status":
                return ok(new JSONObject().put("ssid", wifi.getString("ssid")));
            case "config/guest/get_guest_status": {
                JSONObject guest = state.optJSONObject("guest");
                return ok(guest != null ? guest : new JSONObject().put("mode", "OFF")
                        .put("ssid", "Guest_" + wifi.getString("ssid")).put("key", ""));
            }
            case "config/guest/set_guest_mode": {
                JSONObject guest = handle("config/guest/get_guest_status", query, body, base).getJSONObject("data");
                guest.put("mode", "ON".equals(query.get("mode")) ? "ON" : "OFF");
                if (query.containsKey("ssid")) {
                    guest.put("ssid", query.get("ssid")).put("key", query.get("key"));
                }
                state.put("guest", guest);
                return ok(null);
            }
            // the networks the box sees (keys only of the one it is set to), its own Wi-Fi
            case "config/wan/get_sta_scan": {
                JSONObject sta = state.getJSONObject("sta");
                JSONArray rows = new JSONArray(state.getJSONArray("scan").toString());
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    row.put("key", row.getString("ssid").equals(sta.optString("ssid")) ? sta.optString("key") : "");
                }
                return ok(rows);
            }
            case "config/lan/get_wlan_config":
                return ok(new JSONObject().put("wireless", wifi).put("guest", state.optJSONObject("guest")));
            case "config/lan/set_wlan_config": {
                JSONObject conf = new JSONObject(body);
                JSONObject wireless = conf.getJSONObject("wireless");
                if (wireless.optString("ssid").isEmpty() || wireless.optString("key").length() < 8) {
                    return error("PARAM_ERROR");
                }
                for (String key : new String[]{"ssid", "encryption", "key"}) {
                    wifi.put(key, wireless.optString(key, wifi.optString(key)));
                }
                if (conf.has("guest")) {
                    JSONObject guest = state.optJSONObject("guest") != null ? state.getJSONObject("guest")
                            : new JSONObject().put("mode", "OFF");
                    state.put("guest", guest.put("ssid", conf.getJSONObject("guest").getString("ssid"))
                            .put("key", conf.getJSONObject("guest").getString("key")));
                }
                return ok(null);
            }
            // guest approval; a phone applies with its ip, the owner turns its access on
            case "config/guest/get_guest_info":
                return ok(new JSONObject().put("needapprove", state.optString("needapprove", "1")));
            case "config/guest/get_guest_list": {
                JSONObject guests = guests();
                int approved = 0;
                for (java.util.Iterator<String> ips = guests.keys(); ips.hasNext(); ) {
                    approved += "on".equals(guests.getJSONObject(ips.next()).getJSONObject("access")
                            .getString("storage")) ? 1 : 0;
                }
                return ok(new JSONObject().put("approvedcnt", approved).put("pendingcnt", guests.length() - approved)
                        .put("guests", guests));
            }
            case "config/guest/set_guest_apply":
                if (!guests().has(query.get("ip"))) {
                    guests().put(query.get("ip"), new JSONObject().put("name", query.get("name")).put("access",
                            new JSONObject().put("storage", "off").put("network", "off")));
                }
                return ok(null);
            case "config/guest/set_guest_access": {
                JSONObject guest = guests().optJSONObject(query.get("ip"));
                if (guest == null) {
                    return error("NOT_FOUND");
                }
                guest.getJSONObject("access").put("storage", query.get("storage")).put("network", query.get("network"));
                return ok(null);
            }
            default:
                return error("NOT_FOUND");
        }
    }

    /** The phones that applied for access, by ip. */
    JSONObject guests() throws Exception {
        if (!state.has("guests")) {
            state.put("guests", new JSONObject());
        }
        return state.getJSONObject("guests");
    }

    /** A network in the box's own Wi-Fi scan, or null. */
    JSONObject scanned(String ssid) throws Exception {
        JSONArray scan = state.getJSONArray("scan");
        for (int i = 0; i < scan.length(); i++) {
            if (scan.getJSONObject(i).getString("ssid").equals(ssid)) {
                return scan.getJSONObject(i);
            }
        }
        return null;
    }

    /** The episodes on the box (downloaded or queued), of one series or of all when playid is null. */
    java.util.List<JSONObject> videos(String playid) throws Exception {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        JSONArray all = state.getJSONArray("videos");
        for (int i = 0; i < all.length(); i++) {
            JSONObject v = all.getJSONObject(i);
            if (playid == null || v.getLong("playid") == Long.parseLong(playid)) {
                list.add(v);
            }
        }
        return list;
    }

    /** Queues an episode (catalogue opcode 100004); it downloads at once. */
    synchronized void queue(long playid, long videoid) throws Exception {
        for (JSONObject v : videos(null)) {
            if (v.getLong("videoid") == videoid) {
                return;
            }
        }
        state.getJSONArray("videos").put(new JSONObject().put("playid", playid).put("videoid", videoid)
                .put("videoseq", (int) (videoid % 1000)).put("state", "active").put("downloadpercent", 0)
                .put("filesize", 314572800L));
    }

    /** Moves active downloads on by the time passed; a finished one takes its room on the card. */
    private void tick() throws Exception {
        long now = System.currentTimeMillis();
        // Progress comes from the clock alone, not from a transfer. Each whole second since the
        // last tick adds PERCENT_PER_SECOND percent to every active download, so 3.5 s gives 3 × 5
        // = 15.
        int step = (int) ((now - lastTick) / 1000 * PERCENT_PER_SECOND);
        if (step <= 0) {
            return;
        }
        lastTick = now;
        for (JSONObject v : videos(null)) {
            if ("active".equals(v.getString("state"))) {
                int percent = Math.min(100, v.getInt("downloadpercent") + step);
                v.put("downloadpercent", percent);
                if (percent == 100) {
                    v.put("state", "complete");
                    JSONObject sd = state.getJSONArray("storage").getJSONObject(0);
                    sd.put("available", sd.getLong("available") - v.getLong("filesize") / (1024 * 1024));
                }
            }
        }
    }

    static JSONObject ok(Object data) throws Exception {
        JSONObject reply = new JSONObject().put("status", new JSONObject().put("errorcode", "OK"));
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    static JSONObject error(String code) throws Exception {
        return new JSONObject().put("status", new JSONObject().put("errorcode", code));
    }

    /** AES/ECB/PKCS5Padding, key = first 16 bytes of SHA-256(WIFI_KEY), Base64: what CryptoUtils.decrypt reads. */
    static String encrypt(String text) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(WIFI_KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
