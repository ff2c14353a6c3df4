package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in (test code, not the real server): the endpoints of reading: articles, comments,
 * collect, share, photo sets, topics. Tables: "comments" {newsid, userid, username, content, posttime},
 * "collects" {userid, newsid, type (0 news, 2 clh article, 3 party-media article), posttime}, "reports" {newsid, userid, content}, "topicgroups" {topicid, name, sortNum}
 * (a topic's child lists; a child news row names its list in "topicgroup"). A photo-set row holds its "photos"
 * [{imgpath, content}] (without them, the pictures its titleimg names); an article row may name its recommended articles in "related" (ids, comma-separated).
 */
final class ReadingApi {

    private final Api api;
    private final Store db;

    ReadingApi(Api api, Store db) {
        this.api = api;
        this.db = db;
        api.on("getNewsDetail", this::newsDetail);
        api.on("/app/ctNews/getNewsDetail", r -> read(db.byId("clhnews", r.p("newsid"))));
        api.on("/app/ctDMedia/getNewsDetail", r -> read(db.byId("dmnews", r.p("newsid"))));
        api.on("getNewsByID", this::newsById);
        api.on("shareNewsDetail", r -> page(db.byId("news", r.p("newsid")), false));
        api.on("toImgsNewsComm", r -> commentsPage(db.byId("news", r.p("newsid"))));
        api.on("addNewsComment", this::addComment);
        api.on("collect", r -> collect(r, true));
        api.on("channelCollect", r -> collect(r, false));
        api.on("shareNewsSet", this::shareCount);
        api.on("news_report", this::report);
        api.on("getTopicNewsIdByChildren", this::topicOfChild);
        api.on("getNewTopicNewsList", this::topicLists);
        api.on("getMoreNewTopicList", r -> Api.list(groupNews(r.p("topicid"))));
        api.on("getProjectNewsList", r -> Api.page(Api.sorted(db.where("news", n -> Api.inCsv(r.p("channels"), n.get("channelid"))
                && (n.getIntValue("newstype") == 3 || n.getIntValue("newstype") == 7)), "posttime"), r));
    }

    /**
     * The article page the detail screens load (HTML, counted as a read); for a photo set its pictures, for a topic
     * asked with pagenow a page of its child news (JSON arrays).
     */
    private String newsDetail(Req r) {
        JSONObject n = db.byId("news", r.p("newsid"));
        if (n == null) {
            return "[]";
        }
        if (n.getIntValue("newstype") == 1) {
            return Api.array(photos(n));
        }
        if (!r.p("pagenow").isEmpty()) {
            List<JSONObject> rows = topicNews(n.getString("id"));
            int from = Math.min(rows.size(), (Math.max(1, r.i("pagenow", 1)) - 1) * Api.PAGE_ROWS);
            return Api.list(rows.subList(from, Math.min(rows.size(), from + Api.PAGE_ROWS)));
        }
        return read(n);
    }

    /** The article page of a news, clh or party-media row, counted as a read. */
    private String read(JSONObject n) {
        if (n != null) {
            n.put("clicks", n.getIntValue("clicks") + 1);
        }
        return page(n, true);
    }

    /** A photo set's pictures: its "photos", else one per picture its titleimg names (comma-separated), captioned with its summary. */
    private static JSONArray photos(JSONObject n) {
        if (n.containsKey("photos")) {
            return n.getJSONArray("photos");
        }
        JSONArray out = new JSONArray();
        for (String img : n.getString("titleimg").split(",")) {
            JSONObject p = new JSONObject();
            p.put("imgpath", img);
            p.put("content", n.getString("summary"));
            out.add(p);
        }
        return out;
    }

    /** A news row with the user's collect state (iscollect 1 when "userid" has collected it). */
    private String newsById(Req r) {
        JSONObject n = db.byId("news", r.p("newsid"));
        if (n == null) {
            return "[]";
        }
        JSONObject copy = Api.copy(n);
        copy.put("iscollect", collectOf(r.p("userid"), n.getString("id")) == null ? 0 : 1);
        return copy.toJSONString();
    }

    /** The user's collect of the news, clh or party-media article; null when not collected. */
    private JSONObject collectOf(String userid, String newsid) {
        return db.first("collects", c -> userid.equals(c.getString("userid")) && newsid.equals(c.getString("newsid")));
    }

    /** The article as HTML: title, counts, text, its picture and the bridge's buttons (in the app), recommended articles, comments. */
    private String page(JSONObject n, boolean inApp) {
        if (n == null) {
            return "<html><body><p>新闻不存在</p></body></html>";
        }
        String text = n.getString("content") == null ? "" : n.getString("content");
        String words = (n.getString("title") + "。" + text.replaceAll("<[^>]*>", "")).replace("'", "’");
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(esc(n.getString("title"))).append("</title><script>function refreshPage(){location.reload();}</script></head>")
                .append(inApp ? "<body onload=\"imagelistener.getWords('" + esc(words) + "')\">" : "<body>")
                .append("<h1>").append(esc(n.getString("title"))).append("</h1>")
                .append("<p class=\"counts\">").append(counts(n)).append("</p>")
                .append("<div class=\"content\">").append(text).append("</div>");
        String img = n.getString("titleimg");
        if (inApp && img != null && !img.isEmpty()) {
            b.append("<img src=\"").append(img).append("\" onclick=\"imagelistener.openImage('").append(img).append("','")
                    .append(img).append("')\">");
        }
        if (inApp) {
            b.append("<p><a onclick=\"imagelistener.speech()\">听新闻</a> <a onclick=\"imagelistener.shareTo('wx')\">微信</a>")
                    .append(" <a onclick=\"imagelistener.shareTo('fir')\">朋友圈</a> <a onclick=\"imagelistener.report()\">举报</a></p>");
        }
        String related = n.getString("related");
        if (related != null && !related.isEmpty()) {
            b.append("<h2>相关推荐</h2><ul>");
            for (String id : related.split(",")) {
                JSONObject o = db.byId("news", id);
                if (o != null) {
                    b.append("<li><a onclick=\"imagelistener.openNews('").append(o.getString("id")).append("','")
                            .append(o.getIntValue("newstype")).append("','").append(o.getIntValue("allowcomm")).append("')\">")
                            .append(esc(o.getString("title"))).append("</a></li>");
                }
            }
            b.append("</ul>");
        }
        return b.append(comments(n)).append("</body></html>").toString();
    }

    /** The comment page of a news item (photo sets open it from their comment button). */
    private String commentsPage(JSONObject n) {
        if (n == null) {
            return "<html><body><p>新闻不存在</p></body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(n.getString("title")) + "</title></head><body><h1>"
                + esc(n.getString("title")) + "</h1><p class=\"counts\">" + counts(n) + "</p>" + comments(n) + "</body></html>";
    }

    private static String counts(JSONObject n) {
        return "阅读 " + n.getIntValue("clicks") + " · 评论 " + n.getIntValue("commnum") + " · 分享 " + n.getIntValue("sharenum");
    }

    private String comments(JSONObject n) {
        StringBuilder b = new StringBuilder("<h2>评论</h2><ul class=\"comments\">");
        for (JSONObject c : Api.sorted(db.where("comments", c -> n.getString("id").equals(c.getString("newsid"))), "posttime")) {
            b.append("<li><b>").append(esc(c.getString("username"))).append("</b>：").append(esc(c.getString("content")))
                    .append(" <i>").append(c.getString("posttime")).append("</i></li>");
        }
        return b.append("</ul>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Stores a comment of the logged-in user: 1202 not logged in, 3001 no such news, 3002 no content, 9999 a banned word. */
    private String addComment(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject n = db.byId("news", r.p("newsid"));
        if (n == null) {
            return "3001";
        }
        String content = r.p("content");
        if (content.isEmpty()) {
            return "3002";
        }
        JSONArray banned = db.config.getJSONArray("sensitivewords");
        for (int i = 0; banned != null && i < banned.size(); i++) {
            if (content.contains(banned.getString(i))) {
                return "9999";
            }
        }
        JSONObject c = new JSONObject();
        c.put("newsid", n.getIntValue("id"));
        c.put("userid", user.getIntValue("id"));
        c.put("username", user.getString("username"));
        c.put("content", content);
        c.put("parentid", 0);
        c.put("posttime", Api.now());
        db.insert("comments", c);
        n.put("commnum", n.getIntValue("commnum") + 1);
        return "0";
    }

    /**
     * collect adds the news to the user's collections (again: stays one), channelCollect takes it out: 1202 not
     * logged in, 2006 no such news (for channelCollect also: not in the collections).
     */
    private String collect(Req r, boolean add) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        String newsid = r.p("newsid");
        // a news item, a self-media (clh) or a party-media article: type 0, 2 or 3 in the collections
        int type = db.byId("news", newsid) != null ? 0 : db.byId("clhnews", newsid) != null ? 2 : db.byId("dmnews", newsid) != null ? 3 : -1;
        if (type < 0) {
            return "2006";
        }
        String userid = user.getString("id");
        JSONObject have = collectOf(userid, newsid);
        if (add && have == null) {
            JSONObject c = new JSONObject();
            c.put("userid", user.getIntValue("id"));
            c.put("newsid", Integer.valueOf(newsid));
            c.put("type", type);
            c.put("posttime", Api.now());
            db.insert("collects", c);
        } else if (!add) {
            if (have == null) {
                return "2006";
            }
            db.table("collects").remove(have);
        }
        return "0";
    }

    /** Counts a share of the news: "0", 2006 when there is no such news. */
    private String shareCount(Req r) {
        JSONObject n = db.byId("news", r.p("newsid"));
        if (n == null) {
            return "2006";
        }
        n.put("sharenum", n.getIntValue("sharenum") + 1);
        return "0";
    }

    /** Stores a report of the news: result 0; 1202 without a user, 2006 no such news, 1 no reason given. */
    private String report(Req r) {
        JSONObject result = new JSONObject();
        JSONObject user = db.byId("users", r.p("userid"));
        JSONObject n = db.byId("news", r.p("newsid"));
        String content = r.p("content");
        result.put("result", user == null ? Api.NOT_LOGGED_IN : n == null ? "2006" : content.isEmpty() ? "1" : "0");
        if (result.getString("result").equals("0")) {
            JSONObject row = new JSONObject();
            row.put("newsid", n.getIntValue("id"));
            row.put("userid", user.getIntValue("id"));
            row.put("content", content);
            row.put("posttime", Api.now());
            db.insert("reports", row);
        }
        return result.toJSONString();
    }

    /** The topic a news item belongs to: {result: topic id, newstype}, result "" when none. */
    private String topicOfChild(Req r) {
        JSONObject n = db.byId("news", r.p("newsid"));
        JSONObject group = n == null ? null : db.byId("topicgroups", n.getString("topicgroup"));
        JSONObject topic = group == null ? null : db.byId("news", group.getString("topicid"));
        JSONObject o = new JSONObject();
        o.put("result", topic == null ? "" : topic.getString("id"));
        o.put("newstype", topic == null ? "" : topic.getString("newstype"));
        return o.toJSONString();
    }

    /** A topic with its child lists: {topicInfo, topicNames[], topicNewsList[{topicNewsDetail, childrenNewsList[]}]}. */
    private String topicLists(Req r) {
        JSONObject topic = db.byId("news", r.p("newsid"));
        if (topic == null) {
            return "[]";
        }
        JSONArray names = new JSONArray();
        JSONArray lists = new JSONArray();
        for (JSONObject g : groups(topic.getString("id"))) {
            JSONObject name = new JSONObject();
            name.put("id", g.getIntValue("id"));
            name.put("name", g.getString("name"));
            names.add(name);
            JSONObject detail = new JSONObject();
            detail.put("id", g.getIntValue("id"));
            detail.put("newsid", topic.getIntValue("id"));
            detail.put("name", g.getString("name"));
            detail.put("sortNum", g.getIntValue("sortNum"));
            JSONObject list = new JSONObject();
            list.put("topicNewsDetail", detail);
            list.put("childrenNewsList", groupNews(g.getString("id")));
            lists.add(list);
        }
        JSONObject o = new JSONObject();
        o.put("topicInfo", topic);
        o.put("topicNames", names);
        o.put("topicNewsList", lists);
        return JSON.toJSONString(o);
    }

    private List<JSONObject> groups(String topicid) {
        List<JSONObject> out = new ArrayList<>(db.where("topicgroups", g -> topicid.equals(g.getString("topicid"))));
        out.sort((a, b) -> a.getIntValue("sortNum") - b.getIntValue("sortNum"));
        return out;
    }

    /** The news of one child list of a topic, newest first. */
    private List<JSONObject> groupNews(String groupid) {
        return Api.sorted(db.where("news", n -> groupid.equals(n.getString("topicgroup"))), "posttime");
    }

    /** All child news of a topic, list by list. */
    private List<JSONObject> topicNews(String topicid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : groups(topicid)) {
            out.addAll(groupNews(g.getString("id")));
        }
        return out;
    }
}
