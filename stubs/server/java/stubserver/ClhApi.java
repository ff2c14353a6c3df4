package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Part of the backend stand-in (test code, not the real server): the endpoints of self-media (clh) and party media. */
final class ClhApi {

    private final Store db;

    ClhApi(Api api, Store db) {
        this.db = db;
        // clh home, accounts and follows
        api.on("clh_home_pic", r -> Api.list(banner()));
        api.on("clh_getCtNewsListByChannle", r -> Api.page(posts("clhnews", n -> true, r.p("userid")), r));
        api.on("clh_getUserByField", this::accounts);
        api.on("clh_getUserInfo", this::account);
        api.on("clh_getPubNewsByUserid", r -> Api.page(posts("clhnews", n -> r.p("id").equals(n.getString("userid")), r.p("userid")), r));
        api.on("clh_addSubscription", this::follow);
        api.on("clh_cancelSubscription", this::unfollow);
        api.on("clh_mySubscription", this::myFollows);
        // party media
        api.on("getPubNewsByUserid", r -> Api.page(posts("dmnews", n -> r.p("id").equals(n.getString("userid")), ""), r));
        // fused-media feed and the media-matrix city page
        api.on("getShufflingNewsList", r -> Api.list(shuffling()));
        api.on("RhgetCtNewsList", this::fusedFeed);
        api.on("getCityInfoById", r -> Api.list(db.where("mtjz", m -> r.p("cityid").equals(m.getString("cityid"))
                && (m.getString("operate_system").isEmpty() || m.getString("operate_system").equalsIgnoreCase(r.p("system"))))));
    }

    private static JSONObject result(String value) {
        JSONObject o = new JSONObject();
        o.put("result", value);
        return o;
    }

    /** The user's subscription id for the account, "0" when not followed. */
    private String isSub(String userid, String accountId) {
        JSONObject sub = db.first("clhsubs", s -> userid.equals(s.getString("userid")) && accountId.equals(s.getString("selfmediaid")));
        return sub == null ? "0" : sub.getString("id");
    }

