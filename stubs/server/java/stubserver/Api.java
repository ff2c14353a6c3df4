/*
 * Serves a test backend by endpoint name over one shared Store: the constructor fills the handler
 * map with its own endpoints and then builds the area classes, which add theirs through on().
 * call() picks a handler by full path first, then by last path segment, and passes it the request.
 * Handlers read parameters through Req, look up and change rows of named tables and the config,
 * and build the body with the static helpers (page, list, object, array). The account handlers
 * hand out a session sn in loggedIn, and session() checks it on later calls such as doBp,
 * liveFollow and updateUser.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in (test code, not the real server): the endpoints, keyed by the last
 * path segment. Answers are the bodies the app's callers parse: entity JSON whose keys are the
 * bean properties they read, a paged envelope {datas, pageSize (number of pages), pageNow,
 * totalRow}, or a bare code such as "0", "1202", "[]".
 */
final class Api {

    /**
     * One endpoint: turns a parsed request into the response body text.
     */
    interface Handler {
        String handle(Req r);
    }

    /**
     * Rows per page in page(); the app's pageSize field is a page count derived from this.
     */
    static final int PAGE_ROWS = 10;
    /**
     * The answer liveFollow and cancelLiveFollow give when session() finds no matching userid and
     * sn.
     */
    static final String NOT_LOGGED_IN = "1202";

    /** Pinned rows first, then the newest. */
    private static final Comparator<JSONObject> NEWS_ORDER = Comparator
            .comparing((JSONObject n) -> -n.getIntValue("istop"))
            .thenComparing(n -> n.getString("posttime"), Comparator.nullsLast(Comparator.reverseOrder()));

    /**
     * The shared store. Handlers change its rows in place, so a later request sees those changes.
     */
    private final Store db;
    /**
     * Endpoint name (or full path) to handler. on() adds entries and refuses names that are
     * already taken.
     */
    private final Map<String, Handler> handlers = new HashMap<>();
    /**
     * Source of the 6-digit check codes and of the invite codes in newUser.
     */
    private final Random random = new Random();

    /**
     * Fills the map with plain put calls before building the area classes. Each area class
     * registers through on(), which throws if it reuses any name added here.
     */
    Api(Store db) {
        this.db = db;
        // start screen and app-wide settings
        handlers.put("startAd", r -> object(db.config.getJSONObject("startad")));
        // A second name for the same start-screen config as startAd.
        handlers.put("startAdss", r -> object(db.config.getJSONObject("startad")));
        handlers.put("getSpecialColumnList", r -> array(db.config.getJSONArray("specialcolumns")));
        handlers.put("getHotSearch", r -> hotSearch());
        handlers.put("getCityList", r -> JSON.toJSONString(db.table("cities")));
        handlers.put("cityList", r -> JSON.toJSONString(db.table("cities")));
        handlers.put("getUserinfoList", this::userinfoList);
        handlers.put("update_pf", r -> skin(r, true));
        handlers.put("update_pf_new", r -> skin(r, false));
        handlers.put("update_version", this::updateVersion);
        handlers.put("getXCSwitch", r -> xcSwitch(r));
        handlers.put("getSuspensionMark", r -> object(db.config.getJSONObject("suspension")));
        handlers.put("getActivityType", this::activityType);
        handlers.put("getSystemTime", r -> now());
        handlers.put("doBp", this::doBp);
        handlers.put("addUserLabel", this::addUserLabel);
        handlers.put("haveNewPub", this::haveNewPub);
        // channels and news
        handlers.put("getChannelsAndColumns", this::channelsAndColumns);
        handlers.put("getMultiformColumns", this::multiformColumns);
        handlers.put("addChannelClick", this::addChannelClick);
        handlers.put("getNewsByChannelAndColumnN", this::channelNewsPage);
        handlers.put("getAllNews", r -> page(newsOfChannel(r), r));
        handlers.put("getFocusNews", r -> list(news(r, n -> flag(n, "focus") && inCsv(channel(r), n.get("channelid")))));
        handlers.put("getScrollNewsList", r -> list(news(r, n -> flag(n, "block") && inCsv(channel(r), n.get("channelid")))));
        handlers.put("getNewsFlashList", r -> list(news(r, n -> flag(n, "flash"))));
        handlers.put("getOtherNews", r -> list(news(r, n -> flag(n, "other"))));
        handlers.put("getEmergencyNew", this::emergencyNews);
        handlers.put("getKeyNewsToHome", this::keyNewsToHome);
        handlers.put("getKeyNewsToPolitical", this::keyNewsToPolitical);
        handlers.put("getAdInfoN", this::adInfo);
        handlers.put("getAdDetail", this::adDetail);
        handlers.put("dislike", this::dislike);
        // e-paper
        handlers.put("layout", this::paperLayout);
        // video, live
        handlers.put("getVideoList", this::videoList);
        handlers.put("getShortVideoById", this::shortVideo);
        handlers.put("getRoughLiveEventList", r -> page(sorted(db.table("lives"), "starttime"), r));
        handlers.put("getLiveEventById", r -> object(db.byId("lives", r.p("id"))));
        handlers.put("teletextList", this::teletextList);
        handlers.put("liveFollow", this::liveFollow);
        handlers.put("cancelliveFollow", this::cancelLiveFollow);
        // account
        handlers.put("login", this::login);
        handlers.put("thirdLoginUpDate", this::thirdLogin);
        handlers.put("getT", this::token);
        handlers.put("getCheckCode", this::checkCode);
        handlers.put("register", this::register);
        handlers.put("updateUser", this::updateUser);
        handlers.put("getRemindNum", r -> String.valueOf(db.where("reminds",
                m -> r.p("userid").equals(m.getString("userid")) && m.getIntValue("isread") == 0).size()));
        // the areas' endpoints, each area in a class of its own
        new FeedApi(this, db);
        new ReadingApi(this, db);
        new SearchApi(this, db);
        new LiveApi(this, db);
        new CircleApi(this, db);
        new AccountApi(this, db);
        new MyContentApi(this, db);
        new SchoolApi(this, db);
        new RewardsApi(this, db);
        new ClhApi(this, db);
        new AskApi(this, db);
    }

