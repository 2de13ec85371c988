// Stand-in for the cloud catalogue (/vfs/servlet/AppReqServlet and WxbReqServlet): a small replacement that
// does the real work on data/catalogue.json, a file of made-up series. Requests are {"opcode":..,"token":..}
// in the "data" query parameter; replies {"resultcode":"000000","resultinfo":..,...}. A token that the sign-in
// stand-in (Auth) did not give gets 2E0001. Following changes the follow state of the token's box, and for the
// box stand-in (Box) its play_list; queued episodes land in the box's video and download lists.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Catalogue {

    private final JSONObject data;
    private final Box box;
    private final Auth auth;
    /** Followed series of boxes other than the stand-in box, by serial number. */
    private final Map<String, Set<Long>> follows = new ConcurrentHashMap<>();

    Catalogue(JSONObject data, Box box, Auth auth) {
        this.data = data;
        this.box = box;
        this.auth = auth;
        box.catalogue = this;
    }

    synchronized JSONObject handle(JSONObject req, String base) throws Exception {
        String sn = auth.snOf(req.optString("token"));
        if (sn == null) {
            return reply("2E0001", "token invalid");
        }
        Set<Long> followed = followed(sn);
        int opcode = req.optInt("opcode");
        switch (opcode) {
            case 100001: { // one category page
                List<JSONObject> plays = new ArrayList<>();
                for (JSONObject s : series()) {
                    if (s.getInt("categoryid") == req.optInt("category")) {
                        plays.add(s);
                    }
                }
                return reply("000000", "ok").put("rows", plays(page(plays, req), followed, base));
            }
            case 100023: { // groups: 0 hot, 1 guess you like, a category id: its banners
                int type = req.optInt("type");
                List<JSONObject> groups = new ArrayList<>();
                if (type == 0 || type == 1) {
                    JSONArray source = data.getJSONArray(type == 0 ? "hot" : "guess");
                    for (int i = 0; i < source.length(); i++) {
                        JSONObject g = source.getJSONObject(i);
                        List<JSONObject> plays = new ArrayList<>();
                        JSONArray ids = g.getJSONArray("plays");
                        for (int j = 0; j < ids.length(); j++) {
                            plays.add(find(ids.getLong(j)));
                        }
                        groups.add(group(g.getString("title"), g.optString("date"), type, plays, followed, base));
                    }
                } else {
                    List<JSONObject> plays = new ArrayList<>();
                    for (JSONObject s : series()) {
                        if (s.getInt("categoryid") == type && s.optBoolean("banner")) {
                            plays.add(s);
                        }
                    }
                    groups.add(group(categoryName(type), "", type, plays, followed, base));
                }
                return reply("000000", "ok").put("rows", new JSONArray(page(groups, req)));
            }
            case 200005: { // series info
                JSONObject s = find(req.optLong("playlistid"));
                if (s == null) {
                    return reply("2S0010", "no such series");
                }
                return reply("000000", "ok").put("playlistinfo", play(s, followed, base));
            }
            case 100005: { // follow (flag 1) or unfollow (flag 2)
                long id = req.optLong("playlistid");
                if (find(id) == null) {
                    return reply("2S0010", "no such series");
                }
                if (req.optInt("flag") == 1) {
                    followed.add(id);
                } else {
                    followed.remove(id);
                }
                return reply("000000", "ok");
            }
            case 100002: { // a series' episodes
                JSONObject s = find(req.optLong("playlistid"));
                if (s == null) {
                    return reply("2S0010", "no such series");
                }
                JSONArray rows = new JSONArray();
                for (int seq = 1; seq <= aired(s); seq++) {
                    long videoid = s.getLong("playlistid") * 1000 + seq;
                    rows.put(new JSONObject().put("videoid", videoid).put("videoseq", seq)
                            .put("name", episodeName(s, seq)).put("file", base + "/files/video/" + videoid + ".mp4"));
                }
                return reply("000000", "ok").put("categoryid", String.valueOf(s.getInt("categoryid"))).put("rows", rows);
            }
            case 100003: { // one episode's detail
                long videoid = req.optLong("videoid");
                JSONObject s = find(videoid / 1000);
                if (s == null || videoid % 1000 < 1 || videoid % 1000 > aired(s)) {
                    return reply("2S0011", "no such episode");
                }
                return reply("000000", "ok").put("videosplits", new JSONArray()
                        .put(new JSONObject().put("realurl", base + "/files/video/" + videoid + ".mp4")));
            }
            case 100004: { // queue episodes for download on the box
                long id = req.optLong("playlistid");
                JSONArray ids = req.optJSONArray("videoids");
                if (find(id) == null || ids == null || ids.length() == 0) {
                    return reply("2S0012", "nothing to download");
                }
                if (!sn.equals(box.sn())) {
                    return reply("2S0020", "box not reachable");
                }
                for (int i = 0; i < ids.length(); i++) {
                    box.queue(id, ids.getLong(i));
                }
                return reply("000000", "ok");
            }
            case 100021: { // a variety show's episodes, newest first
                JSONObject s = find(req.optLong("playlistid"));
                if (s == null) {
                    return reply("2S0010", "no such series");
                }
                List<JSONObject> rows = new ArrayList<>();
                for (int seq = aired(s); seq >= 1; seq--) {
                    long videoid = s.getLong("playlistid") * 1000 + seq;
                    rows.add(new JSONObject().put("videoid", videoid).put("name", episodeName(s, seq))
                            .put("subname", s.getString("name") + " 第" + seq + "期").put("showdate", showDate(seq))
                            .put("file", base + "/files/video/" + videoid + ".mp4"));
                }
                return reply("000000", "ok").put("rows", new JSONArray(page(rows, req)));
            }
            case 100015: { // search keywords
                List<JSONObject> rows = new ArrayList<>();
                JSONArray words = data.getJSONArray("keywords");
                for (int i = 0; i < words.length(); i++) {
                    rows.add(new JSONObject().put("keyword", words.getString(i)));
                }
                return reply("000000", "ok").put("rows", new JSONArray(page(rows, req)));
            }
            case 100024: { // filter search in a category: type 1 recommended, 2 hot, 3 newest; sort = genre (0 all)
                int sort = req.optInt("sort");
                List<JSONObject> plays = new ArrayList<>();
                for (JSONObject s : series()) {
                    if (s.getInt("categoryid") == req.optInt("category") && (sort == 0 || s.optInt("genre") == sort)
                            && matches(s, req.optString("keyword"))) {
                        plays.add(s);
                    }
                }
                plays.sort(order(req.optInt("type")));
                return reply("000000", "ok").put("rows", plays(page(plays, req), followed, base));
            }
            case 100016: { // search by name, alias, actors, director, area or category name
                String keyword = req.optString("keyword").trim().toLowerCase();
                List<JSONObject> plays = new ArrayList<>();
                for (JSONObject s : series()) {
                    String text = String.join(" ", s.optString("name"), s.optString("alias"), s.optString("playactor"),
                            s.optString("director"), s.optString("area"), categoryName(s.getInt("categoryid")));
                    if (text.toLowerCase().contains(keyword)) {
                        plays.add(s);
                    }
                }
                return reply("000000", "ok").put("rows", plays(page(plays, req), followed, base));
            }
            case 100017: { // hot searches: the series of the hot groups, each once
                Set<Long> ids = new LinkedHashSet<>();
                JSONArray groups = data.getJSONArray("hot");
                for (int i = 0; i < groups.length(); i++) {
                    JSONArray plays = groups.getJSONObject(i).getJSONArray("plays");
                    for (int j = 0; j < plays.length(); j++) {
                        ids.add(plays.getLong(j));
                    }
                }
                List<JSONObject> tops = new ArrayList<>();
                for (long id : ids) {
                    tops.add(find(id));
                }
                return reply("000000", "ok").put("tops", plays(page(tops, req), followed, base));
            }
            default:
                return reply("2S0001", "unknown opcode " + opcode);
        }
    }

    /** Discovery's video stream: the first episode of each series of the first hot group. */
    synchronized JSONObject videoStream(String base) throws Exception {
        JSONArray videos = new JSONArray();
        JSONArray ids = data.getJSONArray("hot").getJSONObject(0).getJSONArray("plays");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject s = find(ids.getLong(i));
            videos.put(new JSONObject().put("name", episodeName(s, 1)).put("pic", base + s.getString("pic"))
                    .put("url", base + "/files/video/" + (s.getLong("playlistid") * 1000 + 1) + ".mp4"));
        }
        return new JSONObject().put("videos", videos);
    }

    /** The series a box follows: the stand-in box's own list, else one kept here. */
    Set<Long> followed(String sn) throws Exception {
        return sn.equals(box.sn()) ? box.follows() : follows.computeIfAbsent(sn, k -> new LinkedHashSet<>());
    }

    List<JSONObject> series() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = data.getJSONArray("series");
        for (int i = 0; i < all.length(); i++) {
            list.add(all.getJSONObject(i));
        }
        return list;
    }

    JSONObject find(long playlistid) throws Exception {
        for (JSONObject s : series()) {
            if (s.getLong("playlistid") == playlistid) {
                return s;
            }
        }
        return null;
    }

    /** Episodes out so far: updatecount for series, the episode count for variety shows. */
    static int aired(JSONObject s) throws Exception {
        return s.getInt("categoryid") == 5 ? s.getInt("episodes") : s.getInt("updatecount");
    }

    static String episodeName(JSONObject s, int seq) throws Exception {
        return s.getString("name") + (s.getInt("categoryid") == 5 ? " 第" + seq + "期" : " 第" + seq + "集");
    }

    /** Variety shows air weekly from the first Saturday of 2015. */
    static String showDate(int seq) {
        return java.time.LocalDate.of(2015, 1, 3).plusWeeks(seq - 1).toString();
    }

    private String categoryName(int id) throws Exception {
        JSONArray cats = data.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            if (cats.getJSONObject(i).getInt("id") == id) {
                return cats.getJSONObject(i).getString("name");
            }
        }
        return "";
    }

    /** First year the app lists on its own; a year before it stands for all earlier years ("其他"). */
    static final int FIRST_LISTED_YEAR = 2007;

    /** A keyword of digits is a year; other words match the name, alias, actors or director. */
    static boolean matches(JSONObject s, String keyword) throws Exception {
        if (keyword.isEmpty()) {
            return true;
        }
        if (keyword.matches("\\d+")) {
            int year = Integer.parseInt(keyword);
            return year >= FIRST_LISTED_YEAR ? s.getInt("year") == year : s.getInt("year") < FIRST_LISTED_YEAR;
        }
        return (s.getString("name") + " " + s.getString("alias") + " " + s.getString("playactor") + " "
                + s.getString("director")).contains(keyword);
    }

    /** 2: as they come in the hot groups; 3: newest year first; else recommended (banner series) first. */
    java.util.Comparator<JSONObject> order(int type) throws Exception {
        if (type == 2) {
            List<Long> ranked = new ArrayList<>();
            JSONArray hot = data.getJSONArray("hot");
            for (int i = 0; i < hot.length(); i++) {
                JSONArray ids = hot.getJSONObject(i).getJSONArray("plays");
                for (int j = 0; j < ids.length(); j++) {
                    ranked.add(ids.getLong(j));
                }
            }
            return java.util.Comparator.comparingInt(s -> {
                int i = ranked.indexOf(s.optLong("playlistid"));
                return i < 0 ? Integer.MAX_VALUE : i;
            });
        }
        if (type == 3) {
            return java.util.Comparator.comparingInt(s -> -s.optInt("year"));
        }
        return java.util.Comparator.comparingInt(s -> s.optBoolean("banner") ? 0 : 1);
    }

    /** The play object the app parses, with this box's follow state and absolute picture address. */
    static JSONObject play(JSONObject s, Set<Long> followed, String base) throws Exception {
        JSONObject p = new JSONObject(s.toString());
        p.put("pic", base + s.getString("pic"));
        p.put("istake", followed.contains(s.getLong("playlistid")) ? 1 : 0);
        return p;
    }

    static JSONArray plays(List<JSONObject> list, Set<Long> followed, String base) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject s : list) {
            rows.put(play(s, followed, base));
        }
        return rows;
    }

    private static JSONObject group(String title, String date, int type, List<JSONObject> plays, Set<Long> followed,
            String base) throws Exception {
        return new JSONObject().put("title", title).put("date", date).put("type", type)
                .put("plays", plays(plays, followed, base));
    }

    /** Page pagenum (from 1) of pagecount items. */
    static <T> List<T> page(List<T> list, JSONObject req) {
        int count = req.optInt("pagecount", 20);
        int from = Math.max(req.optInt("pagenum", 1) - 1, 0) * count;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(from + count, list.size()));
    }

    static JSONObject reply(String code, String info) throws Exception {
        return new JSONObject().put("resultcode", code).put("resultinfo", info);
    }
}
