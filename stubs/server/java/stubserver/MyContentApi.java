package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in (test code, not the real server): the endpoints of my content: collections, comments, reminders, messages.
 * Tables read: "collects" {userid, newsid, type (0 news, 2 clh article, 3 party-media article; all news rows), time}, "videocollects" {userid, videoid, time},
 * "comments" {userid, newsid, content, posttime}, "reminds" {userid, title or content, remindtype, infoid, username, isread, posttime},
 * "messages" {userid, messagetitle, messagetype, sourcetype, sourceid, isread, createtime}.
 */
final class MyContentApi {

    private final Store db;
    private final Api api;

    MyContentApi(Api api, Store db) {
        this.db = db;
        this.api = api;
        api.on("myCollect", this::myCollect);
        api.on("myNewsComment", this::myNewsComment);
        api.on("getRemind", this::getRemind);
        api.on("delRemind", this::delRemind);
        api.on("getMessageList", r -> Api.page(Api.sorted(db.where("messages", m -> r.p("userid").equals(m.getString("userid"))), "createtime"), r));
        api.on("updateIsRead", this::updateIsRead);
    }

    /** The user's collections of one type (0 news, 1 videos, 2 clh articles, 3 party-media articles), newest first, as news rows; 1202 without a session. */
    private String myCollect(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        String userid = user.getString("id");
        String type = String.valueOf(r.i("type", 0));
        List<JSONObject> rows = new ArrayList<>();
        if ("1".equals(type)) {
            for (JSONObject c : Api.sorted(db.where("videocollects", c -> userid.equals(c.getString("userid"))), "posttime")) {
                JSONObject v = db.byId("videos", c.getString("videoid"));
                if (v != null) {
                    JSONObject row = Api.copy(v);
                    row.put("title", v.getString("name"));
                    row.put("titleimg", v.getString("screenshot"));
                    row.put("keyword", "");
                    row.put("posttime", c.getString("posttime"));
                    rows.add(row);
                }
            }
        } else {
            for (JSONObject c : Api.sorted(db.where("collects", c -> userid.equals(c.getString("userid"))
                    && type.equals(String.valueOf(c.getIntValue("type")))), "posttime")) {
                JSONObject n = db.byId("2".equals(type) ? "clhnews" : "3".equals(type) ? "dmnews" : "news", c.getString("newsid"));
                if (n != null) {
                    JSONObject row = Api.copy(n);
                    row.putIfAbsent("keyword", "");
                    rows.add(row);
                }
            }
        }
        return Api.page(rows, r);
    }

    /** The user's comments, newest first, each with the title, newstype and allowcomm of its news item (infoid); 1202 without a session. */
    private String myNewsComment(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : Api.sorted(db.where("comments", c -> user.getString("id").equals(c.getString("userid"))), "posttime")) {
            JSONObject n = db.byId("news", c.getString("newsid"));
            if (n != null) {
                JSONObject row = Api.copy(c);
                row.put("infoid", n.getIntValue("id"));
                row.put("title", n.getString("title"));
                row.put("newstype", n.getIntValue("newstype"));
                row.put("allowcomm", n.getIntValue("allowcomm"));
                rows.add(row);
            }
        }
        return Api.page(rows, r);
    }

    /** The user's reminders, newest first; they count as read once listed. */
    private String getRemind(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : Api.sorted(db.where("reminds", m -> r.p("userid").equals(m.getString("userid"))), "posttime")) {
            m.put("isread", 1);
            JSONObject row = Api.copy(m);
            if (row.getString("title") == null) {
                row.put("title", m.getString("content"));
            }
            rows.add(row);
        }
        return Api.list(rows);
    }

    /** Deletes one of the user's reminders: 0, 1 for none such, 1202 without a session. */
    private String delRemind(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject m = db.byId("reminds", r.p("remindid"));
        if (m == null || !user.getString("id").equals(m.getString("userid"))) {
            return "1";
        }
        db.table("reminds").remove(m);
        return "0";
    }

    /** Marks one of the user's messages read: 0, or 1 for none such. */
    private String updateIsRead(Req r) {
        JSONObject m = db.byId("messages", r.p("messageid"));
        if (m == null || !r.p("userid").equals(m.getString("userid"))) {
            return "1";
        }
        m.put("isread", "1");
        return "0";
    }
}