    /** Serves the endpoint NAME (or a whole path, where two modules share a last segment) with H; each has one handler. */
    void on(String name, Handler h) {
        // put has already replaced the old handler when this throws, so a clash stops construction
        // instead of being ignored.
        if (handlers.put(name, h) != null) {
            throw new IllegalStateException("endpoint served twice: " + name);
        }
    }

    /** The answer of the endpoint served under PATH, else under NAME; null when there is no such endpoint. */
    String call(String path, String name, Req r) {
        // A full-path entry wins over the last segment. For example, if "x/list" is registered, a
        // request to x/list uses it while y/list falls back to "list".
        Handler h = handlers.containsKey(path) ? handlers.get(path) : handlers.get(name);
        return h == null ? null : h.handle(r);
    }

    /**
     * Both send paths remove the mobile's old code before inserting, so there is at most one row
     * per mobile. Null when none was sent, which no code string equals.
     */
    String sentCode(String mobile) {
        JSONObject sms = db.first("smscodes", s -> mobile.equals(s.getString("mobile")));
        return sms == null ? null : sms.getString("code");
    }

    // ---- settings ----

    private String hotSearch() {
        // Wraps each configured word as {text}. With no hotwords in the config the result array is
        // empty.
        JSONArray result = new JSONArray();
        JSONArray words = db.config.getJSONArray("hotwords");
        for (int i = 0; words != null && i < words.size(); i++) {
            JSONObject w = new JSONObject();
            w.put("text", words.getString(i));
            result.add(w);
        }
        JSONObject o = new JSONObject();
        o.put("result", result);
        return o.toJSONString();
    }

    /** Self-media accounts of the requested type. */
    private String userinfoList(Req r) {
        // Filters on an exact type match, so an empty type parameter only matches rows whose type
        // is "".
        JSONObject o = new JSONObject();
        o.put("datas", db.where("media", m -> r.p("type").equals(m.getString("type"))));
        return o.toJSONString();
    }

    /**
     * The skin for the caller's city (a row with a blank citycode is the default). update_pf
     * answers {update, responseObject}, update_pf_new {responseObject}; "success" means no skin.
     */
    private String skin(Req r, boolean withUpdate) {
        // Walks the skins in order. An exact citycode match stops the loop. Otherwise the first
        // blank-citycode row is kept. For example, with [default, A, B] and citycode B, default is
        // picked at index 0 and then replaced by B.
        JSONArray skins = db.config.getJSONArray("skins");
        JSONObject pick = null;
        for (int i = 0; skins != null && i < skins.size(); i++) {
            JSONObject s = skins.getJSONObject(i);
            String city = s.getString("citycode");
            if (!r.p("citycode").isEmpty() && r.p("citycode").equals(city)) {
                pick = s;
                break;
            }
            if ((city == null || city.isEmpty()) && pick == null) {
                pick = s;
            }
        }
        // No city match and no default row.
        if (pick == null) {
            return "{\"result\":\"success\"}";
        }
        JSONObject o = new JSONObject();
        if (withUpdate) {
            o.put("update", pick.getString("update"));
        }
        o.put("responseObject", pick.getJSONObject("responseObject"));
        return o.toJSONString();
    }