    /** Posts of TABLE passing TEST, newest first, each with its account's name and the user's follow state. */
    private List<JSONObject> posts(String table, Predicate<JSONObject> test, String userid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : Api.sorted(db.where(table, test), "posttime")) {
            JSONObject copy = Api.copy(n);
            JSONObject owner = db.byId("clhnews".equals(table) ? "selfmedia" : "media", n.getString("userid"));
            copy.put("name", owner == null ? "" : owner.getString("clhnews".equals(table) ? "name" : "username"));
            copy.put("isSub", isSub(userid, n.getString("userid")));
            copy.put("iscollect", db.first("collects", c -> userid.equals(c.getString("userid"))
                    && n.getString("id").equals(c.getString("newsid"))) == null ? 0 : 1);
            out.add(copy);
        }
        return out;
    }

    private List<JSONObject> banner() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : Api.sorted(db.where("clhnews", n -> Api.flag(n, "banner")), "posttime")) {
            JSONObject pic = new JSONObject();
            pic.put("newsid", n.get("id"));
            pic.put("newstype", n.get("newstype"));
            pic.put("title", n.getString("title"));
            pic.put("startbg", n.getIntValue("newstype") == 2 ? n.getString("screenshot") : n.getString("titleimg"));
            pic.put("sourceurl", n.getString("sourceurl"));
            pic.put("iscollect", 0);
            out.add(pic);
        }
        return out;
    }

    private JSONObject withFollow(JSONObject account, String userid) {
        JSONObject copy = Api.copy(account);
        copy.put("selfmediaid", account.get("id"));
        copy.put("isSub", isSub(userid, account.getString("id")));
        copy.put("subNum", db.where("clhsubs", s -> account.getString("id").equals(s.getString("selfmediaid"))).size());
        return copy;
    }

    /** Accounts of a category ("field"; blank or "0" for all), by name when "username" is given, with the user's follow state. */
    private String accounts(Req r) {
        String field = r.p("field");
        String name = r.p("username");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : db.where("selfmedia", a -> (field.isEmpty() || field.equals("0") || field.equals(a.getString("field")))
                && (a.getString("name").contains(name) || a.getString("username").contains(name)))) {
            rows.add(withFollow(a, r.p("userid")));
        }
        return Api.page(rows, r);
    }

    private String account(Req r) {
        JSONObject a = db.byId("selfmedia", r.p("id"));
        return a == null ? "[]" : withFollow(a, r.p("userid")).toJSONString();
    }

    /** Follows the account(s) "selfmediaid" (comma-separated); result: the (last) subscription id, "" for an unknown user or account. */
    private String follow(Req r) {
        JSONObject user = db.byId("users", r.p("userid"));
        String last = "";
        for (String id : r.p("selfmediaid").split(",")) {
            JSONObject account = db.byId("selfmedia", id);
            if (user == null || account == null) {
                continue;
            }
            last = isSub(user.getString("id"), account.getString("id"));
            if (last.equals("0")) {
                JSONObject sub = new JSONObject();
                sub.put("userid", user.getString("id"));
                sub.put("selfmediaid", account.getString("id"));
                sub.put("posttime", Api.now());
                last = db.insert("clhsubs", sub).getString("id");
            }
        }
        return result(last).toJSONString();
    }

    /** Ends the user's subscription "id": result "0", or "1" when it is not theirs. */
    private String unfollow(Req r) {
        JSONObject sub = db.byId("clhsubs", r.p("id"));
        if (sub == null || !r.p("userid").equals(sub.getString("userid"))) {
            return result("1").toJSONString();
        }
        db.table("clhsubs").remove(sub);
        return result("0").toJSONString();
    }

    /** The accounts the user follows, the newest follow first: id the subscription, userid the account. */
    private String myFollows(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : Api.sorted(db.where("clhsubs", s -> r.p("userid").equals(s.getString("userid"))), "posttime")) {
            JSONObject a = db.byId("selfmedia", s.getString("selfmediaid"));
            JSONObject row = new JSONObject();
            row.put("id", s.get("id"));
            row.put("userid", a.get("id"));
            row.put("name", a.getString("name"));
            row.put("headimg", a.getString("headimg"));
            row.put("signature", a.getString("signature"));
            row.put("posttime", s.getString("posttime"));
            rows.add(row);
        }
        return Api.page(rows, r);
    }

    private List<JSONObject> shuffling() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : Api.sorted(db.where("clhnews", n -> Api.flag(n, "banner")), "posttime")) {
            JSONObject s = new JSONObject();
            s.put("id", n.get("id"));
            s.put("news_id", n.get("id"));
            s.put("news_source", 2);
            s.put("newstype", n.get("newstype"));
            s.put("title", n.getString("title"));
            s.put("shuffling_img", n.getString("titleimg"));
            s.put("screenshot", n.getString("screenshot"));
            s.put("sourceurl", n.getString("sourceurl"));
            s.put("create_time", n.getString("posttime"));
            out.add(s);
        }
        return out;
    }

    /** The fused feed: the self-media posts, newest first, as RhNews rows. */
    private String fusedFeed(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : posts("clhnews", n -> true, "")) {
            JSONObject row = new JSONObject();
            row.put("newsid", n.get("id"));
            row.put("mediaid", n.get("userid"));
            row.put("userid", n.get("userid"));
            row.put("name", n.getString("name"));
            for (String key : new String[]{"title", "newstype", "screenshot", "sourceurl", "posttime", "titleimg"}) {
                row.put(key, n.get(key));
            }
            rows.add(row);
        }
        JSONObject page = JSONObject.parseObject(Api.page(rows, r));
        page.put("success", "1");
        page.put("haveNext", page.getIntValue("pageNow") < page.getIntValue("pageSize"));
        return page.toJSONString();
    }
}
