/*
 * Registers the question-and-answer handlers on the given Api. Each handler turns a Req into a
 * JSON or HTML string and keeps all state in the shared Store tables. Listing handlers copy stored
 * rows and add the owner's name and picture, a follow flag and reply counts, then page the list
 * through Api.page. Write handlers check that the named user, topic or comment exists and answer
 * result "0" or "1"; save also puts the decoded cover bytes into the store's file map under a
 * generated path. A reply stores its question's id as topreplyid, which is the field thread and
 * the reply counts search on.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Part of the backend stand-in (test code, not the real server): the endpoints of Q&A.
 * Tables: asks (topics; approvalstatus "0" waiting, "1" approved, "2" refused; status "0" collecting
 * questions, "1" running, "2" over), askcomments (a question has replyid 0 and no topreplyid; a reply
 * names the comment it answers in replyid and its question in topreplyid), askfollows (userid, topicid).
 */
final class AskApi {

    private static final String OK = "{\"result\":\"0\"}";
    private static final String REFUSED = "{\"result\":\"1\"}";

    private final Store db;

    AskApi(Api api, Store db) {
        this.db = db;
        api.on("askall", r -> Api.page(topics(db.where("asks", t -> "1".equals(t.getString("approvalstatus"))
                && ("0".equals(r.p("typeid")) || r.p("typeid").isEmpty() || r.p("typeid").equals(t.getString("typeid")))), ""), r));
        api.on("askdetail", r -> topic(r.p("topicid"), r.p("userid")));
        api.on("askqueryTopicDetail", r -> topic(r.p("topicid"), r.p("userid")));
        api.on("askattenTopic", this::follow);
        api.on("askunAttenTopic", this::unfollow);
        api.on("askdetaillist", r -> Api.page(questions(r.p("topicid")), r));
        api.on("askdetailhflist", r -> Api.page(thread(r.p("topreplyid")), r));
        api.on("askhuifu", this::reply);
        api.on("askmylist", r -> Api.page(mine(r.p("userid")), r));
        api.on("askTopicByUserId", r -> Api.page(topics(followed(r.p("userid")), ""), r));
        api.on("askdelTopicById", this::delete);
        api.on("askcreateTopic", r -> save(r, null));
        api.on("askupdateTopic", r -> save(r, db.byId("asks", r.p("id"))));
        api.on("askshare", r -> {
            JSONObject t = db.byId("asks", r.p("topicid"));
            return t == null ? "[]" : "<html><body><h1>" + t.getString("title") + "</h1><p>" + t.getString("content") + "</p></body></html>";
        });
    }