    /** "success" unless the caller reports a version older than the latest, which gets the update details. */
    private String updateVersion(Req r) {
        JSONObject latest = db.config.getJSONObject("version");
        String have = r.p("version");
        // A missing version config or an empty version parameter also counts as up to date.
        if (latest == null || have.isEmpty() || compareVersions(have, latest.getString("version")) >= 0) {
            return "{\"result\":\"success\"}";
        }
        return latest.toJSONString();
    }

    /**
     * Compares version segments numerically, treating missing segments as 0. "1.2" against "1.10"
     * gives 2 - 10 = -8, so it is older. "1.2" against "1.2.0" gives 0.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * Drops every non-digit before parsing, so "3beta" gives 3. An empty result or too many digits
     * fails to parse and gives 0.
     */
    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String xcSwitch(Req r) {
        JSONObject switches = db.config.getJSONObject("switches");
        JSONObject o = new JSONObject();
        // The result is the string "true" or "false". A type key that is missing from switches
        // reads as false.
        o.put("result", String.valueOf(switches != null && switches.getBooleanValue(r.p("type"))));
        return o.toJSONString();
    }

    /** "1" when an activity of the asked type (any type when none is asked) is running, else "0". */
    private String activityType(Req r) {
        JSONArray acts = db.config.getJSONArray("activities");
        for (int i = 0; acts != null && i < acts.size(); i++) {
            JSONObject a = acts.getJSONObject(i);
            // Only rows with active exactly 1 count. An empty ac_type matches the first active row
            // of any type.
            if (a.getIntValue("active") == 1 && (r.p("ac_type").isEmpty() || r.p("ac_type").equals(a.getString("type")))) {
                return "1";
            }
        }
        return "0";
    }

    /**
     * Awards the points of a bonus type once: daily for "101" (first login of the day), once per
     * item otherwise. Answers the points awarded, "0" when none.
     */
    private String doBp(Req r) {
        // The points come from the config for the bptype. Without a session, or when the type is
        // missing or not positive, nothing is logged.
        JSONObject user = session(r);
        JSONObject rules = db.config.getJSONObject("points");
        String type = r.p("bptype");
        int points = rules == null ? 0 : rules.getIntValue(type);
        if (user == null || points <= 0) {
            return "0";
        }
        // now() is "yyyy-MM-dd HH:mm:ss", so the first 10 characters are the date. That date is
        // the daily key for type 101.
        String day = now().substring(0, 10);
        String info = r.p("infoid");
        String userid = user.getString("id");
        // For 101 a log row from the same day blocks the award. For other types a row with the
        // same infoid does, on any day.
        boolean done = db.first("bplog", b -> userid.equals(b.getString("userid")) && type.equals(b.getString("bptype"))
                && ("101".equals(type) ? day.equals(b.getString("day")) : info.equals(b.getString("infoid")))) != null;
        if (done) {
            return "0";
        }
        JSONObject log = new JSONObject();
        log.put("userid", userid);
        log.put("bptype", type);
        log.put("infoid", info);
        log.put("day", day);
        log.put("bpnum", points);
        db.insert("bplog", log);
        // Example: with points {"101":5}, the first call of the day logs a row, raises bpnum from
        // 0 to 5 and answers "5". A second call that day finds the row and answers "0".
        user.put("bpnum", user.getIntValue("bpnum") + points);
        return String.valueOf(points);
    }

    /** Stores the reading labels the app collected (a JSON array in "datas"). */
    private String addUserLabel(Req r) {
        JSONArray labels;
        try {
            // Text that does not parse as a JSON array throws from fastjson and is answered with
            // "1", like an empty array.
            labels = JSON.parseArray(r.p("datas"));
        } catch (RuntimeException e) {
            return "1";
        }
        if (labels == null || labels.isEmpty()) {
            return "1";
        }
        for (int i = 0; i < labels.size(); i++) {
            Object label = labels.get(i);
            // Object items are stored as they are. Any other item, such as a string, is stored as
            // {label: item}.
            JSONObject row = label instanceof JSONObject ? (JSONObject) label : new JSONObject();
            if (!(label instanceof JSONObject)) {
                row.put("label", label);
            }
            db.insert("userlabels", row);
        }
        return "0";
    }

    /** Number of posts in the circles the user follows. */
    private String haveNewPub(Req r) {
        // Adds up the posts of every followed circle. A circle followed by several rows is counted
        // once per row.
        String userid = r.p("userid");
        List<JSONObject> follows = db.where("circlefollows", f -> userid.equals(f.getString("userid")));
        int count = 0;
        for (JSONObject f : follows) {
            count += db.where("pubs", p -> f.getString("circleid").equals(p.getString("circleid"))).size();
        }
        return String.valueOf(count);
    }

    // ---- channels and news ----

