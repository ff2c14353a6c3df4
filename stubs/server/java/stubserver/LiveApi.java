package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Api.NOT_LOGGED_IN;
import static stubserver.Api.copy;
import static stubserver.Api.now;
import static stubserver.Api.object;
import static stubserver.Api.page;
import static stubserver.Api.sorted;

/**
 * Part of the backend stand-in (test code, not the real server): the endpoints of video and live.
 * Picture-text live rooms are the "teletexts" rows; their updates are "teletextdetails" (contenttype 0 text,
 * 1 picture, 2 video, 3 text and picture), their comments "teletextcomms". A video live ("lives") has its
 * picture-text feed in "videolivetexts" and its comments in "videolivecomms". Those who may post in a room are
 * the ids in its liveuser (its creator when blank); silenced users are the ids in its silenceuser.
 */
final class LiveApi {

    private final Api api;
    private final Store db;

    LiveApi(Api api, Store db) {
        this.api = api;
        this.db = db;
        api.on("collection_video", this::collectVideo);
        api.on("getRelationLiveList", r -> page(ordered(db.where("videolivetexts",
                t -> r.p("videoliveid").equals(t.getString("videoliveid"))), false), r));
        api.on("getVideoLiveCommList", r -> page(sorted(db.where("videolivecomms",
                c -> r.p("videoliveid").equals(c.getString("videoliveid"))), "posttime"), r));
        api.on("addVideoLiveComm", r -> comment(r, "lives", "videoliveid", "videolivecomms"));
        api.on("commList", r -> page(sorted(db.where("teletextcomms",
                c -> r.p("liveid").equals(c.getString("liveid"))), "posttime"), r));
        api.on("commTeletext", r -> comment(r, "teletexts", "liveid", "teletextcomms"));
        api.on("deleComm", this::deleteComment);
        api.on("silenceUser", this::silence);
        api.on("LiveById", this::liveById);
        api.on("teletextDetail", r -> page(ordered(db.where("teletextdetails",
                d -> r.p("liveid").equals(d.getString("liveid"))), r.i("order", 0) == 1), r));
        api.on("createLive", this::createLive);
        api.on("updateLive", this::updateLive);
        api.on("deleLive", r -> ownLive(r, live -> db.table("teletexts").remove(live)));
        api.on("stopLive", r -> ownLive(r, live -> {
            live.put("status", 1);
            live.put("endtime", now());
        }));
        api.on("publishTeletext", this::publish);
        api.on("publishTeletextT", this::publish);
        api.on("deleTeletext", r -> ownPost(r, post -> db.table("teletextdetails").remove(post)));
        api.on("updateTeletext", r -> ownPost(r, post -> post.put("content", r.p("content"))));
        api.on("myCreateLive", r -> mine(r, (u, live) -> u.equals(live.getString("userid"))));
        api.on("myTeletextList", r -> mine(r, (u, live) -> Api.inCsv(reporters(live), u)));
        api.on("myFollows", r -> mine(r, (u, live) -> db.first("livefollows",
                f -> u.equals(f.getString("userid")) && live.getString("id").equals(f.getString("liveid"))) != null));
        api.on("shareLive", r -> sharePage(db.byId("teletexts", r.p("liveid")), "title", "desc"));
        api.on("shareShortVideo", r -> sharePage(db.first("videos", v -> r.p("videoid").equals(v.getString("videoid")) || r.p("videoid").equals(v.getString("id"))), "name", "description"));
    }

    private interface Test {
        boolean test(String userid, JSONObject live);
    }

    private interface Change {
        void apply(JSONObject row);
    }