    /** Topic rows, newest first, with the creator's name and picture and, for USERID, whether they follow it. */
    private List<JSONObject> topics(List<JSONObject> rows, String userid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : Api.sorted(rows, "posttime")) {
            JSONObject o = Api.copy(t);
            JSONObject owner = db.byId("users", t.getString("userid"));
            o.put("username", owner == null ? "" : owner.getString("username"));
            o.put("headimg", owner == null ? "" : owner.getString("headimg"));
            o.put("isanttention", followOf(userid, t.getString("id")) == null ? 0 : 1);
            o.put("replycount", db.where("askcomments", c -> t.getString("id").equals(c.getString("askid"))).size());
            out.add(o);
        }
        return out;
    }

    private String topic(String topicid, String userid) {
        JSONObject t = db.byId("asks", topicid);
        if (t == null) {
            return "";
        }
        List<JSONObject> one = new ArrayList<>();
        one.add(t);
        return topics(one, userid).get(0).toJSONString();
    }

    private JSONObject followOf(String userid, String topicid) {
        return db.first("askfollows", f -> userid.equals(f.getString("userid")) && topicid.equals(f.getString("topicid")));
    }

    private List<JSONObject> followed(String userid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : db.where("askfollows", f -> userid.equals(f.getString("userid")))) {
            JSONObject t = db.byId("asks", f.getString("topicid"));
            if (t != null) {
                out.add(t);
            }
        }
        return out;
    }

    private String follow(Req r) {
        if (db.byId("users", r.p("userid")) == null || db.byId("asks", r.p("topicid")) == null) {
            return REFUSED;
        }
        if (followOf(r.p("userid"), r.p("topicid")) == null) {
            JSONObject f = new JSONObject();
            f.put("userid", r.p("userid"));
            f.put("topicid", r.p("topicid"));
            db.insert("askfollows", f);
        }
        return OK;
    }

    private String unfollow(Req r) {
        JSONObject f = followOf(r.p("userid"), r.p("topicid"));
        if (f == null) {
            return REFUSED;
        }
        db.table("askfollows").remove(f);
        return OK;
    }

    /** The user's topics as "my Q&A" lists them: the title as the row's text, the review state. */
    private List<JSONObject> mine(String userid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : Api.sorted(db.where("asks", t -> userid.equals(t.getString("userid"))), "posttime")) {
            JSONObject o = Api.copy(t);
            o.put("content", t.getString("title"));
            out.add(o);
        }
        return out;
    }

    private JSONObject comment(JSONObject c) {
        JSONObject o = new JSONObject();
        JSONObject user = db.byId("users", c.getString("userid"));
        o.put("id", c.get("id"));
        o.put("commentid", c.get("id"));
        o.put("replyid", c.get("replyid"));
        o.put("content", c.getString("content"));
        o.put("commenttime", c.getString("commenttime"));
        o.put("username", user == null ? "" : user.getString("username"));
        o.put("headimg", user == null ? "" : user.getString("headimg"));
        o.put("praisecount", c.getIntValue("praisecount"));
        o.put("replycount", db.where("askcomments", x -> c.getString("id").equals(x.getString("topreplyid"))).size());
        return o;
    }

    /** The topic's questions, newest first, each with the first answer in its thread as content1, username1... */
    private List<JSONObject> questions(String topicid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : Api.sorted(db.where("askcomments", c -> topicid.equals(c.getString("askid"))
                && "0".equals(c.getString("replyid"))), "commenttime")) {
            JSONObject o = comment(q);
            List<JSONObject> replies = thread(q.getString("id"));
            if (!replies.isEmpty()) {
                JSONObject a = replies.get(0);
                for (String key : new String[]{"commentid", "content", "username", "headimg", "commenttime", "replyid", "praisecount", "replycount"}) {
                    o.put(key + "1", a.get(key));
                }
            }
            out.add(o);
        }
        return out;
    }

    /** The replies under a question, oldest first, each with the comment it answers as replys. */
    private List<JSONObject> thread(String topreplyid) {
        List<JSONObject> rows = Api.sorted(db.where("askcomments", c -> !topreplyid.isEmpty()
                && topreplyid.equals(c.getString("topreplyid"))), "commenttime");
        java.util.Collections.reverse(rows);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows) {
            JSONObject o = comment(c);
            o.remove("replycount");
            JSONObject answered = db.byId("askcomments", c.getString("replyid"));
            o.put("replys", answered == null ? new JSONObject() : comment(answered));
            out.add(o);
        }
        return out;
    }

    /** A question (replyid 0) or a reply by a known user to a known topic, with text. */
    private String reply(Req r) {
        JSONObject topic = db.byId("asks", r.p("askid"));
        String replyid = r.p("replyid").isEmpty() ? "0" : r.p("replyid");
        if (topic == null || db.byId("users", r.p("userid")) == null || r.p("content").isEmpty()
                || !"0".equals(replyid) && db.byId("askcomments", replyid) == null) {
            return REFUSED;
        }
        JSONObject c = new JSONObject();
        c.put("askid", topic.get("id"));
        c.put("userid", r.p("userid"));
        c.put("content", r.p("content"));
        c.put("replyid", replyid);
        c.put("topreplyid", "0".equals(replyid) ? "" : r.p("topreplyid"));
        c.put("commenttime", Api.now());
        c.put("praisecount", 0);
        db.insert("askcomments", c);
        return OK;
    }

    private String delete(Req r) {
        JSONObject t = db.byId("asks", r.p("id"));
        if (t == null) {
            return REFUSED;
        }
        db.table("asks").remove(t);
        db.table("askfollows").removeIf(f -> t.getString("id").equals(f.getString("topicid")));
        return OK;
    }

    /**
     * Creates a topic (waiting for review) or changes the caller's own topic: title, content,
     * leavemessage and, when sent, the cover (a Base64 JPEG, stored and served under /upload/).
     */
    private String save(Req r, JSONObject topic) {
        JSONObject user = db.byId("users", r.p("userid"));
        if (user == null || r.p("title").isEmpty() || topic == null && !r.p("id").isEmpty()
                || topic != null && !user.getString("id").equals(topic.getString("userid"))) {
            return REFUSED;
        }
        if (topic == null) {
            topic = new JSONObject();
            topic.put("userid", user.get("id"));
            topic.put("posttime", Api.now());
            topic.put("status", "0");
            topic.put("approvalstatus", "0");
            topic.put("typeid", "1");
            topic.put("typename", "民生");
            topic.put("praisecount", 0);
            db.insert("asks", topic);
        }
        topic.put("title", r.p("title"));
        topic.put("content", r.p("content"));
        topic.put("leavemessage", r.p("leavemessage"));
        if (!r.p("coverimage").isEmpty()) {
            byte[] jpeg = Base64.getMimeDecoder().decode(r.p("coverimage"));
            topic.put("coverbytes", jpeg.length);
            topic.put("coverimage", "/upload/ask" + topic.get("id") + "-" + System.nanoTime() + ".jpg");
            db.files.put(topic.getString("coverimage"), jpeg);
        }
        return OK;
    }
}