    private String channelsAndColumns(Req r) {
        String city = r.p("citycode");
        String area = r.p("areaCode");
        String channels = r.p("channels");
        // Keeps channels with a blank citycode or one equal to citycode or areaCode. An empty
        // channels parameter lets every such channel through.
        List<JSONObject> rows = db.where("channels", c -> {
            String own = c.getString("citycode");
            return (own == null || own.isEmpty() || own.equals(city) || own.equals(area)) && inCsv(channels, c.get("id"));
        });
        // With no channel list given, the rows go back with all their columns.
        if (channels.isEmpty()) {
            return list(rows);
        }
        // a user's channels, each with the user's columns of it
        String columns = r.p("columns");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : rows) {
            JSONArray kept = new JSONArray();
            JSONArray all = c.getJSONArray("columns");
            for (int i = 0; all != null && i < all.size(); i++) {
                // Unlike inCsv's own rule, an empty columns parameter keeps no columns here.
                if (!columns.isEmpty() && inCsv(columns, all.getJSONObject(i).get("columnid"))) {
                    kept.add(all.get(i));
                }
            }
            // Cloned so that replacing columns does not touch the stored channel.
            JSONObject channel = (JSONObject) c.clone();
            channel.put("columns", kept);
            mine.add(channel);
        }
        return list(mine);
    }

    /** The channel's columns as {showType, result: [{id, showValue, order, word}]}. */
    private String multiformColumns(Req r) {
        // Unknown channel gives "[]". order is the column's 1-based position in the stored list.
        JSONObject channel = db.byId("channels", r.p("channelId", "channelid"));
        if (channel == null) {
            return "[]";
        }
        JSONArray result = new JSONArray();
        JSONArray columns = channel.getJSONArray("columns");
        for (int i = 0; columns != null && i < columns.size(); i++) {
            JSONObject c = columns.getJSONObject(i);
            JSONObject o = new JSONObject();
            o.put("id", c.get("columnid"));
            o.put("showValue", c.getString("columnname"));
            o.put("word", c.getString("columnname"));
            o.put("order", i + 1);
            result.add(o);
        }
        JSONObject o = new JSONObject();
        o.put("showType", channel.getString("columnShowType"));
        o.put("result", result);
        return o.toJSONString();
    }

    /**
     * 1 for an unknown channel. Otherwise adds one click to the stored row.
     */
    private String addChannelClick(Req r) {
        JSONObject channel = db.byId("channels", r.p("channelId"));
        if (channel == null) {
            return "1";
        }
        channel.put("clicks", channel.getIntValue("clicks") + 1);
        return "0";
    }

    /**
     * The channel list, taken through Req.p from any of three parameter names.
     */
    private static String channel(Req r) {
        return r.p("channels", "channelid", "channelId");
    }

    /**
     * Both filters are comma lists, and an empty one lets every row through (see inCsv).
     */
    List<JSONObject> newsOfChannel(Req r) {
        String channels = channel(r);
        String columns = r.p("columns");
        return news(r, n -> inCsv(channels, n.get("channelid")) && inCsv(columns, n.get("columnid")));
    }

    /** News rows passing the test, for the caller's city, without those the user or device disliked. */
    private List<JSONObject> news(Req r, Predicate<JSONObject> test) {
        // A row is dropped if any dislike for it matches the non-empty userid or the non-empty
        // deviceId. An empty id never matches.
        String userid = r.p("userid", "userId");
        String device = r.p("deviceId");
        String city = r.p("citycode");
        List<JSONObject> rows = db.where("news", n -> {
            String own = n.getString("citycode");
            // Rows without a citycode are shown in every city. Rows with one are shown only when
            // it equals the caller's citycode.
            return test.test(n) && (own == null || own.isEmpty() || own.equals(city))
                    && db.first("dislikes", d -> n.getString("id").equals(d.getString("newsid"))
                    && (!userid.isEmpty() && userid.equals(d.getString("userid"))
                    || !device.isEmpty() && device.equals(d.getString("deviceId")))) == null;
        });
        // Pinned rows (higher istop) come first. Then posttime in reverse string order, with rows
        // without a posttime last.
        rows.sort(NEWS_ORDER);
        return rows;
    }

    /** A page of the channel's news, with the channel's lives as JSON text in liveDatas. */
    private String channelNewsPage(Req r) {
        // Parses the page back so that liveDatas can be added. liveDatas holds the lives as a JSON
        // string, not an array, and is empty when no channel is given.
        JSONObject o = JSON.parseObject(page(newsOfChannel(r), r));
        String channels = channel(r);
        o.put("liveDatas", JSON.toJSONString(db.where("lives", l -> !channels.isEmpty() && inCsv(channels, l.get("channelid")))));
        return o.toJSONString();
    }

    private String emergencyNews(Req r) {
        List<JSONObject> rows = news(r, n -> flag(n, "emergency"));
        // The first row in NEWS_ORDER. "{}" when there is no emergency item.
        return rows.isEmpty() ? "{}" : rows.get(0).toJSONString();
    }

    /** Key news for the home strip: national lines (type 1, 2) and province lines (type 3, 4, with swsz). */
    private String keyNewsToHome(Req r) {
        JSONObject o = new JSONObject();
        o.put("topRatedList", keyNews(1, 2));
        o.put("topRatedProvinceList", keyNews(3, 4));
        return o.toJSONString();
    }

    /**
     * Copies each row so that the added type key, set from keytype, stays off the stored news.
     */
    private List<JSONObject> keyNews(int a, int b) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : sorted(db.where("news", n -> n.getIntValue("keytype") == a || n.getIntValue("keytype") == b), "posttime")) {
            JSONObject copy = copy(n);
            copy.put("type", n.getIntValue("keytype"));
            out.add(copy);
        }
        return out;
    }

    /** Topics (newstype 3) with their child news, and the rated (key) news. */
    private String keyNewsToPolitical(Req r) {
        List<JSONObject> topics = new ArrayList<>();
        // Each topic's children are news whose topicid is the topic's id, newest first.
        for (JSONObject t : sorted(db.where("news", n -> n.getIntValue("newstype") == 3), "posttime")) {
            JSONObject copy = copy(t);
            copy.put("childrenNewsList", sorted(db.where("news", n -> t.getString("id").equals(n.getString("topicid"))), "posttime"));
            topics.add(copy);
        }
        JSONObject o = new JSONObject();
        o.put("topicNewsList", topics);
        o.put("ratedNewsList", keyNews(1, 2));
        return o.toJSONString();
    }

    /** Ads of a channel for the caller's city; showpage/area/location place them in the pages. */
    private String adInfo(Req r) {
        String ch = r.p("channelid");
        String city = r.p("citycode");
        // channelid must match exactly. A blank ad citycode shows the ad in every city.
        return list(db.where("ads", a -> ch.equals(a.getString("channelid"))
                && (a.getString("citycode") == null || a.getString("citycode").isEmpty() || a.getString("citycode").equals(city))));
    }

    /** The pictures of an ad, each with its caption and ad id; "[]" for an unknown ad. */
    private String adDetail(Req r) {
        JSONObject ad = db.byId("ads", r.p("adid"));
        JSONArray pictures = ad == null ? null : ad.getJSONArray("pictures");
        if (pictures == null) {
            return "[]";
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < pictures.size(); i++) {
            JSONObject p = copy(pictures.getJSONObject(i));
            // Every picture copy gets the ad's id, so the caller can link it back to the ad.
            p.put("adid", ad.getIntValue("id"));
            out.add(p);
        }
        return out.toJSONString();
    }

    /** Records a dislike by user or device; later news lists for them leave the item out. */
    private String dislike(Req r) {
        // 2006 for unknown news. 1001 when neither userid nor deviceId is given. Each call inserts
        // a row, even for an item that is already disliked.
        JSONObject n = db.byId("news", r.p("newsid"));
        if (n == null) {
            return "2006";
        }
        String userid = r.p("userid");
        String device = r.p("deviceId");
        if (userid.isEmpty() && device.isEmpty()) {
            return "1001";
        }
        JSONObject d = new JSONObject();
        d.put("newsid", n.getString("id"));
        d.put("userid", userid);
        d.put("deviceId", device);
        db.insert("dislikes", d);
        return "0";
    }

    // ---- e-paper ----

    /** The e-paper issue as an HTML page: the page list, and the asked page (from 1) with its image and headlines. */
    private String paperLayout(Req r) {
        JSONObject paper = db.config.getJSONObject("epaper");
        JSONArray pages = paper.getJSONArray("pages");
        // Clamps the page into 1..page count. With 4 pages, page 0 shows page 1 and page 9 shows
        // page 4. The issue needs at least one page.
        int at = Math.min(Math.max(1, r.i("page", 1)), pages.size());
        JSONObject shown = pages.getJSONObject(at - 1);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(paper.getString("title")).append("</title></head><body><h1>").append(paper.getString("title"))
                .append(" ").append(paper.getString("date")).append("</h1><ul>");
        for (int i = 0; i < pages.size(); i++) {
            // Each list item links back to this endpoint with its own 1-based page number.
            html.append("<li><a href=\"?page=").append(i + 1).append("\">").append(pages.getJSONObject(i).getString("name")).append("</a></li>");
        }
        html.append("</ul><h2>").append(shown.getString("name")).append("</h2><img src=\"").append(shown.getString("image")).append("\"><ol>");
        JSONArray titles = shown.getJSONArray("titles");
        for (int i = 0; i < titles.size(); i++) {
            html.append("<li>").append(titles.getString(i)).append("</li>");
        }
        return html.append("</ol></body></html>").toString();
    }

    // ---- video and live ----

    private JSONObject withCollect(JSONObject video, String userid) {
        // A copy with iscollect set to 1 when this user collected the video, else 0. An empty
        // userid only matches rows stored with "".
        JSONObject copy = copy(video);
        copy.put("iscollect", db.first("videocollects", c -> userid.equals(c.getString("userid"))
                && video.getString("id").equals(c.getString("videoid"))) == null ? 0 : 1);
        return copy;
    }

    private String videoList(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        // Newest publishtime first, then paged.
        for (JSONObject v : sorted(db.table("videos"), "publishtime")) {
            rows.add(withCollect(v, r.p("userid")));
        }
        return page(rows, r);
    }

    private String shortVideo(Req r) {
        JSONObject v = db.byId("videos", r.p("id"));
        return v == null ? "[]" : withCollect(v, r.p("userid")).toJSONString();
    }

    /** Text-and-picture lives: all, or for a city that city's and the unbound ones; optionally by title, with the user's follow state. */
    private String teletextList(Req r) {
        String city = r.p("citycode");
        String text = r.p("filtercond");
        String userid = r.p("userid");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject live : sorted(db.where("teletexts", t -> {
            String own = t.getString("citycode");
            // An empty citycode shows every city's lives. An empty filtercond matches every title,
            // because contains("") is true.
            return (city.isEmpty() || own == null || own.isEmpty() || own.equals(city)) && t.getString("title").contains(text);
        }), "begintime")) {
            JSONObject copy = copy(live);
            String id = live.getString("id");
            // follownum counts every user's follows of this live. isfollow is only the caller's.
            copy.put("follownum", db.where("livefollows", f -> id.equals(f.getString("liveid"))).size());
            copy.put("isfollow", liveFollowOf(userid, id) == null ? 0 : 1);
            rows.add(copy);
        }
        return page(rows, r);
    }

    private JSONObject liveFollowOf(String userid, String liveid) {
        return db.first("livefollows", f -> userid.equals(f.getString("userid")) && liveid.equals(f.getString("liveid")));
    }

    /**
     * 1202 without a session, 6003 for an unknown live, 1205 when already following, 0 when a
     * follow row is added.
     */
    private String liveFollow(Req r) {
        JSONObject user = session(r);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        JSONObject live = db.byId("teletexts", r.p("liveid"));
        if (live == null) {
            return "6003";
        }
        if (liveFollowOf(user.getString("id"), live.getString("id")) != null) {
            return "1205";
        }
        JSONObject f = new JSONObject();
        f.put("userid", user.getString("id"));
        f.put("liveid", live.getString("id"));
        db.insert("livefollows", f);
        return "0";
    }

    private String cancelLiveFollow(Req r) {
        JSONObject user = session(r);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        // Looks up the follow by the raw liveid, so an unknown live also answers 1206.
        JSONObject f = liveFollowOf(user.getString("id"), r.p("liveid"));
        if (f == null) {
            return "1206";
        }
        db.table("livefollows").remove(f);
        return "0";
    }

    // ---- account ----

    /** The logged-in user when userid and sn match the stored session, else null. */
    JSONObject session(Req r) {
        // Both the userid and a non-empty sn must match. Each login writes a new sn, so the
        // session from an earlier login stops working.
        JSONObject user = db.byId("users", r.p("userid", "userId"));
        return user != null && !r.p("sn").isEmpty() && r.p("sn").equals(user.getString("sn")) ? user : null;
    }

    /** The user as the app stores it after login: a fresh session sn, no password. */
    private static String loggedIn(JSONObject user) {
        // The sn goes on the stored row so that session() can check it. Only the copy sent back
        // loses accpass and openid.
        user.put("sn", UUID.randomUUID().toString().replace("-", ""));
        JSONObject copy = copy(user);
        copy.remove("accpass");
        copy.remove("openid");
        return copy.toJSONString();
    }

    /**
     * 1000 when a field is empty, 1001 when no user has that account, 1002 when the password is
     * wrong. Only the account field is searched, not mobile.
     */
    private String login(Req r) {
        String account = r.p("account");
        String pass = r.p("accpass");
        if (account.isEmpty() || pass.isEmpty()) {
            return "1000";
        }
        JSONObject user = db.first("users", u -> account.equals(u.getString("account")));
        if (user == null) {
            return "1001";
        }
        // Passwords are compared ignoring case.
        if (!pass.equalsIgnoreCase(user.getString("accpass"))) {
            return "1002";
        }
        return loggedIn(user);
    }

    /** Finds or creates the user of a third-party account, refreshing its name and head image. */
    private String thirdLogin(Req r) {
        // 5001 without a logintype, 5002 without an openid. A pair seen for the first time creates
        // a user with an empty account and mobile.
        String type = r.p("logintype");
        String openid = r.p("openid");
        if (type.isEmpty()) {
            return "5001";
        }
        if (openid.isEmpty()) {
            return "5002";
        }
        JSONObject user = db.first("users", u -> type.equals(u.getString("logintype")) && openid.equals(u.getString("openid")));
        if (user == null) {
            user = newUser("", r.p("citycode"));
            user.put("logintype", type);
            user.put("openid", openid);
            db.insert("users", user);
        }
        // Empty name or head image values leave the stored ones unchanged.
        if (!r.p("username").isEmpty()) {
            user.put("username", r.p("username"));
        }
        if (!r.p("headimg").isEmpty()) {
            user.put("headimg", r.p("headimg"));
        }
        return loggedIn(user);
    }

    private JSONObject newUser(String account, String citycode) {
        JSONObject u = new JSONObject();
        u.put("account", account);
        u.put("mobile", account);
        // The name is a fixed prefix plus the last four characters of the account, or the prefix
        // alone when the account is shorter than four.
        u.put("username", account.length() >= 4 ? "用户" + account.substring(account.length() - 4) : "用户");
        u.put("headimg", "");
        u.put("sex", 0);
        u.put("isrep", 0);
        u.put("rolename", "普通用户");
        u.put("channels", "");
        u.put("columns", "");
        u.put("bpnum", 0);
        u.put("citycode", citycode);
        u.put("regtime", now());
        String code;
        do {
            // 100000..999999 in base 36 is always four characters ("255S" up to "LFLS"). The loop
            // draws again while any user already has the code, compared ignoring case.
            code = Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase();
        } while (inviter(code) != null);
        u.put("invcode", code);
        return u;
    }

    private JSONObject inviter(String invcode) {
        return db.first("users", u -> invcode.equalsIgnoreCase(u.getString("invcode")));
    }

    /**
     * Eleven digits starting with 1.
     */
    private static boolean validMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** A one-time token for the mobile, required by getCheckCode. */
    private String token(Req r) {
        // 1003 for an invalid number. Otherwise replaces any earlier token for the mobile and
        // answers the new one.
        String mobile = r.p("mobile");
        if (!validMobile(mobile)) {
            return "1003";
        }
        db.table("tokens").removeIf(t -> mobile.equals(t.getString("mobile")));
        JSONObject t = new JSONObject();
        t.put("mobile", mobile);
        t.put("token", UUID.randomUUID().toString().replace("-", ""));
        db.insert("tokens", t);
        return t.getString("token");
    }

    /** "Sends" a 6-digit check code: 1003 bad number or token, 1004 number taken, 1006 sent. */
    private String checkCode(Req r) {
        String mobile = r.p("mobile");
        String token = r.p("token");
        // The token must be the latest one from getT for this mobile. It is removed before the
        // number check, so it cannot be used again even if the answer is 1004.
        JSONObject t = db.first("tokens", x -> mobile.equals(x.getString("mobile")));
        if (!validMobile(mobile) || t == null || !token.equals(t.getString("token"))) {
            return "1003";
        }
        db.table("tokens").remove(t);
        String userid = r.p("userid");
        // The number counts as taken only when another user has it as account or mobile. A user
        // re-requesting a code for their own number, with their userid, passes.
        if (db.first("users", u -> (mobile.equals(u.getString("account")) || mobile.equals(u.getString("mobile")))
                && !userid.equals(u.getString("id"))) != null) {
            return "1004";
        }
        // Replaces any earlier code, so only the newest code is accepted.
        db.table("smscodes").removeIf(s -> mobile.equals(s.getString("mobile")));
        JSONObject sms = new JSONObject();
        sms.put("mobile", mobile);
        sms.put("code", String.format("%06d", random.nextInt(1000000)));
        db.insert("smscodes", sms);
        return "1006";
    }

    private String register(Req r) {
        String account = r.p("account");
        String pass = r.p("accpass");
        String code = r.p("checkcode");
        String invcode = r.p("invcode");
        // Checks run in this order, and the first failure decides the code. A wrong invite code
        // (1014) is detected after the check code matched, but the code is removed only on
        // success, so it can be retried.
        if (account.isEmpty()) {
            return "1007";
        }
        if (pass.isEmpty()) {
            return "1008";
        }
        if (code.isEmpty()) {
            return "1009";
        }
        // Only the account field is checked for duplicates, not mobile.
        if (db.first("users", u -> account.equals(u.getString("account"))) != null) {
            return "1001";
        }
        if (!code.equals(sentCode(account))) {
            return "1010";
        }
        JSONObject inviter = invcode.isEmpty() ? null : inviter(invcode);
        if (!invcode.isEmpty() && inviter == null) {
            return "1014";
        }
        JSONObject user = newUser(account, r.p("citycode"));
        user.put("accpass", pass);
        user.put("registertype", r.p("registertype"));
        if (inviter != null) {
            user.put("inviter", inviter.get("id"));
        }
        db.insert("users", user);
        db.table("smscodes").removeIf(s -> account.equals(s.getString("mobile")));
        // 1011 means registered.
        return "1011";
    }

    /**
     * Changes the logged-in user's given fields (profile, or subscribed channels and columns) and answers the
     * stored user; 1001 without a session, 1013 for a user name another user has.
     */
    private String updateUser(Req r) {
        // Fields given empty are skipped, so this call cannot clear a field.
        JSONObject user = session(r);
        if (user == null) {
            return "1001";
        }
        String name = r.p("username");
        // The name must not belong to another user. Keeping one's own name passes.
        if (!name.isEmpty() && db.first("users", u -> name.equals(u.getString("username")) && u != user) != null) {
            return "1013";
        }
        for (String key : new String[]{"username", "headimg", "sex", "channels", "columns"}) {
            if (!r.p(key).isEmpty()) {
                user.put(key, r.p(key));
            }
        }
        // Read after the loop, so this is the newly given value when headimg was sent.
        String head = user.getString("headimg");
        // A value that is neither an /upload/ path nor an http address is decoded as Base64. The
        // bytes are stored in db.files under a generated path, and that path replaces the value on
        // the user.
        if (!r.p("headimg").isEmpty() && !head.startsWith("/upload/") && !head.startsWith("http")) {
            // an uploaded picture (Base64 JPEG) is stored as a file the server serves
            user.put("headimg", "/upload/head-" + user.getString("id") + "-" + System.currentTimeMillis() + ".jpg");
            db.files.put(user.getString("headimg"), java.util.Base64.getMimeDecoder().decode(head));
        }
        JSONObject copy = copy(user);
        copy.remove("accpass");
        return copy.toJSONString();
    }

    // ---- helpers ----

    /** A shallow copy to add per-request keys to (JSONObject(Map) would share the map). */
    static JSONObject copy(JSONObject row) {
        return (JSONObject) row.clone();
    }

    /**
     * Only exactly 1 counts. A missing key reads as 0.
     */
    static boolean flag(JSONObject row, String key) {
        return row.getIntValue(key) == 1;
    }

    /** True when csv is blank or names the value among its comma-separated items. */
    static boolean inCsv(String csv, Object value) {
        // Items are trimmed and compared to the value as text. "3, 5" holds 5 because " 5" trims
        // to "5". A null value is compared as "null".
        if (csv.isEmpty()) {
            return true;
        }
        for (String item : csv.split(",")) {
            if (item.trim().equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts a copy, so the caller's list keeps its order. The time key is compared as text in
     * reverse, missing times go last, and ties put the higher id first.
     */
    static List<JSONObject> sorted(List<JSONObject> rows, String timeKey) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JSONObject n) -> n.getString(timeKey), Comparator.nullsLast(Comparator.reverseOrder()))
                .thenComparing(n -> -n.getIntValue("id")));
        return out;
    }

    /** One page (pagenow, from 1) of the rows in the app's list envelope; pageSize is the number of pages. */
    static String page(List<JSONObject> rows, Req r) {
        // Example: 23 rows with pagenow 3 give from 20, rows 20..22, pageSize 3 and totalRow 23.
        // pagenow 5 starts past the end and gives empty datas. A pagenow below 1 is treated as 1.
        int pageNow = Math.max(1, r.i("pagenow", 1));
        int total = rows.size();
        int from = Math.min(total, (pageNow - 1) * PAGE_ROWS);
        JSONObject o = new JSONObject();
        o.put("datas", new ArrayList<>(rows.subList(from, Math.min(total, from + PAGE_ROWS))));
        o.put("pageSize", (total + PAGE_ROWS - 1) / PAGE_ROWS);
        o.put("pageNow", pageNow);
        o.put("totalRow", total);
        return o.toJSONString();
    }

    static String list(List<JSONObject> rows) {
        // An empty list becomes the bare "[]" code.
        return rows.isEmpty() ? "[]" : JSON.toJSONString(rows);
    }

    static String array(JSONArray a) {
        // A missing or empty array becomes "[]".
        return a == null || a.isEmpty() ? "[]" : a.toJSONString();
    }

    static String object(JSONObject o) {
        // A missing object gives "[]", not "{}".
        return o == null ? "[]" : o.toJSONString();
    }

    static String now() {
        // Local time as "yyyy-MM-dd HH:mm:ss". doBp relies on the first 10 characters being the
        // date.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