    /** Updates in time order, oldest first when ASC. */
    private static List<JSONObject> ordered(List<JSONObject> rows, boolean asc) {
        List<JSONObject> out = sorted(rows, "posttime");
        if (asc) {
            out.sort(Comparator.comparing((JSONObject n) -> n.getString("posttime"), Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        return out;
    }

    /** Who may post in the room: its liveuser ids, else its creator. */
    private static String reporters(JSONObject live) {
        String users = live.getString("liveuser");
        return users == null || users.trim().isEmpty() ? String.valueOf(live.get("userid")) : users;
    }

    private static boolean reports(JSONObject user, JSONObject live) {
        return user.getIntValue("isrep") == 1 && Api.inCsv(reporters(live), user.get("id"));
    }

    /**
     * Collects (iscollect 1 uncollects) a short video or a video live for the user. The request names the id alone, so
     * short videos and video lives have ids of one id space; a short video's collect is kept in "videocollects"
     * (which the short-video reads and my collections read), a live's in "livecollects".
     */
    private String collectVideo(Req r) {
        String userid = r.p("userid");
        String id = r.p("id");
        if (db.byId("users", userid) == null) {
            return "1001";
        }
        boolean live = db.byId("videos", id) == null;
        if (live && db.byId("lives", id) == null) {
            return "6002";
        }
        String table = live ? "livecollects" : "videocollects";
        String key = live ? "liveid" : "videoid";
        JSONObject c = db.first(table, x -> userid.equals(x.getString("userid")) && id.equals(x.getString(key)));
        if ("1".equals(r.p("iscollect"))) {
            if (c != null) {
                db.table(table).remove(c);
            }
        } else if (c == null) {
            c = new JSONObject();
            c.put("userid", userid);
            c.put(key, id);
            c.put("posttime", now());
            db.insert(table, c);
        }
        return "0";
    }

    /** A comment in the room ROOMS row named by KEY: 1202 no session, 6002 blank, 6003 no room, 6005 silenced. */
    private String comment(Req r, String rooms, String key, String table) {
        JSONObject user = api.session(r);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        if (r.p("content").isEmpty()) {
            return "6002";
        }
        JSONObject room = db.byId(rooms, r.p(key));
        if (room == null) {
            return "6003";
        }
        if (Api.inCsv(room.getString("silenceuser") == null ? "-" : room.getString("silenceuser"), user.get("id"))) {
            return "6005";
        }
        JSONObject c = new JSONObject();
        c.put(key, room.getString("id"));
        c.put("userid", user.getIntValue("id"));
        c.put("username", user.getString("username"));
        c.put("headimg", user.getString("headimg"));
        c.put("isrep", user.getIntValue("isrep"));
        c.put("content", r.p("content"));
        c.put("posttime", now());
        db.insert(table, c);
        return "0";
    }

    /** A room's reporter deletes a comment: 1202, 1203 not its reporter, 1 no such comment. */
    private String deleteComment(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        JSONObject live = db.byId("teletexts", r.p("liveid"));
        if (live == null || !reports(user, live)) {
            return "1203";
        }
        JSONObject c = db.first("teletextcomms", x -> r.p("commid").equals(x.getString("id"))
                && live.getString("id").equals(x.getString("liveid")));
        if (c == null) {
            return "1";
        }
        db.table("teletextcomms").remove(c);
        return "0";
    }

    /** A room's reporter silences a user: 6003 no room, 6004 already silenced. */
    private String silence(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        JSONObject live = db.byId("teletexts", r.p("liveid"));
        if (live == null) {
            return "6003";
        }
        if (!reports(user, live)) {
            return "1203";
        }
        String silenced = live.getString("silenceuser") == null ? "" : live.getString("silenceuser");
        String target = r.p("slcuserid");
        if (target.isEmpty() || db.byId("users", target) == null) {
            return "1001";
        }
        if (!silenced.isEmpty() && Api.inCsv(silenced, target)) {
            return "6004";
        }
        live.put("silenceuser", silenced.isEmpty() ? target : silenced + "," + target);
        return "0";
    }

    /** The room with who may post (liveuser), its follow state for the user, its clicks counted. */
    private String liveById(Req r) {
        JSONObject live = db.byId("teletexts", r.p("liveid"));
        if (live == null) {
            return "[]";
        }
        live.put("clicks", live.getIntValue("clicks") + 1);
        JSONObject o = copy(live);
        String id = live.getString("id");
        o.put("liveuser", reporters(live));
        if (o.getString("contorder") == null) {
            o.put("contorder", "0");
        }
        o.put("follownum", db.where("livefollows", f -> id.equals(f.getString("liveid"))).size());
        o.put("isfollow", db.first("livefollows", f -> r.p("userid").equals(f.getString("userid"))
                && id.equals(f.getString("liveid"))) == null ? 0 : 1);
        return object(o);
    }

    /** A reporter's session, or the code to answer: 1202 no session, 1203 not a reporter. */
    private Object reporter(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        return user.getIntValue("isrep") == 1 ? user : "1203";
    }

    private static final String[] LIVE_FIELDS = {"title", "desc", "begintime", "telphone", "livebg", "citycode", "address"};

    private String createLive(Req r) {
        Object who = reporter(r);
        if (who instanceof String) {
            return (String) who;
        }
        JSONObject user = (JSONObject) who;
        if (r.p("title").isEmpty()) {
            return "9999";
        }
        JSONObject live = new JSONObject();
        for (String f : LIVE_FIELDS) {
            live.put(f, r.p(f));
        }
        live.put("descript", r.p("desc"));
        live.put("livetype", r.i("livetype", 0));
        live.put("endtime", "");
        live.put("clicks", 0);
        live.put("status", 0);
        live.put("checkstatus", 1);
        live.put("istop", 0);
        live.put("contorder", "0");
        live.put("userid", user.getIntValue("id"));
        live.put("liveuser", user.getString("id"));
        live.put("username", user.getString("username"));
        live.put("liveusername", user.getString("username"));
        live.put("headimg", user.getString("headimg"));
        live.put("posttime", now());
        db.insert("teletexts", live);
        return "0";
    }

    private String updateLive(Req r) {
        return ownLive(r, live -> {
            for (String f : LIVE_FIELDS) {
                if (!r.p(f).isEmpty()) {
                    live.put(f, r.p(f));
                }
            }
            live.put("descript", live.getString("desc"));
        });
    }

    /** A change by the room's creator: 1202, 1203 not a reporter or not the creator, 1 no such room. */
    private String ownLive(Req r, Change change) {
        Object who = reporter(r);
        if (who instanceof String) {
            return (String) who;
        }
        JSONObject live = db.byId("teletexts", r.p("liveid"));
        if (live == null) {
            return "1";
        }
        if (!reports((JSONObject) who, live)) {
            return "1203";
        }
        change.apply(live);
        return "0";
    }

    /** An update posted by a reporter of the room: 6003 no room, 6002 nothing to post. */
    private String publish(Req r) {
        Object who = reporter(r);
        if (who instanceof String) {
            return (String) who;
        }
        JSONObject user = (JSONObject) who;
        JSONObject live = db.byId("teletexts", r.p("liveid"));
        if (live == null) {
            return "6003";
        }
        if (!reports(user, live)) {
            return "1203";
        }
        int type = r.i("contenttype", 0);
        String content = r.p("content");
        if (content.isEmpty() && r.p("faceimg").isEmpty()) {
            return "6002";
        }
        JSONObject post = new JSONObject();
        if (type == 2 && !content.startsWith("/upload/")) {
            // the clip came as Base64 text: it is stored under a file name of its own
            content = "/upload/clip" + (db.table("teletextdetails").size() + 1) + ".mp4";
            db.files.put(content, java.util.Base64.getMimeDecoder().decode(r.p("content")));
        }
        post.put("liveid", live.getString("id"));
        post.put("userid", user.getIntValue("id"));
        post.put("username", user.getString("username"));
        post.put("contenttype", type);
        post.put("content", content);
        post.put("faceimg", r.p("faceimg"));
        post.put("posttime", now());
        db.insert("teletextdetails", post);
        return "0";
    }

    /** A change to an update by a reporter of its room: 1202, 1203, 1 no such update. */
    private String ownPost(Req r, Change change) {
        Object who = reporter(r);
        if (who instanceof String) {
            return (String) who;
        }
        JSONObject post = db.byId("teletextdetails", r.p("detailid"));
        if (post == null) {
            return "1";
        }
        JSONObject live = db.byId("teletexts", post.getString("liveid"));
        if (live == null || !reports((JSONObject) who, live)) {
            return "1203";
        }
        change.apply(post);
        return "0";
    }

    /** The user's rooms passing the test, newest first, paged; 1202 without a session. */
    private String mine(Req r, Test test) {
        JSONObject user = api.session(r);
        if (user == null) {
            return NOT_LOGGED_IN;
        }
        String userid = user.getString("id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject live : sorted(db.where("teletexts", l -> test.test(userid, l)), "begintime")) {
            JSONObject o = copy(live);
            o.put("liveuser", reporters(live));
            rows.add(o);
        }
        return page(rows, r);
    }

    /** The page a share link opens: the item's title and text. */
    private static String sharePage(JSONObject row, String title, String text) {
        if (row == null) {
            return "<!DOCTYPE html><html><body><p>内容不存在</p></body></html>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + row.getString(title) + "</title></head><body><h1>"
                + row.getString(title) + "</h1><p>" + row.getString(text) + "</p></body></html>";
    }
}
