/*
 * Registers the circle, post, like, comment and tip-off handlers on the given Api, keeping all
 * state in the shared Store tables. Every write handler here first resolves the user through
 * api.session, returns Api.NOT_LOGGED_IN when there is none, and otherwise answers with a short
 * numeric code. Listing handlers filter rows, sort them by posttime through Api.sorted, and expand
 * each row into a view whose counts come from scanning the related tables. The lists are then
 * paged through paged, which defers to Api.page unless a different pagesize is sent. The circle
 * and post listings built by circles and pubs keep only circles with status 1 and posts in such
 * circles. Deleting a circle also removes its follows, management rows and posts. The tip-off,
 * circle and post share handlers return small HTML pages built by string concatenation.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in (test code, not the real server): the endpoints of circles and tip-offs.
 * Tables: circles (status 1 shown, 0 in review, 2 refused), circlefollows (userid, circleid), circlemanages
 * (circleid, userid, remark, status 0 applied / 1 member / 2 refused), pubs (a circle's posts), pubupvotes,
 * circlecomments, commupvotes, blogs (tip-offs), blogcomments.
 */
final class CircleApi {

    private final Api api;
    private final Store db;

    CircleApi(Api api, Store db) {
        this.api = api;
        this.db = db;
        // circles
        api.on("queryCircleN", r -> paged(circles(c -> r.p("channel").equals(c.getString("channel")) && inCity(c, r), r.p("userid")), r));
        api.on("queryCircle", r -> paged(circles(c -> matches(r.p("filtercond"), c.getString("circlename"), c.getString("descript")), r.p("userid")), r));
        api.on("queryCircleDetail", r -> Api.object(circleView(db.byId("circles", r.p("circleid")), r.p("userid"))));
        api.on("follow", this::follow);
        api.on("cancelFollow", this::cancelFollow);
        api.on("myFollow", r -> mine(r, u -> circlesOf("circlefollows", u)));
        api.on("myCreate", r -> mine(r, u -> db.where("circles", c -> u.equals(c.getString("masterid")))));
        api.on("myManage", r -> mine(r, u -> circlesOf("circlemanages", u)));
        api.on("delManage", this::delManage);
        api.on("delCircle", this::delCircle);
        api.on("applyCircleT", this::applyCircle);
        api.on("updateCircleT", this::updateCircle);
        // admins
        api.on("applyManage", this::applyManage);
        api.on("masterQueryMan", this::masterQueryMan);
        api.on("masterCheck", this::masterCheck);
        api.on("delManageByMaster", this::delManageByMaster);
        // posts, likes, comments
        api.on("queryPubInfoT", r -> paged(pubs(p -> {
            JSONObject c = db.byId("circles", p.getString("circleid"));
            return c != null && r.p("channel").equals(c.getString("channel")) && inCity(c, r);
        }, r.p("userid")), r));
        api.on("queryPubInfo", r -> paged(pubs(p -> matches(r.p("filtercond"), p.getString("content")), r.p("userid")), r));
        api.on("queryPubByCircleId", r -> paged(pubs(p -> r.p("circleid").equals(p.getString("circleid")), r.p("userid")), r));
        api.on("getPubById", r -> Api.object(pubView(db.byId("pubs", r.p("pubid")), r.p("userid"))));
        api.on("addPubInfo", this::addPubInfo);
        api.on("delPubInfo", this::delPubInfo);
        api.on("upvotePubInfo", r -> upvote(r, "pubs", "pubid", "pubupvotes", "1204"));
        api.on("upvoteComment", r -> upvote(r, "circlecomments", "commid", "commupvotes", "6004"));
        api.on("getComment", this::comments);
        api.on("getCommentadd", this::addComment);
        api.on("del", this::delComment);
        // tip-offs
        api.on("addBlog", this::addBlog);
        api.on("myBlog", r -> mine(r, u -> blogs(u)));
        api.on("getBlogDetail", r -> blogPage(db.byId("blogs", r.p("blogid"))));
        api.on("shareBlogDetail", r -> blogPage(db.byId("blogs", r.p("blogid"))));
        api.on("addBlogComment", this::addBlogComment);
        api.on("shareCircle", r -> circlePage(db.byId("circles", r.p("circleid"))));
        api.on("shareCirclePub", r -> pubPage(db.byId("pubs", r.p("pubid"))));
    }

    // ---- circles ----

    /** Shown circles (status 1) that pass TEST, newest first, as USERID sees them. */
    private List<JSONObject> circles(Predicate<JSONObject> test, String userid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : Api.sorted(db.where("circles", c -> c.getIntValue("status") == 1 && test.test(c)), "posttime")) {
            out.add(circleView(c, userid));
        }
        return out;
    }

    private static boolean inCity(JSONObject c, Req r) {
        String city = c.getString("citycode");
        return r.p("citycode").isEmpty() || city == null || city.isEmpty() || city.equals(r.p("citycode"));
    }

    /** True when WORD (blank matches nothing) is found in one of TEXTS. */
    private static boolean matches(String word, String... texts) {
        for (String t : texts) {
            if (!word.isEmpty() && t != null && t.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** The circle as its readers parse it, with the counts and the asking user's follow state. */
    private JSONObject circleView(JSONObject c, String userid) {
        if (c == null) {
            return null;
        }
        String id = c.getString("id");
        JSONObject v = Api.copy(c);
        JSONObject master = db.byId("users", c.getString("masterid"));
        v.put("circleid", c.getIntValue("id"));
        v.put("username", master == null ? "" : master.getString("username"));
        v.put("mastername", v.getString("username"));
        v.put("headimg", master == null ? "" : master.getString("headimg"));
        v.put("follownum", db.where("circlefollows", f -> id.equals(f.getString("circleid"))).size());
        v.put("pubnum", db.where("pubs", p -> id.equals(p.getString("circleid"))).size());
        v.put("isfollow", follows(userid, id) == null ? 0 : 1);
        List<String> managers = new ArrayList<>();
        for (JSONObject m : db.where("circlemanages", m -> id.equals(m.getString("circleid")) && m.getIntValue("status") == 1)) {
            managers.add(m.getString("userid"));
        }
        v.put("manusers", String.join(",", managers));
        return v;
    }

    private JSONObject follows(String userid, String circleid) {
        return db.first("circlefollows", f -> userid.equals(f.getString("userid")) && circleid.equals(f.getString("circleid")));
    }

    /** The circles named in TABLE's rows of user U; a management row's status becomes the circle's. */
    private List<JSONObject> circlesOf(String table, String u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : db.where(table, f -> u.equals(f.getString("userid")))) {
            JSONObject c = db.byId("circles", row.getString("circleid"));
            if (c != null) {
                JSONObject v = Api.copy(c);
                if (row.containsKey("status")) {
                    v.put("status", row.getIntValue("status"));
                }
                out.add(v);
            }
        }
        return out;
    }

    interface Rows {
        List<JSONObject> of(String userid);
    }

    /** A page of the logged-in user's rows (circles are viewed for the user), "1202" without a session. */
    private String mine(Req r, Rows rows) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        String u = user.getString("id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows.of(u)) {
            out.add(row.containsKey("circlename") ? circleView(row, u) : row);
        }
        return paged(out, r);
    }

    /** Api.page, with the caller's pagesize where it sends one. */
    private static String paged(List<JSONObject> rows, Req r) {
        int size = r.i("pagesize", Api.PAGE_ROWS);
        if (size == Api.PAGE_ROWS) {
            return Api.page(rows, r);
        }
        int pageNow = Math.max(1, r.i("pagenow", 1));
        int from = Math.min(rows.size(), (pageNow - 1) * size);
        JSONObject o = new JSONObject();
        o.put("datas", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        o.put("pageSize", (rows.size() + size - 1) / size);
        o.put("pageNow", pageNow);
        o.put("totalRow", rows.size());
        return o.toJSONString();
    }

    private String follow(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject c = db.byId("circles", r.p("circleid"));
        if (c == null) {
            return "7001";
        }
        if (follows(user.getString("id"), c.getString("id")) != null) {
            return "1205";
        }
        JSONObject f = new JSONObject();
        f.put("userid", user.getIntValue("id"));
        f.put("circleid", c.getIntValue("id"));
        f.put("posttime", Api.now());
        db.insert("circlefollows", f);
        return "0";
    }

    private String cancelFollow(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject f = follows(user.getString("id"), r.p("circleid"));
        if (f == null) {
            return "1206";
        }
        db.table("circlefollows").remove(f);
        return "0";
    }

    private JSONObject manage(String userid, String circleid) {
        return db.first("circlemanages", m -> userid.equals(m.getString("userid")) && circleid.equals(m.getString("circleid")));
    }

    private String delManage(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject m = manage(user.getString("id"), r.p("circleid"));
        if (m == null) {
            return "7007";
        }
        db.table("circlemanages").remove(m);
        return "0";
    }

    /** The circle CIRCLEID when the logged-in USER is its master, else null. */
    private JSONObject own(JSONObject user, String circleid) {
        JSONObject c = db.byId("circles", circleid);
        return c != null && user.getString("id").equals(c.getString("masterid")) ? c : null;
    }

    private String delCircle(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject c = own(user, r.p("circleid"));
        if (c == null) {
            return "7001";
        }
        String id = c.getString("id");
        db.table("circles").remove(c);
        db.table("circlefollows").removeIf(f -> id.equals(f.getString("circleid")));
        db.table("circlemanages").removeIf(m -> id.equals(m.getString("circleid")));
        db.table("pubs").removeIf(p -> id.equals(p.getString("circleid")));
        return "0";
    }

    private boolean nameTaken(String name, String exceptId) {
        return db.first("circles", c -> name.equals(c.getString("circlename")) && !c.getString("id").equals(exceptId)) != null;
    }

    /** A new circle, in review (status 0) until the staff show it. */
    private String applyCircle(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        if (r.p("circlename").isEmpty()) {
            return "7002";
        }
        if (nameTaken(r.p("circlename"), "")) {
            return "7003";
        }
        if (r.p("telphone").isEmpty()) {
            return "7008";
        }
        JSONObject c = new JSONObject();
        c.put("circlename", r.p("circlename"));
        c.put("descript", r.p("descript"));
        c.put("address", r.p("address"));
        c.put("telphone", r.p("telphone"));
        c.put("citycode", r.p("citycode"));
        c.put("circlebg", r.p("circlebg"));
        c.put("channel", 2);
        c.put("masterid", user.getIntValue("id"));
        c.put("isv", 0);
        c.put("status", 0);
        c.put("posttime", Api.now());
        db.insert("circles", c);
        return "0";
    }

    /** The master's changes are stored and the circle goes back to review, as the app tells the user. */
    private String updateCircle(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject c = own(user, r.p("circleid"));
        if (c == null) {
            return "7001";
        }
        if (!r.p("circlename").isEmpty() && nameTaken(r.p("circlename"), c.getString("id"))) {
            return "7003";
        }
        for (String key : new String[] {"circlename", "descript", "address", "telphone", "circlebg"}) {
            if (!r.p(key).isEmpty()) {
                c.put(key, r.p(key));
            }
        }
        c.put("status", 0);
        return "0";
    }

    // ---- admins ----

    private String applyManage(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject c = db.byId("circles", r.p("circleid"));
        if (c == null) {
            return "7001";
        }
        if (manage(user.getString("id"), c.getString("id")) != null || user.getString("id").equals(c.getString("masterid"))) {
            return "7004";
        }
        JSONObject m = new JSONObject();
        m.put("circleid", c.getIntValue("id"));
        m.put("userid", user.getIntValue("id"));
        m.put("remark", r.p("remark"));
        m.put("status", 0);
        m.put("posttime", Api.now());
        db.insert("circlemanages", m);
        return "0";
    }

    private String masterQueryMan(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject c = own(user, r.p("circleid"));
        if (c == null) {
            return "7001";
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : db.where("circlemanages", m -> c.getString("id").equals(m.getString("circleid")))) {
            out.add(withUser(m));
        }
        return paged(out, r);
    }

    /** A copy of ROW with the name and picture of its user. */
    private JSONObject withUser(JSONObject row) {
        JSONObject v = Api.copy(row);
        JSONObject u = db.byId("users", row.getString("userid"));
        v.put("username", u == null ? "" : u.getString("username"));
        v.put("headimg", u == null ? "" : u.getString("headimg"));
        return v;
    }

    private String masterCheck(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        if (own(user, r.p("circleid")) == null) {
            return "7007";
        }
        JSONObject m = manage(r.p("checkuserid"), r.p("circleid"));
        int status = r.i("status", 0);
        if (m == null || (status != 1 && status != 2)) {
            return "1";
        }
        m.put("status", status);
        return "0";
    }

    private String delManageByMaster(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject m = manage(r.p("manageid"), r.p("circleid"));
        if (own(user, r.p("circleid")) == null || m == null) {
            return "7007";
        }
        db.table("circlemanages").remove(m);
        return "0";
    }

    // ---- posts ----

    private List<JSONObject> pubs(Predicate<JSONObject> test, String userid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : Api.sorted(db.where("pubs", test), "posttime")) {
            JSONObject c = db.byId("circles", p.getString("circleid"));
            if (c != null && c.getIntValue("status") == 1) {
                out.add(pubView(p, userid));
            }
        }
        return out;
    }

    /** The post with its circle, its author, its counts and whether USERID liked it. */
    private JSONObject pubView(JSONObject p, String userid) {
        if (p == null) {
            return null;
        }
        String id = p.getString("id");
        JSONObject v = withUser(p);
        JSONObject c = db.byId("circles", p.getString("circleid"));
        v.put("pubid", p.getIntValue("id"));
        v.put("circlename", c == null ? "" : c.getString("circlename"));
        v.put("circlebg", c == null ? "" : c.getString("circlebg"));
        v.put("channel", c == null ? 0 : c.getIntValue("channel"));
        v.put("masterid", c == null ? 0 : c.getIntValue("masterid"));
        v.put("isv", c == null ? 0 : c.getIntValue("isv"));
        v.put("commnum", db.where("circlecomments", m -> id.equals(m.getString("pubid"))).size());
        v.put("upvotenum", db.where("pubupvotes", u -> id.equals(u.getString("pubid"))).size());
        v.put("isupvote", db.first("pubupvotes", u -> id.equals(u.getString("pubid")) && userid.equals(u.getString("userid"))) == null ? 0 : 1);
        return v;
    }

    private String addPubInfo(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject c = db.byId("circles", r.p("circleid"));
        if (c == null) {
            return "7001";
        }
        if (r.p("content").isEmpty()) {
            return "1";
        }
        JSONObject p = new JSONObject();
        p.put("circleid", c.getIntValue("id"));
        p.put("userid", user.getIntValue("id"));
        p.put("content", r.p("content"));
        p.put("conimg", r.p("conimg"));
        p.put("posttime", Api.now());
        db.insert("pubs", p);
        return "0";
    }

    /** The author, the circle's master or one of its members may delete a post. */
    private String delPubInfo(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject c = db.byId("circles", r.p("circleid"));
        if (c == null) {
            return "7001";
        }
        JSONObject p = db.first("pubs", x -> r.p("pubid").equals(x.getString("id")) && c.getString("id").equals(x.getString("circleid")));
        if (p == null) {
            return "7006";
        }
        String u = user.getString("id");
        JSONObject m = manage(u, c.getString("id"));
        if (!u.equals(p.getString("userid")) && !u.equals(c.getString("masterid")) && (m == null || m.getIntValue("status") != 1)) {
            return "7005";
        }
        db.table("pubs").remove(p);
        return "0";
    }

    /** One like of the row IDKEY names in TABLE, stored in LIKES; DONE when the user liked it already. */
    private String upvote(Req r, String table, String idKey, String likes, String done) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject row = db.byId(table, r.p(idKey));
        if (row == null) {
            return "1";
        }
        String u = user.getString("id");
        if (db.first(likes, l -> row.getString("id").equals(l.getString(idKey)) && u.equals(l.getString("userid"))) != null) {
            return done;
        }
        JSONObject l = new JSONObject();
        l.put(idKey, row.getIntValue("id"));
        l.put("userid", user.getIntValue("id"));
        db.insert(likes, l);
        return "0";
    }

    /** A post's comments: ordertype 1 the most liked first, else the newest first. */
    private String comments(Req r) {
        String userid = r.p("userid");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : Api.sorted(db.where("circlecomments", m -> r.p("pubid").equals(m.getString("pubid"))), "posttime")) {
            String id = m.getString("id");
            JSONObject v = withUser(m);
            List<JSONObject> likes = db.where("commupvotes", l -> id.equals(l.getString("commid")));
            v.put("upvotenum", likes.size());
            v.put("isupvote", db.first("commupvotes", l -> id.equals(l.getString("commid")) && userid.equals(l.getString("userid"))) == null ? 0 : 1);
            out.add(v);
        }
        if (r.i("ordertype", 0) == 1) {
            out.sort(Comparator.comparing((JSONObject v) -> -v.getIntValue("upvotenum")));
        }
        return paged(out, r);
    }

    private String addComment(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject p = db.byId("pubs", r.p("pubid"));
        if (p == null) {
            return "3001";
        }
        if (r.p("content").isEmpty()) {
            return "3002";
        }
        JSONObject m = new JSONObject();
        m.put("pubid", p.getIntValue("id"));
        m.put("userid", user.getIntValue("id"));
        m.put("content", r.p("content"));
        m.put("islock", 0);
        m.put("posttime", Api.now());
        db.insert("circlecomments", m);
        return "0";
    }

    /** A user deletes a comment of his own. */
    private String delComment(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject m = db.first("circlecomments", x -> r.p("commid").equals(x.getString("id")) && user.getString("id").equals(x.getString("userid")));
        if (m == null) {
            return "3001";
        }
        db.table("circlecomments").remove(m);
        return "0";
    }

    // ---- tip-offs ----

    private String addBlog(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        if (r.p("title").isEmpty() || r.p("content").isEmpty()) {
            return "1";
        }
        JSONObject b = new JSONObject();
        b.put("userid", user.getIntValue("id"));
        b.put("title", r.p("title"));
        b.put("content", r.p("content"));
        b.put("address", r.p("address"));
        b.put("titleimg", r.p("titleimg"));
        b.put("posttime", Api.now());
        db.insert("blogs", b);
        return "0";
    }

    /** User U's tip-offs, newest first, with their comment counts. */
    private List<JSONObject> blogs(String u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : Api.sorted(db.where("blogs", b -> u.equals(b.getString("userid"))), "posttime")) {
            JSONObject v = withUser(b);
            v.put("attnumber", db.where("blogcomments", m -> b.getString("id").equals(m.getString("blogid"))).size());
            out.add(v);
        }
        return out;
    }

    private String addBlogComment(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        JSONObject b = db.byId("blogs", r.p("blogid"));
        if (b == null) {
            return "3001";
        }
        if (r.p("content").isEmpty()) {
            return "3002";
        }
        JSONObject m = new JSONObject();
        m.put("blogid", b.getIntValue("id"));
        m.put("userid", user.getIntValue("id"));
        m.put("content", r.p("content"));
        m.put("posttime", Api.now());
        db.insert("blogcomments", m);
        return "0";
    }

    /** The tip-off page: title, place, text, pictures and its comments. */
    private String blogPage(JSONObject b) {
        if (b == null) {
            return "<html><body><p>爆料不存在</p></body></html>";
        }
        StringBuilder s = new StringBuilder("<html><body><h3>").append(b.getString("title")).append("</h3><p>")
                .append(b.getString("posttime")).append(" ").append(b.getString("address") == null ? "" : b.getString("address"))
                .append("</p><p>").append(b.getString("content")).append("</p>");
        String img = b.getString("titleimg");
        for (String i : img == null || img.isEmpty() ? new String[0] : img.split(",")) {
            s.append("<img src=\"").append(i).append("\"/>");
        }
        s.append("<h4>评论</h4>");
        for (JSONObject m : db.where("blogcomments", m -> b.getString("id").equals(m.getString("blogid")))) {
            s.append("<p>").append(withUser(m).getString("username")).append(": ").append(m.getString("content")).append("</p>");
        }
        return s.append("</body></html>").toString();
    }

    private String circlePage(JSONObject c) {
        return c == null ? "<html><body><p>圈子不存在</p></body></html>"
                : "<html><body><h3>" + c.getString("circlename") + "</h3><p>" + c.getString("descript") + "</p></body></html>";
    }

    private String pubPage(JSONObject p) {
        return p == null ? "<html><body><p>内容不存在</p></body></html>"
                : "<html><body><p>" + p.getString("content") + "</p></body></html>";
    }
}
